/*
 * Every request first needs a logged-in account. It is then routed by frame id to the deals,
 * investor or open-order table, and anything else is treated as a cancel. A cancel takes two steps
 * through the session's pending slot "neeq_cancel". The first request looks up the contract number
 * among the account's NEEQ orders, stores an open one and asks for confirmation. The confirm page
 * takes that slot back, marks the order cancelled, releases its frozen cash under the ledger lock
 * and bumps the market version. When no NEEQ order matches, the slot is cleared and the request
 * passes to the wrapped cancel handler.
 */
package server.standin;

import java.util.Locale;
import java.util.Map;

/**
 * NEEQ (股转) pages: the day's deal quotes (3309/21805), the account's investor type and the layers
 * it may trade (3295/21808), today's NEEQ orders that can be cancelled (3303/21790), and cancelling
 * one: the cancel page sends its cancel and confirm as the A-share cancel page does (2683/1809,
 * 2683/1819); a NEEQ contract number is cancelled here, any other goes on to the A-share handler
 * this one stands before.
 */
public final class NeeqHandler implements Handler {

    public static final int FRAME_DEALS = 3309;
    public static final int PAGE_DEALS = 21805;
    public static final int FRAME_INVESTOR = 3295;
    public static final int PAGE_INVESTOR = 21808;
    public static final int FRAME_CANCEL_LIST = 3303;
    public static final int PAGE_CANCEL_LIST = 21790;

    public static final int COL_LAYER = 36870;           // 分层
    public static final int COL_WAY = 36871;             // 转让方式
    public static final int COL_INVESTOR_TYPE = 36872;   // 投资者类型
    public static final int COL_LAYERS = 36873;          // 可交易分层

    public static final int[] DEAL_IDS = {TradeFields.COL_NAME, TradeFields.COL_CODE, TradeFields.COL_DEAL_PRICE,
            34313, TradeFields.COL_DEAL_VOLUME, TradeFields.COL_DEAL_AMOUNT, COL_WAY, COL_LAYER};
    public static final String[] DEAL_HEADS = {"证券名称", "证券代码", "成交价", "涨跌幅", "成交量", "成交金额", "转让方式", "分层"};
    public static final int[] INVESTOR_IDS = {TradeFields.CUSTOMER_NAME, TradeFields.ACCOUNT, TradeFields.COL_HOLDER,
            COL_INVESTOR_TYPE, COL_LAYERS};
    public static final String[] INVESTOR_HEADS = {"客户姓名", "资金账号", "股转账号", "投资者类型", "可交易分层"};

    /** The A-share cancel handler, for contract numbers that are no NEEQ order. */
    private final Handler cancels;

    public NeeqHandler() {
        this(null);
    }

    public NeeqHandler(Handler cancels) {
        this.cancels = cancels;
    }

    @Override
    public Reply handle(Request request, Session session) {
        Products products = Products.of(session.market);
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        if (request.frameId == FRAME_DEALS) {
            return deals(products).reply(request);
        }
        if (request.frameId == FRAME_INVESTOR) {
            return investor(products, a).reply(request);
        }
        if (request.frameId == FRAME_CANCEL_LIST) {
            return openOrders(products, a).reply(request);
        }
        if (request.pageId == TradeFields.PAGE_CANCEL_CONFIRM) {
            Object o = products.takePending(session.userId, "neeq_cancel");
            if (o instanceof Products.NeeqOrder) {
                Products.NeeqOrder order = (Products.NeeqOrder) o;
                if (!order.isOpen()) {
                    return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "撤单失败", "委托" + order.no + "已不能撤单");
                }
                order.cancelled = true;
                synchronized (products.ledger) {
                    a.frozen -= order.frozen;   // a buy's cash comes free again
                }
                session.market.touch();
                return Reply.text(3004, "撤单成功", "合同编号" + order.no + "已撤单");
            }
            return cancels.handle(request, session);
        }
        Products.NeeqOrder order = products.neeqOrder(a.account, request.ctrl(TradeFields.COL_CONTRACT));
        if (order == null) {
            products.takePending(session.userId, "neeq_cancel");
            return cancels.handle(request, session);
        }
        if (!order.isOpen()) {
            return TradeOrderHandler.refuse("委托" + order.no + "已不能撤单");
        }
        products.setPending(session.userId, "neeq_cancel", order);
        Map<String, String> s = products.neeq.get(order.code);
        String content = "证券代码：" + order.code
                + "\n证券名称：" + (s == null ? order.code : s.get("name"))
                + "\n操作：" + (order.buy ? "买入" : "卖出")
                + "\n委托价格：" + Ledger.money(order.price)
                + "\n委托数量：" + order.volume + "股，已成交" + order.filled + "股"
                + "\n合同编号：" + order.no
                + "\n\n您是否确认撤销该笔委托？";
        return Reply.text(3016, "撤单确认", content);
    }

    private static TradeTable deals(Products products) {
        TradeTable t = new TradeTable(DEAL_IDS, DEAL_HEADS);
        for (Map<String, String> s : products.neeq.values()) {
            quoteRow(t, s).set(TradeFields.COL_DEAL_VOLUME, s.get("volume"))
                    .set(TradeFields.COL_DEAL_AMOUNT, Ledger.money(Ledger.parseDouble(s.get("amount"), 0)));
        }
        return t;
    }

    /** A new row with a NEEQ security's quote: name, code, last price and change (coloured), way, layer. */
    static TradeTable quoteRow(TradeTable t, Map<String, String> s) {
        double last = Ledger.parseDouble(s.get("last"), 0);
        double prev = Ledger.parseDouble(s.get("prev_close"), 0);
        double change = prev > 0 ? (last - prev) / prev * 100 : 0;
        return t.row().set(TradeFields.COL_NAME, s.get("name"))
                .set(TradeFields.COL_CODE, s.get("code"))
                .set(TradeFields.COL_DEAL_PRICE, Ledger.money(last), Fields.color(change))
                .set(34313, String.format(Locale.US, "%.2f%%", change), Fields.color(change))
                .set(COL_WAY, s.get("way"))
                .set(COL_LAYER, s.get("layer"));
    }

    private static TradeTable investor(Products products, Ledger.Account a) {
        TradeTable t = new TradeTable(INVESTOR_IDS, INVESTOR_HEADS);
        Map<String, String> row = products.neeqAccounts.get(a.account);
        if (row != null) {
            t.row().set(TradeFields.CUSTOMER_NAME, a.name)
                    .set(TradeFields.ACCOUNT, a.account)
                    .set(TradeFields.COL_HOLDER, row.get("holder"))
                    .set(COL_INVESTOR_TYPE, row.get("type"))
                    .set(COL_LAYERS, row.get("layers").replace('|', '、'));
        }
        return t;
    }

    private static TradeTable openOrders(Products products, Ledger.Account a) {
        TradeTable t = new TradeTable(TradeQueryHandler.CANCEL_IDS, TradeQueryHandler.CANCEL_HEADS);
        for (Products.NeeqOrder o : products.neeqOrders) {
            if (!o.account.equals(a.account) || !o.isOpen()) {
                continue;
            }
            Map<String, String> s = products.neeq.get(o.code);
            t.row().set(TradeFields.COL_NAME, s == null ? o.code : s.get("name"))
                    .set(TradeFields.COL_OPERATION, o.buy ? "买入" : "卖出",
                            o.buy ? TradeQueryHandler.BUY_COLOR : TradeQueryHandler.SELL_COLOR)
                    .set(TradeFields.COL_ORDER_PRICE, Ledger.money(o.price))
                    .set(TradeFields.COL_ORDER_VOLUME, String.valueOf(o.volume))
                    .set(TradeFields.COL_DEAL_VOLUME, String.valueOf(o.filled))
                    .set(TradeFields.COL_STATUS, o.filled > 0 ? "部成" : "已报")
                    .set(TradeFields.COL_ORDER_TIME, o.time)
                    .set(TradeFields.COL_CONTRACT, o.no)
                    .set(TradeFields.COL_CODE, o.code)
                    .set(TradeFields.COL_CANCEL_FLAG, o.filled > 0 ? "3" : "1");
        }
        return t;
    }
}
