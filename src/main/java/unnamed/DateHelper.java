/*
 * Gives today and the current time as text in the fixed forms the app stores and sends, all
 * through DateFormatUtil.formatCurrentTime. It also holds simple checks on security and product
 * codes. Those checks either delegate to HexinUtils or use a regular expression.
 */
package unnamed;

/**
 * Today as the app keeps it in its records and sends it in requests.
 */
public class DateHelper {

    /** Today as "yyyyMMdd", the form of once-a-day records. */
    public static String getToday() {
        return DateFormatUtil.formatCurrentTime("yyyyMMdd");
    }

    /** Today as "yyyy-MM-dd", the form requests take for a start date. */
    public static String getCurrentDate() {
        return DateFormatUtil.formatCurrentTime("yyyy-MM-dd");
    }

    /** True for a security code as the trade pages take it: six digits (HexinUtils.checkStockCode). */
    public static boolean isValidStockCode(String code) {
        // The result is whatever HexinUtils.checkStockCode decides for this text; nothing here
        // adds to that check.
        return com.evtanix.util.HexinUtils.checkStockCode(code);
    }

    /** The time now as "yyyy-MM-dd HH:mm:ss", the form of a record's operation time. */
    public static String getCurrentTime() {
        return DateFormatUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    /** True for a product or security code: six letters or digits. */
    public static boolean isValidCode(String code) {
        // matches() must cover the whole string, so "60051A" passes, "60051" and "6005100" fail,
        // and null is rejected before the regex runs.
        return code != null && code.matches("[0-9A-Za-z]{6}");
    }

    /** A security code typed in full: six digits (isValidStockCode). */
    public static boolean isStockCode(String code) {
        return isValidStockCode(code);
    }

    /** A NEEQ security code as the NEEQ search pages take it: digits (the callers check six). */
    public static boolean isXinSBCode(String code) {
        // Only digits are checked here, with no length; callers that need six digits must test the
        // length themselves.
        return isDigital(code);
    }

    /** True when the text is all digits (and not empty). */
    public static boolean isDigital(String text) {
        return com.evtanix.util.HexinUtils.isDigital(text);
    }
}
