/*
 * Wires two embedded SDKs into the app and routes jump requests to them. initSdk sets up the CRH
 * module and the JH web SDK. jumpSdk picks one of three targets from the key: a login screen, the
 * JH web entry, or the CRH account-opening/risk screen. JH pages need user details, so
 * UserInfoClient sends a middleware request and, when the reply arrives, logs into JH with name,
 * ID number, phone and bank account before showing a page. When the JH SDK asks for login,
 * weituoLoginStateListener is handed along, so a successful trading login starts that same request
 * and then opens the JH web activity.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.interf.BaseEventListener;
import com.torvora.app.sjkh.sdk.CRHModule;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.CrhRoboteActivity;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.router.annotation.RouterService;
import com.evtanix.util.HexinUtils;
import com.solneria.core.JHWebActivity;
import com.solneria.core.JHWebViewConnectJSListener;
import com.solneria.core.JHWebViewManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.ComponentLifecycle;
import unnamed.GotoParamExt;
import unnamed.LoginResult;
import unnamed.RequestManager;
import unnamed.RuntimeDataManager;
import unnamed.SdkManager;
import unnamed.StockEventCenter;
import unnamed.StuffBaseStruct;
import unnamed.ThreadHelper;

/**
 * Registered with the router as a singleton SdkManager, so weituoLoginStateListener is one shared
 * instance.
 */
@RouterService(interfaces = SdkManager.class, singleton = true)
public class SdkManagerImpl implements SdkManager {
    /**
     * 开户类型的跳转key
     */
    public static final String OPEN_ACCOUNT_TYPE = "opencrhsdk_kh";
    /**
     * 开户配置的渠道号
     */
    public static final String CRH_SDK_KH_CHANNEL = "CRH_SDK_KH_CHANNEL";
    /**
     * 风测参数
     */
    public static final int CRH_SDK_RISK_TYPE = 5;
    /**
     * Serves both as the intent extra key read by the CRH screen and as the marker searched for in
     * the jump url.
     */
    public static final String TYPE = "type";
    /**
     * These three DATA_ID values are the control ids read from the user-info reply in
     * parseDataAndLogin.
     */
    public static final int DATA_ID_IDNO = 36818;
    public static final int DATA_ID_NAME = 36838;
    public static final int DATA_ID_PHONE_NO = 36834;

    // 登录结果回调
    public StockEventCenter.WeituoLoginCallback weituoLoginStateListener = new StockEventCenter.WeituoLoginCallback() {
        @Override
        public void onWeituoLoginSuccess(String weituoName, String moneyAbout, LoginResult result) {
            // A new client is made for each success. Flag true makes receive open JHWebActivity
            // after the JH login instead of pushing the root route.
            UserInfoClient userInfoClient = new UserInfoClient();
            userInfoClient.setCallbackFlag(true);
            userInfoClient.request();
        }

        // Nothing happens on failure: no user-info request is sent and JH is not logged in.
        @Override
        public void onWeituoLoginFaild(String weituoName, String moneyAbout, LoginResult result) {
        }

        @Override
        public void handleReceiveData(StuffBaseStruct stuffBaseStruct, LoginResult result) {
        }
    };

    @Override
    public void initSdk(Application application) {
        // The JH listener set up second can send its "risk" event to the CRH screen, so both SDKs
        // are set up together here.
        initCrhSdk(application);
        initJhSdk(application);
    }

    @Override
    public boolean jumpSdk(@NonNull String key, @NonNull Bundle bundle) {
        // Nothing can be started without a current activity, so the call reports false.
        Activity activity = MiddlewareProxy.getCurrentActivity();
        if (activity == null) {
            return false;
        }

        // A missing url becomes an empty string, so the contains checks below never see null.
        String url = bundle.getString("url", "");

        // Only a temporary user is sent to login here. Otherwise control falls through to the
        // other key checks, and a key matching none of them still returns true.
        if ("needHQLogin".equals(key)) {
            if (MiddlewareProxy.isUserInfoTemp()) {
                Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return true;
            }
        }
        // Any JH session is logged out first. A logged-in user gets fresh details through
        // UserInfoClient with flag false, so the reply logs into JH and pushes the root route. A
        // user who is not logged in gets the root route without a JH login.
        if (key.contains("openHCLC")) {
            JHWebViewManager.getInstance().logout();
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null && runtimeDataManager.isLoginState()) {
                UserInfoClient userInfoClient = new UserInfoClient();
                userInfoClient.setCallbackFlag(false);
                userInfoClient.request();
            } else {
                JHWebViewManager.getInstance().push(activity, "/", null);
            }
        } else if (key.contains("opencrhsdk") || key.contains("opensdk")) {
            if (TextUtils.isEmpty(key) && TextUtils.isEmpty(url)) {
                return false;
            }
            // Type defaults to 0 (account opening). Example: key "opensdk" with url "...type=5"
            // splits on "type=" to "5", so the risk screen opens. Key "opencrhsdk_kh" always
            // yields 0.
            int type = 0;
            if (!OPEN_ACCOUNT_TYPE.equals(key) && url.contains(TYPE)) {
                String typeStr = url.split(TYPE + "=")[1];
                type = Integer.parseInt(typeStr);
            }
            //type=5则跳到风测，=0开户，跳到不同的业务页面
            if (OPEN_ACCOUNT_TYPE.equals(key)) {//如果key为开户类型，type固定为0
                type = 0;
            }
            jumpToSdkWithType(type, activity);
        }

        return true;
    }

    @Override
    public void setCallbackListener(@NonNull Activity mBaseActivity) {

    }


    /**
     * 初始化crh sdk
     */
    private void initCrhSdk(Application application) {
        // 初始化sdk
        CRHModule.getInstance().init(application);
        //跳转自身app相关的情况
        MainActivity.setBaseEventListener(new BaseEventListener() {
            // Opens CrhRoboteActivity from the top activity. The string argument is ignored, and
            // nothing opens when there is no top activity.
            @Override
            public void openExtraModule(String s) {
                Activity activity = HexinApplication.getHxApplication().getTopActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, CrhRoboteActivity.class);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void callOtherLogin() {

            }
        });

    }

    /**
     * 初始化金汇理财sdk
     */
    private void initJhSdk(Application application) {
        // 初始化金汇sdk
        Map<String, Object> params = new HashMap<>();
        // Only this one parameter is passed to the JH pages.
        params.put("themeColor", "#E72F2E");// 页面主题色
        // Key and secret come from string resources and the environment from a boolean resource.
        // init is called last, after every setting is in place.
        JHWebViewManager
                .getInstance()
                .setAppKeySecret(
                        application.getResources().getString(R.string.jh_licai_sdk_app_key),
                        application.getResources().getString(R.string.jh_licai_sdk_app_secret))
                .setEnvironmentModel(application.getResources().getBoolean(R.bool.is_sdk_shengchan))
                .setParams(params)
                .setJHWebViewListener(new JHWebViewConnectJSListener() {

                    @Override
                    public void onConnectListener(String eventType,
                                                  Map<String, Object> eventData) {
                        // When there is no top activity, "login" and "risk" events are dropped,
                        // and any other event type is ignored anyway.
                        Activity activity = HexinApplication.getHxApplication().getTopActivity();
                        switch (eventType) {
                            case "login":
                                if (activity != null) {
                                    if (MiddlewareProxy.isUserInfoTemp()) {
                                        Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    } else {
                                        // Queues a goto to frame 5003 carrying
                                        // weituoLoginStateListener, then brings Hexin to the front
                                        // so that frame is shown. A successful login there
                                        // triggers the user-info request with flag true.
                                        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 5003);
                                        eqGotoFrameAction.setRuningInUIThread(false);
                                        eqGotoFrameAction.setParam(new GotoParamExt(0, weituoLoginStateListener));
                                        MiddlewareProxy.executorAction(eqGotoFrameAction);
                                        Intent intent = new Intent(activity, Hexin.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                        activity.startActivity(intent);
                                    }
                                }
                                break;
                            case "risk":
                                if (activity != null) {
                                    // Reuses the CRH jump with type 5, the same path jumpSdk takes
                                    // for "type=5".
                                    jumpToSdkWithType(CRH_SDK_RISK_TYPE, activity);
                                }
                                break;
                        }
                    }
                })
                .init(application);
    }

    /**
     * 按类型跳转到开户sdk，0：开户 5：风测
     */
    private void jumpToSdkWithType(int type, Context context) {
        // Passes the type, the current user's phone number, the channel from the app metadata key
        // CRH_SDK_KH_CHANNEL, and a photo-only flag of false, then starts MainActivity explicitly.
        Intent intent = new Intent();
        intent.putExtra(TYPE, type);
        intent.putExtra("mobileNo", MiddlewareProxy.getUserInfo().getPhoneNumber());
        intent.putExtra("channel", HexinUtils.getAppMetaData(context, CRH_SDK_KH_CHANNEL));
        intent.putExtra(MainActivity.CRHParam.IS_ONLY_SUPPORT_TAKE_PICTURE.getName(), false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        intent.setClass(context, MainActivity.class);
        intent.putExtra(MainActivity.CRHParam.PARAM_STATUS_BAR_COLOR_INT.getName(), 0xffe33a35);
        context.startActivity(intent);
    }

    /**
     * Only builds the map that JH login expects, with keys name, idNo, mobile and bankAccount;
     * receive performs the login.
     */
    private Map parseDataAndLogin(StuffCtrlStruct stuffCtrlStruct) {
        //姓名
        String userName = stuffCtrlStruct.getCtrlContent(DATA_ID_NAME);

        //手机号
        String userMobile = stuffCtrlStruct.getCtrlContent(DATA_ID_PHONE_NO);

        //身份证
        String userID = stuffCtrlStruct.getCtrlContent(DATA_ID_IDNO);

        Map map = new HashMap();
        map.put("name", userName);
        map.put("idNo", userID);
        map.put("mobile", userMobile);
        // The bank account is the account of the last login returned by
        // getLastLoginAccountWithoutMoni.
        map.put("bankAccount", WeituoAccountManager.getInstance().getLastLoginAccountWithoutMoni().getAccount());
        return map;
    }

    @Override
    public void onExit() {

    }

    /**
     * Returns null for every input, so callers that go through SdkManagerParent receive null here,
     * not the source.
     */
    @Override
    public String encrypt(@NonNull String source) {

        return null;
    }

    /**
     * One-shot request/reply client. request ties a RequestManager id to this object, and receive
     * handles the reply and frees it. The private constructor means only SdkManagerImpl creates
     * these.
     */
    public class UserInfoClient implements ComponentLifecycle {

        /**
         * Chooses what follows the JH login: true opens JHWebActivity, false pushes the root
         * route.
         */
        public boolean isLoginSuccessCallback = false;

        private UserInfoClient() {
        }

        /**
         * Allocates a new id on each call. If the queue is full the id is -1, and request still
         * sends with it.
         */
        public int getInstanceId() {
            int id = -1;
            try {
                id = RequestManager.allocateId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }

        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {
            // A null reply or one that is not a StuffCtrlStruct skips the JH login but still
            // reaches the release below.
            if (stuffBaseStruct != null && stuffBaseStruct instanceof StuffCtrlStruct) {
                final Map userInfo = parseDataAndLogin((StuffCtrlStruct) stuffBaseStruct);
                final Activity topActivity = HexinApplication.getHxApplication().getTopActivity();
                // Without a top activity the parsed details are discarded.
                if (topActivity != null) {
                    if (isLoginSuccessCallback) {
                        ThreadHelper.execute(new Runnable() {
                            @Override
                            public void run() {
                                JHWebViewManager.getInstance().login(userInfo);
                                Intent intent = new Intent(topActivity, JHWebActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                topActivity.startActivity(intent);
                            }
                        });
                    } else {
                        ThreadHelper.execute(new Runnable() {
                            @Override
                            public void run() {
                                JHWebViewManager.getInstance().login(userInfo);
                                JHWebViewManager.getInstance().push(topActivity, "/", null);
                            }
                        });
                    }
                }
            }
            // Runs on every path so the id slot is returned after a single reply.
            RequestManager.release(this);
        }

        @Override
        public void request() {
            // The reply for this request and id arrives in receive, which performs the JH login.
            MiddlewareProxy.request(3145, 20281, getInstanceId(), "");
        }

        public void setCallbackFlag(boolean isLoginSuccessCallback) {
            this.isLoginSuccessCallback = isLoginSuccessCallback;
        }
    }

}
