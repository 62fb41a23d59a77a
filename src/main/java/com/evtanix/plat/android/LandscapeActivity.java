package com.evtanix.plat.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtanix.android.ui.HXDialog;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.BaseUIManager;
import unnamed.PageController;
import unnamed.PageDisplayer;

/**
 * Hosts the landscape pages: one LandUIManager stack started on the frame given as
 * "landscapeFrameId". Going back to portrait finishes it and gives the ui manager back to the
 * portrait screen.
 */
public class LandscapeActivity extends ParentActivity implements PageDisplayer {

    public LandUIManager mLandUIManager;
    public BaseUIManager mPortraitUiManager;
    public FrameLayout mPageContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageContainer = new FrameLayout(this);
        setContentView(mPageContainer);
        mPortraitUiManager = MiddlewareProxy.getUiManager();
        mLandUIManager = new LandUIManager(this, new Handler(Looper.getMainLooper()));
        MiddlewareProxy.setUiManager(mLandUIManager);
        mLandUIManager.init(null, getIntent().getIntExtra("landscapeFrameId", -1));
        mLandUIManager.setPageDisplayer(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLandUIManager.onResume(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLandUIManager.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mLandUIManager.onKeyDown(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        mLandUIManager.close();
        if (MiddlewareProxy.getUiManager() == mLandUIManager) {
            MiddlewareProxy.setUiManager(mPortraitUiManager);
        }
        super.onDestroy();
    }

    /** Back to portrait on the page the landscape screen was opened from. */
    public void onChangeToPortrait(int reason) {
        finish();
    }

    /** Back to portrait, going there to frame gotoFrameId. */
    public void gotoPortrait(int curFrameId, int gotoFrameId, int tabIndex, int stackLevel) {
        MiddlewareProxy.setUiManager(mPortraitUiManager);
        finish();
        if (gotoFrameId != -1) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, gotoFrameId));
        }
    }

    @Override
    public void showUIController(PageController controller, int animationType) {
        mPageContainer.removeAllViews();
        ViewGroup root = controller.getRootView();
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        mPageContainer.addView(root);
    }

    @Override
    public void showDialog(PageController controller) {
        ((HXDialog) controller).getSysDialog().show();
    }
}
