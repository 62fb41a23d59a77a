package server.standin;

/**
 * The margin cancel page (RZRQCheDanTable, frame 2845) of a logged-in credit account. PAGE_LIST:
 * today's orders, with 4001 1 (the whole order can be cancelled), 3 (the rest of a part-filled
 * one), 4 (cancelled) or 0 (filled); PAGE_CANCEL names an order (2135) and PAGE_CONFIRM (frame
 * 2849) cancels it, as the ordinary cancel does (TradeCancelHandler: text 3016, then 3004).
 */
public final class RzrqCheDanHandler implements Handler {

    public static final int FRAME = 2845;
    public static final int FRAME_CONFIRM = 2849;
    public static final int PAGE_LIST = 2015;
    public static final int PAGE_CANCEL = 2012;
    public static final int PAGE_CONFIRM = 2013;

    private final TradeCancelHandler cancel = new TradeCancelHandler();

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null || a.nature != 2) {
            return TradeLoginHandler.notLoggedIn();
        }
        Ledger ledger = Ledger.of(session.market);
        if (request.pageId == PAGE_CANCEL || request.pageId == PAGE_CONFIRM) {
            int page = request.pageId == PAGE_CANCEL ? TradeFields.PAGE_CANCEL : TradeFields.PAGE_CANCEL_CONFIRM;
            return cancel.handle(new Request(request.frameId, page, request.instanceId, request.text, request.flags),
                    session);
        }
        ledger.matchOpen();
        TradeTable t = new TradeTable(TradeQueryHandler.CANCEL_IDS, TradeQueryHandler.CANCEL_HEADS);
        for (Ledger.Order o : ledger.todayOrders(a)) {
            Stock s = ledger.market.find(o.code, o.market);
            t.row().set(TradeFields.COL_NAME, s == null ? o.code : s.name)
                    .set(TradeFields.COL_OPERATION, o.isBuy() ? "买入" : "卖出",
                            o.isBuy() ? TradeQueryHandler.BUY_COLOR : TradeQueryHandler.SELL_COLOR)
                    .set(TradeFields.COL_ORDER_PRICE, o.marketOrder ? "市价" : Ledger.money(o.price))
                    .set(TradeFields.COL_ORDER_VOLUME, String.valueOf(o.volume))
                    .set(TradeFields.COL_DEAL_VOLUME, String.valueOf(o.filled))
                    .set(TradeFields.COL_STATUS, o.statusText())
                    .set(TradeFields.COL_ORDER_TIME, o.time)
                    .set(TradeFields.COL_CONTRACT, o.orderNo)
                    .set(TradeFields.COL_CODE, o.code)
                    .set(TradeFields.COL_CANCEL_FLAG, o.isOpen() ? (o.filled > 0 ? "3" : "1")
                            : Ledger.CANCELLED.equals(o.status) ? "4" : "0")
                    .set(TradeFields.COL_MARKET, o.market);
        }
        return t.reply(request);
    }
}
