/*
 * Splits text into trimmed chunks of at most maxLength characters. Each chunk is cut just after
 * the last ASCII mark or whitespace in its window, or at maxLength when the window has none.
 */
package com.fenrerel.mindmeeting.utils;

import java.util.ArrayList;
import java.util.List;

public class StringSplitter {

    /**
     * 将长字符串根据标点符号分割成不超过指定长度的子串
     */
    public static List<String> splitString(String text, int maxLength) {
        List<String> chunks = new ArrayList<>();
        int start = 0;
        // maxLength must be at least 1 for start to move forward.
        while (start < text.length()) {
            int end = Math.min(start + maxLength, text.length());

            // 如果剩余文本小于等于最大长度，直接添加到结果
            if(end>=text.length()){
                chunks.add(text.substring(start, end).trim());
                break;
            }
            //查找最后一个符号
            int lastPunctuation = findLastPunctuation(text, start, end);
            // Example: "Hi there you" with maxLength 8. The scan back from index 7 finds the space
            // at 2, giving "Hi". From 3 it finds the space at 8, giving "there". The rest, "you",
            // fits and is added as is.
            if (lastPunctuation > start) {
                end = lastPunctuation + 1;
            }
            //添加到子串列表
            chunks.add(text.substring(start, end).trim());
            //不超过，则等于结束位置，否则为分割符号后的位置
            start = end;
        }

        return chunks;
    }

    // 查找最近的标点符号
    private static int findLastPunctuation(String text, int start, int end) {
        for (int i = end - 1; i > start; i--) {
            char c = text.charAt(i);
            if (".!?;:,".indexOf(c) != -1 || Character.isWhitespace(c)) {
                return i;
            }
        }
        // Returning start means no cut point was found, because index start itself is never
        // tested.
        return start;
    }

    /**
     * The sample text is shorter than 1000 characters, so it prints a single chunk.
     */
    public static void main(String[] args) {
        String longText = "Your long text goes here. It should be split into chunks of up to 1000 characters, considering punctuation marks.";
        List<String> result = splitString(longText, 1000);

        for (String chunk : result) {
            System.out.println("Chunk: " + chunk);
        }
    }
}
