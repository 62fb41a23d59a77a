/*
 * An Android page for a credit-account trading home screen that switches between a logged-in
 * layout (capital panel, exit button) and a logged-out layout (login button). While logged out, a
 * tap on a grid menu item stores that item as a pending target and starts the login flow. The next
 * onForeground replays the target once login has succeeded. With no target pending, it puts a
 * refresh button on the title bar. That button asks for capital data at most once every three
 * seconds, and the reply comes back through receiveData, which stops the spinner and binds the
 * data. Ads are fetched over HTTP on each foreground and the first entry is bound into the page.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.databinding.DataBindingUtil;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.component.datamodel.FirstPageXyCapitalModel;
import com.evtanix.android.component.push.base.AdsData;
import com.evtanix.android.component.push.base.SimpleCallBackListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ExpandMenuAllGridView;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.WeituoYihutongUtil;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.common.net.DataHandleListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.http.response.HttpResponse;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.databinding.PageWeituoRzrqFirstpageTrade2Binding;
import com.evtanix.plat.android.databinding.ViewWeituoFirstpageCapitalRzrqBinding;
import com.evtanix.util.gson.GsonUtil;

import java.util.List;

import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.Logger3;
import unnamed.ResponseCallback2;
import unnamed.RuntimeDataManager;
import unnamed.RuntimeParam;
import unnamed.StatisticsUtil;
import unnamed.StuffBaseStruct;
import unnamed.TitleStruct;

public class RzrqFirstPageTrade2 extends RzrqFirstPageTrade implements ExpandMenuAllGridView.IMenuOnItemClick,
        ExpandMenuAllGridView.IReProductJumpEQParam, View.OnClickListener, DataHandleListener {

    /**
     * Minimum gap in milliseconds between two refresh requests, checked by isCanRequest; a gap of
     * exactly 3000 is still rejected.
     */
    public static final int DEFAULTREQUESTWTDATAGAP = 3000;
    /**
     * Zero means no refresh has been requested yet, so the first tap is always allowed;
     * receiveData also reads it to choose the spinner stop delay.
     */
    public long mLastRequestTime = 0;//上次刷新时间

    /**
     * Created again whenever showRefreshButton reaches its last branch and set to null in
     * onRemove, which is why the callbacks check it for null.
     */
    public View mRefreshBtn;

    /**
     * Turns 0 to 180 degrees about the view centre in 250 ms, restarts from 0 and repeats 80 more
     * times, about 20.25 s at most, unless a reply, a background event, a removal or a throttled
     * tap clears it first.
     */
    public RotateAnimation mRefreshAnimation;

    /**
     * Created lazily by bindingCapital() and cached after that.
     */
    public ViewWeituoFirstpageCapitalRzrqBinding capitalRzrqBinding;

    /**
     * Created lazily by binding() and cached after that.
     */
    public PageWeituoRzrqFirstpageTrade2Binding firstpageTrade2Binding;

    public RzrqFirstPageTrade2(Context context) {
        super(context);
    }

    public RzrqFirstPageTrade2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left empty, so the controller passed in is not used by this page.
     */
    @Override
    public void onPageFinishInflate(HXUIController hxUIController) {

    }

    @Override
    public void onFinishInflate() {
        // Runs once the children are inflated, since binding() binds this view and its first call
        // happens here.
        initOnClick();
        mRefreshAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRefreshAnimation.setInterpolator(new LinearInterpolator());
        mRefreshAnimation.setDuration(250L);
        mRefreshAnimation.setRepeatCount(80);
        mRefreshAnimation.setRepeatMode(Animation.RESTART);
        mRefreshAnimation.setFillAfter(true);
        super.onFinishInflate();
    }

    /**
     * Sends the login and exit buttons to onClick, and connects the grid view's item-click and
     * jump-parameter callbacks to this page.
     */
    private void initOnClick() {
        binding().buttonRzrqLogin.setOnClickListener(this);
        binding().exitBtn.setOnClickListener(this);
        binding().weituoGridview.setGridViewIMenuOnItemClick(this);
        binding().weituoGridview.setiReProductJumpEQParam(this);
    }

    /**
     * Chooses where the login step goes: a temporary user goes to an activity action, a page
     * without multi-account support defers to the parent, and otherwise the choice depends on
     * stored credit accounts and on whether a menu target is pending.
     */
    @Override
    public void gotoSipleWeituoLoginFirst() {
        if (MiddlewareProxy.isUserInfoTemp()) {
            EQGotoActivityAction action = new EQGotoActivityAction(1, 0, false);
            MiddlewareProxy.executorAction(action);
            return;
        }
        // Records that a login jump took place; onForeground uses this to drop pending targets
        // when no account ended up logged in.
        this.mActionHasjump = true;
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != mRuntimeDataManager && mRuntimeDataManager.isLoginState()) {
            // An existing session is disconnected and a reload is flagged before the user is sent
            // to log in again.
            disconnectRequest();
            mRuntimeDataManager.setIswtReload(true);
        }
        if (isSupportMultiAccount) {
            if (WeituoAccountManager.getInstance().getRZRQAccountsStepOne().size() > 0) {
                // Both fields unset means the direct login button was used rather than a menu
                // item, so the account switch dialog opens; with a target pending, a frame action
                // runs instead.
                if (directGotoFrameId == 0 && directGotoMenu == null) {
                    WeituoSwitchAccountManager.getInstance().showAccountSwitchDialog(weituoLoginStateListener, 1);
                } else {
                    EQGotoFrameAction eQGotoFrameAction = new EQGotoFrameAction(1, 12602);
                    MiddlewareProxy.executorAction(eQGotoFrameAction);
                }
            } else {
                EQAction action = new EQGotoFrameAction(0, 4037);
                RuntimeParam runtimeParam = new RuntimeParam(0, 3001);
                action.setParam(runtimeParam);
                MiddlewareProxy.executorAction(action);
            }
        } else {
            super.gotoSipleWeituoLoginFirst();
        }
    }

    /**
     * Refreshes the account layout first, then replaces the click listener; the dialog mode is 4
     * when only logged-in accounts should appear and 1 otherwise.
     */
    @Override
    public void initMultiAccountLay() {
        updateAccountLay();
        if (isSupportMultiAccount) {
            rlAccountLay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (isMultiAccountOnlyShowLogined) {
                        WeituoSwitchAccountManager.getInstance().showAccountSwitchDialog(weituoLoginStateListener, 4);
                    } else {
                        WeituoSwitchAccountManager.getInstance().showAccountSwitchDialog(weituoLoginStateListener, 1);
                    }
                }
            });
        }
    }

    @Override
    public void initTheme() {
        super.initTheme();
        int color_list_divide = ThemeManager.getColor(getContext(), R.color.list_divide_color_new);
        findViewById(R.id.line_ablove_list_view).setBackgroundColor(color_list_divide);
        findViewById(R.id.line_ablove_grid_view).setBackgroundColor(color_list_divide);
        findViewById(R.id.weituo_gridview).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        binding().weituoGridview.changeTheme();
    }

    /**
     * Order matters: the branch index is saved before exiting, then initMultiAccountLay runs
     * updateAccountLay, which shows whichever layout the login check now reports; after that the
     * list selection and the bound network client are reset.
     */
    @Override
    public void logoutWeituo() {
        saveYybIndex();
        WeituoAccountManager weituoAccountManager = WeituoAccountManager.getInstance();
        if (weituoAccountManager != null) {
            weituoAccountManager.exitWeituoTrade(2647, WeituoAccountManager.LOGOUT_ACCOUNT_TYPE_RZRQ_STEPONE);
        }
        initMultiAccountLay();
        isInitAccount = false;
        menuListView.setSelection(0);
        MiddlewareProxy.getmRuntimeDataManager().getBindLoginAccountNetworkClient().resetClient();
        WeituoYihutongUtil.getInstance().logout();
    }

    /**
     * Both bindings are invalidated so their bound values are applied again after the parent has
     * changed the theme.
     */
    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        binding().invalidateAll();
        bindingCapital().invalidateAll();
    }

    @Override
    public void onBackground() {
        if (mRefreshBtn != null) {
            mRefreshBtn.clearAnimation();
        }
    }

    /**
     * The login button does nothing while already logged in; the exit button only opens a
     * confirmation, and logout happens from the dialog's button.
     */
    @Override
    public void onClick(View v) {
        if (v == binding().buttonRzrqLogin) {

            if (!isRzrqXyLogin()) {
                StatisticsUtil.onEventArray(getContext(), R.array.event_weituo_goto_rzrqlogin);
                saveYybIndex();
                gotoSipleWeituoLoginFirst();
            }
        } else if (v == binding().exitBtn) {
            StatisticsUtil.onEvent(getContext(), "100000", "退出委托");
            showLogoutDialog();
        }

    }
    /**
     * Only the first ad is bound; a null or empty list leaves the current content as it is.
     */
    private void refreshAdsView() {
        getAdsContentData(getResources().getString(R.string.get_rzrq_ads_url), new SimpleCallBackListener<AdsData.ContentData>() {
            @Override
            public void onSucceed(int statusCode, List<AdsData.ContentData> adsData) {
                if (adsData == null || adsData.isEmpty()) {
                    return;
                }
                binding().setContentData(adsData.get(0));
            }
        });
    }

    /**
     * An HTTP failure reports "请求错误". On success the body is parsed and onSucceed is called only
     * when the count field is 0, so a count of 0 with an empty list still counts as success. Any
     * other count, or any exception while parsing or reading, reports "请求异常".
     */
    public static  void getAdsContentData(String url, ResponseCallback2<AdsData.ContentData> callback2){
        HttpRequestBuilder.get(url).call(new HttpResponse<String>() {
            @Override
            public void onFailed(int code, HttpResponse2<String> response2) {
                super.onFailed(code, response2);
                callback2.onFail("请求错误");
            }

            @Override
            public void onSucceed(int code, HttpResponse2<String> response2) {
                try {
                    AdsData adsData = GsonUtil.fromJson(response2.get(), AdsData.class);
                    if (adsData.getCount() == 0){
                        callback2.onSucceed(code,adsData.getContents());
                        return;
                    }
                } catch (Exception e) {
                    Logger3.printStackTrace(e);
                }

              // Reached after a nonzero count or a caught exception.
              callback2.onFail("请求异常");

            }
        });
    }

    /**
     * While logged out, a childFrameId of -1 stores only the frame id, and any other value stores
     * the whole menu item; the click is then consumed. While logged in, frame 65001 opens the
     * logout dialog, and every other item is returned as not handled.
     */
    @Override
    public boolean onGridViewItemClick(MenuListViewWeituo.MenuItem menuItem) {
        if (!isRzrqXyLogin()) {
            if (menuItem.childFrameId == -1) {
                directGotoFrameId = menuItem.frameId;
            } else {
                directGotoMenu = menuItem;
            }
            // Cleared here; gotoSipleWeituoLoginFirst sets it again unless the temporary-user path
            // returns first.
            mActionHasjump = false;
            saveYybIndex();
            gotoSipleWeituoLoginFirst();
            return true;
        }
        if (menuItem.frameId == 65001) {
            showLogoutDialog();
            return true;
        }
        return false;
    }

    /**
     * xyNeedRelogin runs before the parent's foreground handling. A jump that ended with no
     * logged-in account clears the pending targets before showRefreshButton can replay them.
     */
    @Override
    public void onForeground() {
        xyNeedRelogin();
        super.onForeground();
        if (null == WeituoAccountManager.getInstance().getLastLoginAccountRZRQStepOne() && mActionHasjump) {
            setJumpParamAllNull();
        }
        showRefreshButton();
        refreshAdsView();
        binding().weituoGridview.changeTheme();
    }

    /**
     * 显示刷新按钮
     */
    private void showRefreshButton() {

        // Not logged in clears targets. A stored frame id runs a page-navigation action (navi
        // 8666) when isGotoXYPageNavi accepts it, and a frame action otherwise. A stored menu item
        // builds its own action. Only with nothing pending is the refresh button installed.
        if (!isRzrqXyLogin()) {
            setJumpParamAllNull();
            return;
        }
        if (directGotoFrameId != 0) {
            if (isGotoXYPageNavi(directGotoFrameId)) {
                EQAction eQAction = new EQGotoPageNaviAction(1, 8666, directGotoFrameId);
                MiddlewareProxy.executorAction(eQAction);
            } else {
                EQAction eQAction = new EQGotoFrameAction(1, directGotoFrameId);
                MiddlewareProxy.executorAction(eQAction);
            }
            setJumpParamAllNull();
        } else if (directGotoMenu != null) {
            EQAction eQAction = null;
            // Nonzero pageNaviId and frameId give a page-navigation action, and frameId alone
            // gives a frame action; childFrameId is applied when it is not -1. With neither, no
            // action runs, but the target is still cleared.
            if (directGotoMenu.pageNaviId != 0 && directGotoMenu.frameId != 0) {
                eQAction = new EQGotoPageNaviAction(1, directGotoMenu.pageNaviId, directGotoMenu.frameId);
                if (directGotoMenu.childFrameId != -1) {
                    ((EQGotoPageNaviAction) eQAction).setmPageNaviFrameId(directGotoMenu.childFrameId);
                }
            } else if (directGotoMenu.frameId != 0) {
                eQAction = new EQGotoFrameAction(0, directGotoMenu.frameId);
                if (directGotoMenu.childFrameId != -1) {
                    ((EQGotoFrameAction) eQAction).setGotoFrameId(directGotoMenu.childFrameId);
                }
            }
            if (eQAction != null) {
                EQGotoParam eQGotoParamListview = new EQGotoParam(5, directGotoMenu);
                eQGotoParamListview.setUsedForAll();
                // Prefers the parameter from productJumpEQParam and falls back to a type 5
                // parameter that carries the menu item.
                EQGotoParam eQGotoParam = productJumpEQParam(directGotoMenu.frameId, directGotoMenu.childFrameId);
                if (eQGotoParam == null) {
                    eQGotoParam = eQGotoParamListview;
                }
                eQAction.setParam(eQGotoParam);
                MiddlewareProxy.executorAction(eQAction);
            }
            setJumpParamAllNull();
        } else {
            // Without a title bar the method returns, and mRefreshBtn keeps whatever value it had
            // before.
            TitleBar top = MiddlewareProxy.getTitleBar();
            if (top == null) {
                return;
            }
            mRefreshBtn = TitleBarViewBuilder.createImageView(HexinApplication.getHxApplication(), R.drawable.hk_refresh_img);
            // Clearing the container first keeps repeated foregrounds from stacking buttons.
            top.getRightContainer().removeAllViews();
            top.getRightContainer().addView(mRefreshBtn);
            if (mRefreshBtn != null) {
                mRefreshBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing first lets a second tap restart the spin; the spin starts only
                        // when the network is connected.
                        mRefreshBtn.clearAnimation();
                        if (HXNetworkManager.isNetworkConnected()) {
                            mRefreshBtn.startAnimation(mRefreshAnimation);
                        }
                        // Example: last request at 10000 ms; a tap at 12500 gives a gap of 2500,
                        // which is at most 3000, so it is rejected; a tap at 13001 is allowed.
                        if (isCanRequest(System.currentTimeMillis(), mLastRequestTime)) {
                            getRzrqCapitalData();
                            mLastRequestTime = System.currentTimeMillis();
                        } else {
                            // The warning dialog depends on a resource flag equal to 1; the
                            // spinner is cleared either way.
                            if (getResources().getInteger(R.integer.weituo_firstpage_refresh_dialog) == 1) {
                                showRetMsgDialog(0, "请间隔三秒刷新！");
                            }
                            if (mRefreshBtn != null) {
                                mRefreshBtn.clearAnimation();
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * A lastRequestTime of zero or less always allows the request.
     */
    public boolean isCanRequest(long currentTime, long lastRequestTime) {
        if (lastRequestTime > 0 && currentTime - lastRequestTime <= DEFAULTREQUESTWTDATAGAP) {
            return false;
        }
        return true;
    }

    /**
     * Passes straight to the inherited getEqGotoParam.
     */
    @Override
    public EQGotoParam productJumpEQParamInGridView(int notify, int naviPageId) {
        return getEqGotoParam(notify, naviPageId);
    }

    /**
     * 请求融资融券资金数据
     */
    private void getRzrqCapitalData() {
        // A new client is made on each call, and registering this page routes its result to
        // receiveData(Object).
        RzrqCapitalNetWorkClient clientTask = new RzrqCapitalNetWorkClient();
        clientTask.registerDataHandleDelegat(this);
        clientTask.request();

    }

    /**
     * 更新账户信息
     */
    @Override
    public void updateAccountLay() {
        // When logged in, capital data is requested on every layout update as well as on refresh
        // taps.
        super.updateAccountLay();
        if (isRzrqXyLogin()) {
            getRzrqCapitalData();
            binding().rzrqFirstpageLoginstate.setVisibility(View.VISIBLE);
            binding().rzrqFirstpageUnloginstate.setVisibility(View.GONE);
            binding().exitBtn.setVisibility(View.VISIBLE);
        } else {
            binding().rzrqFirstpageLoginstate.setVisibility(View.GONE);
            binding().rzrqFirstpageUnloginstate.setVisibility(View.VISIBLE);
            binding().exitBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the button to null after clearing makes later delayed stops and taps skip it.
     */
    @Override
    public void onRemove() {
        super.onRemove();
        if (mRefreshBtn != null) {
            mRefreshBtn.clearAnimation();
            mRefreshBtn = null;
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        return super.getTitleStruct();
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        super.receive(stuff);
    }

    /**
     * Left empty; replies in struct form are ignored here.
     */
    @Override
    public void receiveData(StuffBaseStruct data, NetWorkClientTask clientTask) {

    }

    /**
     * Only capital models are handled. Example: a tap at 5000 ms and data at 5800 ms give 800 <
     * 2000, so the spinner stops 1000 ms later. Data from updateAccountLay with no tap gives a
     * large gap and stops it on the next posted run.
     */
    @Override
    public void receiveData(Object dataObject) {
        if (dataObject instanceof FirstPageXyCapitalModel) {
            int time = 0;
            if ((System.currentTimeMillis() - mLastRequestTime) < 2000) {
                time = 1000;
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshBtn != null) {
                        mRefreshBtn.clearAnimation();
                    }
                }
            }, time);
            bindingCapital().setCapitalData((FirstPageXyCapitalModel) dataObject);
        }
    }

    @Override
    public void showLogoutDialog() {

        // Logout runs only from the dialog's button; a null dialog means nothing is shown.
        Dialog dialog = DialogFactory.createLogoutDialog(getContext(), new DialogFactory.OnDialogButtonClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                logoutWeituo();
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void saveYybIndex() {
        // A resource value of -1 falls back to MiddlewareProxy.getXYYybIndex; any other value is
        // saved unchanged.
        int yybIndex = getResources().getInteger(R.integer.xy_yyb_idex);
        MiddlewareProxy.saveYybIndex(getContext(), yybIndex == -1 ? MiddlewareProxy.getXYYybIndex(getContext()) : yybIndex);
    }

    public PageWeituoRzrqFirstpageTrade2Binding binding() {
        if (firstpageTrade2Binding == null) {
            firstpageTrade2Binding = (PageWeituoRzrqFirstpageTrade2Binding) DataBindingUtil.bind(this);
        }
        return firstpageTrade2Binding;
    }
    /**
     * Binds the capital child layout rather than the page root, so it needs that child to be
     * inflated.
     */
    public ViewWeituoFirstpageCapitalRzrqBinding bindingCapital() {
        if (capitalRzrqBinding == null) {
            capitalRzrqBinding = (ViewWeituoFirstpageCapitalRzrqBinding) DataBindingUtil.bind(findViewById(R.id.rzrq_capital_layout));
        }
        return capitalRzrqBinding;
    }
}
