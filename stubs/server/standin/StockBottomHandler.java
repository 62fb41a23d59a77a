package server.standin;

import java.util.Collections;

/**
 * The day's figures under the stock page (page 1269, StockBottom): for "stockcode=...", one row
 * with high, low, open, volume, turnover and volume ratio (StockBottom.IDS) besides code and name.
 * StockBottom draws each figure in the colour it is sent with, so figures without a rise or fall
 * colour are sent in the plain text colour. An unknown code gets an empty table.
 */
public final class StockBottomHandler implements Handler {

    public static final int[] IDS = {Fields.HIGH, Fields.LOW, Fields.OPEN, Fields.VOLUME, Fields.TURNOVER,
            Fields.VOLUME_RATIO, Fields.CODE, Fields.NAME, Fields.MARKET};
    /** The plain text colour of the page. */
    public static final int PLAIN = 0xFF323232;

    @Override
    public Reply handle(Request request, Session session) {
        Stock stock = session.market.find(request.get("stockcode"), request.get("marketid"));
        Table table = new TableBuilder(session.market, stock == null ? Collections.<Stock>emptyList()
                : Collections.singletonList(stock), IDS).build();
        for (int[] colors : table.colors.values()) {
            for (int i = 0; i < colors.length; i++) {
                if (colors[i] == 0) {
                    colors[i] = PLAIN;
                }
            }
        }
        return Reply.table(table);
    }
}
