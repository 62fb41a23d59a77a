package server.standin;

/**
 * The margin (rzrq) pages of a logged-in credit account, on the ledger and its Margin data.
 * PAGE_CAPITAL: the margin home's capital (RzrqCapitalNetWorkClient), one row of total assets,
 * net assets, total debt, maintenance guarantee ratio, available margin and available cash.
 * PAGE_HOLDINGS: the credit account's holdings (RZRQCommonChiCang), as the trade holdings table.
 * PAGE_DEBT_TODAY / PAGE_DEBT_NEXT: the contracts that can be force-repaid today / on the next
 * trading day (RzrqDebtQueryNew): those due by then.
 * PAGE_COLLATERAL (frame 2604): the collateral securities and their rates (RzrqDbpQuery; ctrl
 * 2102 a code, empty all). PAGE_RZ_TARGETS (3155) / PAGE_RQ_TARGETS (3162): the securities that
 * can be bought on financing / lent, with their margin ratios (RzrqJcBdq; ctrl 36676 a code).
 * PAGE_T0 / PAGE_T1 (frame 3131): the securities that can be booked for lending today / from the
 * next trading day, with the shares and the term in days (RzrqZrtYyjeBookableSecurities; ctrl
 * 2102 a code, empty all; a row hands code and term to the appointment 3121).
 */
public final class RzrqHandler implements Handler {

    public static final int FRAME_HOME = 2647;
    public static final int PAGE_CAPITAL = 1797;
    public static final int FRAME_HOLDINGS = 2835;
    public static final int PAGE_HOLDINGS = 2019;
    public static final int FRAME_QUERY = 2604;
    public static final int PAGE_DEBT_TODAY = 1975;
    public static final int PAGE_DEBT_NEXT = 1978;
    public static final int PAGE_COLLATERAL = 1991;
    public static final int FRAME_RZ_TARGETS = 3155;
    public static final int PAGE_RZ_TARGETS = 20388;
    public static final int FRAME_RQ_TARGETS = 3162;
    public static final int PAGE_RQ_TARGETS = 20389;
    public static final int FRAME_BOOKABLE = 3131;
    public static final int PAGE_T0 = 20720;
    public static final int PAGE_T1 = 20721;
    public static final int COL_BOOKABLE = 2169;    // 可约定数量
    public static final int COL_TERM = 3836;        // 合约期限 (days)

    public static final int ID_TOTAL = 2149;        // 总资产
    public static final int ID_NET = 2160;          // 净资产
    public static final int ID_DEBT = 2161;         // 总负债
    public static final int ID_RATIO = 2162;        // 维持担保比例
    public static final int ID_MARGIN = 2163;       // 可用保证金
    public static final int ID_AVAILABLE = 2116;    // 可用资金
    public static final int COL_CONTRACT = 2135;    // 合同编号
    public static final int COL_KIND = 2109;        // 类别 (融资/融券)
    public static final int COL_OPEN_DATE = 2139;   // 开仓日期
    public static final int COL_DUE_DATE = 2142;    // 到期日期
    public static final int COL_VOLUME = 2126;      // 数量
    public static final int COL_AMOUNT = 2131;      // 金额
    public static final int COL_OWED = 2143;        // 未还 (money or shares)

    public static final int COL_MARKET_NAME = 2108; // 交易市场
    public static final int COL_LAST = 2124;        // 现价
    public static final int COL_RATE = 2166;        // 折算率
    public static final int COL_MARGIN = 2164;      // 保证金比例
    public static final int COL_LENDABLE = 2168;    // 可融券数量
    public static final int CTRL_SEARCH = 36676;

    static final int[] DEBT_IDS = {COL_CONTRACT, COL_KIND, TradeFields.COL_CODE, TradeFields.COL_NAME,
            COL_OPEN_DATE, COL_DUE_DATE, COL_VOLUME, COL_AMOUNT, COL_OWED};
    static final String[] DEBT_HEADS = {"合同编号", "类别", "证券代码", "证券名称", "开仓日期", "到期日期", "数量",
            "金额", "未还"};

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        Ledger ledger = Ledger.of(session.market);
        Margin margin = Margin.of(ledger);
        switch (request.pageId) {
            case PAGE_CAPITAL:
                return capital(ledger, margin, a);
            case PAGE_HOLDINGS:
                ledger.matchOpen();
                return TradeQueryHandler.holdings(ledger, a).reply(request);
            case PAGE_COLLATERAL:
                return securities(ledger, margin, request.ctrl(TradeFields.CTRL_CODE), 0).reply(request);
            case PAGE_RZ_TARGETS:
                return securities(ledger, margin, request.ctrl(CTRL_SEARCH), 1).reply(request);
            case PAGE_RQ_TARGETS:
                return securities(ledger, margin, request.ctrl(CTRL_SEARCH), 2).reply(request);
            case PAGE_T0:
            case PAGE_T1:
                return bookable(ledger, margin, request.ctrl(TradeFields.CTRL_CODE), request.pageId == PAGE_T0).reply(request);
            case PAGE_DEBT_TODAY:
                return debts(ledger, margin, margin.dueBy(a, ledger.today())).reply(request);
            case PAGE_DEBT_NEXT:
                return debts(ledger, margin, margin.dueBy(a, margin.nextTradingDay(ledger.today()))).reply(request);
            default:
                return null;
        }
    }

    private static Reply capital(Ledger ledger, Margin margin, Ledger.Account a) {
        ledger.matchOpen();
        int[] ids = {ID_TOTAL, ID_NET, ID_DEBT, ID_RATIO, ID_MARGIN, ID_AVAILABLE};
        Table t = new Table(1, ids, null);
        double ratio = margin.guaranteeRatio(a);
        t.set(0, ID_TOTAL, Ledger.money(ledger.totalAssets(a)), 0);
        t.set(0, ID_NET, Ledger.money(margin.netAssets(a)), 0);
        t.set(0, ID_DEBT, Ledger.money(margin.totalDebt(a)), 0);
        t.set(0, ID_RATIO, ratio < 0 ? "--" : Ledger.money(ratio) + "%", 0);
        t.set(0, ID_MARGIN, Ledger.money(margin.availableMargin(a)), 0);
        t.set(0, ID_AVAILABLE, Ledger.money(a.available()), 0);
        return Reply.table(t);
    }

    static TradeTable debts(Ledger ledger, Margin margin, java.util.List<Margin.Debt> list) {
        TradeTable t = new TradeTable(DEBT_IDS, DEBT_HEADS);
        for (Margin.Debt d : list) {
            Stock s = ledger.market.find(d.code, d.market);
            t.row().set(COL_CONTRACT, d.contractNo)
                    .set(COL_KIND, d.isFinancing() ? "融资" : "融券")
                    .set(TradeFields.COL_CODE, d.code)
                    .set(TradeFields.COL_NAME, s == null ? d.code : s.name)
                    .set(COL_OPEN_DATE, d.date)
                    .set(COL_DUE_DATE, margin.dueDate(d))
                    .set(COL_VOLUME, String.valueOf(d.volume))
                    .set(COL_AMOUNT, Ledger.money(d.amount))
                    .set(COL_OWED, d.isFinancing() ? Ledger.money(margin.remaining(d))
                            : String.valueOf((long) margin.remaining(d)));
        }
        return t;
    }

    /** The margin securities (kind 0 collateral, 1 financing targets, 2 lending targets), by code. */
    static TradeTable securities(Ledger ledger, Margin margin, String code, int kind) {
        int[] ids = kind == 0 ? new int[] {TradeFields.COL_CODE, TradeFields.COL_NAME, COL_MARKET_NAME, COL_LAST, COL_RATE}
                : kind == 1 ? new int[] {TradeFields.COL_CODE, TradeFields.COL_NAME, COL_MARKET_NAME, COL_LAST, COL_MARGIN}
                : new int[] {TradeFields.COL_CODE, TradeFields.COL_NAME, COL_MARKET_NAME, COL_LAST, COL_MARGIN, COL_LENDABLE};
        String[] heads = kind == 0 ? new String[] {"证券代码", "证券名称", "交易市场", "现价", "折算率"}
                : kind == 1 ? new String[] {"证券代码", "证券名称", "交易市场", "现价", "融资保证金比例"}
                : new String[] {"证券代码", "证券名称", "交易市场", "现价", "融券保证金比例", "可融券数量"};
        TradeTable t = new TradeTable(ids, heads);
        for (Margin.Security sec : margin.securities) {
            if ((kind == 1 && !sec.rz) || (kind == 2 && !sec.rq)
                    || (code != null && !code.trim().isEmpty() && !sec.code.equals(code.trim()))) {
                continue;
            }
            Stock s = ledger.market.find(sec.code, sec.market);
            t.row().set(TradeFields.COL_CODE, sec.code)
                    .set(TradeFields.COL_NAME, s == null ? sec.code : s.name)
                    .set(COL_MARKET_NAME, "17".equals(sec.market) ? "上海A股" : "深圳A股")
                    .set(COL_LAST, s == null ? "--" : Ledger.price3(s.last()))
                    .set(COL_RATE, Ledger.money(sec.collateralRate))
                    .set(COL_MARGIN, Ledger.money(kind == 1 ? sec.rzMargin : sec.rqMargin))
                    .set(COL_LENDABLE, String.valueOf(sec.lendable));
        }
        return t;
    }

    /** The securities with shares to book today (t0) or from the next trading day. */
    static TradeTable bookable(Ledger ledger, Margin margin, String code, boolean t0) {
        TradeTable t = new TradeTable(new int[] {TradeFields.COL_CODE, TradeFields.COL_NAME, COL_MARKET_NAME,
                COL_BOOKABLE, COL_TERM}, new String[] {"证券代码", "证券名称", "交易市场", "可约定数量", "期限(天)"});
        for (Margin.Security sec : margin.securities) {
            long shares = t0 ? sec.t0 : sec.t1;
            if (shares <= 0 || (code != null && !code.trim().isEmpty() && !sec.code.equals(code.trim()))) {
                continue;
            }
            Stock s = ledger.market.find(sec.code, sec.market);
            t.row().set(TradeFields.COL_CODE, sec.code)
                    .set(TradeFields.COL_NAME, s == null ? sec.code : s.name)
                    .set(COL_MARKET_NAME, "17".equals(sec.market) ? "上海A股" : "深圳A股")
                    .set(COL_BOOKABLE, String.valueOf(shares))
                    .set(COL_TERM, String.valueOf(sec.term));
        }
        return t;
    }
}
