package server.standin;

/**
 * STAR board after-hours fixed-price orders (KcbTransaction 3237 buy, 3238 sell, and the regular forms
 * 3235/3236 with their after-hours choice): they trade at the
 * day's close, the last price of the stand-in's day. The form sends the after-hours strategy
 * (36647) with its lookups and orders; here they go on as limit requests at the close: a buy priced
 * below the close or a sale above it is refused, any other order is placed at the close (and fills
 * at once). A lookup shows the close as the order price.
 */
public final class KcbAfterHoursHandler implements Handler {

    /** The after-hours strategy code (the app's settings shijia_kcb_ph, shijia_cyb_ph). */
    public static final String AFTER_HOURS = "p";

    private final Handler next;
    /** The regular forms (3235/3236): only what their after-hours choice sends goes at the close. */
    private final boolean onlyAfterHoursStrategy;

    public KcbAfterHoursHandler(Handler next) {
        this(next, false);
    }

    public KcbAfterHoursHandler(Handler next, boolean onlyAfterHoursStrategy) {
        this.next = next;
        this.onlyAfterHoursStrategy = onlyAfterHoursStrategy;
    }

    @Override
    public Reply handle(Request request, Session session) {
        if (onlyAfterHoursStrategy && !AFTER_HOURS.equals(request.ctrl(TradeFields.CTRL_STRATEGY))) {
            return next.handle(request, session);
        }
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
