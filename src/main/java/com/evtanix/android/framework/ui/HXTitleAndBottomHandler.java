/*
 * Wraps another IHXViewHandler and adds title-bar and bottom-bar handling to pages that are built
 * from components. Most calls are passed straight to the wrapped handler. initViewHandler
 * registers this object as the page view's presenter, so bottom-bar taps come back through
 * onBottomBarIndexSelected. Stack changes from either the manager or the bottom bar go through
 * handleStackIndexChange, which stores the selected index and hides the keyboard whenever it
 * changes. initViewHandler must run before onStackChanged or handleTitleAndBottomBar, and
 * attachHxUiManager must run before bottom-bar taps can have any effect.
 */
package com.evtanix.android.framework.ui;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.framework.provider.ui.IHXUiContainer;
import com.evtanix.android.framework.provider.ui.IHXViewHandler;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.lib.uiframework.component.IComponent;
import com.evtanix.lib.uiframework.component.IComponentContainer;
import com.evtanix.app.node.EQMenuNode;
import com.evtanix.lib.uiframework.uicontroller.HXDialog;
import com.evtanix.lib.uiframework.uicontroller.HXPage;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.lib.utils.KeyboardUtils;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DoubleClickable;
import unnamed.EQNode;
import unnamed.HXPagePresenter;
import unnamed.HXPageView;
import unnamed.HXUIManager2;
import unnamed.ScrollToTopView;
import unnamed.TabBarItem;
import unnamed.TitleStruct;
import unnamed.UiControllerStack;

/**
 * 组合ui页面进行展示时的处理类，用于处理添加标题栏和底部bar的handle类
 */
public class HXTitleAndBottomHandler implements IHXViewHandler,HXPagePresenter{
    /**
     * Set by attachHxUiManager and null until then; onBottomBarIndexSelected returns early and
     * isNeedUpdateViewAfterAnimation returns false while it is null.
     */
    public HXUIManager2 mHxUiManager;

    // bottombar 当前选中的栈位置，改变时关闭键盘
    public int mSelectedStackIndex = 0;

    /**
     * The constructor rejects null, so every delegating method can call it without checking.
     */
    public final IHXViewHandler mHxUiHandler;

    /**
     * Set in initViewHandler; onStackChanged and handleTitleAndBottomBar use it without a null
     * check.
     */
    public HXPageView mHxPageView;
    //bottombar double click flag
    public long mFirstTime = 0;
    /**
     * Compared with differences of System.currentTimeMillis(), so the unit is milliseconds.
     */
    public static final long MIN_DOUBLE_CLICK_TIME = 200;

    @Override
    public void attachHxUiManager(@NonNull HXUIManager2 hxUiManager) {
        mHxUiManager = hxUiManager;
        // The wrapped handler gets the same manager, so its own resetStackByIndex and
        // showDialogPage work too.
        mHxUiHandler.attachHxUiManager(hxUiManager);
    }

    public HXTitleAndBottomHandler(IHXViewHandler hxUiHandler) {
        if (hxUiHandler == null) {
            throw new IllegalArgumentException("error, hxUiHandler is null");
        }
        mHxUiHandler = hxUiHandler;
    }

    @Override
    public void close() {
        mHxUiHandler.close();
    }

    @Override
    public void resetStackByIndex(int resetIndex, int showIndex) {
        mHxUiHandler.resetStackByIndex(resetIndex,showIndex);
    }

    @Override
    public void onStackChanged(int oldIndex, int index, int totalCount) {
        //更新bottombar 的位置
        mHxPageView.onBottomBarSelected(oldIndex, index);
        // Runs before the wrapped handler sees the change, so the keyboard is already hidden when
        // it reacts.
        handleStackIndexChange(index);
        mHxUiHandler.onStackChanged(oldIndex,index,totalCount);
    }

    @Override
    public void initViewHandler(@NonNull HXPageView hxPageView, @NonNull IHXUiContainer hxUiContainer) {
        mHxPageView = hxPageView;
        mHxPageView.setHxPagePresenter(this);
        // Starts with tab 0 selected, which matches the initial mSelectedStackIndex of 0.
        mHxPageView.initBottomBar(getBottomBarItemList(), 0);
        // The wrapped handler keeps the same page view, which getHxPageView later returns.
        mHxUiHandler.initViewHandler(hxPageView,hxUiContainer);
    }

    @Override
    public HXPageView getHxPageView() {
        // Returns the wrapped handler's reference, which initViewHandler set to the same object
        // this class holds.
        return mHxUiHandler.getHxPageView();
    }

    @Override
    public void showUIController(HXUIController newController, HXUIController oldController) {
        mHxUiHandler.showUIController(newController,oldController);
    }

    @Override
    public void handleTitleAndBottomBar(HXPage pPage) {
        if (pPage == null || pPage.getNode() == null) {
            return;
        }

        EQNode node = pPage.getNode();
        IComponentContainer container = pPage.getComponentContainer();
        // Trimmed node text is the last fallback title, and an empty string when the node has no
        // text.
        String nodeText = (node != null && node.getText() != null) ? node.getText().trim() : "";

        String title = null;
        // Title priority: a resource title found by node id, then the node text, then a
        // TitleStruct title, which overrides both. For example, a node with no resource title,
        // node text "A" and a struct title " B " shows "B".
        if(HXUIManager2.getNodeManager() != null && node != null){
            title = getQSPageTitle(node.getId());
        }
        if(TextUtils.isEmpty(title)){
            title = nodeText;
        }
        if (container instanceof ComponentContainer) {
            ComponentContainer componentContainer = (ComponentContainer)container;
            TitleStruct titleStruct = componentContainer.getTitleStruct();
            if(titleStruct != null && titleStruct.getTitle() != null){
                title = titleStruct.getTitle().trim();
            }
            mHxPageView.setTitleBarStruct(titleStruct,title);
            // Bottom-bar visibility changes only for ComponentContainer pages; for any other
            // container it stays as it was.
            mHxPageView.showOrHideBottomBar(componentContainer.getBottomVisiable());
        } else {
            mHxPageView.setTitleBarStruct(null,title);
        }
    }

    /**
     * 判断动画结束后是否需要更新页面
     * @param uiControllerId 页面 id
     * @return 当前页面 id 与之相同时返回 true
     */
    @Override
    public boolean isNeedUpdateViewAfterAnimation(int uiControllerId) {
        HXUIController hxUIController = null;
        if (mHxUiManager != null) {
            hxUIController = mHxUiManager.getCurrentController();
        }
        if (hxUIController != null &&hxUIController.getId() == uiControllerId) {
           return true;
        }
        return false;
    }

    /**
     * bottom bar 切换回调
     * @param fromIndex 原位置
     * @param toIndex 新位置
     */
    @Override
    public void onBottomBarIndexSelected(int fromIndex, int toIndex) {
        if (null == mHxUiManager) {
            return;
        }

        // Switching into the stack whose id is 6810 resets that stack first, so it opens at index
        // 0 rather than where it was left.
        if (fromIndex != toIndex && toIndex == mHxUiManager.findStackIndexById(6810)) {
            resetStackByIndex(toIndex, 0);
        }

        if (fromIndex != toIndex) {
            // The index is recorded and the keyboard hidden before navigation starts.
            handleStackIndexChange(toIndex);
            mHxUiManager.navigateToIndex(toIndex);
        } else {
            // The same tab was tapped again, so the action applies to the current stack and not to
            // navigation.
            UiControllerStack uiControllerStack = mHxUiManager.getCurrentStackEntry();
            if (null == uiControllerStack) {
                return;
            }
            List<HXUIController> hxUiControllerList = uiControllerStack.getControllers();
            if (hxUiControllerList.size() <= 0) {
                return;
            }
            // Only the bottom (first) controller of the stack is checked for scroll-to-top or
            // double-click handling.
            HXUIController hxUIController = hxUiControllerList.get(0);
            //重复点击bottombar 页面滑到顶部
            if (hxUIController.getView() instanceof ScrollToTopView) {
                ScrollToTopView scrollToTopView = (ScrollToTopView) hxUIController.getView();
                scrollToTopView.scrollToTop();
                return;
            }
            //双击bottombar 通知组件
            for (IComponent iComponent : hxUIController.getComponents()) {
                // Only tab index 2 sends double clicks, and only the first DoubleClickable that
                // sees a double click is notified. A single tap updates the click time and falls
                // through to the reset below.
                if (iComponent instanceof DoubleClickable && toIndex == 2) {
                    if (isDoubleClick()) {
                        DoubleClickable doubleClickable = (DoubleClickable) iComponent;
                        doubleClickable.onDoubleClick();
                        return;
                    }
                }
            }
            // A repeated tap on a stack deeper than one controller goes back to its first page.
            if (hxUiControllerList.size() > 1) {
                resetStackByIndex(toIndex, 0);
            }
        }
    }

    @Override
    public boolean onKeyBack() {
        return mHxUiHandler.onKeyBack();
    }

    /**
     * HXPageView 需要初始化bottombar 数据
     * @return bottombar 数据
     */
    private List<TabBarItem> getBottomBarItemList() {
        List<TabBarItem> list = null;
        // No null check: the node manager and menu 3999 must already be loaded. Items keep the
        // menu's order, and each is built from the node's text, its "pic" extra value and its id.
        EQMenuNode menuNode = HXUIManager2.getNodeManager().getMenuNode(3999);
        int nodeCount = menuNode.getMenuItemCount();
        list = new ArrayList<TabBarItem>(nodeCount);
        EQNode node = null;
        for (int i = 0; i < nodeCount; i++) {
            node = menuNode.getMenuItemNode(i);
            TabBarItem item = new TabBarItem(node.getText(), node.getExtraValue("pic"), node.getId());
            list.add(item);
        }
        return list;
    }

    /**
     * 从资源中查找页面对应的 title
     * @param nodeId 页面 id
     * @return 找不到时返回空串
     */
    @Deprecated
    private String getQSPageTitle(int nodeId) {
        Activity activity = mHxUiManager.getHolderActivityValue();
        if (activity == null) {
            return "";
        }
        // The two resource arrays are parallel: entry i of the ids pairs with entry i of the
        // titles, and the first matching id wins.
        int[] qspageNodeIds = activity.getResources().getIntArray(R.array.eqnode_qs_page_id);
        String[] qspageTitles = activity.getResources().getStringArray(R.array.eqnode_qs_page_title);
        for (int i = 0; i < qspageNodeIds.length; i++) {
            if (nodeId == qspageNodeIds[i]) {
                return qspageTitles[i];
            }
        }
        return "";
    }

    /**
     * 记录 bottombar 当前位置，如果位置改变，关闭键盘
     * @param index 新位置
     */
    private void handleStackIndexChange(int index) {
        // Calls with the index already stored do nothing, so the keyboard is hidden only on a real
        // change.
        if (mSelectedStackIndex != index) {
            if (mHxUiManager.getHolderActivityValue() != null) {
                KeyboardUtils.hideSoftInput(mHxUiManager.getHolderActivityValue());
            }
            mSelectedStackIndex = index;
        }
    }

    /**
     * 判断是否是双击
     * @return 两次点击间隔小于 MIN_DOUBLE_CLICK_TIME 时返回 true
     */
    private boolean isDoubleClick() {
        // A value of 0 means no tap is pending. For example, a tap at 1000 stores 1000 and returns
        // false. A tap at 1150 gives 150 < 200, clears the value and returns true. A tap at 1300
        // instead gives 300, stores 1300 as the new first tap and returns false.
        if (mFirstTime == 0) {
            mFirstTime = System.currentTimeMillis();
            return false;
        } else {
            long now = System.currentTimeMillis();
            if (now - mFirstTime < MIN_DOUBLE_CLICK_TIME) {
                mFirstTime = 0;
                return true;
            } else {
                mFirstTime = System.currentTimeMillis();
                return false;
            }
        }
    }

    @Override
    public void showDialogPage(HXDialog mHxDialog) {
        mHxUiHandler.showDialogPage(mHxDialog);
    }

    @Nullable
    public HXUIManager2 getHxUiManager() {
        // Null until attachHxUiManager has been called.
        return mHxUiManager;
    }
}
