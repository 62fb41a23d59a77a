/*
 * Static helpers that decide whether the new stock, bond and winning-lot notices show, and what
 * they say. Switches and the start time come from the function table; the user's reminder settings
 * come from one preferences file, and the once-a-day shown and read marks from another. Each mark
 * is stored as today's date string, so it lapses at midnight without being cleared. Server JSON
 * goes through dataOf, which accepts a bare array or an object with a data array, and becomes
 * either YJDXModel lists or HTML notice text.
 */
package com.evtanix.android.weituo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.DateFormatUtil;
import unnamed.NewStockCountRecorder;
import unnamed.PrefsHelper;

/**
 * Today's new stocks and bonds (IPO, 新股新债) and the winning lots (中签) of the user, for the
 * notice dialogs: the function switches that turn the notices on, the time of day they start
 * (ipo_notice_time, HHmm, default 09:30), whether one was shown or read today (kept per day), the
 * user's settings of the reminder pushes (SP_YJDX_NOTIFY_SETTING), and the server's data (JSON
 * with a "data" array) parsed into models and notice texts.
 */
public class IPOManager {

    /**
     * Preferences file for the per-day shown and read marks; the reminder settings live in a
     * separate file.
     */
    public static final String SP_NAME = "sp_ipo_notice";
    /** The user's settings of the reminders (the message settings page). */
    public static final String SP_NOTIFY_SETTING = "SP_YJDX_NOTIFY_SETTING";
    /** The status that means new-stock reminders are off. */
    public static final int STATUS_CLOSED = 10000;
    /**
     * An HHmm int, the hour times 100 plus the minute, which is the form isAfterNoticeTime
     * compares against.
     */
    public static final int DEFAULT_NOTICE_TIME = 930;

    private static final String KEY_NEW_STOCK_NOTICE = "new_stock_notice_day";
    private static final String KEY_BOND_NOTICE = "bond_notice_day";
    private static final String KEY_YJDX_SHOWN = "yjdx_shown_day";
    /**
     * Only a prefix: hasReadStatus adds wt_ or hq_ and the account, so each account and side is
     * marked separately.
     */
    private static final String KEY_READ = "read_day_";
    /**
     * Format string that wraps one value in a red font tag for the HTML notice text.
     */
    private static final String RED = "<font color=\"#E93030\">%s</font>";

    /**
     * A new stock or bond of today (type "0" stock, "1" bond; ssdd the exchange), and after a
     * one-key subscription its result (status 2 sent, 0 failed, failTips the server's words).
     */
    public static class YJDXModel implements Parcelable {
        public String type;
        public String ssdd;
        public String stockname;
        public String sgcode;
        public String fxjg;
        /**
         * Stays -1 until a subscription result sets it; parseYJDXModels keeps -1 when the server
         * sends no status.
         */
        public int status = -1;
        public String failTips;

        public YJDXModel() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; a field added to one
         * must go in the same place in the other.
         */
        protected YJDXModel(Parcel in) {
            type = in.readString();
            ssdd = in.readString();
            stockname = in.readString();
            sgcode = in.readString();
            fxjg = in.readString();
            status = in.readInt();
            failTips = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(ssdd);
            dest.writeString(stockname);
            dest.writeString(sgcode);
            dest.writeString(fxjg);
            dest.writeInt(status);
            dest.writeString(failTips);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<YJDXModel> CREATOR = new Creator<YJDXModel>() {
            @Override
            public YJDXModel createFromParcel(Parcel in) {
                return new YJDXModel(in);
            }

            @Override
            public YJDXModel[] newArray(int size) {
                return new YJDXModel[size];
            }
        };
    }

    /* ---------------- switches and time ---------------- */

    private static boolean isOn(String key) {
        // A switch is on only when the key's value equals successCode; a missing function manager
        // or key (default 0) reads as off.
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        return functionManager != null && functionManager.getInt(key, 0) == FunctionManager.successCode;
    }

    /** The new stock and bond notices of the quote account (is_support_ipo_notice). */
    public static boolean isNoticeEnabled() {
        return isOn("is_support_ipo_notice");
    }

    /** The combined new stock and bond dialog with one-key subscription (is_support_yjdx). */
    public static boolean isYJDXEnabled() {
        return isOn("is_support_yjdx");
    }

    /** The winning-lot notice as the tip dialog (is_ipo_tip_dialog) rather than the plain one. */
    public static boolean isTipDialogEnabled() {
        return isOn("is_ipo_tip_dialog");
    }

    /** The winning-lot notice of the trade account (is_ipo_weituo_notice). */
    public static boolean isWeiTuoNoticeEnabled() {
        return isOn("is_ipo_weituo_notice");
    }

    /** The winning-lot text in columns (zq_notice_content_style 2) rather than in sentences. */
    public static boolean isContentStyle2(Context context) {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // The default is 1, so only an explicit 2 picks the column form.
        return functionManager != null && functionManager.getInt("zq_notice_content_style", 1) == 2;
    }

    /** 10000 when new-stock reminders are off, 0 when on (the user's settings). */
    public static int getIpoStatus() {
        // Read from the user's settings file, not the function table; a missing value reads 0,
        // meaning reminders are on.
        return settings().getInt("ipo_status", 0);
    }

    /** True when convertible-bond reminders are off. */
    public static boolean isBondPushBlocked() {
        return settings().getBoolean("bond_push_blocked", false);
    }

    /** True when the reminder dialogs of the 9999 column are off. */
    public static boolean isPushDialogBlocked() {
        return settings().getBoolean("push_dialog_blocked", false);
    }

    private static android.content.SharedPreferences settings() {
        return HexinApplication.getHxApplication().getSharedPreferences(SP_NOTIFY_SETTING, Context.MODE_PRIVATE);
    }

    /** The time of day (HHmm) the notices start. */
    public static int getNoticeTime() {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // Falls back to 930 both when there is no function manager and when the key is missing.
        return functionManager == null ? DEFAULT_NOTICE_TIME
                : functionManager.getInt("ipo_notice_time", DEFAULT_NOTICE_TIME);
    }

    public static boolean isAfterNoticeTime() {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        // At 09:05 the value is 905, below 930, so the result is false; at 14:00 it is 1400, so
        // true. The locale only sets the calendar's locale; the hour comes from the default time
        // zone.
        return now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE) >= getNoticeTime();
    }

    /** The same time for the combined dialog. */
    public static boolean isAfterNotifyTime() {
        // Shares the start time of the separate notices, so changing ipo_notice_time moves both.
        return isAfterNoticeTime();
    }

    /** A notice can show now: the app is in front. */
    public static boolean canNotify() {
        return MiddlewareProxy.getActivity() != null && !MiddlewareProxy.getActivity().isFinishing();
    }

    /* ---------------- shown and read today ---------------- */

    private static String today() {
        // Date string in DAY_PATTERN; equality with it is the whole per-day check.
        return DateFormatUtil.format(DateFormatUtil.DAY_PATTERN);
    }

    private static Context app(Context context) {
        // A null context falls back to the application, so callers may pass null.
        return context != null ? context : HexinApplication.getHxApplication();
    }

    private static boolean isToday(Context context, String key) {
        // A mark from an earlier day, or no mark at all, differs from today's string and reads
        // false.
        return today().equals(PrefsHelper.getString(app(context), SP_NAME, key));
    }

    private static void markToday(Context context, String key) {
        // Overwrites the key with today's date, so repeating a mark on the same day changes
        // nothing.
        PrefsHelper.saveString(app(context), SP_NAME, key, today());
    }

    /** The new stock notice was shown today. */
    public static boolean isNewStockNoticeShown(Context context) {
        return isToday(context, KEY_NEW_STOCK_NOTICE);
    }

    public static void markNewStockNoticeShown(Context context) {
        markToday(context, KEY_NEW_STOCK_NOTICE);
    }

    /** The new bond notice was shown today. */
    public static boolean isConvertibleBondsNoticeShown(Context context) {
        return isToday(context, KEY_BOND_NOTICE);
    }

    public static void markConvertibleBondsNoticeShown(Context context) {
        markToday(context, KEY_BOND_NOTICE);
    }

    /** The combined dialog was shown today. */
    public static boolean hasShownToday(Context context) {
        return isToday(context, KEY_YJDX_SHOWN);
    }

    public static void saveShowState(Context context) {
        markToday(context, KEY_YJDX_SHOWN);
    }

    /** The winning-lot notice of the account (quote or trade account) was read today. */
    public static boolean hasReadStatus(Context context, String account, boolean isWeiTuo) {
        // Trade account A1 reads the key read_day_wt_A1, and its quote side reads read_day_hq_A1.
        return isToday(context, KEY_READ + (isWeiTuo ? "wt_" : "hq_") + account);
    }

    public static void saveReadStatus(Context context, String account, boolean isWeiTuo) {
        markToday(context, KEY_READ + (isWeiTuo ? "wt_" : "hq_") + account);
    }

    /* ---------------- today's counts ---------------- */

    /**
     * Today's new stocks, as the combined dialog counted them today (NewStockCountRecorder); -1
     * before it did (it is off, or has not asked yet): the notice asks the server itself.
     */
    public static int getNewStockCount() {
        return NewStockCountRecorder.getNewStockCount(HexinApplication.getHxApplication());
    }

    /** Today may have new bonds: counted ones, or not counted yet (-1). */
    public static boolean hasConvertibleBonds() {
        // Comparing with 0 lets the -1 of "not counted yet" count as may-have-bonds; only a
        // counted zero rules them out.
        return NewStockCountRecorder.getBondCount(HexinApplication.getHxApplication()) != 0;
    }

    /* ---------------- the server's data ---------------- */

    private static JSONArray dataOf(String json) throws JSONException {
        // Null or empty input gives an empty array, not an exception.
        if (TextUtils.isEmpty(json)) {
            return new JSONArray();
        }
        String text = json.trim();
        // Trimmed text starting with a bracket is read as a top-level array. Anything else must be
        // an object; a missing or non-array data gives an empty array, while malformed text throws
        // JSONException.
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        JSONArray data = new JSONObject(text).optJSONArray("data");
        return data == null ? new JSONArray() : data;
    }

    /** Today's new stocks and bonds. */
    public static List<YJDXModel> parseYJDXModels(String json) {
        List<YJDXModel> list = new ArrayList<YJDXModel>();
        try {
            JSONArray data = dataOf(json);
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                // Items that are not objects are skipped, so the list can be shorter than the
                // array.
                if (item == null) {
                    continue;
                }
                YJDXModel model = new YJDXModel();
                // type defaults to "0" (stock) and failTips to null when absent, while the other
                // strings default to empty.
                model.type = item.optString("type", "0");
                model.ssdd = item.optString("ssdd");
                model.stockname = item.optString("stockname");
                model.sgcode = item.optString("sgcode");
                model.fxjg = item.optString("fxjg");
                model.status = item.optInt("status", -1);
                model.failTips = item.optString("failtips", null);
                list.add(model);
            }
        } catch (JSONException e) {
            // Any parse failure returns an empty list, never a partial one.
            list.clear();
        }
        return list;
    }

    /**
     * The notice text (HTML) of today's new stocks or bonds: the count in red, then one line each
     * with exchange, name, subscription code and price; "" when there are none.
     */
    public static String parseNoticeContent(String json) throws JSONException {
        JSONArray data = dataOf(json);
        if (data.length() == 0) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // The first item's type labels the whole text as bonds or stocks, so a mixed array is
        // labelled by its first entry.
        boolean bonds = "1".equals(data.optJSONObject(0).optString("type"));
        // With two stocks the header reads 今日可申购, the red-tagged 2, then 只新股：<br/>; one line per
        // item follows.
        text.append("今日可申购").append(String.format(RED, data.length())).append(bonds ? "只新债" : "只新股").append("：<br/>");
        for (int i = 0; i < data.length(); i++) {
            // getJSONObject throws on an item that is not an object, and the JSONException reaches
            // the caller, unlike in parseYJDXModels.
            JSONObject item = data.getJSONObject(i);
            // Market 1 is prefixed 深市 and market 2 沪市; any other value gets no prefix.
            int market = WeiTuoUtil.getMarketType(item.optString("ssdd"));
            text.append(market == 1 ? "深市 " : market == 2 ? "沪市 " : "")
                    .append(String.format(RED, item.optString("stockname")))
                    .append(" 申购代码 ").append(item.optString("sgcode"));
            // A missing or empty price leaves out the whole price part.
            if (!TextUtils.isEmpty(item.optString("fxjg"))) {
                text.append(" 发行价 ").append(item.optString("fxjg")).append("元");
            }
            text.append("<br/>");
        }
        return text.toString();
    }

    /**
     * The winning-lot text (HTML) of the account's winning lots; isRzrqHandle[0] tells whether a
     * lot was won with the margin account. No lot (or no data) is no notice: it throws
     * IllegalArgumentException.
     */
    public static String formatContent(String json, Context context, boolean[] isRzrqHandle) {
        // Throws before any text is built when there is no lot.
        JSONArray data = winningLots(json, isRzrqHandle);
        StringBuilder text = new StringBuilder("恭喜您，您的申购中签了：<br/>");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            text.append(String.format(RED, item.optString("stockname"))).append("（").append(item.optString("stockcode"))
                    .append("）中签").append(item.optString("count")).append("股，应缴款")
                    .append(item.optString("amount")).append("元<br/>");
        }
        // The closing sentence is added once, after all lots.
        text.append("请在今日16:00前确保账户资金充足。");
        return text.toString();
    }

    /** The same in columns: name, code, count and amount, tabs ("\\t") and lines ("\\n") written out. */
    public static String formatContentStyle2(String json, Context context, boolean[] isRzrqHandle) {
        JSONArray data = winningLots(json, isRzrqHandle);
        // These are literal backslash-t and backslash-n pairs, not tab and newline characters.
        StringBuilder text = new StringBuilder("恭喜您中签：\\n");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            text.append(item.optString("stockname")).append("\\t").append(item.optString("stockcode")).append("\\t")
                    .append(item.optString("count")).append("股\\t").append(item.optString("amount")).append("元\\n");
        }
        return text.toString();
    }

    private static JSONArray winningLots(String json, boolean[] isRzrqHandle) {
        JSONArray data;
        try {
            data = dataOf(json);
        } catch (JSONException e) {
            // A JSON error becomes IllegalArgumentException, so callers catch one exception type
            // for both bad and empty data.
            throw new IllegalArgumentException("no winning lot data: " + e.getMessage());
        }
        if (data.length() == 0) {
            throw new IllegalArgumentException("no winning lot");
        }
        for (int i = 0; i < data.length(); i++) {
            // Only ever sets true, never false, so the caller's array must start false; any one
            // lot with rzrq "1" sets it. A null or empty array is ignored.
            if (data.optJSONObject(i) != null && "1".equals(data.optJSONObject(i).optString("rzrq")) && isRzrqHandle != null && isRzrqHandle.length > 0) {
                isRzrqHandle[0] = true;
            }
        }
        return data;
    }
}
