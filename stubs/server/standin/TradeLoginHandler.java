package server.standin;

import java.util.List;


/**
 * Trade login and the account's own data on the ledger (Ledger.of(market)), by page:
 * PAGE_BRANCHES the broker branches; PAGE_LOGIN logs the session's user in with account and
 * password (a refusal is text TEXT_LOGIN_FAILED "code|message"; success the account's ctrls);
 * PAGE_LOGOUT; PAGE_ACCOUNTS the accounts of the logged-in customer for the account switcher;
 * PAGE_CAPITAL the capital summary of the trade home. See TradeFields for the ids.
 */
public final class TradeLoginHandler implements Handler {

    public static final int[] BRANCH_IDS = {TradeFields.BRANCH_QSID, TradeFields.BRANCH_WTID,
            TradeFields.BRANCH_QSNAME, TradeFields.BRANCH_YYBNAME, TradeFields.BRANCH_TYPES};
    public static final int[] ACCOUNT_IDS = {TradeFields.ACCOUNT_NATURE, TradeFields.ACCOUNT,
            TradeFields.ACCOUNT_CURRENT, TradeFields.CUSTOMER};
    public static final int[] CAPITAL_IDS = {TradeFields.CAPITAL_CURRENCY, TradeFields.CAPITAL_PROFIT,
            TradeFields.CAPITAL_AVAILABLE, TradeFields.CAPITAL_MARKET_VALUE, TradeFields.CAPITAL_CASH,
            TradeFields.CAPITAL_WITHDRAWABLE, TradeFields.CAPITAL_TOTAL, TradeFields.CAPITAL_TODAY_PROFIT,
            TradeFields.CAPITAL_FROZEN};

    @Override
    public Reply handle(Request request, Session session) {
        Ledger ledger = Ledger.of(session.market);
        switch (request.pageId) {
            case TradeFields.PAGE_BRANCHES:
                return branches(ledger);
            case TradeFields.PAGE_LOGIN:
                return login(ledger, request, session);
            case TradeFields.PAGE_LOGOUT:
                ledger.logout(session.userId);
                return Reply.text(3004, "提示", "已退出交易账号");
            case TradeFields.PAGE_ACCOUNTS:
                return accounts(ledger, session);
            case TradeFields.PAGE_CAPITAL:
                return capital(ledger, session);
            case TradeFields.PAGE_IPO_REMIND:
                return ipoToday(ledger);
            default:
                return null;
        }
    }

    /** The logged-in account of the session's user, or null (answer with notLoggedIn()). */
    public static Ledger.Account account(Session session) {
        return Ledger.of(session.market).loggedIn(session.userId);
    }

    /** The answer to a trade request made without a logged-in account. */
    public static Reply notLoggedIn() {
        return Reply.text(TradeFields.TEXT_NOT_LOGGED_IN, "提示", "请先登录交易账号");
    }

    private static Reply branches(Ledger ledger) {
        List<Ledger.Branch> list = ledger.branches;
        Table t = new Table(list.size(), BRANCH_IDS, null);
        for (int i = 0; i < list.size(); i++) {
            Ledger.Branch b = list.get(i);
            t.set(i, TradeFields.BRANCH_QSID, b.qsid, 0);
            t.set(i, TradeFields.BRANCH_WTID, b.wtid, 0);
            t.set(i, TradeFields.BRANCH_QSNAME, b.qsname, 0);
            t.set(i, TradeFields.BRANCH_YYBNAME, b.yybname, 0);
            t.set(i, TradeFields.BRANCH_TYPES, b.types, 0);
        }
        return Reply.table(t);
    }

    private static Reply login(Ledger ledger, Request request, Session session) {
        try {
            Ledger.Account a = ledger.login(session.userId, request.get("qsid"), request.get("wtid"),
                    request.get("account"), request.get("password"), request.get("accounttype"),
                    schemeValue(request.get("yht"), "yhtzjzh"));
            return Reply.ctrls()
                    .put(TradeFields.ACCOUNT, a.account)
                    .put(TradeFields.CUSTOMER, a.customer)
                    .put(TradeFields.CUSTOMER_NAME, a.name)
                    .put(TradeFields.ACCOUNT_NATURE, natureText(a))
                    .put(TradeFields.SH_HOLDER, a.shHolder)
                    .put(TradeFields.SZ_HOLDER, a.szHolder)
                    .reply();
        } catch (Ledger.LedgerException e) {
            return Reply.text(TradeFields.TEXT_LOGIN_FAILED, "登录失败", e.code + "|" + e.getMessage());
        }
    }

    /** The account's nature as the app reads it: "0" ordinary, "1" credit, "3" Hong Kong, "4" US. */
    static String natureText(Ledger.Account a) {
        return a.nature == 1 ? "0" : a.nature >= 3 ? String.valueOf(a.nature) : "1";
    }

    /** A value of the one-account scheme "|yhtzjzh*A1|yhtkhdm*C1|" by its key, or null. */
    static String schemeValue(String scheme, String key) {
        if (scheme == null) {
            return null;
        }
        for (String part : scheme.split("\\|")) {
            int star = part.indexOf('*');
            if (star > 0 && part.substring(0, star).equals(key)) {
                return part.substring(star + 1);
            }
        }
        return null;
    }

    private static Reply accounts(Ledger ledger, Session session) {
        Ledger.Account current = ledger.loggedIn(session.userId);
        if (current == null) {
            return notLoggedIn();
        }
        List<Ledger.Account> list = ledger.accountsOfCustomer(current);
        Table t = new Table(list.size(), ACCOUNT_IDS, null);
        for (int i = 0; i < list.size(); i++) {
            Ledger.Account a = list.get(i);
            t.set(i, TradeFields.ACCOUNT_NATURE, natureText(a), 0);
            t.set(i, TradeFields.ACCOUNT, a.account, 0);
            t.set(i, TradeFields.ACCOUNT_CURRENT, a == current ? "1" : "0", 0);
            t.set(i, TradeFields.CUSTOMER, a.customer, 0);
        }
        return Reply.table(t);
    }

    /** Today's new stocks: the market's securities whose column ipo_date is the trading day. */
    private static Reply ipoToday(Ledger ledger) {
        List<Stock> list = new java.util.ArrayList<Stock>();
        for (Stock s : ledger.market.stocks) {
            if (ledger.today().equals(s.columns.get("ipo_date"))) {
                list.add(s);
            }
        }
        int[] ids = {TradeFields.STOCK_CODE, TradeFields.STOCK_NAME, TradeFields.IPO_PRICE};
        Table t = new Table(list.size(), ids, null);
        for (int i = 0; i < list.size(); i++) {
            Stock s = list.get(i);
            t.set(i, TradeFields.STOCK_CODE, s.code, 0);
            t.set(i, TradeFields.STOCK_NAME, s.name, 0);
            t.set(i, TradeFields.IPO_PRICE, s.columns.get("ipo_price"), 0);
        }
        return Reply.table(t);
    }

    private static Reply capital(Ledger ledger, Session session) {
        Ledger.Account a = ledger.loggedIn(session.userId);
        if (a == null) {
            return notLoggedIn();
        }
        ledger.matchOpen();
        return capital(ledger, a, "人民币");
    }

    /** The capital summary of an account, one row of CAPITAL_IDS, its cash in the currency named. */
    static Reply capital(Ledger ledger, Ledger.Account a, String currency) {
        Table t = new Table(1, CAPITAL_IDS, null);
        t.set(0, TradeFields.CAPITAL_CURRENCY, currency, 0);
        t.set(0, TradeFields.CAPITAL_PROFIT, Ledger.money(ledger.profit(a)), 0);
        t.set(0, TradeFields.CAPITAL_AVAILABLE, Ledger.money(a.available()), 0);
        t.set(0, TradeFields.CAPITAL_MARKET_VALUE, Ledger.money(ledger.marketValue(a)), 0);
        t.set(0, TradeFields.CAPITAL_CASH, Ledger.money(a.cash), 0);
        t.set(0, TradeFields.CAPITAL_WITHDRAWABLE, Ledger.money(a.available()), 0);
        t.set(0, TradeFields.CAPITAL_TOTAL, Ledger.money(ledger.totalAssets(a)), 0);
        t.set(0, TradeFields.CAPITAL_TODAY_PROFIT, Ledger.money(ledger.todayProfit(a)), 0);
        t.set(0, TradeFields.CAPITAL_FROZEN, Ledger.money(a.frozen), 0);
        return Reply.table(t);
    }
}
