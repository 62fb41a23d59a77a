/*
 * Drives a scrolling home page for Hong Kong and US stock trading accounts. On each foreground
 * pass it resolves the last logged-in account and its qsId, inflates a capital panel chosen by
 * that qsId, binds and themes the fixed menu views, then asks the middleware for capital figures
 * through the inner FirstPageClient. Replies come back to receive, which either fills the capital
 * text views from a posted Runnable or shows a dialog for a text reply. A refresh icon is built
 * lazily and attached to the grandparent title container, with retries through the weakly held
 * Handler until the page has a parent. onClick turns each tapped entry into a middleware action
 * plus a statistics event, and onBackground undoes the title icon, pending messages and client
 * registration that onForeground set up.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvora.app.sjkh.R;
import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.weituo.WeituoNaviStatusControl;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.JumpToSupportThirdqsControl;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import unnamed.BrowserConfig;
import unnamed.CbasStatistics;
import unnamed.CommonUtil;
import unnamed.ComponentLifecycle;
import unnamed.LoginAccount;
import unnamed.LoginResult;
import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.SharedPrefWriter;
import unnamed.StockEventCenter;
import unnamed.StuffBaseStruct;
import unnamed.TitleStruct;
import unnamed.UserKeyUtil;
import unnamed.WeituoYybInfo;
import unnamed.XcsUploadInfo;

/**
 * 港美股交易首页
 */
public class HkUsTradeFirstPage extends ScrollView implements Component, ComponentContainer, View.OnClickListener {

    /**
     * Announcement text view, refreshed by CommonUtil.setAnnounceText; it is also clickable and
     * handled as the mianzeshengming id in onClick.
     */
    public TextView mAnnounceTextView;
    public HkUsAccountMoreLayout mHkUsAccountMoreLayout;
    public RelativeLayout mCRJLayout;
    public TextView mCRJText;
    public ImageView mCRJImage;
    public RelativeLayout mXGMMLayout;
    public TextView mXGMMText;
    public ImageView mXGMMImage;
    public RelativeLayout mWTBZLayout;
    public TextView mWTBZText;
    public ImageView mWTBZImage;
    public RelativeLayout mFeedbackLayout;
    public Button mExitBtn;
    /**
     * Filled by initData from the account or its WeituoYybInfo; it selects the capital layout and
     * feeds the statistics names built in onClick.
     */
    public String mCurrentLoginQsId;
    /**
     * Assigned only when the "90001" capital layout is inflated and null until then, which is why
     * setTextViewData and setEmptyCtrl check it.
     */
    public TextView mCapitalValue;
    public TextView mYingkuiTitleText;
    public TextView mYingkuiValueText;
    public TextView mShizhiTitleText;
    public TextView mShizhiValueText;
    public TextView mcanuseTitleText;
    public TextView mcanuseValueText;

    /**
     * Set by showPOPTipWindow and reset to null by dismissPopTipPic, so a later show builds a
     * fresh window.
     */
    public PopupWindow mPop;
    /**
     * Red dots stay visible until a click on their entry stores a flag in SharedPreferences;
     * initRedPoint reads those flags.
     */
    public View mDepositAndTakeoutRedpoint;
    public View mFeedBackRedpoint;

    public WeituoAccountManager weituoInfoManager = null;
    public LayoutInflater inflater;

    // 资金查询返回数据的字段id
    public static final int[] IDS = {3003, 2147, 2116, 2125, 3726, 2172};
    /**
     * Placeholder shown by setTextWithColor when a profit value is missing or not numerical.
     */
    public static final String defaultValue = "--";
    /**
     * Handler message codes: 1 shows the tip popup and schedules its dismissal, 2 dismisses it,
     * and 3 retries attaching the refresh icon.
     */
    public static final int SHOW_POP_UP_NOTICE = 1;
    public static final int DISMISS_POP_UP_NOTICE = 2;
    public static final int SHOW_REFRESH = 3;
    public static final int SHOWTOTALTIMES = 1;
    /**
     * Minimum gap, in the milliseconds that isXcsSended compares, between two
     * HkXcsQueryNetWorkClient requests for the same user id; 8,640,000 ms is 2.4 hours. It is not
     * final, so it can be changed at runtime.
     */
    public static long TIME_OFFESET_BETWEEN_HK_XCS_REQUEST = 8640000L;
    /**
     * Account whose data the page shows; it is re-read from WeituoAccountManager on foreground and
     * after an account switch.
     */
    public LoginAccount mCurrentLoginAccount;
    /**
     * Spin shown on mRefreshBtn while a capital request is pending; it is configured in initView.
     */
    public RotateAnimation mRefreshAnimation;
    public ImageView mRefreshBtn;
    /**
     * Title-bar holder for mRefreshBtn. Null means addRefreshBtnToTitleBar must build a new one on
     * the next foreground.
     */
    public RelativeLayout mRefreshContainer;
    /**
     * Set from JumpToSupportThirdqsControl on foreground. When true, the capital request, the XCS
     * request and the tip popup are all skipped.
     */
    public boolean isJumpCenter = false;

    // 监听客户端
    public FirstPageClient mClient;

    /**
     * Creates the request client once the layout is inflated; onForeground and the refresh tap
     * call request only when it is non-null.
     */
    @Override
    public void onFinishInflate() {
        mClient = new FirstPageClient();
    }

    public HkUsTradeFirstPage(Context context) {
        super(context);
    }

    public HkUsTradeFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HkUsTradeFirstPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Created with the page, so messages queued by showRefreshView and postDelayedPOPTipWindow are
     * handled by HKUSFirstPageHandler.
     */
    public Handler handler = new HKUSFirstPageHandler(this);

    /**
     * Static, so it holds no implicit reference to the page. The page is reached through a
     * WeakReference, and messages are dropped once it has been collected.
     */
    public static class HKUSFirstPageHandler extends Handler {
        public final WeakReference<HkUsTradeFirstPage> mHkUsFirstPage;

        public HKUSFirstPageHandler(HkUsTradeFirstPage page) {
            this.mHkUsFirstPage = new WeakReference<HkUsTradeFirstPage>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mHkUsFirstPage != null) {
                final HkUsTradeFirstPage hkUsPage = mHkUsFirstPage.get();
                // A null message or a collected page ends handling, so delayed messages that
                // arrive after the page is gone do nothing.
                if (msg == null || hkUsPage == null) {
                    return;
                }
                switch (msg.what) {
                    // Shows the popup, then after tipTimeOut (3000 ms by default) sends
                    // DISMISS_POP_UP_NOTICE to this same handler. onBackground removes only
                    // SHOW_POP_UP_NOTICE and SHOW_REFRESH messages, so it also calls
                    // dismissPopTipPic directly.
                    case SHOW_POP_UP_NOTICE:
                        hkUsPage.showPOPTipWindow();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = DISMISS_POP_UP_NOTICE;
                                sendMessage(msg);
                            }
                        }, hkUsPage.tipTimeOut);
                        break;
                    case DISMISS_POP_UP_NOTICE:
                        hkUsPage.dismissPopTipPic();
                        break;
                    // Re-entered every uiRefreshTime ms, posted by showRefreshView, until the page
                    // has a parent.
                    case SHOW_REFRESH:
                        hkUsPage.showRefreshView();
                        break;
                }
            }
        }
    }

    /**
     * Links the page to RequestManager: request clears the fields and sends one capital query, and
     * receive routes the reply back to the views.
     */
    public class FirstPageClient implements ComponentLifecycle {
        /**
         * Private, so only code in HkUsTradeFirstPage can create the client; onFinishInflate does
         * so once.
         */
        private FirstPageClient() {
        }

        @Override
        public void request() {
            // While the navigation control blocks requests, both the local reset and the query are
            // skipped, so the last values stay on screen.
            if (WeituoNaviStatusControl.getInstance().isRequestBlocked())
                return;
            // 本地清理数据
            setEmptyCtrl();
            // 与服务器交互
            MiddlewareProxy.request(3300, 22100, getInstanceid(this),
                    "");
        }

        /**
         * Registers the client and returns its RequestManager instance id. On QueueFullException
         * the trace is printed, -1 is returned, and request still sends the query with -1.
         */
        private int getInstanceid(ComponentLifecycle client) {
            int instance = -1;
            try {
                instance = RequestManager.registerClient(client);
            } catch (QueueFullException e) {
                e.printStackTrace();

            }
            return instance;
        }

        @Override
        public void receive(StuffBaseStruct data) {
            // A table reply is read one column per entry of IDS, then applied in a posted Runnable
            // that also stops the refresh spin.
            if (data instanceof StuffTableStruct) {
                StuffTableStruct struct = (StuffTableStruct) data;
                // data2[i] holds the column for IDS[i], so setTextViewData reads data2[1] to
                // data2[4] by position and checks each one for null or empty.
                final String[][] data2 = new String[IDS.length][];
                for (int i = 0; i < IDS.length; i++) {
                    String[] ss = struct.getData(IDS[i]);
                    data2[i] = ss;
                }
                // 更新界面
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Guarded because the refresh icon is created separately, in
                        // addRefreshBtnToTitleBar.
                        if (mRefreshBtn != null) {
                            mRefreshBtn.clearAnimation();
                        }
                        setTextViewData(data2);
                    }
                });
            } else if (data instanceof StuffTextStruct) {
                // A text reply is shown as a one-button dialog with its caption and content. Any
                // other reply type is ignored.
                StuffTextStruct struct = (StuffTextStruct) data;
                final String caption = struct.getCaption();
                final String content = struct.getContent();
                showDialog(caption, content);
            }
        }
    }

    /*
     * 添加监听函数
     */
    private void addEventListener() {
        // Needs the views bound by initView. The four shortcut menus and the help zone get their
        // listeners in initTheme and initPersonalCapitalBy instead.
        mHkUsAccountMoreLayout.setHkUsAccountLayoutOnClickListener(this);
        mAnnounceTextView.setOnClickListener(this);
        mCRJLayout.setOnClickListener(this);
        mXGMMLayout.setOnClickListener(this);
        mWTBZLayout.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);
    }

    /**
     * 初始化信息
     */

    private void initData() {
        // Keeps an account that is already set. The fallback reads the same getLastLoginGMGAccount
        // source that onForeground and the switch callback use just before calling.
        if (mCurrentLoginAccount == null) {
            mCurrentLoginAccount = WeituoAccountManager.getInstance().getLastLoginGMGAccount();
        }
        // With no account, mCurrentLoginQsId keeps its previous value. On first use that value is
        // null, which selects the plain capital layout.
        if (mCurrentLoginAccount == null) {
            return;
        }
        mCurrentLoginQsId = mCurrentLoginAccount.getQsId();
        // An empty qsId is filled from the WeituoYybInfo and written back to the account, so later
        // getQsId calls on this account find it directly.
        if (TextUtils.isEmpty(mCurrentLoginQsId)) {
            WeituoYybInfo loginWeituoYYBInfo = mCurrentLoginAccount.getWeituoYYBInfo();
            if (loginWeituoYYBInfo != null) {
                mCurrentLoginQsId = loginWeituoYYBInfo.qsid;
                // 设置一次该值，减少后面方法可能的重复调用
                mCurrentLoginAccount.setQsId(mCurrentLoginQsId);
            }
        }
    }

    /**
     * 展示普通用户资产
     * 
     * @param qsId 券商id，用于选择加载的布局
     */
    private void initPersonalCapitalBy(String qsId) {
        // Colors are read once up front and applied to whichever capital layout gets inflated.
        int defaultColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color);
        int textDarkColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
        int textLightColor = ThemeManager.getColor(getContext(),
                com.evtanix.plat.android.R.color.weituo_firstpage_font_light_color);
        LinearLayout personalCapitalContainer = (LinearLayout) findViewById(
                com.evtanix.plat.android.R.id.personal_capital_container);
        // Clearing first keeps a single capital layout in the container when this runs again on
        // foreground or after an account switch.
        personalCapitalContainer.removeAllViews();
        // Only qsId "90001" gets the layout with the total capital row and the help icon, whose
        // click zone is handled by the avaliable_help_click_zone branch of onClick. Every other
        // qsId, null included, gets the plain layout.
        if ("90001".equals(qsId)) { // 根据不同的券商加载不同的布局
            inflate(getContext(), com.evtanix.plat.android.R.layout.view_weituo_firstpage_capital_hkustrade_rt,
                    personalCapitalContainer);
            mCapitalValue = (TextView) findViewById(com.evtanix.plat.android.R.id.capital_value_text);
            ((TextView) findViewById(com.evtanix.plat.android.R.id.capital_title_text)).setTextColor(textLightColor);
            mCapitalValue.setTextColor(textDarkColor);
            findViewById(com.evtanix.plat.android.R.id.row2_line1).setBackgroundColor(defaultColor);
            ((ImageView) findViewById(com.evtanix.plat.android.R.id.avaliable_help)).setImageResource(
                    ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.chicang_help_icon));
            findViewById(com.evtanix.plat.android.R.id.avaliable_help_click_zone).setOnClickListener(this);
        } else {
            inflate(getContext(), com.evtanix.plat.android.R.layout.view_weituo_firstpage_capital_hkustrade,
                    personalCapitalContainer);
            findViewById(com.evtanix.plat.android.R.id.row1_line2).setBackgroundColor(defaultColor);
        }
        // Looked up after either branch, so the fields point at the freshly inflated views and not
        // at the ones removed above; setTextViewData and setEmptyCtrl write into them.
        mYingkuiTitleText = (TextView) findViewById(com.evtanix.plat.android.R.id.yingkui_title_text);
        mYingkuiValueText = (TextView) findViewById(com.evtanix.plat.android.R.id.yingkui_value_text);
        mShizhiTitleText = (TextView) findViewById(com.evtanix.plat.android.R.id.shizhi_title_text);
        mShizhiValueText = (TextView) findViewById(com.evtanix.plat.android.R.id.shizhi_value_text);
        mcanuseTitleText = (TextView) findViewById(com.evtanix.plat.android.R.id.avaliable_title);
        mcanuseValueText = (TextView) findViewById(com.evtanix.plat.android.R.id.avaliable_value);

        mShizhiTitleText.setTextColor(textLightColor);
        mShizhiValueText.setTextColor(textDarkColor);
        mYingkuiTitleText.setTextColor(textLightColor);
        // This value color is only the starting state; setTextWithColor recolors the field by sign
        // once data arrives.
        mYingkuiValueText.setTextColor(textLightColor);
        mcanuseTitleText.setTextColor(textLightColor);
        mcanuseValueText.setTextColor(textDarkColor);
        findViewById(com.evtanix.plat.android.R.id.row1_line1).setBackgroundColor(defaultColor);
    }

    /**
     * 初始化小红点状态
     */
    private void initRedPoint() {
        // The deposit key depends only on the user key, so its dot state is shared across that
        // user's trading accounts. The feedback key also includes the logged-in trading account.
        String crjKey = "sp_key_hkus_rt_crj_status" + UserKeyUtil.getUserKey();
        setRedpointIsShow(crjKey, mDepositAndTakeoutRedpoint);

        String account = MiddlewareProxy.getHkUsLoginWeiTuoAccount();
        // With no trading account string, the feedback dot keeps whatever visibility it already
        // had.
        if (account != null) {
            String feedbackKey = "sp_key_hkus_feedback_status" + account + "#" + UserKeyUtil.getUserKey();
            setRedpointIsShow(feedbackKey, mFeedBackRedpoint);
        }
    }

    /**
     * A stored true means the entry was opened before, so the dot is hidden. A missing key reads
     * as false and shows the dot.
     */
    private void setRedpointIsShow(String key, View point) {
        boolean isShow = SharedPrefWriter.getBoolean(getContext(), "sp_status", key, false);
        if (isShow) {
            point.setVisibility(View.GONE);
        }
        else {
            point.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reapplied on every foreground so theme colors and drawables are current. It also attaches
     * the click listeners of the four shortcut menus, so onClick sees those clicks only after this
     * has run.
     */
    private void initTheme() {
        int dividerColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color);
        int textDarkColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
        int textMiddleColor = ThemeManager.getColor(getContext(),
                com.evtanix.plat.android.R.color.weituo_firstpage_font_dark_color);
        int textLightColor = ThemeManager.getColor(getContext(),
                com.evtanix.plat.android.R.color.weituo_firstpage_font_light_color);
        int arrowDrawableId = ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.weituo_firstpage_icon_arrow_right);
        int menuItemBgId = ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.weituo_firstpage_menu_item_seletor);

        this.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.global_bg));
        mCRJLayout.setBackgroundResource(menuItemBgId);
        mXGMMLayout.setBackgroundResource(menuItemBgId);
        mWTBZLayout.setBackgroundResource(menuItemBgId);
        mFeedbackLayout.setBackgroundResource(menuItemBgId);
        mHkUsAccountMoreLayout.initTheme();
        mCRJText.setTextColor(textMiddleColor);
        mXGMMText.setTextColor(textMiddleColor);
        mWTBZText.setTextColor(textMiddleColor);
        ((TextView) findViewById(com.evtanix.plat.android.R.id.feedback_text)).setTextColor(textMiddleColor);
        mAnnounceTextView.setTextColor(textDarkColor);
        mCRJImage.setBackgroundResource(arrowDrawableId);
        mXGMMImage.setBackgroundResource(arrowDrawableId);
        mWTBZImage.setBackgroundResource(arrowDrawableId);
        ((ImageView) findViewById(com.evtanix.plat.android.R.id.feedback_image)).setBackgroundResource(arrowDrawableId);
        mExitBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.red_btn_bg));
        findViewById(com.evtanix.R.id.line1).setBackgroundColor(dividerColor);
        findViewById(com.evtanix.plat.android.R.id.line2).setBackgroundColor(dividerColor);
        findViewById(com.evtanix.R.id.line3).setBackgroundColor(dividerColor);
        findViewById(com.evtanix.plat.android.R.id.line4).setBackgroundColor(dividerColor);
        findViewById(com.evtanix.plat.android.R.id.line11).setBackgroundColor(dividerColor);
        findViewById(com.evtanix.plat.android.R.id.horizonal_line1).setBackgroundColor(dividerColor);
        findViewById(com.evtanix.plat.android.R.id.horizonal_line2).setBackgroundColor(dividerColor);
        findViewById(com.evtanix.plat.android.R.id.horizonal_line3).setBackgroundColor(dividerColor);
        findViewById(com.evtanix.plat.android.R.id.horizonal_line4).setBackgroundColor(dividerColor);

        LinearLayout menuBuy = ((LinearLayout) findViewById(com.evtanix.plat.android.R.id.menu_buy));
        LinearLayout menuSale = ((LinearLayout) findViewById(com.evtanix.plat.android.R.id.menu_sale));
        LinearLayout menuHoldings = ((LinearLayout) findViewById(com.evtanix.plat.android.R.id.menu_holdings));
        LinearLayout menuEntrust = ((LinearLayout) findViewById(com.evtanix.plat.android.R.id.menu_entrust));
        menuBuy.setBackgroundResource(menuItemBgId);
        menuBuy.setOnClickListener(this);
        menuSale.setBackgroundResource(menuItemBgId);
        menuSale.setOnClickListener(this);
        menuHoldings.setBackgroundResource(menuItemBgId);
        menuHoldings.setOnClickListener(this);
        menuEntrust.setBackgroundResource(menuItemBgId);
        menuEntrust.setOnClickListener(this);

        ((TextView) findViewById(com.evtanix.plat.android.R.id.menu_buy_text)).setTextColor(textLightColor);
        ((TextView) findViewById(com.evtanix.plat.android.R.id.menu_sale_text)).setTextColor(textLightColor);
        ((TextView) findViewById(com.evtanix.plat.android.R.id.menu_holdings_text)).setTextColor(textLightColor);
        ((TextView) findViewById(com.evtanix.plat.android.R.id.menu_entrust_text)).setTextColor(textLightColor);
        ((ImageView) findViewById(com.evtanix.plat.android.R.id.menu_buy_image)).setBackgroundResource(ThemeManager
                .getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.weituo_firstpage_icon_buy));
        ((ImageView) findViewById(com.evtanix.plat.android.R.id.menu_sale_image)).setBackgroundResource(ThemeManager
                .getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.weituo_firstpage_icon_sale));
        ((ImageView) findViewById(com.evtanix.plat.android.R.id.menu_holdings_image)).setBackgroundResource(ThemeManager
                .getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.weituo_firstpage_icon_holdings));
        ((ImageView) findViewById(com.evtanix.plat.android.R.id.menu_entrust_image)).setBackgroundResource(ThemeManager
                .getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.weituo_firstpage_icon_search));
    }

    /**
     * Binds the fixed views. It must run before addEventListener, initTheme and showFunctionEntry,
     * which dereference these fields.
     */
    private void initView() {
        mAnnounceTextView = ((TextView) findViewById(com.evtanix.plat.android.R.id.mianzeshengming));
        mHkUsAccountMoreLayout = (HkUsAccountMoreLayout) findViewById(com.evtanix.plat.android.R.id.account_layout);
        mCRJLayout = (RelativeLayout) findViewById(com.evtanix.plat.android.R.id.crj_layout);
        mCRJText = (TextView) findViewById(com.evtanix.plat.android.R.id.crj_text);
        mCRJImage = (ImageView) findViewById(com.evtanix.plat.android.R.id.crj_image);
        mXGMMLayout = (RelativeLayout) findViewById(com.evtanix.plat.android.R.id.xgmm_layout);
        mXGMMText = (TextView) findViewById(com.evtanix.plat.android.R.id.xgmm_text);
        mXGMMImage = (ImageView) findViewById(com.evtanix.plat.android.R.id.xgmm_image);
        mWTBZLayout = (RelativeLayout) findViewById(com.evtanix.plat.android.R.id.wtbz_layout);
        mWTBZText = (TextView) findViewById(com.evtanix.plat.android.R.id.wtbz_text);
        mWTBZImage = (ImageView) findViewById(com.evtanix.plat.android.R.id.wtbz_image);
        mFeedbackLayout = (RelativeLayout) findViewById(com.evtanix.plat.android.R.id.feedback_layout);
        mExitBtn = ((Button) findViewById(com.evtanix.plat.android.R.id.exit_btn));
        mDepositAndTakeoutRedpoint = findViewById(com.evtanix.plat.android.R.id.deposit_and_takeout_redpoint);
        mFeedBackRedpoint = findViewById(com.evtanix.plat.android.R.id.feedback_redpoint);

        // 初始化刷新动画
        mRefreshAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Half a turn every 250 ms, restarting each time, for 1 + 80 runs: about 81 × 250 = 20,250
        // ms of spinning unless receive or another refresh tap clears it first. setFillAfter keeps
        // the last angle when the spin ends.
        mRefreshAnimation.setInterpolator(new LinearInterpolator());
        mRefreshAnimation.setDuration(250);
        mRefreshAnimation.setRepeatCount(80);
        mRefreshAnimation.setRepeatMode(Animation.RESTART);
        mRefreshAnimation.setFillAfter(true);
    }

    /**
     * Order matters: initData needs the account read just above, initPersonalCapitalBy needs the
     * qsId from initData, and initView must bind fields before addEventListener, initTheme and
     * showFunctionEntry use them.
     */
    @Override
    public void onForeground() {
        mCurrentLoginAccount = WeituoAccountManager.getInstance().getLastLoginGMGAccount();
        initData();
        initPersonalCapitalBy(mCurrentLoginQsId);
        initView();
        addEventListener();
        // 刷新公告栏文字
        CommonUtil.setAnnounceText(mAnnounceTextView);
        // 添加刷新按钮到titlebar
        if (mRefreshContainer != null) {
            // A container kept from an earlier foreground is simply made visible again with a
            // re-themed icon. After onBackground it is null and gets rebuilt in the else branch.
            mRefreshContainer.setVisibility(View.VISIBLE);
            if (mRefreshBtn != null) {
                mRefreshBtn.setVisibility(View.VISIBLE);
                mRefreshBtn.setImageResource(ThemeManager.getDrawableRes(getContext(),
                        com.evtanix.plat.android.R.drawable.hk_refresh_img));
            }
        } else {
            // Builds the container and icon and attaches them to the title bar, retrying later if
            // the page has no parent yet.
            addRefreshBtnToTitleBar();
        }
        // Read before the requests below, because a true result suppresses the capital query and
        // sendXcsRequest.
        isJumpCenter = JumpToSupportThirdqsControl.getInstance().isJumpToThirdqs(1);
        initTheme();
        mHkUsAccountMoreLayout.initTheme();
        mHkUsAccountMoreLayout.showQSAccountData();
        mHkUsAccountMoreLayout.switchFuntionBtn();
        // 根据账户类型显示功能入口
        showFunctionEntry();
        // 初始化小红点显示状态
        initRedPoint();
        // Data is requested only after the views, listeners and theme are ready, so receive always
        // finds bound fields to write into.
        if (!isJumpCenter) {
            if (mClient != null) {
                mClient.request();
            }
            sendXcsRequest();
        }
    }

    /**
     * Reports that the bottom bar stays visible while this page is shown.
     */
    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    /**
     * Runtime parameters are ignored; the page reads its account from WeituoAccountManager
     * instead.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        return;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * Reverses onForeground: unregisters the client, detaches the refresh icon, drops pending tip
     * and refresh messages, and closes any popup. A dismissal Runnable already posted by the
     * handler still runs, but it finds mPop null and does nothing.
     */
    @Override
    public void onBackground() {
        RequestManager.removeClient(mClient);
        hideRefreshBtnFromTitleBar();
        handler.removeMessages(SHOW_POP_UP_NOTICE);
        handler.removeMessages(SHOW_REFRESH);
        dismissPopTipPic();
    }

    /**
     * Unregisters the same client as onBackground and closes any popup, without touching the
     * title-bar icon.
     */
    @Override
    public void onRemove() {
        dismissPopTipPic();
        RequestManager.removeClient(mClient);
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public int OnNotifyProcess(String text) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    /**
     * 设置资金数据
     * 
     * @param data
     */
    private void setTextViewData(String[][] data) {
        // Expects exactly one column per IDS entry (six). Any other shape is ignored, so values
        // never land in the wrong fields. Index 1 goes through setTextWithColor; indices 2 and 3
        // are shown exactly as sent.
        if (data == null || data.length != IDS.length) {
            return;
        }
        if (data[1] != null && data[1].length > 0) {
            setTextWithColor(mYingkuiValueText, data[1][0]);
        }
        if (data[2] != null && data[2].length > 0) {
            mcanuseValueText.setText(data[2][0]);
        }
        if (data[3] != null && data[3].length > 0) {
            mShizhiValueText.setText(data[3][0]);
        }
        // Total capital is the number now in the market value field plus data[4][0], added with
        // BigDecimal so decimal digits are kept exactly: "1200.50" plus "300.25" gives "1500.75".
        // If the field holds text that fails isNumerical, such as the reset placeholder, no sum is
        // made and the total keeps its old text.
        if (mCapitalValue != null && data[4] != null && data[4].length > 0) {
            String shizhiValue = mShizhiValueText.getText().toString();
            if (HexinUtils.isNumerical(shizhiValue) && HexinUtils.isNumerical(data[4][0])) {
                BigDecimal bigDecimalCapitalValue = new BigDecimal(data[4][0]);
                BigDecimal bigDecimalShiziValue = new BigDecimal(shizhiValue);
                mCapitalValue.setText(bigDecimalCapitalValue.add(bigDecimalShiziValue).toString());
            }
        }
    }

    /**
     * Colors by sign. Zero is dark. Positive is new_red with a leading "+" added ("12.5" becomes
     * "+12.5"; "+12.5" stays as is). Negative is new_blue with the text unchanged. Null, empty or
     * non-numerical text shows defaultValue "--" in the dark color.
     */
    private void setTextWithColor(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (text == null || "".equals(text) || !HexinUtils.isNumerical(text)) {
            view.setText(defaultValue);
            view.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
            return;
        }
        Double value = Double.parseDouble(text);
        if (value == 0) { // 默认是这个状态的
            view.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
        } else if (value > 0) { // 盈利为红色
            view.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.new_red));
            if (!text.startsWith("+")) {// 加上+号
                text = "+" + text;
            }
        } else { // 蓝色为亏损
            view.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.new_blue));
        }
        view.setText(text);
    }

    /**
     * 退出港美股账户
     */
    private void showExitWeituoDialog() {
        // The message depends on the last login account type; for any other type the StringBuffer
        // stays empty and the dialog shows no text. Confirming calls exitHkUsWeituoTrade before
        // closing; cancelling only closes.
        String title = getResources().getString(com.evtanix.plat.android.R.string.system_info);
        String content = null;
        StringBuffer sb = new StringBuffer();
        WeituoAccountManager weituoManager = WeituoAccountManager.getInstance();
        LoginAccount lastLoginAccount = weituoManager.getLastLoginAccount();
        if (lastLoginAccount instanceof AccountHK) {
            sb.append(getResources().getString(
                    com.evtanix.plat.android.R.string.hkustrade_transaction_exit_hk_account));
        } else if (lastLoginAccount instanceof AccountUS) {
            sb.append(getResources().getString(
                    com.evtanix.plat.android.R.string.hkustrade_transaction_exit_us_account));
        }
        content = sb.toString();
        String cancelStr = getResources().getString(com.evtanix.plat.android.R.string.button_cancel);
        String okStr = getResources().getString(com.evtanix.plat.android.R.string.button_ok);
        HexinDialog dialog = DialogFactory.createTwoBtnDialog(getContext(), title, (CharSequence) content,
                cancelStr, okStr);
        Button cancelBtn = (Button) dialog.findViewById(com.evtanix.plat.android.R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.cancel();
            }
        });
        Button okBtn = (Button) dialog.findViewById(com.evtanix.plat.android.R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出当前港美股账户
                WeituoAccountManager weituoManager = WeituoAccountManager.getInstance();
                if (weituoManager != null) {
                    weituoManager.exitHkUsWeituoTrade();
                }
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 根据港股美股设置是否显示出入金入口
     */
    private void showFunctionEntry() {
        // The deposit entry and its divider line2 are hidden for AccountHK and shown for
        // AccountUS. For any other or null account their visibility is left as it was.
        WeituoAccountManager weituoManager = WeituoAccountManager.getInstance();
        LoginAccount lastLoginAccount = weituoManager.getLastLoginAccount();
        if (lastLoginAccount instanceof AccountHK) {
            mCRJLayout.setVisibility(View.GONE);
            findViewById(com.evtanix.plat.android.R.id.line2).setVisibility(View.GONE);
        } else if (lastLoginAccount instanceof AccountUS) {
            mCRJLayout.setVisibility(View.VISIBLE);
            findViewById(com.evtanix.plat.android.R.id.line2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 功能：显示poptipwindow
     */
    private void showPOPTipWindow() {
        // Returns early while a popup is showing, so repeated SHOW_POP_UP_NOTICE messages never
        // stack windows. The popup fills the area below mHkUsAccountMoreLayout and a tap on its
        // content closes it. Any exception while inflating or showing is swallowed, and the tip is
        // then simply not shown.
        if (mPop != null && mPop.isShowing()) {
            return;
        }
        try {
            inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(
                    com.evtanix.plat.android.R.layout.view_more_account_tip, null);
            ImageView moreAccountTip = (ImageView) layout
                    .findViewById(com.evtanix.plat.android.R.id.tipword_iv);
            moreAccountTip.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            com.evtanix.plat.android.R.drawable.more_add_account_tip));
            mPop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mPop.showAsDropDown(mHkUsAccountMoreLayout, 0, 0);
            mPop.setOutsideTouchable(false);
            mPop.update();
            mPop.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPop != null) {
                        dismissPopTipPic();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 功能：隐藏提示图片
     */
    private void dismissPopTipPic() {
        try {
            // mPop is nulled only after a successful dismiss, so the isShowing guard in
            // showPOPTipWindow sees the new state. Exceptions from dismiss are swallowed.
            if (mPop != null && mPop.isShowing()) {
                mPop.dismiss();
                mPop = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Milliseconds the tip stays up before the handler dismisses it.
     */
    public int tipTimeOut = 3000;
    /**
     * Milliseconds before the scheduled tip first appears.
     */
    public int tipShowAfter = 1 * 1000;
    /**
     * Retry interval in milliseconds while showRefreshView waits for the page to get a parent.
     */
    public int uiRefreshTime = 200;

    /**
     * 功能：延迟显示图片
     */
    private void postDelayedPOPTipWindow() {
        // A counter stored in SharedPreferences limits the tip to one scheduling while that
        // preference lasts: count 0 schedules it and stores 1, after which count < 1 is false. The
        // count is raised at scheduling time, so it counts even if the page leaves before the
        // delayed message fires. The tip is also skipped when isJumpCenter is true.
        final Context context = getContext();
        int count = SharedPrefWriter.getInt(context, "_sp_moreaccount_tip",
                "moreaccount_tip", 0);
        if (count < 1 && !isJumpCenter) {
            handler.sendEmptyMessageDelayed(SHOW_POP_UP_NOTICE, tipShowAfter);
            SharedPrefWriter.putInt(context, "_sp_moreaccount_tip",
                    "moreaccount_tip", count + 1);
        }
    }

    /**
     * 显示弹窗的统一方法
     * 
     * @param caption 标题
     * @param content 内容
     */
    public void showDialog(final String caption, final String content) {
        // Posted to the view's queue so receive can call it. Each call builds a new one-button
        // dialog that dismisses itself when OK is tapped.
        post(new Runnable() {
            @Override
            public void run() {
                String strBattonOK = getResources().getString(com.evtanix.plat.android.R.string.button_ok);
                final HexinDialog dialog = DialogFactory.createOneBtnDialog(getContext(), caption, content,
                        strBattonOK);
                Button okbtn = (Button) dialog.findViewById(com.evtanix.plat.android.R.id.ok_btn);
                okbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Builds the title bar description from WeituoNaviStatusControl, passing 1 for both
        // arguments.
        return WeituoNaviStatusControl.getInstance().createTitleStruct(1, 1);
    }

    /**
     * Clicks are taken on the whole container, which onClick recognizes by identity.
     * showRefreshView does the attaching, possibly later through the handler.
     */
    private void addRefreshBtnToTitleBar() {
        mRefreshContainer = new RelativeLayout(getContext());
        int transparentBg = getResources().getColor(R.color.transparent);
        mRefreshContainer.setBackgroundColor(transparentBg);
        mRefreshBtn = new ImageView(getContext());
        // 设置刷新图标
        mRefreshBtn.setImageResource(ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.hk_refresh_img));
        mRefreshContainer.setOnClickListener(this);
        showRefreshView();
    }

    /**
     * Removing the icon from the container and nulling the container makes onForeground rebuild
     * both. The old container is only hidden, not removed from the title layout.
     */
    private void hideRefreshBtnFromTitleBar() {
        if (mRefreshBtn != null) {
            mRefreshBtn.setVisibility(View.GONE);
        }
        if (mRefreshContainer != null) {
            mRefreshContainer.setVisibility(View.GONE);
            mRefreshContainer.removeAllViews();
            mRefreshContainer = null;
        }
    }

    @Override
    public void onClick(View v) {

        // Restarts the spin only when the network is connected, but sends the request either way;
        // receive stops the spin when table data comes back. Returns before the shared statistics
        // call at the bottom because this branch already sent its own.
        if (v == mRefreshContainer) {
            CbasStatistics.sendPageBehavior("weituoshouyeshuaxin");
            mRefreshBtn.clearAnimation();
            if (HXNetworkManager.isNetworkConnected()) {
                mRefreshBtn.startAnimation(mRefreshAnimation);
            }
            if (mClient != null) {
                mClient.request();
            }
            return;
        }
        EQAction action = null;
        // Default statistics name. Each id branch below overwrites it except more_account_bg,
        // which therefore reports "duozhanghaoqiehuan".
        String historyOperation = "duozhanghaoqiehuan";// 历史操作,统计
        if (v == mHkUsAccountMoreLayout) {
            // 多账户切换功能，切换账户
            CbasStatistics.sendPageBehavior(historyOperation);
            // Starts an account switch with mode 2. On success the page updates are posted to the
            // view's queue; failures and raw data callbacks leave the page unchanged.
            WeituoSwitchAccountManager.getInstance().switchAccount(new StockEventCenter.WeituoLoginCallback() {

                @Override
                public void onWeituoLoginSuccess(String qsid, String account, LoginResult result) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAnnounceTextView != null) {
                                CommonUtil.setAnnounceText(mAnnounceTextView);
                            }
                            mCurrentLoginAccount = WeituoAccountManager.getInstance().getLastLoginGMGAccount();
                            initData();
                            WeituoAccountManager manager = WeituoAccountManager.getInstance();
                            LoginAccount lastLoginAccount = manager.getLastLoginAccount();
                            // After a switch to a US account the page jumps to navigation pair
                            // 3701/3705 and skips the local refresh. Other accounts refresh the
                            // header, the entries, the capital layout, the dots and the data in
                            // place.
                            if (lastLoginAccount instanceof AccountUS) {
                                EQAction action = getActionByFrameIdAndPageNaviFrameId(3701, 3705);
                                if (action != null) {
                                    MiddlewareProxy.executorAction(action);
                                    return;
                                }
                            }
                            if (mHkUsAccountMoreLayout != null) {
                                // 刷新下头布局的显示账户文案
                                mHkUsAccountMoreLayout.refreshAccountLayoutInfo();
                            }
                            showFunctionEntry();
                            initPersonalCapitalBy(mCurrentLoginQsId);
                            initRedPoint();
                            if (mClient != null) {
                                mClient.request();
                            }
                        }
                    });
                }

                @Override
                public void handleReceiveData(StuffBaseStruct data, LoginResult result) {

                }

                @Override
                public void onWeituoLoginFaild(String qsid, String account, LoginResult result) {

                }
            }, 2);
            return;
        }

        // 退出账户
        if (v == mExitBtn) {
            showExitWeituoDialog();
            return;
        }
        // 获取当前登录账户
        WeituoAccountManager weituoManager = WeituoAccountManager.getInstance();
        LoginAccount lastLoginAccount = weituoManager.getLastLoginAccount();
        // The remaining entries are told apart by view id. Each sets the statistics name and,
        // except the help zone, an action that runs at the end.
        if (v.getId() == com.evtanix.plat.android.R.id.more_account_bg) {
            // 多账户入口
            action = new EQGotoFrameAction(0, 2925);
            action.setParam(new RuntimeParam(45, -1));
        }
        else if (v.getId() == com.evtanix.plat.android.R.id.crj_layout) {
            // 出入金
            historyOperation = "churujin";
            // Both deposit paths start from the same formatted URL. For qsId "90004" the URL goes
            // to DwSessionkeyNetworkClient, the browser entity gets no URL, and needSessionKey is
            // set. Otherwise the browser entity receives the URL directly.
            String crjUrlEn = getResources().getString(com.evtanix.plat.android.R.string.meigu_huikuan_url);
            String crjUrl = CommonUtil.formatUrl(crjUrlEn);
            action = new EQGotoFrameAction(1, 2928);
            BrowserConfig browserConfig;
            String qsid = null;
            WeituoAccountManager tmpWeituoManager = WeituoAccountManager.getInstance();
            LoginAccount account = tmpWeituoManager.getLastLoginAccount();
            // qsId falls back to the WeituoYybInfo value, as in initData, but here it is not
            // written back to the account.
            if (account != null) {
                qsid = account.getQsId();
                if (TextUtils.isEmpty(qsid) && account.getWeituoYYBInfo() != null) {
                    qsid = account.getWeituoYYBInfo().qsid;
                }
            }
            if (qsid != null && "90004".equals(qsid)) {
                DwSessionkeyNetworkClient client = new DwSessionkeyNetworkClient(crjUrl);
                browserConfig = new BrowserConfig(CommonBrowserLayout.createCommonBrowserEnity(null,
                        com.evtanix.plat.android.R.layout.view_mgkh_crj_menu, 1), client);
                browserConfig.needSessionKey = true;
            } else {
                browserConfig = new BrowserConfig(CommonBrowserLayout.createCommonBrowserEnity(crjUrl,
                        com.evtanix.plat.android.R.layout.view_mgkh_crj_menu, 1), null);
            }
            action.setParam(new EQGotoParam(19, browserConfig));
            // 记录红点状态
            if (!TextUtils.isEmpty(qsid)) {
                // The deposit dot is marked as seen only when a qsId was found. The dot itself
                // stays visible until initRedPoint reads this key on the next foreground or
                // account switch.
                String crjKey = "sp_key_hkus_rt_crj_status" + UserKeyUtil.getUserKey();
                SharedPrefWriter.putBoolean(getContext(), "sp_status", crjKey, true);
            }
        }
        else if (v.getId() == com.evtanix.plat.android.R.id.xgmm_layout) {
            // 修改密码
            historyOperation = "";
            action = new EQGotoFrameAction(1, 2922);
        }
        else if (v.getId() == com.evtanix.plat.android.R.id.wtbz_layout) {
            // 委托帮助
            historyOperation = "weituobangzhu";
            // Help URL by account type: the HK URL is used as stored, and the US one goes through
            // CommonUtil.formatUrl. Any other account leaves the URL null.
            String bzUrlEn = null;
            if (lastLoginAccount instanceof AccountHK) {
                bzUrlEn = getResources().getString(com.evtanix.plat.android.R.string.ganggu_help_url);
            } else if (lastLoginAccount instanceof AccountUS) {
                bzUrlEn = getResources().getString(com.evtanix.plat.android.R.string.meigu_help_url);
                bzUrlEn = CommonUtil.formatUrl(bzUrlEn);
            }
            String title = getResources().getString(com.evtanix.plat.android.R.string.weituo_firstpage_bz_text);
            action = new EQGotoFrameAction(1, 2804);
            action.setParam(new EQGotoParam(19,
                    CommonBrowserLayout.createCommonBrowserEnity(title, bzUrlEn)));
        }
        else if (v.getId() == com.evtanix.plat.android.R.id.feedback_layout) {
            // 问题反馈
            historyOperation = "";
            // Marks the feedback dot as seen under the same key that initRedPoint builds, when a
            // trading account string exists.
            action = new EQGotoFrameAction(1, 1726);
            action.setParam(new RuntimeParam(26, "12"));

            String account = MiddlewareProxy.getHkUsLoginWeiTuoAccount();
            if (account != null) {
                String feedbackKey = "sp_key_hkus_feedback_status" + account + "#" + UserKeyUtil.getUserKey();
                SharedPrefWriter.putBoolean(getContext(), "sp_status", feedbackKey, true);
            }
        }
        else if (v.getId() == com.evtanix.plat.android.R.id.mianzeshengming) {
            // 免责声明
            historyOperation = "";
            String bzUrlEn = getResources().getString(com.evtanix.plat.android.R.string.mianzeshengming_url);
            String title = getResources().getString(com.evtanix.plat.android.R.string.wt_announce);
            action = new EQGotoFrameAction(1, 2804);
            action.setParam(new EQGotoParam(19,
                    CommonBrowserLayout.createCommonBrowserEnity(title, bzUrlEn)));
        }
        else if (v.getId() == com.evtanix.plat.android.R.id.avaliable_help_click_zone) { // 可用资金
            // Shows a tip dialog instead of navigating, so action stays null and only the
            // statistics event is sent.
            historyOperation = HKUSTradeUtils.getCbasName(
                    "denglukeyong", mCurrentLoginQsId);
            Resources resources = getResources();
            String caption = resources.getString(com.evtanix.plat.android.R.string.weituo_firstpage_canuse_text);
            String content = resources.getString(com.evtanix.plat.android.R.string.avaliable_help_info);
            HKUSTradeUtils.showTipDialog(getContext(), caption, content);
        } else if (v.getId() == com.evtanix.plat.android.R.id.menu_buy) {
            // 快速买入
            historyOperation = HKUSTradeUtils.getCbasName(
                    "denglumairu", mCurrentLoginQsId);
            // The four shortcuts open pages under navigation frame 2930 through
            // getActionByFrameId. Their statistics names come from HKUSTradeUtils.getCbasName with
            // a base name and the current qsId.
            action = getActionByFrameId(2912);
        } else if (v.getId() == com.evtanix.plat.android.R.id.menu_sale) {
            // 快速卖出
            historyOperation = HKUSTradeUtils.getCbasName(
                    "denglumaichu", mCurrentLoginQsId);
            action = getActionByFrameId(2913);
        } else if (v.getId() == com.evtanix.plat.android.R.id.menu_holdings) {
            // 当前持仓
            historyOperation = HKUSTradeUtils.getCbasName(
                    "dengluchicang", mCurrentLoginQsId);
            action = getActionByFrameId(2914);
        } else if (v.getId() == com.evtanix.plat.android.R.id.menu_entrust) {
            // 当前委托
            historyOperation = HKUSTradeUtils.getCbasName(
                    "dengluweituo", mCurrentLoginQsId);
            action = getActionByFrameId(2915);
        } else {
            historyOperation = "";
        }
        // Sent for every click that reaches this point, even when the name is empty, as in the
        // else branch.
        CbasStatistics.sendPageBehavior(historyOperation);
        if (action != null) {
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * 根据frameId构造action
     * 
     * @param frameId
     * @return EQAction
     */
    private EQAction getActionByFrameId(int frameId) {
        // Wraps frameId under navigation page 2930.
        return getActionByFrameIdAndPageNaviFrameId(2930, frameId);
    }

    /**
     * 根据导航页frameId和子页面frameId构造action
     * 
     * @param pageNaviFrameId 导航页frameId
     * @param frameId 子页面frameId
     * @return EQAction
     */
    private EQAction getActionByFrameIdAndPageNaviFrameId(int pageNaviFrameId,
                                                          int frameId) {
        // Each navigation action built here carries RuntimeParam 21 with an EQTechStockInfo of two
        // empty strings.
        EQAction action = new EQGotoPageNaviAction(1, pageNaviFrameId, frameId);
        EQTechStockInfo info = new EQTechStockInfo("", "");
        action.setParam(new RuntimeParam(21, info));
        return action;
    }

    /**
     * 功能：清空数据
     */
    private void setEmptyCtrl() {
        // Called by request before each query so old figures do not stay visible while the reply
        // is pending. mCapitalValue may be null, hence the check.
        mYingkuiValueText.setText(getResources().getString(com.evtanix.biometric.R.string.default_value));
        mShizhiValueText.setText(getResources().getString(com.evtanix.biometric.R.string.default_value));
        mcanuseValueText.setText(getResources().getString(com.evtanix.biometric.R.string.default_value));
        if (mCapitalValue != null) {
            mCapitalValue.setText(getResources().getString(com.evtanix.biometric.R.string.default_value));
        }
    }

    /**
     * 显示刷新View
     */
    private void showRefreshView() {
        // The title container is taken to be the grandparent view. With no parent yet, the attempt
        // is retried every uiRefreshTime (200 ms) through SHOW_REFRESH. If the grandparent is
        // missing or not a RelativeLayout, nothing is attached and no retry is made.
        ViewGroup mViewParent = (ViewGroup) getParent();
        if (mViewParent == null) {
            handler.sendEmptyMessageDelayed(SHOW_REFRESH, uiRefreshTime);
        } else {
            ViewGroup mViewGroup = (ViewGroup) mViewParent.getParent();
            if (mViewGroup != null && mViewGroup instanceof RelativeLayout) {
                RelativeLayout titleContainer = (RelativeLayout) mViewGroup;
                int titleBarHeight = getResources().getDimensionPixelSize(
                        com.evtanix.plat.android.R.dimen.titlebar_height);
                // A square cell as tall and wide as the title bar, pinned to the right edge. The
                // icon inside is stock_add_warning_condition_edit_height wide and title-bar high,
                // centred vertically.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(titleBarHeight, titleBarHeight);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mRefreshContainer.setGravity(Gravity.CENTER);
                titleContainer.addView(mRefreshContainer, lp);
                int imageWidth = getResources().getDimensionPixelSize(
                        com.evtanix.plat.android.R.dimen.stock_add_warning_condition_edit_height);
                int imageHeight = getResources().getDimensionPixelSize(
                        com.evtanix.plat.android.R.dimen.titlebar_height);
                RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                imageLp.addRule(RelativeLayout.CENTER_VERTICAL);
                mRefreshContainer.addView(mRefreshBtn, imageLp);
            }
        }
    }

    /**
     * 判断当前时间距离上一次请求是否已经超过间隔时间. 如果超过则可以发送请求.
     * 
     */
    private boolean isXcsSended(XcsUploadInfo xcsInfo) {
        // Returns true when a request is due, not when one was sent: it compares the time stored
        // under the user id in "sp_xcs_hk" with now. With a stored 1,000,000 and now 10,000,000,
        // the offset 9,000,000 exceeds 8,640,000 and the result is true; an offset of exactly
        // 8,640,000 gives false.
        boolean isSend = false;
        String userid = xcsInfo.getUserId();
        long lastQueryTime = SharedPrefWriter.getLong(getContext(), "sp_xcs_hk",
                userid);
        Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
        Long currentTime = Long.valueOf(mCalendar.getTimeInMillis());
        long offset = currentTime.longValue() - lastQueryTime;
        if (offset > TIME_OFFESET_BETWEEN_HK_XCS_REQUEST) {
            isSend = true;
        }
        return isSend;
    }

    /**
     * 发送新产生需求网络请求
     * 
     */
    private void sendXcsRequest() {
        // Only AccountHK logins that carry WeituoYybInfo qualify; US and other accounts never
        // trigger this query. A request goes out only when isXcsSended finds the interval has
        // passed.
        if (mCurrentLoginAccount == null) {
            mCurrentLoginAccount = WeituoAccountManager.getInstance().getLastLoginGMGAccount();
        }
        if (mCurrentLoginAccount instanceof AccountHK &&
                mCurrentLoginAccount.getWeituoYYBInfo() != null) {
            XcsUploadInfo xcsInfo = generateXcsUpLoadInfo(mCurrentLoginAccount.getWeituoYYBInfo(),
                    mCurrentLoginAccount);
            if (isXcsSended(xcsInfo)) {
                new HkXcsQueryNetWorkClient(xcsInfo).request();
            }
        }

    }

    /**
     * 生成XcsUploadInfo
     * 
     */
    private XcsUploadInfo generateXcsUpLoadInfo(WeituoYybInfo weituoYybInfo, LoginAccount loginAccount) {
        // Combines the middleware user id, which isXcsSended also uses as its preference key, with
        // the account string and with the qsid and wtid from WeituoYybInfo.
        XcsUploadInfo xcsUploadInfo = new XcsUploadInfo();
        String hxId = MiddlewareProxy.getUserId();
        String yybId = weituoYybInfo.qsid;
        String brokerId = weituoYybInfo.wtid;
        String account = loginAccount.getAccount();
        xcsUploadInfo.userId = hxId;
        xcsUploadInfo.account = account;
        xcsUploadInfo.qsid = yybId;
        xcsUploadInfo.wtid = brokerId;
        return xcsUploadInfo;
    }

}
