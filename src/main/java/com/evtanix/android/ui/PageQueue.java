/*
 * Holds a horizontal row of page controllers inside a ViewScroller, with a navigation bar whose
 * kind comes from the layout. After construction, setControllers filters the controllers by
 * feature settings, adds their views to the scroller and picks the focused index from defaultId.
 * It then initialises the scroller and bar, which registers the focus and header listeners, and
 * notifies them. Scroll and button changes return through onViewChange, which moves focusPageIndex
 * and the foreground state between controllers. Focus-related lifecycle calls go to the focused
 * controller; remove, activity and params go to every controller. gotoPage and findPageIndex
 * descend into nested queues.
 */
package com.evtanix.android.ui;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.HangQingPageQueueNavBar;
import com.evtanix.android.component.MultiPageQueueNaviBar;
import com.evtanix.android.component.NullNaviBar;
import com.evtanix.android.component.SimplePageQueueNaviBar;
import com.evtanix.android.component.ZiXunPageQueueNavBar;
import com.evtanix.android.component.ZiXunPageQueueNavBarHScroll;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.param.EQRunTimeParam;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.BarChangeVisibleListener;
import unnamed.FocusPageChangeListener;
import unnamed.HeadVisibleListener;
import unnamed.LayoutResolver;
import unnamed.Logger;
import unnamed.NaviBar;
import unnamed.OnPageChangeByScrollListener;
import unnamed.PageController;
import unnamed.StatisticParam;
import unnamed.StatisticUtil;
import unnamed.ThemeChangeListener;
import unnamed.UIControllerFilter;
import unnamed.ViewChangeListener;

/******************************************************************************
 * 页面横向切换时(通过拖动和点击按钮切换都可以)框架会回发onViewChange事件
 *****************************************************************************/
public class PageQueue extends PageController implements ViewChangeListener, OnPageChangeByScrollListener,
        BarChangeVisibleListener, ThemeChangeListener {

    public ViewScroller viewScroller; // 页面滚动视图
    public NaviBar naviBar; // 下标或者tab式navibar，也可以无navibar

    /**
     * Filtered controllers in scroller order; positions match the scroller's child views and
     * focusPageIndex.
     */
    public ArrayList<PageController> uiControllerList = null;
    /**
     * Replaced in setControllers when a controller matches defaultId. If none matches, 0 is kept.
     */
    public int focusPageIndex = 0; // 当前视图索引号
    /**
     * Filled by initNaviBar and told by onBarVisible when the scroller shows or hides the bar.
     */
    public ArrayList<HeadVisibleListener> visiblePageHeadListeners;
    /**
     * Filled by initNaviBar; each gets this queue's id with the page id and index on every focus
     * notification.
     */
    public ArrayList<FocusPageChangeListener> focusPageChangeListeners;


    public PageQueue(EQPageNode pageNode, ViewGroup root) {
        super(pageNode, root);

        // The layout must contain this scroller; the queue listens to it for page changes by view
        // switch and by scroll.
        viewScroller = (ViewScroller) root.findViewById(R.id.queue_scroller);
        viewScroller.setViewChangeListener(this);
        viewScroller.setOnPageChangeByScroll(this);

        uiControllerList = new ArrayList<PageController>();
        visiblePageHeadListeners = new ArrayList<HeadVisibleListener>(3);
        focusPageChangeListeners = new ArrayList<FocusPageChangeListener>(3);
        ThemeManager.addThemeChangeListener(this);
    }

    /**
     * Chooses the bar setup by runtime type, so it must run after the controllers are added: the
     * multi bar reads uiControllerList and every branch reads focusPageIndex. A layout without a
     * bar gets a NullNaviBar, so later naviBar calls need no null check.
     */
    private void initNaviBar() {
        naviBar = (NaviBar) rootView.findViewById(R.id.navi_bar);
        if (naviBar == null) {
            naviBar = new NullNaviBar();
        } else if (naviBar instanceof SimplePageQueueNaviBar) {
            SimplePageQueueNaviBar naviB = (SimplePageQueueNaviBar) naviBar;
            // Titles come from the page node's component nodes, not the filtered list, so their
            // count can exceed the number of pages.
            int count = pageNode.getCtrlCount();
            String[] titles = new String[count];
            for (int i = 0; i < count; i++) {
                EQComponentNode node = pageNode.getComponentNode(i);
                titles[i] = node.getText();
            }
            naviB.setTitles(titles, focusPageIndex);
            setFocusPageChangeListener(naviB);
        } else if (naviBar instanceof MultiPageQueueNaviBar) {
            int count = pageNode.getCtrlCount();
            // Icons are set only when filtering removed no controller, so bar positions line up
            // with scroller pages.
            if (count == uiControllerList.size()) {
                MultiPageQueueNaviBar multi = (MultiPageQueueNaviBar) naviBar;
                int[] drawableIds = new int[count];
                int i = 0;
                for (PageController ctr : uiControllerList) {
                    drawableIds[i++] = LayoutResolver.getResId(ctr.getNavigationbarId());
                }
                multi.setResIds(drawableIds, focusPageIndex);
                setFocusPageChangeListener(multi);
            }
        } else if (naviBar instanceof ZiXunPageQueueNavBar) {
            int count = pageNode.getCtrlCount();
            String[] titles = new String[count];
            String[] cbasTitles = new String[count];
            for (int i = 0; i < count; i++) {
                EQComponentNode node = pageNode.getComponentNode(i);
                titles[i] = node.getText();
                cbasTitles[i] = node.getCBASId();
            }
            ZiXunPageQueueNavBar toolBar = (ZiXunPageQueueNavBar) naviBar;
            // The HangQing bar is a ZiXun bar that also takes header visibility changes, so it is
            // registered as a head listener too.
            if (naviBar instanceof HangQingPageQueueNavBar) {
                toolBar = (HangQingPageQueueNavBar) naviBar;
                HangQingPageQueueNavBar hangqingtab = (HangQingPageQueueNavBar) toolBar;
                setHeadvisibleListener(hangqingtab);

            }

            // filterTitles builds its titles from the filtered controllers' page titles, keeping
            // the bar in step with the scroller pages.
            toolBar.initToolBarModel(filterTitles(titles), cbasTitles);
            toolBar.setViewScroller(viewScroller);
            setFocusPageChangeListener(toolBar);
            // The scroller reports bar visibility to onBarVisible, which forwards it to the head
            // listeners.
            viewScroller.setBarChangeVisibleListener(this);
        } else if (naviBar instanceof ZiXunPageQueueNavBarHScroll) {
            int count = pageNode.getCtrlCount();
            String[] titles = new String[count];
            for (int i = 0; i < count; i++) {
                EQComponentNode node = pageNode.getComponentNode(i);
                titles[i] = node.getText();
            }
            ZiXunPageQueueNavBarHScroll toolBar = (ZiXunPageQueueNavBarHScroll) naviBar;
            toolBar.initToolBarModel(filterTitles(titles));
            toolBar.setViewScroller(viewScroller);
            setFocusPageChangeListener(toolBar);
            viewScroller.setBarChangeVisibleListener(this);
        } else if (naviBar instanceof FocusPageChangeListener) {
            setFocusPageChangeListener((FocusPageChangeListener) naviBar);
        }
    }

    /**
     * Collects page titles of uiControllerList in order, skipping controllers that match
     * UIControllerFilter or one of the feature checks below. A flag value of 0 drops some pages
     * and 10000 drops others; for example, is_support_sanban set to 10000 drops queue 2815 page
     * 2313.
     */
    public String[] filterTitles(String[] titles) {

        ArrayList<String> list = new ArrayList<String>();
        // Each flag is read with default 0, so a missing setting counts as 0.
        int isHgt = MiddlewareProxy.getFunctionManager().getIntValue(
                "is_support_hgt", 0);
        int isGgt = MiddlewareProxy.getFunctionManager().getIntValue(
                "hangqing_is_support_ggt", 0);
        int isDuoKong = MiddlewareProxy.getFunctionManager().getIntValue(
                "is_support_sanban", 0);
        int zixunhead = MiddlewareProxy.getFunctionManager().getIntValue(
                "zxqygz_is_for_new", 0);
        if (uiControllerList != null && uiControllerList.size() > 0) {
            for (PageController item : uiControllerList) {
                if (ignoreUIControllers(
                        item.getPageNode().getQueueId(), item
                                .getPageNode().getId(), item)) {
                    continue;
                }
                if (isDuoKong == 10000
                        && item.getPageNode().getQueueId() == 2815
                        && item.getPageNode().getId() == 2313) {
                    continue;
                }
                // 如果查到到港股是关闭的，过滤
                if (isHgt == 0
                        && (item.getPageNode().getQueueId() == 2815 && item
                        .getPageNode().getId() == 2323)) {
                    continue;
                }
                if (zixunhead == 10000 && item.getPageNode().getQueueId() == 2590
                        && item.getPageNode().getId() == 2993) {
                    continue;
                }
                if (isGgt == 0
                        && (item.getPageNode().getQueueId() == 2815 && item
                        .getPageNode().getId() == 2394)) {
                    continue;
                }
                if (!MiddlewareProxy.isSupportGangGu()) {
                    //港股服务未开通，过滤港股相关的导航
                    if (item.getPageNode().getQueueId() == 2815 && item
                            .getPageNode().getId() == 2397) {
                        continue;
                    }
                }
                list.add(item.getPageNode().getTitle());
            }
        }

        try {
            // Returns an empty array when the list is empty or missing.
            return list.toArray(new String[list.size()]);
        } catch (ArrayStoreException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 过滤无需显示的UIContoller
     */
    public boolean ignoreUIControllers(int qId, int pageID, PageController ctrl) {
        return UIControllerFilter.isIgnored(ctrl);

    }

    /**
     * Meant to run once on an empty queue. Example: filtered controllers with ids 5 and 7 and
     * defaultId 7 give focusPageIndex 1. The index counts positions in the filtered array, so it
     * matches uiControllerList.
     */
    public void setControllers(PageController[] uiControllers, int defaultId) {
        uiControllers = filterUIControllers(uiControllers);
        if (uiControllers != null) {
            int count = uiControllers.length;
            PageController controller = null;
            for (int i = 0; i < count; i++) {
                controller = uiControllers[i];
                int navibarDrawableId = controller.getNavigationbarId();
                if (controller != null) {
                    uiControllerList.add(controller);
                    viewScroller.addView(controller.getRootView(),
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                if (controller.getId() == defaultId) {
                    focusPageIndex = i;
                }
            }
        }
        // Order matters: the scroller opens at the focused page, the bar reads focusPageIndex and
        // registers listeners, and only then are the listeners notified.
        viewScroller.initWorkspace(focusPageIndex);
        initNaviBar();
        // defaultId is sent as the page id even when no controller matched it.
        notifyPageQueueFocusChange(defaultId, focusPageIndex);
    }

    /**
     * 过滤中需要无需显示的UIController
     */
    public PageController[] filterUIControllers(
            PageController[] uiControllersSrc) {
        ArrayList<PageController> listUIControllers = new ArrayList<PageController>();
        int isHgt = MiddlewareProxy.getFunctionManager().getIntValue(
                "is_support_hgt", 0);
        int isGgt = MiddlewareProxy.getFunctionManager().getIntValue(
                "hangqing_is_support_ggt", 0);
        int isDuoKong = MiddlewareProxy.getFunctionManager().getIntValue(
                "is_support_sanban", 0);
        int zixunhead = MiddlewareProxy.getFunctionManager().getIntValue(
                "zxqygz_is_for_new", 0);
        // Survivors keep their order. UIControllerFilter is checked first, then the feature flags,
        // each read with default 0.
        for (PageController item : uiControllersSrc) {
            if (ignoreUIControllers(item.getPageNode().getQueueId(), item.getPageNode().getId(), item)) {
                continue;
            }
            // 如果查到到港股是关闭的，过滤
            if (isHgt == 0
                    && (item.getPageNode().getQueueId() == 2815 && item
                    .getPageNode().getId() == 2323)) {
                continue;
            }
            if (isGgt == 0
                    && (item.getPageNode().getQueueId() == 2815 && item
                    .getPageNode().getId() == 2394)) {
                continue;
            }
            if (zixunhead == 10000 && item.getPageNode().getQueueId() == 2590
                    && item.getPageNode().getId() == 2993) {
                continue;
            }
            if (isDuoKong == 10000
                    && item.getPageNode().getQueueId() == 2815
                    && item.getPageNode().getId() == 2313) {
                continue;
            }
            //如果当前版本配置文件有港股资讯但又不支持港股，过滤掉港股资讯
            if (!MiddlewareProxy.isSupportGangGu()) {
                // Unlike filterTitles, this check drops page 2397 in any queue, not only in queue
                // 2815.
                if (item.getPageNode().getId() == 2397) {
                    continue;
                }
            }
            listUIControllers.add(item);
        }
        try {
            return listUIControllers.toArray(new PageController[listUIControllers.size()]);
        } catch (ArrayStoreException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onViewChange(int newIndex) {
        // The same index does nothing. The old page goes to background before the index moves; the
        // new one comes forward only when displayState.state is 3, so a page in a queue that is
        // not shown stays in background.
        if (focusPageIndex != newIndex) {
            PageController old = uiControllerList.get(focusPageIndex);
            old.onBackground();
            StatisticUtil.onPageChange();
            focusPageIndex = newIndex;
            PageController newContoller = uiControllerList.get(focusPageIndex);
            Logger.info("sendlog",
                    "PageQueue onViewChange old pageid=" + old.getId()
                            + ",new PageId=" + newContoller.getId());
            if (displayState.state == 3) {
                newContoller.onForeground();
            }
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        naviBar.onForeground();
        // 设置背景色
        int bgColor = ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.global_bg);
        if (viewScroller != null) {
            viewScroller.setBackgroundColor(bgColor);
        }
        PageController ctrl = uiControllerList.get(focusPageIndex);
        ctrl.onForeground();
        // Listeners are told again so the bar matches the page that is in focus.
        notifyPageQueueFocusChange(ctrl.getId(), focusPageIndex);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        naviBar.onBackground();
        PageController ctrl = uiControllerList.get(focusPageIndex);
        ctrl.onBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        naviBar.onRemove();
        for (PageController item : uiControllerList) {
            item.onRemove();
        }
        ThemeManager.removeThemeChangeListener(this);
    }

    /**
     * Follows nested PageNavi and PageQueue down to a Page; returns null for any other controller
     * type.
     */
    public Page getFocusPage() {
        PageController ctrl = uiControllerList.get(focusPageIndex);
        if (ctrl instanceof PageNavi) {
            return ((PageNavi) ctrl).getFocusPage();
        } else if (ctrl instanceof Page) {
            return (Page) ctrl;
        } else if (ctrl instanceof PageQueue) {
            return ((PageQueue) ctrl).getFocusPage();
        }
        return null;
    }

    @Override
    public void onActivity() {
        // Every controller gets onActivity, whether focused or not.
        for (PageController item : uiControllerList) {
            item.onActivity();
        }
    }

    @Override
    public void onViewLocked(boolean locked) {
    }

    @Override
    public void dispatchParam(EQParam param) {
        // The bar parses the param first. A plain param reaches every controller. A runtime param
        // reaches all controllers when marked FOR_ALL_PAGE; otherwise it reaches only the first
        // controller whose id equals mUsedPageId, and the loop stops there.
        naviBar.parseRuntimeParam(param);
        for (PageController ctrl : uiControllerList) {
            if (!(param instanceof EQRunTimeParam)) {
                ctrl.dispatchParam(param);
            } else {
                EQRunTimeParam runParam = (EQRunTimeParam) param;
                int mUsedPageId = runParam.mUsedPageId;
                if (mUsedPageId == EQRunTimeParam.FOR_ALL_PAGE) {
                    ctrl.dispatchParam(param);
                } else {
                    int id = ctrl.getId();
                    if (mUsedPageId == id) {
                        ctrl.dispatchParam(param);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void notifyThemeChanged() {
        int bgColorRes = ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.global_bg);
        // The instanceof test already excludes null; only a bar that is a View gets the colour.
        if (naviBar != null && naviBar instanceof View) {
            ((View) naviBar).setBackgroundColor(bgColorRes);
        }
        if (viewScroller != null) {
            viewScroller.setBackgroundColor(bgColorRes);
        }
    }

    @Override
    public void dispatchEvent(int eventId) {
    }

    public ArrayList<PageController> getUiControllerList() {
        return uiControllerList;
    }

    @Override
    public void onPageChangeByScroll(int newIndex) {
        // Out-of-range indexes are ignored. Otherwise an action log of type 2 is sent with the
        // page's CBAS id and numeric id, or empty strings if the slot holds null.
        if (newIndex >= 0 && newIndex < uiControllerList.size()) {
            PageController ctrl = uiControllerList.get(newIndex);
            String name = "";
            String id = "";
            if (ctrl != null) {
                name = ctrl.getCBASId();
                id = String.valueOf(ctrl.getId());
            }
            StatisticParam scrollStruct = new StatisticParam(id);
            StatisticUtil.sendActionLog(2, name, scrollStruct, false);
        }
    }

    public void broadcastScreenChange() {
        Page ctrl = getFocusPage();
        if (ctrl != null) {
            ctrl.broadcastScreenChange();
        }
    }

    private void changePageFocus(int index) {
        viewScroller.setCurrentView(index);
    }

    /**
     * stopId is treated as a page index, as findPageIndex produces. A param with value type 1 or
     * 21 and a value is first dispatched to all pages. The queue then switches to stopId and, if
     * the focused page is itself a queue, repeats inside it for the target frame id. Always
     * returns true.
     */
    public boolean gotoPage(int stopId, EQGotoFrameAction action) {
        if (action != null) {
            EQParam param = action.getParam();
            if (param != null && (param.getValueType() == 1
                    || param.getValueType() == 21) && param.getValue() != null) {
                dispatchParam(param);
            }
        }
        if (focusPageIndex != stopId) {
            changePageFocus(stopId);
        }
        if (action != null) {
            // Reads focusPageIndex after the switch request to pick the page to descend into.
            PageController ctrl = uiControllerList.get(focusPageIndex);
            if (ctrl instanceof PageQueue) {
                PageQueue queue = (PageQueue) ctrl;
                int page = queue.findPageIndex(action.getGotoFrameId());
                queue.gotoPage(page, action);
            }
        }
        return true;
    }

    public void backToPortrait(int lastScreenOrientation) {
        viewScroller.onScreenChange(lastScreenOrientation);
    }


    /**
     * Returns the index of the controller with this id, or of a nested PageQueue holding it at any
     * depth, so gotoPage can go one level at a time. Returns -1 when no page matches.
     */
    public int findPageIndex(int pageId) {
        int count = uiControllerList.size();
        PageController ctrl = null;
        for (int i = 0; i < count; i++) {
            ctrl = uiControllerList.get(i);
            if (ctrl != null && ctrl.getId() == pageId) {
                return i;
            }
            if (ctrl instanceof PageQueue) {
                PageQueue queue = (PageQueue) ctrl;
                //在子栈中查找页面
                if (queue.findPageIndex(pageId) != -1) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onNotifyTabbarShouldChange(int index) {
        // Indexes outside the list are ignored; listeners get the id of the page at the index
        // together with the index.
        if (index >= 0) {
            if (uiControllerList != null && index < uiControllerList.size()) {
                PageController ctrl = uiControllerList.get(index);
                if (ctrl != null) {
                    notifyPageQueueFocusChange(ctrl.getId(), index);
                }
            }
        }
    }

    public PageController getCurFocusUIController() {
        return uiControllerList.get(focusPageIndex);
    }

    public void setHeadvisibleListener(HeadVisibleListener mHeadListener) {
        visiblePageHeadListeners.add(mHeadListener);
    }

    public void setFocusPageChangeListener(FocusPageChangeListener focusPageChangeListener) {
        focusPageChangeListeners.add(focusPageChangeListener);
    }

    @Override
    public void onBarVisible(boolean visible) {
        for (HeadVisibleListener listener : visiblePageHeadListeners) {
            listener.onVisibleChange(visible);
        }
    }

    /**
     * Callers pass a page id first and a page index second; listeners also get this queue's own
     * id.
     */
    private void notifyPageQueueFocusChange(int newPageIndex, int deltaIndex) {
        for (FocusPageChangeListener listener : focusPageChangeListeners) {
            listener.pageQueueFocusPageChange(getId(), newPageIndex, deltaIndex);
        }
    }
}
