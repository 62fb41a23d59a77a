package server.standin;

import java.util.Map;

/**
 * Credit IPO subscription of a logged-in credit account (RzrqXgsg, frame 3057) on today's issues
 * (ipo.csv) and the account's quota (Margin.ipoQuota). PAGE_LOOKUP with a subscription code (ctrl
 * 2102, reqctrl 4491) answers the name, the issue price (as price and both limits), what can be
 * subscribed (3016) and the issue's limit (36773); with a price (reqctrl 4492) what can be
 * subscribed of the issue looked up last. PAGE_ORDER (2102, 2127 price, 36615 volume) answers the
 * confirm text 3016; PAGE_CONFIRM makes the subscription (3004).
 */
public final class RzrqIpoHandler implements Handler {

    public static final int FRAME = 3057;
    public static final int PAGE_LOOKUP = 20452;
    public static final int PAGE_ORDER = 20453;
    public static final int PAGE_CONFIRM = 20454;
    public static final int CTRL_PRICE = 2127;
    public static final int CTRL_VOLUME = 36615;
    public static final int CTRL_UP = 36616;
    public static final int CTRL_DOWN = 36617;
    public static final int CTRL_AVAILABLE = 3016;
    public static final int CTRL_LIMIT = 36773;
    public static final int TEXT_CONFIRM = 3016;

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null || a.nature != 2) {
            return TradeLoginHandler.notLoggedIn();
        }
        Margin margin = Margin.of(Ledger.of(session.market));
        String key = session.userId + "/ipo";
        if (request.pageId == PAGE_CONFIRM) {
            Object[] p;
            synchronized (margin.pending) {
                p = (Object[]) margin.pending.remove(key);
            }
            if (p == null) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "没有待确认的申购");
            }
            @SuppressWarnings("unchecked")
            Map<String, String> ipo = (Map<String, String>) p[0];
            try {
                margin.subscribe(a, ipo, (Long) p[1]);
            } catch (Ledger.LedgerException e) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", e.getMessage());
            }
            return Reply.text(3004, "提示", "申购委托已提交：" + ipo.get("name") + " " + p[1] + "股");
        }
        Map<String, String> ipo;
        if ("4492".equals(request.get("reqctrl"))) {
            synchronized (margin.pending) {
                @SuppressWarnings("unchecked")
                Map<String, String> last = (Map<String, String>) margin.pending.get(key + "/code");
                ipo = last;
            }
            return ipo == null ? null
                    : Reply.ctrls().put(CTRL_AVAILABLE, "可申购\n" + margin.ipoSubscribable(a, ipo)).reply();
        }
        ipo = issue(session.market, request.ctrl(TradeFields.CTRL_CODE));
        if (ipo == null) {
            return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", "非今日新股申购代码");
        }
        String price = ipo.get("price");
        if (request.pageId == PAGE_LOOKUP) {
            synchronized (margin.pending) {
                margin.pending.put(key + "/code", ipo);
            }
            return Reply.ctrls()
                    .put(TradeFields.CTRL_NAME, "证券名称\n" + ipo.get("name"))
                    .put(CTRL_PRICE, "申购价格\n" + price)
                    .put(CTRL_UP, "涨停\n" + price)
                    .put(CTRL_DOWN, "跌停\n" + price)
                    .put(CTRL_AVAILABLE, "可申购\n" + margin.ipoSubscribable(a, ipo))
                    .put(CTRL_LIMIT, "申购上限\n" + ipo.get("limit"))
                    .reply();
        }
        long volume = Ledger.parseLong(request.ctrl(CTRL_VOLUME), 0);
        try {
            if (Math.abs(Ledger.parseDouble(request.ctrl(CTRL_PRICE), 0) - Double.parseDouble(price)) > 0.0005) {
                throw new Ledger.LedgerException("jgcw", "申购价格须为发行价" + price);
            }
            margin.checkSubscription(a, ipo, volume);
        } catch (Ledger.LedgerException e) {
            return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", e.getMessage());
        }
        synchronized (margin.pending) {
            margin.pending.put(key, new Object[] {ipo, volume});
        }
        return Reply.text(TEXT_CONFIRM, "新股申购确认", "信用账户：" + a.account + "\n申购代码：" + ipo.get("sgcode")
                + "\n证券名称：" + ipo.get("name") + "\n申购价格：" + price + "\n申购数量：" + volume + "股\n确认申购吗？");
    }

    /** Today's issue of a subscription code or a stock code, or null. */
    static Map<String, String> issue(Market market, String code) {
        Map<String, String> ipo = code == null ? null : Ipos.todayBySgcode(market, code);
        if (ipo == null && code != null) {
            for (Map<String, String> row : Ipos.today(market, "0")) {
                ipo = code.equals(row.get("code")) ? row : ipo;
            }
        }
        return ipo;
    }
}
