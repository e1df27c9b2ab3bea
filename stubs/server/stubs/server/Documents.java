// Stand-in for the app's server, part 2: summaries, mind-map/PPT/Excel pages and .pptx/.xlsx files made from the sent text.
package stubs.server;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFSlideMaster;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Works on the text alone: sentences are split at sentence punctuation, words are Latin words or
 * bigrams of Chinese characters, and a sentence scores by the frequency of its words in the text.
 */
final class Documents {

    private static final Pattern WORD = Pattern.compile("\\p{IsHan}+|[\\p{L}\\p{N}']+");
    private static final Set<String> STOP = Set.of("the", "a", "an", "and", "or", "but", "of", "to", "in", "on", "at",
            "for", "with", "is", "are", "was", "were", "be", "been", "it", "its", "this", "that", "these", "those",
            "we", "you", "i", "he", "she", "they", "our", "your", "will", "would", "can", "so", "as", "by", "from",
            "have", "has", "had", "do", "does", "not", "about", "there", "then", "um", "uh",
            "我们", "你们", "他们", "这个", "那个", "就是", "一个", "然后", "因为", "所以", "还是", "什么", "没有");

    static {
        // POI logs through log4j-api; without a provider it would warn on every start.
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private Documents() {
    }

    /** The app sends text with its line breaks removed, so a sentence may also end at a period before a capital. */
    static List<String> sentences(String text) {
        List<String> out = new ArrayList<>();
        for (String s : text.split("(?<=[。！？；!?;])|(?<=\\.)(?=\\s|$|\\p{Lu})")) {
            s = s.trim();
            // Text without sentence marks (plain recognizer output) is cut at a comma or space near 120 chars.
            while (s.length() > 120) {
                int cut = Math.max(Math.max(s.lastIndexOf(' ', 120), s.lastIndexOf('，', 120)), s.lastIndexOf(',', 120)) + 1;
                if (cut < 40) cut = 120;
                out.add(s.substring(0, cut).trim());
                s = s.substring(cut).trim();
            }
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    static List<String> words(String sentence) {
        List<String> out = new ArrayList<>();
        Matcher m = WORD.matcher(sentence.toLowerCase(Locale.ROOT));
        while (m.find()) {
            String w = m.group();
            if (Character.UnicodeScript.of(w.codePointAt(0)) == Character.UnicodeScript.HAN) {
                if (w.length() == 1) out.add(w);
                for (int i = 0; i + 1 < w.length(); i++) {
                    if (!STOP.contains(w.substring(i, i + 2))) out.add(w.substring(i, i + 2));
                }
            } else if (w.length() > 1 && !STOP.contains(w)) {
                out.add(w);
            }
        }
        return out;
    }

    private static Map<String, Integer> frequencies(List<String> sentences) {
        Map<String, Integer> f = new HashMap<>();
        for (String s : sentences) for (String w : words(s)) f.merge(w, 1, Integer::sum);
        return f;
    }

    /** The highest-scored sentences (a third of them, 1 to 5), in their original order. */
    static String summary(String text) {
        List<String> all = sentences(text);
        Map<String, Integer> f = frequencies(all);
        int k = Math.max(1, Math.min(5, (all.size() + 2) / 3));
        List<Integer> best = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) best.add(i);
        best.sort(Comparator.comparingDouble((Integer i) -> -score(all.get(i), f)));
        return best.subList(0, Math.min(k, best.size())).stream().sorted()
                .map(all::get).collect(Collectors.joining("\n"));
    }

    private static double score(String sentence, Map<String, Integer> f) {
        List<String> w = words(sentence);
        return w.isEmpty() ? 0 : w.stream().mapToInt(f::get).sum() / Math.sqrt(w.size());
    }

    /** The n most frequent words of the given sentences, by their frequency in the whole text. */
    private static List<String> keywords(List<String> sentences, Map<String, Integer> f, int n) {
        List<String> out = new ArrayList<>();
        for (String w : frequencies(sentences).keySet().stream()
                .sorted(Comparator.comparingInt((String w) -> -f.get(w)).thenComparing(w -> w)).collect(Collectors.toList())) {
            // Overlapping Chinese bigrams (产品, 新产) are one word: keep only the first of them.
            if (out.size() == n || out.stream().anyMatch(k -> w.codePoints().anyMatch(c -> Character.isIdeographic(c) && k.indexOf(c) >= 0))) continue;
            out.add(w.substring(0, 1).toUpperCase(Locale.ROOT) + w.substring(1));
        }
        return out;
    }

    /** Title, then sections of up to three sentences, each headed by its main keyword. */
    private static List<List<String>> outline(String text, boolean zh) {
        List<String> all = sentences(text);
        Map<String, Integer> f = frequencies(all);
        List<List<String>> out = new ArrayList<>();
        List<String> top = keywords(all, f, 3);
        out.add(List.of(top.isEmpty() ? (zh ? "会议内容" : "Meeting") : String.join(zh ? "、" : ", ", top)));
        for (int i = 0; i < all.size(); i += 3) {
            List<String> part = all.subList(i, Math.min(all.size(), i + 3));
            List<String> section = new ArrayList<>();
            List<String> kw = keywords(part, f, 1);
            section.add(kw.isEmpty() ? (zh ? "第" + (i / 3 + 1) + "部分" : "Part " + (i / 3 + 1)) : kw.get(0));
            section.addAll(part);
            out.add(section);
        }
        return out;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** kind: "map" (nested outline), "ppt" (slides) or "excel" (table). */
    static String page(String kind, String text, boolean zh) {
        List<List<String>> o = outline(text, zh);
        String title = o.get(0).get(0);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title><style>"
                + "body{font-family:sans-serif;margin:12px}ul{list-style:none;border-left:2px solid #4a90e2;padding-left:14px}"
                + "section{border:1px solid #ccc;border-radius:6px;padding:8px;margin:8px 0}"
                + "table{border-collapse:collapse}td,th{border:1px solid #999;padding:4px}</style></head><body>");
        if (kind.equals("map")) {
            b.append("<ul class=\"mindmap\"><li><b>").append(esc(title)).append("</b><ul>");
            for (List<String> s : o.subList(1, o.size())) {
                b.append("<li><b>").append(esc(s.get(0))).append("</b><ul>");
                for (String line : s.subList(1, s.size())) b.append("<li>").append(esc(line)).append("</li>");
                b.append("</ul></li>");
            }
            b.append("</ul></li></ul>");
        } else if (kind.equals("ppt")) {
            b.append("<section><h2>").append(esc(title)).append("</h2></section>");
            for (List<String> s : o.subList(1, o.size())) {
                b.append("<section><h3>").append(esc(s.get(0))).append("</h3><ul>");
                for (String line : s.subList(1, s.size())) b.append("<li>").append(esc(line)).append("</li>");
                b.append("</ul></section>");
            }
        } else {
            b.append("<h3>").append(esc(title)).append("</h3><table><tr><th>#</th><th>").append(zh ? "要点" : "Topic")
                    .append("</th><th>").append(zh ? "内容" : "Content").append("</th></tr>");
            int n = 0;
            for (List<String> s : o.subList(1, o.size())) {
                for (String line : s.subList(1, s.size())) {
                    b.append("<tr><td>").append(++n).append("</td><td>").append(esc(s.get(0)))
                            .append("</td><td>").append(esc(line)).append("</td></tr>");
                }
            }
            b.append("</table>");
        }
        return b.append("</body></html>").toString();
    }

    /** A title slide, then one slide per section with its sentences as bullets. */
    static void pptx(String text, boolean zh, File out) throws IOException {
        List<List<String>> o = outline(text, zh);
        try (XMLSlideShow ppt = new XMLSlideShow(); FileOutputStream os = new FileOutputStream(out)) {
            XSLFSlideMaster master = ppt.getSlideMasters().get(0);
            XSLFSlide first = ppt.createSlide(master.getLayout(SlideLayout.TITLE));
            first.getPlaceholder(0).setText(o.get(0).get(0));
            first.getPlaceholder(1).setText(zh ? "共" + sentences(text).size() + "句" : sentences(text).size() + " sentences");
            for (List<String> s : o.subList(1, o.size())) {
                XSLFSlide slide = ppt.createSlide(master.getLayout(SlideLayout.TITLE_AND_CONTENT));
                slide.getPlaceholder(0).setText(s.get(0));
                XSLFTextShape body = slide.getPlaceholder(1);
                body.clearText();
                for (String line : s.subList(1, s.size())) body.addNewTextParagraph().addNewTextRun().setText(line);
            }
            ppt.write(os);
        }
    }

    /** One sheet: a header row, then one row per sentence with its section's keyword. */
    static void xlsx(String text, boolean zh, File out) throws IOException {
        List<List<String>> o = outline(text, zh);
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream os = new FileOutputStream(out)) {
            Sheet sheet = wb.createSheet(zh ? "会议内容" : "Meeting");
            Row head = sheet.createRow(0);
            head.createCell(0).setCellValue("#");
            head.createCell(1).setCellValue(zh ? "要点" : "Topic");
            head.createCell(2).setCellValue(zh ? "内容" : "Content");
            int n = 0;
            for (List<String> s : o.subList(1, o.size())) {
                for (String line : s.subList(1, s.size())) {
                    Row row = sheet.createRow(++n);
                    row.createCell(0).setCellValue(n);
                    row.createCell(1).setCellValue(s.get(0));
                    row.createCell(2).setCellValue(line);
                }
            }
            sheet.setColumnWidth(1, 20 * 256);
            sheet.setColumnWidth(2, 80 * 256);
            wb.write(os);
        }
    }
}
