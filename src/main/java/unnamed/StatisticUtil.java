/*
 * Keeps three views of page records under the class lock: a pending record handed from a jump to
 * the next page, the current and previous shown records, and an insertion-ordered map from page id
 * to record. putCbasInfo moves current to last and fills the map; clearCbasMap trims the map and
 * the lookup methods read it. Page classification and the K-line settings delegate to
 * CbasStatistics, while the save, action and event methods only write debug log lines.
 */
package unnamed;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Page statistics (CBAS) of the page framework: the record of each shown page, which pages are
 * fenshi (time-sharing) and K-line pages, and the key events. Nothing is shown to the user; the
 * records go to the log.
 */
public class StatisticUtil {

    private static final String TAG = "StatisticUtil";

    /** Record prepared by a jump for the page it opens; taken by that page. */
    private static CbasInfo sPendingInfo;
    /** Record of the page shown now, and of the one shown before it. */
    private static CbasInfo sCurrentInfo;
    private static CbasInfo sLastInfo;
    /** Records of the pages shown since the map was last cleared, by page id. */
    private static final Map<String, CbasInfo> sCbasMap = new LinkedHashMap<String, CbasInfo>();

    /**
     * Returns the record without clearing it, so it stays pending until setCbasInfo replaces it,
     * for example with null.
     */
    public static synchronized CbasInfo getCbasInfo() {
        return sPendingInfo;
    }

    public static synchronized void setCbasInfo(CbasInfo info) {
        sPendingInfo = info;
    }

    /** Makes the record the current one; the one before becomes the last. */
    public static synchronized void putCbasInfo(CbasInfo info) {
        // A null record changes nothing, so current and last keep their values.
        if (info == null) {
            return;
        }
        // Shifting before assigning keeps exactly one step of history: after pages A, B and C,
        // last is B and current is C.
        sLastInfo = sCurrentInfo;
        sCurrentInfo = info;
        // A record without a page id still becomes current but is not entered in the map, so
        // isPageLinked cannot find it.
        if (info.getPageId() != null) {
            // A page shown again replaces its record; re-putting an existing key in a
            // LinkedHashMap keeps its first position.
            sCbasMap.put(info.getPageId(), info);
        }
    }

    public static synchronized CbasInfo getLastCbasInfo() {
        return sLastInfo;
    }

    /** Clears the record of one page, or all records when pageId is null. */
    public static synchronized void clearCbasMap(String pageId) {
        if (pageId == null) {
            sCbasMap.clear();
        } else {
            sCbasMap.remove(pageId);
        }
    }

    /** True when the page was shown since the records were last cleared. */
    public static synchronized boolean isPageLinked(int pageId) {
        // Page ids are stored as strings, so the int is converted: 123 looks up the key "123".
        return sCbasMap.containsKey(String.valueOf(pageId));
    }

    public static synchronized boolean isCbasKeyValid(String pageId) {
        // Unlike isPageLinked, a null id answers false at once instead of being looked up.
        return pageId != null && sCbasMap.containsKey(pageId);
    }

    /** Fenshi and K-line pages record their stock with the page. */
    public static boolean isCbasPage(String pageId) {
        // Either check accepting the id is enough.
        return CbasStatistics.isDigitalTradePage(pageId) || CbasStatistics.isDigitalPageId(pageId);
    }

    /** Fenshi (time-sharing) pages of the stock and index details. */
    public static boolean isFenshiPage(int pageId) {
        return CbasStatistics.isTradeFrame(pageId);
    }

    /** K-line pages paired with the fenshi pages. */
    public static boolean isKlinePage(int pageId) {
        return CbasStatistics.isQuoteFrame(pageId);
    }

    /** The statistics name of a technical indicator. */
    public static String getTechCbasId(int techId) {
        return CbasStatistics.getTechBehaviorKey(techId);
    }

    /** K-line price adjustment: 0 unadjusted. No adjustment setting is kept, so always 0. */
    public static int getAdjustType() {
        return 0;
    }

    /** Whether an index is overlaid on the K-line. No overlay setting is kept, so false. */
    public static boolean isIndexEnabled() {
        return false;
    }

    /** Whether K-line gaps are marked (setting sp_kgap_setting). */
    public static boolean isQueKou() {
        return CbasStatistics.isCfqSettingOn();
    }

    /** Whether the K-line moving averages are shown. */
    public static boolean isJunXianShown() {
        return CbasStatistics.isKlineAverageOpen();
    }

    /** Curve parameter text for a record; "null" when there is none. */
    public static String formatCbasValue(String value) {
        // For example, "" gives "null" and "5,10" comes back unchanged.
        return value == null || value.length() == 0 ? "null" : value;
    }

    public static void saveCbasStockPage(String cbasId, StockInfo stockInfo) {
        // The short form always records with the page id.
        saveCbasStockPage(cbasId, stockInfo, true);
    }

    public static void saveCbasStockPage(String cbasId, StockInfo stockInfo, boolean withPageId) {
        // Only logs; stockText turns a null stock into an empty part.
        Log.d(TAG, "stock page " + cbasId + " " + stockText(stockInfo) + " " + withPageId);
    }

    public static void saveCbasByType(int type, String cbasId, StockInfo stockInfo) {
        saveCbasByType(type, cbasId, stockInfo, true);
    }

    public static void saveCbasByType(int type, String cbasId, StockInfo stockInfo, boolean withPageId) {
        // Only logs, in the same way as saveCbasStockPage.
        Log.d(TAG, "type " + type + " " + cbasId + " " + stockText(stockInfo) + " " + withPageId);
    }

    public static void sendActionLog(int type, String name, StatisticParam param, boolean withPageId) {
        // A null param logs its id as null.
        Log.d(TAG, "action " + type + " " + name + " " + (param == null ? null : param.id));
    }

    public static void recordEvent(int type, int id) {
        Log.d(TAG, "event " + type + " " + id);
    }

    public static void onPageChange() {
        Log.d(TAG, "page change");
    }

    public static void onBackPressed() {
        Log.d(TAG, "back");
    }

    public static void onGoBack() {
        Log.d(TAG, "go back");
    }

    public static void onKeyEvent(int type) {
        Log.d(TAG, "key " + type);
    }

    private static String stockText(StockInfo stockInfo) {
        // Formats the stock as "code,market"; a null field prints as null inside that text.
        return stockInfo == null ? "" : stockInfo.mStockCode + "," + stockInfo.mMarket;
    }
}
