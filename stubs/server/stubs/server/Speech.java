// Stand-in for the app's server, part 3: the speaker-transcript job of user-recordings, recognised by Debian's pocketsphinx.
package stubs.server;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts the uploaded audio with ffmpeg to 16 kHz mono WAV, runs pocketsphinx_continuous with word
 * times and turns each of its utterances into {text, start_time, end_time (ms), additions.speaker}.
 * Speaker separation is not available here, so every utterance is speaker "1".
 */
final class Speech {

    private Speech() {
    }

    /** Returns the JSON string {"result":{"utterances":[...]}} that the app reads from r.text. */
    static String transcribe(File audio) throws IOException, InterruptedException {
        File wav = File.createTempFile("recording", ".wav");
        try {
            run("ffmpeg", "-y", "-loglevel", "error", "-i", audio.getPath(), "-ar", "16000", "-ac", "1", "-f", "wav", wav.getPath());
            String out = run("pocketsphinx_continuous", "-infile", wav.getPath(), "-time", "yes", "-logfn", "/dev/null");
            List<Map<String, Object>> utterances = new ArrayList<>();
            List<String> words = new ArrayList<>();
            double[] span = {-1, 0};
            for (String line : out.split("\n")) {
                // Word lines read "<word> <start s> <end s> <confidence>"; the hypothesis lines are skipped.
                String[] f = line.trim().split("\\s+");
                if (f.length != 4 || !f[1].matches("[\\d.]+") || !f[2].matches("[\\d.]+")) continue;
                if (f[0].equals("<s>") || f[0].equals("</s>")) {
                    add(utterances, words, span);
                } else if (!f[0].startsWith("<") && !f[0].startsWith("[")) {
                    words.add(f[0].replaceAll("\\(\\d+\\)$", ""));
                    if (span[0] < 0) span[0] = Double.parseDouble(f[1]);
                    span[1] = Double.parseDouble(f[2]);
                }
            }
            add(utterances, words, span);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("utterances", utterances);
            return new GsonBuilder().disableHtmlEscaping().create().toJson(Map.of("result", result));
        } finally {
            wav.delete();
        }
    }

    private static void add(List<Map<String, Object>> utterances, List<String> words, double[] span) {
        if (!words.isEmpty()) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("text", String.join(" ", words));
            u.put("start_time", (int) Math.round(span[0] * 1000));
            u.put("end_time", (int) Math.round(span[1] * 1000));
            u.put("additions", Map.of("speaker", "1"));
            utterances.add(u);
        }
        words.clear();
        span[0] = -1;
    }

    private static String run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(cmd[0] + " failed: " + out.trim());
        return out;
    }
}
