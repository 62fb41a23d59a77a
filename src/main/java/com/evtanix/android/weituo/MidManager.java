/*
 * Two static helpers over objects the middleware supplies. One marks the runtime data so the trade
 * pages load again and drops the kept market-order strategy map. The other reads a numeric
 * function switch. Both do nothing, or answer false, while the middleware has no such object yet.
 */
package com.evtanix.android.weituo;

import com.evtanix.middleware.MiddlewareProxy;

import unnamed.RuntimeDataManager;

/**
 * What the trade pages keep of one trade login. A new login (or a switch of account) resets it:
 * the trade pages load again and the market-order strategies of the last login are dropped.
 */
public class MidManager {

    public static void resetState() {
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeData != null) {
            runtimeData.setIswtReload(true);
            // Setting null drops the map of the previous login as a whole, not only its entries.
            runtimeData.setShiJiaWeiTuoMap(null);
        }
    }

    /** Whether the IPO notices of the quote account need a logged-in trade account. */
    public static boolean isLoginRequired() {
        com.evtanix.app.FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // Only the exact value 10000 counts as required. A missing key reads as the default 0 and
        // so as not required.
        return functionManager != null && functionManager.getInt("is_ipo_notice_need_login", 0) == 10000;
    }
}
