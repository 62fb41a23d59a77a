package server.standin;

/**
 * The ids of the trade side: the request pages the trade login and home send, and the ctrl and
 * column ids of their answers (the ones the app's trade pages read). Trade pages add theirs here.
 */
public final class TradeFields {

    /* ---- pages (under any frame) ---- */
    /** Branch list of the login page: table of BRANCH_* columns. */
    public static final int PAGE_BRANCHES = 1790;
    /** Login: "qsid= wtid= account= password= accounttype= accountnaturetype=" lines. */
    public static final int PAGE_LOGIN = 1791;
    /** Logout of the user's trade account. */
    public static final int PAGE_LOGOUT = 1792;
    /** Capital summary of the trade home: one row of the CAPITAL_* columns. */
    public static final int PAGE_CAPITAL = 1794;
    /** Accounts of the logged-in customer (WeituoYihutongUtil): 2112, 2908, 2113, 2111. */
    public static final int PAGE_ACCOUNTS = 20311;

    /* ---- branch list columns ---- */
    public static final int BRANCH_QSID = 2920;
    public static final int BRANCH_WTID = 2921;
    public static final int BRANCH_QSNAME = 2922;
    public static final int BRANCH_YYBNAME = 2923;
    /** Account types of the branch's login, "value:name|value:name". */
    public static final int BRANCH_TYPES = 2924;

    /* ---- login answer (ctrls) and account list columns ---- */
    public static final int ACCOUNT_NATURE = 2112;   // 账户类型: 0 ordinary, else credit
    public static final int ACCOUNT = 2908;          // 资金账号
    public static final int ACCOUNT_CURRENT = 2113;  // 1 for the account logged in
    public static final int CUSTOMER = 2111;         // 客户号
    public static final int CUSTOMER_NAME = 2115;    // 客户姓名
    public static final int SH_HOLDER = 2106;        // 上海股东账号
    public static final int SZ_HOLDER = 2107;        // 深圳股东账号
    /** Text id of a refused login; the content is "code|message" (code mmcw: wrong password). */
    public static final int TEXT_LOGIN_FAILED = 3024;
    /** Text id of a request that needs a logged-in trade account. */
    public static final int TEXT_NOT_LOGGED_IN = 3025;

    /* ---- capital (as HkUsTradeFirstPage reads 3003, 2147, 2116, 2125, 3726, 2172) ---- */
    public static final int CAPITAL_CURRENCY = 3003;       // 币种
    public static final int CAPITAL_PROFIT = 2147;         // 浮动盈亏
    public static final int CAPITAL_AVAILABLE = 2116;      // 可用资金
    public static final int CAPITAL_MARKET_VALUE = 2125;   // 股票市值
    public static final int CAPITAL_CASH = 3726;           // 资金余额
    public static final int CAPITAL_WITHDRAWABLE = 2172;   // 可取资金
    public static final int CAPITAL_TOTAL = 2149;          // 总资产
    public static final int CAPITAL_TODAY_PROFIT = 2150;   // 当日盈亏
    public static final int CAPITAL_FROZEN = 2151;         // 冻结资金

    private TradeFields() {
    }
}
