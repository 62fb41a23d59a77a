package server.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The stock search (frame 8001, page 8002): "match_stock=KEY\nstartlimit=S\nendlimit=E[\ncodelen=N]"
 * lists the securities whose code contains the key, whose pinyin initials start with it or whose
 * name contains it: exact code first, then code prefix, pinyin prefix, code inside, name inside;
 * within each rank Shanghai, then Shenzhen, then the rest, by code. codelen=N keeps codes of at
 * most N characters (the Hong Kong search). The NEEQ securities the stand-in trades are listed
 * too (Products.neeqStocks). Rows S..E-1; columns 34065 row number, 4 code,
 * 55 name, 34064 pinyin, 2 market, as the search lists read them.
 */
public final class StockSearchHandler implements Handler {

    public static final int[] IDS = {Fields.ROW_NO, Fields.CODE, Fields.NAME, Fields.PINYIN, Fields.MARKET_2};

    @Override
    public Reply handle(Request request, Session session) {
        String key = request.get("match_stock");
        List<Stock> found = new ArrayList<Stock>();
        if (key != null && !key.isEmpty()) {
            found = match(session.market, key, request.getInt("codelen", -1));
        }
        int start = Math.max(0, request.getInt("startlimit", 0));
        int end = request.getInt("endlimit", 20);
        TableBuilder builder = new TableBuilder(session.market, found, IDS).page(start, Math.max(0, end - start));
        Table table = builder.build();
        for (int r = 0; r < table.rows; r++) {
            table.set(r, Fields.ROW_NO, String.valueOf(start + r + 1), 0);
        }
        return Reply.table(table);
    }

    public static List<Stock> match(Market market, String key, int codeLen) {
        String upper = key.trim().toUpperCase(Locale.ROOT);
        List<List<Stock>> ranks = new ArrayList<List<Stock>>();
        for (int i = 0; i < 5; i++) {
            ranks.add(new ArrayList<Stock>());
        }
        List<Stock> all = new ArrayList<Stock>(market.stocks);
        all.addAll(Products.of(market).neeqStocks);
        for (Stock stock : all) {
            if (codeLen > 0 && stock.code.length() > codeLen) {
                continue;
            }
            String code = stock.code.toUpperCase(Locale.ROOT);
            String pinyin = stock.text("pinyin") == null ? "" : stock.text("pinyin").toUpperCase(Locale.ROOT);
            String name = stock.name == null ? "" : stock.name;
            int rank;
            if (code.equals(upper)) {
                rank = 0;
            } else if (code.startsWith(upper)) {
                rank = 1;
            } else if (pinyin.startsWith(upper)) {
                rank = 2;
            } else if (code.contains(upper)) {
                rank = 3;
            } else if (name.contains(key.trim())) {
                rank = 4;
            } else {
                continue;
            }
            ranks.get(rank).add(stock);
        }
        List<Stock> result = new ArrayList<Stock>();
        for (List<Stock> rank : ranks) {
            rank.sort((a, b) -> {
                int c = marketOrder(b) - marketOrder(a);
                return c != 0 ? c : a.code.compareTo(b.code);
            });
            result.addAll(rank);
        }
        return result;
    }

    private static int marketOrder(Stock stock) {
        return "17".equals(stock.market) ? 2 : "33".equals(stock.market) ? 1 : 0;
    }
}
