/*
 * Fetches and caches the broker-branch list that trade login offers. requestYybList records the
 * asking page's frame and sends the request. receive parses the table reply into WeituoYybInfo
 * rows, swaps them into the cache under the monitor and then notifies listeners outside it. The
 * lookup methods read the cache, so they give null or empty results until a reply has come.
 */
package com.evtanix.android.weituo.yyb;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentLifecycle;
import unnamed.StuffBaseStruct;
import unnamed.WeituoYybInfo;

/**
 * The broker branches (yyb) a trade account can log in through. The list comes from the trade
 * server (page 1790 under the asking page's frame: a table of qsid 2920, wtid 2921, broker name
 * 2922, branch name 2923 and account types 2924 "value:name|..."), asked for by the login page;
 * listeners hear when it has come.
 */
public class WeituoYYBInfoManager implements ComponentLifecycle {

    public static final int PAGE_YYB_LIST = 1790;
    public static final int ID_QSID = 2920;
    public static final int ID_WTID = 2921;
    public static final int ID_QSNAME = 2922;
    public static final int ID_YYBNAME = 2923;
    public static final int ID_TYPES = 2924;

    /** Hears that the branch list has come. */
    public interface YybListListener {
        void onYybListReceived(List<WeituoYybInfo> list);
    }

    private final ArrayList<WeituoYybInfo> mYybInfoList = new ArrayList<WeituoYybInfo>();
    private final List<YybListListener> mListeners = new ArrayList<YybListListener>();
    /**
     * Holds the frame of the last requestYybList; request() reuses it, so calling request() before
     * requestYybList sends under frame 0.
     */
    private int mFrameId;

    /** The branches, in the server's order (empty before the list came). */
    public synchronized ArrayList<WeituoYybInfo> getYybInfoList() {
        // Returns a copy, so callers may change it without touching the cache.
        return new ArrayList<WeituoYybInfo>(mYybInfoList);
    }

    /** The branch of these ids (wtid may be empty: the broker's first branch), or null. */
    public synchronized WeituoYybInfo getYybInfo(String wtid, String qsid) {
        for (WeituoYybInfo info : mYybInfoList) {
            // Takes the first match in server order; TextUtils.equals treats two nulls as equal,
            // so a null qsid matches a branch whose qsid is null.
            if (TextUtils.equals(info.qsid, qsid) && (TextUtils.isEmpty(wtid) || TextUtils.equals(info.wtid, wtid))) {
                return info;
            }
        }
        return null;
    }

    /** The branch at this position of the list, or null. */
    public synchronized WeituoYybInfo getYybInfo(int index) {
        // Out-of-range positions, including -1 from indexOf, give null.
        return index >= 0 && index < mYybInfoList.size() ? mYybInfoList.get(index) : null;
    }

    public synchronized int indexOf(WeituoYybInfo info) {
        return mYybInfoList.indexOf(info);
    }

    public synchronized void addListener(YybListListener listener) {
        // null and repeated listeners are ignored, so each listener is told once per reply.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(YybListListener listener) {
        mListeners.remove(listener);
    }

    /** Asks the server for the branch list, under the frame of the asking page. */
    public void requestYybList(int frameId) {
        mFrameId = frameId;
        request();
    }

    @Override
    public void request() {
        int instanceId = HexinUtils.getInstanceid(this);
        // An instance id of -1 sends nothing.
        if (instanceId != -1) {
            MiddlewareProxy.request(mFrameId, PAGE_YYB_LIST, instanceId, "");
        }
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        if (!(struct instanceof StuffTableStruct)) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) struct;
        String[] qsids = table.getData(ID_QSID);
        String[] wtids = table.getData(ID_WTID);
        String[] qsnames = table.getData(ID_QSNAME);
        String[] yybnames = table.getData(ID_YYBNAME);
        String[] types = table.getData(ID_TYPES);
        // Both id columns are required; without either, the cache and the listeners stay as they
        // were.
        if (qsids == null || wtids == null) {
            return;
        }
        List<WeituoYybInfo> list = new ArrayList<WeituoYybInfo>();
        // Rows follow the shorter id column: 5 qsids and 4 wtids give 4 branches, and a name or
        // type missing for a row becomes null.
        for (int i = 0; i < qsids.length && i < wtids.length; i++) {
            WeituoYybInfo info = new WeituoYybInfo(qsids[i], wtids[i], valueAt(qsnames, i), valueAt(yybnames, i));
            info.setAccountTypes(valueAt(types, i));
            list.add(info);
        }
        List<YybListListener> listeners;
        // The cache is replaced and the listeners copied under the lock; the callbacks run outside
        // it, so a listener may remove itself or read the cache without deadlock.
        synchronized (this) {
            mYybInfoList.clear();
            mYybInfoList.addAll(list);
            listeners = new ArrayList<YybListListener>(mListeners);
        }
        // replies come on the main thread
        for (YybListListener listener : listeners) {
            // Listeners get the freshly built list, which later replies do not change.
            listener.onYybListReceived(list);
        }
    }

    private static String valueAt(String[] values, int i) {
        return values != null && i < values.length ? values[i] : null;
    }
}
