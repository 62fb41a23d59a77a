/*
 * Manages one page stack per bottom tab and decides which stack a frame jump, a back press or a
 * tab tap acts on. init builds one PageStackController for each stack sub-model of the tab-bar
 * model, then posts the tab bar items to the activity handler. gotoFrame finds the target tab
 * through the model, updates the temporary-stack record, and then either hands the action to the
 * current stack or parks it on another stack and asks for a tab change. Tab changes are posted to
 * the activity handler as messages, and changeSelectTab does the pause and resume swap when it is
 * called. goback reads the flags and the transition record that gotoFrame leaves behind. From
 * these it chooses between going back to the last tab, going back to the temporary stack, or
 * letting the stack step back itself.
 */
package com.evtanix.android.ui.framework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.evtanix.android.component.AdView;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.model.EQTabBarControllerModel;
import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.common.ui.component.model.EQComponentModel;
import com.evtanix.common.ui.component.model.EQStackModel;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountIdHelper;
import unnamed.Account;
import unnamed.AppController;
import unnamed.AppInstance;
import unnamed.BaseUIManager;
import unnamed.ExitState;
import unnamed.Logger;
import unnamed.ModelManager;
import unnamed.PageController;
import unnamed.PageDisplayer;
import unnamed.PageParam;
import unnamed.RuntimeDataManager;
import unnamed.StatisticUtil;
import unnamed.StockInfo;
import unnamed.TabBarItem;
import unnamed.TradeAccountHelper;

/**
 * 下属栈形式的UI管理器
 *
 */
public class TabUIManager extends BaseUIManager {

    /**
     * Static, so every instance shares it. The constructor overwrites the initial 3 with the
     * integer resource, so the last manager created decides the value.
     */
    public static int TAB_JIAOYI_INDEX = 3;
    /**
     * Several places compare it with -1 to mean no selection, but it starts at 0, and
     * changeSelectTab only sets it to the index it is given.
     */
    public int mSelectedTabIndex = 0;// 当前选中的tab下标
    /**
     * Set by changeSelectTab to the tab being left, or to 0 when the change was a go-back.
     * gotoFrame and goback treat 0 as having no last tab to return to.
     */
    public int mLastSelectedTabIndex = 0;

    /**
     * Assigned only by setModel during init. isFrameBelongManager and isWTFrameId use it without a
     * null check, so they need init to have found a tab-bar model.
     */
    public EQTabBarControllerModel mModel;
    /**
     * The position in this list is the tab index used by every lookup here. Each controller is
     * constructed with its sub-model index, which equals its list position only when every
     * sub-model is a stack.
     */
    public List<PageStackController> mPageStackControllerList;
    /**
     * Also used as the initial list capacity. clearTempStackInfo expects a stack controller at
     * this position.
     */
    public static final int TAB_TEMP_INDEX = 5; // 临时栈的tab下标

    /**
     * Callback that back() notifies with true when ExitState.returnToOtherApp is set.
     */
    public interface OtherAppListener {
        void listenotherapp(boolean isAPPList);
    }
    public static OtherAppListener listenOtherAPP;
    /**
     * Only used by close, which calls destroyAd on it when it is not null.
     */
    public AdView adView;

    public static void notifyTabUiManager(Activity activity) {
        // The cast throws ClassCastException if the activity does not implement OtherAppListener.
        listenOtherAPP = (OtherAppListener) activity;
    }

    public TabUIManager(Activity activity, Handler handler){
        super(activity, handler);
        TAB_JIAOYI_INDEX = activity.getResources().getInteger(R.integer.tab_jiaoyi_index);
        // The capacity is only a hint. The list stays empty until setModel adds controllers.
        mPageStackControllerList = new ArrayList<PageStackController>(TAB_TEMP_INDEX);
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void gotoFrame(EQGotoFrameAction action) {
        // Both flags are kept for the next goback. There mGoback2lastTab is cleared after one use,
        // while mISPushNowPage stays until the next gotoFrame.
        mGoback2lastTab = action.isGoback2LastTab();
        mISPushNowPage = action.isPushNowView();
        int frameId = action.getGotoFrameId();
        int gotoTabIndex = action.getGotoTabIndex();
        // A tab index of -1 means the action names no tab, so the current tab is preferred. On the
        // temporary stack the last tab is preferred instead, unless it is 0.
        if (gotoTabIndex == -1) {
            gotoTabIndex = mSelectedTabIndex;
            //如果当前是临时栈，则取上一个页面的tab下标
            if (gotoTabIndex == TAB_TEMP_INDEX) {
                if (mLastSelectedTabIndex != 0) {
                    gotoTabIndex = mLastSelectedTabIndex;
                }
            }
        }
        // When the model finds no tab for the frame, the jump stays in the selected tab. For
        // example, with an unknown frame and tab 2 selected, tabIndex becomes 2 and stack 2
        // receives the action.
        int tabIndex = mModel.getTabBarItemIndex(frameId, gotoTabIndex);
        if (tabIndex == -1) {
            tabIndex = mSelectedTabIndex;
        }
        // 记录最近浏览股票信息
        if (action != null) {
            // Stores the viewed stock together with the resolved tab index, before any stack
            // handles the jump.
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                runtimeDataManager.saveLookedStockInfo(action, tabIndex );
            }
        }
        PageStackController stackController = null;
        // A stack is used only when the index is in range and the stack has a model. Otherwise
        // stackController stays null and neither branch below runs, so the action goes nowhere.
        if (tabIndex >= 0 && mPageStackControllerList != null && tabIndex < mPageStackControllerList.size()) {
            stackController = mPageStackControllerList.get(tabIndex);
            if (stackController != null) {
                if (stackController.getModel() == null) {
                    stackController = null;
                }
            }
        }
        // Runs before the jump is dispatched and gets the old selected index as its origin, so the
        // transition record already reflects this jump.
        handleTempStackJumpEvent(tabIndex, mSelectedTabIndex, frameId);
        // Same tab: the stack runs the action right away.
        if (stackController != null && tabIndex == mSelectedTabIndex) {
            stackController.gotoFrame(action);
        } else if (stackController != null) {// 不同的Tab 页
            // Different tab: the stack being left is told first. The action is stored on the
            // target with setOfflineAction, and a non-back tab change is requested.
            if (mSelectedTabIndex != -1) {
                mPageStackControllerList.get(mSelectedTabIndex).beforeTabChangeToLeave();
            }
            stackController.setOfflineAction(action);
            changeTab(tabIndex, false);
        }
    }

    /**
     * @param tabindex
     * @param accountType 账户类型
     */
    public void doResetTab(int tabindex, int accountType) {
        if (mPageStackControllerList != null) {
            PageStackController stackcontroller = mPageStackControllerList.get(tabindex);
            if (stackcontroller != null) {
                stackcontroller.reset(mSelectedTabIndex == tabindex, accountType);
            }
        }
    }

    @Override
    public void init() {
        // The tab-bar model is adopted only when the node's UI model is an
        // EQTabBarControllerModel.
        AppController appController = AppInstance.getInstance();
        ModelManager modelManager = appController.getModelManager();
        EQNodeManager nodeManager = appController.getNodeManager();
        if (modelManager != null && nodeManager != null) {

            EQBaseNode node = nodeManager.getTabBarNode();
            if (node != null) {
                EQUIControllerModel model = modelManager.getUIControllerModel(node.getId());
                if (model instanceof EQTabBarControllerModel) {
                    setModel((EQTabBarControllerModel) model);
                }
            }
        }
        // Runs even when no model was found. In that case getTabItemList returns null, and null is
        // what gets posted.
        display();
    }

    /**
     * 设置model
     *
     * @param model
     */
    private void setModel(EQTabBarControllerModel model) {
        mModel = model;
        // 遍历下面的model，为每个栈model创建PageStackController
        ModelManager modelmanager = AppInstance.getInstance().getModelManager();
        if (modelmanager != null) {
            // Only a model of class type 3002 is walked. Among its sub-models, only those of class
            // type 1019 become stacks, and the rest are skipped without a tab.
            if (mModel != null && mModel.getClassType() == 3002) {
                int count = mModel.getSubCount();
                for (int i = 0; i < count; i++) {

                    EQComponentModel eqModel = modelmanager.getSubModel(mModel, i);
                    if (eqModel != null && eqModel.getClassType() == 1019) {
                        EQStackModel stackModel = (EQStackModel) eqModel;

                        PageStackController pageStackController = new PageStackController(i);
                        pageStackController.setModel(stackModel);
                        addPageStackController(pageStackController);
                    }
                }
            }
        }
    }

    /**
     * 添加PageStackController
     *
     * @param controller
     */
    public boolean addPageStackController(PageStackController controller) {
        boolean suc = false;
        if (controller != null && mPageStackControllerList != null) {
            mPageStackControllerList.add(controller);
            suc = true;
        }
        return suc;
    }

    @Override
    public void setPageDisplayer(PageDisplayer displayer) {
        if (mPageStackControllerList != null && mPageStackControllerList.size() > 0) {
            int count = mPageStackControllerList.size();
            for (int i = 0; i < count; i++) {
                PageStackController pageStackController = mPageStackControllerList.get(i);
                if (pageStackController != null) {
                    pageStackController.setUIDisplayer(displayer);
                }
            }
        }
    }

    /**
     * Each stack drops its UI controllers, but the stacks themselves stay in the list.
     */
    public void removeAllController() {
        if (mPageStackControllerList != null && mPageStackControllerList.size() > 0) {
            int count = mPageStackControllerList.size();
            for (int i = 0; i < count; i++) {
                mPageStackControllerList.get(i).removeAllUIControllers();
            }
        }
    }

    /**
     * Builds one item per stack in tab order. Returns null rather than an empty list when there
     * are no stacks.
     */
    public List<TabBarItem> getTabItemList() {
        int count = 0;
        if (mPageStackControllerList != null && (count = mPageStackControllerList.size()) != 0) {
            List<TabBarItem> list = new ArrayList<TabBarItem>(count);
            for (int i = 0; i < count; i++) {
                list.add(mPageStackControllerList.get(i).getTabBarItem());
            }
            return list;
        }
        return null;
    }

    public void display() {
        Logger.debug("sendlog", "TabUIManager display");

        Message msg = new Message();
        msg.obj = getTabItemList();
        // The message carries what=4 and the item list as obj. Tab switches use what=3 instead
        // (see changeTab).
        msg.what = 4;
        mActivityHandler.sendMessage(msg);
    }

    @Override
    public void onResume(PageParam pageParam) {
        // Only the selected stack is resumed; the other stacks are left alone.
        PageStackController controller = getSelectStackController();
        if (controller != null) {
            controller.onResume(pageParam);
        }
    }

    public void showDefaultPage() {
        // Resumes the selected stack with a null parameter, the same way changeSelectTab resumes a
        // newly selected tab.
        PageStackController stackcontroller = mPageStackControllerList.get(mSelectedTabIndex);
        stackcontroller.onResume(null);
    }

    @Override
    public void onPause() {
        PageStackController controller = getSelectStackController();
        if (controller != null) {
            controller.onPause();
        }
    }

    /**
     * Returns null when the selected index is outside the list, for example -1.
     */
    private PageStackController getSelectStackController() {
        PageStackController controller = null;
        if (isValidTabIndex(mSelectedTabIndex)) {
            controller = mPageStackControllerList.get(mSelectedTabIndex);
        }
        return controller;
    }

    @Override
    public void onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key is handled. It records statistic event 2 before going back.
            StatisticUtil.onKeyEvent(2);

            goback();
        }
    }

    @Override
    public void back() {
        // The listener gets true and the flag is cleared, so the following back press goes through
        // goback.
        if (ExitState.returnToOtherApp) {// 返回到其他app
            listenOtherAPP.listenotherapp(true);
            ExitState.returnToOtherApp = false;
        } else {
            goback();
        }
    }

    private void goback() {
        PageStackController stackController = getCurPageStackController();
        if (stackController != null) {
            // The stack is asked whether a back press should switch tabs, and is told whether the
            // last tab is 0.
            boolean isChangeLastTabWhenBack = stackController.isChangeLastTabWhenBack(mLastSelectedTabIndex == 0);
            if (isChangeLastTabWhenBack || mGoback2lastTab) {
                Logger.debug("sendlog", "goback changeTab mLastSelectedTabIndex=" + mLastSelectedTabIndex);
                // When the jump pushed the current page, the top controller is popped and removed
                // first. The bottom controller always stays because of the size check.
                if (mISPushNowPage) {
                    List<PageController> l = stackController.getUIControllerList();
                    if (l != null && l.size() > 1) {
                        PageController top = l.remove(l.size() - 1);
                        top.onBackground();
                        top.onRemove();
                    }
                }
                StatisticUtil.onGoBack();
                // isGoBack is true here, so changeSelectTab then sets mLastSelectedTabIndex to 0.
                changeTab(mLastSelectedTabIndex, true);
            } else {
                PageController topUIController = stackController.getTopUIController();
                // Example: a jump from the temporary stack to page 100 on tab 2 records tab 2 and
                // page 100. A back press while page 100 is on top clears the record, pops that
                // controller, and requests tab 5. That request is a non-back change, so tab 2
                // becomes the last tab.
                if (this.mTransitionPageData != null && isCurrentTransitionPage(topUIController, this.mTransitionPageData.pageId)) {
                    this.mTransitionPageData = null;
                    List<PageController> uiControllerList = stackController.getUIControllerList();
                    if (uiControllerList != null && uiControllerList.size() > 0) {
                        PageController remove = uiControllerList.remove(uiControllerList.size() - 1);
                        remove.onBackground();
                        remove.onRemove();
                    }
                    StatisticUtil.onGoBack();
                    changeTab(TAB_TEMP_INDEX, false);
                } else {
                    // Otherwise the stack steps back on its own, with this manager passed in.
                    stackController.backOnPortrait(this, mLastSelectedTabIndex == 0);
                }

            }
        } else {
            // With no valid current stack, back goes to tab 0.
            StatisticUtil.onGoBack();
            changeTab(0, true);
        }
        // 只使用一次
        mGoback2lastTab = false;
    }

    @Override
    public void close() {
        if (mPageStackControllerList != null) {
            mPageStackControllerList.get(mSelectedTabIndex).appExiting();
            int j = mPageStackControllerList.size();
            for (int i = 0; i < j; i++) {
                if (i != mSelectedTabIndex) {
                    mPageStackControllerList.get(i).appExiting();
                }
            }
        }
        if (this.adView != null) {
            this.adView.destroyAd();
        }
    }

    /**
     * 切换Tab页
     *
     * @param toTabIndex 带切换到的目标Tab页下标
     * @param isGoBack 是否为返回操作
     */
    public void changeTab(int toTabIndex, boolean isGoBack) {
        // 不允许选择相同的tab页
        if (toTabIndex != mSelectedTabIndex) {
            // The switch happens later: this only posts what=3 with toTabIndex and isGoBack in a
            // Bundle, and mSelectedTabIndex is unchanged here.
            Message msg = new Message();
            msg.what = 3;
            Bundle data = new Bundle();
            data.putInt("toTabIndex", toTabIndex);
            data.putBoolean("isGoBack", isGoBack);
            msg.setData(data);
            mActivityHandler.sendMessage(msg);
        }
    }

    /**
     * A tap on the bottom bar, with the page framework's rules (HXTitleAndBottomHandler): another
     * tab is selected, and the stack whose root is page 6810 starts over when entered. A tap on
     * the tab shown takes the stack back to its first page.
     */
    public void onBottomBarIndexSelected(int fromIndex, int toIndex) {
        // An out-of-range target is ignored. doResetTab(index) may branch on the trade account
        // when the target is the trade tab.
        if (!isValidTabIndex(toIndex)) {
            return;
        }
        if (fromIndex != toIndex) {
            if (mPageStackControllerList.get(toIndex).mDefaultRootId == 6810) {
                doResetTab(toIndex);
            }
            changeTab(toIndex, false);
            return;
        }
        List<PageController> controllers = mPageStackControllerList.get(toIndex).getUIControllerList();
        if (controllers == null || controllers.isEmpty()) {
            return;
        }
        if (controllers.size() > 1) {
            // For example, a re-tapped stack holding three controllers is reset, while one holding
            // a single controller is left as it is.
            doResetTab(toIndex);
        }
    }

    /**
     * Both stock-code hooks are empty in this manager.
     */
    @Override
    public void changePageStockCode(int frameId, StockInfo stockInfo) {
    }

    @Override
    public void changeControllerStockCode(int frameId, StockInfo stockInfo) {
    }

    /**
     * 重置tab
     *
     * @param frameid
     */
    @Override
    public void resetTab(int frameid) {
        // Only frame ids 6629 and 6628 reset anything, and only when some stack's tab id equals
        // that frame id. Both branches do the same reset.
        if (mPageStackControllerList != null) {
            int index = getTabIndexFromId(frameid);
            if (frameid == 6629 && index != -1) {
                resetTabByIndex(index);
            } else if (frameid == 6628 && index != -1) {
                resetTabByIndex(index);
            }
        }
    }

    /**
     * 按tab下标reset栈
     *
     * @param index
     */
    private void resetTabByIndex(int index) {
        PageStackController pageStackcontroller = mPageStackControllerList.get(index);
        if (pageStackcontroller != null) {
            doResetTab(index);
        }
    }

    public void doResetTab(int index) {
        // On the trade tab, an active trade account's id is used first. Otherwise account-specific
        // handling runs when a runtime data manager exists, and the default account id is used
        // when none exists. Every other tab is reset with -3.
        if (index == TAB_JIAOYI_INDEX) {
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if(TradeAccountHelper.isActive()) {
                doResetTab(index, TradeAccountHelper.getAccountId());
            }else if( runtimeDataManager != null){
                doResetTabWhenJiaoYiClick(index);
            }else {
                doResetTab(index, AccountIdHelper.getDefaultAccountId());
            }
        } else {
            doResetTab(index, -3);

        }

    }

    /**
     * 通知是否是工具栏的frameid
     *
     * @param frameid
     * @return
     */
    @Override
    public boolean isFrameBelongManager(int frameid) {
        // Asks the model with no preferred tab (-1). Any tab found means the frame belongs here.
        return mModel.getTabBarItemIndex(frameid, -1) == -1 ? false : true;
    }

    /**
     * 通知当前的frame是否属于当前的suimanager
     *
     * @param frameid
     * @return
     */
    public boolean isFrameInCurrentStack(int frameid) {
        if (mModel == null) {
            return false;
        }

        // The selected tab is passed as the preferred tab. The result is true only if the model
        // resolves the frame to that same tab.
        int index = mModel.getTabBarItemIndex(frameid, mSelectedTabIndex);
        return index == mSelectedTabIndex ? true : false;
    }

    /**
     * 判断同一个栈页面跳转时，当前页面是否包含跳转页面
     *
     * @param controller
     * @param pageId
     */
    private boolean isCurrentTransitionPage(PageController controller, int pageId) {
        // A Page matches on its own id, and a PageQueue matches when any controller inside it has
        // the id. Any other controller type never matches.
        if (controller == null) {
            return false;
        }
        if (controller instanceof Page) {
            return controller.getId() == pageId;
        } else if (controller instanceof PageQueue) {
            PageQueue pagequeue = (PageQueue) controller;

            List<PageController> l = pagequeue.getUiControllerList();
            for (int i = 0; i < l.size(); i++) {
                if (l.get(i).getId() == pageId) {
                    return true;
                }
            }
        }
        return false;
    }

    private void handleTempStackJumpEvent(int toTabIndex, int fromTabIndex, int frameId) {
        // Jumping to the temporary stack or to tab 0 drops the record, and tab 0 also trims the
        // temporary stack. A jump between other tabs with no record changes nothing.
        if ((toTabIndex == TAB_TEMP_INDEX) || (toTabIndex == 0)) {
            // 跳转tabIndex为临时栈或第0个栈，复位临时栈缓存信息
            mTransitionPageData = null;
            if (toTabIndex == 0) {
                // 跳转为第0个栈，重置临时栈
                clearTempStackInfo();
            }
        } else {
            // 非临时栈和第0个栈
            if (fromTabIndex == TAB_TEMP_INDEX) {
                // 从临时栈跳出，初始化缓存
                mTransitionPageData = new TransitionPageData();
                mTransitionPageData.tabIndex = toTabIndex;
                mTransitionPageData.pageId = frameId;
                EQPageNode eqPageNode = getEQPageNode(frameId);
                if (eqPageNode != null) {
                    mTransitionPageData.stackLevel = eqPageNode.getStackLevel();
                }
            } else if (mTransitionPageData != null) {
                // 已经存在临时缓存
                if (mTransitionPageData.tabIndex == toTabIndex) {
                    // 已经存在跳转缓存并且tab页和目标tabindex相同
                    EQPageNode node = getEQPageNode(frameId);
                    // Example: a record at level 3 and a new jump to level 2 replace the record's
                    // level and page with this frame. A jump to level 4 leaves the record
                    // unchanged.
                    if (node != null && mTransitionPageData.stackLevel > node.getStackLevel()) {
                        // 同一个tab页栈中存在多个可页面跳转事件是，以层级结构高的跳转为准
                        mTransitionPageData.stackLevel = node.getStackLevel();
                        mTransitionPageData.pageId = frameId;
                    }
                } else {
                    // 已经存在跳转缓存信息但tab页和目标tabindex不同
                    mTransitionPageData = null;
                    clearTempStackInfo();// 重置栈信息
                }
            }
        }

    }


    /**
     * 处理重复点击交易账户
     * @param index
     */
    private void doResetTabWhenJiaoYiClick(int index) {
        // What happens depends on the type of the last logged-in account. Most branches return
        // early when the current page already matches.
        Account account = WeituoAccountManager.getInstance().getLastLoginAccount();
            if (account == null) {
                    int curPageId = MiddlewareProxy.getCurrentPageId();
                    if( 2602 == curPageId ){
                        return;
                    }
                    // With no logged-in account, the tab is reset with 2602 unless page 2602 is
                    // already shown.
                    doResetTab(index, 2602);
            } else if (account instanceof AccountHS) {
                int natureType = account.getAccountNatureType();
                // Only runs when the nature type is not 5 and isCurrentAccountRzrq is false. On
                // page 4037, a successful reLoginAccount replaces the reset.
                if( natureType != 5 && !WeituoAccountManager.getInstance().isCurrentAccountRzrq() ){
                    int curPageId = MiddlewareProxy.getCurrentPageId();
                    if( curPageId == 4010 ){
                        return;
                    }
                    if( curPageId == 4037 ){
                        if(MiddlewareProxy.reLoginAccount(index, AccountIdHelper.getDefaultAccountId())){
                            return;
                        }
                    }
                    doResetTab(index, AccountIdHelper.getDefaultAccountId());
                }
            } else if (account instanceof AccountRZRQStepOne) {//两融账户需要重新登录
                RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                // This type is never reset. It only logs in again when not logged in and page 4037
                // is shown.
                if(runtimeDataManager != null && false==runtimeDataManager.isLoginState() ){

                    if( MiddlewareProxy.getCurrentPageId() == 4037 ){
                        MiddlewareProxy.reLoginAccount(index, AccountIdHelper.getDefaultAccountId());
                        return ;
                    }
                }

            } else if(account instanceof AccountHK){
                doResetTab(index, 2911);
            }else if(account instanceof AccountUS){
                int curPageId = MiddlewareProxy.getCurrentPageId();
                if( 3705 == curPageId ){
                    return;
                }
                // The US branch navigates with this action instead of resetting, unless page 3705
                // is already current.
                EQGotoPageNaviAction gotopageActionTer = new EQGotoPageNaviAction(1,3701,3705);
                MiddlewareProxy.executorAction(gotopageActionTer);
            }
    }
    /**
     * 获取页面跳转node
     *
     * @param frameId
     * @return
     */
    private EQPageNode getEQPageNode(int frameId) {
        // Returns null when there is no node manager or the node is not an EQPageNode.
        EQNodeManager nodemanager = AppInstance.getInstance().getNodeManager();
        if (nodemanager != null) {
            EQBaseNode nodeBase = nodemanager.getNode(frameId);
            if (nodeBase instanceof EQPageNode) {
                return (EQPageNode) nodeBase;
            }
        }
        return null;
    }

    /**
     * 获取frame的所在的tab下标
     *
     * @param frameid
     * @return
     */
    public int getTabIndexFromId(int frameid) {

        // Returns the first stack whose tab id equals the frame id, or -1 when none matches.
        int index = -1;
        if (mPageStackControllerList != null && mPageStackControllerList.size() > 0) {
            int count = mPageStackControllerList.size();
            for (int i = 0; i < count; i++) {
                PageStackController pageStack = mPageStackControllerList.get(i);
                int tabid = pageStack.getTabId();
                if (tabid == frameid) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public boolean isWTFrameId(int frameId) {
        // Needs mModel to be set by init.
        return mModel.isWTFrameId(frameId);
    }

    public int getSelectedTabIndex() {
        return mSelectedTabIndex;
    }

    public PageStackController getCurPageStackController() {
        // Returns null for an out-of-range selected index, the same as getSelectStackController.
        if (mPageStackControllerList != null && mSelectedTabIndex >= 0 && mSelectedTabIndex < mPageStackControllerList.size()) {
            return mPageStackControllerList.get(mSelectedTabIndex);
        }
        return null;
    }

    @Override
    public PageController getCurFocusUIController() {
        PageStackController stackController = getCurPageStackController();
        // Returns null when there is no current stack.
        return stackController != null ? stackController.getTopUIController() : null;
    }

    @Override
    public Page getCurFocusPage() {
        PageStackController stackController = getCurPageStackController();
        return stackController != null ? stackController.getCurFocusPage() : null;
    }

    public int getTopStackFrameIdByTabIndex(int tabIndex) {
        // Returns -1 for a missing list, an out-of-range index or a null controller.
        int topStackFrameId = -1;
        if (this.mPageStackControllerList == null) {
            return topStackFrameId;
        }
        if (tabIndex < 0 || tabIndex >= this.mPageStackControllerList.size()) {
            return topStackFrameId;
        }
        PageStackController pageStackController = this.mPageStackControllerList.get(tabIndex);
        if (pageStackController != null) {
            topStackFrameId = pageStackController.getTopFrameId();
        }
        return topStackFrameId;
    }
    private boolean isValidTabIndex(int tabIndex) {
        return mPageStackControllerList != null && tabIndex >= 0 && tabIndex < mPageStackControllerList.size();
    }

    public void changeSelectTab(int tabIndex, boolean isGoBack) {
        if (mSelectedTabIndex != tabIndex){

            // The stack being left is told it is leaving before it is paused.
            if (mSelectedTabIndex != -1) {
                PageStackController leftstackcontroller = mPageStackControllerList.get(mSelectedTabIndex);
                leftstackcontroller.beforeTabChangeToLeave();// 离开触发
                leftstackcontroller.onPause();
            }
            closeInputChanged();
            // Example: going from tab 2 to tab 5 sets the last tab to 2, but the same change as a
            // go-back sets it to 0.
            mLastSelectedTabIndex = isGoBack ? 0 : mSelectedTabIndex;
            mSelectedTabIndex = tabIndex;
            PageStackController controller = mPageStackControllerList.get(mSelectedTabIndex);
            controller.onResume(null);
        }
    }

    public void backToPortrait(int index, String frameId, String gotoPageId, String requestData, EQParam eqParam) {
        PageStackController curStackController = getCurPageStackController();
        // Needs a valid selected tab, because the result of getCurPageStackController is used
        // directly.
        curStackController.backToPortrait(index, frameId, gotoPageId, requestData, eqParam);
    }


    /******************** 跳转 ********************/
    public boolean mGoback2lastTab = false;
    public boolean mISPushNowPage = false;
    /**
     * Set by handleTempStackJumpEvent when a jump leaves the temporary stack. goback uses it to
     * return there.
     */
    public TransitionPageData mTransitionPageData = null;  // 临时栈缓存

    /**
     * Holds the target page, its stack level and its tab for a jump out of the temporary stack.
     */
    public class TransitionPageData {
        public int pageId;
        public int stackLevel;
        public int tabIndex;
    }

    /**
     * Drops the transition record and trims the temporary stack to its bottom controller.
     */
    public void resetTempStack() {
        mTransitionPageData = null;
        clearTempStackInfo();
    }

    /**
     * Removes controllers from the top until one is left. Each removed controller gets onRemove
     * but not onBackground.
     */
    private void clearTempStackInfo() {
        PageStackController tempStackController = mPageStackControllerList.get(TAB_TEMP_INDEX);
        List<PageController> uiControllerList = tempStackController.getUIControllerList();
        while (uiControllerList.size() > 1) {
            PageController remove = uiControllerList.get(uiControllerList.size() - 1);
            uiControllerList.remove(remove);
            remove.onRemove();
        }
    }

}
