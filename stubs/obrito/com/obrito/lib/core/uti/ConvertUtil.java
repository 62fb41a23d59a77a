package com.obrito.lib.core.uti;

/** Stand-in for the CRH core SDK's conversions: text to int, 0 when it is no number. */
public class ConvertUtil {
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
