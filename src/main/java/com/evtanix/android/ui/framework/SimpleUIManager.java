package com.evtanix.android.ui.framework;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.evtanix.android.ui.Page;
import com.evtanix.app.event.action.EQGotoFrameAction;

import unnamed.BaseUIManager;
import unnamed.PageController;
import unnamed.PageDisplayer;
import unnamed.PageParam;
import unnamed.StockInfo;

/**
 * A minimal UI manager whose only state is the start frame id given at construction. That id
 * decides which frames belong to it. The display, lifecycle, navigation and stock-code callbacks
 * do nothing. The layout and focus getters return null, so callers must handle null results.
 */
public class SimpleUIManager extends BaseUIManager {

    public int mStartFrameId;

    @Override
    public boolean isFrameBelongManager(int frameId) {
        // Only the start frame belongs to this manager. Every other id returns false.
        return mStartFrameId == frameId;
    }

    public SimpleUIManager(Activity activity, Handler handler, int startId, String startParam) {
        super(activity,handler);
        mStartFrameId = startId;
    }

    @Override
    public void setPageDisplayer(PageDisplayer pageDisplayer) {

    }

    public ViewGroup getFrameLayout() {
        return null;
    }

    @Override
    public void init() {

    }

    @Override
    public void onResume(PageParam param) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void back() {

    }

    @Override
    public void changePageStockCode(int delta, StockInfo stockInfo) {

    }

    @Override
    public void gotoFrame(EQGotoFrameAction action) {

    }

    @Override
    public void changeControllerStockCode(int delta, StockInfo stockInfo) {

    }

    @Override
    public void close() {

    }


    @Override
    public Page getCurFocusPage() {
        // No page is ever tracked, so the focus is always null.
        return null;
    }

    @Override
    public PageController getCurFocusUIController() {
        return null;
    }

}
