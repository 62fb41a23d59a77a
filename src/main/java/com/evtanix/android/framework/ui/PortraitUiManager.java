/*
 * Hosts portrait pages in a stacked HXUIManager2 built from menu node 3998 and handles leaving for
 * and returning from landscape. changeScreenOrientation maps the focused page to its landscape
 * frame, fills in stock info, broadcasts the switch and navigates to frame 2829 with an Intent
 * carrying "landscapeFrameId" and stock extras. When the activity comes back with
 * "hx_request_code" 0, processIntent takes the parameter left in sEQParam, records the target in
 * mScreenChangeInfo and navigates to the portrait frame; the pause and resume callbacks drop or
 * re-apply that request. The last item of node 3998 is used as a temporary stack: handleHxIntent
 * flags intents for frames listed in it, and handleOnBack can swap it back to stack 0.
 */
package com.evtanix.android.framework.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evtanix.android.framework.provider.ui.IHXViewHandler;
import com.evtanix.app.node.EQMenuItemNode;
import com.evtanix.app.node.EQMenuNode;
import com.evtanix.lib.uiframework.uicontroller.HXPage;
import com.evtanix.lib.uiframework.uicontroller.HXPageQueue;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import java.util.List;

import unnamed.ContentHolderView;
import unnamed.ContentItem;
import unnamed.HXParam;
import unnamed.HXUIManager2;
import unnamed.HxIntent;
import unnamed.Logger3;
import unnamed.PageDisplayer;
import unnamed.PageJumpManager;
import unnamed.PortraitBackable;
import unnamed.RuntimeParam;
import unnamed.ScreenOrientationRequest;
import unnamed.ScreenPageUtils;
import unnamed.StockInfo;
import unnamed.UiControllerLifecycleListener;

/**
 * 竖屏UIManager
 */
public final class PortraitUiManager extends BaseOrientationUiManager {
    public static final int MIN_TMP_STACK_NUM = 2;
    /**
     * Pending return-from-landscape request, set in processIntent; dropped on pause when the
     * focused page differs and cleared on every resume.
     */
    public ScreenOrientationRequest mScreenChangeInfo;

    public PortraitUiManager(@NonNull Activity currentActivity, @NonNull List<UiControllerLifecycleListener> listeners,
                      PageJumpManager jumpManager) {
        super(currentActivity, listeners, jumpManager, 2);
    }

    @Override
    public void processIntent() {
        Intent intent = mActivity.getIntent();
        if (intent == null) {
            return;
        }
        //所有从横屏回到竖屏的请求都是这个值
        int landright = intent.getIntExtra("hx_request_code", -1);
        // Removing the extra makes later reads return -1, so the same intent is not treated as a
        // landscape return twice.
        intent.removeExtra("hx_request_code");
        //说明是从横屏点进来的
        if (landright == 0) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The parameter is taken and sEQParam cleared, so it is applied to one return
                // only.
                RuntimeParam runtimeParam = sEQParam;
                sEQParam = null;
                StockInfo stockInfo = null;
                // A missing key gives 0.
                int portraitFrameId = bundle.getInt("portraitFrameId");
                bundle.getInt("landscapePushdbid");
                mScreenChangeInfo = new ScreenOrientationRequest(portraitFrameId);
                if (runtimeParam != null
                        && runtimeParam.getValue() instanceof StockInfo) {
                    stockInfo = (StockInfo) runtimeParam.getValue();
                    //竖屏的itemId当做urlparam传递
                    runtimeParam.putExtraKeyValue("portraitFrameId", portraitFrameId);
                }

                mScreenChangeInfo.setStockInfo(stockInfo);
                setConfigValue("isStartLandActivity", false);
                // Checked before navigating, while the focused page is still the one the activity
                // shows.
                if (isPortraitBlankPage()) {
                    setConfigValue("isNeedExecuteBackOnBlankPage", true);
                }
                // Double-click portrait pages are shown through frame 2829 instead of their own
                // id, with the same parameter and stock.
                if (EQScreenManager.isDoubleClickPortraitPage(portraitFrameId)) {
                    backToPortrait(runtimeParam, 2829, stockInfo);
                } else {
                    backToPortrait(runtimeParam, portraitFrameId, stockInfo);
                }
            }
        }
    }

    /**
     * 竖屏重置stack
     */
    private void resetStackIfNeed() {
        // Acts only when the current stack is the temporary one and its current entry has type 2;
        // the temporary slot is then replaced with stack 0.
        int tmpStackIndex = getTmpStackIndex();
        if (mHxUiManager.getCurrentIndex() == tmpStackIndex) {
            if (mHxUiManager.getCurrentStackEntry().getEntryType() == 2) {
                //把临时栈切换到默认栈
                mHxUiManager.replaceAt(tmpStackIndex, 0);
            }
        }
    }

    /**
     * 获取临时栈的stackIndex
     *
     * @return 临时栈索引
     */
    private int getTmpStackIndex() {
        // The temporary stack is the last menu item, e.g. 5 items give index 4.
        EQMenuNode menuNode = HXUIManager2.getNodeManager().getMenuNode(3998);
        return menuNode.getMenuItemCount() - 1;
    }

    /**
     * 临时栈所需要编码逻辑
     *
     * @param param    UrlParm
     * @param frameId  itemId
     * @param stockSet stock
     * @return UrlParm
     */
    private RuntimeParam buildEQParam(RuntimeParam param, int frameId, StockInfo stockSet) {
        // The param is updated in place and returned; a null one is created for the stock.
        HXUIController curUiController = getCurFocusUIController();
        // On a page queue, a PortraitBackable content item is told of the return whether or not
        // the frame is queued, and the stock is applied when the frame is stock-related or found
        // in the queue (index not -1).
        if (curUiController instanceof HXPageQueue) {
            HXPageQueue pageQueue = (HXPageQueue) curUiController;
            int index = pageQueue.findUIControllerIndex(frameId);
            if (pageQueue.getView() instanceof ContentHolderView) {
                ContentHolderView holderView = (ContentHolderView) pageQueue.getView();
                ContentItem item = holderView.get();
                if (item instanceof PortraitBackable) {
                    PortraitBackable backable = (PortraitBackable) item;
                    backable.backToPortrait(frameId);
                }
            }
            if (ScreenPageUtils.isStockRelatedPage(frameId)) {
                //关联股票id处理
                param = updateEQParamIfNeed(param, stockSet);
            } else {
                // 页面在栈内才更新参数
                if (index != -1) {
                    param = updateEQParamIfNeed(param, stockSet);
                }
            }
        } else if (curUiController instanceof HXPage) {
            //这个可以作为默认栈的处理
            int topMenuId = curUiController.getId();
            if (topMenuId == frameId) {
                param = updateEQParamIfNeed(param, stockSet);
            } else if (ScreenPageUtils.isStockRelatedPage(frameId)) {
                param = updateEQParamIfNeed(param, stockSet);
            }
        }
        return param;
    }

    /**
     * 股票信息适用
     *
     * @param param UrlParam
     * @return the param, a new one for the stock when it was null
     */
    private RuntimeParam updateEQParamIfNeed(RuntimeParam param, StockInfo stockSet) {
        // Needs a stock with a non-empty code or name; e.g. empty code and name leave the
        // parameter, even a null one, unchanged. Otherwise the value type is set to 1 with the
        // stock as value.
        if (stockSet != null && (!TextUtils.isEmpty(stockSet.mStockCode)
                || !TextUtils.isEmpty(stockSet.mStockName))) {
            if (param == null) {
                return new RuntimeParam(1, stockSet);
            }
            param.setValueType(1);
            param.setValue(stockSet);
        }
        return param;
    }

    /**
     * 跳转回竖屏页面
     */
    private void backToPortrait(RuntimeParam param, int frameId, StockInfo stockSet) {
        HxIntent intent = new HxIntent();
        intent.setFrameId(frameId);
        // The parameter is built against the focused controller before navigate changes it.
        intent.setRuntimeParam(buildEQParam(param, frameId, stockSet));
        navigate(intent);
    }

    /**
     * 跳转横屏
     */
    private void gotoLandscape(int id, StockInfo stockSet, Bundle extBundle) {
        //拼接intent
        Intent newIntent = new Intent();
        Bundle bundle = new Bundle();
        // 跳转横屏后要显示的横屏id
        bundle.putInt("landscapeFrameId", id);
        // 当前竖屏股票id
        if (stockSet != null) {
            bundle.putString("stockCode", stockSet.mStockCode);
            bundle.putString("stockName", stockSet.mStockName);
            bundle.putString("stockMarket", stockSet.mMarket);
        }
        if (extBundle != null) {
            // putAll runs last, so keys in extBundle override "landscapeFrameId" and the stock
            // extras.
            bundle.putAll(extBundle);
        }
        newIntent.putExtras(bundle);
        // setFlags replaces any flags with NO_USER_ACTION only.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        HxIntent intent = new HxIntent();
        intent.setFrameId(2829);
        // The landscape Intent is not started here; it travels as a type-92 parameter to frame
        // 2829.
        intent.setRuntimeParam(new RuntimeParam(92, newIntent));
        navigate(intent);
    }

    /**
     * False while the activity is finishing or no page has focus.
     */
    private boolean isPortraitBlankPage() {
        Activity activity = mActivity;
        if (activity.isFinishing()) {
            return false;
        }
        HXUIController curUiController = getCurFocusPage();
        if (curUiController == null) {
            return false;
        }
        return 2829 == curUiController.getId();
    }

    @Override
    public void handleOnBack() {
        resetStackIfNeed();
    }

    @Override
    public void handleHxIntent(HxIntent hxIntent) {
        int tmpStackIndex = getTmpStackIndex();
        // Intents on the temporary stack pass untouched; elsewhere, frames listed in the temporary
        // stack get both flags so they are intercepted.
        if (mHxUiManager.getCurrentIndex() == tmpStackIndex) {
            //说明是临时栈,那么下面的条件过滤都不用走了
        } else {
            EQMenuNode node = HXUIManager2.getNodeManager().getMenuNode(3998);
            EQMenuItemNode itemNode = node.getMenuItemNode(tmpStackIndex);
            if (itemNode.isInList(hxIntent.getFrameId())) {
                //截获,
                hxIntent.addFlags(16777216);
                hxIntent.addFlags(33554432);
            }
        }
    }

    @Override
    public boolean isFrameInCurrentStack(int frameInfo) {
        EQMenuNode node = HXUIManager2.getNodeManager().getMenuNode(3998);
        int menuItemCount = node.getMenuItemCount();
        int currentIndex = mHxUiManager.getCurrentIndex();
        // Rejects indexes outside the menu's items, e.g. 4 items with index 4 or -1 give false.
        if (currentIndex >= menuItemCount) {
            return false;
        }
        if (currentIndex < 0) {
            return false;
        }
        EQMenuItemNode menuNode = node.getMenuItemNode(currentIndex);
        return menuNode.isInList(frameInfo);
    }

    private boolean isStockInfoAvailable(String str) {
        // Empty text and the placeholders "-1", "null" and "--" count as missing.
        return !TextUtils.isEmpty(str) && !"-1".equals(str) && !"null".equals(str) && !"--".equals(str);
    }

    @Override
    public void onUiContainerPaused() {
        super.onUiContainerPaused();
        // A request whose frame is no longer focused is dropped here, so resume does not navigate
        // for it.
        if (mScreenChangeInfo != null) {
            HXUIController curUiController = getCurFocusPage();
            // 当前页面已变化就不需要后续处理横竖屏切换了，直接清空数据
            if (curUiController != null) {
                if (mScreenChangeInfo.getFrameId() != curUiController.getId()) {
                    mScreenChangeInfo = null;
                    return;
                }
            }
        }
    }

    @Override
    public void onUiContainerResumed() {
        // With a pending request, navigates back only when the top page differs, using the stock
        // recorded for that top page; the request is cleared either way.
        if (mScreenChangeInfo == null) {
            super.onUiContainerResumed();
        } else {
            //竖屏横竖屏切换
            HXUIController topUiController = getCurFocusPage();
            if (topUiController != null) {
                if (mScreenChangeInfo.getFrameId() != topUiController.getId()) {
                    backToPortrait(null, mScreenChangeInfo.getFrameId(),
                            mStockInfoArray.get(topUiController.getId()));
                }
            }
            mScreenChangeInfo = null;
        }
    }

    @Override
    public void onUiContainerCreated(IHXViewHandler uiHandler, HXParam launchHxParam) {
        // Unlike the landscape manager, no frame id or intent is set; pages come from stack 0 of
        // node 3998.
        mHxUiManager = new HXUIManager2.Builder()
                .setHolderActivity(mActivity)
                .setDisplayer((PageDisplayer) uiHandler)
                .addListener(this)
                .setDefaultStackIndex(0)
                .setStackNodeId(3998)
                .setOtherListeners(mUiControllerLifecycleListeners)
                .setType(1)
                .build();
        super.onUiContainerCreated(uiHandler, launchHxParam);
    }

    @Override
    public void changeScreenOrientation(ScreenOrientationRequest screenChangeInfo) {
        //依据模版结构处理,能进横屏页面的是有配置关系的
        //根据当前id是否配置对应的横屏模版跳转不同的横屏页面
        StockInfo stockSet = null;
        Bundle extBundle = null;
        // A null request means no extra stock and no extra bundle.
        if (screenChangeInfo != null) {
            stockSet = screenChangeInfo.getStockInfo();
            extBundle = screenChangeInfo.getBundle();
        }
        //获取到当前页面，如果模板列表里有配置对应的横屏就切换到横屏
        HXUIController curCtr = getCurFocusPage();
        if (curCtr == null) {
            return;
        }

        int curFrameId = curCtr.getId();
        //获取横屏mapping的页面。
        int landFrameId = EQScreenManager.getScreenMappingPage(curFrameId, 0);
        Logger3.info("HXUiManager", "onChangeToLandscape portraitFrameId=" + curFrameId + ", landFrameId=" + landFrameId);
        if (landFrameId != 0) {
            // The stock recorded for this page is what is sent; missing name or market are filled
            // from the request, e.g. a recorded name "--" takes the request's name, while the code
            // is never filled. With no recorded stock, no stock extras are sent.
            StockInfo arrayStockSet = mStockInfoArray.get(curFrameId);
            if (arrayStockSet != null && stockSet != null) {
                if (!isStockInfoAvailable(arrayStockSet.mStockName)) {
                    arrayStockSet.mStockName = stockSet.mStockName;
                }
                if (!isStockInfoAvailable(arrayStockSet.mMarket)) {
                    arrayStockSet.mMarket = stockSet.mMarket;
                }
            }
            //发送横竖屏切换广播
            HXUIController controller = getCurFocusUIController();
            if (controller instanceof HXPage) {
                broadcastScreenChange(controller);
            }
            // For a page queue the switch is broadcast to its current sub-controller rather than
            // the queue.
            if (controller instanceof HXPageQueue) {
                HXPageQueue queue = (HXPageQueue) controller;
                broadcastScreenChange(queue.getCurrentSubUIController());
            }
            //标记值
            setConfigValue("isStartLandscapeActivity", true);
            setConfigValue("isGoingToLand", true);
            gotoLandscape(landFrameId, arrayStockSet, extBundle);
        }
    }

    @Override
    public void onUiContainerConfigurationChanged(Configuration newConfig) {
        //竖屏监听到横屏时再跳转横屏
        try {
            // Only a change to landscape acts; double-click portrait pages and frame 2829 just
            // rotate without changing page. Exceptions are swallowed.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                final HXUIController controller = getCurFocusPage();
                if (controller == null) {
                    return;
                }
                int curFrameId = controller.getId();
                if (EQScreenManager.isDoubleClickPortraitPage(curFrameId)
                        || curFrameId == 2829) {
                    //直接切换成横屏,不跳页面
                    return;
                } else {
                    changeScreenOrientation(null);
                }
            }
        } catch (Exception ignore) {
            //ignore
        }
    }
}
