package server.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock lists of the Hong Kong connect and US pages, one group request "type=T\nindex=I" each:
 * <ul>
 * <li>page 1353, type 6 (MeiGuPage): group 1 the Chinese US-listed stocks (members of sector
 * 886002), 2 the tech giants (886001), 3 the NASDAQ stocks (market 185), 4 and 5 every US stock
 * by change, rise first and fall first;</li>
 * <li>page 1354, type 7 (HGTPage): the Shanghai A shares in the northbound connect;</li>
 * <li>page 1355, type 8 (GangGuTongPinnedTable): group 0 the Hong Kong stocks in the Shanghai
 * southbound connect, group 1 those in the Shenzhen one.</li>
 * </ul>
 * Lists without an order of their own come with the ones that rose most first.
 */
public final class StockGroupHandler implements Handler {

    public static final int PAGE_US = 1353;
    public static final int PAGE_HGT = 1354;
    public static final int PAGE_GGT = 1355;

    public static final int[] IDS = {Fields.NAME, Fields.CODE, Fields.MARKET, Fields.LAST, Fields.CHANGE_PCT,
            Fields.CHANGE};

    @Override
    public Reply handle(Request request, Session session) {
        Market market = session.market;
        int index = request.getInt("index", -1);
        List<Stock> rows = null;
        int order = 0;
        if (request.pageId == PAGE_US) {
            switch (index) {
                case 1:
                    rows = market.members("886002");
                    break;
                case 2:
                    rows = market.members("886001");
                    break;
                case 3:
                    rows = market.ofMarket("185");
                    break;
                case 4:
                    rows = market.ofType("us");
                    break;
                case 5:
                    rows = market.ofType("us");
                    order = 1;
                    break;
                default:
                    break;
            }
        } else if (request.pageId == PAGE_HGT && index == 0) {
            rows = connect(market.ofMarket("17"), "north");
        } else if (request.pageId == PAGE_GGT && (index == 0 || index == 1)) {
            rows = connect(market.ofType("hk"), index == 0 ? "sh" : "sz");
        }
        if (rows == null) {
            return null;
        }
        return new TableBuilder(market, rows, IDS).sort(Fields.CHANGE_PCT, order).from(request).reply();
    }

    /** The stocks whose connect column names the scheme ("north", "sh", "sz"). */
    public static List<Stock> connect(List<Stock> stocks, String scheme) {
        List<Stock> list = new ArrayList<Stock>();
        for (Stock stock : stocks) {
            String connect = stock.text("connect");
            if (connect != null) {
                for (String part : connect.split("\\|")) {
                    if (scheme.equals(part.trim())) {
                        list.add(stock);
                        break;
                    }
                }
            }
        }
        return list;
    }
}
