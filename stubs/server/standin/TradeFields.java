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
    /** Today's new stocks to subscribe (IPOremindManager): 2102 code, 2103 name, 2127 price. */
    public static final int PAGE_IPO_REMIND = 1795;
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
    public static final int ACCOUNT_NATURE = 2112;   // 账户类型: 0 ordinary, 3 HK, 4 US, else credit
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

    /* ---- stocks of trade answers ---- */
    public static final int STOCK_CODE = 2102;       // 证券代码
    public static final int STOCK_NAME = 2103;       // 证券名称
    public static final int IPO_PRICE = 2127;        // 申购价格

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

    /* ---- order form, cancel and query pages (trade2; the pages one frame asks for are registered
       under that frame only, so that the same page ids of other frames stay theirs) ---- */
    /** Buy page lookup (reqctrl 4491), quantity at a price (4492) and order (4507). */
    public static final int PAGE_BUY = 1804;
    /** Sale page lookup (reqctrl 4514) and order (4530). */
    public static final int PAGE_SELL = 1805;
    /** Confirm the waiting buy (frame 2617) or sale (frame 2618). */
    public static final int PAGE_BUY_CONFIRM = 1820;
    public static final int PAGE_SELL_CONFIRM = 1821;
    /** The sale page's pick list of holdings (frame 2605). */
    public static final int PAGE_SELL_HOLDINGS = 1808;
    /** Holdings table (the form's holdings list, the positions page). */
    public static final int PAGE_HOLDINGS = 1807;
    /** Today's open orders (the cancel table); cancel one (ctrl 2135), confirm the cancel. */
    public static final int PAGE_CANCEL_LIST = 1806;
    public static final int PAGE_CANCEL = 1809;
    public static final int PAGE_CANCEL_CONFIRM = 1819;
    /** Today's orders and deals; orders and deals of a range of days (ctrls 36633, 36634). */
    public static final int PAGE_TODAY_ORDERS = 1814;
    public static final int PAGE_TODAY_DEALS = 1815;
    public static final int PAGE_HISTORY_ORDERS = 1816;
    public static final int PAGE_HISTORY_DEALS = 1817;
    /** The capital as a table with column titles (the capital page). */
    public static final int PAGE_CAPITAL_TABLE = 1818;
    /** Today's winning lots of the account (winning.csv by zjzh; the winning-lot page 3854). */
    public static final int PAGE_WINNING_LOTS = 1798;
    /** Five-level order book of a stock (frame 2250): "stockcode= marketid=". */
    public static final int PAGE_WDMM = 1216;

    /** Text id of a refused order or cancel. */
    public static final int TEXT_TRADE_REFUSED = 3026;

    /* ---- ctrls of the order form ("caption\nvalue[\nunit]" in answers) ---- */
    public static final int CTRL_CODE = 2102;
    public static final int CTRL_NAME = 2103;
    public static final int CTRL_PRICE = 2127;
    public static final int CTRL_BUY_VOLUME = 36615;
    public static final int CTRL_SELL_VOLUME = 36621;
    /** 可买/可卖: the shares the account can buy or sell. */
    public static final int CTRL_COULD = 36614;
    public static final int CTRL_UP_LIMIT = 36616;
    public static final int CTRL_DOWN_LIMIT = 36617;
    /** Trade market: 1 Shenzhen A, 2 Shanghai A. */
    public static final int CTRL_TRADE_MARKET = 36646;
    /** The market-order strategy (present: a market order). */
    public static final int CTRL_STRATEGY = 36647;
    /** First and last day of a query, yyyyMMdd. */
    public static final int CTRL_START_DATE = 36633;
    public static final int CTRL_END_DATE = 36634;

    /* ---- columns of the holdings, order and deal tables ---- */
    public static final int COL_NAME = 2103;
    public static final int COL_CODE = 2102;
    public static final int COL_MARKET = 34338;          // 市场 id (not shown)
    public static final int COL_HOLDER = 2106;           // 股东账号
    public static final int COL_VOLUME = 2117;           // 股票余额
    public static final int COL_AVAILABLE = 2121;        // 可用余额
    public static final int COL_COST = 2122;             // 成本价
    public static final int COL_LAST = 2124;             // 现价
    public static final int COL_MARKET_VALUE = 2125;     // 市值
    public static final int COL_PROFIT = 2147;           // 浮动盈亏
    public static final int COL_PROFIT_PERCENT = 3616;   // 盈亏比例
    public static final int COL_CONTRACT = 2135;         // 合同编号
    public static final int COL_OPERATION = 2109;        // 操作 (买入/卖出)
    public static final int COL_ORDER_PRICE = 2127;      // 委托价格
    public static final int COL_ORDER_VOLUME = 2126;     // 委托数量
    public static final int COL_DEAL_VOLUME = 2128;      // 成交数量
    public static final int COL_DEAL_PRICE = 2129;       // 成交价格 / 成交均价
    public static final int COL_DEAL_AMOUNT = 2131;      // 成交金额
    public static final int COL_STATUS = 2105;           // 状态 (已报 部成 已成 已撤 部撤)
    public static final int COL_ORDER_DATE = 2139;       // 委托日期
    public static final int COL_ORDER_TIME = 2140;       // 委托时间
    public static final int COL_DEAL_DATE = 2141;        // 成交日期
    public static final int COL_DEAL_TIME = 2142;        // 成交时间
    public static final int COL_DEAL_NO = 2143;          // 成交编号
    /** 可撤: 1 the whole order, 3 the rest of a part-filled one, 0 none. */
    public static final int COL_CANCEL_FLAG = 4001;

    private TradeFields() {
    }
}
