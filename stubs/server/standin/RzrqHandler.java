package server.standin;

/**
 * The margin (rzrq) pages of a logged-in credit account, on the ledger and its Margin data.
 * PAGE_CAPITAL: the margin home's capital (RzrqCapitalNetWorkClient), one row of total assets,
 * net assets, total debt, maintenance guarantee ratio, available margin and available cash.
 * PAGE_HOLDINGS: the credit account's holdings (RZRQCommonChiCang), as the trade holdings table.
 * PAGE_DEBT_TODAY / PAGE_DEBT_NEXT: the contracts that can be force-repaid today / on the next
 * trading day (RzrqDebtQueryNew): those due by then.
 */
public final class RzrqHandler implements Handler {

    public static final int FRAME_HOME = 2647;
    public static final int PAGE_CAPITAL = 1797;
    public static final int FRAME_HOLDINGS = 2835;
    public static final int PAGE_HOLDINGS = 2019;
    public static final int FRAME_QUERY = 2604;
    public static final int PAGE_DEBT_TODAY = 1975;
    public static final int PAGE_DEBT_NEXT = 1978;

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
}
