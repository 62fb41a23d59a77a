/*
 * Reads the market-order strategy settings into named tables once, lazily and under the instance
 * lock. It then answers for a market id and stock with the names to show and the codes to send, in
 * the order the settings list them. The names and codes lists of one market share an order, so the
 * same index links a name to its code. initShijiaMap also gives a registered listener one merged
 * name-to-code map of every table.
 */
package com.evtanix.android.weituo.kcb;

import android.content.res.Resources;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import unnamed.StockBoardChecker;
import unnamed.StockInfo;

/**
 * The market-order strategies (市价委托方式) an exchange accepts, by the trade market id the
 * order form receives in ctrl 36646: 1 Shenzhen A, 2 Shanghai A, 4 Shenzhen B, 5 Shanghai B.
 * STAR stocks have strategies of their own, and STAR and ChiNext stocks after-hours (盘后) ones.
 * Each strategy is a name to show and a code the order sends in ctrl 36647. The lists are settings: arrays shijia_* of "name:code" items.
 */
public class ShijiaManager {

    /** The strategy chosen when a stock is loaded. */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Market ids as they arrive from the order form; any other id has no market-order strategies.
     */
    public static final String MARKET_SZ_A = "1";
    public static final String MARKET_SH_A = "2";
    public static final String MARKET_SZ_B = "4";
    public static final String MARKET_SH_B = "5";

    public interface ShijiaDataListener {
        /** The strategies are known: name -> code of every market. */
        void notifyShijiaData(HashMap<String, String> map);
    }

    /**
     * One shared instance, so every form uses the same loaded tables and the same single listener.
     */
    private static final ShijiaManager INSTANCE = new ShijiaManager();

    // market key ("sh", "sz", "kcb") -> name -> code, in the order of the setting
    private final Map<String, LinkedHashMap<String, String>> shijiaMap = new HashMap<String, LinkedHashMap<String, String>>();
    /**
     * Only one listener at a time; registering replaces the earlier one.
     */
    private ShijiaDataListener listener;

    public static ShijiaManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(ShijiaDataListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    /** Reads the strategy settings once and tells the listener. */
    public synchronized void initShijiaMap() {
        // Loading happens only while the map is empty, so later calls reuse the tables and only
        // notify.
        if (shijiaMap.isEmpty()) {
            Resources res = HexinApplication.getHxApplication().getResources();
            shijiaMap.put("sh", parse(res.getStringArray(R.array.shijia_sh)));
            shijiaMap.put("sz", parse(res.getStringArray(R.array.shijia_sz)));
            shijiaMap.put("kcb", parse(res.getStringArray(R.array.shijia_kcb)));
            shijiaMap.put("kcb_ph", parse(res.getStringArray(R.array.shijia_kcb_ph)));
            shijiaMap.put("cyb_ph", parse(res.getStringArray(R.array.shijia_cyb_ph)));
        }
        // The listener is told on every call, including calls made on behalf of the getters, and
        // it runs while the lock is held.
        if (listener != null) {
            HashMap<String, String> all = new HashMap<String, String>();
            // Names are merged across all tables; if two tables share a name, the code kept
            // depends on HashMap iteration order, which is unspecified.
            for (LinkedHashMap<String, String> market : shijiaMap.values()) {
                all.putAll(market);
            }
            listener.notifyShijiaData(all);
        }
    }

    /** The names of the strategies of a market; null for a market without market orders. */
    public synchronized String[] getShijiaDecisionName(String marketId, StockInfo stockInfo) {
        LinkedHashMap<String, String> market = getMarket(marketId, stockInfo);
        // The names come out in setting order, and getShijiaDecisionCode's values follow the same
        // order.
        return market == null ? null : market.keySet().toArray(new String[0]);
    }

    /** The codes of the strategies of a market, in the order of the names; null as above. */
    public synchronized Vector<String> getShijiaDecisionCode(String marketId, StockInfo stockInfo) {
        LinkedHashMap<String, String> market = getMarket(marketId, stockInfo);
        // A new Vector each call, so callers may change it without touching the tables.
        return market == null ? null : new Vector<String>(market.values());
    }

    /** The after-hours (盘后) strategies of STAR (科创板) stocks: names, and codes in that order. */
    public synchronized String[] getKCBphDecisionName() {
        return names("kcb_ph");
    }

    public synchronized Vector<String> getKcbphDecisionCode() {
        return codes("kcb_ph");
    }

    /** The after-hours (盘后) strategies of ChiNext (创业板) stocks. */
    public synchronized String[] getCYBphDecisionName() {
        return names("cyb_ph");
    }

    public synchronized Vector<String> getCYBphDecisionCode() {
        return codes("cyb_ph");
    }

    private String[] names(String key) {
        // The getters load the tables on first use, so a caller does not have to call
        // initShijiaMap first.
        if (shijiaMap.isEmpty()) {
            initShijiaMap();
        }
        LinkedHashMap<String, String> market = shijiaMap.get(key);
        return market == null ? null : market.keySet().toArray(new String[0]);
    }

    private Vector<String> codes(String key) {
        if (shijiaMap.isEmpty()) {
            initShijiaMap();
        }
        LinkedHashMap<String, String> market = shijiaMap.get(key);
        return market == null ? null : new Vector<String>(market.values());
    }

    private LinkedHashMap<String, String> getMarket(String marketId, StockInfo stockInfo) {
        if (shijiaMap.isEmpty()) {
            initShijiaMap();
        }
        // Shanghai A and B share one table unless the stock is on the STAR board, in which case
        // the "kcb" table is used.
        if (MARKET_SH_A.equals(marketId) || MARKET_SH_B.equals(marketId)) {
            return shijiaMap.get(StockBoardChecker.isKcb(stockInfo) ? "kcb" : "sh");
        }
        // Shenzhen A and B use the "sz" table for every stock.
        if (MARKET_SZ_A.equals(marketId) || MARKET_SZ_B.equals(marketId)) {
            return shijiaMap.get("sz");
        }
        // Ids 3, 6 and any other value land here, and callers get null, which means no market
        // orders.
        return null;
    }

    private static LinkedHashMap<String, String> parse(String[] items) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        for (String item : items) {
            // The last colon splits the item, so "a:b:3" gives the name "a:b" and the code "3"; an
            // item with no colon or a leading colon is skipped.
            int colon = item.lastIndexOf(':');
            if (colon > 0) {
                // A repeated name keeps its first position but takes the later code, because
                // LinkedHashMap keeps insertion order when a key is put again.
                map.put(item.substring(0, colon), item.substring(colon + 1));
            }
        }
        return map;
    }
}
