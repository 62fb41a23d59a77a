package server.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock search (/stocksearch?w=keyword[&app=hongkong|usa]): the securities whose code or pinyin
 * starts with the keyword or whose name holds it, one a line as the search pages read them:
 * "code|name|pinyin|market". A-share stocks and the NEEQ ones the stand-in trades, or Hong Kong /
 * US ones for app=hongkong / usa;
 * at most MAX lines, in market order.
 */
public final class StockSearchRoute implements Route {

    public static final int MAX = 20;

    @Override
    public HttpReply handle(HttpCall call) {
        String keyword = call.param("w", "").trim();
        String app = call.param("app", "");
        String type = "hongkong".equals(app) ? "hk" : "usa".equals(app) ? "us" : "stock";
        List<Stock> stocks = new ArrayList<Stock>(call.market.ofType(type));
        if ("stock".equals(type)) {
            stocks.addAll(Products.of(call.market).neeqStocks);
        }
        StringBuilder lines = new StringBuilder();
        int count = 0;
        for (int i = 0; i < stocks.size() && count < MAX && !keyword.isEmpty(); i++) {
            Stock s = stocks.get(i);
            String pinyin = s.text("pinyin") == null ? "" : s.text("pinyin");
            if (s.code.toUpperCase().startsWith(keyword.toUpperCase())
                    || pinyin.toUpperCase().startsWith(keyword.toUpperCase()) || s.name.contains(keyword)) {
                lines.append(s.code).append('|').append(s.name).append('|').append(pinyin).append('|')
                        .append(s.market).append('\n');
                count++;
            }
        }
        return HttpReply.text(lines.toString());
    }
}
