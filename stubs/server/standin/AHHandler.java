package server.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The AH list (page 21266, HangQingAHTable): every A share that has an H share (data/ah.csv),
 * with the columns the table reads (HangQingAHTable.IDS: the A share's name, last, change %, the
 * premium, then the H share's code, last, change %, name, market), sorted by the request's sortid
 * (2597 premium by default) and paged.
 */
public final class AHHandler implements Handler {

    public static final int[] IDS = {Fields.NAME, Fields.LAST, Fields.CHANGE_PCT_2, Fields.PREMIUM, Fields.H_CODE,
            Fields.H_LAST, Fields.H_CHANGE_PCT, Fields.CODE, Fields.H_NAME, Fields.MARKET, Fields.H_MARKET};

    @Override
    public Reply handle(Request request, Session session) {
        Market market = session.market;
        List<Stock> pairs = new ArrayList<Stock>();
        for (String aCode : market.ahPairs.keySet()) {
            Stock a = market.find(aCode, null);
            if (a != null && market.hShareOf(a) != null) {
                pairs.add(a);
            }
        }
        return new TableBuilder(market, pairs, IDS).sort(Fields.PREMIUM, 0).from(request).reply();
    }
}
