/*
 * Runs the landscape side of a portrait/landscape page pair. startFromPortrait looks up the
 * landscape twin of the focused portrait page and starts this activity with that frame and its
 * stock in the intent. onCreate replaces MiddlewareProxy's ui manager with a new LandUIManager,
 * which opens the frame and shows its pages through showUIController. Turning upright, seen in
 * onConfigurationChanged or found in onResume, runs onChangeToPortrait and then gotoPortrait,
 * which restores the portrait manager, restarts the portrait screen with the return extras and
 * finishes. takePortraitReturn reads those extras once on the portrait side, and mIsNeedAutoJump
 * keeps gotoPortrait's own portrait request from being handled as a second turn.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtanix.android.ui.HXDialog;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.app.EQScreenManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.BaseUIManager;
import unnamed.PageController;
import unnamed.PageDisplayer;
import unnamed.PageParam;
import unnamed.StockInfo;

/**
 * Hosts the landscape pages: one LandUIManager stack started on the frame given as
 * "landscapeFrameId", with the stock of the portrait page ("stockCode", "stockName",
 * "stockMarket"). The portrait screen opens it when the device turns on a page that has a
 * landscape twin in EQScreenManager's table; turning back (or a portrait-only jump) returns to the
 * portrait screen with "hx_request_code" 0 and the portrait twin as "portraitFrameId".
 */
public class LandscapeActivity extends ParentActivity implements PageDisplayer {

    /** Request code of every return from landscape to portrait. */
    public static final String KEY_REQUEST_CODE = "hx_request_code";

    /**
     * Owns the landscape page stack for this screen's lifetime: created in onCreate with mHandler,
     * so its orientation messages reach this activity, and closed in onDestroy.
     */
    public LandUIManager mLandUIManager;
    /**
     * The manager MiddlewareProxy returned before onCreate replaced it; gotoPortrait and onDestroy
     * register it again.
     */
    public BaseUIManager mPortraitUiManager;
    /**
     * The only content view; showUIController puts the focused page's root view into it.
     */
    public FrameLayout mPageContainer;
    /**
     * gotoPortrait clears it, so the portrait configuration change its own orientation request
     * causes is not taken for the user turning the device.
     */
    public boolean mIsNeedAutoJump = true;

    /** Orientation requests of EQScreenManager (message 11), as on the portrait screen. */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 11 is acted on; the orientation comes from the "screenOrientation" key
            // of its data, and Bundle.getInt gives 0 when the key is missing.
            if (msg.what == 11) {
                setRequestedOrientation(msg.getData().getInt("screenOrientation"));
            }
        }
    };

    /**
     * Opens the landscape twin of the portrait page in focus, with its stock. Nothing happens when
     * the page has none, and for a double-click portrait page, which only turns.
     *
     * @return true when the landscape screen was started
     */
    public static boolean startFromPortrait(Activity portrait, BaseUIManager uiManager) {
        // A null manager and a manager with no focused page both end here with false, and nothing
        // is started.
        Page page = uiManager == null ? null : uiManager.getCurFocusPage();
        if (page == null) {
            return false;
        }
        int curFrameId = page.getId();
        if (EQScreenManager.isDoubleClickPortraitPage(curFrameId)) {
            return false;
        }
        // The frame is looked up in the portrait column of the screen table; a result of 0 is
        // taken as no landscape twin.
        int landFrameId = EQScreenManager.getScreenMappingPage(curFrameId, EQScreenManager.SCREEN_RECORD_INDEX_PORTRAIT);
        if (landFrameId == 0) {
            return false;
        }
        Intent intent = new Intent(portrait, LandscapeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("landscapeFrameId", landFrameId);
        // The stock strings may be null; on the landscape side getStockParam drops the stock only
        // when both code and name are empty.
        bundle.putString("stockCode", page.getStockCode());
        bundle.putString("stockName", page.getStockName());
        bundle.putString("stockMarket", page.getStockMarket());
        intent.putExtras(bundle);
        // setFlags replaces any flags already set. FLAG_ACTIVITY_NO_USER_ACTION keeps the portrait
        // activity's onUserLeaveHint from firing for this switch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        portrait.startActivity(intent);
        return true;
    }

    /**
     * For the portrait screen's resume: the frame to show when its intent is a return from
     * landscape, else null. The request code is removed, so a return is used once.
     */
    public static PageParam takePortraitReturn(Intent intent) {
        // getIntExtra defaults to -1, so an intent without the key, or with any code but 0, is not
        // a return. Example: a first launch has no key and gives null; the intent built by
        // gotoPortrait carries 0 and gives its portraitFrameId.
        if (intent == null || intent.getIntExtra(KEY_REQUEST_CODE, -1) != 0) {
            return null;
        }
        // Removing the key makes a later resume with the same intent give null, so the return
        // frame is applied once.
        intent.removeExtra(KEY_REQUEST_CODE);
        // A missing portraitFrameId becomes frame 0.
        return new PageParam(intent.getIntExtra("portraitFrameId", 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageContainer = new FrameLayout(this);
        setContentView(mPageContainer);
        // Read before setUiManager below, because this is the manager that is restored on the way
        // back.
        mPortraitUiManager = MiddlewareProxy.getUiManager();
        mLandUIManager = new LandUIManager(this, mHandler);
        MiddlewareProxy.setUiManager(mLandUIManager);
        Intent intent = getIntent();
        // A missing frame id passes -1; the stock param is null when the portrait page handed over
        // no stock.
        mLandUIManager.init(getStockParam(intent), intent.getIntExtra("landscapeFrameId", -1));
        mLandUIManager.setPageDisplayer(this);
    }

    /**
     * The stock handed over by the portrait page, as the param of the landscape page; null when
     * there is none.
     */
    private static EQParam getStockParam(Intent intent) {
        // Example: a code with an empty name still gives a param, whose StockInfo has the empty
        // name; both empty or both absent give null. The market is passed as read and may be null.
        String code = intent.getStringExtra("stockCode");
        String name = intent.getStringExtra("stockName");
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(name)) {
            return null;
        }
        return new EQGotoParam(1, new StockInfo(name, code, intent.getStringExtra("stockMarket")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Double-click landscape pages are held in sensor landscape; others follow the user's
        // rotation, so turning the device back returns to portrait.
        int landFrameId = getIntent().getIntExtra("landscapeFrameId", -1);
        if (EQScreenManager.isDoubleClickLandscapePage(landFrameId)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        // The orientation comes from the current configuration, not from the request above, so a
        // device that is already upright leaves at once and the landscape stack is not resumed.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Resumed while the device is upright (it turned while this screen was rebuilt).
            onChangeToPortrait(-1);
        } else {
            mLandUIManager.onResume(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Page page = mLandUIManager.getCurFocusPage();
        // Page 2828 does not follow the device.
        if (page != null && page.getId() == 2828) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // A false flag marks this portrait change as the one gotoPortrait requested. It is
            // consumed here and the flag is set again, so the return runs only once.
            if (!mIsNeedAutoJump) {
                mIsNeedAutoJump = true;
                return;
            }
            onChangeToPortrait(-1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The matching resume happens only in the landscape branch of onResume.
        mLandUIManager.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed and handed to the landscape stack, so Activity's default
            // handling, which would finish the screen, never runs.
            mLandUIManager.back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        mLandUIManager.close();
        // Restores only when MiddlewareProxy still returns the landscape manager, so a manager
        // registered meanwhile, such as the one gotoPortrait restored, is left in place.
        if (MiddlewareProxy.getUiManager() == mLandUIManager) {
            MiddlewareProxy.setUiManager(mPortraitUiManager);
        }
        super.onDestroy();
    }

    /**
     * Back to portrait on the portrait twin of the landscape page in focus; a page without one
     * goes back only when it is a portrait first page, shown as it is. Otherwise the screen stays.
     *
     * @param reason -1 when the device turned, 2 for back on a double-click landscape page
     */
    public void onChangeToPortrait(int reason) {
        // A screen that is already finishing, as after gotoPortrait, ignores later turns.
        if (isFinishing()) {
            return;
        }
        Page page = mLandUIManager.getCurFocusPage();
        if (page == null) {
            return;
        }
        int curFrameId = page.getId();
        // Example: a landscape frame with a twin returns to that twin; a frame with none that is a
        // portrait first page returns to itself; any other frame keeps the landscape screen.
        int portraitFrameId = EQScreenManager.getScreenMappingPage(curFrameId, EQScreenManager.SCREEN_RECORD_INDEX_LANDSCAPE);
        if (portraitFrameId == 0 && EQScreenManager.isPortraitFristPage(curFrameId)) {
            portraitFrameId = curFrameId;
        }
        if (portraitFrameId != 0) {
            gotoPortrait(curFrameId, portraitFrameId, -1, -1);
        }
    }

    /**
     * Back to portrait, where frame gotoFrameId shows. A frame the landscape stack was asked to
     * open (a portrait-only page, recorded by LandUIManager) opens there with its param.
     */
    public void gotoPortrait(int curFrameId, int gotoFrameId, int tabIndex, int stackLevel) {
        // Read before the screen finishes and before the manager switch below.
        EQParam param = mLandUIManager.getParam(curFrameId);
        // Cleared before the portrait request below, so onConfigurationChanged treats the
        // resulting portrait change as this jump's own.
        mIsNeedAutoJump = false;
        MiddlewareProxy.setUiManager(mPortraitUiManager);
        Intent intent = new Intent(this, Hexin.class);
        Bundle bundle = new Bundle();
        bundle.putInt("portraitFrameId", gotoFrameId);
        bundle.putInt("landscapePushdbid", -1);
        bundle.putInt(KEY_REQUEST_CODE, 0);
        intent.putExtras(bundle);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing portrait screen and hands
        // this intent to it through onNewIntent, instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        startActivity(intent);
        finish();
        // Only the self-mapped case, a portrait first page where gotoFrameId equals curFrameId,
        // reopens the frame with its param. The action runs after the portrait manager is
        // registered again.
        if (param != null && gotoFrameId == curFrameId) {
            EQGotoFrameAction action = new EQGotoFrameAction(1, gotoFrameId);
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void showUIController(PageController controller, int animationType) {
        mPageContainer.removeAllViews();
        ViewGroup root = controller.getRootView();
        // A root still attached elsewhere is detached first, because Android refuses to add a view
        // that already has a parent.
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        mPageContainer.addView(root);
    }

    /**
     * The controller must be an HXDialog; its system dialog is shown on its own, outside
     * mPageContainer.
     */
    @Override
    public void showDialog(PageController controller) {
        ((HXDialog) controller).getSysDialog().show();
    }
}
