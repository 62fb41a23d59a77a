package server.standin;

/**
 * The margin (rzrq) pages of a logged-in credit account, on the ledger and its Margin data.
 * PAGE_CAPITAL: the margin home's capital (RzrqCapitalNetWorkClient), one row of total assets,
 * net assets, total debt, maintenance guarantee ratio, available margin and available cash.
 */
public final class RzrqHandler implements Handler {

    public static final int FRAME_HOME = 2647;
    public static final int PAGE_CAPITAL = 1797;

    public static final int ID_TOTAL = 2149;        // 总资产
    public static final int ID_NET = 2160;          // 净资产
    public static final int ID_DEBT = 2161;         // 总负债
    public static final int ID_RATIO = 2162;        // 维持担保比例
    public static final int ID_MARGIN = 2163;       // 可用保证金
    public static final int ID_AVAILABLE = 2116;    // 可用资金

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
}
