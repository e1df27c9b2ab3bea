// Stand-in for ffmpeg-kit's FFmpegKit: runs Debian's ffmpeg binary with the same arguments.
package com.arthenica.ffmpegkit;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegKit {

    /**
     * Runs ffmpeg synchronously and returns the finished session. When the binary cannot be
     * started the session's return code is 1; when the waiting thread is interrupted it is 255.
     */
    public static FFmpegSession executeWithArguments(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        int rc;
        String output = "";
        try {
            // Runs the host's ffmpeg from the PATH as a separate process, where ffmpeg-kit runs
            // its bundled library in the app; without ffmpeg installed, every call gives 1.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            rc = process.waitFor();
            output = out.toString();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            rc = 255;
        } catch (Exception e) {
            Log.e("FFmpegKit", "cannot run ffmpeg", e);
            rc = 1;
        }
        Log.d("FFmpegKit", "ffmpeg " + String.join(" ", arguments) + " -> " + rc + "\n" + output);
        return new FFmpegSession(new ReturnCode(rc));
    }
}
