/*
 * Keeps process-wide state in public static fields set during start-up: the ui manager, controller
 * factory, function manager and user info. Every call goes to the service that is current, and
 * returns null, -1 or false, or does nothing, when that service is missing. Actions run through
 * executorAction, which moves to the main thread when needed. Quote requests go through the
 * CommunicationManager of the running CommunicationService, either at once or buffered until
 * requestFlush. The self-selected list is a shared Vector changed by addSelfcode and
 * deleteSelfcode, which then post to the listeners; the stock database service opens on first use.
 */
package com.evtanix.middleware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtanix.android.db.DatabaseAdapter;
import com.evtanix.android.db.RecordDatabaseAdapter;
import com.evtanix.android.service.SelfListSyncManager;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.service.push.PushService;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.UIControllerFactory;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.TransAutoReloginManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.router.GotoUnknownFrameSwitchManager;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.android.framework.provider.ui.IHXPageInfo;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.middleware.session.HangqingAuthManager;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.AppInstance;
import unnamed.Account;
import unnamed.BaseUIManager;
import unnamed.DataReceiver2;
import unnamed.IGotoUnknownSwitch;
import unnamed.RuntimeParam;
import unnamed.Logger3;
import unnamed.LoginAccount;
import unnamed.MobileDataCache;
import unnamed.PacketHeader;
import unnamed.PageController;
import unnamed.PrefsHelper;
import unnamed.RuntimeDataManager;
import unnamed.SelfStockChangeListener;
import unnamed.SelfStockInfo;
import unnamed.ServerInfo;
import unnamed.SessionInfo;
import unnamed.SharedPrefWriter;
import unnamed.StockDatabaseService;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.StockEventCenter;
import unnamed.LoginResult;
import unnamed.TitleLabelListStruct;

/**
 * The one facade through which pages reach the app's services: the page framework (ui manager,
 * controller factory, page nodes, actions), the function switches, the user and the
 * self-selected stocks.
 */
public class MiddlewareProxy {

    /**
     * Set by setUiManager; until then almost every page method here returns null or -1, or does
     * nothing.
     */
    public static BaseUIManager mUiManager;
    /**
     * Created by initUIControllerFactory. It also carries the node manager, so getNodeManager and
     * getNode return null before that call.
     */
    public static UIControllerFactory mUIControllerFactory;
    public static FunctionManager mFunctionManager;
    /**
     * Created when the class loads, unlike the ui manager, so it exists before any setup call; it
     * is public and can be replaced.
     */
    public static RuntimeDataManager mRuntimeDataManager = new RuntimeDataManager();
    public static UserBehaviorAnalysis mUserBehaviorAnalysis = new UserBehaviorAnalysis();
    /**
     * Null until it is set; getUserInfo then falls back to the quote session's user.
     */
    public static UserInfo mUserInfo;
    public static MobileDataCache mMobileDataCache;
    public static EQBaseNode mLastPageNode;
    public static TitleLabelListStruct mTitleLabelListStruct;
    /**
     * A Vector, so single add and remove calls lock the list itself, and findSelfStock holds the
     * same lock while it iterates. New stocks go to index 0.
     */
    public static final Vector<SelfStockInfo> mSelfStockInfoList = new Vector<SelfStockInfo>();
    /**
     * A plain ArrayList. The notify methods iterate over a copy, so a listener can remove itself
     * while it is being told.
     */
    public static final List<SelfStockChangeListener> mSelfStockChangeListeners =
            new ArrayList<SelfStockChangeListener>();
    /**
     * Posts from any thread to the main thread; used for deferred actions and self-stock notices.
     */
    public static final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Name of the preferences file that holds the server choice, the session id and the last seen
     * version name.
     */
    public static final String SP_SERVER = "hx_quote_session";

    /* ---------------- page framework ---------------- */

    public static void setUiManager(BaseUIManager uiManager) {
        mUiManager = uiManager;
    }

    public static BaseUIManager getUiManager() {
        return mUiManager;
    }

    public static void initUIControllerFactory(EQNodeManager nodeManager) {
        // Each call makes a new factory, so a second call drops the previous factory and its node
        // manager.
        mUIControllerFactory = new UIControllerFactory();
        mUIControllerFactory.pNodeManager = nodeManager;
    }

    public static PageController createController(int frameId, int pageNaviFrameId) {
        // Null before initUIControllerFactory; otherwise the factory builds the controller for the
        // frame and its page navi frame.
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
        // The ui manager is read once into a local. A deferred runnable therefore uses the manager
        // that was current at the call, even if the field changes before it runs.
        final BaseUIManager uiManager = mUiManager;
        if (action == null || uiManager == null) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Class type 7504 calls back(), and 7509 closes the manager and finishes its
                // activity; every other type is dispatched by the action's Java class.
                switch (action.getClassType()) {
                    case 7504:
                        uiManager.back();
                        break;
                    case 7509:
                        uiManager.close();
                        uiManager.getActivity().finish();
                        break;
                    default:
                        // The unknown-frame case is tested first so that it goes through the
                        // market lookup instead of straight to gotoFrame.
                        if (action instanceof EQGotoUnknownFrameAction) {
                            gotoUnknownFrame(uiManager, (EQGotoUnknownFrameAction) action);
                        } else if (action instanceof EQGotoFrameAction) {
                            uiManager.gotoFrame((EQGotoFrameAction) action);
                        } else if (action instanceof EQGotoActivityAction) {
                            EQGotoActivityAction activityAction = (EQGotoActivityAction) action;
                            Activity activity = uiManager.getActivity();
                            // getIntent can give null for an action; then no activity is started.
                            Intent intent = activityAction.getIntent(activity);
                            if (intent != null) {
                                activity.startActivity(intent);
                            }
                        }
                        break;
                }
            }
        };
        // Posts only when the action asks for the UI thread and the caller is on another thread.
        // Otherwise the action runs synchronously before executorAction returns, including actions
        // that allow a background thread.
        if (action.isRuningInUIThread() && Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(run);
        } else {
            run.run();
        }
    }

    /**
     * A stock jump whose frame depends on the stock's market: the market is looked up when unknown
     * (GotoUnknownFrameSwitchManager), then the jump goes to the frame of that market.
     */
    private static void gotoUnknownFrame(final BaseUIManager uiManager, final EQGotoUnknownFrameAction action) {
        // The switch manager is a shared singleton, and its callback is replaced on every call, so
        // only the latest unknown-frame jump is answered through onSwitchCallBack.
        GotoUnknownFrameSwitchManager manager = GotoUnknownFrameSwitchManager.getInstance();
        manager.setGotoUnknownSwitch(new IGotoUnknownSwitch() {
            @Override
            public void onSwitchCallBack(int frameId) {
                action.setGotoFrameId(frameId);
                uiManager.gotoFrame(action);
            }
        });
        EQParam param = action.getParam();
        // A param that is not a RuntimeParam is passed as null. A known frame id makes the jump
        // run now; -1 leaves the jump to the callback set above.
        int frameId = manager.getRealFrameId(param instanceof RuntimeParam ? (RuntimeParam) param : null,
                action.getGotoFrameId(), action.mStockMarket);
        if (frameId != -1) {
            action.setGotoFrameId(frameId);
            uiManager.gotoFrame(action);
        }
    }

    /** The stock's name in the app's stock list, or null. */
    public static String getStockNameFromDB(String stockCode, String market) {
        // Builds a lookup key with no name; getStockInfoFromDB returns null when the local list
        // has no name for that code and market.
        StockInfo stockInfo = getStockInfoFromDB(new StockInfo(null, stockCode, market));
        return stockInfo == null ? null : stockInfo.mStockName;
    }

    /** The frame of a NEEQ (新三板) stock, 0 for other stocks: the app has no NEEQ pages. */
    public static int judgeXinSanBanJumpFrameId(StockInfo stockInfo, int frameId) {
        return 0;
    }

    /** The id of the page in front; in a page queue, of the queue's focused page. */
    public static int getCurrentPageId() {
        // A PageQueue or PageNavi in front reports its focus page's id instead of its own. With no
        // focus page, or any other controller, the controller's own id is used. The result is -1
        // when nothing is in front or no ui manager is set.
        PageController controller = mUiManager == null ? null : mUiManager.getCurFocusUIController();
        if (controller instanceof PageQueue && ((PageQueue) controller).getFocusPage() != null) {
            return ((PageQueue) controller).getFocusPage().getId();
        }
        // a page navi's current page is its focus page (TabUIManager compares it with 3705 of 3701)
        if (controller instanceof com.evtanix.android.ui.PageNavi
                && ((com.evtanix.android.ui.PageNavi) controller).getFocusPage() != null) {
            return ((com.evtanix.android.ui.PageNavi) controller).getFocusPage().getId();
        }
        return controller == null ? -1 : controller.getId();
    }

    /**
     * The page in focus on the current screen (its id and page node), or null.
     */
    public static IHXPageInfo getCurrentPage() {
        return mUiManager == null ? null : mUiManager.getCurFocusPage();
    }

    public static Activity getActivity() {
        return mUiManager == null ? null : mUiManager.getActivity();
    }

    public static Activity getCurrentActivity() {
        return getActivity();
    }

    public static Hexin getHexin() {
        Activity activity = getActivity();
        // Null whenever the current activity is not a Hexin, so getHxPageRootView and
        // getActivityHandler also return null then.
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

    /**
     * The cast throws ClassCastException if the app instance is not an AndroidAppFrame.
     */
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

    /** Function switch hq/hq_land_show_style: double-click pages turn the screen. */
    public static boolean isNewLandStyle() {
        return com.evtanix.android.framework.ui.EQScreenManager.isNewLandStyle();
    }

    /** Function switch hq/is_support_sanban_static_zhishu. */
    public static boolean isSupportXSBStaticZhishu() {
        return com.evtanix.android.framework.ui.EQScreenManager.isSupportXSBStaticZhishu();
    }

    /* ---------------- requests to the quote server ---------------- */

    /** Requests added for the current page, sent together by requestFlush. */
    public static final List<Object[]> mRequestPageList = new ArrayList<Object[]>();

    /** The link to the quote server, or null before the CommunicationService runs. */
    public static CommunicationManager getCommunicationManager() {
        // Null until the CommunicationService exists; every request method then returns without
        // sending and without queueing anything.
        CommunicationService service = CommunicationService.getCommunicationService();
        return service == null ? null : service.getCommunicationManager();
    }

    /** True once the quote session is authenticated. */
    public static boolean isAuthSuccess() {
        // Reads a static flag on HangqingAuthManager directly, so it needs no running service.
        return HangqingAuthManager.isAuthSuccess;
    }

    /**
     * Asks the quote server for a page (frame id, page id) with the request text; the reply comes
     * to the client registered under instanceId (see RequestManager).
     */
    public static void request(int frameId, int pageId, int instanceId, String text) {
        request(frameId, pageId, instanceId, text, true, false);
    }

    /**
     * The same request. The callers always pass the two switches as (true, false) (a reply is
     * wanted, the page is in front); the link sends every request the same way.
     */
    public static void request(int frameId, int pageId, int instanceId, String text, boolean needReply,
                               boolean isBackground) {
        CommunicationManager manager = getCommunicationManager();
        if (manager != null) {
            // Flags 0: neither Base64 nor subscription, unlike requestByHxBase64Encode and
            // subscribeRequest.
            manager.request(frameId, pageId, instanceId, text, 0);
        }
    }

    /**
     * Sends the request for a one-off client: a task registered for it receives the reply and
     * hands it to receiver. The task stays registered until its owner removes it.
     */
    public static NetWorkClientTask request(int frameId, int pageId, int instanceId, String text,
                                            DataReceiver2 receiver) {
        // The task's own instance id replaces the instanceId argument, so replies reach the task
        // and not the id the caller passed.
        NetWorkClientTask task = new NetWorkClientTask();
        task.registerDataHandleDelegat(receiver);
        request(frameId, pageId, task.getInstanceId(), text);
        return task;
    }

    public static NetWorkClientTask request(int frameId, int pageId, int instanceId, String text,
                                            DataReceiver2 receiver, boolean a, boolean b, boolean c, boolean d) {
        return request(frameId, pageId, instanceId, text, receiver);
    }

    /** The request text goes Base64-encoded when asked and the quote session accepts Base64. */
    public static void requestByHxBase64Encode(int frameId, int pageId, int instanceId, String text, boolean needBase64) {
        CommunicationManager manager = getCommunicationManager();
        if (manager == null) {
            return;
        }
        SessionInfo session = manager.getSession(0);
        // Base64 needs three things: the caller asks for it, a session exists at index 0, and that
        // session supports it. Otherwise the text goes plain with flags 0.
        int flags = needBase64 && session != null && session.isSupportBase64Encode() ? PacketHeader.FLAG_BASE64 : 0;
        manager.request(frameId, pageId, instanceId, text, flags);
    }

    /**
     * A request whose answer the server sends again whenever its data changes, until
     * unSubscribe or requestStopRealTimeData.
     */
    public static void subscribeRequest(int frameId, int pageId, int instanceId, String text, boolean a, boolean b,
                                        int[] ids, Object extra, int type) {
        CommunicationManager manager = getCommunicationManager();
        if (manager != null) {
            // The subscribe flag makes the server repeat the answer; the instanceId sent here is
            // the one unSubscribe later stops.
            manager.request(frameId, pageId, instanceId, text, PacketHeader.FLAG_SUBSCRIBE);
        }
    }

    /** Stops the real-time answers for one client. */
    public static void unSubscribe(int instanceId) {
        CommunicationManager manager = getCommunicationManager();
        if (manager != null) {
            // -1 as the frame id with a real instance id stops by client; requestStopRealTimeData
            // passes the reverse, a frame id with -1.
            manager.stopRealTimeData(-1, instanceId);
        }
    }

    /** Adds a request for the current page; requestFlush sends the list. */
    public static void addRequestToBuffer(int frameId, int pageId, int instanceId, String text) {
        // The list's own monitor guards it here, in requestFlush and in clearRequestPageList,
        // because ArrayList itself is not synchronized.
        synchronized (mRequestPageList) {
            // Each entry is {frameId, pageId, instanceId, text} as boxed Objects; requestFlush
            // casts them back in that order, so the two places must keep the same layout.
            mRequestPageList.add(new Object[] {frameId, pageId, instanceId, text});
        }
    }

    /** Sends the requests the page added, in order, and empties the list. */
    public static void requestFlush(boolean inBackground) {
        List<Object[]> list;
        synchronized (mRequestPageList) {
            // Copies and clears under the lock, then sends outside it, so a slow send never holds
            // the lock; requests added in the meantime wait for the next flush.
            list = new ArrayList<Object[]>(mRequestPageList);
            mRequestPageList.clear();
        }
        for (Object[] r : list) {
            // The casts match the layout from addRequestToBuffer; each entry goes through the
            // two-switch request and so is sent with flags 0.
            request((Integer) r[0], (Integer) r[1], (Integer) r[2], (String) r[3], true, inBackground);
        }
    }

    /** Stops the real-time answers the server sends, before a page sends its own requests. */
    public static void requestStopRealTimeData(EQBaseNode pageNode) {
        // A null node becomes -1, the same as the no-argument form.
        requestStopRealTimeData(pageNode == null ? -1 : pageNode.getId());
    }

    public static void requestStopRealTimeData(int frameId) {
        CommunicationManager manager = getCommunicationManager();
        if (manager != null) {
            manager.stopRealTimeData(frameId, -1);
        }
    }

    public static void requestStopRealTimeData() {
        requestStopRealTimeData(-1);
    }

    /** Drops the requests added for the page and not yet sent. */
    public static void clearRequestPageList() {
        synchronized (mRequestPageList) {
            mRequestPageList.clear();
        }
    }

    /** Connects the quote session to the server the user picked (its index in the list). */
    public static void connectIndicatedServer(ServerInfo serverInfo, int index) {
        CommunicationManager manager = getCommunicationManager();
        if (manager != null) {
            // Does nothing before the communication service runs; the server and its list index go
            // to the manager together.
            manager.reConnectServer(serverInfo, CommunicationManager.REASON_USER, index);
        }
    }

    /** The server type the user picked on the server page (-1: none picked). */
    public static int getUserSelectedServerType() {
        return PrefsHelper.getInt(HexinApplication.getHxApplication(), SP_SERVER, "user_selected_server_type", -1);
    }

    public static void recordUserSelectedServerType(int type) {
        SharedPrefWriter.putInt(HexinApplication.getHxApplication(), SP_SERVER, "user_selected_server_type", type);
    }

    /** The user's session id on the quote server, kept from the last session. */
    public static String getSidFromLocal() {
        return PrefsHelper.getString(HexinApplication.getHxApplication(), SP_SERVER, "user_sid");
    }

    public static void saveUserSidToLocal(String sid) {
        PrefsHelper.saveString(HexinApplication.getHxApplication(), SP_SERVER, "user_sid", sid);
    }

    /** The app's version and the user, as the search page's function menu shows them. */
    public static String getQAInfo() {
        Context context = HexinApplication.getHxApplication();
        String version;
        try {
            // A NameNotFoundException leaves the version null, and the string then shows "null".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        // The labels are Chinese for version, user and temporary user; a missing user id shows as
        // "null".
        return "版本: " + version + "\n用户: " + getUserId() + "\n临时用户: " + isUserInfoTemp();
    }

    /** The device: model, system version, screen size and (withIds) the device id. */
    public static String getHdInfo(boolean withIds) {
        Context context = HexinApplication.getHxApplication();
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The screen size is in pixels, width by height, from the current display metrics.
        String info = "机型: " + android.os.Build.MODEL + "\n系统: " + android.os.Build.VERSION.RELEASE
                + "\n屏幕: " + metrics.widthPixels + "x" + metrics.heightPixels;
        if (withIds) {
            info += "\n设备号: " + HexinUtils.getEquipId(context);
        }
        return info;
    }

    /** The quote session's handshake: server, authentication and the session id. */
    public static String getSessionHandleInfo() {
        CommunicationManager manager = getCommunicationManager();
        ServerInfo server = manager == null ? null : manager.getCurrentServerInfo();
        // A missing manager or server shows as "null"; the server is printed through its toString.
        return "服务器: " + server + "\n认证: " + isAuthSuccess() + "\nsid: " + getSidFromLocal();
    }

    /**
     * True when the app's version differs from the one recorded at the last call (a first start
     * counts); records the current version.
     */
    public static boolean isManifestVersionNameUpdate(Context context) {
        if (context == null) {
            return false;
        }
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        String last = PrefsHelper.getString(context, SP_SERVER, "manifest_version_name");
        // A missing stored value or a null version always counts as an update. Example: stored
        // "1.0" and running "1.1" returns true and stores "1.1"; the next call returns false.
        if (version != null && version.equals(last)) {
            return false;
        }
        PrefsHelper.saveString(context, SP_SERVER, "manifest_version_name", version);
        return true;
    }

    /* ---------------- push dialogs ---------------- */

    /**
     * A push shown in front (HxPushDialog, type 25): its text, and "查看" opens the saved push
     * (pushId) in the detail page (a GJYJ push its text).
     */
    public static void showPushDialog(String text, final int pushId, String type) {
        android.os.Bundle bundle = new android.os.Bundle();
        // The bundle carries the push type and body for the dialog; the title is fixed as the
        // Chinese for "message reminder".
        bundle.putString("pushType", type);
        bundle.putString("pushDialogBody", text);
        showPushMessageDialog("消息提醒", text, "查看", pushId, 25, bundle);
    }

    /** A new-stock or convertible-bond reminder in front (HxPushDialog, type 35: to the subscription). */
    public static void showXGPushDialog(String title, String text, String buttonText) {
        // Uses push id 0 and type 35; an empty button text falls back to the Chinese for "view".
        showPushMessageDialog(title, text, TextUtils.isEmpty(buttonText) ? "查看" : buttonText, 0, 35, null);
    }

    /** A conditional-order push in front: "查看" opens the saved push (pushId). */
    public static void showCondiPushDialog(String title, String text, int pushId, String showType, String content) {
        // A title, when present, goes on the line above the text, and the result is shown as an
        // ordinary push dialog with showType as its push type.
        showPushDialog(TextUtils.isEmpty(title) ? text : title + "\n" + text, pushId, showType);
    }

    /** The push dialog of the type, in the dialog queue of the activity push dialogs show over. */
    private static void showPushMessageDialog(String title, String text, String confirm, int pushId, int type,
                                              android.os.Bundle bundle) {
        // When a PushService exists its dialog window is used, even if that is null, and the
        // method then returns; only without a PushService does it fall back to the current
        // activity.
        Activity activity = PushService.getInstance() != null ? PushService.getInstance().getDialogWindow() : getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Added to the activity's dialog queue instead of shown at once, with the Chinese for
        // "cancel" as the other button.
        unnamed.DialogQueueManager.getDialogQueue(activity).addDialog(
                com.evtanix.plat.android.hxdialog.impl.HxPushDialog.createPushDialogWithDefaults(activity, title, text,
                        "取消", confirm, pushId, type, false, bundle));
    }

    /** The app's version name, "" when it cannot be read. */
    public static String getAppletVersionWithVersionName() {
        Context context = HexinApplication.getHxApplication();
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Unlike getQAInfo this catches any exception, and it turns a null version name into
            // an empty string.
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    /** Logs every trade account out (the quote passport was reset). */
    public static void resetWeituoStatte() {
        WeituoAccountManager manager = WeituoAccountManager.getInstance();
        // Iterates a copy, so the loop still works if logout removes accounts from the manager's
        // list.
        for (Account account : new ArrayList<Account>(manager.getAccounts())) {
            manager.logout(account);
        }
        if (mRuntimeDataManager != null) {
            mRuntimeDataManager.setLoginState(false);
        }
    }

    /* ---------------- trade (weituo) ---------------- */

    /** Preferences of the trade login: the branch (yyb) indexes of the login pages. */
    public static final String SP_WEITUO_LOGIN_INDEX = "weituo_login_index";

    /** Registers a trade page's soft keyboard with the page in the foreground. */
    public static boolean registeHexinKeyboardToCurrentPage(HexinCommonSoftKeyboard keyboard) {
        Page page = mUiManager == null ? null : mUiManager.getCurFocusPage();
        // a page that registers it while its view is inflated is not the page in front yet: the
        // keyboard then follows its page's own calls, not the lifecycle of the page before
        return page != null && keyboard != null && keyboard.hasInputIn(page.getRootView())
                && page.registeHexinSoftKeyboard(keyboard);
    }

    /** Saves the branch index the trade login page shows next. */
    public static void saveYybIndex(Context context, int index) {
        // Stored in the weituo_login_index preferences file; getYybIndex reads 0 when nothing was
        // saved.
        PrefsHelper.saveInt(context, SP_WEITUO_LOGIN_INDEX, SharedPrefWriter.KEY_WT_YYB_INDEX, index);
    }

    public static int getYybIndex(Context context) {
        return PrefsHelper.getInt(context, SP_WEITUO_LOGIN_INDEX, SharedPrefWriter.KEY_WT_YYB_INDEX, 0);
    }

    /** The branch index of the last ordinary (PT) trade login. */
    public static int getPTYybIndex(Context context) {
        return PrefsHelper.getInt(context, SP_WEITUO_LOGIN_INDEX, SharedPrefWriter.KEY_WT_PT_YYB_INDEX, 0);
    }

    public static void savePTYybIndex(Context context, int index) {
        PrefsHelper.saveInt(context, SP_WEITUO_LOGIN_INDEX, SharedPrefWriter.KEY_WT_PT_YYB_INDEX, index);
    }

    /** The branch index of the last margin (XY) trade login. */
    public static int getXYYybIndex(Context context) {
        return PrefsHelper.getInt(context, SP_WEITUO_LOGIN_INDEX, SharedPrefWriter.KEY_WT_XY_YYB_INDEX, 0);
    }

    /** True while an ordinary trade account is logged in. */
    public static boolean ptLoginState() {
        // Three things must agree: the general login flag, the ordinary login flag, and a last
        // ordinary account held by WeituoAccountManager.
        return mRuntimeDataManager != null && mRuntimeDataManager.isLoginState()
                && mRuntimeDataManager.isPTWeiTuoLoginState()
                && WeituoAccountManager.getInstance().getLastLoginPTAccount() != null;
    }

    /** True while the trade tab is on an ordinary (not a margin) trade login. */
    /** The logged-in ordinary (普通) trade account, or null. */
    public static LoginAccount getCommonLoginWeiTuoAccount() {
        // Null whenever ptLoginState is false, even if the account manager still holds an ordinary
        // account.
        return ptLoginState() ? WeituoAccountManager.getInstance().getLastLoginPTAccount() : null;
    }

    /** The market name (column 2108) of a row of a trade table, or null. */
    public static String getMarketNameFromList(unnamed.TableModel model, int row) {
        return model == null ? null : model.getValueById(row, 2108);
    }

    /** True while a margin (credit) trade account is logged in. */
    public static boolean isRzrqLogined() {
        return mRuntimeDataManager != null && mRuntimeDataManager.isLoginState()
                && mRuntimeDataManager.isRzrqXYLoginState()
                && WeituoAccountManager.getInstance().getLastLoginRZRQAccount() != null;
    }

    public static boolean isNormalWtLogined() {
        // ptLoginState checks mRuntimeDataManager for null first, so the second test is reached
        // only when it is set.
        return ptLoginState() && !mRuntimeDataManager.isRzrqXYLoginState();
    }

    /** A tip dialog (title, message, one OK button) over the current page. */
    public static void showDialog(String title, String message) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The OK text comes from the app's resources; a null dialog from the factory is skipped.
        HexinDialog dialog = DialogFactory.createOneButtonDialog(activity, title, message,
                activity.getString(R.string.button_ok));
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The reminder of today's new stock subscriptions after a trade login (IPOremindManager): the
     * stocks, one a line; the picture is not shown.
     */
    public static void showCustomZqDialog(String text, String iconUrl) {
        Activity activity = getActivity();
        // No activity, or empty text, shows nothing.
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        showDialog(activity.getString(R.string.weituo_ipo_remind_title), text);
    }

    /** The title bar of the main activity, or null. */
    public static TitleBar getTitleBar() {
        return mUiManager == null ? null : mUiManager.getTitleBar();
    }

    /** The main activity's handler, or null when it is not running. */
    public static Handler getActivityHandler() {
        Hexin hexin = getHexin();
        // Reads the handler field of the main activity directly.
        return hexin == null ? null : hexin.mHandler;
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
        // Goes to the instance created with the class, the same one getUserBehaviorInstance
        // returns.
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

    /**
     * The user set here, else the user of the quote session (signed in by a login, with a user
     * name, or temporary); null before the session's service runs.
     */
    public static UserInfo getUserInfo() {
        // A user set here takes precedence. Otherwise each call asks the running service's auth
        // manager, and its answer is not cached here.
        if (mUserInfo == null) {
            CommunicationService service = CommunicationService.getCommunicationService();
            if (service != null && service.getHangqingAuthManager() != null) {
                return service.getHangqingAuthManager().getUserInfo();
            }
        }
        return mUserInfo;
    }

    /**
     * Signs the user out of the app: the passport is deleted, the user becomes the temporary user,
     * and the user's name listeners hear it.
     */
    public static void clearUserAllMsg() {
        // The user is read before mUserInfo is cleared, so a user that came from mUserInfo is
        // still reset below.
        UserInfo user = getUserInfo();
        mUserInfo = null;
        CommunicationService service = CommunicationService.getCommunicationService();
        if (service != null && service.getHangqingAuthManager() != null) {
            service.getHangqingAuthManager().clearUserInfo();
        }
        if (user != null) {
            // The object itself is changed, so code that still holds it sees no name and an empty
            // id.
            user.setUserName(null);
            user.setUserId("");
        }
    }

    /** Opens the app's login. */
    public static void gotoLoginActivity() {
        executorAction(new EQGotoActivityAction(1, 0, false));
    }

    /** Whether the frame is one of the menu's frames (a list of frame ids as text). */
    public static boolean isContainMenu(int frameId, String[] menuFrameIds) {
        if (menuFrameIds == null) {
            return false;
        }
        for (String id : menuFrameIds) {
            // Entries are trimmed before they are compared with the decimal text of frameId, so "
            // 2804" matches 2804; a null array or entry never matches.
            if (id != null && id.trim().equals(String.valueOf(frameId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shares a web page through the system's share sheet: title, text and address (the picture
     * and the channel list are for share SDKs the app does not carry).
     */
    public static void handleWebShareAllSocail(Context context, String title, String content, Object picture,
                                               String url, Object channels, String from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
        // The text is the content, then a newline and the address when both exist. With no content
        // only the address is sent, and with neither an empty string.
        String text = (content == null ? "" : content) + (url == null ? "" : (content == null || content.isEmpty() ? "" : "\n") + url);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the chooser gets it.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** A user who has not logged in is the temporary user. */
    public static boolean isUserInfoTemp() {
        UserInfo userInfo = getUserInfo();
        // No user at all counts as temporary.
        return userInfo == null || userInfo.isTemporaryUser();
    }

    public static String getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getUserid();
    }

    /** The trade account logged in last, or null. */
    public static unnamed.LoginAccount getCurrentAccount() {
        return com.evtanix.android.weituo.yyb.WeituoAccountManager.getInstance().getLastLoginAccount();
    }

    /** The account of the HK/US trade login made last, or null. */
    public static String getHkUsLoginWeiTuoAccount() {
        unnamed.WeituoAccount account = com.evtanix.android.weituo.yyb.WeituoAccountManager.getInstance()
                .getLastLoginGMGAccount();
        return account == null ? null : account.getAccount();
    }

    public static String getLastLoginAccountQsId() {
        return null;
    }

    /**
     * Logs the last trade login in again (the trade tab tapped on the login page); once it
     * succeeds the tab resets to accountId. False when there is no login to repeat.
     */
    public static boolean reLoginAccount(final int tabIndex, final int accountId) {
        // Returns the relogin result as it is. The tab resets only on success and only under a
        // TabUIManager; a failure does nothing here.
        return TransAutoReloginManager.getInstance(getHexin()).relogin(new StockEventCenter.WeituoLoginCallback() {
            @Override
            public void onWeituoLoginSuccess(String account, String customerId, LoginResult loginInfo) {
                if (mUiManager instanceof TabUIManager) {
                    ((TabUIManager) mUiManager).doResetTab(tabIndex, accountId);
                }
            }

            @Override
            public void onWeituoLoginFaild(String errorMsg, String account, LoginResult loginInfo) {
            }

            @Override
            public void handleReceiveData(StuffBaseStruct struct, LoginResult loginInfo) {
            }
        });
    }

    /**
     * A margin page's answer 3051 (the credit trade session is gone): the last credit login is
     * made again; without one, or when it fails, the answer's text is shown.
     */
    public static void rzrqTryToReconnect(final Context context, final String message) {
        TransAutoReloginManager manager = TransAutoReloginManager.getInstance(getHexin());
        // The last trade login decides whether a credit relogin is tried.
        LoginResult data = manager.getLastTransLoginData();
        final Runnable showMessage = new Runnable() {
            @Override
            public void run() {
                showDialog(context.getString(R.string.rzrq_tip_title), message);
            }
        };
        // A relogin runs only when the last login had the margin nature. Without such a login, or
        // when relogin returns false, the message shows at once.
        boolean relogging = data != null && data.accountNatureType == LoginAccount.NATURE_RZRQ
                && manager.relogin(new StockEventCenter.WeituoLoginCallback() {
            @Override
            public void onWeituoLoginSuccess(String account, String customerId, LoginResult loginInfo) {
            }

            @Override
            public void onWeituoLoginFaild(String errorMsg, String account, LoginResult loginInfo) {
                // Posted to the main thread because showDialog builds and shows a dialog; a
                // success shows nothing.
                new Handler(Looper.getMainLooper()).post(showMessage);
            }

            @Override
            public void handleReceiveData(StuffBaseStruct struct, LoginResult loginInfo) {
            }
        });
        if (!relogging) {
            showMessage.run();
        }
    }

    /**
     * Sends a login page's request over the quote session; its answer goes to the session's auth
     * manager, which parses a session answer and tells the task.
     */
    public static void submitAuthNetWorkClientTask(com.evtanix.middleware.session.AuthNetWorkClientTask task) {
        CommunicationService service = CommunicationService.getCommunicationService();
        // A null task, or no running auth manager, drops the request without any notice.
        if (task == null || service == null || service.getHangqingAuthManager() == null) {
            return;
        }
        service.getHangqingAuthManager().addNetWorkClientTask(task);
    }

    /** Login with two factors (hq_double_authentication on): the login page is page_login. */
    public static boolean isDoubleAuthMode() {
        // Only the exact value 10000 turns the mode on; an absent switch reads 0.
        return mFunctionManager != null && mFunctionManager.getInt("hq_double_authentication", 0) == 10000;
    }

    /** The device's hardware id, as the account requests send it. */
    public static String getHdInfo() {
        return com.evtanix.util.HexinUtils.getEquipId(HexinApplication.getHxApplication());
    }

    /**
     * Opens the login activity with a flag extra (LoginAndRegisterActivity.DIRECT_START_WEIXIN
     * starts the WeChat sign-in at once).
     */
    public static void gotoLoginActivityWithParam(String param) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new EQGotoActivityAction(1, EQGotoActivityAction.ACTIVITY_LOGIN, false).getIntent(activity);
        if (intent != null) {
            // The param is the extra's key with true as its value; an empty param opens the plain
            // login.
            if (!TextUtils.isEmpty(param)) {
                intent.putExtra(param, true);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Shows a protocol (privacy policy, user agreement) page; backPrivacy offers to withdraw the
     * consent there.
     */
    public static void goToProtocolActvity(Context context, String title, String url, boolean backPrivacy) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, com.evtanix.plat.android.ShowProtocolActivity.class);
        intent.putExtra(com.evtanix.plat.android.ShowProtocolActivity.TITLE, title);
        intent.putExtra(com.evtanix.plat.android.ShowProtocolActivity.URL, url);
        intent.putExtra(com.evtanix.plat.android.ShowProtocolActivity.BACKPRIVACY, backPrivacy);
        // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /* ---------------- stocks ---------------- */

    public static Vector<SelfStockInfo> getSelfStockInfoList() {
        // Returns the shared list, not a copy. findSelfStock locks it while iterating, and other
        // callers that iterate need the same lock to avoid ConcurrentModificationException.
        return mSelfStockInfoList;
    }

    public static void addSelfStockChangeListener(SelfStockChangeListener listener) {
        // A listener already in the list, by equals, is not added twice.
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

    /** True when the stock is in the self-selected list (an empty market on either side matches any). */
    public static boolean isSelfStock(String stockCode, String market) {
        return findSelfStock(stockCode, market) != null;
    }

    private static SelfStockInfo findSelfStock(String stockCode, String market) {
        if (TextUtils.isEmpty(stockCode)) {
            return null;
        }
        synchronized (mSelfStockInfoList) {
            for (SelfStockInfo info : mSelfStockInfoList) {
                // The code must match exactly. A search for "600000" with an empty market returns
                // the first entry with that code in list order, whatever its market.
                if (info != null && stockCode.equals(info.getStockCode()) && (TextUtils.isEmpty(market)
                        || TextUtils.isEmpty(info.getMarketId()) || market.equals(info.getMarketId()))) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Puts the stock at the top of the self-selected list, tells the server (the reply goes to
     * instanceId, or to the list's own sync client when instanceId is not a client's) and the
     * listeners. False when the stock has no code or is in the list already.
     */
    public static boolean addSelfcode(int frameId, int instanceId, StockInfo stockInfo, boolean showTip) {
        // isSelfStock uses the same loose market test, so the code listed under another market
        // with an empty market on either side counts as present.
        if (stockInfo == null || !stockInfo.isStockCodeValiable()
                || isSelfStock(stockInfo.mStockCode, stockInfo.mMarket)) {
            return false;
        }
        // Only code, name and market are filled in the new entry.
        mSelfStockInfoList.add(0, new SelfStockInfo(stockInfo.mStockCode, stockInfo.mStockName, null,
                stockInfo.mMarket, null));
        mRuntimeDataManager.setSyncSelfStock(stockInfo.mStockName, stockInfo.mStockCode, stockInfo.mMarket);
        // The local list has already changed, so it shows the stock before any answer from the
        // server arrives.
        SelfListSyncManager.getInstance().sendSelfStockEdit(frameId, instanceId, SelfListSyncManager.REQ_ADD,
                stockInfo.mStockCode, stockInfo.mMarket);
        notifySelfStockChange(true, stockInfo.mStockCode);
        return true;
    }

    /** addSelfcode of the stock (code, name, market), with the tip shown. */
    public static boolean addSelfcode(int frameId, int instanceId, String stockCode, String stockName, String market) {
        return addSelfcode(frameId, instanceId, new StockInfo(stockName, stockCode, market), true);
    }

    public static boolean addSelfcode(int frameId, int instanceId, String stockCode, String stockName, String market,
                                      boolean showTip) {
        return addSelfcode(frameId, instanceId, new StockInfo(stockName, stockCode, market), showTip);
    }

    public static boolean deleteSelfcode(int frameId, int instanceId, String stockCode, String market, boolean showTip) {
        return deleteSelfcode(frameId, instanceId, stockCode, market);
    }

    public static boolean deleteSelfcode(int frameId, int instanceId, StockInfo stockInfo, boolean showTip) {
        // A null StockInfo returns false.
        return stockInfo != null && deleteSelfcode(frameId, instanceId, stockInfo.mStockCode, stockInfo.mMarket);
    }

    /**
     * Takes the stock out of the self-selected list and tells the server and the listeners. False
     * when it is not in the list.
     */
    public static boolean deleteSelfcode(int frameId, int instanceId, String stockCode, String market) {
        SelfStockInfo info = findSelfStock(stockCode, market);
        // The found entry is removed by equals; if remove returns false the call ends without
        // telling the server.
        if (info == null || !mSelfStockInfoList.remove(info)) {
            return false;
        }
        // The server gets the entry's own code and market, which can differ from the market
        // argument when either side had an empty market.
        SelfListSyncManager.getInstance().sendSelfStockEdit(frameId, instanceId, SelfListSyncManager.REQ_DELETE,
                info.getStockCode(), info.getMarketId());
        notifySelfStockChange(false, stockCode);
        return true;
    }

    /**
     * Tells the listeners that a stock was added to or removed from the self-selected list. They
     * hear it after the current call returns (posted to the main thread), as a reply of the
     * server would come, so the caller of addSelfcode/deleteSelfcode can mark its request first
     * (the search lists do).
     */
    public static void notifySelfStockChange(final boolean isAdd, final String stockCode) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates a copy, so a listener can add or remove listeners while it is being
                // told.
                for (SelfStockChangeListener listener : new ArrayList<SelfStockChangeListener>(mSelfStockChangeListeners)) {
                    listener.selfStockChange(isAdd, stockCode);
                }
            }
        });
    }

    /** Tells the listeners that the self-selected list now matches the server's. */
    public static void notifySelfStockSync() {
        // Unlike notifySelfStockChange, this runs at once on the caller's thread.
        for (SelfStockChangeListener listener : new ArrayList<SelfStockChangeListener>(mSelfStockChangeListeners)) {
            listener.syncSelfStockSuccess();
        }
    }

    /* ---------------- the local stock database ---------------- */

    private static StockDatabaseService sStockDatabaseService;

    /**
     * The service over the local databases: hexin.db (hx_stocklist, copied from the asset on the
     * first use) and record.db (the search history). Opened on the first call.
     */
    public static synchronized StockDatabaseService getStockDatabaseService() {
        // Synchronized on the class, so the databases open only once even when two threads ask
        // first.
        if (sStockDatabaseService == null) {
            Context context = HexinApplication.getHxApplication();
            DatabaseAdapter hexinDb = new DatabaseAdapter(context, DatabaseAdapter.DB_FILE_NAME);
            hexinDb.openDatabase();
            RecordDatabaseAdapter recordDb = new RecordDatabaseAdapter(context);
            recordDb.openDatabase();
            sStockDatabaseService = new StockDatabaseService(hexinDb, recordDb);
        }
        return sStockDatabaseService;
    }

    /** A query on the stock list database (hx_stocklist); null when it cannot run. */
    public static Cursor queryWithSql(String sql) {
        try {
            // Only a RuntimeException is caught and logged, including one thrown while opening the
            // databases on first use. The caller gets null, and must close a cursor that is not
            // null.
            return getStockDatabaseService().queryHexinSql(sql);
        } catch (RuntimeException e) {
            Logger3.error("MiddlewareProxy", "queryWithSql: " + e);
            return null;
        }
    }

    /** Clears the NEEQ search pages' history: the app's one search log (delAllSearchLogData). */
    public static void delXinSBSearchLog() {
        delAllSearchLogData();
    }

    /** The NEEQ search page's history: the app's one search log. */
    public static Cursor queryXinSBSearchLog(int limit) {
        return querySearchLog(limit);
    }

    /** The last searched stocks, newest first (columns _id, code, name, pinyin, market). */
    public static Cursor querySearchLog(int limit) {
        // Opens the databases on first use; unlike queryWithSql, no exception is caught here.
        return getStockDatabaseService().querySearchStocks(limit);
    }

    public static void recordSearchLog(StockInfo stockInfo) {
        getStockDatabaseService().recordSearchLog(stockInfo);
    }

    public static void delAllSearchLogData() {
        getStockDatabaseService().clearSearchLog();
    }

    /** The stock as the local list holds it (name and market by code and market), or null. */
    public static StockInfo getStockInfoFromDB(StockInfo stockInfo) {
        StockDatabaseService service = getStockDatabaseService();
        // The name decides the result: a null name gives null even if a market could be found. The
        // market comes from a second call, and the caller's code is kept.
        String name = service.getStockName(stockInfo);
        if (name == null) {
            return null;
        }
        return new StockInfo(name, stockInfo.mStockCode, service.getStockMarket(stockInfo));
    }

    /** The market id the local list holds for a code, or null. */
    public static String getStockMarket(String stockCode) {
        return getStockDatabaseService().getStockMarket(new StockInfo(null, stockCode, null));
    }

    /** The market id of the stock of this code and name in the local list, or null. */
    public static String getStockMarketByCodeAndName(StockInfo stockInfo) {
        return getStockDatabaseService().getMarketByNameAndCode(stockInfo);
    }

    /** Adds the stock to the local list, or updates its name and pinyin there. */
    public static void updateStockInfoToDb(StockInfo stockInfo) {
        getStockDatabaseService().upsertStock(stockInfo);
    }

    /** Forgets the service's cached lookup of a code that left the stock list. */
    public static void deleteStockByCodeFromStockListCache(String stockCode) {
        // Reads the field directly, so this never opens the databases when the service was never
        // created.
        StockDatabaseService service = sStockDatabaseService;
        // Only a cache that holds this exact code is dropped; TextUtils.equals treats two nulls as
        // equal.
        if (service != null && service.stockCache != null && TextUtils.equals(stockCode, service.stockCache.getStockCode())) {
            service.stockCache = null;
        }
    }
}
