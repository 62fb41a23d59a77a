package server.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's changes to the user's self-selected list (page 1263, SelfListSyncManager and
 * MiddlewareProxy.addSelfcode/deleteSelfcode): "reqtype=" list, add (stockcode, marketid: the
 * stock goes to the top), delete (stockcode, marketid), order (stockcode "A|B|", marketid "a|b|":
 * the named stocks first, the others after them in their order). The answer is always the whole
 * list (code, name, market id) in the user's order. A change moves the market, so the subscribed
 * self-selected table (page 1264) is sent again.
 */
public final class SelfStockListHandler implements Handler {

    public static final int[] IDS = {Fields.CODE, Fields.NAME, Fields.MARKET};

    @Override
    public Reply handle(Request request, Session session) {
        Market market = session.market;
        List<Stock> list = market.selfCodes;
        String type = request.get("reqtype");
        String code = request.get("stockcode");
        String marketId = request.get("marketid");
        if ("add".equals(type)) {
            Stock stock = market.find(code, marketId);
            if (stock != null && indexOf(list, stock.code, stock.market) < 0) {
                list.add(0, stock);
                market.touch();
            }
        } else if ("delete".equals(type)) {
            int index = indexOf(list, code, marketId);
            if (index >= 0) {
                list.remove(index);
                market.touch();
            }
        } else if ("order".equals(type) && code != null) {
            String[] codes = code.split("\\|", -1);
            String[] markets = marketId == null ? new String[0] : marketId.split("\\|", -1);
            List<Stock> rest = new ArrayList<Stock>(list);
            List<Stock> ordered = new ArrayList<Stock>();
            for (int i = 0; i < codes.length; i++) {
                int index = indexOf(rest, codes[i], i < markets.length ? markets[i] : null);
                if (index >= 0) {
                    ordered.add(rest.remove(index));
                }
            }
            ordered.addAll(rest);
            if (!ordered.equals(list)) {
                list.clear();
                list.addAll(ordered);
                market.touch();
            }
        }
        return new TableBuilder(market, list, IDS).reply();
    }

    /** Position of the stock with this code (and market, when given) in the list, or -1. */
    private static int indexOf(List<Stock> list, String code, String marketId) {
        if (code == null || code.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            Stock stock = list.get(i);
            if (stock.code.equals(code) && (marketId == null || marketId.isEmpty() || stock.market.equals(marketId))) {
                return i;
            }
        }
        return -1;
    }
}
