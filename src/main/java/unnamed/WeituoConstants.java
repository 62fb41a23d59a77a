/*
 * A table of compile-time constants: string keys for key-value data, request and function ids,
 * separators, small integer codes and display text. Every member is public static final with a
 * literal value, so Java copies the value into each class that uses it, and a change needs every
 * caller rebuilt. Several names share one value, such as ACCOUNT_TYPE_KEY and
 * ACCOUNT_TYPE_KEY_ALT, DASH and DASH_ALT, or the two 2135 request ids. A value change must be
 * made to each twin.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WeituoConstants {
    /**
     * Ends in an underscore, so text appended to it follows a separator.
     */
    public static final String LOGIN_PREFIX = "wt_login_";
    /**
     * The keys from here to couldTradeUnit are case-sensitive. Most are lower case, but lixiColor,
     * fullpriceColor and couldTradeUnit use camel case and must be matched exactly.
     */
    public static final String VERSION_KEY = "version";
    public static final String WTID_KEY = "wtid";
    public static final String QSID_KEY = "qsid";
    public static final String COUNT_KEY = "count";
    public static final String YYB_LIST_KEY = "yyblist";
    public static final String YYB_KEY = "yyb";
    public static final String YYB_NAME_KEY = "yybname";
    public static final String YYB_FUNC_KEY = "yybfunc";
    public static final String YYB_TYPE_KEY = "yybtype";
    public static final String ACCOUNT_LIST_KEY = "accountlist";
    public static final String ACCOUNT_KEY = "account";
    public static final String AREA_KEY = "area";
    public static final String QS_NAME_KEY = "qsname";
    public static final String PINYIN_KEY = "pinyin";
    /**
     * Same string as ACCOUNT_TYPE_KEY below, so either name gives identical keys.
     */
    public static final String ACCOUNT_TYPE_KEY_ALT = "accounttype";
    public static final String DTKL_TYPE_KEY = "dtkltype";
    public static final String GET_ZB_KEY = "getzb";
    public static final String ZZ_TYPE_KEY = "zztype";
    public static final String SELECT_ACCOUNT_NAME_KEY = "selectaccountname";
    public static final String SELECT_ACCOUNT_TYPE_KEY = "selectaccounttype";
    public static final String SELECT_ACCOUNT_NATURE_KEY = "selectaccountnaturetype";
    public static final String COMP_PWD_KEY = "compwd";
    public static final String SAVE_COMP_PWD_KEY = "savecompwd";
    /**
     * Same value as RouterUtils.KEY_STOCK_NAME, just as STOCK_CODE_KEY equals
     * RouterUtils.KEY_STOCK_CODE.
     */
    public static final String STOCK_NAME_KEY = "stockname";
    public static final String DIETING_KEY = "dieting";
    public static final String LIXI_KEY = "lixi";
    public static final String LIXI_COLOR_KEY = "lixiColor";
    public static final String ZHANGTING_KEY = "zhangting";
    public static final String FULL_PRICE_KEY = "fullprice";
    public static final String FULL_PRICE_COLOR_KEY = "fullpriceColor";
    public static final String COULD_BUY_KEY = "couldbuy";
    public static final String COULD_SALE_KEY = "couldsale";
    public static final String PRICE_KEY = "price";
    public static final String STOCK_CODE_KEY = "stockcode";
    public static final String ONE_HAND_VALUE_KEY = "onehandvalue";
    public static final String STOCK_NAME_CODE_KEY = "stocknamecode";
    public static final String QS_NAME_ACCOUNT_KEY = "qsnameaccount";
    public static final String TRADE_MONEY_KEY = "trademoney";
    public static final String ACCOUNT_TYPE_KEY = "accounttype";
    public static final String TRADE_UNIT_KEY = "tradeunit";
    public static final String COULD_TRADE_UNIT_KEY = "couldTradeUnit";
    /**
     * The digits 0 to 9 as named ints.
     */
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_FOUR = 4;
    public static final int VALUE_FIVE = 5;
    public static final int VALUE_SIX = 6;
    public static final int VALUE_SEVEN = 7;
    public static final int VALUE_EIGHT = 8;
    public static final int VALUE_NINE = 9;
    /**
     * 0x4E20 is 20000 ms, which is 20 seconds.
     */
    public static final long TIMEOUT_MILLIS = 0x4E20L;
    public static final String NEWLINE = "\n";
    public static final int FLAG_ZERO = 0;
    /**
     * 0x5265C00 is 86400000 ms, which equals 24 * 60 * 60 * 1000.
     */
    public static final long ONE_DAY_MILLIS = 0x5265C00L;
    public static final String DOT = ".";
    public static final int FLAG_ONE = 1;
    public static final String BUY_TEXT = "买";
    public static final String UNDERSCORE = "_";
    /**
     * 0x8F19 is 36633, matching the name. The other hex request ids work out the same way: 0x8F1A
     * = 36634, 0x8F2B = 36651, 0x8F21 = 36641 and 0x8F28 = 36648.
     */
    public static final int REQUEST_ID_36633 = 0x8F19;
    public static final String SELL_TEXT = "卖";
    public static final String AMPERSAND = "&";
    public static final int REQUEST_ID_36634 = 0x8F1A;
    public static final String APPLY_TEXT = "申";
    public static final String EQUALS = "=";
    public static final int REQUEST_ID_36651 = 0x8F2B;
    public static final String STRING_ONE = "1";
    public static final String STRING_ZERO = "0";
    /**
     * The prefixes ending in = let a value be appended directly, and AMPERSAND can join such
     * pairs.
     */
    public static final String REQCTRL_PREFIX = "reqctrl=";
    public static final String STRING_TWO = "2";
    public static final String COMMA = ",";
    public static final String ROWCOUNT_PREFIX = "rowcount=";
    public static final String STRING_THREE = "3";
    public static final String HASH = "#";
    public static final String ROLLPAGEID_PREFIX = "rollpageid=";
    public static final String STRING_FOUR = "4";
    public static final String DASH = "-";
    public static final String REQTYPE_PREFIX = "reqtype=";
    public static final int INT_ONE = 1;
    public static final String PIPE = "|";
    public static final int REQUEST_ID_2025 = 2025;
    public static final int INT_TWO = 2;
    /**
     * Same string as DASH.
     */
    public static final String DASH_ALT = "-";
    public static final int REQUEST_ID_4223 = 4223;
    public static final int REQUEST_ID_2103 = 2103;
    public static final String PLUS = "+";
    public static final int INT_ZERO_ALT = 0;
    public static final int REQUEST_ID_2102 = 2102;
    public static final String ELLIPSIS = "...";
    /**
     * 0x28 is 40.
     */
    public static final int MAX_LENGTH = 0x28;
    public static final int REQUEST_ID_2122 = 2122;
    public static final String COLON = ":";
    /**
     * 0x30000 sets bits 16 and 17, so ANDing a value with it keeps only those two bits.
     */
    public static final int FLAG_MASK = 0x30000;
    public static final int REQUEST_ID_2111 = 2111;
    public static final String ASTERISK = "*";
    public static final String HUGANGTONG_NAME = "hugangtong";
    public static final int REQUEST_ID_2217 = 2217;
    /**
     * A different character from COLON, so an equality check against one never matches the other.
     */
    public static final String FULLWIDTH_COLON = "：";
    public static final String SHENGANGTONG_NAME = "shengangtong";
    public static final int REQUEST_ID_2109 = 2109;
    public static final String CRLF = "\r\n";
    public static final String AUTO_ORDER_NAME = "AUTO_ORDER";
    public static final int REQUEST_ID_2167 = 2167;
    public static final String CR = "\r";
    public static final String FLASH_ORDER_NAME = "FLASH_ORDER";
    public static final int REQUEST_ID_2168 = 2168;
    public static final String SEMICOLON = ";";
    public static final String ORDER_NAME = "ORDER";
    public static final int REQUEST_ID_3019 = 3019;
    /**
     * Also a separate character from COMMA.
     */
    public static final String ENUM_COMMA = "、";
    public static final String MODEL_NAME = "MODEL";
    public static final int REQUEST_ID_2135 = 2135;
    public static final String DIGIT_EIGHT = "8";
    public static final String TODAY_WEITUO_NAME = "TODAY_WEITUO";
    /**
     * Equal to REQUEST_ID_2135, so a switch over request ids cannot use both as case labels.
     */
    public static final int REQUEST_ID_2135_ALT = 2135;
    public static final String DIGIT_NINE = "9";
    public static final int REQUEST_ID_36641 = 0x8F21;
    public static final int REQUEST_ID_2201 = 2201;
    public static final int INT_ONE_ALT = 1;
    /**
     * HAND_TEXT, ZHANG_TEXT and GU_TEXT are single characters, like BUY_TEXT, SELL_TEXT and
     * APPLY_TEXT above.
     */
    public static final String HAND_TEXT = "手";
    public static final int REQUEST_ID_2129 = 2129;
    public static final int INT_TWO_ALT = 2;
    public static final String ZHANG_TEXT = "张";
    public static final int REQUEST_ID_2128 = 2128;
    /**
     * 0x10 and 0x11 are 16 and 17.
     */
    public static final int INT_SIXTEEN = 0x10;
    public static final String GU_TEXT = "股";
    public static final int REQUEST_ID_2142 = 2142;
    public static final int INT_SEVENTEEN = 0x11;
    public static final int REQUEST_ID_3047 = 3047;
    /**
     * The interest modes run 0 to 2 and are interleaved with the request and function ids named
     * for interest.
     */
    public static final int INTEREST_MODE_NONE = 0;
    public static final int INTEREST_REQUEST_ID = 18;
    public static final int INTEREST_FUNC_ID = 1835;
    public static final int INTEREST_MODE_SIMPLE = 1;
    public static final String PAGELIST_PAGE_CODE_KEY = "pagelist_page_code";
    public static final int INTEREST_MODE_COMPOUND = 2;
    /**
     * The value is spelled framid, so lookups must use this exact string.
     */
    public static final String PAGELIST_PAGE_FRAME_ID_KEY = "pagelist_page_framid";
    /**
     * Buy and sell are 1 and 2. ORDER_KIND values run 3 to 9, and the _ALT twins repeat 3 to 6.
     */
    public static final int ORDER_SIDE_BUY = 1;
    public static final int ORDER_KIND_THREE = 3;
    public static final int ORDER_SIDE_SELL = 2;
    public static final int ORDER_KIND_FOUR = 4;
    public static final int ORDER_KIND_THREE_ALT = 3;
    public static final int ORDER_KIND_FIVE = 5;
    public static final int ORDER_KIND_FOUR_ALT = 4;
    public static final int ORDER_KIND_SIX = 6;
    public static final int ORDER_KIND_FIVE_ALT = 5;
    public static final int ORDER_KIND_SEVEN = 7;
    public static final int ORDER_KIND_SIX_ALT = 6;
    public static final int ORDER_KIND_EIGHT = 8;
    /**
     * Every other int constant in this class is non-negative, so -1 cannot collide with any of
     * them.
     */
    public static final int NO_RESULT = -1;
    public static final int ORDER_KIND_NINE = 9;
    public static final String ACCESS_TYPE_NAME = "ACCESS";
    /**
     * ACCESS_KIND values run 0 to 4 and are interleaved with the string names for apply-notice
     * items.
     */
    public static final int ACCESS_KIND_ZERO = 0;
    public static final String TYPE_NAME = "TYPE";
    public static final int ACCESS_KIND_ONE = 1;
    public static final String APPLY_NOTICE_INFO_NAME = "APPLY_NOTICE_INFO";
    public static final int ACCESS_KIND_TWO = 2;
    public static final String DIALOG_NAME = "DIALOG";
    public static final int ACCESS_KIND_THREE = 3;
    public static final String NOTIFICATION_NAME = "NOTIFICATION";
    public static final int ACCESS_KIND_FOUR = 4;
    public static final String APPLY_NOTICE_NAME = "APPLY_NOTICE";
    /**
     * The apply-notice request ids 36615, 36616, 36617, 36620 and 36621 are not contiguous; no
     * constant here holds 36618 or 36619.
     */
    public static final int APPLY_NOTICE_REQUEST_ID = 36615;
    /**
     * State codes run 0 to 2, and STATE_ONE_ALT and STATE_TWO_ALT repeat 1 and 2.
     */
    public static final int STATE_ONE = 1;
    public static final int APPLY_NOTICE_REQUEST_ID_ALT = 36616;
    public static final int STATE_TWO = 2;
    public static final int APPLY_NOTICE_REQUEST_ID_B = 36617;
    public static final int STATE_ZERO = 0;
    public static final int APPLY_NOTICE_REQUEST_ID_C = 36620;
    public static final int STATE_ONE_ALT = 1;
    public static final int APPLY_NOTICE_REQUEST_ID_D = 36621;
    public static final int STATE_TWO_ALT = 2;
    public static final int REQUEST_ID_2127 = 2127;
    /**
     * 0x64 is 100.
     */
    public static final int PERCENT_BASE = 0x64;
    public static final int REQUEST_ID_4001 = 4001;
    public static final String PERCENT_SIGN = "%";
    public static final int REQUEST_ID_2105 = 2105;
    /**
     * Placeholder text, distinct from EMPTY_STRING and SPACE_STRING.
     */
    public static final String EMPTY_PLACEHOLDER = "--";
    public static final int REQUEST_ID_2126 = 2126;
    public static final String EMPTY_STRING = "";
    public static final int REQUEST_ID_36648 = 0x8F28;
    public static final String SPACE_STRING = " ";
    public static final int REQUEST_ID_2930 = 2930;

    /**
     * SOURCE retention means the annotation is discarded at compilation and cannot be seen through
     * reflection at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceRetention {
    }
}
