/*
 * Builds the home-page top navigation bar. After inflation it finds its child views and reads
 * integer switches from the function manager, where 10000 turns a feature on. Those switches
 * decide whether a user name, an avatar or a slide icon is shown, and where a tap on it leads.
 * Taps become EQ actions run through MiddlewareProxy, or open pop-ups: an account menu built from
 * a resource array, a day/night animation overlay, and logout and notification prompts. A delayed
 * background request fetches today's new-stock list at most once per successful day and posts a
 * dialog back to the UI thread. Name changes and logouts reach the view through a main-looper
 * Handler that reruns setActionBarTitle and, through it, changeNaviBar.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtanix.android.component.firstpage.FirstPageSwitchDayNightAnimation;
import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.android.glide.transformations.CropCircleTransformation;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.BadgeView;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewNew;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SpinnerItem;
import unnamed.NavigationIds;
import unnamed.HexinComponent;
import unnamed.BehaviorRecorder;
import unnamed.ValueItem;
import unnamed.DateHelper;
import unnamed.ClientHtmlJumper;
import unnamed.HttpRequestBuilder;
import unnamed.RuntimeDataManager;
import unnamed.CbasStatistics;
import unnamed.ExecutorHolder;
import unnamed.JsonListParser;
import unnamed.AccountStateChecker;
import unnamed.Logger3;
import unnamed.StatisticsUtil;
import unnamed.PrefsHelper;
import unnamed.NameChangeListener;

public class FirstPageNaviBarQs extends RelativeLayout implements NameChangeListener, View.OnClickListener, FirstPageSwitchDayNightAnimation.AnimationEndListener, HexinSpinnerExpandViewNew.OnSpinnerItemClickListener, View.OnTouchListener, PopupWindow.OnDismissListener, HexinComponent {
    /**
     * Delay in milliseconds before the background request scheduled by todayNewStockReq runs.
     */
    public static final int DELAY = 1500;
    /**
     * Type codes matched against the second colon-separated field of each account-menu entry in
     * onItemClick. EXIT_KEYCODE_BACK is the value passed to the UI manager's onKeyDown for the
     * exit type, and it equals Android's back key code.
     */
    public static final int EXIT_APP = 1;
    public static final int EXIT_KEYCODE_BACK = 4;
    public static final int GOTO_FRAME = 3;
    public static final int LOGOUT = 2;
    /**
     * Format wrapper that colours its single %s argument red in the HTML later given to
     * Html.fromHtml. It is used for the stock count, the stock names and the codes.
     */
    public static final String RED_FONT_TAG = "<font color='#e83030'>%s</font>";
    public static final String TAG = "FirstPageNaviBar";
    /**
     * Message codes for the handler: WHAT_LOGOUT_SUCCESS shows the logged-out notice and then
     * refreshes the title, while WHAT_NAME_CHANGE only refreshes the title.
     */
    public static final int WHAT_LOGOUT_SUCCESS = 1;
    public static final int WHAT_NAME_CHANGE = 0;
    /**
     * Parallel to MARKET_NAMES. Entry i is a colon-separated group of substrings, and the first
     * group with any substring found in the market text selects MARKET_NAMES[i].
     */
    public static final String[] MARKET_MATCHERS = {
            "上:海:沪",
            "深:圳"
    };
    public static final String[] MARKET_NAMES = {
            "沪市新股",
            "深市新股"
    };
    public TextView appNameTv;
    public ImageView btnLetter;
    public ImageButton btnSet;
    public HexinSpinnerExpandViewNew hexinSpinnerExpandView;
    /**
     * Feature switches filled from the function manager in onFinishInflate and each compared
     * against 10000. All of them stay 0 until that read happens.
     */
    public int isShowAvatarIcon = 0;
    public int userNameShowType = 0;
    public int isAlwaysShowIcon = 0;
    public int showIcon = 0;
    public int isThirdLoginType = 0;
    public int isGuangDaType = 0;
    public View mSearchLayout;
    public View messageDotView;
    public ViewGroup messageLayout;
    public RelativeLayout naviTitleNameLayout;
    /**
     * Current new-stock dialog. It is assigned by showNewStockDialog or showStockDialog just
     * before dialogClick, and set back to null when either dialog button closes it.
     */
    public Dialog newStockDialog;
    /**
     * Account-menu popup, created in showWindowSelectType; the spinner it shows is cleared and
     * dropped in onDismiss.
     */
    public PopupWindow popupWindow;
    public EditText searchEt;
    public ImageView slideIv;
    /**
     * Entries of the account-menu resource array, kept so onItemClick can map a clicked position
     * back to its type and frame id.
     */
    public String[] strType;
    /**
     * Full-screen day/night overlay, non-null only while shown because dismissSwitchThemePop nulls
     * it after dismissing.
     */
    public PopupWindow switchThemePop;
    public ImageView switch_day_night;
    public ImageView userIv;
    public ImageView userNameIv;
    public TextView userTextView;
    /**
     * Bound to the main looper, so the title refresh and the logout dialog run on the UI thread
     * whichever thread sends the message. Codes other than 0 and 1 are ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i != 0) {
                if (i == 1) {
                    final Dialog dialog = DialogFactory.createSingleButtonDialog(FirstPageNaviBarQs.this.getContext(), "提示", "已经退出登录", "确定");
                    Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    FirstPageNaviBarQs.this.setActionBarTitle();
                    return;
                }
                return;
            }
            FirstPageNaviBarQs.this.setActionBarTitle();
        }
    };

    public FirstPageNaviBarQs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FirstPageNaviBarQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstPageNaviBarQs(Context context) {
        super(context);
    }

    /**
     * Picks the avatar drawable: light when the runtime data manager reports a login, gray when
     * that manager is null or logged out.
     */
    private int getAvatarDrawableId() {
        RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        if (runtime != null && runtime.isLoginState()) {
            return R.drawable.navi_bar_avatar_light;
        }
        return R.drawable.navi_bar_avatar_gray;
    }

    /**
     * Returns the part before the first '@', so "ab@cd" gives "ab"; an id without '@' comes back
     * unchanged.
     */
    private String handleEmail(String userId) {
        int index = userId.indexOf("@");
        return index != -1 ? userId.substring(0, index) : userId;
    }

    /**
     * Shortens a user name whose display width (CJK characters count double) exceeds 8.
     */
    private String handleLoginUserName(String userName) {
        // Walks the characters, adding 2 for each CJK ideograph in U+4E00–U+9FA5 and 1 for any
        // other character, and stops at the first index i where the width passes 8. For
        // "abcdefghij" that is i = 8 (width 9). Normally the result is the first 8 characters plus
        // "...", giving "abcdefgh...". With userNameShowType 10000 it keeps characters 0–2,
        // inserts "****" and appends from index 7, giving "abc****hij". Four ideographs already
        // reach width 8, so a fifth triggers at i = 4. Null returns null, and names within width 8
        // are returned unchanged.
        String shortName = null;
        if (userName == null) {
            return null;
        }
        char[] chars = userName.toCharArray();
        int shortened = 0;
        int width = 0;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= '\u4e00' && c <= '\u9fa5') {
                width += 2;
            } else {
                width++;
            }
            if (width > 8 && i < chars.length) {
                shortName = userNameShowType == 10000
                        ? userName.substring(0, i - 5) + "****" + userName.substring(i - 1, chars.length)
                        : userName.substring(0, i) + "...";
                shortened = 1;
                break;
            }
        }
        return shortened != 0 ? shortName : userName;
    }

    @Override
    public void onAnimationEnd() {
        // Dismissal is queued on the view's message queue instead of running inside the animation
        // callback. dismissSwitchThemePop tolerates a popup already closed by the 1200 ms timer.
        super.onAnimationEnd();
        post(new Runnable() {
            @Override
            public void run() {
                FirstPageNaviBarQs.this.dismissSwitchThemePop();
            }
        });
    }

    private void showNoNotificationPermissionTip() {
        // Two-button prompt. Confirm closes the dialog and opens the installed-app details screen
        // for the named package; cancel only closes it.
        final Dialog dialog = DialogFactory.createTwoButtonDialog(
                getContext(),
                getResources().getString(R.string.tip_str),
                getResources().getString(R.string.jh_system_notification_unopen_tips),
                getResources().getString(R.string.button_cancel),
                getResources().getString(R.string.jh_system_notification_open)
        );
        Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                HexinUtils.showInstalledAppDetails(FirstPageNaviBarQs.this.getContext(), "com.evtanix.plat.android.ExampleSecurity");
            }
        });
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Chooses the slideIv image for third-party login; it does nothing when there is no user info.
     * An empty user id or a temporary user gets the logout drawable. A real user gets the avatar
     * URL when one exists, otherwise the phone-login drawable.
     */
    private void setThirdIcon() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            if (TextUtils.isEmpty(userId) || userInfo.isTemporaryUser()) {
                slideIv.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.navi_bar_logout));
            } else {
                String url = userInfo.getAvatarUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Glide loads the avatar asynchronously, crops it to a circle, and falls back
                    // to the phone-login drawable if the load fails.
                    Glide.with(getContext()).load(url).fitCenter().error(R.drawable.navi_bar_phone_login)
                            .bitmapTransform(new CropCircleTransformation(getContext())).into(slideIv);
                    return;
                }
                slideIv.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.navi_bar_phone_login));
            }
        }
    }

    /**
     * Acts only when user info exists. A non-temporary user sees slideIv holding the avatar, light
     * or gray by login state, in place of the name text and icon. A temporary user gets the name
     * text and icon back, and slideIv is hidden.
     */
    private void setActionBarAvatarIcon() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            if (!userInfo.isTemporaryUser()) {
                userTextView.setVisibility(View.GONE);
                userNameIv.setVisibility(View.GONE);
                slideIv.setVisibility(View.VISIBLE);
                slideIv.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), getAvatarDrawableId()));
                return;
            }
            userTextView.setVisibility(View.VISIBLE);
            userNameIv.setVisibility(View.VISIBLE);
            slideIv.setVisibility(View.GONE);
        }
    }

    private void setActionBarThirdIcon() {
        userTextView.setVisibility(View.GONE);
        userNameIv.setVisibility(View.GONE);
        slideIv.setVisibility(View.VISIBLE);
        setThirdIcon();
    }

    /**
     * Dispatches by identity of the tapped view. A view registered with this listener but matched
     * by none of the branches does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == naviTitleNameLayout || view == userIv) {
            // The runtime web-activity flag is set before gotoZone, whichever branch gotoZone then
            // takes.
            setGoWebActivityFlag();
            gotoZone();
            return;
        }
        if (view == switch_day_night) {
            showSwitchThemePop();
            return;
        }
        if (view == btnSet) {
            // Frame ids are wrapped in EQGotoFrameAction and run through MiddlewareProxy. The
            // settings tap is also recorded with the behavior recorder under the same id, 2282.
            EQAction action = new EQGotoFrameAction(1, 2282);
            BehaviorRecorder.getInstance(getContext()).saveBehavier("", "", "", null, getContext(), null, "2282");
            MiddlewareProxy.executorAction(action);
            return;
        }
        if (view == mSearchLayout) {
            CbasStatistics.sendBehaviorWithFlagAndTime("sousuo", 2299, true);
            EQAction eqAction = new EQGotoFrameAction(1, 2299);
            MiddlewareProxy.executorAction(eqAction);
            return;
        }
        if (view == messageLayout) {
            CbasStatistics.sendPageModelBehavior("xiaoxizhongxin", new ValueItem(String.valueOf(2721)));
            EQAction eqAction = new EQGotoFrameAction(1, 2102);
            MiddlewareProxy.executorAction(eqAction);
        }
    }

    /**
     * Wires both buttons of newStockDialog and then shows it, so the field must already hold a
     * created dialog when this is called.
     */
    private void dialogClick() {
        Button okButton = (Button) newStockDialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newStockDialog != null) { // 跳转去打新后隐藏弹窗
                    newStockDialog.dismiss();
                    newStockDialog = null;
                }
                boolean hasLogin = false;
                RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                // The target page defaults to the integer resource and becomes 3021 when
                // wt_use_xgsg_new is 10000.
                int useNewXgsg = MiddlewareProxy.getFunctionManager().getInt("wt_use_xgsg_new", 0);
                int jumpId = getResources().getInteger(R.integer.xgsg_yjdx_jump_page_id);
                if (useNewXgsg == 10000) {
                    jumpId = 3021;
                }
                EQAction action = null;
                if (mRuntimeDataManager != null && mRuntimeDataManager.isLoginState()) {
                    hasLogin = true;
                }
                // A logged-in user goes straight to the target page. Otherwise the login frame
                // opens, with an EQGotoParam carrying jumpId as its parameter.
                if (hasLogin) {
                    action = new EQGotoFrameAction(0, jumpId);
                } else {
                    action = new EQGotoFrameAction(1, NavigationIds.getLoginFrameId());
                    action.setParam(new EQGotoParam(5, jumpId));
                }
                MiddlewareProxy.executorAction(action);
            }
        });
        View cancelButton = newStockDialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newStockDialog != null) {
                    newStockDialog.dismiss();
                    newStockDialog = null;
                }
            }
        });
        newStockDialog.show();
        // Checked right after the dialog is shown, not on a button tap. An account that
        // AccountStateChecker reports as not ready also triggers the activity action immediately.
        if (!AccountStateChecker.isAccountReady()) {
            EQAction eqAction = new EQGotoActivityAction(1, 0, false);
            MiddlewareProxy.executorAction(eqAction);
        }
    }

    @Override
    public String getUserLicense() {
        return "FirstPageNaviBarQs";
    }

    /**
     * The user id is compared directly, so user info must carry a non-null id. An empty id, or one
     * starting with "mt_", shows the login text in place of the user icon; any other id shows the
     * icon. changeNaviBar always runs afterwards, even without user info, so the feature switches
     * can override these visibility choices.
     */
    public void setActionBarTitle() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            if (!userId.equals("")) {
                if (userId.startsWith("mt_")) {
                    userTextView.setText("登录");
                    userTextView.setVisibility(View.VISIBLE);
                    userIv.setVisibility(View.GONE);
                } else {
                    userTextView.setVisibility(View.GONE);
                    userIv.setVisibility(View.VISIBLE);
                }
            } else {
                userTextView.setText("登录");
                userTextView.setVisibility(View.VISIBLE);
                userIv.setVisibility(View.GONE);
            }
        }
        changeNaviBar();
    }

    @Override
    public void onFinishInflate() {
        // Child views must be found before changeNaviBar, changeBackground and setActionBarTitle
        // touch them. The feature switches are read only further down, so this first changeNaviBar
        // call sees them all as 0; setActionBarTitle calls it again once they are loaded.
        super.onFinishInflate();
        if (btnLetter != null) {
            btnLetter.setOnClickListener(this);
        }
        naviTitleNameLayout = (RelativeLayout) findViewById(R.id.navi_title_username_bar);
        naviTitleNameLayout.setOnClickListener(this);

        // 创建actionbar
        userTextView = (TextView) findViewById(R.id.navi_title_username);
        userNameIv = (ImageView) findViewById(R.id.navi_username_iv);
        slideIv = (ImageView) findViewById(R.id.slide_iv);
        userIv = (ImageView) findViewById(R.id.firstpage_titlebar_user_iv);
        userIv.setOnClickListener(this);
        appNameTv = (TextView) findViewById(R.id.app_name_tv);
        changeNaviBar();

        switch_day_night = (ImageView) findViewById(R.id.switch_day_night);
        switch_day_night.setOnClickListener(this);

        // Depends on switch_day_night having just been looked up.
        isShowSwitchDayNight();

        mSearchLayout = findViewById(R.id.navi_search_layout);
        mSearchLayout.setOnClickListener(this);
        btnSet = (ImageButton) findViewById(R.id.navi_title_setting);
        messageLayout = (ViewGroup) findViewById(R.id.navi_message_layout);
        messageDotView = findViewById(R.id.navi_message_dot_view);
        messageLayout.setOnClickListener(this);
        // messageLayout is found above this point because changeBackground later sets its
        // background too.
        mSearchLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.roundconer_bg));
        if (btnSet != null) {
            btnSet.setOnClickListener(this);
        }
        searchEt = (EditText) findViewById(R.id.search_et);
        if (searchEt != null) {
            searchEt.setOnClickListener(this);
        }
        // The key listener returns false, so key events keep their normal handling.
        this.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                return false;
            }
        });
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // The new-stock request starts only when is_xgsg_remind is 10000. It runs before the other
        // switches are read, and it does not use them.
        if (functionManager.getInt("is_xgsg_remind", 0) == 10000) {
            todayNewStockReq();
        }

        if (functionManager.getInt("firstpage_navibar_title", 0) == 10000) {
            appNameTv.setText(R.string.firstpage_navibar_title);
        }

        // The notification prompt appears only when this switch is on, the manifest version name
        // has changed, and HexinUtils.checkOp(…, 11) returns false.
        if (functionManager.getInt("verson_update_show_notification_tip", 0) == 10000) {
            if (MiddlewareProxy.isManifestVersionNameUpdate(getContext())
                    && !HexinUtils.checkOp(getContext(), 11)) {
                showNoNotificationPermissionTip();
            }
        }
        isThirdLoginType = functionManager.getInt("hq_login_is_support_third_login", 0);
        isShowAvatarIcon = functionManager.getInt("firstpage_navi_bar_show_avatar", 0);
        userNameShowType = functionManager.getInt("firstpage_navi_bar_user_name_type", 0);
        isAlwaysShowIcon = functionManager.getInt("firstpage_navi_bar_show_icon_type", 0);
        showIcon = functionManager.getInt("firstpage_navi_hide_icon", 0);
        isGuangDaType = functionManager.getInt("firstpage_navi_user_name_icon", 0);
        // changeBackground and setActionBarTitle run after the switch reads because both branch on
        // isThirdLoginType and isShowAvatarIcon.
        changeBackground();
        setActionBarTitle();
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // Once registered, each name change reaches onNameChanged, which refreshes the title
        // through the handler.
        if (userInfo != null) {
            userInfo.addNameChangeListener(this);
        }
        if (functionManager.getInt("is_firstpage_navi_bar_slide", 0) == 10000) {
            setNaviBarParams();
        }
    }

    /**
     * Makes the whole bar clickable through onClick and, on KITKAT and later, pushes navi_layout
     * below the status bar. The listener removes itself in its first callback, so the margin is
     * set once, after a layout pass. The cast requires navi_layout's layout params to be
     * FrameLayout params.
     */
    public void setNaviBarParams() {
        setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    FirstPageNaviBarQs.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    RelativeLayout naviLayout = (RelativeLayout) FirstPageNaviBarQs.this.findViewById(R.id.navi_layout);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) naviLayout.getLayoutParams();
                    layoutParams.topMargin = HexinUtils.getStatusBarHeight(FirstPageNaviBarQs.this.getContext());
                    naviLayout.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Builds HTML for the detailed dialog. It starts with a header from the notice resource with
     * the red count substituted. Then comes one <br />-separated row per non-null entry: market
     * name, red stock name and red code. The closing resource text ends it. The count is the list
     * size, null entries included. Null or empty input gives null, which showNewStockDialog skips.
     */
    private String formNewstockNotice(List<Map<String, String>> datas) {
        if (datas != null && !datas.isEmpty()) {
            String countStr = String.format(RED_FONT_TAG, Integer.toString(datas.size()));
            String content = getContext().getResources().getString(R.string.today_newstock_notice_content);
            StringBuffer buffer = new StringBuffer(String.format(content, countStr));
            buffer.append("<br />");
            for (int i = 0; i < datas.size(); i++) {
                Map<String, String> data = datas.get(i);
                if (data != null) {
                    buffer.append(marketMatch(data.get("SSDD"))); //    市场名称
                    buffer.append("&nbsp;:&nbsp;");
                    buffer.append(String.format(RED_FONT_TAG, data.get("STOCKNAME")));
                    buffer.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                    buffer.append("代码&nbsp;:&nbsp;");
                    // Unlike SSDD and STOCKNAME, the map key for the code is itself read from a
                    // string resource.
                    buffer.append(String.format(RED_FONT_TAG, data.get(getContext().getResources().getString(R.string.today_newstock_notice_code))));
                    buffer.append("<br />");
                }
            }
            String topurchase = getContext().getResources().getString(R.string.today_newstock_topurchase);
            buffer.append(topurchase);
            return buffer.toString();
        }
        return null;
    }

    /**
     * Example: for "深圳", no substring of group 0 matches but "深" from group 1 does, giving
     * MARKET_NAMES[1]. Groups are tried in order, so text matching both groups returns the first
     * name. Empty or null text, or no match, gives "".
     */
    private String marketMatch(String market) {
        if (TextUtils.isEmpty(market)) {
            return "";
        }
        for (int i = 0; i < MARKET_MATCHERS.length; i++) {
            String matcherGroup = MARKET_MATCHERS[i];
            String[] matchers = matcherGroup.split(":");
            for (String matcher : matchers) {
                if (market.contains(matcher)) {
                    return MARKET_NAMES[i];
                }
            }
        }
        return "";
    }

    /**
     * Reached from the executor thread through parseJson, so dialog creation is posted to the UI
     * thread. The TextView shows at most five lines and scrolls, keeping a long list inside the
     * dialog.
     */
    private void showNewStockDialog(final List<Map<String, String>> datas) {
        post(new Runnable() {
            @Override
            public void run() {
                String text = formNewstockNotice(datas); //    数据格式化
                if (!TextUtils.isEmpty(text)) {
                    TextView textView = new TextView(getContext());
                    textView.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_dark_color)); //    字体颜色
                    textView.setLineSpacing(5.0f, 1.5f); //    行间距
                    textView.setMaxLines(5); //    最多显示5行数据
                    textView.setMovementMethod(ScrollingMovementMethod.getInstance()); //    滑动
                    textView.setText(Html.fromHtml(text));
                    newStockDialog = DialogFactory.createViewDialog(getContext(), "新股申购提醒", textView, "取消",
                            getContext().getString(R.string.xgsg_remind_confirm), true);
                    dialogClick();
                }
            }
        });
    }

    /**
     * Count-only variant. It builds the message on the calling thread and posts only dialog
     * creation; for example, three entries give "今日有3只新股可以申购".
     */
    private void showStockDialog(List<Map<String, String>> stockList) {
        final String msg = "今日有" + stockList.size() + "只新股可以申购";
        post(new Runnable() {
            @Override
            public void run() {
                newStockDialog = DialogFactory.createTwoButtonDialog(getContext(), "新股提醒", msg,
                        "取消", "去打新");
                dialogClick();
            }
        });
    }

    private void setGoWebActivityFlag() {
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (mRuntimeDataManager != null) {
            mRuntimeDataManager.setGotoWebActivity(true);
        }
    }

    public void gotoZone() {
        // Taken when slideIv is visible and isGuangDaType is not 10000. With third-party login,
        // temporary users get the activity action and others frame 2750. Otherwise the avatar
        // switch opens frame 3754, and failing that the TabActivity drawer opens.
        if (slideIv.getVisibility() == View.VISIBLE && isGuangDaType != 10000) {
            if (isThirdLoginType == 10000) {
                if (MiddlewareProxy.isUserInfoTemp()) {
                    EQGotoActivityAction eqGotoActivityAction = new EQGotoActivityAction(1, 0, false);
                    MiddlewareProxy.executorAction(eqGotoActivityAction);
                } else {
                    EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 2750);
                    MiddlewareProxy.executorAction(eqGotoFrameAction);
                }
            } else if (isShowAvatarIcon == 10000) {
                EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 3754);
                MiddlewareProxy.executorAction(eqGotoFrameAction);
            } else {
                Activity activity = MiddlewareProxy.getActivity();
                if (activity != null && activity instanceof TabActivity) {
                    ((TabActivity) activity).openDrawerLayout();
                }
                return;
            }
            return;
        }
        // Otherwise the checks run in order and the first match wins. A non-temporary user with
        // show_slide_menu 10000 opens the drawer. hq_can_change_acount 10000 runs the activity
        // action, as does a temporary user or a pending pay-for-relogin. Next comes the account
        // popup, or the browser frame if its switch is on; with none on, nothing happens.
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        int slideMenu = 0;
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (functionManager != null) {
            slideMenu = functionManager.getInt("show_slide_menu", 0);
        }
        if (userInfo != null && !userInfo.isTemporaryUser() && slideMenu == 10000) {
            Activity activity = MiddlewareProxy.getActivity();
            if (activity != null && activity instanceof TabActivity) {
                ((TabActivity) activity).openDrawerLayout();
            }
            return;
        }

        if (MiddlewareProxy.getFunctionManager().getInt("hq_can_change_acount", 0) == 10000) {
            EQGotoActivityAction eqGotoActivityAction = new EQGotoActivityAction(1, 0, false);
            MiddlewareProxy.executorAction(eqGotoActivityAction);
            return;
        }

        if (MiddlewareProxy.isUserInfoTemp() || HexinApplication.getHxApplication().isPayforRelogin()) {
            EQGotoActivityAction eqGotoActivityAction = new EQGotoActivityAction(1, 0, false);
            MiddlewareProxy.executorAction(eqGotoActivityAction);

        } else {
            if (MiddlewareProxy.getFunctionManager().getInt("hangqing_account_can_open_popupwindow", 0) == 10000) {
                showWindowSelectType();
            } else {
                if (MiddlewareProxy.getFunctionManager().getInt("hangqing_account_can_jump_browser", 0) == 10000) {
                    ClientHtmlJumper.openBrowserFrame(getResources().getString(R.string.firstpage_username_jump_browser_url), getResources().getString(R.string.firstpage_username_jump_browser_title), 2804);
                }
                return;
            }
        }
    }

    private void showWindowSelectType() {
        // Each array entry is colon-separated: field 0 is the label, field 1 the type and field 2
        // a frame id. An optional field 3 names a drawable resolved with getIdentifier, which
        // gives 0 when the field is empty. Entries with 3 or 4 fields get a name; any other entry
        // is added as a blank item, so positions stay aligned with strType.
        strType = getContext().getResources().getStringArray(R.array.firstpage_username_popupwindow_type);
        List<SpinnerItem> data = new ArrayList<SpinnerItem>(strType.length);
        for (String datum : strType) {
            String[] temp;
            temp = datum.split(":");
            SpinnerItem bean = new SpinnerItem();
            if (temp.length == 3) {
                bean.setName(temp[0]);
            } else if (temp.length == 4) {
                int id = 0;
                if (!TextUtils.isEmpty(temp[3])) {
                    id = getResources().getIdentifier(temp[3], "drawable", getContext().getPackageName());
                }
                bean.setName(temp[0]);
                bean.setIconId(id);
            }
            data.add(bean);
        }

        hexinSpinnerExpandView = (HexinSpinnerExpandViewNew) LayoutInflater.from(getContext()).inflate(R.layout.component_firstpage_list, null);
        hexinSpinnerExpandView.setAdapter(getContext(), data, this);

        // Focusable and outside-touchable, with a background drawable set, so touching outside can
        // close it. It is 115dp wide and drops down from naviTitleNameLayout.
        popupWindow = new PopupWindow(naviTitleNameLayout);
        float width = getResources().getDimension(R.dimen.dp_115);
        popupWindow.setWidth((int) width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable drawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(hexinSpinnerExpandView);
        popupWindow.showAsDropDown(naviTitleNameLayout, 0, 0);
        // Dismissal routes to onDismiss, which releases the spinner.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                FirstPageNaviBarQs.this.onDismiss();
            }
        });
    }

    private void createNoticeDialog() {
        // Confirm clears all user data through MiddlewareProxy and closes the dialog. It then
        // sends WHAT_LOGOUT_SUCCESS, so the handler shows the logged-out notice and refreshes the
        // title.
        final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示", getContext().getResources().getString(R.string.firstpage_username_logout), "取消", "确定");
        Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MiddlewareProxy.clearUserAllMsg();
                dialog.dismiss();
                Message message = Message.obtain();
                message.what = WHAT_LOGOUT_SUCCESS;
                message.setTarget(handler);
                message.sendToTarget();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    public void onForeground() {
    }

    @Override
    public void onSidChanged(String oldSid, String newSid) {
    }

    public void onRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes the menu first, then parses field 1 of the clicked entry. Type 1 forwards the
        // back key to the UI manager when one exists, 2 opens the logout confirmation, and 3 opens
        // the frame id in field 2. Any other type only closes the menu, and a non-numeric field 1
        // throws NumberFormatException.
        popupWindow.dismiss();
        String[] temp = strType[position].split(":");
        int type = Integer.valueOf(temp[1]);
        if (type == EXIT_APP) {
            IHXUiManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                uiManager.onKeyDown(EXIT_KEYCODE_BACK);
            }
        } else if (type == LOGOUT) {
            createNoticeDialog();
        } else if (type == GOTO_FRAME) {
            EQAction eqAction = new EQGotoFrameAction(1, Integer.valueOf(strType[position].split(":")[2]));
            MiddlewareProxy.executorAction(eqAction);
        }
    }

    @Override
    public void onDismiss() {
        // Clears and drops the spinner, so the next showWindowSelectType builds a fresh one.
        if (hexinSpinnerExpandView != null) {
            hexinSpinnerExpandView.clearData();
            hexinSpinnerExpandView = null;
        }
    }

    @Override
    public void onNameChanged(String oldId, String newId) {
        // The title refresh is sent to the main-looper handler, while the statistics update runs
        // on the caller's thread with the new id.
        Message message = Message.obtain();
        message.what = WHAT_NAME_CHANGE;
        message.setTarget(handler);
        message.sendToTarget();
        StatisticsUtil.onUserIdChanged(getContext(), newId);
    }

    private void addBadgeView(View view) {
        BadgeView badgeView = new BadgeView(getContext());
        badgeView.bindTarget(view);
    }

    public void setMsgImage(boolean isExist) {
        // Toggles the unread-message dot; GONE also removes its layout space.
        if (isExist) {
            messageDotView.setVisibility(VISIBLE);
        } else {
            messageDotView.setVisibility(GONE);
        }
    }

    public void setMsgUnReadNum(int unReadNum) {

    }

    public void doLetterSpark() {
        if (btnLetter != null) {
            btnLetter.setImageResource(R.drawable.innerletter_newcome);
        }
    }

    public void changeNaviBar() {
        // Applies the switches in priority order. show_slide_menu 10000 makes the name text
        // INVISIBLE (keeping its space), shows slideIv and attaches a badge to it. Then
        // third-party login, else the avatar switch, else isGuangDaType decides what slideIv
        // shows. Last, showIcon 10000 hides the name icon whatever came before.
        int isSlideMenu = 0;
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (functionManager != null) {
            isSlideMenu = functionManager.getInt("show_slide_menu", 0);
        }
        if (isSlideMenu == 10000) {
            userTextView.setVisibility(View.INVISIBLE);
            userNameIv.setVisibility(View.GONE);
            slideIv.setVisibility(View.VISIBLE);
            addBadgeView(slideIv);
        }

        if (isThirdLoginType == 10000) {
            setActionBarThirdIcon();
        } else if (isShowAvatarIcon == 10000) {
            setActionBarAvatarIcon();
        } else if (isGuangDaType == 10000) { // 不显示用户名, 显示一个标志
            userTextView.setVisibility(View.GONE);
            userNameIv.setVisibility(View.GONE);
            slideIv.setVisibility(View.VISIBLE);
        }
        if (showIcon == 10000) {
            userNameIv.setVisibility(View.GONE);
        }
    }

    public void changeBackground() {
        // Restyles through ThemeManager: theme 0 gets the moon background on the day/night button,
        // and any other theme gets the sun. slideIv comes from setThirdIcon under third-party
        // login, from the light or gray avatar under the avatar switch, and from the
        // message-centre drawable otherwise.
        naviTitleNameLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.title_bar_search));
        messageLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.title_bar_search));
        userTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.titlebar_text_color));
        appNameTv.setTextColor(ThemeManager.getColor(getContext(), R.color.titlebar_text_color));
        if (ThemeManager.getCurrentTheme() == 0) {
            switch_day_night.setBackgroundResource(R.drawable.switch_item_moon);
        } else {
            switch_day_night.setBackgroundResource(R.drawable.switch_item_sun);
        }
        switch_day_night.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.titlebar_item_bg));
        if (isThirdLoginType == 10000) {
            setThirdIcon();
        } else {
            if (isShowAvatarIcon == 10000) {
                slideIv.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), getAvatarDrawableId()));
            } else {
                slideIv.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.message_center));
            }
        }
    }

    @Override
    public void notifyThemeChanged() {

    }

    public void todayNewStockReq() {
        // The preference holds the date of the last successful fetch; if it equals
        // DateHelper.getToday(), nothing is requested. Otherwise the request runs on the shared
        // scheduled executor after DELAY milliseconds.
        String date = PrefsHelper.getString(getContext(),
                "_sp_status_qs", "sp_key_firstpage_newstock_tips");
        if (!TextUtils.isEmpty(date)) {
            if (date.equals(DateHelper.getToday())) {
                return;
            }
        }
        ExecutorHolder.getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                String url = getResources().getString(R.string.today_newstock_url);
                HttpRequestBuilder builder = HttpRequestBuilder.create(url);
                String result = builder.allowAllHostnameVerifier(HexinUtils.isAllowAllHostnameVerifier()).execute();
                // Today's date is stored only for a non-empty response, so an empty result lets a
                // later call the same day try again. parseJson then runs on the executor thread.
                if (!TextUtils.isEmpty(result)) {
                    PrefsHelper.putString(getContext(), "_sp_status_qs",
                            "sp_key_firstpage_newstock_tips", DateHelper.getToday());
                    parseJson(result);
                }
            }
        }, DELAY, TimeUnit.MILLISECONDS);

    }

    public void parseJson(String result) {
        // Malformed JSON is printed and leaves list null, which returns just like an empty list.
        // The "data" string is parsed into rows. is_today_new_stock 10000 picks the detailed
        // dialog; otherwise the count-only dialog is used.
        List<Map<String, String>> list = null;
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject(result);
            String datas = jsonObject.optString("data");
            list = JsonListParser.parse(datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (MiddlewareProxy.getFunctionManager().getInt("is_today_new_stock", 0) == 10000) {
            showNewStockDialog(list);
        }else{
            showStockDialog(list);
        }
    }

    public void requestNewStockWithinLimitTime() {
        // Works in minutes since midnight, and the window runs from 9:30 (570) inclusive to 15:00
        // (900) exclusive. For example, 14:59 gives 899 and requests, while 15:00 gives 900 and
        // does not. Only non-temporary users qualify, and todayNewStockReq still applies its
        // once-a-day check.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int time = hour * 60 + minute;
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null && !userInfo.isTemporaryUser()) {
            if (time >= 9 * 60 + 30 && time < 15 * 60) {
                todayNewStockReq();
            }
        }
    }

    private void showSwitchThemePop() {
        try {
            // A tap while the overlay is showing does nothing. getContext() must be an Activity; a
            // failed cast lands in the catch below.
            if (switchThemePop != null && switchThemePop.isShowing()) return;
            Logger3.info(TAG, "Pop被显示");
            FirstPageSwitchDayNightAnimation switchThemeView = (FirstPageSwitchDayNightAnimation) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.view_firstpage_switchtheme, null);
            switchThemeView.setAnimationEndListener(this);
            // The overlay fills the screen and is made non-touchable after showing. The 1200 ms
            // timer and the animation-end callback both call dismissSwitchThemePop, and whichever
            // runs second finds the field null.
            switchThemePop = new PopupWindow(switchThemeView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            switchThemePop.showAtLocation(switchThemeView, Gravity.CENTER, 0, 0);
            switchThemePop.update();
            switchThemePop.setTouchable(false);
            switchThemeView.showAnimation();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 动画时长
                    dismissSwitchThemePop();
                }
            }, 1200);
        } catch (Exception e) {
            e.printStackTrace();
            // If any step throws, onAnimationEnd queues dismissal of whatever was shown.
            onAnimationEnd();
        }
    }

    /**
     * Dismisses only a popup that is showing, then clears the field so later calls do nothing.
     * Exceptions are printed.
     */
    private void dismissSwitchThemePop() {
        try {
            if (switchThemePop != null) {
                if (switchThemePop.isShowing()) {
                    Logger3.info(TAG, "Pop被销毁");
                    switchThemePop.dismiss();
                    switchThemePop = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void isShowSwitchDayNight() {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // With a function manager present, the switch defaults to 10000, which makes the button
        // INVISIBLE while keeping its space. An explicit 0, or no function manager at all, shows
        // it.
        int functionFlag = functionManager != null ? functionManager.getInt("switch_day_night", 10000) : 0;
        if (functionFlag == 0) {
            switch_day_night.setVisibility(VISIBLE);
        } else {
            switch_day_night.setVisibility(INVISIBLE);
        }
    }


}
