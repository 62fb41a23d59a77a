package com.evtanix.middleware;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.ui.framework.UIControllerFactory;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.plat.android.Hexin;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.AppInstance;
import unnamed.BaseUIManager;
import unnamed.MobileDataCache;
import unnamed.PageController;
import unnamed.RuntimeDataManager;
import unnamed.SelfStockChangeListener;
import unnamed.SelfStockInfo;
import unnamed.StockInfo;
import unnamed.TitleLabelListStruct;

/**
 * The one facade through which pages reach the app's services: the page framework (ui manager,
 * controller factory, page nodes, actions), the function switches, the user and the
 * self-selected stocks.
 */
public class MiddlewareProxy {

    public static BaseUIManager mUiManager;
    public static UIControllerFactory mUIControllerFactory;
    public static FunctionManager mFunctionManager;
    public static RuntimeDataManager mRuntimeDataManager = new RuntimeDataManager();
    public static UserBehaviorAnalysis mUserBehaviorAnalysis = new UserBehaviorAnalysis();
    public static UserInfo mUserInfo;
    public static MobileDataCache mMobileDataCache;
    public static EQBaseNode mLastPageNode;
    public static TitleLabelListStruct mTitleLabelListStruct;
    public static final Vector<SelfStockInfo> mSelfStockInfoList = new Vector<SelfStockInfo>();
    public static final List<SelfStockChangeListener> mSelfStockChangeListeners =
            new ArrayList<SelfStockChangeListener>();
    public static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /* ---------------- page framework ---------------- */

    public static void setUiManager(BaseUIManager uiManager) {
        mUiManager = uiManager;
    }

    public static BaseUIManager getUiManager() {
        return mUiManager;
    }

    public static void initUIControllerFactory(EQNodeManager nodeManager) {
        mUIControllerFactory = new UIControllerFactory();
        mUIControllerFactory.pNodeManager = nodeManager;
    }

    public static PageController createController(int frameId, int pageNaviFrameId) {
        return mUIControllerFactory == null ? null : mUIControllerFactory.createController(frameId, pageNaviFrameId);
    }

    public static EQNodeManager getNodeManager() {
        return mUIControllerFactory == null ? null : mUIControllerFactory.pNodeManager;
    }

    public static EQBaseNode getNode(int id) {
        EQNodeManager nodeManager = getNodeManager();
        return nodeManager == null ? null : nodeManager.getNode(id);
    }

    public static EQBaseNode getLastPageNode() {
        return mLastPageNode;
    }

    public static void setLastPageNode(EQBaseNode node) {
        mLastPageNode = node;
    }

    /**
     * Runs an action: a frame jump goes to the ui manager (on the main thread unless the action
     * says otherwise), back and exit go to the current stack and the activity, an activity jump
     * starts its Activity.
     */
    public static void executorAction(final EQAction action) {
        final BaseUIManager uiManager = mUiManager;
        if (action == null || uiManager == null) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                switch (action.getClassType()) {
                    case 7504:
                        uiManager.back();
                        break;
                    case 7509:
                        uiManager.close();
                        uiManager.getActivity().finish();
                        break;
                    default:
                        if (action instanceof EQGotoFrameAction) {
                            uiManager.gotoFrame((EQGotoFrameAction) action);
                        } else if (action instanceof EQGotoActivityAction) {
                            EQGotoActivityAction activityAction = (EQGotoActivityAction) action;
                            Activity activity = uiManager.getActivity();
                            Intent intent = activityAction.getIntent(activity);
                            if (intent != null) {
                                activity.startActivity(intent);
                            }
                        }
                        break;
                }
            }
        };
        if (action.isRuningInUIThread() && Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(run);
        } else {
            run.run();
        }
    }

    public static int getCurrentPageId() {
        PageController controller = mUiManager == null ? null : mUiManager.getCurFocusUIController();
        return controller == null ? -1 : controller.getId();
    }

    public static HXUIController getCurrentPage() {
        return null;
    }

    public static Activity getActivity() {
        return mUiManager == null ? null : mUiManager.getActivity();
    }

    public static Activity getCurrentActivity() {
        return getActivity();
    }

    public static Hexin getHexin() {
        Activity activity = getActivity();
        return activity instanceof Hexin ? (Hexin) activity : null;
    }

    /** The view that holds the current page. */
    public static View getHxPageRootView() {
        Hexin hexin = getHexin();
        return hexin == null ? null : hexin.getPageContainer();
    }

    public static FrameLayout getContainerAndroidRoot() {
        Activity activity = getActivity();
        return activity == null ? null : (FrameLayout) activity.findViewById(android.R.id.content);
    }

    public static boolean isHxTabUiManager() {
        return mUiManager instanceof TabUIManager;
    }

    public static boolean isHxLandUiManager() {
        return mUiManager instanceof LandUIManager;
    }

    public static void showPageChanged(int pageId) {
    }

    public static void notifyPageJump(int pageId) {
        ((AndroidAppFrame) AppInstance.getInstance()).getPageJumpManager().notifyPageJump(pageId);
    }

    public static void notifyJumpFromOtherApp() {
    }

    public static void special_fenshiTabIndexClear(int frameId) {
    }

    public static boolean openGmgMarket() {
        return false;
    }

    public static boolean isSupportGangGu() {
        return false;
    }

    public static boolean isNewLandStyle() {
        return false;
    }

    public static boolean isSupportXSBStaticZhishu() {
        return false;
    }

    /* ---------------- requests to the quote server ---------------- */

    public static void request(int frameId, int pageId, int instanceId, String text) {
    }

    public static void addRequestToBuffer(int frameId, int pageId, int instanceId, String text) {
    }

    public static void requestByHxBase64Encode(int frameId, int pageId, int instanceId, String text, boolean needBase64) {
    }

    public static void subscribeRequest(int frameId, int pageId, int instanceId, String text, boolean a, boolean b,
                                        int[] ids, Object extra, int type) {
    }

    public static void unSubscribe(int instanceId) {
    }

    public static void requestFlush(boolean inBackground) {
    }

    public static void requestStopRealTimeData(EQBaseNode pageNode) {
    }

    public static void clearRequestPageList() {
    }

    /* ---------------- services ---------------- */

    public static void setFunctionManager(FunctionManager functionManager) {
        mFunctionManager = functionManager;
    }

    public static FunctionManager getFunctionManager() {
        return mFunctionManager;
    }

    public static RuntimeDataManager getmRuntimeDataManager() {
        return mRuntimeDataManager;
    }

    public static UserBehaviorAnalysis getUserBehaviorInstance() {
        return mUserBehaviorAnalysis;
    }

    public static void saveBehaviorStr(String behavior) {
        mUserBehaviorAnalysis.saveBehaviorStr(behavior);
    }

    public static void saveBehaviorGoToPage(int pageId, StockInfo stockInfo, String cbasId) {
    }

    public static MobileDataCache getMobileDataCache() {
        return mMobileDataCache;
    }

    public static void saveTitleLabelListStruct(TitleLabelListStruct struct) {
        mTitleLabelListStruct = struct;
    }

    /* ---------------- user ---------------- */

    public static UserInfo getUserInfo() {
        return mUserInfo;
    }

    /** A user who has not logged in is the temporary user. */
    public static boolean isUserInfoTemp() {
        return mUserInfo == null;
    }

    public static String getUserId() {
        return mUserInfo == null ? null : mUserInfo.getUserid();
    }

    public static String getLastLoginAccountQsId() {
        return null;
    }

    public static boolean reLoginAccount(int tabIndex, int accountId) {
        return false;
    }

    /* ---------------- stocks ---------------- */

    public static Vector<SelfStockInfo> getSelfStockInfoList() {
        return mSelfStockInfoList;
    }

    public static void addSelfStockChangeListener(SelfStockChangeListener listener) {
        if (listener != null && !mSelfStockChangeListeners.contains(listener)) {
            mSelfStockChangeListeners.add(listener);
        }
    }

    public static void removeSelfStockChangeListener(SelfStockChangeListener listener) {
        mSelfStockChangeListeners.remove(listener);
    }

    public static boolean checkAndAddSelfStockToCache(StockInfo stockInfo) {
        return false;
    }

    public static void addSelfcode(int frameId, int instanceId, StockInfo stockInfo, boolean showTip) {
    }

    public static void deleteSelfcode(int frameId, int instanceId, StockInfo stockInfo, boolean showTip) {
    }

    public static void deleteSelfcode(int frameId, int instanceId, String stockCode, String market) {
    }

    public static StockInfo getStockInfoFromDB(StockInfo stockInfo) {
        return stockInfo;
    }

    public static String getStockMarket(String stockCode) {
        return null;
    }

    public static void updateStockInfoToDb(StockInfo stockInfo) {
    }
}
