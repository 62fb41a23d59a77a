/*
 * Static helpers for the HK/US pages: building a statistics name, showing a one-button tip, and
 * converting stock codes to and from the form the trade server uses.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.plat.android.R;

/**
 * Helpers of the HK/US trade pages.
 */
public class HKUSTradeUtils {

    /** The statistics name of an action on the HK/US pages of a broker: name_qsid. */
    public static String getCbasName(String name, String qsid) {
        // A null or empty qsid gives the bare name. Example: ("buy", "12") gives "buy_12".
        if (qsid == null || qsid.length() == 0) {
            return name;
        }
        return name + "_" + qsid;
    }

    /** A tip with one OK button (it closes the tip). */
    public static void showTipDialog(Context context, String caption, String content) {
        DialogFactory.createOneBtnDialog(context, caption, content, context.getString(R.string.button_ok)).show();
    }

    /** The code as the trade server takes it: a Hong Kong number of five digits ("700" -> "00700"), a US symbol in capitals. */
    public static String buildRequestCode(String code) {
        if (code == null) {
            return "";
        }
        String c = code.trim();
        if (c.matches("\\d{1,4}")) {
            // Only codes of one to four digits are padded. "700" takes "00000".substring(3), which
            // is "00", and becomes "00700". Five or more digits, or any letter, leave the code as
            // it is.
            c = "00000".substring(c.length()) + c;
        }
        // Locale.US keeps the upper-casing independent of the device language.
        return c.toUpperCase(java.util.Locale.US);
    }

    /** The code of a holding without the market the server may add to it ("00700.HK" -> "00700"). */
    public static String parseStockCode(String code) {
        if (code == null) {
            return null;
        }
        String c = code.trim();
        int dot = c.indexOf('.');
        // A dot at index 0 is not treated as a separator, so ".HK" comes back whole. A code with
        // no dot comes back trimmed.
        return dot > 0 ? c.substring(0, dot) : c;
    }

    /** ≡ buildRequestCode (the US form's name). */
    public static String getRequestStockCode(String code) {
        return buildRequestCode(code);
    }

    /** ≡ parseStockCode (the US form's name). */
    public static String formatStockCode(String code) {
        return parseStockCode(code);
    }
}
