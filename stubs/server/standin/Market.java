package server.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The small market the stand-in keeps, read from its data folder (stubs/server/data):
 * <ul>
 * <li>stocks.csv: every security (A shares, indexes, sectors, Hong Kong, US, global indexes,
 * funds) with the numbers of the day; columns are read by their name in the head line, so
 * columns can be added;</li>
 * <li>sectors.csv: sector code, kind and member codes ("|"-separated);</li>
 * <li>ah.csv: A-share code and H-share code of each AH pair;</li>
 * <li>selfcode.csv: the user's self-selected stocks (code, market) the server starts with;</li>
 * <li>market.properties: exchange rates, date and time of the data.</li>
 * </ul>
 * Lines starting with '#' are comments.
 */
public final class Market {

    public final File dir;
    public final List<Stock> stocks = new ArrayList<Stock>();
    public final Map<String, Stock> byKey = new LinkedHashMap<String, Stock>();
    public final Map<String, List<String>> sectorMembers = new LinkedHashMap<String, List<String>>();
    public final Map<String, String> sectorKinds = new LinkedHashMap<String, String>();
    /** A-share code to H-share code. */
    public final Map<String, String> ahPairs = new LinkedHashMap<String, String>();
    public final List<Stock> selfCodes = new ArrayList<Stock>();
    public final Properties settings = new Properties();
    /** Counts changes of the market; subscribed answers are sent again when it moves. */
    public volatile int version;

    public Market(File dir) throws IOException {
        this.dir = dir;
        for (Map<String, String> row : readCsv(new File(dir, "stocks.csv"))) {
            Stock stock = new Stock(row);
            stocks.add(stock);
            byKey.put(stock.key(), stock);
        }
        for (Map<String, String> row : readCsv(new File(dir, "sectors.csv"))) {
            List<String> members = new ArrayList<String>();
            for (String code : row.getOrDefault("members", "").split("\\|")) {
                if (!code.trim().isEmpty()) {
                    members.add(code.trim());
                }
            }
            sectorMembers.put(row.get("code"), members);
            sectorKinds.put(row.get("code"), row.get("kind"));
        }
        for (Map<String, String> row : readCsv(new File(dir, "ah.csv"))) {
            ahPairs.put(row.get("a_code"), row.get("h_code"));
        }
        for (Map<String, String> row : readCsv(new File(dir, "selfcode.csv"))) {
            Stock stock = find(row.get("code"), row.get("market"));
            if (stock != null) {
                selfCodes.add(stock);
            }
        }
        File props = new File(dir, "market.properties");
        if (props.isFile()) {
            try (Reader in = new InputStreamReader(new FileInputStream(props), StandardCharsets.UTF_8)) {
                settings.load(in);
            }
        }
    }

    /** The stock with this code (and market when given), or null. */
    public Stock find(String code, String market) {
        if (code == null) {
            return null;
        }
        if (market != null && !market.isEmpty()) {
            Stock stock = byKey.get(code + "_" + market);
            if (stock != null) {
                return stock;
            }
        }
        for (Stock stock : stocks) {
            if (stock.code.equals(code)) {
                return stock;
            }
        }
        return null;
    }

    /** Every stock of a type (stock, index, sector, hk, us, global, fund), in file order. */
    public List<Stock> ofType(String type) {
        List<Stock> list = new ArrayList<Stock>();
        for (Stock stock : stocks) {
            if (type.equals(stock.type)) {
                list.add(stock);
            }
        }
        return list;
    }

    /** Every stock of a market id, in file order. */
    public List<Stock> ofMarket(String market) {
        List<Stock> list = new ArrayList<Stock>();
        for (Stock stock : stocks) {
            if (market.equals(stock.market)) {
                list.add(stock);
            }
        }
        return list;
    }

    /** The member stocks of a sector. */
    public List<Stock> members(String sectorCode) {
        List<Stock> list = new ArrayList<Stock>();
        for (String code : sectorMembers.getOrDefault(sectorCode, Collections.<String>emptyList())) {
            Stock stock = find(code, null);
            if (stock != null) {
                list.add(stock);
            }
        }
        return list;
    }

    /** The H share paired with an A share, or null. */
    public Stock hShareOf(Stock aShare) {
        String hCode = ahPairs.get(aShare.code);
        return hCode == null ? null : find(hCode, null);
    }

    public double setting(String key, double def) {
        String value = settings.getProperty(key);
        try {
            return value == null ? def : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String setting(String key) {
        return settings.getProperty(key);
    }

    /** Records a change, so subscribed answers go out again. */
    public void touch() {
        version++;
    }

    /** Reads a CSV file with a head line; a missing file gives no rows. */
    public static List<Map<String, String>> readCsv(File file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        if (!file.isFile()) {
            return rows;
        }
        String[] head = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split(",", -1);
            if (head == null) {
                head = cells;
                for (int i = 0; i < head.length; i++) {
                    head[i] = head[i].trim();
                }
                continue;
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < head.length; i++) {
                row.put(head[i], i < cells.length ? cells[i].trim() : "");
            }
            rows.add(row);
        }
        return rows;
    }
}
