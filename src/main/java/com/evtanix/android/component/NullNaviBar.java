/*
 * Stands in as a page queue's bar when its layout has none, accepting every NaviBar call and doing
 * nothing.
 */
package com.evtanix.android.component;

import com.evtanix.app.event.param.EQParam;

import unnamed.NaviBar;

/**
 * The bar of a page queue whose layout has none: it takes the bar calls and does nothing, so the
 * queue needs no null checks.
 */
public class NullNaviBar implements NaviBar {

    public NullNaviBar() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }
}
