/*
 * A lazily created singleton that builds title structs for trade homes and tells whether trade
 * requests are held back. Each title call returns a new TitleStruct holding a string resource as
 * its title and a back-button flag. isRequestBlocked reads the login state of the middleware's
 * runtime data.
 */
package com.evtanix.android.weituo;

import com.evtanix.android.weituo.component.dynamicwt.WeiTuoFirstPageTitleBar;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import com.evtanix.middleware.MiddlewareProxy;

import unnamed.RuntimeDataManager;
import unnamed.TitleStruct;

/**
 * The title of the trade homes when they do not show the PT/XY title tabs: the name of the
 * ordinary (PT_TRADE) or the credit (XY_TRADE) trade, without a back button.
 */
public class WeituoNaviStatusControl {

    private static WeituoNaviStatusControl sInstance;

    public static synchronized WeituoNaviStatusControl getInstance() {
        // Creation happens inside the synchronized method, so one instance serves every caller.
        if (sInstance == null) {
            sInstance = new WeituoNaviStatusControl();
        }
        return sInstance;
    }

    public TitleStruct getTitleStruct(int label) {
        TitleStruct titleStruct = new TitleStruct();
        // Only XY_TRADE gives the credit title. Any other label, PT_TRADE included, gives the
        // ordinary one.
        titleStruct.setTitle(HexinApplication.getHxApplication().getString(
                label == WeiTuoFirstPageTitleBar.XY_TRADE ? R.string.weituo_title_xy : R.string.weituo_title_pt));
        // The homes are top pages here, so the back button stays hidden.
        titleStruct.setBackVisible(false);
        return titleStruct;
    }

    /**
     * The title of a trade home of another market (trade 1: HK/US, the one that asks): its name;
     * backType 1 shows the back button.
     */
    public TitleStruct createTitleStruct(int trade, int backType) {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitle(HexinApplication.getHxApplication().getString(R.string.hkus_trade_title));
        // Only backType 1 shows the back button. 0 or any other value hides it.
        titleStruct.setBackVisible(backType == 1);
        return titleStruct;
    }

    /** Trade pages send no requests while no trade account is logged in. */
    public boolean isRequestBlocked() {
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        // A missing runtime data manager also blocks, so nothing is sent before the middleware is
        // ready.
        return runtimeData == null || !runtimeData.isLoginState();
    }
}
