package server.standin;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The issue calendar of new stocks and bonds (ipo.csv) and the winning lots (winning.csv) of a
 * server's data; "today" is the market's date (market.properties date), else the real day.
 */
public final class Ipos {

    private Ipos() {
    }

    public static String today(Market market) {
        String date = market.setting("date");
        return date != null ? date : new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static List<Map<String, String>> read(Market market, String file) {
        try {
            return Market.readCsv(new File(market.dir, file));
        } catch (IOException e) {
            throw new IllegalStateException(file + ": " + e.getMessage(), e);
        }
    }

    /** Today's issues of the type ("0" stocks, "1" bonds, null both). */
    public static List<Map<String, String>> today(Market market, String type) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String today = today(market);
        for (Map<String, String> row : read(market, "ipo.csv")) {
            if (today.equals(row.get("date")) && (type == null || type.equals(row.get("type")))) {
                list.add(row);
            }
        }
        return list;
    }

    /** Today's issue with this subscription code, or null. */
    public static Map<String, String> todayBySgcode(Market market, String sgcode) {
        for (Map<String, String> row : today(market, null)) {
            if (row.get("sgcode").equals(sgcode)) {
                return row;
            }
        }
        return null;
    }

    /** The exchange of a market id: 17 Shanghai, 33 Shenzhen. */
    public static String exchange(String market) {
        return "33".equals(market) ? "深圳证券交易所" : "上海证券交易所";
    }

    /** Today's winning lots of a quote user (key "userid") or trade account (key "zjzh"). */
    public static List<Map<String, String>> winningLots(Market market, String key, String value) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (value == null || value.isEmpty()) {
            return list;
        }
        String today = today(market);
        for (Map<String, String> row : read(market, "winning.csv")) {
            if (value.equals(row.get(key)) && today.equals(row.get("date"))) {
                list.add(row);
            }
        }
        return list;
    }
}
