package server.standin;

import java.util.Collections;

/**
 * The five-level order book of a stock (the order form's StockWDMMView, page 1216):
 * "stockcode=..\nmarketid=..", one row. The book stands around the last price: the best ask at
 * the last price and the others a price step (0.01) above each other, the best bid a step below
 * it; levels beyond the day's limits are empty. The volumes (lots of 100) come from the stock's
 * day volume, spread over the levels.
 */
public final class WdmmHandler implements Handler {

    public static final int[] BUY_PRICE_IDS = {5201, 5202, 5203, 5204, 5205};
    public static final int[] BUY_VOLUME_IDS = {5211, 5212, 5213, 5214, 5215};
    public static final int[] SELL_PRICE_IDS = {5221, 5222, 5223, 5224, 5225};
    public static final int[] SELL_VOLUME_IDS = {5231, 5232, 5233, 5234, 5235};
    public static final double STEP = 0.01;
    /** Share of the day's volume (in lots) the best level holds; the others hold more. */
    public static final double LEVEL_SHARE = 0.0005;
    public static final int[] LEVEL_WEIGHT = {3, 5, 4, 6, 7};

    @Override
    public Reply handle(Request request, Session session) {
        Ledger ledger = Ledger.of(session.market);
        Stock s = session.market.find(request.get("stockcode"), request.get("marketid"));
        int[] ids = new int[25];
        System.arraycopy(BUY_PRICE_IDS, 0, ids, 0, 5);
        System.arraycopy(BUY_VOLUME_IDS, 0, ids, 5, 5);
        System.arraycopy(SELL_PRICE_IDS, 0, ids, 10, 5);
        System.arraycopy(SELL_VOLUME_IDS, 0, ids, 15, 5);
        ids[20] = Fields.CODE;
        ids[21] = Fields.NAME;
        ids[22] = Fields.MARKET;
        ids[23] = Fields.LAST;
        ids[24] = Fields.PREV_CLOSE;
        if (s == null) {
            return Reply.table(new TableBuilder(session.market, Collections.<Stock>emptyList(), ids).build());
        }
        Table t = new TableBuilder(session.market, Collections.singletonList(s), ids).build();
        boolean aShare = "17".equals(s.market) || "33".equals(s.market);
        double up = aShare && "stock".equals(s.type) ? ledger.upLimit(s) : Double.MAX_VALUE;
        double down = aShare && "stock".equals(s.type) ? ledger.downLimit(s) : 0;
        double last = Math.round(s.last() * 100) / 100.0;
        double lots = Math.max(1, s.num("volume") / 100 * LEVEL_SHARE);
        for (int i = 0; i < 5; i++) {
            double ask = Math.round((last + STEP * i) * 100) / 100.0;
            double bid = Math.round((last - STEP * (i + 1)) * 100) / 100.0;
            long volume = Math.round(lots * LEVEL_WEIGHT[i]);
            setLevel(t, s, SELL_PRICE_IDS[i], SELL_VOLUME_IDS[i], ask, ask <= up + 1e-9, volume);
            setLevel(t, s, BUY_PRICE_IDS[i], BUY_VOLUME_IDS[i], bid, bid >= down - 1e-9 && bid > 0,
                    Math.round(lots * LEVEL_WEIGHT[4 - i]));
        }
        return Reply.table(t);
    }

    private static void setLevel(Table t, Stock s, int priceId, int volumeId, double price, boolean inLimits,
                                 long volume) {
        if (!inLimits) {
            t.set(0, priceId, "--", 0);
            t.set(0, volumeId, "--", 0);
            return;
        }
        Fields.Cell cell = Fields.price(s, price, price - s.prevClose());
        t.set(0, priceId, cell.text, cell.color);
        t.set(0, volumeId, String.valueOf(volume), 0);
    }
}
