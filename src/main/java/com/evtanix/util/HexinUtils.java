package com.evtanix.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evtanix.android.service.push.PushSdkFactory;
import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.service.push.IPush;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import unnamed.AssetStreams;
import unnamed.StockInfo;
import unnamed.ComponentLifecycle;
import unnamed.HttpRequestBuilder;
import unnamed.PrefsHelper;
import unnamed.RequestManager;
import unnamed.ServerInfoList;
import unnamed.StatusBarUtils;

/**
 * Common helpers: text checks, stock and market checks, screen facts and the request-client
 * registration.
 */
public class HexinUtils {

    /** Market ids of Hong Kong stocks (connect markets 73 and 153, Hong Kong markets 176-182). */
    public static final String[] HK_MARKET_IDS = {"73", "153", "176", "177", "178", "179", "180", "181", "182"};

    /** Screens whose long side has at least this many dp count as big screens. */
    public static final int BIG_SCREEN_MIN_DP = 640;

    /** Permissions granted to the signed-in user, as the quote session reports them. */
    private static final Set<Integer> sPermissions = new HashSet<Integer>();

    /* ---------------- request clients ---------------- */

    /**
     * Registers the client with the request registry and returns the instance id to send with its
     * request; the reply under that id comes back to the client's receive().
     */
    public static int getInstanceid(ComponentLifecycle client) {
        try {
            return RequestManager.register(client);
        } catch (QueueFullException e) {
            return -1;
        }
    }

    /* ---------------- text ---------------- */

    /** Height of the app's window in pixels (the display's when no activity runs). */
    public static int getWindowHeight() {
        android.app.Activity activity = MiddlewareProxy.getActivity();
        if (activity != null && activity.getWindow() != null
                && activity.getWindow().getDecorView().getHeight() > 0) {
            return activity.getWindow().getDecorView().getHeight();
        }
        return com.evtanix.plat.android.HexinApplication.getHxApplication().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Splits on a literal separator (no regular expression). Empty entries between separators are
     * kept and a trailing empty entry is dropped: "1,,2," gives "1", "", "2". A null text gives
     * null; a null or empty separator gives the whole text.
     */
    public static String[] split(String src, String separator) {
        if (src == null) {
            return null;
        }
        if (separator == null || separator.length() == 0) {
            return new String[] {src};
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int pos;
        while ((pos = src.indexOf(separator, start)) >= 0) {
            parts.add(src.substring(start, pos));
            start = pos + separator.length();
        }
        if (start < src.length()) {
            parts.add(src.substring(start));
        }
        return parts.toArray(new String[0]);
    }

    /** Replaces every occurrence of the literal text target (no regular expression). */
    public static String replaceAll(String src, String target, String replacement) {
        if (src == null || target == null || target.length() == 0) {
            return src;
        }
        return src.replace(target, replacement == null ? "" : replacement);
    }

    /** Replaces the first occurrence of the literal text target (no regular expression). */
    public static String replaceFirst(String src, String target, String replacement) {
        if (src == null || target == null || target.length() == 0) {
            return src;
        }
        int pos = src.indexOf(target);
        if (pos < 0) {
            return src;
        }
        return src.substring(0, pos) + (replacement == null ? "" : replacement)
                + src.substring(pos + target.length());
    }

    /** True for null, blank and "--"-style placeholder texts. */
    public static boolean isEmptyOrDoubleline(String str) {
        if (str == null) {
            return true;
        }
        String trimmed = str.trim();
        if (trimmed.length() == 0) {
            return true;
        }
        for (int i = 0; i < trimmed.length(); i++) {
            if (trimmed.charAt(i) != '-') {
                return false;
            }
        }
        return true;
    }

    /** True for a decimal number such as "12", "-0.5" or "+3.10", which Double.parseDouble reads. */
    public static boolean isNumerical(String str) {
        return str != null && str.trim().matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    /** True when the number text starts with a zero that is no "0." (e.g. "0100", "00"). */
    public static boolean isBeforeZero(String str) {
        return str != null && str.length() > 1 && str.charAt(0) == '0' && str.charAt(1) != '.';
    }

    /** True for text that Integer.parseInt reads. */
    public static boolean isInteger(String str) {
        if (str == null || !str.matches("[+-]?\\d+")) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** True for a non-empty text of decimal digits only. */
    public static boolean isDigital(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** The number of a text, or def when it is not one. */
    public static double parseDoubleDefault(String str, double def) {
        if (str == null) {
            return def;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** True for a number with a decimal point, such as "12.345". */
    public static boolean isDecimal(String str) {
        return isNumerical(str) && str.contains(".");
    }

    /** True for a limit price the order form can show: a number above zero ("--" is not). */
    public static boolean isMaxMinPriceLegal(String price) {
        return isNumerical(price) && parseDoubleDefault(price, 0) > 0;
    }

    /** str.substring(start, end), or null when the range does not fit the text. */
    public static String hxSubstring(String str, int start, int end) {
        if (str == null || start < 0 || end > str.length() || start > end) {
            return null;
        }
        return str.substring(start, end);
    }

    /**
     * A format with as many decimals as the step has: "0.01" gives "0.00", "0.001" gives "0.000",
     * "1.0" gives "0".
     */
    public static java.text.DecimalFormat getDecimalFormat(String step) {
        int decimals = 2;
        try {
            decimals = Math.max(0, new java.math.BigDecimal(step.trim()).stripTrailingZeros().scale());
        } catch (RuntimeException e) {
            // not a number: two decimals
        }
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        java.text.DecimalFormat format = new java.text.DecimalFormat(pattern.toString(),
                java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
        format.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return format;
    }

    /** Taps closer together than this are one tap. */
    public static final long DOUBLE_CLICK_MS = 500;
    private static long sLastClickTime;

    /** True when the previous call was less than DOUBLE_CLICK_MS ago (a repeated tap). */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean repeated = sLastClickTime != 0 && now - sLastClickTime < DOUBLE_CLICK_MS;
        sLastClickTime = now;
        return repeated;
    }

    /** True when the text holds a Chinese (full-width) character. */
    public static boolean isStringInChinese(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (isChineseChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A name cut to at most maxLength Chinese characters of display length (see
     * getStringChineseLen), so long names fit a row; null stays null.
     */
    public static String processForStockNameExpand(String name, int maxLength) {
        if (name == null) {
            return null;
        }
        String result = name;
        while (result.length() > 0 && getStringChineseLen(result) > maxLength) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /** The integer the text holds, or defaultValue when it holds none. */
    public static int parseIntegerDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A change as shown: a positive number gets a "+", a negative or zero one stays as written,
     * and a text that is no number ("--") is kept. sign receives the sign shown ("+", "-" or
     * nothing).
     */
    public static String signValue(String value, StringBuffer sign) {
        if (value == null || isEmptyOrDoubleline(value)) {
            return value;
        }
        String text = value.trim();
        String number = text.endsWith("%") ? text.substring(0, text.length() - 1) : text;
        double parsed;
        try {
            parsed = Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return value;
        }
        if (text.startsWith("-")) {
            sign.append("-");
            return text;
        }
        if (parsed > 0) {
            sign.append("+");
            return text.startsWith("+") ? text : "+" + text;
        }
        return text;
    }

    /** Display length in Chinese characters: a Chinese character counts 1, any other 0.5. */
    public static double getStringChineseLen(String str) {
        if (str == null) {
            return 0;
        }
        double len = 0;
        for (int i = 0; i < str.length(); i++) {
            len += isChineseChar(str.charAt(i)) ? 1 : 0.5;
        }
        return len;
    }

    private static boolean isChineseChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || (block == Character.UnicodeBlock.GENERAL_PUNCTUATION && (c == '\u201C' || c == '\u201D'
                        || c == '\u2018' || c == '\u2019' || c == '\u2026' || c == '\u2014'));
    }

    /**
     * Colours in the configuration files are stored as 0xRRGGBB. A colour without alpha becomes
     * opaque; one that has alpha is kept.
     */
    public static int getTransformedColorHex(int color) {
        if ((color & 0xFF000000) == 0) {
            return color | 0xFF000000;
        }
        return color;
    }

    /**
     * A colour of a quote reply as drawn in the current theme: an ARGB colour is kept, one without
     * alpha (the server's "no colour") becomes the theme's text colour.
     */
    public static int getTransformedColor(int color, Context context) {
        if ((color >>> 24) != 0) {
            return color;
        }
        return ThemeManager.getColor(context, R.color.text_dark_color);
    }

    /** The app's version code from its package info, or 0 when it cannot be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The parameters of a jump URI such as "client.html?action=ymtz^webid=2804": the text after
     * the first '?' (the whole text without one), split at '^' into key=value pairs at their first
     * '='. Entries without '=' or with an empty key are skipped; a later key wins. Null for an
     * empty text.
     */
    public static Map<String, String> parseJumpUri(String uri) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        int query = uri.indexOf('?');
        String[] entries = split(query >= 0 ? uri.substring(query + 1) : uri, "^");
        Map<String, String> params = new HashMap<String, String>();
        for (String entry : entries) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                params.put(entry.substring(0, eq).trim(), entry.substring(eq + 1));
            }
        }
        return params;
    }

    /* ---------------- home page and web pages ---------------- */

    /** The text a GET of the url answers, "" when it fails; call it off the main thread. */
    public static String requestJsonString(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        return unnamed.HttpRequestBuilder.create(url).addHeader(HexinHeaderCompat.INSTANCE).execute();
    }

    /**
     * The number in the text with this many decimals, rounded half up; the text itself when it is
     * no number. With keepZero false, trailing zeros of the decimals are dropped.
     */
    public static String formatStringWithDot(String value, int decimals, boolean keepZero) {
        if (value == null || value.trim().length() == 0) {
            return value;
        }
        try {
            java.math.BigDecimal number = new java.math.BigDecimal(value.trim())
                    .setScale(decimals, java.math.RoundingMode.HALF_UP);
            return keepZero ? number.toPlainString() : number.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Whether the app may do the operation (an AppOpsManager op code, 11 = post notifications);
     * true where the system cannot tell.
     */
    public static boolean checkOp(Context context, int op) {
        if (context == null) {
            return true;
        }
        if (op == 11) {
            return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return true;
    }

    /** Opens the system's details page of the installed app (to switch its permissions on). */
    public static void showInstalledAppDetails(Context context, String packageName) {
        if (context == null || packageName == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", packageName, null));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Whether https requests accept any host name (setting R.bool.allow_all_hostname_verifier). */
    public static boolean isAllowAllHostnameVerifier() {
        Context context = appContext();
        return context != null && context.getResources().getBoolean(R.bool.allow_all_hostname_verifier);
    }

    /** The app's part of the web pages' user agent: the app, its version and the theme. */
    public static String getHexinUA(Context context) {
        String version = "";
        if (context != null) {
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                version = "";
            }
        }
        return "Hexin_Gphone/" + (version == null ? "" : version) + " hxtheme/" + ThemeManager.getCurrentTheme();
    }

    /**
     * The stock a jump address names, for a stock page opened on the chart (techId: 7136 the
     * intraday chart).
     */
    public static com.evtanix.app.event.struct.EQTechStockInfo createTechStockInfo(unnamed.StockParam param, int techId) {
        com.evtanix.app.event.struct.EQTechStockInfo info =
                new com.evtanix.app.event.struct.EQTechStockInfo(param.stockName, param.stockCode);
        info.mMarket = param.marketId;
        info.setTech(techId);
        return info;
    }

    /** The user's session id for web addresses that take it ("_ssid="), null when none. */
    public static String getSSIDInfo() {
        com.evtanix.app.UserInfo userInfo = MiddlewareProxy.getUserInfo();
        return userInfo == null ? null : userInfo.getUserSid();
    }

    /** The text with the arguments filled into its %s (and other format) places. */
    public static String formatString(String format, Object... args) {
        return String.format(format, args);
    }

    /** The address with key+value added as a query parameter ("?" or "&" as the address needs). */
    public static String formatGphoneURL(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        return url + (url.contains("?") ? "&" : "?") + key + value;
    }

    /**
     * Whether another app can be started: 2 when the activity class exists in the package, 1 when
     * only the package is installed, 0 when it is not.
     */
    public static int hasIntentActivity(String packageName, String className, android.app.Activity activity) {
        if (activity == null || packageName == null) {
            return 0;
        }
        android.content.pm.PackageManager pm = activity.getPackageManager();
        if (className != null) {
            android.content.Intent intent = new android.content.Intent();
            intent.setClassName(packageName, className);
            if (pm.resolveActivity(intent, 0) != null) {
                return 2;
            }
        }
        return pm.getLaunchIntentForPackage(packageName) != null ? 1 : 0;
    }

    /** Whether an ordinary (not margin) capital account is logged in for trading. */
    public static boolean isNormalCapitalAccountLogin() {
        unnamed.RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        return runtime != null && runtime.isLoginState() && !runtime.isRzrqXYLoginState();
    }

    /* ---------------- stocks and markets ---------------- */

    /** True when the market id is set and is a number. */
    public static boolean isMarketIdAvailable(String marketId) {
        return !isEmptyOrDoubleline(marketId) && isDigital(marketId.trim());
    }

    /**
     * True when the list holds at least one market id and every entry is the same usable market
     * id.
     */
    public static boolean isAllSameMarketIdInList(ServerInfoList marketIds) {
        if (marketIds == null || marketIds.size() == 0) {
            return false;
        }
        Object first = marketIds.get(0);
        if (!(first instanceof String) || !isMarketIdAvailable((String) first)) {
            return false;
        }
        String market = ((String) first).trim();
        for (int i = 1; i < marketIds.size(); i++) {
            Object item = marketIds.get(i);
            if (!(item instanceof String) || !market.equals(((String) item).trim())) {
                return false;
            }
        }
        return true;
    }

    /** Upper bounds of the Hong Kong price bands and the price step (spread) within each. */
    private static final double[] HK_BAND_TOPS = {0.25, 0.5, 10, 20, 100, 200, 500, 1000, 2000, 5000};
    private static final double[] HK_BAND_STEPS = {0.001, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2};

    /** The Hong Kong price step at a price (0.25 and below 0.001 ... above 5000: 5). */
    public static double getMinPriceStep(double price) {
        for (int i = 0; i < HK_BAND_TOPS.length; i++) {
            if (price <= HK_BAND_TOPS[i] + 1e-9) {
                return HK_BAND_STEPS[i];
            }
        }
        return 5;
    }

    /**
     * The US price step at a price: 0.01 from 1 up, 0.0001 below; going down (isSub) from exactly 1
     * already takes the small step.
     */
    public static double getMeiPriceStep(double price, boolean isSub) {
        if (price > 1 + 1e-9 || (price > 1 - 1e-9 && !isSub)) {
            return 0.01;
        }
        return 0.0001;
    }

    /** True for a Hong Kong code written with the "HK" prefix. */
    public static boolean isHKStock(String stockCode) {
        return stockCode != null && stockCode.startsWith("HK");
    }

    /** True for the market id of a Hong Kong market. */
    public static boolean isHKStockByMarket(String marketId) {
        if (marketId == null) {
            return false;
        }
        String id = marketId.trim();
        for (String hk : HK_MARKET_IDS) {
            if (hk.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** True on Android 4.0 (Ice Cream Sandwich) and later. */
    public static boolean isSdkUserForIceCream() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** True for a stock with a usable code and a numeric market id. */
    public static boolean isStockInfoValidate(StockInfo stockInfo) {
        return stockInfo != null && stockInfo.isStockCodeValiable() && stockInfo.isMarketIdValiable();
    }

    /** True for a stock code as the search and the trade pages take a typed one: six digits. */
    public static boolean checkStockCode(String code) {
        return code != null && code.length() == 6 && isDigital(code);
    }

    /** True for a whole stock number as typed in a search: five (Hong Kong) or six digits. */
    public static boolean checkStockNum(String code) {
        return code != null && (code.length() == 6 || code.length() == 5) && isDigital(code);
    }

    /** Shows the popup below the anchor view. */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor) {
        if (popupWindow != null && anchor != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    /** The height of the system status bar. */
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context.getResources());
    }

    /** The height of the app's title bar. */
    public static int getTitleBarHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.titlebar_height);
    }

    /**
     * False for the hidden command words of the stock search ("HEXIN", the log keys), which the
     * suggestion list handles itself; true for any other input.
     */
    public static boolean filterSelfEntry(String input) {
        if (input == null) {
            return false;
        }
        String lower = input.trim().toLowerCase();
        return !"HEXIN".equals(input.trim()) && !"setlog".equals(lower) && !"speed".equals(lower);
    }

    /** The search text without blanks and the characters a code, pinyin or name never holds. */
    public static String stockSearchDeleteSPChars(String input) {
        if (input == null) {
            return "";
        }
        return input.replaceAll("[\\s'\"%_;,*?\\\\/]", "");
    }

    /** True for a market whose stocks can have a price warning: Shanghai, Shenzhen and Hong Kong. */
    public static boolean isCanAddToStockWarning(String marketId) {
        if (!isMarketIdAvailable(marketId)) {
            return false;
        }
        int market = Integer.parseInt(marketId.trim());
        return (market >= 16 && market < 48) || isHKStockByMarket(marketId);
    }

    /**
     * True when the market id belongs to the market a trade page names: "沪"/"上海"/"SH" for
     * Shanghai (16-31), "深"/"SZ" for Shenzhen (32-47), "港"/"HK" for Hong Kong.
     */
    public static boolean isMatchingByHexinMarketAndMarketName(int marketId, String marketName) {
        if (marketName == null) {
            return false;
        }
        String name = marketName.toUpperCase();
        if (name.contains("沪") || name.contains("上海") || name.contains("SH")) {
            return marketId >= 16 && marketId < 32;
        }
        if (name.contains("深") || name.contains("SZ")) {
            return marketId >= 32 && marketId < 48;
        }
        if (name.contains("港") || name.contains("HK")) {
            return isHKStockByMarket(String.valueOf(marketId));
        }
        return false;
    }

    /** The text with the characters start..end-1 in the colour; out-of-range bounds colour nothing. */
    public static CharSequence getHighLightValue(String text, int start, int end, int color) {
        if (text == null) {
            return "";
        }
        SpannableString value = new SpannableString(text);
        if (start >= 0 && start < end && end <= text.length()) {
            value.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return value;
    }

    /** The text with the first match of key (ignoring case) in the colour. */
    public static CharSequence getHighLightValue(String text, String key, int color) {
        if (text == null) {
            return "";
        }
        if (key == null || key.length() == 0) {
            return text;
        }
        int start = text.toUpperCase().indexOf(key.toUpperCase());
        return getHighLightValue(text, start, start + key.length(), color);
    }

    /** True when the device has a network connection. */
    public static boolean isNetWorking() {
        return HXNetworkManager.isNetworkAvailable();
    }

    /** Stops the system keyboard from opening when the view gets the focus (the app shows its own). */
    public static void disableSoftKeyBoradByView(EditText editText) {
        if (editText != null) {
            editText.setShowSoftInputOnFocus(false);
        }
    }

    /** The whole file as text in the charset, or null when it cannot be read. */
    public static String readStringCache(File file, String charset) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), charset);
        } catch (IOException e) {
            return null;
        }
    }

    /** True for the market id of the Shanghai (20) or Shenzhen (36) fund market. */
    public static boolean isMarketIdInHSFund(String marketId) {
        if (marketId == null) {
            return false;
        }
        String id = marketId.trim();
        return "20".equals(id) || "36".equals(id);
    }

    /**
     * True for the code of a treasury bond: six digits starting with "01" (Shanghai) or "10"
     * (Shenzhen).
     */
    public static boolean isGuoZhai(String stockCode) {
        return stockCode != null && stockCode.length() == 6 && isDigital(stockCode)
                && (stockCode.startsWith("01") || stockCode.startsWith("10"));
    }

    /* ---------------- user ---------------- */

    /** True when the signed-in user has been granted this permission. */
    public static boolean hasPermission(int permission) {
        synchronized (sPermissions) {
            return sPermissions.contains(permission);
        }
    }

    /** Replaces the signed-in user's permissions; the quote session calls it after sign-in. */
    public static void setPermissions(int[] permissions) {
        synchronized (sPermissions) {
            sPermissions.clear();
            if (permissions != null) {
                for (int permission : permissions) {
                    sPermissions.add(permission);
                }
            }
        }
    }

    /** Prefix the quote server gives the session ids (sid) of VIP users. */
    public static final String VIP_SID_PREFIX = "V";

    /** True when the user with this session id is a VIP user of the quote server. */
    public static boolean isUserVIP(String userSid) {
        return userSid != null && userSid.startsWith(VIP_SID_PREFIX);
    }

    /** True when the user of the last quote session is a VIP user. */
    public static boolean isUserVIP() {
        return isUserVIP(MiddlewareProxy.getSidFromLocal());
    }

    /**
     * The device's equipment id: the Android id, or else an id made once and kept in the app's
     * preferences.
     */
    public static String getEquipId(Context context) {
        Context ctx = context != null ? context : appContext();
        if (ctx == null) {
            return null;
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            id = PrefsHelper.getString(ctx, "hx_equipment", "equip_id");
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                PrefsHelper.saveString(ctx, "hx_equipment", "equip_id", id);
            }
        }
        return id;
    }

    /* ---------------- bytes ---------------- */

    /** The two bytes of a short, high byte first (the order the session packets use). */
    public static byte[] shortToByte(short value) {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    /* ---------------- screen and activity ---------------- */

    private static Context appContext() {
        return HexinApplication.getHxApplication();
    }

    public static boolean isLandscape() {
        Context context = appContext();
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** True when the screen's long side has at least BIG_SCREEN_MIN_DP dp. */
    public static boolean isBigScreen() {
        Context context = appContext();
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return Math.max(config.screenWidthDp, config.screenHeightDp) >= BIG_SCREEN_MIN_DP;
    }

    /** Width of the screen in pixels, 0 before the application exists. */
    public static int getWindowWidth() {
        Context context = appContext();
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** True when the main activity is gone or finishing. */
    public static boolean isHexinActivityFinished() {
        Hexin hexin = MiddlewareProxy.getHexin();
        return hexin == null || hexin.isFinishing();
    }
    /* ---------------- files and small downloads ---------------- */

    /** A cache file's text (UTF-8), null when it cannot be read. */
    public static String readStringCache(File file) {
        byte[] bytes = AssetStreams.readBytes(file);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes text (UTF-8) to a cache file, making its folder first; false when it fails. */
    public static boolean writeStringCache(File file, String content) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // closed
                }
            }
        }
    }

    /** Deletes a file (a folder with what it holds); true when it is gone. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** An asset's text (UTF-8), null when the asset is missing. */
    public static String readStringFromAssets(AssetManager assets, String fileName) {
        InputStream in = null;
        try {
            in = assets.open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // closed
                }
            }
        }
    }

    /* ---------------- push and device ---------------- */

    /** The device's id for the push registration: the equipment id. */
    public static String getUniqueID(Context context) {
        return getEquipId(context);
    }

    /** The SIM's operator code (MCC and MNC, e.g. "46000"); empty when there is none. */
    public static String getSimOperator(Context context) {
        Context ctx = context != null ? context : appContext();
        if (ctx == null) {
            return "";
        }
        android.telephony.TelephonyManager tm =
                (android.telephony.TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** Configures push again after a failed reset, when push is switched on. */
    public static void startIPushSafety() {
        Context context = appContext();
        if (context != null && PushSdkFactory.isPushOpen()) {
            IPush.init(PushSdkFactory.getInstance().createPushConfig(context));
        }
    }

    /** True while an Activity of the app is started (on screen). */
    public static boolean isAppOnForground() {
        HexinApplication app = HexinApplication.getHxApplication();
        return app != null && app.isForeground();
    }

    /** A decimal market id as hex ("17" -> "11"); "" when empty or not a number. */
    public static String toHexString(String temp) {
        if (!android.text.TextUtils.isEmpty(temp)) {
            try {
                return Integer.toHexString(Integer.parseInt(temp));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /** The manifest meta-data value of the name as text; null when the manifest has none. */
    public static String getAppMetaData(Context context, String name) {
        try {
            android.content.pm.ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // the app itself
        }
        return null;
    }

    /** A download of url into the app's download folder as fileName, with its notification texts. */
    public static com.evtanix.android.service.update.EQSiteInfoBean buildEQSiteInfoBean(String url, String fileName,
            String notifiTitle, String notifiText) {
        com.evtanix.android.service.update.EQSiteInfoBean bean = new com.evtanix.android.service.update.EQSiteInfoBean();
        bean.setUrl(url);
        bean.setFileName(fileName);
        Context context = HexinApplication.getHxApplication();
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        bean.setSavePath((dir != null ? dir : new File(context.getFilesDir(), "download")).getAbsolutePath());
        bean.notifiTitle = notifiTitle;
        bean.notifiText = notifiText;
        return bean;
    }

    /**
     * Downloads the bean's file under a progress dialog; done, the system installer opens the
     * package; failed, a toast says so.
     */
    public static void showLoadingDialog(final Context context, com.evtanix.android.service.update.EQSiteInfoBean bean) {
        final android.app.ProgressDialog dialog = new com.evtanix.android.view.HXProgressDialog(context);
        dialog.setMessage(bean.notifiTitle == null ? "" : bean.notifiTitle);
        dialog.show();
        unnamed.SiteDownloader.getInstance().download(bean, new unnamed.OnNotifyDownloadListener() {
            @Override
            public void onNotifyfinish(final com.evtanix.android.service.update.EQSiteInfoBean done) {
                unnamed.ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        File file = new File(done.getSavePath(), done.getFileName());
                        android.content.Intent install = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                        // The private download folder is shared with the installer through the app's file provider.
                        install.setDataAndType(androidx.core.content.FileProvider.getUriForFile(context,
                                context.getPackageName() + ".solneria.fileProvider", file), "application/vnd.android.package-archive");
                        install.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            context.startActivity(install);
                        } catch (RuntimeException e) {
                            unnamed.ToastUtil.makeText(context, file.getName(), 2000).show();
                        }
                    }
                });
            }

            @Override
            public void onNotifyStoped(boolean isStopbyUser) {
                unnamed.ThreadHelper.runOnUiThread(dialog::dismiss);
            }

            @Override
            public void onNotifyProgress(String filename, boolean isUpdatefile, long bytesDone, long bytesTotal) {
            }

            @Override
            public void onNotifyDownLoadError(int prompt, com.evtanix.android.service.update.EQSiteInfoBean failed) {
                unnamed.ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        unnamed.ToastUtil.makeText(context, "下载失败", 2000).show();
                    }
                });
            }
        });
    }
}
