/*
 * Manages a stack of page-controller levels that a navigation button bar switches between. Each
 * StackItem holds the controllers at one stack level plus a selected index; the last item in
 * mStackItemList is the top, and its selected controller's view is the one attached to rootView.
 * When the bar reports an id, changeDisplayController finds or creates the controller, and
 * adjustStack pops higher levels and then reuses an equal level or pushes a new one. Next, the
 * last dispatched param may be forwarded and the shown view replaced. Lifecycle calls go to the
 * top controller or to every stacked controller.
 */
package com.evtanix.android.ui;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.NaviBar;
import unnamed.NaviButtonBar;
import unnamed.OnSelectedChangeListener;
import unnamed.PageController;
import unnamed.ThemeChangeListener;

public class PageNavi extends PageController implements OnSelectedChangeListener, ThemeChangeListener {
    /**
     * Ordered bottom to top. adjustStack removes every item above a controller's level before
     * reusing or pushing, so levels rise toward the end of the list.
     */
    public ArrayList<StackItem> mStackItemList;
    public NaviButtonBar buttonBar;
    /**
     * Set by dispatchParam and handed to the next controller that changeDisplayController shows;
     * cleared after that use unless the bar marks params as for all pages.
     */
    public EQParam lastParam;

    public static class StackItem {
        public ArrayList<PageController> controllers;
        /**
         * Stays -1 until setSelectedIndex gets a valid index; while it is -1, getCurrentController
         * throws IndexOutOfBoundsException.
         */
        public int selectedIndex = -1;
        public int stackLevel;

        public StackItem(int level) {
            stackLevel = level;
            controllers = new ArrayList<PageController>(3);
        }

        public int getStackLevel() {
            return stackLevel;
        }

        public void addController(PageController item) {
            controllers.add(item);
        }

        public ArrayList<PageController> getControllers() {
            return controllers;
        }

        public int getControllerCount() {
            return controllers.size();
        }

        public PageController getCurrentController() {
            return controllers.get(selectedIndex);
        }

        /**
         * Linear scan that returns the position of the first controller with this id, or -1.
         */
        public int findIndexById(int id) {
            int size = controllers.size();
            for (int i = 0; i < size; i++) {
                PageController item = controllers.get(i);
                if (item.getId() == id) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * An out-of-range index is ignored and the previous selection is kept.
         */
        public void setSelectedIndex(int index) {
            if (index >= 0 && index < controllers.size()) {
                selectedIndex = index;
            }
        }

        /**
         * Bounds-checked read: returns null instead of throwing.
         */
        public PageController getController2(int index) {
            if (index >= 0 && index < controllers.size()) {
                return controllers.get(index);
            }
            return null;
        }

    }

    public PageNavi(EQPageNode pageNode, ViewGroup uiManager, int defaultId) {
        super(pageNode, uiManager);
        // init looks the bar up in rootView, so the superclass constructor must already have set
        // rootView.
        init(defaultId);
        ThemeManager.addThemeChangeListener(this);
    }

    private void init(int defaultId) {
        mStackItemList = new ArrayList<PageNavi.StackItem>(3);
        buttonBar = (NaviButtonBar) rootView.findViewById(R.id.navi_buttonbar);
        // The bar's initial selection comes from defaultId. The data id at that index builds the
        // first stack item before any user selection.
        buttonBar.initSelectedIndex(defaultId);
        buttonBar.setSelectedChangeListener(this);
        int index = buttonBar.getSelectedIndex();
        int id = buttonBar.getDataId(index);
        initController(id);
    }

    /**
     * Focuses the button for pid with isUserAction false, then restores the flag. If that focus
     * change reaches changeDisplayController, the stack is adjusted but onForeground and the view
     * swap are skipped.
     */
    public void resetFocusIndex(int pid) {
        if (pid != -1) {
            int index = buttonBar.getSelectedIndex(pid);
            if (index > -1) {
                buttonBar.setIsUserAction(false);
                buttonBar.setButtonFocus(index);
                buttonBar.setIsUserAction(true);
            }
        }
    }

    public void changeDisplayController(int id) {
        PageController ctrl = getController(id);
        if (ctrl == null) {
            // -1 is passed to the factory, as in initController. The created controller reports
            // its own level through getStackLevel, which adjustStack uses.
            int stackLevel = -1;
            ctrl = MiddlewareProxy.createController(id, stackLevel);
        }
        /*
         * 新建一个item，如果该level0的栈中有该item，如果没有，则把新的item压栈 并且push自己的controller到item,
         * 如果有，则找到该item，并且controller push到item里面去 并且该item的currentcontroller设置为被focus
         */
        int stackSize = mStackItemList.size();
        StackItem topStackItem = mStackItemList.get(stackSize - 1);
        // Nothing changes when the requested id is already the top item's selected controller.
        if (topStackItem.getCurrentController().getId() != id) {
            // Returns ctrl's position inside the item that is now on top, or -1 when no item took
            // it.
            int index = adjustStack(ctrl);
            if (index != -1) {
                stackSize = mStackItemList.size();
                mStackItemList.get(stackSize - 1).setSelectedIndex(index);
                if (lastParam != null) {
                    // Id 2680 never receives the param. When the resource flag is true, every
                    // other id gets it. When it is false, the five ids listed below are skipped as
                    // well.
                    if (ctrl.getId() != 2680) {
                        if (HexinApplication.getHxApplication().getResources().getBoolean(
                                R.bool.pagenavi_pt_deal_dispatch_param)) {// 是否把数据传递给下级页面
                            ctrl.dispatchParam(lastParam);
                        } else {
                            if (!(ctrl.getId() == 2682 || ctrl.getId() == 2604
                                    || ctrl.getId() == 3620 || ctrl.getId() == 3621
                                    || ctrl.getId() == 3684)) {
                                ctrl.dispatchParam(lastParam);
                            }
                        }
                    }
                    // Without the for-all flag, the stored param is used only once.
                    if (!buttonBar.isParamForAll()) {
                        lastParam = null;
                    }
                }
                // Only user-driven selections bring the controller forward and replace the shown
                // view.
                if (buttonBar.isUserAction()) {
                    ctrl.onForeground();//界面进入可见状态
                    showTopController(false);
                }
            }
        }
    }

    /**
     * 是否需要重新初始化navi堆栈中的controller，并且移除topInStack以上的堆栈中的item
     *
     * @return 焦点controller在item中的position
     */
    private int adjustStack(PageController ctrl) {
        // Example with top-down levels [2,1,0] and ctrl at level 1: the level-2 item is removed
        // and its controllers get onRemove. The level-1 item's current controller goes to
        // background, and ctrl is found there or appended, and its position is returned. With ctrl
        // at level 3, the level-2 item is backgrounded and a new item is pushed, so the result is
        // 0.
        int adjustedFocusCtrlIndex = -1;
        int stackLevel = ctrl.getStackLevel();
        boolean stackBottomLevel = false;
        int size = mStackItemList.size();
        int i = size - 1;
        for (; i >= 0; i--) {
            StackItem item = mStackItemList.get(i);
            int level = item.getStackLevel();
            if (level > stackLevel) {
                StackItem removedItem = mStackItemList.remove(i);
                removeNaviStackItem(removedItem);
                // The bottom item was removed as well, so the list is empty and a fresh bottom
                // item is pushed.
                if (i == 0) {
                    stackBottomLevel = true;
                    break;
                }
            } else if (level < stackLevel) {
                // Lower levels stay underneath, backgrounded, and ctrl gets a new item on top of
                // them.
                item.getCurrentController().onBackground();
                stackBottomLevel = true;
                break;
            } else if (level == stackLevel) {
                item.getCurrentController().onBackground();
                int index = item.findIndexById(ctrl.getId());
                if (index == -1) {
                    // Appended, so controllers already shown at this level stay available to
                    // getController for reuse.
                    item.addController(ctrl);
                    index = item.getControllerCount() - 1;
                }
                adjustedFocusCtrlIndex = index;
                break;
            }

        }
        if (stackBottomLevel) {// add new StackItem
            StackItem item = new StackItem(ctrl.getStackLevel());
            item.addController(ctrl);
            mStackItemList.add(item);
            // The new item's selectedIndex is still -1 here; changeDisplayController sets it from
            // this return value.
            adjustedFocusCtrlIndex = 0;
        }
        return adjustedFocusCtrlIndex;
    }

    /**
     * Calls onRemove on every controller of the item; the item is taken out of the list by the
     * caller, or not at all in onRemove.
     */
    private void removeNaviStackItem(StackItem stackItem) {
        ArrayList<PageController> controllers = stackItem.getControllers();
        for (PageController controller : controllers) {
            controller.onRemove();
        }
    }

    /**
     * Returns the selected controller of the last item, or null when the stack is empty or unset.
     */
    private PageController getTopUIController() {
        if (mStackItemList != null && mStackItemList.size() > 0) {
            StackItem towStackItem = mStackItemList.get(mStackItemList.size() - 1);
            PageController ctrl = towStackItem.getCurrentController();
            return ctrl;
        }
        return null;
    }

    /**
     * Searches from top to bottom, so the highest level holding the id wins.
     */
    public PageController getController(int id) {
        for (int i = mStackItemList.size() - 1; i >= 0; i--) {
            StackItem item = mStackItemList.get(i);
            int index = item.findIndexById(id);
            if (index != -1) {
                PageController ctrl = item.getController2(index);
                return ctrl;
            }
        }
        return null;
    }

    public void initController(int id) {
        PageController ctrl = MiddlewareProxy.createController(id, -1);
        if (ctrl != null) {
            StackItem item = new StackItem(ctrl.getStackLevel());
            item.addController(ctrl);
            item.setSelectedIndex(0);
            mStackItemList.add(item);
            // true only appends the view without removing a child, which suits the first display.
            showTopController(true);

        }
    }

    private void showTopController(boolean needAnima) {

        PageController topUIController = getTopUIController();
        View ctrlView = topUIController.getRootView();


        if (ctrlView != null) {
            if (rootView != null) {
                if (!needAnima) {
                    // With false, the last child of rootView is taken to be the previously shown
                    // controller view and is replaced.
                    int mViewIndex = rootView.getChildCount() - 1;
                    rootView.removeViewAt(mViewIndex);
                }

                rootView.addView(ctrlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

            }
        }
    }



    @Override
    public void dispatchParam(EQParam param) {
        lastParam = param;
        if (buttonBar instanceof NaviBar) {
            ((NaviBar) buttonBar).parseRuntimeParam(param);
        }
        PageController ctrl = getTopUIController();
        ctrl.dispatchParam(param);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        initTheme();
        // The top controller comes forward and its view replaces the last child of rootView.
        getTopUIController().onForeground();
        showTopController(false);
    }

    public void initTheme() {
        if (buttonBar != null) {
            buttonBar.initThemeAndView();
        }
    }

    @Override
    public void onBackground() {
        super.onBackground();
        if (buttonBar instanceof NaviBar) {
            ((NaviBar) buttonBar).onBackground();
        }
        // Only the top controller is backgrounded; adjustStack already backgrounded the lower
        // levels when they were covered.
        getTopUIController().onBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        if (buttonBar instanceof NaviBar) {
            ((NaviBar) buttonBar).onRemove();
        }
        ThemeManager.removeThemeChangeListener(this);
        buttonBar.setSelectedChangeListener(null);
        // Runs top to bottom; the items stay in the list afterwards.
        for (int i = mStackItemList.size() - 1; i >= 0; i--) {
            StackItem item = mStackItemList.get(i);
            removeNaviStackItem(item);
        }
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void onActivity() {
        super.onActivity();
        initTheme();
        // Every controller of every item gets onActivity, not just the selected one, as long as
        // the item has a current controller.
        for (StackItem item : mStackItemList) {
            PageController current = item.getCurrentController();
            if (current != null) {
                ArrayList<PageController> list = item.getControllers();
                for (PageController ctrl : list) {
                    ctrl.onActivity();
                }
            }
        }
    }

    @Override
    public void onSelectedChange(int index, int id) {
    }

    @Override
    public void onSelectedIdChange(int id) {
        changeDisplayController(id);
    }

    /**
     * Recurses through nested PageNavi and PageQueue down to a Page; returns null when the top
     * controller is none of these.
     */
    public Page getFocusPage() {
        PageController controller = getTopUIController();
        if (controller instanceof Page) {
            return (Page) controller;
        } else if (controller instanceof PageNavi) {
            return ((PageNavi) controller).getFocusPage();
        } else if (controller instanceof PageQueue) {
            return ((PageQueue) controller).getFocusPage();
        }

        return null;
    }

    @Override
    public void notifyThemeChanged() {
        initTheme();
    }

    @Override
    public void dispatchEvent(int eventId) {
    }
}
