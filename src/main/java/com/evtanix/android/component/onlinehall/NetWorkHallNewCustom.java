package com.evtanix.android.component.onlinehall;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.CommonBrowserLayout;

/**
 * The online business hall (frame 5041): the hall's web page in the app's browser page, opened
 * with param type 19 and a createNetWorkHallParam entity.
 */
public class NetWorkHallNewCustom extends CommonBrowserLayout {

    public NetWorkHallNewCustom(Context context) {
        super(context);
    }

    public NetWorkHallNewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The hall page's entity: title, address, and whether the title bar shows no title. */
    public static CommonBrowserEntity createNetWorkHallParam(String title, String url, boolean hideNavBar) {
        CommonBrowserEntity entity = createCommonBrowserEnity(title, url, null, null, true);
        entity.hideNavBar = hideNavBar;
        return entity;
    }
}
