/*
 * Manages one tab's stack of page controllers in mUIControllerList: plain pages, page queues, page
 * navis and dialogs, with the last element as the visible top. Navigation arrives as goto-frame
 * actions. gotoFrame either reuses a controller already in the stack, popping what lies above it,
 * or builds one through createUIController (cache first, then the middleware) and pushes it. Every
 * path ends in showTopUIController, which posts the top to mUIDisplayer, brings it to the
 * foreground and reports the focused page id. Back handling splits by orientation and stack depth
 * into a one-level pop, a dialog dismissal, or an exit dialog. The list must be built by setModel
 * or initSubTabController before any navigation, and this object registers itself as dismiss and
 * focus-change listener on the controllers it configures.
 */
package com.evtanix.android.ui.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.android.supprtthirdqs.QsDataInfoManager;
import com.evtanix.android.ui.HXDialog;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.PageNavi;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.app.EQScreenManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQExitappAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.param.EQRunTimeParam;
import com.evtanix.app.model.EQModel;
import com.evtanix.common.ui.EQUIController;
import com.evtanix.common.ui.component.model.EQStackModel;
import com.evtanix.common.ui.listener.PageCanBackListener;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.LandscapeActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountIdHelper;
import unnamed.Account;
import unnamed.BaseUIManager;
import unnamed.ControllerCache;
import unnamed.DismissCallback;
import unnamed.PageController;
import unnamed.PageDisplayer;
import unnamed.PageFocusChangeListener;
import unnamed.PageParam;
import unnamed.StatisticUtil;
import unnamed.StockInfo;
import unnamed.TabBarItem;
import unnamed.TabChangeable;
import unnamed.ToastUtil;
import unnamed.Logger;

/**
 * 说明：页面栈管理类：1、页面跳转；2、显示弹框；3、页面压栈、出栈，托管
 */
public class PageStackController implements PageFocusChangeListener, DismissCallback {

    /**
     * 需要做通知用户消息的页面
     */
    public static int[] needNoticePageList = new int[] { 2238, 2239, 2240, 2241, 2248, 2249, 2215, 2217, 2224, 2226,
            2356, 2780, 2369, 2996, 2556 };

    /**
     * 点击返回键直接跳转到的特定页面
     */
    public static int[] needBackToSpecialPageList = new int[] { 2205, 2216, 2210, 2225, 2221 };

    /**
     * 设置返回时需要动画的map
     */
    public static Map<Integer, Integer[]> needAnimationWhenBackPageMap = new HashMap<Integer, Integer[]>();

    public int mId;
    /**
     * Snapshot taken by onPause, bottom of the stack first, in the order returned by
     * getUIControllerIds.
     */
    public int[] mPauseControllerIds;//保存暂停时controller id列表
    /**
     * Action held back while the tab was not showing; focusBack replays it once on resume when its
     * class type is one of three goto-frame types, and clears it in every case.
     */
    public EQAction mOfflineAction;
    /**
     * Model accepted by setModel only when its class type is 1019; its link id names the root
     * controller, and its text and picture name build the tab bar item.
     */
    public EQStackModel mStackModel;
    /**
     * The page stack itself: index 0 is the root and the last element is what is displayed. It is
     * null until setModel or initSubTabController runs, and most methods read it without a null
     * check, so navigation and back calls must come after that setup.
     */
    public ArrayList<PageController> mUIControllerList;
    /**
     * Source of getTabId; while it is null the tab id is -1, and getCacheUIController then looks
     * up the cache under -1.
     */
    public TabBarItem mTabBarItem;
    /**
     * Position of this tab in the tab bar, given at construction and used here only in log
     * messages.
     */
    public int mIndexOfTabBar;
    /**
     * Receives every view post from postView; it must be set through setUIDisplayer before the
     * first showTopUIController, which reaches it without a null check.
     */
    public PageDisplayer mUIDisplayer;
    /**
     * root controller page id
     */
    public int mDefaultRootId = 0;
    /**
     * isAppExiting
     */
    public boolean isAppExiting = false;
    /**
     * This class never assigns it; onDismissExitDialog dismisses it when it is non-null.
     */
    public DialogFragment dialogFragment;

    /**
     * 
     * 说明：构造函数
     */
    public PageStackController(int indexOfTabBar) {
        // The map is static and shared by all instances, so each construction puts the same four
        // entries again, and since put replaces by key the content stays the same. Keys are the id
        // of the page being left on back; values are the target ids that earn animation type 3 in
        // animationTypeWhenBack.
        needAnimationWhenBackPageMap.put(2704, new Integer[] { 1564, 2713, 1566, 1565, 2707 });
        needAnimationWhenBackPageMap.put(2058, new Integer[] { 2218 });
        needAnimationWhenBackPageMap.put(2729, new Integer[] { 2721, 2722, 2723, 2723 });
        needAnimationWhenBackPageMap.put(2209, new Integer[] { 2222, 2220, 2223 });
        this.mIndexOfTabBar = indexOfTabBar;
    }

    /**
     * 
     * 说明：调整stack存储控制器：1、调整控制器特性；2、调整显示状态
     * 
     * @param uiController
     * @param action
     */
    private void adjustControllerStack(PageController uiController, EQGotoFrameAction action) {
        // Pops from the top every controller whose stack level is at least that of the incoming
        // one, stopping at the first lower level. Example: levels [1, 2, 2] and a new level-2
        // controller remove both level-2 entries and keep the level-1 root, so the newcomer
        // replaces its peers instead of piling on top of them.
        int uiControllerStackLevel = getUIControllerStackLevel(uiController);
        for (int i = mUIControllerList.size() - 1; i >= 0; i--) {
            PageController controller = mUIControllerList.get(i);
            if (uiControllerStackLevel <= getUIControllerStackLevel(controller)) {
                // A dialog at or above the level is dismissed even when the action asks to add
                // directly, but then only the topmost one is touched, because the loop breaks
                // right after the dismissal.
                if (controller instanceof HXDialog) {
                    HXDialog dialog = (HXDialog) controller;
                    dialog.dismiss();
                }
                if (action.isAddToStackDirect()) {
                    // 往栈顶添加controller
                    break;
                }
                // Removal calls onRemove but not onBackground; pushUIController has already
                // backgrounded the old top before this runs.
                controller = mUIControllerList.remove(i);
                setControllerRemove(controller);
            } else {
                // 不在一个层次，结束
                break;
            }
        }
    }

    /**
     * 
     * 说明：返回时动画
     * 
     * @param delPageController
     * @param targetPageConteroller
     * @return
     */
    private int animationTypeWhenBack(PageController delPageController, PageController targetPageConteroller) {
        // Returns 3 when the page being left and the page returned to are paired in
        // needAnimationWhenBackPageMap, otherwise -1, which callers pass on unchanged as the
        // animation type.
        int type = -1;
        Integer[] idArray = null;

        if (null == delPageController || null == targetPageConteroller) {
            return type;
        }

        int delPageId = -1;
        int targetPageId = -1;
        // Queues are resolved to their focused page so the lookup uses the id on screen; any other
        // controller kind keeps -1, which none of the keys put in the constructor use.
        if (delPageController instanceof Page) {
            delPageId = delPageController.getId();
        } else if (delPageController instanceof PageQueue) {
            delPageId = ((PageQueue) delPageController).getFocusPage().getId();
        }
        if (targetPageConteroller instanceof Page) {
            targetPageId = targetPageConteroller.getId();
        } else if (targetPageConteroller instanceof PageQueue) {
            targetPageId = ((PageQueue) targetPageConteroller).getFocusPage().getId();
        }

        // Example: leaving 2058 for 2218 finds 2218 in the array stored under 2058 and yields 3;
        // leaving 2058 for any other page yields -1.
        idArray = needAnimationWhenBackPageMap.get(delPageId);
        if (idArray != null) {
            for (int i = 0; i < idArray.length; i++) {
                if (targetPageId == idArray[i]) {
                    return 3;
                }
            }
        }
        return type;
    }

    /**
     * 
     * 说明：回到竖屏
     * 
     * @param pageParam
     * @return
     */
    private void backToPortrait(PageParam pageParam) {
        // Takes the target frame from the param and the stock code, name and market from the
        // current top page, then hands them to the public five-argument overload with no extra
        // param. Without a top page the stock fields stay null.
        if (pageParam == null) {
            return;
        }
        int frameId = pageParam.getFrameId();
        String stockCode = null;
        String stockName = null;
        String marketId = null;
        Page topPage = getTopPage();
        if (topPage != null) {
            stockCode = topPage.getStockCode();
            stockName = topPage.getStockName();
            marketId = topPage.getStockMarket();
        }
        // 参数设置
        backToPortrait(frameId, stockCode, stockName, marketId, null);
    }

    /**
     * 
     * 说明：检查是否回到板块个股页
     * 
     * @return
     */
    private boolean checkNeedBackToBankuaiGeGuPage() {
        // Reads the top two entries, so the stack must hold at least two controllers;
        // handleCurrPageStackBack calls it only with a size above one.
        int count = mUIControllerList.size();
        PageController curentCurrent = mUIControllerList.get(count - 1);
        PageController lastCurrent = mUIControllerList.get(count - 2);

        int currentFrameId = -1;
        if (curentCurrent instanceof PageQueue) {
            PageQueue pageQueue = (PageQueue) (curentCurrent);
            currentFrameId = pageQueue.getFocusPage().getId();
        } else if (curentCurrent instanceof Page) {
            currentFrameId = ((Page) curentCurrent).getId();
        }

        int lastFrameId = -1;
        if (lastCurrent instanceof PageQueue) {
            PageQueue pageQueue = (PageQueue) (lastCurrent);
            lastFrameId = pageQueue.getFocusPage().getId();
        } else if (lastCurrent instanceof Page) {
            Page page = (Page) lastCurrent;
            lastFrameId = page.getId();
        }

        // Fires only when the top page is in needBackToSpecialPageList and the page beneath it is
        // 2247 or 2204. Then, if the application object holds a stored stock, it jumps to frame
        // 2221 with that stock marked for all pages and clears the stored stock so the redirect
        // happens once. Without a stored stock the normal back path continues.
        if (isNeedBackToSpecialPage(currentFrameId)
                && (lastFrameId == 2247 || lastFrameId == 2204)) {
            EQGotoFrameAction params = new EQGotoFrameAction(1, 2221);
            Context activity = MiddlewareProxy.getUiManager().mActivity;
            StockInfo stockInfo = ((HexinApplication) activity.getApplicationContext()).getBankuaiGeGuStockInfo();
            if (stockInfo != null) {
                EQGotoParam param = new EQGotoParam(1, stockInfo);
                param.setUsedForAll();
                params.setParam(param);
                MiddlewareProxy.executorAction(params);
                ((HexinApplication) activity.getApplicationContext()).setBankuaiGeGuStockInfo(null);
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * 说明：创建ui
     * 
     * @param action
     * @return
     */
    private PageController createUIController(EQGotoFrameAction action) {
        // Unless the action forces a new page, a controller cached for this tab is reused; that
        // branch casts it to PageQueue and steers it to the index of the frame, so the cast
        // requires the cached controller to be a queue.
        PageController uiController = null;
        int frameId = action.getGotoFrameId();
        if (!action.ismIsForceCreateNewPage()) {
            uiController = getCacheUIController(frameId);
        }
        if (uiController != null) {
            uiController.onActivity();
            PageQueue pageQueue = (PageQueue) uiController;
            int index = pageQueue.findPageIndex(frameId);
            pageQueue.gotoPage(index, action);
        } else {
            // A fresh controller gets only the action's param, whereas the cached path passes the
            // whole action to gotoPage.
            uiController = MiddlewareProxy.createController(frameId, action.getPageNaviFrameId());
            EQParam param = action.getParam();
            if (uiController != null && param != null) {
                uiController.dispatchParam(param);
            }
        }

        if (uiController != null) {
            // Listeners are attached on both paths, so later dismissals and queue focus changes
            // reach onDismiss and pageQueueFocusPageChange.
            initUIController(uiController);
        }
        return uiController;
    }

    /**
     * 
     * 说明：显示最后保存的Action
     */
    private void focusBack() {
        // Reached from onResume when no page param is given.
        boolean succ = false;
        if (null != mOfflineAction) {
            int actionId = mOfflineAction.getClassType();
            switch (actionId) {
                // Only these class types are replayed, and the cast relies on them being
                // goto-frame actions. When gotoFrame reports false, the top is redrawn so the tab
                // still shows a page.
                case 7501:
                case 7510:
                case 7531:
                    EQGotoFrameAction action = (EQGotoFrameAction) mOfflineAction;
                    boolean isgototFrame = gotoFrame(action);
                    if (!isgototFrame) {
                        showTopUIController(true, action.getAnimationType());
                    }
                    succ = true;
                    break;
                default:
                    break;
            }
            // Cleared whatever its type, so a stored action is replayed at most once.
            mOfflineAction = null;
        }
        // Any other outcome, including no stored action at all, just reshows the top with
        // animation type -1.
        if (!succ) {
            showTopUIController(true, -1);
        }
    }

    /**
     * 
     * 说明：从缓存中获得相应controller
     * 
     * @param id
     * @return
     */
    private PageController getCacheUIController(int id) {
        // The lookup passes both the tab id and the frame id, so the same frame can be looked up
        // separately per tab.
        return ControllerCache.getInstance().getController(getTabId(), id);
    }

    /**
     * 
     * 说明：获取最上面controller中的page
     * 
     * @return
     */
    private Page getFocusPageInStack() {
        // In practice it stops at the top: the first entry that is a Page, PageQueue or PageNavi
        // returns, and only an entry of none of these kinds makes the loop step down to the one
        // beneath.
        for (int i = mUIControllerList.size() - 1; i >= 0; i--) {
            PageController uiController = mUIControllerList.get(i);
            if (uiController instanceof Page) {
                return (Page) uiController;
            } else if (uiController instanceof PageQueue) {
                PageQueue pageQueue = (PageQueue) uiController;
                return pageQueue.getFocusPage();
            } else if (uiController instanceof PageNavi) {
                PageNavi pageNavi = (PageNavi) uiController;
                return pageNavi.getFocusPage();
            }
        }
        return null;
    }

    /**
     * 
     * 说明：获取top page
     * 
     * @return
     */
    private Page getTopPage() {
        // Returns null for an empty stack or for a top controller that is none of the three page
        // kinds.
        PageController topUIController = getTopUIController();
        Page topPage = null;
        if (topUIController instanceof Page) {
            topPage = (Page) topUIController;
        } else if (topUIController instanceof PageQueue) {
            PageQueue pageQueue = (PageQueue) topUIController;
            topPage = pageQueue.getFocusPage();
        } else if (topUIController instanceof PageNavi) {
            PageNavi navi = (PageNavi) topUIController;
            topPage = navi.getFocusPage();
        }
        return topPage;
    }

    /**
     * 
     * 说明：获取控制器栈级别
     * 
     * @param pageController
     * @return
     */
    private int getUIControllerStackLevel(PageController pageController) {
        // A null controller counts as level 0.
        return pageController != null ? pageController.getStackLevel() : 0;
    }

    /**
     * 
     * 说明：处理当前PageStack回退
     * 
     * @param tabHost
     * @param stackSize
     */
    private void handleCurrPageStackBack(TabUIManager tabHost, int stackSize) {
        //先做是否回到板块个股跳转，然后再做到前一个界面的操作
        if (checkNeedBackToBankuaiGeGuPage()) {
            return;
        }
        // stackSize is the list size and must be at least 2, because both the top and the entry
        // beneath it are read below.
        PageController current = mUIControllerList.get(stackSize - 1);

        // When the top controller's page node has the frame id from AccountIdHelper and the last
        // logged-in account has isMoni set in its YYB info, back is handed to
        // handleMoniAccountBack and the stack is left alone.
        if (current.getPageNode().getId() == AccountIdHelper.getFrameId()) {
            Account lastLoginWeituoAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
            if (lastLoginWeituoAccount != null && lastLoginWeituoAccount.getWeituoYYBInfo() != null
                    && lastLoginWeituoAccount.getWeituoYYBInfo().isMoni) {
                WeituoSwitchAccountManager.getInstance().handleMoniAccountBack();
                return;
            }
        }

        // A dialog on top is only dismissed here; the list entry is popped in onDismiss, which
        // removes a top dialog whose id matches.
        if (current instanceof HXDialog) {
            HXDialog dialog = (HXDialog) current;
            dialog.dismiss();
        } else {
            PageController previousController = mUIControllerList.get(stackSize - 2);
            // If the entry beneath has page node id 5999, the top is removed by hand and a back
            // action of type 1 is executed instead of showing the entry beneath; the tab host's
            // temporary stack is reset when a tab host was given.
            if (previousController.getPageNode().getId() == 5999) {
                mUIControllerList.remove(current);
                setControllerBackground(current);
                setControllerRemove(current);
                MiddlewareProxy.executorAction(new EQBackAction(1));
                if (tabHost != null) {
                    tabHost.resetTempStack();
                }
            } else {
                // Normal case: one level is popped, with the animation type chosen by
                // animationTypeWhenBack for this pair of pages.
                StatisticUtil.onBackPressed();
                //回退时清除目标页的分时tabindex数据
                MiddlewareProxy.special_fenshiTabIndexClear(previousController.getId());
                popUIController(animationTypeWhenBack(current, previousController), true);
            }
        }
    }

    /**
     * 
     * 说明：横屏时的返回提示
     * 
     * @param stackSize
     */
    private void handleLandBack(int stackSize) {
        // backOnLandscape calls this only with a stack size of exactly one.
        if (mUIControllerList != null && stackSize < 1) {
            return;
        }
        PageController current = mUIControllerList.get(stackSize - 1);
        BaseUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager == null) {
            return;
        }
        Activity activity = uiManager.mActivity;
        if (activity instanceof LandscapeActivity) {
            LandscapeActivity landscapeaActivity = (LandscapeActivity) activity;
            PageController currentFocusPage = uiManager.getCurFocusPage();
            if (currentFocusPage == null) {
                return;
            }
            // When the focused page supports double-click landscape or is 2828, back turns the
            // landscape activity to portrait; otherwise a page listed in needNoticePageList only
            // gets a toast, and the activity stays in landscape.
            boolean isEnabled = EQScreenManager.isDoubleClickLandscapePage(currentFocusPage.getId());
            if (isEnabled || currentFocusPage.getId() == 2828) {
                landscapeaActivity.onChangeToPortrait(2);
            } else if (current != null && isNeedNoticeForBack(current.getId())) {
                // 提示用户,返回到了竖屏
                ToastUtil.makeText(landscapeaActivity,
                    landscapeaActivity.getResources().getString(R.string.notice_back_to_portrait), 2000,
                    1).show();
            }
        }
    }

    /**
     * 
     * 说明：配置uicontroller
     * 
     * @param uicontroller
     */
    private void initUIController(PageController uicontroller) {
        // Dialogs report dismissal and queues report focus changes back to this object; other
        // kinds get no listener. A null argument matches neither check and does nothing, which
        // setModel depends on before its own null test.
        if (uicontroller instanceof HXDialog) {
            HXDialog dialog = (HXDialog) uicontroller;
            dialog.setOnDismissListener(this);
        } else if (uicontroller instanceof PageQueue) {
            PageQueue pageQueue = (PageQueue) uicontroller;
            pageQueue.setFocusPageChangeListener(this);
        }
    }

    /**
     * 
     * 说明：查看当前堆栈最顶部页面是否需要回到当前tab索引重新点击菜单栏
     * 
     * @return
     */
    private boolean isCurrentPageNeedToChangeTab() {
        // Defaults to true, for an empty stack as well; only a root view implementing
        // TabChangeable can return false.
        PageController uicontroller = getTopUIController();
        if (uicontroller == null) {
            return true;
        }

        boolean isNeedToChangeTab = true;
        View rootView = uicontroller.getRootView();
        if (rootView != null && (rootView instanceof TabChangeable)) {
            isNeedToChangeTab = ((TabChangeable) rootView).isPageNeedToChageTab();
        }
        return isNeedToChangeTab;
    }

    /**
     * 
     * 说明：是否是特定页面
     * 
     * @param id
     * @return
     */
    private boolean isNeedBackToSpecialPage(int id) {
        // Linear scan of the small static list; for example 2210 gives true and 2247 gives false.
        boolean needBackToSpecialPage = false;
        int length = needBackToSpecialPageList.length;
        for (int i = 0; i < length; i++) {
            if (id == needBackToSpecialPageList[i]) {
                needBackToSpecialPage = true;
                break;
            }
        }
        return needBackToSpecialPage;
    }

    /**
     * 
     * 说明：是否需要通知
     * 
     * @param id
     * @return
     */
    private boolean isNeedNoticeForBack(int id) {
        // Same linear scan over needNoticePageList; for example 2556 gives true.
        boolean needNotice = false;
        int length = needNoticePageList.length;
        for (int i = 0; i < length; i++) {
            if (id == needNoticePageList[i]) {
                needNotice = true;
                break;
            }
        }
        return needNotice;
    }

    /**
     * 说明：通知框架栈改变 页面切换回调
     */
    private void notifyFrameStackChanged() {
        // Reports the focused page id, which for a queue or navi is its inner page rather than the
        // container; a stack with no page entry sends nothing.
        PageController pageController = getFocusPageInStack();
        if (pageController == null) {
            return;
        }
        MiddlewareProxy.showPageChanged(pageController.getId());
    }

    /**
     * 
     * 说明：出栈
     * 
     * @param isNeedAnimation
     */
    private void popUIController(int animationType, boolean isNeedAnimation) {
        // Never pops the last entry, so the root always stays; on a single-entry stack this is a
        // no-op and nothing is redrawn.
        if (mUIControllerList.size() > 1) {
            PageController controller = mUIControllerList.remove(mUIControllerList.size() - 1);
            Logger.info("sendlog", "popUIController mIndexOfTabBar=" + mIndexOfTabBar
                    + ", when back or Dialog dismiss " + controller.getId());
            // Background before remove, then the new top is shown, which also foregrounds it and
            // reports the page change.
            setControllerBackground(controller);
            setControllerRemove(controller);
            showTopUIController(isNeedAnimation, animationType);
        }
    }

    /**
     * 
     * 说明：弹出退出菜单
     * 
     * @param stackSize
     */
    private void popUpExitDialog(int stackSize) {
        // Returns without any effect when the UI manager, its activity or the runtime data manager
        // is missing.
        if (MiddlewareProxy.getUiManager() == null) {
            return;
        }
        if (null != MiddlewareProxy.getUiManager().getActivity()) {
            if (MiddlewareProxy.getmRuntimeDataManager() == null) {
                return;
            }
            // A size of zero means the stack was never built, so an init-failure toast is shown
            // instead of the exit dialog; the try keeps a resource or toast failure from escaping
            // the back handler.
            if (stackSize == 0) {
                try {
                    Logger.error("PageStackController", "PageStackController  back error stackSize == 0");
                    ToastUtil.makeText(MiddlewareProxy.getUiManager().getActivity(),
                        MiddlewareProxy.getUiManager().getActivity().getResources().getString(R.string.init_fail),
                        2000, 0).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                Context activity = MiddlewareProxy.getUiManager().getActivity();
                String okstring = activity.getResources().getString(R.string.button_ok);
                String cancelString = activity.getResources().getString(R.string.button_cancel);
                final HexinDialog dialog = DialogFactory.createDialog(activity, "提示", (CharSequence) activity
                        .getResources().getString(R.string.dialog_exit_info), cancelString, okstring);
                // When createDialog yields null, no dialog appears and back has no further effect.
                if (dialog == null) {
                    return;
                }
                Button btnExit = (Button) dialog.findViewById(R.id.ok_btn);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exit button: sets the communication service phase to 4 when the service
                        // exists, closes the dialog, then executes the exit-app action.
                        CommunicationService commService = CommunicationService.getCommunicationService();
                        if (commService != null) {
                            commService.setAppPhaseStatus(4);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        EQAction action = new EQExitappAction(1);
                        MiddlewareProxy.executorAction(action);
                    }
                });
                Button btnCancel = (Button) dialog.findViewById(R.id.cancel_btn);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                // The dialog is shown only while the main activity is not finished, since Android
                // cannot attach a dialog window to a finished activity.
                if (!HexinUtils.isHexinActivityFinished()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * 
     * 说明：添加uicontroller
     * 
     * @param uicontroller
     * @return
     */
    private boolean pushUIController(PageController uicontroller, EQGotoFrameAction action) {
        // Order matters: the current top is backgrounded, same-or-higher levels are pruned, the
        // new controller is appended, and only then is the top shown, so showTopUIController sees
        // the newcomer.
        if (null == uicontroller || mUIControllerList == null) {
            return false;
        }

        if (mUIControllerList.size() > 0) {
            setControllerBackground(mUIControllerList.get(mUIControllerList.size() - 1));
        }
        adjustControllerStack(uicontroller, action);
        mUIControllerList.add(uicontroller);
        Logger.debug("sendlog", "pushUIController mIndexOfTabBar=" + mIndexOfTabBar + ", newController " + uicontroller.getId());
        showTopUIController(true, action.getAnimationType());
        return true;
    }

    /**
     * 
     * 说明：设置controller
     * 
     * @param pageContoller
     */
    private void setControllerBackground(PageController pageContoller) {
        pageContoller.onBackground();
    }

    /**
     * 
     * 说明：删除controller
     * 
     * @param pageController
     */
    private void setControllerRemove(PageController pageController) {
        pageController.onRemove();
    }

    /**
     * 
     * 说明：当前正在退出
     */
    public void appExiting() {
        // Once set, onDismiss and onPause return without touching the stack, so later dismissals
        // and pauses leave it as it is.
        isAppExiting = true;
    }

    /**
     * 说明：横屏back
     */
    public void backOnLandscape() {
        // An empty stack does nothing; one entry takes the landscape handling, and more than one a
        // normal pop without a tab host.
        int stackSize = mUIControllerList.size();
        Logger.info("sendlog", "backOnLandscape stackSize=" + stackSize);
        if (stackSize == 1) {
            handleLandBack(stackSize);
        } else if (stackSize > 1) {
            handleCurrPageStackBack(null, stackSize);
        }
    }

    /**
     * 
     * 说明：后退键返回
     * 
     * @param isGobackToFirstPage 是否返回到首页
     */
    public void backOnPortrait(TabUIManager tabHost, boolean isGobackToFirstPage) {
        int stackSize = mUIControllerList.size();

        // With one entry and a launch from a remote app, back returns to that app before the top
        // page gets a chance to handle the key.
        if (stackSize == 1 && HexinApplication.getHxApplication().isFromRemoteApp()
                && QsDataInfoManager.getInstance() != null) {
            QsDataInfoManager.getInstance().returnToRemoteApp();
            return;
        }

        Logger.info("sendlog", "backOnPortrait stackSize=" + stackSize + ",isGobackToFirstPage=" + isGobackToFirstPage);
        if (stackSize >= 1) {//back 有的页面不想back
            PageController topUIController = mUIControllerList.get(stackSize - 1);
            View view = topUIController.getRootView();
            // A top root view implementing PageCanBackListener can consume back by returning true
            // from onKeyDown, in which case nothing is popped.
            if (view != null && view instanceof PageCanBackListener) {
                PageCanBackListener backKeyDown = (PageCanBackListener) view;
                if (backKeyDown.onKeyDown(KeyEvent.KEYCODE_BACK)) {//页面自己处理回退
                    return;
                }
            }
        }
        //当stackSize大于1时
        Logger.info("sendlog", "backOnPortrait stackSize=" + stackSize + ",isGobackToFirstPage=" + isGobackToFirstPage);
        // Example: size 3 pops to size 2 through handleCurrPageStackBack. Size 1 (or 0) on tab
        // 6629 goes to popUpExitDialog; on other tabs it switches to tab 0 when
        // isGobackToFirstPage is set and does nothing otherwise.
        if (stackSize > 1) {
            handleCurrPageStackBack(tabHost, stackSize);
        }
        else {
            //栈内页面为一个时
            //(1)tab 6629，弹出退出提示框
            //(2)其他tab，需要时回到首页
            if (getTabId() == 6629) {
                popUpExitDialog(stackSize);
            }
            else if (isGobackToFirstPage) {
                StatisticUtil.onBackPressed();
                tabHost.changeTab(0, true);
            }
        }
    }

    /**
     * 
     * 说明：切換Tab时候調用
     */
    public void beforeTabChangeToLeave() {
        // A dialog on top is removed from the list before it is dismissed; this removal skips
        // onBackground and onRemove.
        PageController topUIController = getTopUIController();
        if (topUIController instanceof HXDialog) {
            PageController controller = mUIControllerList.remove(mUIControllerList.size() - 1);
            HXDialog dialog = (HXDialog) controller;
            dialog.dismiss();
        }
        else if (topUIController instanceof Page) {
            int pageId = topUIController.getId();
            // Leaving the tab while page 2201 is on top sets the restore flag of
            // HangQingSelfcodeTableLandscape.
            if (pageId == 2201) {
                HangQingSelfcodeTableLandscape.setNeedRestore(true);
            }
        }
    }

    /**
     * 说明：获取当前控制器当前page
     * 
     * @return
     */
    public Page getCurFocusPage() {
        // Same resolution as getTopPage: a queue or navi yields its focused page, a plain page
        // itself, anything else null.
        PageController currentPageController = getTopUIController();
        if (currentPageController instanceof PageQueue) {
            return ((PageQueue) currentPageController).getFocusPage();
        }
        else if (currentPageController instanceof Page) {
            return (Page) currentPageController;
        }
        else if (currentPageController instanceof PageNavi) {
            return ((PageNavi) currentPageController).getFocusPage();
        }
        return null;
    }

    /**
     * 
     * 说明：获得上一个页面的frameId
     * 
     * @return
     */
    public int getLastFrameId() {
        // Only the entry just below the top is considered; the result is -1 with fewer than two
        // entries or when that entry is neither a Page nor a PageQueue.
        int lastFrameId = -1;
        if (mUIControllerList != null) {
            int size = mUIControllerList.size();
            if (size >= 2) {
                PageController controller = mUIControllerList.get(size - 2);
                if (controller instanceof Page) {
                    Page page = (Page) controller;
                    lastFrameId = page.getId();
                }
                if (controller instanceof PageQueue) {
                    PageQueue pageQueue = (PageQueue) controller;
                    Page page = pageQueue.getFocusPage();
                    lastFrameId = page.getId();
                }
            }
        }

        return lastFrameId;
    }

    /**
     * 说明：EQModel接口
     */
    public EQModel getModel() {
        return mStackModel;
    }

    /**
     * 
     * 说明：获取堆栈的高度.
     * 
     * @return
     */
    public int getStackLevel() {
        // This is the entry count, not the layering level returned by a controller's own
        // getStackLevel.
        return mUIControllerList.size();
    }

    /**
     * 
     * 说明：获取tab
     * 
     * @return
     */
    public TabBarItem getTabBarItem() {
        return mTabBarItem;
    }

    /**
     * 说明：根据tabbar获得TabId
     */
    public int getTabId() {
        if (mTabBarItem != null) {
            return mTabBarItem.getId();
        }
        return -1;
    }

    /**
     * 
     * 说明：获得栈内最上面的page的frameId
     * 
     * @return
     */
    public int getTopFrameId() {
        // Returns the id of the highest entry that is a Page, skipping entries above it that are
        // not; 0 means no Page is in the stack.
        if (mUIControllerList != null && mUIControllerList.size() > 0) {
            for (int i = mUIControllerList.size() - 1; i >= 0; i--) {
                PageController uicontroller = mUIControllerList.get(i);
                if (uicontroller instanceof Page) {
                    return uicontroller.getId();
                }
            }
        }
        return 0;
    }

    /**
     * 
     * 说明：获取最顶部uicontroller
     * 
     * @return
     */
    public PageController getTopUIController() {
        // Null for a missing or empty stack.
        if (null == mUIControllerList || mUIControllerList.size() <= 0) {
            return null;
        }
        int size = mUIControllerList.size();
        return mUIControllerList.get(size - 1);
    }

    public int[] getUIControllerIds() {
        // Index 0 holds the root, matching list order.
        int[] ids = new int[getStackLevel()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = mUIControllerList.get(i).getId();
        }
        return ids;
    }

    /**
     * 
     * 说明：获取所有uicontroller
     * 
     * @return
     */
    public ArrayList<PageController> getUIControllerList() {
        // Returns the field itself, so changes made by a caller change this stack.
        return mUIControllerList;
    }

    /**
     * 
     * 说明：跳转到页面
     * 
     * @param action
     * @return
     */
    public boolean gotoFrame(EQGotoFrameAction action) {
        if (mUIControllerList == null) {
            return false;
        }
        boolean isShow = true;
        int frameId = action.getGotoFrameId();
        // special_fenshiTabIndexClear runs for the target frame before anything else, as the back
        // path does for the page returned to.
        MiddlewareProxy.special_fenshiTabIndexClear(frameId);
        boolean exist = false;
        int pageIndexUnderQueue = -1;
        int uiControllerIndex = -1;
        // Scans from the bottom, so the lowest match wins: a queue matches when it contains the
        // frame, while a Page, HXDialog or PageNavi matches on its own id.
        for (int i = 0, size = mUIControllerList.size(); i < size; i++) {
            PageController uicontroller = mUIControllerList.get(i);
            if (uicontroller instanceof PageQueue) {
                int index = ((PageQueue) uicontroller).findPageIndex(frameId);
                if (index < 0) {
                    continue;
                }
                pageIndexUnderQueue = index;
                uiControllerIndex = i;
                exist = true;
                break;
            }
            else if (uicontroller instanceof Page || uicontroller instanceof HXDialog
                    || uicontroller instanceof PageNavi) {
                if (uicontroller.getId() == frameId) {
                    uiControllerIndex = i;
                    exist = true;
                    break;
                }
            }
        }

        // 是否替换旧页面
        boolean isReplaceOldPage = action.isReplaceOld();

        // A match is reused unless the action asks to replace the old page; replacing always
        // builds and pushes a new controller, and the old entry is then subject to
        // adjustControllerStack's level rule.
        if (exist && !isReplaceOldPage) { // 栈里面存在相应的View
            PageController uicontroller = mUIControllerList.get(uiControllerIndex);
            // The top is compared by id, so a different controller with the same id on top counts
            // as already on top.
            int topUIControllerid = getTopUIController().getId();
            boolean isOnTopOfStack = false;
            if (topUIControllerid == uicontroller.getId()) {
                isOnTopOfStack = true;
            }
            // A queue switches to the matched inner page and receives the whole action; other
            // kinds receive only the param, and a navi is first refocused to the action's navi
            // frame id.
            if (pageIndexUnderQueue != -1) {
                uicontroller.onActivity();
                PageQueue pageQueue = (PageQueue) uicontroller;
                pageQueue.gotoPage(pageIndexUnderQueue, action);
            }
            else {
                if (uicontroller instanceof PageNavi) {
                    PageNavi pageNavi = (PageNavi) uicontroller;
                    pageNavi.resetFocusIndex(action.getPageNaviFrameId());
                }

                EQParam param = action.getParam();
                if (param != null) {
                    uicontroller.dispatchParam(param);
                }
            }
            // When the match is below the top, entries above it are popped and it is moved to the
            // top; isShow then reflects whether that pop found it.
            if (!isOnTopOfStack) {
                // 弹出缓存页下面的Page和Dialog
                isShow = popUIController(uicontroller, (action.getAnimationType()), true);
            }
            else {
                showTopUIController(true, action.getAnimationType());
            }
        }
        else {
            // No reusable match: take a controller from the cache or create one, then push it on
            // top with the action's animation type.
            PageController uicontroller = createUIController(action);
            if (uicontroller != null) {
                pushUIController(uicontroller, action);
            }
        }
        // True on the create path even when no controller could be made; only a failed reuse pop
        // yields false, and the callers in this class then redraw the top.
        return isShow;
    }

    /**
     * 
     * 说明：子tab页初始化
     * 
     * @param startController
     */
    public void initSubTabController(PageController startController) {
        // Replaces any existing stack with a new list holding just this root and remembers its id
        // as the default root; entries of the old list get no background or remove calls.
        if (null == startController) {
            return;
        }
        mDefaultRootId = startController.getId();
        mUIControllerList = new ArrayList<PageController>();
        mUIControllerList.add(startController);
    }

    /**
     * 
     * 说明：返回时是否需要切换tab
     * 
     * @return
     */
    public boolean isChangeLastTabWhenBack(boolean isGobackToFirstPage) {
        // True only for a stack of at most one entry on a tab other than 6629, when not asked to
        // go to the first page, and when the top page does not return false through TabChangeable.
        if (mUIControllerList.size() <= 1 && getTabId() != 6629 && isGobackToFirstPage == false
                && this.isCurrentPageNeedToChangeTab()) {
            return true;
        }
        return false;
    }

    /**
     * 说明：查看root是否在底部
     */
    public boolean isDefaultRootInStackBottom() {
        // False for a missing or empty stack; only ids are compared, so a rebuilt root with the
        // same id still counts.
        return mUIControllerList != null && mUIControllerList.size() > 0
                && mUIControllerList.get(0).getId() == mDefaultRootId;

    }

    /**
     * 
     * 说明：页面是否在栈内，始终返回false
     * 
     * @param frameId
     * @param test
     * @return
     */
    public boolean isFrameInStack(int frameId, int test) {
        return false;
    }

    /**
     * 说明：DialogDismiss时进行丢弃.
     */
    @Override
    public void onDismiss(int frameId) {
        // Pops only when the dismissed dialog is the top entry with a matching id, never the root,
        // and without animation; a dialog no longer on top leaves the stack alone.
        if (!isAppExiting) {
            if (mUIControllerList.size() > 1) {
                PageController controller = mUIControllerList.get(mUIControllerList.size() - 1);
                if (controller instanceof HXDialog) {
                    if (controller.getId() == frameId) {
                        popUIController(-1, false);
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void onDismissExitDialog() {
        // An exception from dismiss is caught and dropped, so a failed dismiss does not reach the
        // caller.
        if (dialogFragment != null) {
            try {
                dialogFragment.dismiss();
            } catch (Exception e) {
                // dismiss失败，consume住
            }
        }
    }

    /**
     * Only the top controller is backgrounded, as showTopUIController foregrounds only the top;
     * the id snapshot is then taken bottom to top.
     */
    public void onPause() {
        if (isAppExiting) {
            return;
        }
        // 设置topcontroller为onbackground状态
        PageController topPageController = getTopUIController();
        if (topPageController != null) {
            setControllerBackground(topPageController);
        }
        mPauseControllerIds = getUIControllerIds();
    }

    /**
     * 说明：onResume时查看
     */
    public void onResume(PageParam pageParam) {
        // A page param means a return from landscape to a given frame; without one, a stored
        // offline action is replayed or the top is reshown.
        if (pageParam != null) {
            backToPortrait(pageParam);
        } else {
            focusBack();
        }
    }

    /**
     * 说明：pageQueue页面选中切换回调
     */
    @Override
    public void pageQueueFocusPageChange(int pageQueueId, int lastFocusFrameId, int newFocusedFrameId) {
        // Only a change inside the top controller is reported, because notifyFrameStackChanged
        // reports the top focused page; the top is read without a null check, so the stack must
        // not be empty.
        PageController controller = getTopUIController();
        if (controller.getId() == pageQueueId) {
            notifyFrameStackChanged();
        }
    }

    /**
     * 
     * 说明：更新Page的界面
     * 
     * @param uController
     */
    public void populate(EQUIController uController) {
        uController.populate();
    }

    /**
     * 
     * 说明：显示控制器画面
     * 
     * @param pageController
     * @param animationType
     */
    public void postView(PageController pageController, int animationType) {
        // Dialogs go to showDialog without the animation type; every other controller is shown
        // with it.
        if (pageController instanceof HXDialog) {
            mUIDisplayer.showDialog(pageController);
        }
        else {
            mUIDisplayer.showUIController(pageController, animationType);
        }
    }

    /**
     * 说明：移除所有页面
     */
    public void removeAllUIControllers() {
        // 设置onbackground状态
        for (int i = mUIControllerList.size() - 1; i >= 0; i--) {
            // Two passes from top to bottom, so every controller is backgrounded before any is
            // removed; the list itself is not cleared and still holds the removed entries.
            PageController uicontroller = mUIControllerList.get(i);
            uicontroller.onBackground();
        }

        for (int i = mUIControllerList.size() - 1; i >= 0; i--) {
            PageController uicontroller = mUIControllerList.get(i);
            uicontroller.onRemove();
        }
    }

    /**
     * 
     * 说明：重置控制器
     * 
     * @param showTop
     */
    public void reset(boolean showTop) {
        // Frame id 0 keeps the current default root id, so this trims the stack to the root and
        // rebuilds the root only if its id no longer matches.
        reset(showTop, 0);
    }

    /**
     * 说明：设置页面为onForeground
     */
    public void setControllerForeground(PageController pageController) {
        // A null controller is ignored.
        if (pageController != null) {
            pageController.onForeground();
        }
    }

    /**
     * 说明：EQModel接口
     */
    public void setModel(EQModel model) {
        // Only a model of class type 1019 is accepted; null or any other type leaves the stack and
        // tab item unchanged.
        if ((model == null) || (model.getClassType() != 1019)) {
            return;
        }
        mStackModel = (EQStackModel) model;
        // The root comes from the model's link id with navi frame -1; if creation fails, the stack
        // stays as it was and only a message is printed, yet the tab item below is still set.
        PageController controller = MiddlewareProxy.createController(mStackModel.getLinkId(), -1);
        initUIController(controller);

        if (controller != null) {
            initSubTabController(controller);
        }
        else {
            System.out.println("CEQNavigationController setModel occor an error !!");
        }

        String normalPicEldID = mStackModel.getPicName();
        String TabBarItemTitleInfo = mStackModel.getText();
        // Both title and picture name must be non-null; the tab item gets the model's id, which
        // getTabId then returns.
        if ((TabBarItemTitleInfo != null) && (normalPicEldID != null)) {
            setTabBarItem(TabBarItemTitleInfo, normalPicEldID, model.getId());
        }
    }

    /**
     * 说明：保存最后OfflineAction
     */
    public void setOfflineAction(EQAction action) {
        // Overwrites any earlier action, so focusBack replays only the latest one.
        mOfflineAction = action;
    }

    /**
     * 
     * 说明：設置tabbar
     * 
     * @param str
     * @param picName
     * @param id
     * @return
     */
    public boolean setTabBarItem(String str, String picName, int id) {
        // Replaces the previous item and returns true.
        mTabBarItem = new TabBarItem(str, picName, id);
        return true;
    }

    /**
     * 
     * 说明：設置界面管理器
     * 
     * @param uiDisplayer
     */
    public void setUIDisplayer(PageDisplayer uiDisplayer) {
        mUIDisplayer = uiDisplayer;
    }

    /**
     * 
     * 说明：显示最上面的views
     * 
     * @param isNeedAnimation
     */
    public void showTopUIController(boolean isNeedAnimation, int animationType) {
        // Display, foreground, then notify, so the page change is reported only after the new top
        // has been posted and foregrounded.
        PageController uiController = getTopUIController();
        postView(uiController, animationType);
        setControllerForeground(uiController);
        notifyFrameStackChanged();
    }

    /**
     * 
     * 说明：重置
     * 
     * @param showtopcontroller
     * @param frameId
     */
    public void reset(boolean showtopcontroller, int frameId) {
        // Removes every entry above the root, then, unless frameId is -3, makes sure the root has
        // the wanted id: 0 keeps the default root, any other value becomes the new default.
        // Example: stack [A(10), B, C] with default 10 and frameId 0 removes C and B and keeps A;
        // with frameId 20, A is removed too and a new controller 20 becomes the only entry.
        boolean needReShow = false;
        //清除栈内其他页面
        if (mUIControllerList.size() > 0) {
            if (mUIControllerList.size() > 1) {
                // Removes from the top down with onRemove only; onBackground is not called here.
                for (int i = mUIControllerList.size() - 1; i > 0; i--) {
                    PageController uicontroller = mUIControllerList.remove(i);
                    setControllerRemove(uicontroller);
                    needReShow = true;
                }
            }
            if (frameId != -3) {
                //-3表示不reset栈底的Controller
                PageController uiController = mUIControllerList.get(0);//可能是pagequeue
                int ix = mDefaultRootId;
                if (frameId != 0) {
                    ix = frameId;//修改最底层的root page Id
                    mDefaultRootId = frameId;
                }
                if (uiController.getId() != ix) {
                    uiController = mUIControllerList.remove(0);//清除栈内StartPage
                    setControllerRemove(uiController);
                    // The new root is created with navi frame -1 and gets its listeners through
                    // initUIController.
                    uiController = MiddlewareProxy.createController(ix, -1);
                    initUIController(uiController);
                    mUIControllerList.add(uiController);
                    if (uiController instanceof PageQueue) {
                        PageQueue pageQueue = (PageQueue) uiController;
                        pageQueue.setFocusPageChangeListener(this);
                    }
                    needReShow = true;
                }
            }
        }
        // Redraws only when something changed and only when the caller asked for it.
        if (showtopcontroller && needReShow) {
            showTopUIController(true, -1);
        }
    }

    /**
     * 
     * 说明：回到竖屏
     * 
     * @param frameId
     * @param stockCode
     * @param stockname
     * @param marketId
     * @param param
     */
    public void backToPortrait(int frameId, String stockCode, String stockname, String marketId, EQParam param) {
        // Builds a stock param for returning from landscape to frameId, then navigates with an
        // action of type 23; a param built here takes precedence, and the passed-in param is used
        // only when none is built.
        EQRunTimeParam runTimeParam = null;
        int queueIndex = -1;
        PageController uicontrolller = getTopUIController();
        // With a queue on top, the queue is told about the return first; a frame in
        // needBackToSpecialPageList gets a stock param marked for all pages, and any other frame
        // the queue contains gets a plain stock param, each only when a code or name is known.
        if (uicontrolller instanceof PageQueue) {
            PageQueue pageQueue = (PageQueue) uicontrolller;
            queueIndex = pageQueue.findPageIndex(frameId);
            pageQueue.backToPortrait(frameId);
            boolean isBackToSpecialPage = isNeedBackToSpecialPage(frameId);
            if (isBackToSpecialPage) {
                if (stockCode != null || stockname != null) {
                    StockInfo stockInfo = new StockInfo(stockname, stockCode, marketId);
                    runTimeParam = new EQGotoParam(1, stockInfo);
                    runTimeParam.setUsedForAll();
                }
            }
            else if (queueIndex != -1 && (stockCode != null || stockname != null)) {
                StockInfo stockInfo = new StockInfo(stockname, stockCode, marketId);
                runTimeParam = new EQGotoParam(1, stockInfo);
            }
        }
        else if (uicontrolller instanceof Page) {
            if (uicontrolller.getId() != frameId) {
                // With a plain page on top and a different target frame, only a special frame gets
                // a stock param, marked for all pages and built only when a code or name is known.
                boolean isBackToSpecialPage = isNeedBackToSpecialPage(frameId);
                if (isBackToSpecialPage) {
                    if (stockCode != null || stockname != null) {
                        StockInfo stockInfo = new StockInfo(stockname, stockCode, marketId);
                        runTimeParam = new EQGotoParam(1, stockInfo);
                        runTimeParam.setUsedForAll();
                    }
                }
            }
            else {
                if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(stockname)) {
                    StockInfo stockInfo = new StockInfo(stockname, stockCode, marketId);
                    runTimeParam = new EQGotoParam(1, stockInfo);
                }
            }
        }
        EQGotoFrameAction action = new EQGotoFrameAction(23, frameId);
        if (runTimeParam == null) {
            action.setParam(param);
        }
        else {
            action.setParam(runTimeParam);
        }

        // A failed reuse leaves the stack unchanged, so the current top is redrawn instead.
        boolean isGotoSuc = gotoFrame(action);
        if (!isGotoSuc) {
            showTopUIController(true, action.getAnimationType());
        }
    }

    /**
     * 
     * 说明：移除到提出的controller之下的所有controller
     * 
     * @param uiController
     * @param isNeedAnimation
     * @return
     */
    private boolean popUIController(PageController uiController, int animationType, boolean isNeedAnimation) {

        // The controller is found by identity from the top down; if it is absent, nothing changes
        // and false is returned.
        if (null == uiController || mUIControllerList == null) {
            return false;
        }

        Logger.info("sendlog", "popUIController mIndexOfTabBar=" + mIndexOfTabBar + ", remove lower level page than page "
                + uiController.getId());

        int removeToindex = -1;
        int total = mUIControllerList.size() - 1;

        for (int i = total; i >= 0; i--) {
            if (mUIControllerList.get(i) == uiController) {
                removeToindex = i;
                break;
            }
        }
        boolean isAllDialog = true;

        if (removeToindex >= 0) {

            int level = uiController.getStackLevel();

            // Walks from the top down to just above the target: only the old top is backgrounded,
            // every dialog is dismissed and removed, and other controllers are removed only when
            // their level is at least the target's. Example: [root L1, T L2, X L1, D dialog] with
            // target T removes D, keeps X because 1 is below 2, then moves T above X, giving
            // [root, X, T].
            for (int i = total; i > removeToindex; i--) {
                PageController cControl = mUIControllerList.get(i);
                if (i == total) {
                    setControllerBackground(cControl);
                }
                if (cControl instanceof HXDialog) {
                    HXDialog dialog = (HXDialog) cControl;
                    dialog.dismiss();
                    mUIControllerList.remove(cControl);
                    setControllerRemove(cControl);
                }
                else {
                    if (cControl.getStackLevel() >= level) {
                        mUIControllerList.remove(cControl);
                        setControllerRemove(cControl);
                    }
                    isAllDialog = false;
                }
            }

            // Remove then add moves the target to the top even when lower-level controllers stayed
            // between it and the old top.
            mUIControllerList.remove(uiController);
            mUIControllerList.add(uiController);

            // Animation is forced whenever a non-dialog controller was above the target.
            isNeedAnimation = isNeedAnimation || !isAllDialog;

            showTopUIController(isNeedAnimation, animationType);

            return true;
        }
        return false;
    }
}
