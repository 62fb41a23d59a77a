package server.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Index lists: page 1265 (HangQingGuZhiTable, "classifyId=0" the Shanghai and Shenzhen indexes,
 * "classifyId=1" the other indexes: Hong Kong, US and global) and page 1206 (the US page's header,
 * the other indexes). Sorted and paged as the request says; unsorted they keep the order of the
 * data.
 */
public final class IndexHandler implements Handler {

    public static final int[] IDS = {Fields.NAME, Fields.LAST, Fields.CHANGE_PCT, Fields.CHANGE, Fields.VOLUME_RATIO,
            Fields.AMPLITUDE, Fields.AMOUNT, Fields.VOLUME, Fields.CODE, Fields.MARKET};

    @Override
    public Reply handle(Request request, Session session) {
        Market market = session.market;
        return new TableBuilder(market, indexes(market, request.getInt("classifyId", 0)), IDS).from(request).reply();
    }

    /** classify 0: the indexes of markets 16 and 32; any other: the other indexes and the global ones. */
    public static List<Stock> indexes(Market market, int classify) {
        List<Stock> list = new ArrayList<Stock>();
        for (Stock stock : market.stocks) {
            boolean domestic = "16".equals(stock.market) || "32".equals(stock.market);
            if (classify == 0 ? "index".equals(stock.type) && domestic
                    : ("index".equals(stock.type) && !domestic) || "global".equals(stock.type)) {
                list.add(stock);
            }
        }
        return list;
    }
}
