package com.evtanix.android.service;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.SelfStockInfo;

/**
 * Puts the self-stock list into a new order, e.g. after a stock was moved to the top or the
 * bottom.
 */
public class SelfListSyncManager {

    private static SelfListSyncManager sInstance;

    public static synchronized SelfListSyncManager getInstance() {
        if (sInstance == null) {
            sInstance = new SelfListSyncManager();
        }
        return sInstance;
    }

    /**
     * Applies an order given as codes and markets, two '|' lists joined by a comma, e.g.
     * "B|A|C|,b|a|c|", to the self-stock list. Entries of the list that the order does not name
     * keep their relative order after the named ones. A text without the comma is ignored.
     */
    public void syncToServer(String order) {
        if (TextUtils.isEmpty(order)) {
            return;
        }
        int comma = order.indexOf(',');
        if (comma < 0) {
            return;
        }
        String[] codes = order.substring(0, comma).split("\\|", -1);
        String[] markets = order.substring(comma + 1).split("\\|", -1);

        Vector<SelfStockInfo> list = MiddlewareProxy.getSelfStockInfoList();
        if (list == null) {
            return;
        }
        synchronized (list) {
            List<SelfStockInfo> rest = new ArrayList<SelfStockInfo>(list);
            List<SelfStockInfo> ordered = new ArrayList<SelfStockInfo>(list.size());
            for (int i = 0; i < codes.length; i++) {
                String code = codes[i];
                if (TextUtils.isEmpty(code)) {
                    continue;
                }
                String market = i < markets.length ? markets[i] : "";
                SelfStockInfo found = find(rest, code, market);
                if (found != null) {
                    rest.remove(found);
                    ordered.add(found);
                }
            }
            ordered.addAll(rest);
            list.clear();
            list.addAll(ordered);
        }
    }

    /** The first entry with this code and market; an empty market on either side matches any. */
    private static SelfStockInfo find(List<SelfStockInfo> list, String code, String market) {
        for (SelfStockInfo info : list) {
            if (info == null || !TextUtils.equals(code, info.getStockCode())) {
                continue;
            }
            String infoMarket = info.getMarketId();
            if (TextUtils.isEmpty(market) || TextUtils.isEmpty(infoMarket)
                    || TextUtils.equals(market, infoMarket)) {
                return info;
            }
        }
        return null;
    }
}
