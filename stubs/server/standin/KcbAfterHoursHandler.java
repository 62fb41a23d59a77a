package server.standin;

/**
 * STAR board after-hours fixed-price orders (KcbTransaction 3237 buy, 3238 sell): they trade at the
 * day's close, the last price of the stand-in's day. The form sends the after-hours strategy
 * (36647) with its lookups and orders; here they go on as limit requests at the close: a buy priced
 * below the close or a sale above it is refused, any other order is placed at the close (and fills
 * at once). A lookup shows the close as the order price.
 */
public final class KcbAfterHoursHandler implements Handler {

    private final Handler next;

    public KcbAfterHoursHandler(Handler next) {
        this.next = next;
    }

    @Override
    public Reply handle(Request request, Session session) {
        request.ctrls.remove(TradeFields.CTRL_STRATEGY);
        String reqctrl = request.get("reqctrl");
        boolean buy = "4507".equals(reqctrl);
        if (buy || "4530".equals(reqctrl)) {
            Stock s = Ledger.of(session.market).stock(request.ctrl(TradeFields.CTRL_CODE), null);
            if (s != null) {
                double close = s.last();
                double price = Ledger.parseDouble(request.ctrl(TradeFields.CTRL_PRICE), close);
                if (buy ? price < close : price > close) {
                    return TradeOrderHandler.refuse("盘后固定价格" + (buy ? "买入价格不能低于" : "卖出价格不能高于")
                            + "收盘价" + TradeOrderHandler.price(s, close));
                }
                request.ctrls.put(TradeFields.CTRL_PRICE, TradeOrderHandler.price(s, close));
            }
        }
        return next.handle(request, session);
    }
}
