/*
 * Builds a new DecimalFormat with the given locale's symbols on every call, so no formatter is
 * shared between threads. The short overload uses "#,###" with US symbols.
 */
package com.fenrerel.mindmeeting.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number display helpers (thousands separators, text length).
 */
public class NumberFormatUtils {
    private static final String DEFAULT_PATTERN = "#,###";

    /**
     * Example: 1234567 gives "1,234,567".
     */
    public static String formatNumber(int number) {
        return formatNumber(number, DEFAULT_PATTERN, Locale.US);
    }

    public static String formatNumber(int number, String pattern, Locale locale) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale)).format(number);
    }

    /** Formats a number held in a string; a string that is not a number is returned as it is. */
    public static String formatNumberString(String number, String pattern, Locale locale) {
        try {
            // trim allows surrounding spaces, but the value must parse as a long, so "12.5" or an
            // over-long string comes back unchanged.
            long value = Long.parseLong(number.trim());
            return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale)).format(value);
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }

    /** Number of letters and digits in the text, leaving out spaces and punctuation. */
    public static int getPureTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Counting by code point counts a character outside the BMP once, not twice. "Hi, 你好!"
            // gives 4.
            if (Character.isLetterOrDigit(cp)) {
                count++;
            }
            i += Character.charCount(cp);
        }
        return count;
    }
}
