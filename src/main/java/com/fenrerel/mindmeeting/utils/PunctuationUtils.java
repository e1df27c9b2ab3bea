/*
 * Adds Chinese punctuation to raw text. addPunctuation runs the ordered word rules through
 * basicReplacements, then ensureFinalPunctuation appends a closing mark chosen by the text's last
 * characters. processSentenceBoundaries, using the pattern from buildSentenceRegex, puts a full
 * stop after a particle followed by 4 to 20 unpunctuated characters.
 */
package com.fenrerel.mindmeeting.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PunctuationUtils {

    // 预编译常用正则表达式
    private static Pattern SENTENCE_PATTERN = Pattern.compile(buildSentenceRegex(new String[]{
            "的", "是", "了", "吧", "啊", "呢", "呀", "哦", "嗯", "嘛", "啦", "么"
    }));

    // 词语替换规则（按插入顺序依次替换）
    private static final Map<String, String> REPLACEMENT_RULES = new LinkedHashMap<String, String>() {{
        // Rules run in insertion order, and each replaces every occurrence anywhere in the text,
        // including inside longer words. A key that a mark already follows is left as it is, and
        // a leading comma goes in only after a word.
        put("吗", "吗？");
        put("呢", "呢？");
        put("啊", "啊！");
        put("吧", "吧。");
        put("呀", "呀！");
        put("然后", "，然后");
        put("接着", "，接着");
        put("但是", "，但是");
        put("不过", "，不过");
        put("所以", "，所以");
        put("因此", "，因此");
        put("因为", "，因为");
        put("例如", "，例如");
        put("比如", "，比如");
        put("首先", "首先，");
        put("其次", "其次，");
        put("最后", "最后，");
    }};

    /**
     * Null or empty input comes back unchanged. Example: 我吃饭然后睡觉 becomes 我吃饭，然后睡觉 from the rules,
     * then gains a final 。 because it ends in a plain character.
     */
    public static String addPunctuation(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }

        // 1. 基础词语替换
        String result = basicReplacements(input);

        // 2. 确保结尾有标点
        result = ensureFinalPunctuation(result);

        return result;
    }

    private static String basicReplacements(String text) {
        for (Map.Entry<String, String> entry : REPLACEMENT_RULES.entrySet()) {
            // The lookbehind is added only for comma-leading values, so such a key at the very
            // start of the text gets no comma. Keys are quoted, and the values hold no $ or
            // backslash, so they are inserted literally.
            String before = entry.getValue().startsWith("，") ? "(?<=[^，。？！])" : "";
            text = text.replaceAll(before + Pattern.quote(entry.getKey()) + "(?![，。？！])", entry.getValue());
        }
        return text;
    }

    private static String processSentenceBoundaries(String text) {
        Matcher matcher = SENTENCE_PATTERN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Writes the match plus 。 in place of the match; appendTail then copies the text after
            // the last match.
            matcher.appendReplacement(sb, matcher.group() + "。");
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Example: in 我们去吃饭的时候很开心, 的 has no mark before it and is followed by five unpunctuated
     * characters that run to the end, so 的时候很开心 matches and gains a 。.
     */
    private static String buildSentenceRegex(String[] words) {
        StringBuilder regex = new StringBuilder("(?<![，。？！])(");
        for (int i = 0; i < words.length; i++) {
            if (i > 0) regex.append("|");
            regex.append(Pattern.quote(words[i]));
        }
        regex.append(")[^，。？！]{4,20}(?=[^，。？！]|$)");
        return regex.toString();
    }

    private static String ensureFinalPunctuation(String text) {
        if (text.isEmpty()) return text;

        // Through addPunctuation, a trailing 吗, 呢, 啊 or 呀 already carries a mark from the rules,
        // so 啊 ends in ！, not ？. Only full-width marks count as an existing ending.
        char lastChar = text.charAt(text.length() - 1);
        if (lastChar != '。' && lastChar != '？' && lastChar != '！' && lastChar != '，') {
            // 根据结尾的语气词选择标点
            if (text.endsWith("吗") || text.endsWith("呢") || text.endsWith("啊") || text.endsWith ("么")) {
                text += "？";
            } else if (text.endsWith("呀") || text.endsWith("啦") || text.endsWith("哇") || text.endsWith("哦")) {
                text += "！";
            } else {
                text += "。"; // 默认句号
            }
        }
        return text;
    }


}
