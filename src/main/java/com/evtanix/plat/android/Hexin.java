/*
 * Hosts the tab-based page framework. onCreate finds the page container, title bar and tab widget,
 * and creates the TabUIManager with this activity's main-thread Handler. It then registers the
 * manager with MiddlewareProxy, initialises it, makes this activity its PageDisplayer, and starts
 * CommunicationService and the privacy-policy dialog. The manager drives the screen back through
 * mHandler messages and showUIController, which swaps the single page root in the container.
 * Lifecycle calls, the back key and landscape turns are forwarded to the manager, which onDestroy
 * closes.
 */
package com.evtanix.plat.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.evtanix.android.ui.HXDialog;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.view.TabWidget;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.PrivacyPolicyUtil;

import java.util.List;

import unnamed.AppInstance;
import unnamed.PageController;
import unnamed.PageDisplayer;
import unnamed.PageEventManager;
import unnamed.TabBarItem;

/**
 * The main Activity: hosts the tab bar page framework. TabUIManager builds one page stack per
 * tab from the node configuration and hands each page to this displayer.
 */
public class Hexin extends TabActivity implements PageDisplayer, TabUIManager.OtherAppListener {

    public TabUIManager mUiManager;
    public ViewGroup mPageContainer;
    /** The one-key first login was offered in this run. */
    public boolean mOneKeyLoginShown;

    /**
     * Bound to the main looper, so messages posted from any thread change tabs on the UI thread.
     * What 3 switches the manager to toTabIndex, passing isGoBack, and marks that tab; 4 replaces
     * the tab items with msg.obj, a List of TabBarItem, and reselects the manager's tab; 11 sets
     * screenOrientation; other values are ignored.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    int toTabIndex = msg.getData().getInt("toTabIndex");
                    mUiManager.changeSelectTab(toTabIndex, msg.getData().getBoolean("isGoBack"));
                    // With no tab widget, only the manager changes tab.
                    if (hxTabAct != null) {
                        hxTabAct.setSelected(toTabIndex);
                    }
                    break;
                case 4:
                    if (hxTabAct != null) {
                        hxTabAct.setTabItems((List<TabBarItem>) msg.obj);
                        hxTabAct.setSelected(mUiManager.mSelectedTabIndex);
                    }
                    break;
                case 11:
                    setRequestedOrientation(msg.getData().getInt("screenOrientation"));
                    break;
                case 33:
                    // the quote session offers a temporary user the one-key first login, once
                    if (!mOneKeyLoginShown) {
                        // The flag is set before the activity starts, so a second message 33 is
                        // dropped. It is never reset, so the offer is made once per Hexin
                        // instance.
                        mOneKeyLoginShown = true;
                        startActivity(new Intent(Hexin.this, LoginOneKeyActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageContainer = (ViewGroup) findViewById(R.id.page_container);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        hxTabAct = (TabWidget) findViewById(R.id.tabwidget);
        hxTabAct.setOnTabSelectedListener(new TabWidget.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // onTabClick is told of the same old and new index before the manager acts on
                // them.
                onTabClick(mUiManager.mSelectedTabIndex, index);
                mUiManager.onBottomBarIndexSelected(mUiManager.mSelectedTabIndex, index);
            }
        });
        mUiManager = new TabUIManager(this, mHandler);
        // Pages look the manager up while they are created, so it is set before init.
        MiddlewareProxy.setUiManager(mUiManager);
        TabUIManager.notifyTabUiManager(this);
        mUiManager.init();
        mUiManager.setPageDisplayer(this);
        // The link to the quote server runs in its own service.
        startService(new Intent(this, CommunicationService.class));
        // A new user is asked to agree to the privacy policy (is_support_privacy_policy on).
        PrivacyPolicyUtil.getInstance().showPrivacyPolicyDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from landscape, the stack goes to the portrait twin of the page shown there.
        mUiManager.onResume(LandscapeActivity.takePortraitReturn(getIntent()));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that onResume, which reads getIntent, sees the intent that brought the
        // activity back rather than the one that created it.
        setIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turned on a page with a landscape twin (EQScreenManager let it turn): open the twin.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LandscapeActivity.startFromPortrait(this, mUiManager);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mUiManager.onPause();
        if (AppInstance.getInstance() instanceof AndroidAppFrame) {
            ((AndroidAppFrame) AppInstance.getInstance()).notifyHexinPause();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving by the home key: pages that keep state across it are told.
        PageEventManager.getInstance().notifyHomeKeyClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here and never reaches the default handling that would
            // finish the activity; what it does is left to the manager.
            mUiManager.onKeyDown(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        mUiManager.close();
        // Cleared only when the registered manager is this activity's, so a newer Hexin that
        // already registered its own keeps it.
        if (MiddlewareProxy.getUiManager() == mUiManager) {
            MiddlewareProxy.setUiManager(null);
        }
        super.onDestroy();
    }

    @Override
    public void showUIController(PageController controller, int animationType) {
        // Only one page is shown at a time, so the container is emptied first.
        mPageContainer.removeAllViews();
        ViewGroup root = controller.getRootView();
        // A page root kept by its controller may still sit in another parent, and addView throws
        // IllegalStateException for a view that already has one, so it is detached first.
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        mPageContainer.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The controller must be an HXDialog; any other type fails the cast with ClassCastException.
     */
    @Override
    public void showDialog(PageController controller) {
        ((HXDialog) controller).getSysDialog().show();
    }

    @Override
    public void listenotherapp(boolean isAPPList) {
        // Sends the whole task to the back instead of finishing, so the activity and its pages
        // stay alive.
        moveTaskToBack(true);
    }

    public ViewGroup getPageContainer() {
        return mPageContainer;
    }

    public Hexin getActivity() {
        return this;
    }
}
