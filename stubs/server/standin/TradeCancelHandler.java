package server.standin;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Cancelling an order (the cancel table, CheDanNetworkClient): PAGE_CANCEL names the order
 * (ctrl 2135 contract number) and is answered with it to confirm (text 3016); the order waits in
 * the session until PAGE_CANCEL_CONFIRM cancels it on the ledger (text 3004, or the refusal when
 * it has filled or was cancelled meanwhile).
 */
public final class TradeCancelHandler implements Handler {

    private static final Map<Session, String> WAITING = new WeakHashMap<Session, String>();

    @Override
    public Reply handle(Request request, Session session) {
        Ledger ledger = Ledger.of(session.market);
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        ledger.matchOpen();
        if (request.pageId == TradeFields.PAGE_CANCEL_CONFIRM) {
            String orderNo = WAITING.remove(session);
            if (orderNo == null) {
                return TradeOrderHandler.refuse("没有待确认的撤单");
            }
            try {
                Ledger.Order o = ledger.cancel(a, orderNo);
                String content = "合同编号" + o.orderNo + "已撤单";
                if (o.filled > 0) {
                    content += "，已成交" + o.filled + "股，撤销" + (o.volume - o.filled) + "股";
                }
                return Reply.text(3004, "撤单成功", content);
            } catch (Ledger.LedgerException e) {
                return Reply.text(TradeFields.TEXT_TRADE_REFUSED, "撤单失败", e.getMessage());
            }
        }
        String orderNo = request.ctrl(TradeFields.COL_CONTRACT);
        Ledger.Order o = orderNo == null ? null : a.order(orderNo);
        if (o == null) {
            return TradeOrderHandler.refuse("委托" + (orderNo == null ? "" : orderNo) + "不存在");
        }
        if (!o.isOpen()) {
            return TradeOrderHandler.refuse("委托" + orderNo + o.statusText() + "，不能撤单");
        }
        WAITING.put(session, orderNo);
        Stock s = ledger.market.find(o.code, o.market);
        String content = "证券代码：" + o.code
                + "\n证券名称：" + (s == null ? o.code : s.name)
                + "\n操作：" + (o.isBuy() ? "买入" : "卖出")
                + "\n委托价格：" + (o.marketOrder ? "市价" : Ledger.money(o.price))
                + "\n委托数量：" + o.volume + "股，已成交" + o.filled + "股"
                + "\n合同编号：" + o.orderNo
                + "\n\n您是否确认撤销该笔委托？";
        return Reply.text(3016, "撤单确认", content);
    }
}
