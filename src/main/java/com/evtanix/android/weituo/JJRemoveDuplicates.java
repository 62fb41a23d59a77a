/*
 * Searches a code through a middleware request and reports the first returned code whose converted
 * form starts with the prefix for the requested type. requestSearch cancels any pending task and
 * sends the code with a 0–20 limit. It then scans the table column from getData(2) and passes the
 * original and matched codes to the listener. After any response arrives, received blocks further
 * searches until setReceivedFlag(false) is called.
 */
package com.evtanix.android.weituo;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import unnamed.DataReceiver2;
import unnamed.RequestManager;
import unnamed.StuffBaseStruct;

/**
 * 去重复工具类
 */
public class JJRemoveDuplicates {

    /**
     * 搜索结果的监听接口
     */
    public interface SearchResultListener {
        /**
         * @param code
         *            原代码
         * @param newCode
         *            转换后生成的新代码
         */
        void notifySearchResult(String code, String newCode);
    }

    /**
     * Compared with requestSearch's type. Any other value, including null, uses PREFIX_SZ
     * matching.
     */
    public static String TYPE_HU = "2"; // 请求的沪股的id

    public static String TYPE_SZ = "1"; // 请求的深股的id

    /**
     * The request type and the candidate prefix are separate codes: TYPE_HU "2" pairs with
     * PREFIX_HU "1", and TYPE_SZ "1" pairs with PREFIX_SZ "2".
     */
    public static String PREFIX_HU = "1"; // 沪A的第一位前缀

    public static String PREFIX_SZ = "2"; // 深A的第一位前缀

    /**
     * Kept so that a new search or reset can remove the pending task through RequestManager.
     */
    public NetWorkClientTask requestTask = null; // 网络请求任务

    public SearchResultListener listener = null;

    /**
     * Set by the first response of any kind, even one that is not a table or has no match.
     */
    public boolean received = false; // 是否接收到数据

    public JJRemoveDuplicates() {
    }

    /**
     * The context is not used.
     */
    public JJRemoveDuplicates(Context context) {
        super();
    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    public void reset() {
        cancelRequest();
        // received is left as it is, so a reset does not re-enable searching.
        this.listener = null;
    }

    public void setReceivedFlag(boolean receivedFlag) {
        this.received = receivedFlag;
    }

    /**
     * 调用接口查询，匹配场内的代码
     * 
     * @param type
     *            请求的类型
     * @param code
     *            要匹配的代码
     */
    public void requestSearch(String type, final String code) {
        if (received) {
            return;
        }
        boolean isRequestHu = TYPE_HU.equals(type);
        // The earlier task is removed before a new one is issued, so at most one request from this
        // object is pending.
        cancelRequest();

        int startlimit = 0;
        int endlimit = 20;

        // Builds newline-separated key=value lines. For example, code "123456" gives
        // "match_stock=123456\nstartlimit=0\nendlimit=20".
        StringBuffer buffer = new StringBuffer();
        buffer.append("match_stock=" + code);
        buffer.append("\nstartlimit=" + startlimit);
        buffer.append("\nendlimit=" + endlimit);

        requestTask = MiddlewareProxy.request(8001, 8002, -1, buffer.toString(), new DataReceiver2() {

            @Override
            public void receiveData(StuffBaseStruct dataStruct,
                    NetWorkClientTask task) {
                // Set before the type check, so even a failed or empty reply blocks later
                // searches.
                received = true;
                if (dataStruct instanceof StuffTableStruct) {
                    StuffTableStruct stuffInstance = (StuffTableStruct) dataStruct;
                    String[] stockcodes = null;
                    // A result with one row or fewer is ignored, and no listener call is made.
                    if (stuffInstance.getRow() > 1) {
                        stockcodes = stuffInstance.getData(2);
                        String matchCode = null;
                        int length = stockcodes.length;
                        // The first non-empty candidate with the right prefix wins. For example,
                        // with TYPE_HU and converted candidates "200001" and "100001", the match
                        // is "100001".
                        for (int i = 0; i < length; i++) {
                            String stockcode = stockcodes[i];
                            if (!TextUtils.isEmpty(stockcode)) {
                                String candidate = HexinUtils.toHexString(stockcode);
                                // 根据requeset type，判断candidate是沪A还是深A
                                if (isRequestHu) {
                                    if (candidate.startsWith(PREFIX_HU)) {
                                        matchCode = candidate;
                                        break;
                                    }
                                } else {
                                    if (candidate.startsWith(PREFIX_SZ)) {
                                        matchCode = candidate;
                                        break;
                                    }
                                }
                            }
                        }

                        // The listener is called only when a match is found. A miss gives no
                        // callback.
                        if (!TextUtils.isEmpty(matchCode) && listener != null) {
                            listener.notifySearchResult(code, matchCode);
                        }
                    }
                }
            }
        }, true, true, false, false);
    }

    private void cancelRequest() {
        if (requestTask != null) {
            RequestManager.remove(requestTask);
            requestTask = null;
        }
    }

}
