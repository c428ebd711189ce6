/*
 * Splits a CSV line into fields and quotes or unquotes single values. tokenize leaves the quote
 * characters inside its tokens, so a field written by encode must go through decode to get the
 * original text back.
 */
package com.solnolix.app.utils;

import java.util.ArrayList;
import java.util.List;

public class CsvValueEscape {

    /**
     * A null line gives an empty list, while an empty string gives one empty token.
     */
    public static List<String> tokenize(String line) {
        List<String> tokens = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer();
        if (line == null) return new ArrayList<String>();

        int numQuotes = 0;
        for (int i = 0; i < line.length(); i++) {
            // A comma ends a field only after an even number of quotes, so commas inside a quoted
            // value stay in it, and doubled quotes keep the count even; for example "a,b",c splits
            // into "a,b" (quotes kept) and c.
            if (line.charAt(i) == '\"') numQuotes++;
            if ((line.charAt(i) == ',') && (numQuotes % 2 == 0)) {
                tokens.add(buffer.toString());
                buffer = new StringBuffer();
            } else {
                buffer.append(line.charAt(i));
            }
        }

        tokens.add(buffer.toString());
        return tokens;
    }

    /**
     * Wraps the value in quotes and doubles each inner quote, so a"b becomes "a""b"; a null value
     * throws NullPointerException.
     */
    public static String encode(String s) {
        StringBuffer buffer = new StringBuffer("\"");
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\"') {
                buffer.append("\"\"");
            } else {
                buffer.append(s.charAt(i));
            }
        }
        buffer.append("\"");
        return buffer.toString();
    }

    public static String decode(String s) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\"') {
                // a doubled quote becomes one quote, a single quote is dropped
                if (((i + 1) < s.length()) && (s.charAt(i + 1) == '\"')) {
                    // The i++ also steps over the second quote of the pair, so it is not read
                    // again as a quote on its own.
                    buffer.append(s.charAt(i++));
                }
            } else {
                buffer.append(s.charAt(i));
            }
        }
        return buffer.toString();
    }
}
