/*
 * Hosts the login flow as a stack of inflated page views inside one activity. Page pushes, String
 * tip dialogs and progress-dialog requests go through a Handler, so they run after the calling
 * method returns, on the thread that created the activity. gotoPageWithParam posts a layout id,
 * and the handler inflates that layout, pushes it on viewStack and shows it. back, gotoTop and
 * close pop pages and send their components to background and removal. close sets viewStack to
 * null, after which back and gotoTop return early. The lifecycle callbacks also report the
 * activity's state to the communication, push and statistics services.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.component.firstpage.FirstLoginPage;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.service.push.PushService;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.Stack;

import unnamed.CbasStatistics;
import unnamed.ValueItem;
import unnamed.Logger3;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.LoginInitHelper;
import unnamed.GesturePassManager;

public class LoginOneKeyActivity extends ParentActivity {
    public static final String PAGE_TYPE_KEY = "gotopagekey";
    public static final int PAGE_TYPE_BINDMOBILE = 3;

    public static final int DIALOGID_0 = 0;

    public static final int DIALOGID_1 = 1;

    public static final int LOGINPAGE_HIDE_PROGRESS = 4;

    public static final int LOGINPAGE_SHOW_PROGRESS = 3;

    public static final int PAGE_TYPE_FORGETPWD = 1;

    public static final int PAGE_TYPE_HELP_FEEDBACK = 4;

    public static final int PAGE_TYPE_REGISTER = 2;

    public static final String TAG = "LoginOnKeyActivity";

    /**
     * Message codes the handler switches on: 0 pushes a page, 1 shows a tip dialog, and 3 and 4
     * show and hide the progress dialog; 2 has no branch, so such a message is ignored.
     */
    public static final int WHAT_GOTO_PAGE = 0;

    public static final int WHAT_SHOW_EXIT_MESSAGE = 2;

    public static final int WHAT_SHOW_TIP_MESSAGE = 1;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the activity, and messages are handled one at a time after the sender returns.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == 0) {
                Object obj = message.obj;
                int layoutId = message.arg1;
                // Inflated with no parent, so the layout root's layout_ attributes are not
                // applied; obj, when present, reaches a Component page wrapped in a RuntimeParam.
                View view = LoginOneKeyActivity.this.inflater.inflate(layoutId, (ViewGroup) null);

                if (!(obj == null || !(view instanceof Component))) {
                    ((Component) view).parseRuntimeParam(new RuntimeParam(26, obj));
                }

                // The stack is null once close has run, so a page message still in the queue
                // finishes the activity again instead of pushing.
                if (LoginOneKeyActivity.this.viewStack == null) {
                    LoginOneKeyActivity.this.close();
                    return;
                }

                // Pushed before it is shown, so back and gotoTop treat it as the current top.
                LoginOneKeyActivity.this.viewStack.push(view);
                // This is ParentActivity's override, which records the new root and reapplies the
                // status-bar margin to it.
                LoginOneKeyActivity.this.setContentView(view);
                LoginOneKeyActivity.this.setComponentForeground(view);
            } else if (what != 1) {
                if (what != 3) {
                    if (what == 4) {
                        // Hides only the dialog held in pDialog, so an earlier dialog that was
                        // replaced is not dismissed here.
                        HXProgressDialog hXProgressDialog = LoginOneKeyActivity.this.pDialog;
                        if (hXProgressDialog != null && hXProgressDialog.isShowing()) {
                            LoginOneKeyActivity.this.pDialog.dismiss();
                        }

                    }

                } else {
                    // Creates a new progress dialog on every show request and replaces the stored
                    // reference.
                    String string = LoginOneKeyActivity.this.getResources().getString(R.string.pull_to_refresh_refreshing_label);
                    LoginOneKeyActivity loginOneKeyActivity = LoginOneKeyActivity.this;
                    loginOneKeyActivity.pDialog = new HXProgressDialog(loginOneKeyActivity);
                    LoginOneKeyActivity.this.pDialog.setMessage(string);
                    LoginOneKeyActivity.this.pDialog.setCancelable(true);
                    LoginOneKeyActivity.this.pDialog.show();

                }

            } else {
                // obj must be a String or null here; the OK button only dismisses the dialog.
                String str = (String) message.obj;
                LoginOneKeyActivity activity = LoginOneKeyActivity.this;
                Dialog dialog = DialogFactory.createOneButtonDialog(activity, activity.getResources().getString(R.string.revise_notice), str, LoginOneKeyActivity.this.getResources().getString(R.string.button_ok));
                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // The dialog is built in every case but shown only while the activity is not
                // finishing.
                if (!LoginOneKeyActivity.this.isFinishing()) {
                    dialog.show();
                }
            }
        }
    };

    /**
     * Read from the "animation" intent extra in onCreate, default true; when true, close plays the
     * slide-out-down exit transition.
     */
    public boolean exitHaveAnimation = true;

    /**
     * Null until the first show-progress message, after which it holds only the latest dialog
     * created.
     */
    public HXProgressDialog pDialog = null;

    public LayoutInflater inflater;

    /**
     * The bottom entry is the first login page pushed from onCreate, and the top is the page on
     * screen; null before onCreate and after close.
     */
    public Stack<View> viewStack;

    /**
     * Moves the pending "to page" statistics model, or a new one, into the current slot and clears
     * the pending one, so it is used only once. An existing value is kept; otherwise str gets a
     * "g_" prefix, so "login_kaiping" becomes "g_login_kaiping". The extra is the stock code, or
     * null when no stock is given.
     */
    private void doCbasOnForeground(String str, StockInfo stockInfo) {
        ValueItem currPageModel = CbasStatistics.getToPageModel();
        ValueItem valueItem = null != currPageModel ? currPageModel : new ValueItem();
        if (null == valueItem.getValue() && !TextUtils.isEmpty(str)) {
            valueItem.setValue("g_" + str);
        }
        valueItem.setExtra(null != stockInfo ? stockInfo.mStockCode : null);
        CbasStatistics.setCurrPageModel(valueItem);
        CbasStatistics.setToPageModel((ValueItem) null);
    }

    /**
     * Follows first children only, until it reaches a Component to call onForeground on; a view
     * off that chain gets no call.
     */
    private void setComponentForeground(View view) {
        if (view instanceof Component) {
            ((Component) view).onForeground();
        } else if (view instanceof ViewGroup) {
            View childAt = ((ViewGroup) view).getChildAt(0);
            if (childAt != null) {
                setComponentForeground(childAt);
            }
        }
    }

    /**
     * Pops the top page and tears it down, then shows and foregrounds the page beneath it. When
     * one page is left, popping it empties the stack and the activity closes, as it also does for
     * a stack that is already empty.
     */
    public void back() {
        hideSystemSoftInputKeyboard();
        Stack<View> stack = this.viewStack;
        if (stack == null) {
            return;
        }
        if (stack.size() > 0) {
            findComponentAndRemove(this.viewStack.pop());
        }
        if (this.viewStack.size() > 0) {
            View peek = this.viewStack.peek();
            if (peek != null) {
                setContentView(peek);
                setComponentForeground(peek);
            }
        } else {
            close();
        }
    }

    /**
     * Tears down every page left on the stack, but only views that are themselves Components get
     * onBackground and onRemove here, unlike findComponentAndRemove, which also handles containers
     * and wrapped components.
     */
    public void close() {
        hideSystemSoftInputKeyboard();
        Stack<View> stack = this.viewStack;
        if (stack != null) {
            while (stack.size() > 0) {
                View pop = stack.pop();
                if (pop instanceof Component) {
                    Component component = (Component) pop;
                    component.onBackground();
                    component.onRemove();
                }
            }
        }
        Activity activity = null;
        this.viewStack = null;
        // Passes the communication service the activity the middleware reports, and only when the
        // middleware's UI manager exists.
        if (CommunicationService.getCommunicationService() != null) {
            if (MiddlewareProxy.getUiManager() != null) {
                activity = MiddlewareProxy.getActivity();
            }
            if (activity != null) {
                CommunicationService.getCommunicationService().notifyCurrentActivity(activity);
            }
        }
        // Result code 2 is set before finish so that the calling activity receives it.
        setResult(2);
        finish();
        // overridePendingTransition has to follow finish(); an enter animation of 0 means none,
        // while this screen slides down.
        if (this.exitHaveAnimation && Build.VERSION.SDK_INT >= 5) {
            new Object() {
                public void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
                    activity.overridePendingTransition(enterAnim, exitAnim);
                }
            }.overrideTransition(this, 0, R.anim.slide_out_down);
        }
    }

    /**
     * Teardown used by back: a Component or a ComponentContainer is sent to background and
     * removed. Any other ViewGroup is searched through its first child only, so a component that
     * is not on the first-child chain is not reached.
     */
    public void findComponentAndRemove(View view) {
        if (view instanceof Component) {
            Component component = (Component) view;
            component.onBackground();
            component.onRemove();
        } else if (view instanceof ComponentContainer) {
            ComponentContainer componentContainer = (ComponentContainer) view;
            componentContainer.onComponentContainerBackground();
            componentContainer.onComponentContainerRemove();
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                findComponentAndRemove(viewGroup.getChildAt(0));
            }
        }
    }

    public void gotoPage(int layoutId, int what) {
        gotoPageWithParam(layoutId, null, what);
    }

    /**
     * Only posts a message, so the page is inflated and pushed later, and code right after this
     * call still sees the old top. what selects the handler branch, so what 1 with a String obj
     * shows a tip instead of a page.
     */
    public void gotoPageWithParam(int layoutId, Object obj, int what) {
        hideSystemSoftInputKeyboard();
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.obj = obj;
        obtainMessage.arg1 = layoutId;
        obtainMessage.what = what;
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Unwinds the stack to the bottom page. With three pages, the loop pops two and shows the
     * first again in the foreground; with one page, nothing is popped but that page is
     * redisplayed.
     */
    public void gotoTop() {
        Stack<View> stack = this.viewStack;
        if (stack != null && stack.size() != 0) {
            while (this.viewStack.size() > 1) {  // 保留第一页， 删除中间所有页面
                View pop = this.viewStack.pop();
                if (pop instanceof Component) {
                    Component component = (Component) pop;
                    component.onBackground();
                    component.onRemove();
                }
            }

            if (this.viewStack.size() == 1) {
                View peek = this.viewStack.peek();
                setContentView(peek);
                setComponentForeground(peek);
            }

        }
    }

    /**
     * "input_method" is Context.INPUT_METHOD_SERVICE; hiding needs the focused view's window
     * token, so nothing happens when no view has focus.
     */
    public void hideSystemSoftInputKeyboard() {
        View currentFocus = getCurrentFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        if (inputMethodManager != null && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * True from API 11 onward, and onCreate then uses the animated first-page layout.
     */
    public boolean isSupportAnimation() {
        return Build.VERSION.SDK_INT > 10;
    }

    /**
     * Request 920 goes to the first login page only when that page is on top; any other top, and
     * any request code other than 3, falls through to gotoTop. Request 3 reports the
     * gesture-password result: success needs RESULT_OK (-1) and data, anything else counts as
     * failure, and the pages are left as they are.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger3.info("AM_LOGIN", "LoginOnKeyActivity onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
        if (920 == requestCode) {
            Stack<View> stack = this.viewStack;
            if (stack != null && stack.size() > 0) {
                View peek = this.viewStack.peek();
                if (peek instanceof FirstLoginPage) {
                    ((FirstLoginPage) peek).onActivityResult(requestCode, resultCode, intent);
                    return;
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == -1 && intent != null) {
                GesturePassManager.getInstance().onGesturePassSuccess(intent, this);
            } else {
                GesturePassManager.getInstance().onGesturePassFailed();
            }
            return;
        }
        gotoTop();
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }



    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            if (Build.VERSION.SDK_INT < 14) {
                requestWindowFeature(1);
            }
            // The stack and the inflater must exist before the handler processes the first page
            // message posted below.
            this.viewStack = new Stack<>();
            this.inflater = (LayoutInflater) getSystemService("layout_inflater");
            if (CommunicationService.getCommunicationService() != null) {
                CommunicationService.getCommunicationService().notifyCurrentActivity(this);
            }
            this.exitHaveAnimation = getIntent().getBooleanExtra("animation", true);
            if (isSupportAnimation()) {
                // Posted rather than shown at once, so the first page appears after onCreate
                // returns and after LoginInitHelper.init has run.
                gotoPageWithParam(R.layout.page_first_login, null, 0);
            } else {
                gotoPageWithParam(R.layout.page_first_login_noanimation, null, 0);
            }
            LoginInitHelper.init(getBaseContext());
        } catch (NullPointerException e) {
            Logger3.error(TAG, e.toString());
        }
    }

    public void onDestroy() {
        super.onDestroy();
        hideSystemSoftInputKeyboard();
    }

    /**
     * Keys 4 (back), 82 (menu) and 84 (search) are recorded by the behaviour tracker. Only back is
     * consumed, and it calls back(); every other key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        UserBehaviorAnalysis userBehaviorInstance = MiddlewareProxy.getUserBehaviorInstance();
        boolean handled = true;
        if (userBehaviorInstance != null) {
            if (keyCode != 4) {
                if (keyCode != 82) {
                    if (keyCode == 84) {
                        userBehaviorInstance.saveKeyDownOperation(0, "2054");
                    }
                } else {
                    userBehaviorInstance.saveKeyDownOperation(2, "2054");
                }
            } else {
                userBehaviorInstance.saveKeyDownOperation(1, "2054");
            }
        }
        if (keyCode == 4) {
            back();
        } else {
            handled = false;
        }
        return !handled ? super.onKeyDown(keyCode, keyEvent) : handled;
    }

    public void onPause() {
        super.onPause();
        // PushService's dialog window is bound to this activity only between onResume and onPause.
        if (PushService.getInstance() != null) {
            PushService.getInstance().unBindDialogWindow();
        }
    }

    public void onResume() {
        super.onResume();
        if (PushService.getInstance() != null) {
            PushService.getInstance().bindDialogWindow(this);
        }
        // Recorded on every resume, not only the first.
        doCbasOnForeground("login_kaiping", null);
        CbasStatistics.sendStockCodeBehaviorFlag("login_kaiping", (StockInfo) null, false);
    }

    public void onStart() {
        // The communication service gets false here and true from onUserLeaveHint; logoutWT runs
        // before super.onStart.
        Logger3.error("AM_LOGIN", "LoginOnKeyActivity LoginAndRegister -> onStart ->  ");
        CommunicationService communicationService = CommunicationService.getCommunicationService();
        if (communicationService != null) {
            communicationService.activityStateChangeNotify(false);
        }
        ((HexinApplication) getApplicationContext()).logoutWT();
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onUserLeaveHint() {
        ((HexinApplication) getApplicationContext()).startWTTimer();
        String str = TAG;
        Logger3.error(str, "LoginAndRegisterActivity -> onUserLeaveHint==================");
        CommunicationService communicationService = CommunicationService.getCommunicationService();
        if (communicationService != null) {
            communicationService.activityStateChangeNotify(true);
        }
        super.onUserLeaveHint();
    }

    /**
     * Goes through the handler, so it can be called from another thread. It always returns true,
     * even when the dialog is later skipped because the activity is finishing.
     */
    public boolean showTipDialog(String str) {
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.obj = str;
        obtainMessage.what = 1;
        this.handler.sendMessage(obtainMessage);
        return true;
    }

    /**
     * Built and shown at once on the calling thread, with no finishing check, unlike the String
     * overload.
     */
    public void showTipDialog(int titleRes, int messageRes) {
        Dialog dialog = DialogFactory.createOneButtonDialog(this, getResources().getString(titleRes), getResources().getString(messageRes), getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
