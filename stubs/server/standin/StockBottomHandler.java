package server.standin;

import java.util.Collections;

/**
 * The day's figures under the stock page (page 1269, StockBottom): for "stockcode=...", one row
 * with high, low, open, volume, turnover and volume ratio (StockBottom.IDS) besides code and name.
 * An unknown code gets an empty table.
 */
public final class StockBottomHandler implements Handler {

    public static final int[] IDS = {Fields.HIGH, Fields.LOW, Fields.OPEN, Fields.VOLUME, Fields.TURNOVER,
            Fields.VOLUME_RATIO, Fields.CODE, Fields.NAME, Fields.MARKET};

    @Override
    public Reply handle(Request request, Session session) {
        Stock stock = session.market.find(request.get("stockcode"), request.get("marketid"));
        return new TableBuilder(session.market, stock == null ? Collections.<Stock>emptyList()
                : Collections.singletonList(stock), IDS).reply();
    }
}
