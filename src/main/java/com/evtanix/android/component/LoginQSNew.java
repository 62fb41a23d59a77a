/*
 * A login and register screen: it checks the username and password, requests a phone verification
 * code with a countdown on the register button, offers remembered usernames in a dropdown, and
 * applies theme and configuration switches. onFinishInflate binds the views and then calls init,
 * initTheme, setAllEditTextIMEOption and createAuthCallBack in that order, so the activity,
 * adapter and callback exist before any click. Clicks and the soft keyboard build a
 * LoginAuthNetWorkClientTask that is submitted through MiddlewareProxy with
 * mMyAuthNetWorkCallBack. The callback saves the username list, may upload the protocol
 * acknowledgement, closes the activity or drives the countdown through the shared remainTime and
 * totalTime fields. The protocol model is filled on a background thread and then rendered through
 * the activity handler.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.http.response.HttpResponse;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.PrivacyPolicyUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppLogger;
import unnamed.AuthNetWorkCallBack;
import unnamed.ExecutorHolder;
import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.RuntimeParam;
import unnamed.SharedPrefWriter;
import unnamed.StatisticsUtil;

public class LoginQSNew extends BaseLoginAndRegister implements Component, View.OnClickListener, View.OnTouchListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    public static final String TAG = "LoginQSNew";
    public EditText userEdit;
    public EditText passEdit;
    public Button loginButton;
    public TextView registerButton;
    public TextView jumpButton;
    public TextView loginNotice;
    public LoginAndRegisterActivity activity;
    public String regButtonStr;
    public int totalTime;
    public int remainTime;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the view; the countdown runnable is posted and re-posted on it.
     */
    public Handler handler = new Handler();
    /**
     * Holds the most recently submitted login or register task; each submission replaces it.
     */
    public LoginAuthNetWorkClientTask authNetWorkClientTask;
    /**
     * Assigned only by createAuthCallBack at the end of onFinishInflate; tasks built before that
     * would carry null.
     */
    public AuthNetWorkCallBack mMyAuthNetWorkCallBack;
    /**
     * Content view of uNamePop; it is built in code in init, not inflated, and its adapter holds
     * the remembered usernames.
     */
    public ListView lvUserNamesRecord;
    /**
     * Recreated by initSoftKeyboard when the page comes to the foreground and destroyed and set to
     * null in onRemove, so every use checks it for null.
     */
    public HexinCommonSoftKeyboard mSoftKeyboard;

    /**
     * 是否显示用户名记录框的配置值
     */
    public int showAccoutListType = 0;

    /**
     * Filled once in init from the saved username string; onFocusChange shows the popup only when
     * it holds at least one entry.
     */
    public ArrayAdapter<String> adapter;

    /**
     * 用户名记录的pop
     */
    public PopupWindow uNamePop;

    /**
     * 用户名的记录字符串
     */
    public String userNames;

    /**
     * 用户服务协议
     */
    public static final int PROTOCAL_ID = 1;
    public TextView userServiceProtocal;
    /**
     * Set on a background thread by initUserServiceProtocal from the first entry of the fetched
     * list; it stays null when the fetch fails or returns no entries, and onAuthSuccess then skips
     * the acknowledgement upload.
     */
    public ProtocolModel model;

    /**
     * 0显示退出按钮，10000显示关闭按钮
     */
    public int loginAndRegisterType;

    public TextView tvPrivacyTip;

    /**
     * Plain holder for the first protocol entry returned by the protocol list request; it is
     * passed as the page parameter when the protocol link is tapped.
     */
    public class ProtocolModel{
        public int protocolId;
        public String protocolName;
        public String protocolType;
        public String protocolContent;
        public String protocolUrl;
    }

    /********************************************************************************/
    // ////////////////////////////////////////////////////////////////////////
    // 构造方法
    // ///////////////////////////////////////////////////////////////////////
    public LoginQSNew(Context context) {
        super(context);
    }

    public LoginQSNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /********************************************************************************/
    // ////////////////////////////////////////////////////////////////////////
    // 接口方法
    // ///////////////////////////////////////////////////////////////////////

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void onPageFinishInflate(HXUIController ctrl) {

    }

    @Override
    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onForeground() {
        // Recreates the custom keyboard on each return to the foreground unless the current one is
        // still showing.
        initSoftKeyboard();
    }

    @Override
    public void onBackground() {
        // Clearing focus and hiding the keyboard keeps the input state from carrying over while
        // the page is hidden.
        myClearFocus();
        if(mSoftKeyboard != null)
            mSoftKeyboard.hideKeyboard();
    }

    @Override
    public void onRemove() {
        if(mSoftKeyboard != null){
            // Set to null after destroy so that onBackground and onClick skip the keyboard and
            // onForeground builds a new one.
            mSoftKeyboard.destroy();
            mSoftKeyboard = null;
        }
    }

    @Override
    public void unlock() {
    }

    @Override
    public void lock() {
    }

    /**
     * 执行click事件 默认都收起输入法
     */
    @Override
    public void onClick(View v) {
        // Every click hides the custom keyboard first, whichever view was clicked.
        if(mSoftKeyboard != null){
            mSoftKeyboard.hideKeyboard();
        }
        try {
            // Tapping one of the input fields keeps its focus; any other view clears focus from
            // both fields.
            if (v != userEdit && v != passEdit) {
                myClearFocus();
            }
            String mytag = null;
            UserBehaviorAnalysis instance = MiddlewareProxy.getUserBehaviorInstance();
            String userName;
            // Register means requesting a verification code for the entered phone number: empty
            // input and input that fails the phone pattern each show a tip, record a
            // "login.register" behavior and stop here.
            if (v == registerButton) {
                mytag = "login.register";
                userName = userEdit.getText().toString();
                if (userName == null || "".equals(userName)) {
                    activity.showTipDialog(com.evtanix.qrcodelib.R.string.revise_notice, R.string.alert_username_null_qs_new);
                    if (instance != null) {
                        instance.saveBehavior("login.register", 1, UserBehaviorAnalysis.getActimeTime());
                    }
                    return;
                } else if (!checkMobilePhonenumber(userName)) {
                    activity.showTipDialog(com.evtanix.qrcodelib.R.string.revise_notice,
                            R.string.alert_username_wrong_qs_new);
                    if (instance != null) {
                        instance.saveBehavior("login.register", 1, UserBehaviorAnalysis.getActimeTime());
                    }
                    return;
                }
                // When the disclaimer dialog is shown, submission moves to the dialog's OK button,
                // so this path returns without submitting.
                if (showDisclaimerDialog()) {
                    return;
                }
                authNetWorkClientTask = LoginAuthNetWorkClientTask.createRegisterTask(userName, mMyAuthNetWorkCallBack);
                MiddlewareProxy.submitAuthNetWorkClientTask(authNetWorkClientTask);
            }
            // Login validation and submission are in login(); mytag stays null on this path.
            if (v == loginButton) {
                login();
            }

            if (v == jumpButton) {
                mytag = "login.jump_button";
                jumpButtonClick();
            }
            // Records the tag chosen above; after a successful register submission this is a
            // second "login.register" record.
            if (instance != null) {
                instance.saveBehavior(mytag, 1, UserBehaviorAnalysis.getActimeTime());
            }
        } catch (Exception e) {
            // Any exception from the handlers above is printed and swallowed, so a failed click
            // leaves the screen as it was.
            e.printStackTrace();
        }
    }

    /**
     * 触屏监听事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is recorded, tagged by which input field was touched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            UserBehaviorAnalysis instance = MiddlewareProxy.getUserBehaviorInstance();
            String mytag = null;
            if (view == userEdit) {
                mytag = "login.user";
            }
            if (view == passEdit) {
                mytag = "login.pass";
            }
            if (instance != null) {
                instance.saveBehavior(mytag, 1, UserBehaviorAnalysis.getActimeTime());
            }
        }
        // Returning false leaves the touch unconsumed, so the field still gets focus and the
        // cursor as usual.
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        userEdit = (EditText) findViewById(R.id.edit_username_qs_new);
        userEdit.setOnClickListener(this);
        userEdit.setOnFocusChangeListener(this);
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // A logged-in non-guest user gets their username prefilled; guests start with an empty
        // field.
        if (userInfo != null && !userInfo.isGuest()) {
            userEdit.setText(userInfo.getUserName());
        }

        passEdit = (EditText) findViewById(R.id.edit_password_qs_new);
        passEdit.setOnClickListener(this);
        registerButton = (TextView) findViewById(R.id.btn_register_qs_new);
        loginButton = (Button) findViewById(R.id.btn_login_qs_new);
        jumpButton = (TextView) findViewById(R.id.btn_close_qs_new);

        tvPrivacyTip = (TextView) findViewById(R.id.account_login_read_tips);

        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        Resources res = getContext().getResources();
        regButtonStr = res.getString(R.string.button_register_getPwd);
        // The countdown length is read from a string resource and parsed, so that resource must
        // hold an integer or inflation throws NumberFormatException.
        totalTime = Integer.parseInt(res.getString(R.string.button_register_disable_time));

        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // Outside double-auth mode the close button label follows the user state: non-guests
        // always see "close", and guests see exit for config 0 or close for 10000, matching
        // jumpButtonClick.
        if (!MiddlewareProxy.isDoubleAuthMode()) {
            if (userInfo != null && !userInfo.isGuest()) {
                jumpButton.setText(res.getString(R.string.button_close));
            } else {
                loginAndRegisterType = functionManager.getInt("hq_can_loginandregister_close", 0);
                if (loginAndRegisterType == 0) {
                    jumpButton.setText(res.getString(R.string.btn_exit_str));
                } else if (loginAndRegisterType == 10000) {
                    jumpButton.setText(res.getString(R.string.button_close));
                }
            }
            TextView title = (TextView) findViewById(R.id.login_tittle_qs_new);
            title.setText(res.getString(R.string.qs_login_tittle));
            userEdit.setHint(res.getString(R.string.edit_username_hint_qs_new));
        }

        jumpButton.setOnClickListener(this);
        loginNotice = (TextView) findViewById(R.id.login_notice);

        // isShowLoginNotice hides the notice only for the exact resource value "false"; INVISIBLE
        // keeps its layout space.
        if (!isShowLoginNotice()) {
            loginNotice.setVisibility(View.INVISIBLE);
        }
        functionManager = MiddlewareProxy.getFunctionManager();
        if(functionManager!=null) {
            showAccoutListType = functionManager.getInt("hq_isshow_username_record", 0);
        }

        // Order matters: init sets activity and the adapter, initTheme needs loginNotice and
        // tvPrivacyTip bound above, and the auth callback is created last.
        init();
        initTheme();
        setAllEditTextIMEOption();
        createAuthCallBack();
    }

    // 读取保存的用户名记录
    public void init() {
        // The view assumes it is hosted directly by a LoginAndRegisterActivity; any other context
        // makes this cast throw.
        activity = (LoginAndRegisterActivity) this.getContext();

        lvUserNamesRecord = new ListView(getContext());
        lvUserNamesRecord.setOnItemClickListener(this);

        userNames = SharedPrefWriter.getString(getContext(), "_sp_username_record", "usernames");
        String[] readUserNames = new String[]{};

        // A stored string without commas becomes a one-element array; "a,b" splits to ["a","b"];
        // null or empty leaves an empty list, so the dropdown never opens.
        if (userNames != null && !"".equals(userNames)) {
            // 支持单个的情况处理
            if (userNames.indexOf(",") == -1) {
                readUserNames = new String[]{userNames};
            } else {
                readUserNames = userNames.split(",");
            }
        }

        adapter = new ArrayAdapter<String>(getContext(), R.layout.view_username_record_list_item,
                R.id.text_username_record_item, readUserNames);
        lvUserNamesRecord.setAdapter(adapter);

    }

    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        findViewById(R.id.page_title).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.titlebar_normal_bg_img));

        int textLight = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int textDark = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int titleColor = ThemeManager.getColor(getContext(), R.color.titlebar_title_color);
        int normalRoundBg = ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal);

        userEdit.setHintTextColor(textLight);
        userEdit.setTextColor(textDark);
        passEdit.setHintTextColor(textLight);
        passEdit.setTextColor(textDark);

        // The two login style switches change the input field backgrounds: the rounded rectangle
        // background is applied only when both are 0.
        int isChuancai = MiddlewareProxy.getFunctionManager().getInt(
                "is_chuancai_login_style",
                0);
        int isJIANGHAI = MiddlewareProxy.getFunctionManager().getInt(
                "is_jianghai_login_style",
                0);

        if (isChuancai == 0 && isJIANGHAI == 0) {
            userEdit.setBackgroundResource(normalRoundBg);
            passEdit.setBackgroundResource(normalRoundBg);
        }

        loginNotice.setTextColor(textDark);

        jumpButton.setTextColor(titleColor);
        jumpButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.titlebar_item_bg));
        loginNotice.setTextColor(textDark);
        tvPrivacyTip.setTextColor(ThemeManager.getColor(getContext(),R.color.gray_999999));

        // The privacy tip stays in its layout default visibility unless the config value is
        // exactly 10000, in which case it is shown with clickable highlighted ranges taken from an
        // integer array resource.
        if (MiddlewareProxy.getFunctionManager().getInt("is_support_privacy_policy", 0) == 10000){
            tvPrivacyTip.setVisibility(VISIBLE);
            PrivacyPolicyUtil.getInstance().setClickableText(getContext(),
                    getContext().getResources().getString(R.string.login_read_tips),
                    tvPrivacyTip, getResources().getIntArray(R.array.privacy_policy_high_light_login_position),true);
        }

        final TextView title = (TextView) findViewById(R.id.login_tittle_qs_new);
        title.setTextColor(titleColor);

        TextView mTextView = (TextView) findViewById(R.id.focus);
        if (mTextView != null) {
            mTextView.setTextColor(textDark);
        }

        mTextView = (TextView) findViewById(R.id.zhucema);
        if (mTextView != null) {
            mTextView.setTextColor(textDark);
        }

        mTextView = (TextView) findViewById(R.id.tips1);
        if (mTextView != null) {
            mTextView.setTextColor(textDark);
        }


        // The 10000 style also recolors the input areas and labels and starts the background fetch
        // of the user service protocol.
        if (isJIANGHAI == 10000) {
            View mview = findViewById(R.id.account_area);
            if (mview != null) {
                mview.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));
            }
            mview = findViewById(R.id.pwd_area);
            if (mview != null) {
                mview.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));

            }
            mview = findViewById(R.id.account_area_divider);
            if (mview != null) {
                mview.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
            }

            mTextView = (TextView) findViewById(R.id.jh_phone);
            if (mTextView != null) {
                mTextView.setTextColor(textDark);
            }

            mTextView = (TextView) findViewById(R.id.jh_pwd);
            if (mTextView != null) {
                mTextView.setTextColor(textDark);
            }

            mTextView = (TextView) findViewById(R.id.user_service_protocol);
            if (mTextView != null) {
                mTextView.setTextColor(textDark);
            }

            initUserServiceProtocal();
        }
    }

    public void initUserServiceProtocal() {
        // The request runs on the shared executor so the network call stays off the UI thread;
        // model is written from the response callback.
        ExecutorHolder.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                String url = getResources().getString(R.string.user_service_list_get_url);
                HttpRequestBuilder.forUrl(url).callJsonObject(new HttpResponse<JSONObject>() {
                    @Override
                    public void onSucceed(int msgCode, HttpResponse2<JSONObject> response) {
                        AppLogger.info(TAG, "msgcode:" + msgCode + "->" + response);
                        JSONObject object = response.get();

                        // Only a response whose "flag" is true is parsed, and only the first
                        // element of "data" becomes the model; a missing or malformed "data" is
                        // printed and leaves model unchanged.
                        if (object.optBoolean("flag")) {
                            JSONArray array;
                            try {
                                array = object.getJSONArray("data");
                                if (array.length() > 0) {
                                    JSONObject protocol = (JSONObject)array.get(0);
                                    model = new ProtocolModel();
                                    model.protocolId = protocol.optInt("id");
                                    model.protocolName = protocol.optString("name");
                                    model.protocolType = protocol.optString("type");
                                    model.protocolContent = protocol.optString("content");
                                    model.protocolUrl = protocol.optString("url");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The UI update is posted to the activity handler because views must be
                        // touched on the UI thread.
                        if (model != null) {
                            activity.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    initUserServiceProtocalUI(model);
                                }
                            });
                        }
                    }
                });
            }
        });

    }

    /**
     * Renders the protocol as "《" + title + name + "》" appended to the existing text, with the
     * whole bracketed span clickable.
     */
    private void initUserServiceProtocalUI(final ProtocolModel model) {
        userServiceProtocal = (TextView) findViewById(R.id.user_service_protocol);
        SpannableString text = new SpannableString(
                "《" + getResources().getString(R.string.title_name_qs) + model.protocolName + "》");

        // 协议名称可点击，不带下划线
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The tap hides the custom keyboard and opens the protocol display page with the
                // model as its parameter.
                if (activity != null) {
                    if (mSoftKeyboard != null) {
                        mSoftKeyboard.hideKeyboard();
                    }
                    activity.gotoPageWithParam(R.layout.page_hangqing_user_service_protocal_display,
                            model, 0);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the theme's blue without the default ClickableSpan underline.
                int color = ThemeManager.getColor(getContext(), R.color.new_blue);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
        // 设置点击事件
        text.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        userServiceProtocal.append(text);

        // Consuming long clicks keeps a long press on the link from starting the normal text
        // long-press handling.
        userServiceProtocal.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // 设置可点击TextView
        userServiceProtocal.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public boolean isShowLoginNotice() {
        String notice = getContext().getResources().getString(R.string.isshow_notice);
        // Returns false only for the exact value "false"; null, empty or any other text shows the
        // notice.
        if (notice == null || "".equals(notice) || !"false".equals(notice))
            return true;
        return false;
    }

    public void jumpButtonClick() {
        // Double-auth mode and logged-in non-guests always close with -100; guests follow
        // loginAndRegisterType, where 0 opens the exit page and 10000 closes.
        if (MiddlewareProxy.isDoubleAuthMode()) {
            activity.close(-100);
        } else {
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null && !userInfo.isGuest()) {
                activity.close(-100);
            } else {
                if (loginAndRegisterType == 0) {
                    activity.gotoPage(R.layout.page_exit_app_qs, 2);
                } else if (loginAndRegisterType == 10000) {
                    activity.close(-100);
                }
            }
        }
    }

    /**
     * 清除输入框焦点
     */
    private void myClearFocus() {
        // Posted rather than run directly, so focus is cleared after the current event finishes
        // dispatching.
        post(new Runnable() {
            @Override
            public void run() {
                userEdit.clearFocus();
                passEdit.clearFocus();
            }
        });
    }

    /**
     * 判断参数是否是有效的移动电话号码
     */
    private boolean checkMobilePhonenumber(String str) {
        // Empty input is rejected before the pattern is compiled; matches() requires the whole
        // string, not a substring, to fit the pattern from the resource.
        if (str == null || str.length() == 0) {
            return false;
        }
        // 设置匹配模式
        Pattern pattern = Pattern.compile(getContext().getString(R.string.mobile_num_pattern_string));

        // 开始匹配
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /********************************************************************************/
    // ////////////////////////////////////////////////////////////////////////
    // 通信BEGIN
    // ///////////////////////////////////////////////////////////////////////
    private void login() {
        String userName = userEdit.getText().toString();
        // Username and password are checked separately, each with its own tip, and the first empty
        // one stops the login.
        if (TextUtils.isEmpty(userName)) {
            activity.showTipDialog(com.evtanix.qrcodelib.R.string.revise_notice, R.string.alert_username_str);
            return;
        }

        String password = passEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            activity.showTipDialog(com.evtanix.qrcodelib.R.string.revise_notice, R.string.alert_password_str_qs_new);
            return;
        }

        StatisticsUtil.record(getContext(), "300000");

        // Only the task is submitted here; the outcome arrives asynchronously in
        // mMyAuthNetWorkCallBack.
        authNetWorkClientTask = LoginAuthNetWorkClientTask.createLoginTask(userName, password,
                mMyAuthNetWorkCallBack);
        MiddlewareProxy.submitAuthNetWorkClientTask(authNetWorkClientTask);
    }

    public void createAuthCallBack() {
        mMyAuthNetWorkCallBack = new AuthNetWorkCallBack() {
            @Override
            public void onAuthSuccess() {
                // SAVE USER NAMES
                String newName = MiddlewareProxy.getUserInfo().getUserName();
                // Adds the new name at the front only when it is not already contained in the
                // stored string; with "a,b" and new name "c" the result is "c,a,b".
                if (TextUtils.isEmpty(userNames)) {
                    userNames = newName;
                } else {
                    if (userNames.indexOf(newName) == -1) {
                        String temp = newName + "," + userNames;
                        userNames = temp;
                    }
                }
                SharedPrefWriter.saveString(getContext(), "_sp_username_record", "usernames", userNames);

                // With the 10000 style the acknowledgement upload of phone, hardware id and
                // protocol id runs on the executor, and the response is only logged.
                if (MiddlewareProxy.getFunctionManager().getInt("is_jianghai_login_style", 0) == 10000) {
                    ExecutorHolder.getExecutor().execute(new Runnable() {

                        @Override
                        public void run() {
                            // model is null when the protocol list was never fetched or was empty,
                            // so there is no protocol id to send.
                            if (model == null) {
                                return;
                            }
                            AppLogger.info(TAG, "Indentation request params:"
                                    + "phone=" + MiddlewareProxy.getUserId()
                                    + ";" + "hardwareId=" + MiddlewareProxy.getHdInfo()
                                    + ";" + "agreementIds=" + PROTOCAL_ID);

                            // 上传用户id
                            String url = getResources().getString(R.string.user_service_indentation_url);
                            HttpRequestBuilder.forUrl(url).add("phone", MiddlewareProxy.getUserId())
                                    .add("hardwareId", MiddlewareProxy.getHdInfo())
                                    .add("agreementIds", model.protocolId)
                                    .callJsonObject(new HttpResponse<JSONObject>() {
                                        @Override
                                        public void onSucceed(int msgCode, HttpResponse2<JSONObject> response) {
                                            AppLogger.info(TAG, "Indentation seccess! id is " + msgCode + ",msg:" + response);
                                        }
                                    });
                        }
                    });
                }

                // Closes with 200 after a successful login unless the activity is already
                // finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.close(200);
                }
            }

            @Override
            public void onRegister(int result, String desc, final String disPlayTime, String message) {

                // Only result 0 starts the countdown: remainTime is reset to totalTime and the
                // first tick runs at once.
                if (result == 0) {
                    remainTime = totalTime;
                    handler.post(callback);
                }
                // An empty server message is replaced by a default success or failure text chosen
                // by result.
                if (message == null || "".equals(message)) {
                    if (result == 0) {
                        message = getResources().getString(R.string.login_yzm_get_success);
                    } else {
                        message = getResources().getString(R.string.login_yzm_get_failed);
                    }
                }

                // Config value 10000 suppresses every register message, though a countdown started
                // above keeps running.
                if (MiddlewareProxy.getFunctionManager().getInt("hg_login_show_message", 0) == 10000) {
                    return;
                }

                // When both desc and disPlayTime are present, the username field is set to
                // disPlayTime and the message is shown, both on the UI thread.
                if (desc != null && disPlayTime != null) {
                    final String inputPhoneNumber = message;
                    final String phoneNumber = disPlayTime;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            userEdit.setText(phoneNumber);
                            activity.showTipDialog(inputPhoneNumber);
                        }
                    });
                } else {
                    activity.showTipDialog(message);
                    // For result -5, when the boolean resource allows it, remainTime becomes 0 so
                    // a countdown still running restores the button on its next tick.
                    if (result == -5 && getResources().getBoolean(R.bool.phone_error_reset_time)) {
                        remainTime = 0;
                    }
                }
            }

            @Override
            public void showTipDialog(String tiptype, String message) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Tip type "-99" shows no dialog; any other type shows the message, provided the
                // activity is still alive.
                if ("-99".equals(tiptype)) {
                    // -99 时不弹提示
                    activity.handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    activity.showTipDialog(message);
                }
            }
        };

    }

    /**
     * One tick of the register countdown: the first tick (remainTime == totalTime) disables and
     * grays the button; each tick shows "text(n)", decrements and repeats after 1000 ms. With
     * totalTime 60 it shows 60 down to 1, then at 0 restores the text, color and enabled state,
     * about 60 seconds later.
     */
    public final Runnable callback = new Runnable() {
        @Override
        public void run() {
            if (remainTime == totalTime) {
                registerButton.setEnabled(false);
                registerButton.setTextColor(Color.GRAY);
            }
            if (remainTime == 0) {
                registerButton.setText(regButtonStr);
                registerButton.setEnabled(true);
                registerButton.setTextColor(ThemeManager.getColor(getContext(),
                        R.color.login_btn_login_qs_new));
            } else {
                registerButton.setText(regButtonStr + "(" + remainTime + ")");
                remainTime--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        // Fills the username field with the chosen name, ignoring empty entries, then closes the
        // popup; uNamePop is set here because item clicks only come from the open popup.
        String name = adapter.getItem(index);
        if (name != null && !"".equals(name)) {
            this.userEdit.setText(name);
        }
        this.uNamePop.dismiss();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // The config is re-read on each focus change; the dropdown appears only when it is 10000,
        // the username field gained focus and at least one name is stored.
        int showAccoutListType = 0;
        if (functionManager != null) {
            showAccoutListType = functionManager.getInt("hq_isshow_username_record", 0);
        }
        if (showAccoutListType == 10000 && v == this.userEdit && hasFocus && this.adapter.getCount() > 0) {
            if (this.uNamePop == null) {
                // The popup is 4 dp narrower than the field and shown 2 dp right and 4 dp up; at
                // density 2.0 a 600 px field gives a 592 px popup offset by (4, -8).
                this.uNamePop = new PopupWindow(this.lvUserNamesRecord, this.userEdit.getWidth()
                        - (int)(4.0f * AppConstants.density), ViewGroup.LayoutParams.WRAP_CONTENT);
                this.uNamePop.setFocusable(true);
                this.uNamePop.setOutsideTouchable(true);
                this.uNamePop.update();
                // A background drawable is set so that the outside-touchable setting can dismiss
                // the popup on a tap outside it.
                this.uNamePop.setBackgroundDrawable(new ColorDrawable());
            }
            this.uNamePop.showAsDropDown(this.userEdit, (int)(AppConstants.density * 2.0f), -(int)(AppConstants.density * 4.0f));
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // 通信END
    // ///////////////////////////////////////////////////////////////////////

    public void setAllEditTextIMEOption() {
        userEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Next on the username field moves focus on, and Done on the password field is labeled
        // "登录"; handleOnImeActionEvent handles both actions.
        userEdit.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
        passEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passEdit.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
    }

    /**
     * 处理EDITTEXT 输入法事件
     */
    private void handleOnImeActionEvent(int actionId, View view) {
        // Called only from the keyboard listener, so mSoftKeyboard is non-null here; the username
        // action moves focus to the password field, and the password action submits the login.
        if(view == userEdit){
            passEdit.requestFocus();
        }
        else if(view == passEdit){
            //登录
            login();
            mSoftKeyboard.hideKeyboard();
        }
    }

    private void initSoftKeyboard() {
        // A keyboard that is still showing is kept, so re-entering the foreground does not replace
        // it mid-input.
        if (mSoftKeyboard != null
                && mSoftKeyboard.isShowing()) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener imeListner = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

            @Override
            public void onHexinImeAction(int actionId, View view) {
                handleOnImeActionEvent(actionId, view);
            }

            @Override
            public void onHexinFocusChange(View view, boolean hasFocus) {
            }
        };
        mSoftKeyboard.addListener(imeListner);
        // Both fields are registered with the same limit type 7, each with its limit disabled.
        HexinCommonSoftKeyboard.EditLimit userNameKeyboardLimit = new HexinCommonSoftKeyboard.EditLimit(userEdit, 7);
        userNameKeyboardLimit.setEnable(false);
        mSoftKeyboard.addEditLimit(userNameKeyboardLimit);
        HexinCommonSoftKeyboard.EditLimit passwordKeyboardLimit = new HexinCommonSoftKeyboard.EditLimit(passEdit, 7);
        passwordKeyboardLimit.setEnable(false);
        mSoftKeyboard.addEditLimit(passwordKeyboardLimit);
    }

    /**是否需要显示注册免责声明对话框.
     */
    private boolean needShowDisclaimer() {
        // Without a function manager the disclaimer is shown; otherwise any non-zero config value
        // turns it on.
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (functionManager == null) {
            return true;
        }
        return functionManager.getInt("is_hq_register_need_show_disclaimer",
                0) != 0;
    }
    /**
     * 手机号注册前弹出涉及个人隐私的免责声明
     *
     */
    private boolean showDisclaimerDialog() {
        // Returns true when the dialog was shown, telling onClick not to submit; the OK button
        // reads the username field at the moment it is pressed and submits the register task.
        if (needShowDisclaimer()) {
            View.OnClickListener okListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String userName = userEdit.getText().toString();
                    authNetWorkClientTask = LoginAuthNetWorkClientTask.createRegisterTask(userName, mMyAuthNetWorkCallBack);
                    MiddlewareProxy.submitAuthNetWorkClientTask(authNetWorkClientTask);

                }
            };

            DialogHelper.show(getContext(), okListener, null);
            return true;
        }
        return false;
    }

}
