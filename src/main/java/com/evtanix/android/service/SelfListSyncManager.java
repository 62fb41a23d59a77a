/*
 * Requests go out through MiddlewareProxy.request with newline-separated key=value bodies, tagged
 * with this manager's instance id unless a client id is given; replies to this manager come to
 * receive. Both receive and syncToServer rewrite the shared Vector while holding its own lock, so
 * readers never see a half-filled list. syncToServer reorders locally before sending, so the
 * screen does not wait for the reply. The component request and the auth callback both just call
 * requestSync.
 */
package com.evtanix.android.service;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.AuthProcessListener;
import unnamed.ComponentLifecycle;
import unnamed.SelfStockInfo;
import unnamed.StuffBaseStruct;

/**
 * Keeps the self-stock list in step with the server's copy of it. The list itself stays in
 * MiddlewareProxy. Every change made here or through MiddlewareProxy.addSelfcode/deleteSelfcode
 * is sent to the server (page SELF_STOCK_PAGE_ID, "reqtype=..."); the server answers with its
 * whole list (data ids 4 code, 55 name, 34338 market id), which then replaces the local one, and
 * the listeners hear syncSelfStockSuccess. requestSync asks for the list alone; it runs each time
 * the quote session is authenticated.
 */
public class SelfListSyncManager implements ComponentLifecycle, AuthProcessListener {

    public static final int SELF_STOCK_FRAME_ID = 2201;
    /** Page of the self-stock list requests. */
    public static final int SELF_STOCK_PAGE_ID = 1263;
    public static final String REQ_LIST = "list";
    public static final String REQ_ADD = "add";
    public static final String REQ_DELETE = "delete";
    public static final String REQ_ORDER = "order";

    private static SelfListSyncManager sInstance;

    public static synchronized SelfListSyncManager getInstance() {
        if (sInstance == null) {
            sInstance = new SelfListSyncManager();
        }
        return sInstance;
    }

    /** Asks the server for the self-stock list. */
    public void requestSync() {
        MiddlewareProxy.request(SELF_STOCK_FRAME_ID, SELF_STOCK_PAGE_ID, HexinUtils.getInstanceid(this),
                "reqtype=" + REQ_LIST);
    }

    /**
     * Tells the server that a stock was added or deleted (type REQ_ADD or REQ_DELETE). The reply
     * goes to instanceId when it is a client's id (above 0), else to this manager.
     */
    public void sendSelfStockEdit(int frameId, int instanceId, String type, String stockCode, String market) {
        // A non-positive instanceId, such as 0 or -1, routes the reply to receive here.
        int id = instanceId > 0 ? instanceId : HexinUtils.getInstanceid(this);
        // A null market is sent as an empty marketid line. For example, an add of 600000 gives
        // "reqtype=add\nstockcode=600000\nmarketid=".
        MiddlewareProxy.request(frameId, SELF_STOCK_PAGE_ID, id, "reqtype=" + type + "\nstockcode=" + stockCode
                + "\nmarketid=" + (market == null ? "" : market));
    }

    /**
     * Applies an order given as codes and markets, two '|' lists joined by a comma, e.g.
     * "B|A|C|,b|a|c|", to the self-stock list and sends it to the server. Entries of the list that
     * the order does not name keep their relative order after the named ones. A text without the
     * comma is ignored.
     */
    public void syncToServer(String order) {
        if (TextUtils.isEmpty(order)) {
            return;
        }
        int comma = order.indexOf(',');
        if (comma < 0) {
            return;
        }
        // The -1 limit keeps trailing empty pieces, so "B|A|C|" yields B, A, C and an empty code,
        // which the loop skips. Codes and markets stay aligned by index.
        String[] codes = order.substring(0, comma).split("\\|", -1);
        String[] markets = order.substring(comma + 1).split("\\|", -1);

        Vector<SelfStockInfo> list = MiddlewareProxy.getSelfStockInfoList();
        if (list == null) {
            return;
        }
        // Locking the Vector itself matches receive, so a reply that arrives mid-reorder cannot
        // interleave its clear and add with this one.
        synchronized (list) {
            // rest starts as the whole list and loses each match, so an entry named twice is
            // placed once and unnamed entries remain for the tail.
            List<SelfStockInfo> rest = new ArrayList<SelfStockInfo>(list);
            List<SelfStockInfo> ordered = new ArrayList<SelfStockInfo>(list.size());
            for (int i = 0; i < codes.length; i++) {
                String code = codes[i];
                if (TextUtils.isEmpty(code)) {
                    continue;
                }
                // A market list shorter than the code list gives "", which find treats as matching
                // any market.
                String market = i < markets.length ? markets[i] : "";
                SelfStockInfo found = find(rest, code, market);
                if (found != null) {
                    rest.remove(found);
                    ordered.add(found);
                }
            }
            // For the list A, B, C, D and the order "C|A|,x|y|", the result is C, A, B, D,
            // provided the markets match.
            ordered.addAll(rest);
            list.clear();
            list.addAll(ordered);
        }
        // The raw code and market halves are sent unchanged, including codes that matched nothing
        // locally.
        MiddlewareProxy.request(SELF_STOCK_FRAME_ID, SELF_STOCK_PAGE_ID, HexinUtils.getInstanceid(this),
                "reqtype=" + REQ_ORDER + "\nstockcode=" + order.substring(0, comma) + "\nmarketid="
                        + order.substring(comma + 1));
    }

    /** The first entry with this code and market; an empty market on either side matches any. */
    private static SelfStockInfo find(List<SelfStockInfo> list, String code, String market) {
        for (SelfStockInfo info : list) {
            if (info == null || !TextUtils.equals(code, info.getStockCode())) {
                continue;
            }
            String infoMarket = info.getMarketId();
            // Code 600000 with market 17 matches an entry with market 17 or with no market, but
            // not one with market 33.
            if (TextUtils.isEmpty(market) || TextUtils.isEmpty(infoMarket)
                    || TextUtils.equals(market, infoMarket)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void request() {
        requestSync();
    }

    @Override
    public void onAuthSuccess(boolean isChangePassport) {
        requestSync();
    }

    /** The server's list replaces the local one, in the server's order. */
    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        if (!(stuffBaseStruct instanceof StuffTableStruct)) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) stuffBaseStruct;
        String[] codes = table.getData(4);
        String[] names = table.getData(55);
        String[] markets = table.getData(34338);
        // Rows are capped by both the row count and the length of the code column, so a short
        // column is never indexed past its end. A missing code column yields an empty list, which
        // still clears the local one.
        int rows = codes == null ? 0 : Math.min(table.getRow(), codes.length);
        List<SelfStockInfo> stocks = new ArrayList<SelfStockInfo>(rows);
        for (int i = 0; i < rows; i++) {
            // Rows with an empty code are dropped. A missing name or market for a row becomes
            // null.
            if (TextUtils.isEmpty(codes[i])) {
                continue;
            }
            String name = names != null && i < names.length ? names[i] : null;
            String market = markets != null && i < markets.length ? markets[i] : null;
            stocks.add(new SelfStockInfo(codes[i], name, null, market, null));
        }
        Vector<SelfStockInfo> list = MiddlewareProxy.getSelfStockInfoList();
        // The new list is built outside the lock, so the Vector is held only for the clear and the
        // add.
        synchronized (list) {
            list.clear();
            list.addAll(stocks);
        }
        MiddlewareProxy.notifySelfStockSync();
    }
}
