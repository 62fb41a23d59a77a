package server.standin;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The order form of the buy and sale pages (Transaction) on the ledger:
 * <ul>
 * <li>lookup (PAGE_BUY reqctrl 4491, PAGE_SELL 4514; ctrl 2102 the code, "mkcode" its market in
 * hex): the stock's name, trade market, last price, limits and how many shares the account can
 * buy or sell, as ctrls "caption\nvalue[\nunit]";</li>
 * <li>quantity at a typed price (PAGE_BUY reqctrl 4492, ctrl 2127): how many shares the cash buys;</li>
 * <li>order (reqctrl 4507 buy: 2102, 2127 price, 36615 volume; 4530 sell: 36621 volume; 36647 the
 * market-order strategy): checks it and asks to confirm (text 3016); the order waits in the
 * session;</li>
 * <li>confirm (PAGE_BUY_CONFIRM, PAGE_SELL_CONFIRM): places the waiting order on the ledger, which
 * fills what the market reaches; the answer is the contract number (text 3004) or the refusal;</li>
 * <li>the holdings of the sale page's pick list (PAGE_SELL_HOLDINGS: name 2103, code 2102).</li>
 * </ul>
 */
public final class TradeOrderHandler implements Handler {

    /** An order waiting for the user's confirmation, and the stock of the last lookup. */
    static final class State {
        Stock stock;
        Stock orderStock;
        boolean buy;
        double price;
        long volume;
        boolean marketOrder;
        boolean waiting;
    }

    private static final Map<Session, State> STATES = new WeakHashMap<Session, State>();

    static State state(Session session) {
        State state = STATES.get(session);
        if (state == null) {
            state = new State();
            STATES.put(session, state);
        }
        return state;
    }

    @Override
    public Reply handle(Request request, Session session) {
        Ledger ledger = Ledger.of(session.market);
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        switch (request.pageId) {
            case TradeFields.PAGE_SELL_HOLDINGS:
                return sellHoldings(ledger, a);
            case TradeFields.PAGE_BUY_CONFIRM:
                return confirm(ledger, a, session, true);
            case TradeFields.PAGE_SELL_CONFIRM:
                return confirm(ledger, a, session, false);
            default:
                break;
        }
        boolean buy = request.pageId == TradeFields.PAGE_BUY;
        String reqctrl = request.get("reqctrl");
        if ("4507".equals(reqctrl) || "4530".equals(reqctrl)) {
            return order(ledger, a, request, session, "4507".equals(reqctrl));
        }
        if ("4492".equals(reqctrl)) {
            return quantity(ledger, a, request, session);
        }
        return lookup(ledger, a, request, session, buy);
    }

    private static Reply lookup(Ledger ledger, Ledger.Account a, Request request, Session session, boolean buy) {
        Stock s = ledger.stock(request.ctrl(TradeFields.CTRL_CODE), marketOf(request.get("mkcode")));
        if (s == null) {
            return refuse("证券代码不存在");
        }
        ledger.matchOpen();
        state(session).stock = s;
        boolean marketOrder = request.ctrl(TradeFields.CTRL_STRATEGY) != null;
        String could;
        if (buy) {
            double price = marketOrder ? ledger.upLimit(s) : s.last();
            could = "可买\n" + ledger.buyable(a, price, s.market) + "\n股";
        } else {
            Ledger.Position p = a.position(s.code, s.market);
            could = "可卖\n" + (p == null ? 0 : ledger.sellable(p)) + "\n股";
        }
        return Reply.ctrls()
                .put(TradeFields.CTRL_NAME, "证券名称\n" + s.name)
                .put(TradeFields.CTRL_TRADE_MARKET, "交易市场\n" + ("17".equals(s.market) ? "2" : "1"))
                .put(TradeFields.CTRL_COULD, could)
                .put(TradeFields.CTRL_PRICE, "委托价格\n" + price(s, s.last()))
                .put(TradeFields.CTRL_UP_LIMIT, "涨停价\n" + price(s, ledger.upLimit(s)))
                .put(TradeFields.CTRL_DOWN_LIMIT, "跌停价\n" + price(s, ledger.downLimit(s)))
                .reply();
    }

    private static Reply quantity(Ledger ledger, Ledger.Account a, Request request, Session session) {
        Stock s = state(session).stock;
        if (s == null) {
            return null;
        }
        double price = Ledger.parseDouble(request.ctrl(TradeFields.CTRL_PRICE), 0);
        if (request.ctrl(TradeFields.CTRL_STRATEGY) != null) {
            price = ledger.upLimit(s);
        }
        return Reply.ctrls().put(TradeFields.CTRL_COULD, "可买\n" + ledger.buyable(a, price, s.market) + "\n股").reply();
    }

    private static Reply order(Ledger ledger, Ledger.Account a, Request request, Session session, boolean buy) {
        String code = request.ctrl(TradeFields.CTRL_CODE);
        State state = state(session);
        Stock s = state.stock != null && state.stock.code.equals(code) ? state.stock : ledger.stock(code, null);
        if (s == null) {
            return refuse("证券代码" + (code == null ? "" : code) + "不存在");
        }
        long volume = Ledger.parseLong(request.ctrl(buy ? TradeFields.CTRL_BUY_VOLUME : TradeFields.CTRL_SELL_VOLUME), 0);
        if (volume <= 0) {
            return refuse("委托数量必须大于0");
        }
        boolean marketOrder = request.ctrl(TradeFields.CTRL_STRATEGY) != null;
        double price = Ledger.parseDouble(request.ctrl(TradeFields.CTRL_PRICE), 0);
        if (!marketOrder && price <= 0) {
            return refuse("委托价格必须大于0");
        }
        state.orderStock = s;
        state.buy = buy;
        state.price = price;
        state.volume = volume;
        state.marketOrder = marketOrder;
        state.waiting = true;
        String content = "股东账号：" + a.holder(s.market)
                + "\n证券代码：" + s.code
                + "\n证券名称：" + s.name
                + "\n价格：" + (marketOrder ? "市价" : price(s, price))
                + "\n数量：" + volume + "股"
                + "\n\n您是否确认以上" + (buy ? "买入" : "卖出") + "委托？";
        return Reply.text(3016, buy ? "买入确认" : "卖出确认", content);
    }

    private static Reply confirm(Ledger ledger, Ledger.Account a, Session session, boolean buy) {
        State state = state(session);
        if (!state.waiting || state.buy != buy || state.orderStock == null) {
            return refuse("没有待确认的" + (buy ? "买入" : "卖出") + "委托");
        }
        state.waiting = false;
        Stock s = state.orderStock;
        try {
            Ledger.Order o = ledger.place(a, s.code, s.market, buy ? Ledger.BUY : Ledger.SELL,
                    state.marketOrder ? 0 : state.price, state.volume, state.marketOrder);
            String content = "您的" + (buy ? "买入" : "卖出") + "委托已提交，合同编号：" + o.orderNo;
            if (o.filled > 0) {
                content += String.format(Locale.US, "\n已成交%d股，成交均价%s", o.filled, Ledger.money(o.filledPrice));
            }
            if (Ledger.CANCELLED.equals(o.status)) {
                content += "\n未成交部分已撤销";
            }
            return Reply.text(3004, "委托成功", content);
        } catch (Ledger.LedgerException e) {
            return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "委托失败", e.getMessage());
        }
    }

    private static Reply sellHoldings(Ledger ledger, Ledger.Account a) {
        int[] ids = {TradeFields.COL_NAME, TradeFields.COL_CODE, TradeFields.COL_AVAILABLE, TradeFields.COL_MARKET};
        Table t = new Table(a.positions.size(), ids, new String[]{"证券名称", "证券代码", "可用余额", "市场"});
        for (int i = 0; i < a.positions.size(); i++) {
            Ledger.Position p = a.positions.get(i);
            Stock s = ledger.market.find(p.code, p.market);
            t.set(i, TradeFields.COL_NAME, s == null ? p.code : s.name, 0);
            t.set(i, TradeFields.COL_CODE, p.code, 0);
            t.set(i, TradeFields.COL_AVAILABLE, String.valueOf(ledger.sellable(p)), 0);
            t.set(i, TradeFields.COL_MARKET, p.market, 0);
        }
        return Reply.table(t);
    }

    static Reply refuse(String message) {
        return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "提示", message);
    }

    /** The market id of "mkcode" (hex: 11 is 17, 21 is 33), or null. */
    static String marketOf(String mkcode) {
        if (mkcode == null || mkcode.isEmpty()) {
            return null;
        }
        try {
            return String.valueOf(Integer.parseInt(mkcode.trim(), 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String price(Stock s, double value) {
        return String.format(Locale.US, "%." + Fields.decimals(s) + "f", value);
    }
}
