/*
 * Runs the login and registration flow inside one activity as a stack of inflated page views,
 * picking the first page's layout from intent extras and function-manager settings. Page changes,
 * the string tip dialog, the custom-view dialog and the progress dialog are requested by posting
 * messages to the handler. The handler inflates the layout, pushes pages onto viewStack and calls
 * setContentView, so a request takes effect only after the caller returns. back, gotoTop,
 * replaceTopView and close pop that stack and send onBackground/onRemove to the components they
 * find. close also sets the activity result, nulls viewStack and finishes, and close(boolean) then
 * reports the outcome to listeners registered with addLoginListener.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.component.BaseLoginAndRegister;
import com.evtanix.android.component.account.hangqing.HQAccountManagerImpl;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.service.push.PushService;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.ExitAppQS;
import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

import unnamed.RouterUri;
import unnamed.LoginInitHelper;
import unnamed.RuntimeDataManager;
import unnamed.CbasStatistics;
import unnamed.GesturePassManager;
import unnamed.LoginStyleConfig;
import unnamed.RuntimeParam;
import unnamed.ToastUtil;
import unnamed.Logger3;
import unnamed.WeixinLoginManager;

/**
 * 登录注册界面
 */
@RouterUri(scheme = "client", host = "inner.activity.router", path = "hq_login")
public class LoginAndRegisterActivity extends ParentActivity {

    /**
     * 传到这个页面中的页面KEY
     */
    public static final String PAGE_TYPE_KEY = "gotopagekey";

    /**
     * 进入忘记密码页面
     */
    public static final int PAGE_TYPE_FORGETPWD = 1;

    /**
     * 进入注册页面
     */
    public static final int PAGE_TYPE_REGISTER = 2;

    public static final int PAGE_TYPE_BINDMOBILE = 3;
    public static final int PAGE_TYPE_HELP_FEEDBACK = 4;
    public static final int PAGE_TYPE_SERVICE_PROTOCAL = 5;

    /**
     * 直接登录微信
     */
    public static final String DIRECT_START_WEIXIN = "directStartWeixin";
    public static final String TAG = "LoginAndRegisterActivity";

    /**
     * Has the same value as WHAT_GOTO_PAGE, so gotoPage(layout, DIALOGID_0) in onCreate reaches
     * the handler's page-push branch rather than a dialog.
     */
    public static final int DIALOGID_0 = 0;

    /**
     * Has the same value as WHAT_SHOW_TIP_MESSAGE.
     */
    public static final int DIALOGID_1 = 1;
    /**
     * 显示进度条
     */
    public static final int LOGINPAGE_SHOW_PROGRESS = 3;
    /**
     * 隐藏进度条
     */
    public static final int LOGINPAGE_HIDE_PROGRESS = 4;
    /**
     * Message kinds for the handler. WHAT_SHOW_EXIT_MESSAGE and WHAT_GOTO_DIALOG share the value
     * 2, so a request sent with WHAT_SHOW_EXIT_MESSAGE, as back() does, is handled by the
     * custom-view dialog branch.
     */
    public static final int WHAT_GOTO_PAGE = 0;
    // 跳出tip信息
    public static final int WHAT_SHOW_TIP_MESSAGE = 1;
    // 跳出退出应用的提示框
    public static final int WHAT_SHOW_EXIT_MESSAGE = 2;
    // 弹出自定义视图的对话框
    public static final int WHAT_GOTO_DIALOG = 2;

    /**
     * Listeners are weak keys, so an entry disappears once nothing else references the listener;
     * the values are always null. The map is synchronized, but iterating it needs a lock on the
     * map itself, which close(boolean) takes.
     */
    public static Map<LoginResultListener, Object> sLoginListeners = Collections.synchronizedMap(new WeakHashMap<LoginResultListener, Object>());

    /**
     * Default first-page layout; onCreate overwrites it unless double-auth mode is on, in which
     * case page_login is used instead.
     */
    public int login_register_layout = R.layout.page_login_qs_new;

    /**
     * 退出页面时是否展示动画
     */
    public boolean exitHaveAnimation = true;

    /**
     * Taken from the "url" extra and put back under "url" in the result intent that close(int)
     * sets.
     */
    public String callBackUrl;

    //微博
    public static final int SINA_WEIBO = 1;
    //腾讯qq
    public static final int TENCENT_QQ = 2;

    /**
     * Pages in display order: the bottom is the first login page and the top is the one on screen.
     * It is set to null by close(int), after which back and gotoTop return early and a queued page
     * message closes the activity again.
     */
    public Stack<View> viewStack;

    /**
     * Created in onCreate before the first gotoPage call, because the handler inflates every page
     * and dialog with it.
     */
    public LayoutInflater inflater;

    /**
     * True between onStop and the next onStart, and exposed through isNeedKillDialog.
     */
    public boolean needKillDialog = false;

    /**
     * Holds only the most recently shown progress dialog; each show request replaces the
     * reference, so a hide request dismisses only that latest one.
     */
    public HXProgressDialog pDialog = null;

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity, so
     * messages from gotoPageWithParam and showTipDialog are handled later on that thread, in queue
     * order.
     */
    public Handler handler = new Handler() {

        // Dispatches on msg.what; arg1 carries a layout id and obj carries a tip string or page
        // parameter, depending on the kind. Unknown kinds are ignored.
        public void handleMessage(android.os.Message msg) {

            HexinDialog messageDialog = null;
            View subView = null;
            int layoutID = 0;
            switch (msg.what) {
                // Builds a new cancelable progress dialog with the refreshing label each time,
                // without dismissing any earlier one.
                case LOGINPAGE_SHOW_PROGRESS: {
                    String message = getResources().getString(R.string.pull_to_refresh_refreshing_label);
                    pDialog = new HXProgressDialog(LoginAndRegisterActivity.this);
                    pDialog.setMessage(message);
                    pDialog.setCancelable(true);
                    pDialog.show();
                    break;
                }
                case LOGINPAGE_HIDE_PROGRESS: {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                    break;
                }
                // msg.obj must be a String here, since it is cast directly; showTipDialog(String)
                // supplies it.
                case WHAT_SHOW_TIP_MESSAGE:
                    String tip = (String) msg.obj;
                    final Dialog dialog = DialogFactory.createTipDialog(LoginAndRegisterActivity.this, getResources().getString(R.string.revise_notice), tip, getResources().getString(R.string.button_ok));
                    dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // On dismissal, whether by the OK button or by cancelling, a behavior index is
                    // sent with second argument 0; the int-resource showTipDialog sends 1 instead.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            CbasStatistics.sendBehaviorIndexes(2054, 0);
                        }
                    });
                    dialog.show();
                    break;
                // Shows the inflated layout inside a dialog with cancel and OK buttons; the view
                // is not pushed onto viewStack, so back() is unaffected.
                case WHAT_GOTO_DIALOG:
                    layoutID = msg.arg1;
                    subView = inflater.inflate(layoutID, null);
                    messageDialog = DialogFactory.createCustomViewDialog(LoginAndRegisterActivity.this, getResources()
                            .getString(R.string.revise_notice), subView, getResources().getString(R.string.button_cancel),
                            getResources().getString(R.string.button_ok), false);
                    // An ExitAppQS view is given its own dialog so it can act on it.
                    if (subView instanceof ExitAppQS) {
                        ((ExitAppQS) subView).setDialog(messageDialog);
                    }
                    // A failure while showing is printed and otherwise ignored, leaving the
                    // activity as it was.
                    try {
                        messageDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Inflates the page, hands it any parameter, then pushes it and makes it the
                // content view.
                case WHAT_GOTO_PAGE:
                    //进行换页操作
                    //导引参数;
                    Object obj = msg.obj;
                    layoutID = msg.arg1;
                    subView = inflater.inflate(layoutID, null);

                    // The parameter is passed only when it is non-null and the inflated root
                    // itself is a Component; a Component nested deeper gets nothing.
                    if (obj != null && subView instanceof Component) {
                        Component component = (Component) subView;
                        component.parseRuntimeParam(new RuntimeParam(26, obj));
                    }
                    // The activity has already been closed; inflation has happened, but the page
                    // is dropped and close() runs again instead of showing it.
                    if (viewStack == null) {
                        close();
                        return;
                    }
                    viewStack.push(subView);
                    setContentView(subView);
                    // Must follow setContentView so the component is told it is in the foreground
                    // only once it is on screen.
                    setComponentForeground(subView);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registers a listener for the next close(boolean) outcome; registering it twice still leaves
     * one entry.
     */
    public static void addLoginListener(LoginResultListener loginListener) {
        sLoginListeners.put(loginListener, null);
    }

    /**
     * Safe to call for a listener that was never added; remove simply finds nothing.
     */
    public static void removeLoginListener(LoginResultListener loginListener) {
        sLoginListeners.remove(loginListener);
    }

    public static interface LoginResultListener {
        void onLoginResult(boolean success);
    }

    /**
     * 容器将要加载进入
     *
     * @param sub
     */
    private void setComponentForeground(View sub) {
        // Only the root, or, when the root is a plain ViewGroup, its first child followed
        // recursively, is checked; ComponentContainer gets no special case here.
        if (sub instanceof Component) {
            ((Component) sub).onForeground();
        } else if (sub instanceof ViewGroup) {
            ViewGroup subViewGroup = (ViewGroup) sub;
            View inSubView = subViewGroup.getChildAt(0);
            if (inSubView != null) {
                setComponentForeground(inSubView);
            }
        }
    }

    /**
     * 回退操作
     */
    public void back() {
        // Hides the keyboard first so it does not stay up over the page that is revealed.
        hideSystemSoftInputKeyboard();
        if (viewStack == null) {
            return;
        }
        FunctionManager fm = MiddlewareProxy.getFunctionManager();
        //判断是支持双因子手机端的 登陆版本
        int flag = 0;
        // With no function manager the flag stays 0, which selects the ordinary pop-and-show path.
        if (fm != null) {
            flag = MiddlewareProxy.getFunctionManager().getInt("hq_double_authentication", 0);
        }
        try {
            // Ordinary path, for example with stack [login, register]: register is popped and
            // released, then login is shown. If the pop empties the stack, the activity closes.
            // The revealed page is not sent onForeground here.
            if (flag == 0) { 
                //正常流程无需修改
                if (viewStack.size() > 0) {
                    findComponentAndRemove(viewStack.pop());
                }

                if (viewStack.size() > 0) {
                    setContentView(viewStack.peek());
                } else {
                    //解决因为页面stack为空做的容错考虑
                    close();
                }
            } else if (flag == 10000) { 
                if (viewStack.size() > 1) {
                    findComponentAndRemove(viewStack.pop());
                    setContentView(viewStack.peek());
                } else if (viewStack.size() == 1) {
                    int canLoginRegisterClose = 0;
                    if (fm != null) {
                        canLoginRegisterClose = fm.getInt("hq_can_loginandregister_close", 0);
                    }
                    if (canLoginRegisterClose == 0) {
                        gotoPage(R.layout.page_exit_app_qs, WHAT_SHOW_EXIT_MESSAGE);
                    } else {
                        close();
                    }
                }
            }
        } catch (NullPointerException e) {
            // Rethrows with a message listing the function manager, the flag and the stack; the
            // original exception is not attached as the cause.
            throw new NullPointerException("LoginAndRegisterActivity back functionManager=" + MiddlewareProxy.getFunctionManager() + ", type=" + flag + ", viewStack=" + viewStack);
        }
    }

    /**
     * Result code 2 matches neither 200 nor -100, so this path notifies the account manager of
     * neither success nor cancel.
     */
    public void close() {
        close(2);
    }

    /**
     * Closes first, then notifies listeners. The key set is copied under the map's lock, so
     * listeners may add or remove themselves during the callback without disturbing the loop.
     */
    public void close(boolean success) {
        close();
        ArrayList<LoginResultListener> listeners;
        synchronized (sLoginListeners) {
            listeners = new ArrayList<LoginResultListener>(sLoginListeners.keySet());
        }
        for (LoginResultListener loginListener : listeners) {
            if (loginListener != null) {
                loginListener.onLoginResult(success);
            }
        }
    }

    /**
     * A result code of 200 reports login success to the account manager and -100 reports a cancel;
     * other codes only close.
     */
    public void close(int resultcode) {
        if (resultcode == 200) {
            HQAccountManagerImpl.getInstance().onLoginSuccess();
        } else if (resultcode == -100) {
            HQAccountManagerImpl.getInstance().onCancel();
        }
        // Returns the launching intent itself as the result data, with the callback URL added when
        // one was given.
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(callBackUrl)) {
            intent.putExtra("url", callBackUrl);
        }
        this.setResult(resultcode, intent);
        hideSystemSoftInputKeyboard();
        // Drains the stack top to bottom, calling onBackground then onRemove on each page root
        // that is a Component; unlike findComponentAndRemove, it does not look into containers.
        if (viewStack != null) {
            while (viewStack.size() > 0) {
                View ele = viewStack.pop();
                if (ele instanceof Component) {
                    Component c = (Component) ele;
                    c.onBackground();
                    c.onRemove();
                }
            }
        }
        // From here on, back, gotoTop and any page message still in the handler's queue see a null
        // stack.
        viewStack = null;
        // Tells the communication service which activity the middleware now treats as current, so
        // it no longer points at this one.
        if (CommunicationService.getCommunicationService() != null) {
            Activity acy = MiddlewareProxy.getActivity();
            if (acy != null) {
                CommunicationService.getCommunicationService().notifyCurrentActivity(acy);
            }
        }
        this.finish();
        // overridePendingTransition is called right after finish() so the slide-out-down animation
        // replaces the default exit transition.
        if (exitHaveAnimation) {
            if (Build.VERSION.SDK_INT >= 5) {
                new Object() {
                    public void overridePendingAnimation(Activity activity, final int enterAnim,
                                                         final int exitAnim) {
                        activity.overridePendingTransition(enterAnim, exitAnim);
                    }
                }.overridePendingAnimation(this, 0, R.anim.slide_out_down);
            }
        }
    }

    /**
     * 遍历寻找可以关闭的
     *
     * @param removeView
     */
    public void findComponentAndRemove(View removeView) {
        // Checks Component before ComponentContainer, so a view that is both gets only the
        // Component callbacks. A plain ViewGroup is searched through its first child only,
        // recursively, until one of the two kinds is found or a view with no children is reached.
        if (removeView instanceof Component) {
            Component component = (Component) removeView;
            component.onBackground();
            component.onRemove();
        } else if (removeView instanceof ComponentContainer) {
            ComponentContainer componentContainer = (ComponentContainer) removeView;
            componentContainer.onComponentContainerBackground();
            componentContainer.onComponentContainerRemove();
        } else if (removeView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) removeView;
            if (vg.getChildCount() > 0) {
                findComponentAndRemove(vg.getChildAt(0));
            }
        }
    }

    /**
     * 页面跳转
     */
    public void gotoPage(int layoutID, int type) {
        // Same as gotoPageWithParam with no parameter; type is a handler message kind, not a page
        // type.
        this.gotoPageWithParam(layoutID, null, type);
    }

    /**
     * @param layoutID   目标页面的布局ID
     * @param bundleData 传给目标页面的参数
     * @param type       消息类型
     */
    public void gotoPageWithParam(int layoutID, Object bundleData, int type) {
        // Only queues the request: the page or dialog appears when the handler processes the
        // message, after this method returns.
        hideSystemSoftInputKeyboard();
        Message message = handler.obtainMessage();
        message.obj = bundleData;
        message.arg1 = layoutID;
        message.what = type;
        handler.sendMessage(message);
    }

    /**
     * 将viewStack栈中除栈底之外的页面都pop出来，并显示栈底页面
     */
    public void gotoTop() {
        // For example, with stack [login, register, bindMobile], two pages are popped and released
        // and login is shown and foregrounded. An empty or null stack is left alone.
        if (viewStack == null || viewStack.size() == 0) {
            return;
        }
        while (viewStack.size() > 1) {
            View ele = viewStack.pop();
            if (ele instanceof Component) {
                Component c = (Component) ele;
                c.onBackground();
                c.onRemove();
            }
        }

        if (viewStack.size() == 1) {
            View toppage = viewStack.peek();
            setContentView(toppage);
            setComponentForeground(toppage);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any NullPointerException below is only logged, and the steps after it are skipped.
        try {
            // 去掉标题栏
            if (android.os.Build.VERSION.SDK_INT < 14) {
                // Requested before any setContentView, which happens later through the handler.
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // Stack and inflater must exist before gotoPage, because the handler uses both when it
            // processes the first page.
            viewStack = new Stack<View>();
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (CommunicationService.getCommunicationService() != null) {
                CommunicationService.getCommunicationService().notifyCurrentActivity(this);
            }
            RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (dataManager != null) {
                // Marks the login screen as started; onStop clears the mark.
                dataManager.setStartLoginAndRegisterActivity(true);
            }

            Intent in = getIntent();
            exitHaveAnimation = in.getBooleanExtra("animation", true);
            callBackUrl = in.getStringExtra("url");
            String relogin_notice = in.getStringExtra("relogin_notice");
            if (relogin_notice != null && relogin_notice.length() > 0) {
                ToastUtil.makeText(this, relogin_notice, 2000, 3).show();
            }

            /**
             * 判断是支持双因子手机端的 登陆版本
             * */
            if (MiddlewareProxy.isDoubleAuthMode()) {
                // Double-auth mode always uses page_login and skips every style setting below.
                gotoPage(R.layout.page_login, DIALOGID_0);
            } else {
                FunctionManager mFm = MiddlewareProxy.getFunctionManager();
                // Defaults to 10000 so that, without a function manager, the third-party layout
                // (or its dyqh variant) is chosen and the style checks below all fail, leaving
                // that choice in place.
                int login_is_third = 10000;
                int is_sywg_style = 0;
                int is_chuancai_style = 0;
                if (mFm != null) {
                    login_is_third = mFm.getInt("hq_login_page_is_third", 10000);
                    is_sywg_style = mFm.getInt("is_sywg_login_style", 0);
                    is_chuancai_style = mFm.getInt("is_chuancai_login_style", 0);
                }
                if (login_is_third == 10000) { //新的 qs 判断是否是 第三方登录的
                    login_register_layout = R.layout.page_login_third;
                    if (LoginStyleConfig.isDyqhStyle()) {
                        login_register_layout = R.layout.page_login_third_dyqh;
                    }
                } 
                // The chuancai style wins outright. Otherwise caifu, jyzq and jianghai are checked
                // in order and the last one set to 10000 wins; for example, caifu and jianghai
                // both set gives page_login_jianghai_new.
                if (is_chuancai_style == 10000) { 
                    login_register_layout = R.layout.page_login_chuancai_new;
                } else {
                    // This reads the function manager with the same null check used above. If it
                    // is null, the default layout chosen above is kept.
                    if (mFm != null && mFm.getInt("qs_new_login_register_for_caifu", 0) == 10000) {
                        login_register_layout = R.layout.page_login_qs_new_for_caifu;  
                    }
                    if (mFm != null && mFm.getInt("is_jyzq_login_style", 0) == 10000) {
                        login_register_layout = R.layout.page_login_qs_new_for_jyzq;
                    }
                    if (mFm != null && mFm.getInt("is_jianghai_login_style", 0) == 10000) {
                        login_register_layout = R.layout.page_login_jianghai_new;
                    }
                }
                gotoPage(login_register_layout, DIALOGID_0);
            }
            // Runs before the first page is inflated, since gotoPage only queued it.
            LoginInitHelper.init(getBaseContext());
            // Opened to sign in with WeChat at once (a push of a WeChat message).
            if (in.getBooleanExtra(DIRECT_START_WEIXIN, false)) {
                WeixinLoginManager.getInstance().startLogin(this);
            }
        } catch (NullPointerException e) {
            Logger3.d(TAG, e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        Logger3.d("AM_LOGIN", "LoginAndRegisterActivity LoginAndRegister -> onStart ->  ");
        CommunicationService comService = CommunicationService.getCommunicationService();
        if (comService != null) {
            // Pairs with onUserLeaveHint, which sends true when the screen goes to the background.
            comService.activityStateChangeNotify(false);
        }
        ((HexinApplication) getApplicationContext()).logoutWT();
        super.onStart();
        // Set after super.onStart so isNeedKillDialog reports false while the activity is visible
        // again.
        needKillDialog = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (dataManager != null) {
            dataManager.setStartLoginAndRegisterActivity(false);
        }
        // Stays true until the next onStart.
        needKillDialog = true;
    }

    @Override
    public void onUserLeaveHint() {
        ((HexinApplication) getApplicationContext()).startWTTimer();
        Logger3.d(TAG, "LoginAndRegisterActivity -> onUserLeaveHint==================");
        /**登陆界面被挂起到后台了**/
        CommunicationService comService = CommunicationService.getCommunicationService();
        if (comService != null) {
            comService.activityStateChangeNotify(true);
        }
        super.onUserLeaveHint();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger3.i("AM_LOGIN", "LoginAndRegisterActivity onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
        // For request code 920, the result goes to the top page when it is a BaseLoginAndRegister.
        // If it is not, control falls through to gotoTop like any unlisted code.
        if (920 == requestCode) {
            if (viewStack != null && viewStack.size() > 0) {
                View v = viewStack.peek();
                if (v instanceof BaseLoginAndRegister) {
                    BaseLoginAndRegister baseLoginAndRegister = (BaseLoginAndRegister) v;
                    baseLoginAndRegister.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            }
        } else if (requestCode == 3) {
            // Gesture-pass success needs both RESULT_OK and non-null data; anything else is
            // treated as a failure. Either way, the page stack is left unchanged.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // 从GesturePass 成功返回
                GesturePassManager.getInstance().onGesturePassSuccess(data, this);
            } else {
                //授权失败：取消logging转为logouting
                GesturePassManager.getInstance().onGesturePassFailed();
            }
            return;
        }
        // Any other result returns the stack to its bottom page.
        gotoTop();
    }

    /**
     * 删除viewStack中的栈顶界面，并跳转到指定界面
     *
     * @param currentLayoutID 要跳转到的界面的layoutID
     */
    public void replaceTopView(int currentLayoutID, int type) {
        hideSystemSoftInputKeyboard();
        if (viewStack != null && viewStack.size() > 0) {
            // Removes the top page without onBackground/onRemove. For example, [login, register]
            // becomes [login], and the new page is pushed later by the handler, giving [login,
            // newPage].
            viewStack.remove(viewStack.size() - 1);
        }
        gotoPage(currentLayoutID, type);

    }

    /**
     * 隐藏系统软键盘
     */
    public void hideSystemSoftInputKeyboard() {
        View currentFocus = getCurrentFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public boolean isNeedKillDialog() {
        return this.needKillDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UserBehaviorAnalysis userBehaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance();
        if (userBehaviorAnalysis != null) {
            // Back, menu and search are recorded with codes 1, 2 and 0 before any handling; other
            // keys are not recorded.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    userBehaviorAnalysis.saveKeyDownOperation(1, "2054");
                    break;
                case KeyEvent.KEYCODE_MENU:
                    userBehaviorAnalysis.saveKeyDownOperation(2, "2054");
                    break;
                case KeyEvent.KEYCODE_SEARCH:
                    userBehaviorAnalysis.saveKeyDownOperation(0, "2054");
                    break;
            }
        }


        boolean handle = true;
        // Back is always consumed and routed to back(); every other key is passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            handle = false;
        }
        if (!handle) {
            return super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    /**
     * 弹出提示框，指引用户重新登陆
     */
    public boolean showTipDialog(String tips) {
        // Queues the tip so the dialog is built on the handler's thread; the return value is
        // always true.
        Message msg = handler.obtainMessage();
        msg.obj = tips;
        msg.what = WHAT_SHOW_TIP_MESSAGE;
        handler.sendMessage(msg);
        return true;
    }

    /**
     * Builds and shows the dialog at once from string resource ids, without going through the
     * handler.
     */
    public void showTipDialog(int title, int resid) {
        final Dialog messageDialog = DialogFactory.createTipDialog(this, getResources().getString(title),
                getResources().getString(resid),
                getResources().getString(R.string.button_ok));
        messageDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                CbasStatistics.sendBehaviorIndexes(2054, 1);
            }
        });
        messageDialog.show();

    }


    @Override
    public void onResume() {
        super.onResume();
        PushService pushService = PushService.getInstance();
        if (pushService != null) {
            // The push service may show its dialogs over this window only while the activity is
            // resumed; onPause unbinds it.
            pushService.bindDialogWindow(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PushService pushService = PushService.getInstance();
        if (pushService != null) {
            pushService.unBindDialogWindow();
        }
    }
}
