/*
 * Trading first page for the ordinary account. Each time it comes to the foreground it either
 * shows the logged-in account data or sends the user into a login flow. A pending jump target is
 * held in directGotoFrameId or directGotoAction. It is set by parseRuntimeParam, by
 * gotoWeituoLogin or by a menu click made before login. After login, onForeground consumes it;
 * when no account is stored, it is passed to the login frame as a RuntimeParam. mActionHasjump
 * records that a pending jump has already started a login, so a later foreground clears it instead
 * of starting login again. isPtLogin guards most paths and can itself clear the jump and start an
 * automatic account switch.
 */
package com.evtanix.android.weituo.component.dynamicwt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.R;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.weituo.WeituoNaviStatusControl;
import com.evtanix.android.weituo.WeituoYihutongUtil;
import com.evtanix.android.weituo.component.ViewWeituoFirstPageBindItem;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.databinding.PageWeituoFirstpageDynamicThirdTradeBinding;

import java.util.concurrent.TimeUnit;

import unnamed.ExecutorHolder;
import unnamed.LoginAccount;
import unnamed.NetworkUtils;
import unnamed.PrefsHelper;
import unnamed.RuntimeDataManager;
import unnamed.RuntimeParam;
import unnamed.StatisticsUtil;
import unnamed.TitleStruct;
import unnamed.TitleStructProvider;

public class DynamicWeiTuoFirstPageThirdTrade extends DynamicWeiTuoFirstPageThird implements TitleStructProvider {
    public static final String TAG = "DynamicWeiTuoFirstPageTwo";
    /**
     * 登出按钮
     */
    public static final int LOGIN_OUT = 65001;
    /**
     * 切换账户按钮
     */
    public static final int SWITCH_ACCOUNT = 65002;

    /**
     * Stays null unless onFinishInflate finds bind-item support enabled and not hidden;
     * mBindDevide is assigned at the same time, and the uses below check for null first.
     */
    public ViewWeituoFirstPageBindItem mBindItem;
    public View mBindDevide;
    public LinearLayout bottomAccountLl;

    public boolean isNeedReConnect;
    /**
     * True only when the last onForeground ran while page 4036 or 2602 was current; onBackground
     * returns early otherwise, so the two calls stay paired.
     */
    public boolean isPageCallNormal;

    public DynamicWeiTuoFirstPageThirdTrade(Context context) {
        super(context);
    }

    public DynamicWeiTuoFirstPageThirdTrade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getGirdItemLayoutId() {
        return com.evtanix.plat.android.R.layout.dynamic_yyw_item_gz;
    }

    @Override
    public int getListItemLayoutId() {
        return com.evtanix.plat.android.R.layout.item_listview_for_dynamic_wt_firstpage_gz;
    }

    @Override
    public void gotoWeituoLoginFirst() {
    }

    @Override
    public void gotoWeituoLogin(RuntimeParam runtimeParam) {//直接发起 登录
        if (runtimeParam != null) {
            if (runtimeParam.getValueType() == 5) {
                directGotoFrameId = ((Integer) runtimeParam.getValue()).intValue();
            } else if (runtimeParam.getValueType() == 53) {
                directGotoAction = (EQGotoFrameAction) runtimeParam.getValue();
            }
            this.mActionHasjump = true;
        }
        // Saves the index from getPTYybIndex as the current yyb index before login; onClick,
        // onForeground and logoutWeituo do the same before their own login or logout.
        MiddlewareProxy.saveYybIndex(getContext(), MiddlewareProxy.getPTYybIndex(getContext()));
        gotoSimpleWeituoLoginFirst();
    }


    /**
     * Chooses the login route. Temporary users get the activity action (1, 0) and nothing else.
     * Otherwise an active margin XY login is disconnected and flagged for reload. Then, with
     * stored accounts, a plain entry opens the account switcher, while a pending jump goes to
     * frame 12602. With no accounts, frame 4037 is opened with the pending jump attached.
     */
    private void gotoSimpleWeituoLoginFirst() {
        if (MiddlewareProxy.isUserInfoTemp()) {// 检查当前用户是否为临时用户
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0,
                    false));
            return;
        }
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        //在融资融券中
        if (runtimeDataManager != null && runtimeDataManager.isRzrqXYLoginState()) {
            disconnectRequest();
            runtimeDataManager.setIswtReload(true);
        }
        // count stays 0 when multi-account is unsupported, which forces the single-login branch;
        // with isMultiAccountOnlyShowLogined it counts logged-in ordinary accounts, otherwise HS
        // accounts without Rzrq ones.
        int count = 0;
        if (isSupportMultiAccount) {
            count = isMultiAccountOnlyShowLogined
                    ? WeituoAccountManager.getInstance().getPtLoginAccounts().size()
                    : WeituoAccountManager.getInstance().getHSAccountCountsWithoutRzrq();
        }
        if (count > 0) {
            // 只有从默认进入交易时，才可以多账户自动登录
            if (directGotoAction == null && directGotoFrameId == 0) {
                // Switch mode 3 lists only logged-in accounts, matching how count was taken; mode
                // 1 lists all of them.
                if (isMultiAccountOnlyShowLogined) {
                    WeituoSwitchAccountManager.getInstance().switchAccount(weituoLoginStateListener, 3);
                } else {
                    WeituoSwitchAccountManager.getInstance().switchAccount(weituoLoginStateListener, 1);//直接弹出切换账户页面
                }
            } else {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 12602));
            }
        } else {//保持原有逻辑
            // Example: after gotoWeituoLogin with RuntimeParam(5, 2682), frame 4037 receives
            // RuntimeParam(5, 2682); with no pending jump it receives RuntimeParam(0, -1).
            EQAction action = new EQGotoFrameAction(0, 4037);
            if (directGotoAction != null) {
                action.setParam(new RuntimeParam(53, directGotoAction));
            } else if (directGotoFrameId != 0) {
                action.setParam(new RuntimeParam(5, Integer.valueOf(directGotoFrameId)));
            } else {
                action.setParam(new RuntimeParam(0, Integer.valueOf(-1)));
            }
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * Set once a pending jump has launched a login; parseRuntimeParam resets it to false when a
     * new parameter arrives.
     */
    public boolean mActionHasjump;

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct tt = null;
        if (HexinApplication.getHxApplication().isFromRemoteApp()) {
            tt = new TitleStruct();
            View title = TitleBarViewBuilder.createTextButton(getContext(),
                    getResources().getString(com.evtanix.plat.android.R.string.weituo_login_head_menu_settings),
                    1, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MiddlewareProxy.executorAction(new EQGotoFrameAction(
                                    1, 2282, false));
                        }
                    });
            tt.setLeftView(title);
            View subTitle = TitleBarViewBuilder.createTitleView(getContext(),
                    getResources().getString(R.string.app_name) + "委托交易");
            if (HexinApplication.getHxApplication().isFromRemoteApp()) {
                tt.setBackVisible(false);
            }
            tt.setMiddleView(subTitle);
        } else {
            if (HexinApplication.getHxApplication().getResources().getBoolean(
                    com.evtanix.plat.android.R.bool.use_new_style_wei_tuo_first_page_title_bar)) {
                // Inflated with no parent; setLabel has to come after inflation because it uses
                // the tab views resolved in the title bar's onFinishInflate.
                WeiTuoFirstPageTitleBar titleView = (WeiTuoFirstPageTitleBar) LayoutInflater.from(getContext()).inflate(com.evtanix.plat.android.R.layout.view_wt_firstpage_title_bar, null);
                tt = new TitleStruct();
                tt.setBackVisible(false);
                tt.setLeftVisible(false);
                tt.setCustomMiddle(true);
                tt.setMiddleView(titleView);
                titleView.setLabel(WeiTuoFirstPageTitleBar.PT_TRADE);
            } else {
                tt = WeituoNaviStatusControl.getInstance().getTitleStruct(WeiTuoFirstPageTitleBar.PT_TRADE);
            }
        }
        return tt;
    }

    /**
     * Runs its body only once, guarded by the _key_wt_yyb_index_init flag. It copies the stored
     * _key_wt_yyb_index (default 0) into both the pt and xy keys; e.g. a stored 2 becomes 2 in
     * both.
     */
    private void initYybIndex() {
        boolean hasInit = PrefsHelper.getBoolean(getContext(),
                "weituo_login_index",
                "_key_wt_yyb_index_init", false);
        if (!hasInit) {
            PrefsHelper.putBoolean(getContext(),
                    "weituo_login_index",
                    "_key_wt_yyb_index_init", true);
            int index = PrefsHelper.getInt(getContext(),
                    "weituo_login_index",
                    "_key_wt_yyb_index", 0);
            PrefsHelper.putInt(getContext(), "weituo_login_index",
                    "_key_wt_pt_yyb_index", index);
            PrefsHelper.putInt(getContext(), "weituo_login_index",
                    "_key_wt_xy_yyb_index", index);
        }
    }

    /**
     * Shows the account row, line1 and both capital layouts only while an ordinary trade login is
     * active, and hides all four otherwise.
     */
    private void initViewVisiable() {
        if (MiddlewareProxy.isNormalWtLogined()) {
            mAccountLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.line1).setVisibility(View.VISIBLE);
            findViewById(com.evtanix.plat.android.R.id.capital_layout1).setVisibility(View.VISIBLE);
            findViewById(com.evtanix.plat.android.R.id.capital_layout2).setVisibility(View.VISIBLE);
        } else {
            mAccountLayout.setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(com.evtanix.plat.android.R.id.capital_layout1).setVisibility(View.GONE);
            findViewById(com.evtanix.plat.android.R.id.capital_layout2).setVisibility(View.GONE);
        }
    }

    @Override
    public void initNewStock() {
    }

    @Override
    public void initTheme() {
        super.initTheme();

        int bgRes = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.wtlogin_base_bg_color);
        setBackgroundColor(bgRes);

        // textColor is only used to colour the menu text through initMenuText.
        int textColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
        findViewById(com.evtanix.plat.android.R.id.wt_firstpage_capital_layout).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.webview_backgroud));

        mExitBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.weituo_firstpage_menu_item_seletor));

        initMenuText(textColor);

        findViewById(com.evtanix.plat.android.R.id.line24).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color_new));
        // The bind divider exists only when onFinishInflate created it, so it is coloured only
        // then.
        if (mBindDevide != null) {
            mBindDevide.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        }
    }

    @Override
    public void onClick(View view) {
        if (MiddlewareProxy.getmRuntimeDataManager() == null) {
            return;
        }
        if (!isPtLogin()) {//没有普通交易登录，跳转登录页
            // The yingkui_tips view never becomes a pending jump; clicking it only starts login.
            if (view != null && view.getId() != com.evtanix.plat.android.R.id.yingkui_tips) {
                directGotoAction = getMenuAction(view.getId());
                if (directGotoAction != null) {
                    this.mActionHasjump = true;
                }
            }

            MiddlewareProxy.saveYybIndex(getContext(), MiddlewareProxy.getPTYybIndex(getContext()));
            gotoSimpleWeituoLoginFirst();
        } else {
            if (view == ((PageWeituoFirstpageDynamicThirdTradeBinding) getBinding()).exitBtnTextview) {
                StatisticsUtil.onEvent(getContext(), "100000", "退出委托");
                showExitWeituoDialog();
            } else {
                super.onClick(view);
            }
        }
    }


    @Override
    public void onFinishInflate() {
        findViewById(com.evtanix.plat.android.R.id.line20).setVisibility(View.INVISIBLE);
        // bottomAccountLl is resolved before super.onFinishInflate runs; showQSAccountData uses it
        // without a null check.
        bottomAccountLl = (LinearLayout) findViewById(com.evtanix.plat.android.R.id.bottom_account_ll);
        ((PageWeituoFirstpageDynamicThirdTradeBinding) getBinding()).exitBtnTextview.setOnClickListener(this);
        super.onFinishInflate();

        // When this check fails, mBindItem and mBindDevide stay null.
        if (NetworkUtils.isBindItemSupported(getContext()) && !NetworkUtils.isBindItemHidden(getContext())) {
            mBindItem = (ViewWeituoFirstPageBindItem) findViewById(com.evtanix.plat.android.R.id.bind_layout);
            mBindItem.setVisibility(View.VISIBLE);
            mBindDevide = findViewById(com.evtanix.plat.android.R.id.bind_divide);
        }
    }

    @Override
    public void onForeground() {
        if (MiddlewareProxy.getCurrentPageId() != 4036
                && MiddlewareProxy.getCurrentPageId() != 2602) {
            isPageCallNormal = false;
            return;
        }
        isPageCallNormal = true;
        if (isSupportYHT) {
            WeituoYihutongUtil.getInstance().setCallBack(0, weituoLoginStateListener)
                    .autoLogin(0, this::showQSAccountData)
                    .injectView(0);
        }
        showQSAccountData();
        switchFuntionBtn();
        initRecycleVisible();
        isForground = true;
        // The default of 0 means the request is sent unless the function value is set to something
        // else.
        if (MiddlewareProxy.getFunctionManager().getValue(
                "is_weituo_firstpage_request_guozhai", 0) == 0) { //判断是否 国债逆回购
            addGZRequest(true);
        }
        initYybIndex();
        updateTjdControldata();
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (dataManager == null) {
            return;
        }
        // showQSAccountData above hides loginLayout whenever isPtLogin is false, so that case is
        // treated like having no saved ordinary account.
        if (WeituoAccountManager.getInstance().getLastLoginPTAccount() == null ||
                loginLayout.getVisibility() == View.GONE) {
            //未登陆普通账户，进入登录页面
            if (((directGotoAction == null && directGotoFrameId == 0) || mActionHasjump)) {
                setJumpParamAllNull();
                return;
            } else {
                this.mActionHasjump = true;
            }
            MiddlewareProxy.saveYybIndex(getContext(), MiddlewareProxy.getPTYybIndex(getContext()));
            gotoSimpleWeituoLoginFirst();

        } else {//登陆后处理
            if (directGotoFrameId != 0) {
                if (directGotoFrameId == LOGIN_OUT) {//手动退出
                    setJumpParamAllNull();
                    showExitWeituoDialog();
                } else if (directGotoFrameId == SWITCH_ACCOUNT) {//切换账户
                    setJumpParamAllNull();
                    showSwitchAccountDialog();
                } else {
                    // The id is copied before setJumpParamAllNull clears directGotoFrameId.
                    int frameId = directGotoFrameId;
                    setJumpParamAllNull();
                    EQAction action = new EQGotoFrameAction(1, frameId);
                    action.setParam(extraParams);
                    MiddlewareProxy.executorAction(action);
                    return;
                }
            }
            if (directGotoAction != null) {//行情跳转
                // The stored action is executed with its UI-thread flag set to false, and the jump
                // state is reset afterwards.
                directGotoAction.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(directGotoAction);
                setJumpParamAllNull();
                return;
            }
            // A true result from any of these three checks ends the method before day P/L is
            // refreshed.
            if (isFromRemoteApp(dataManager)) {
                return;
            }
            if (isHaveTransStock(dataManager)) {
                return;
            }
            if (isHaveTransConditionOrder(dataManager)) { //处理条件单
                return;
            }
            setTextWithColor(mDRYKValueText, "--");
            // After a reconnect, day P/L is requested now and again 100 ms later on the shared
            // scheduled executor; clearing the flag limits this to one foreground.
            if (isNeedReConnect) {//重新连接接收推送数据
                isNeedReConnect = false;
                requestDRYKData();//发送获取当日盈亏请求
                Runnable initDRYKTask = new Runnable() {
                    @Override
                    public void run() {
                        requestDRYKData();
                    }
                };
                ExecutorHolder.getScheduledExecutor().schedule(initDRYKTask, 100, TimeUnit.MILLISECONDS);
            } else {
                requestDRYKData();//发送获取当日盈亏请求
            }
            // Visibility and theme are reapplied only on this logged-in path.
            initViewVisiable();
            initTheme();
        }
    }

    @Override
    public void onBackground() {
        if (!isPageCallNormal) {
            return;
        }
        if (mBindItem != null) {
            mBindItem.onBackground();
        }
        super.onBackground();
    }

    @Override
    public void logoutWeituo() {
        MiddlewareProxy.saveYybIndex(getContext(), MiddlewareProxy.getPTYybIndex(getContext()));
        super.logoutWeituo();
        // Resets the scroll position to the top once the parent logout has run.
        scrollTo(0, 0);
    }

    @Override
    public void onRemove() {
        super.onRemove();
    }


    @Override
    public void showQSAccountData() {
        if (isPtLogin()) {
            loginLayout.setVisibility(View.VISIBLE);
            unLoginLayout.setVisibility(View.GONE);
            bottomAccountLl.setVisibility(View.VISIBLE);
            //绑卡及分割线
            if(mBindItem!=null){
                mBindDevide.setVisibility(View.VISIBLE);
                mBindItem.onForeground();
            }
        } else {
            loginLayout.setVisibility(View.GONE);
            unLoginLayout.setVisibility(View.VISIBLE);
            bottomAccountLl.setVisibility(View.GONE);
            if (mBindItem != null) {
                mBindDevide.setVisibility(View.GONE);
                mBindItem.setVisibility(View.GONE);
            }
        }
        super.showQSAccountData();
    }

    private boolean isPtLogin() {
        // True only when the ordinary login state is set and the last ordinary account matches the
        // last logged-in account by account string. When an ordinary account exists but differs,
        // it clears the pending jump, starts an automatic switch and returns false.
        if (MiddlewareProxy.ptLoginState()) {
            LoginAccount currAccount = WeituoAccountManager.getInstance().getLastLoginPTAccount();
            if (currAccount != null) {
                LoginAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
                if (currAccount.getAccount().equals(account.getAccount())) {
                    return true;
                }
                setJumpParamAllNull();
                WeituoSwitchAccountManager.getInstance().autoSwitchAccount(true, 1, false);
                return false;
            }
        }
        return false;
    }


    private void initRecycleVisible() {
        // Only the list view's visibility is checked; when it is not visible, both the grid and
        // the list are made visible.
        if (rlv_list.getVisibility() != View.VISIBLE) {
            rlv_grid_list.setVisibility(View.VISIBLE);
            rlv_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the title bar's right-side views with a refresh button that requests day P/L again.
     * This happens only when logged in with a last ordinary account and when both the UI manager
     * and the title bar exist.
     */
    private void showRefreshButton() {

        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (dataManager == null) {
            return;
        }
        if (dataManager.isLoginState()) {
            LoginAccount account = WeituoAccountManager.getInstance().getLastLoginPTAccount();
            if (account == null) {
                return;
            }
        } else {
            return;
        }


        if (MiddlewareProxy.getUiManager() == null) {
            return;
        }
        TitleBar title = MiddlewareProxy.getTitleBar();
        if (title == null) {
            return;
        }


        View refreshView = TitleBarViewBuilder.createImageButton(HexinApplication.getHxApplication(), com.evtanix.plat.android.R.drawable.hk_refresh_img);
        title.getRightLayout().removeAllViews();
        title.getRightLayout().addView(refreshView);

        if (refreshView != null) {
            refreshView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestDRYKData();
                }
            });
        }

    }

    /*
     * 设置跳转的参数
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // After the parent parses the param, the jump is marked as not yet attempted, so
        // onForeground may start a login for it. A target of 2602, one of the two pages
        // onForeground accepts as current, is dropped.
        super.parseRuntimeParam(param);
        this.mActionHasjump = false;
        if (this.directGotoFrameId == 2602) {
            directGotoFrameId = 0;
        }
    }
}
