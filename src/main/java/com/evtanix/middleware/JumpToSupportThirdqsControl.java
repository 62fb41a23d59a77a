/*
 * Turns a trade jump into an EQGotoFrameAction that runs through MiddlewareProxy.executorAction;
 * the four-argument form uses NavigationIds.WEITUO_FIRSTPAGE as the frame. When a stock code is
 * given, the code and name travel as an EQGotoParam of type 1 that holds a StockInfo.
 */
package com.evtanix.middleware;

import android.app.Activity;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;

import unnamed.NavigationIds;
import unnamed.StockInfo;

/**
 * Hands a trade jump to the broker's trade pages. The app is its own broker's app, so the jump
 * opens the trade frame inside the app, with the stock when one is named.
 */
public class JumpToSupportThirdqsControl {

    private static JumpToSupportThirdqsControl sInstance;

    public static synchronized JumpToSupportThirdqsControl getInstance() {
        if (sInstance == null) {
            sInstance = new JumpToSupportThirdqsControl();
        }
        return sInstance;
    }

    /** The jump to the trade home (2602). */
    public boolean jumpToThirdQs(Activity activity, int naviState, String stockCode, String stockName) {
        return jumpToThirdQs(activity, naviState, stockCode, stockName, NavigationIds.WEITUO_FIRSTPAGE);
    }

    /**
     * @param naviState what the trade pages open on (3 the new-share subscription)
     * @param frameId the trade frame to open
     */
    public boolean jumpToThirdQs(Activity activity, int naviState, String stockCode, String stockName, int frameId) {
        // A missing activity, or a frame id of zero or less, returns false and runs nothing.
        if (activity == null || frameId <= 0) {
            return false;
        }
        EQGotoFrameAction action = new EQGotoFrameAction(1, frameId);
        // A null or empty code sends the jump with no param, so the frame opens without a stock; a
        // name on its own is never sent.
        if (stockCode != null && stockCode.length() > 0) {
            action.setParam(new EQGotoParam(1, new StockInfo(stockName, stockCode)));
        }
        // True means only that the action was handed on; executorAction itself returns early when
        // no ui manager is set.
        MiddlewareProxy.executorAction(action);
        return true;
    }

    /**
     * Whether the trade pages of a kind (1: HK/US) hand over to another broker's app. The app is
     * its own broker's app: they never do.
     */
    public boolean isJumpToThirdqs(int type) {
        return false;
    }
}
