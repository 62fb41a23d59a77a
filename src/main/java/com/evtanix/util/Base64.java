/*
 * Maps android.util.Base64-style flags onto java.util.Base64: URL_SAFE picks the URL alphabet,
 * NO_PADDING drops '=', and unless NO_WRAP is set the result is cut into 76-character lines, each
 * followed by "\n" or, with CRLF, "\r\n". decode first filters the text down to alphabet
 * characters while counting '=', checks the padding itself, and then hands only the bare
 * characters to the JDK decoder.
 */
package com.evtanix.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 with the flags and output of android.util.Base64, usable off the device as well.
 * DEFAULT output ends every line of at most 76 characters, the last one included, with "\n";
 * decoding skips any character outside the alphabet (line breaks, spaces) and accepts missing
 * padding.
 */
public class Base64 {

    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int CRLF = 4;
    public static final int URL_SAFE = 8;

    private static final int LINE_LENGTH = 76;

    private Base64() {
    }

    public static byte[] encode(byte[] input, int flags) {
        if (input == null) {
            return null;
        }
        java.util.Base64.Encoder encoder = (flags & URL_SAFE) != 0
                ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
        if ((flags & NO_PADDING) != 0) {
            encoder = encoder.withoutPadding();
        }
        String text = encoder.encodeToString(input);
        // Example: 100 bytes encode to 136 characters, giving lines of 76 and 60 characters, each
        // ending in a line break; empty input stays empty with no line break.
        if ((flags & NO_WRAP) == 0 && text.length() > 0) {
            String lineEnd = (flags & CRLF) != 0 ? "\r\n" : "\n";
            // Room for two line-end characters per full line, plus two for the last one.
            StringBuilder sb = new StringBuilder(text.length() + text.length() / LINE_LENGTH * 2 + 2);
            for (int start = 0; start < text.length(); start += LINE_LENGTH) {
                sb.append(text, start, Math.min(start + LINE_LENGTH, text.length())).append(lineEnd);
            }
            text = sb.toString();
        }
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /** encode as text. */
    public static String encodeToString(byte[] input, int flags) {
        byte[] encoded = encode(input, flags);
        return encoded == null ? null : new String(encoded, StandardCharsets.US_ASCII);
    }

    /**
     * @throws IllegalArgumentException when the text is not valid Base64 (misplaced padding or a
     *         dangling single character)
     */
    public static byte[] decode(String str, int flags) {
        if (str == null) {
            return null;
        }
        boolean urlSafe = (flags & URL_SAFE) != 0;
        StringBuilder data = new StringBuilder(str.length());
        int padding = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '=') {
                // An alphabet character after any '=' throws, so padding can only end the text;
                // characters of the other alphabet are skipped just like spaces.
                padding++;
            } else if (isAlphabet(c, urlSafe)) {
                if (padding > 0) {
                    throw new IllegalArgumentException("bad base-64");
                }
                data.append(c);
            }
        }
        int rest = data.length() % 4;
        // With a remainder of two data characters the text may have no '=' or exactly two, with
        // three no '=' or exactly one; a single leftover character can never form a byte, and
        // padding after a whole group throws.
        if (rest == 1 || (padding > 0 && (rest == 0 || padding != 4 - rest))) {
            throw new IllegalArgumentException("bad base-64");
        }
        java.util.Base64.Decoder decoder = urlSafe
                ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder();
        return decoder.decode(data.toString());
    }

    private static boolean isAlphabet(char c, boolean urlSafe) {
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
            return true;
        }
        return urlSafe ? (c == '-' || c == '_') : (c == '+' || c == '/');
    }
}
