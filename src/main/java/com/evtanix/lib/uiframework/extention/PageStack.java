package com.evtanix.lib.uiframework.extention;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.evtanix.app.node.EQMenuNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import java.util.ArrayList;
import java.util.List;

import unnamed.HXUIManager2;
import unnamed.HxIntent;
import unnamed.Logger2;
import unnamed.RuntimeParam;
import unnamed.UIControllerFactory;

/**
 * 利用该类，HXUIController可以保存子UIController栈，可以用作大多数的页面框架；子UIController的生命周期由父
 * UIController驱动；
 */
public class PageStack implements LifecycleObserver {
    public final static String TAG = "PageStack";
    /**
     * 切换子UIController是该方法提供一个View，用户可以根据需要选择是切换View还是在一个容器中添加View；
     */
    public interface SubViewDisplayer{
        void displaySubView(View subView);
    }

    /**
     * 父UIController
     */
    public HXUIController mHost;
    /**
     * 当前子UIController的索引
     */
    public int mCurrentIndex;
    /**
     * 子UIController列表
     */
    public List<EQPageNode> mPageNodeList;
    /**
     * 标记是否需要惰性加载
     */
    public boolean mLazyLoad;
    /** 将子UIController的ID保存成数组，方便查找；
     * <p> KEY表示UIControllerId </p>
     */
    public SparseIntArray mIndexToIdMap;
    /**
     * 显示View的接口
     */
    public SubViewDisplayer mDisplayer;
    /**
     * 显示子UIController View的容器
     */
    public ViewGroup mDisplayView;
    /**
     * 用于创建子UIController的HxIntent对象
     */
    public HxIntent mIntent;
    /**
     * <p> KEY是EQPageNode的索引，即mPageNodeList的索引，VALUE是对应的UIController对象；
     */
    public SparseArray<HXUIController> mUIControllerList = new SparseArray<>();

    /**
     * @see PageStackBuilder
     */
    public PageStack(PageStackBuilder builder){
        if (builder.host == null )
            throw new IllegalArgumentException("mHost cannot be null!");
        // At least one page source must be given: a menu id other than -1, a non-empty node list
        // or a non-empty id array.
        if (builder.menuId == -1 &&
                (builder.subNodeList == null || builder.subNodeList.size() == 0) &&
                (builder.subPageIds == null || builder.subPageIds.length == 0)){
            throw new IllegalArgumentException("mPageNodeList,mMenuId or mPageIds values cannot be invalid at the same time!");
        }
        // One display target is required; displaySubView prefers the displayer when both are set.
        if (builder.displayer == null && builder.displayView == null)
            throw new IllegalArgumentException("mDisplayer and mDisplayView values cannot be null at the same time!");
        mDisplayer = builder.displayer;
        mDisplayView = builder.displayView;
        mHost = builder.host;
        if (builder.intentSet){
            mIntent = builder.intent;
        }else {
            mIntent = mHost.getIntent();
        }
        // Page source priority is menu id, then id array, then node list. The builder setters
        // already reject setting more than one.
        if (builder.menuId != -1){
            mPageNodeList = loadPageNodesFromMenu(builder.menuId);
        }else if (builder.subPageIds != null){
            mPageNodeList = loadPageNodesFromIds(builder.subPageIds);
        }else if (builder.subNodeList != null){
            mPageNodeList = builder.subNodeList;
        }
        mDisplayer = builder.displayer;
        // The start index is not range-checked here. An out-of-range value throws only when the
        // current child is first fetched.
        mCurrentIndex = builder.currentIndex;
        mLazyLoad = builder.lazyLoad;
        // init reads mPageNodeList and mLazyLoad, so it must run after both are assigned.
        init();
        // Observed only after init: a host already resumed replays its events at once, and they
        // must reach the children that init created.
        if (builder.bindLifecycle){
            mHost.getLifecycle().addObserver(this);
        }
    }


    /**
     * With no intent, each child gets its own new HxIntent. Otherwise every child is created with
     * the same instance.
     */
    private HXUIController createUIController(int index){
        HxIntent intent;
        if (mIntent == null)
            intent = new HxIntent();
        else
            intent = mIntent;
        HXUIController uiController = UIControllerFactory.createUIController(mHost.getUIManager(), mPageNodeList.get(index).getId(),intent);
        return uiController;
    }

    private void init(){
        // The key is the page id and the value is the list index. For duplicate ids, the later
        // index wins.
        mIndexToIdMap = new SparseIntArray(mPageNodeList.size());
        for (int i = 0; i < mPageNodeList.size(); i++){
            mIndexToIdMap.put(mPageNodeList.get(i).getId(), i);
        }
        // Eager mode creates every child now. Lazy mode creates each one on first lookup through
        // getSubUIControllerByIndex.
        if (!mLazyLoad){
            for (int i = 0; i < mPageNodeList.size(); i++){
                mUIControllerList.put(i,createUIController(i));
            }
        }
    }

    /**
     * Without a displayer, the container is cleared so it holds only one child view. The -1, -1
     * arguments are MATCH_PARENT for width and height.
     */
    private void displaySubView(View subView){
        if (mDisplayer != null){
            mDisplayer.displaySubView(subView);
        }else if (mDisplayView != null){
            mDisplayView.removeAllViews();
            mDisplayView.addView(subView,-1,-1);
        }
    }

    private boolean checkSubControllerIndex(int index){
        return index >= 0 && index < mPageNodeList.size();
    }

    /**
     * Any unknown id aborts construction. Array order becomes index order.
     */
    private List<EQPageNode> loadPageNodesFromIds(@NonNull int[] subPageIds){
        List<EQPageNode> childList = new ArrayList<>();
        for (int i = 0; i < subPageIds.length; i++){
            int id = subPageIds[i];
            EQPageNode pageNode = HXUIManager2.getNodeManager().getPageNode(id);
            if (pageNode == null){
                throw new RuntimeException("Cannot find the page node:" + id);
            }
            childList.add(pageNode);
        }
        return childList;
    }

    /**
     * 利用Menu ID，在NodeManager中查找子UIController列表；
     */
    private List<EQPageNode> loadPageNodesFromMenu(int menuId){
        EQMenuNode menuNode = HXUIManager2.getNodeManager().getMenuNode(menuId);
        if (menuNode == null){
            throw new IllegalArgumentException("Cannot find the EQMenuNode:" + menuId);
        }
        if (menuNode.getMenuItemCount() == 0){
            throw new IllegalArgumentException("The EQMenuNode:" + menuId + " size is 0!");
        }
        List<EQPageNode> childList = new ArrayList<>(menuNode.getMenuItemCount());
        for (int i = 0; i < menuNode.getMenuItemCount(); i++){
            int id = menuNode.getMenuItemNode(i).getId();
            EQPageNode pageNode = HXUIManager2.getNodeManager().getPageNode(id);
            if (pageNode == null){
                throw new RuntimeException("Cannot find the page node:" + id);
            }
            childList.add(pageNode);
        }
        return childList;
    }

    /**
     * Ids not in this stack are logged and skipped. A null array does nothing.
     */
    public void dispatchParamToChildByIds(RuntimeParam param,int... ids){
        if (ids == null) return;
        for (int id : ids){
            HXUIController uiController = getSubUIControllerById(id);
            if (uiController != null)
                uiController.dispatchParam(param);
            else
                Log.e(TAG,"Cannot find the child by index:" + id);
        }
    }

    /**
     * Unlike the by-id variant, an out-of-range index throws from getSubUIControllerByIndex rather
     * than being logged.
     */
    public void dispatchParamToChildByIndexes(RuntimeParam param,int... indexes){
        if (indexes == null) return;
        for (int index : indexes){
            HXUIController uiController = getSubUIControllerByIndex(index);
            if (uiController != null)
                uiController.dispatchParam(param);
            else
                Log.e(TAG,"Cannot find the child by index:" + index);
        }
    }

    /**
     * 获取当前子UIController
     */
    public HXUIController getCurrentSubUIController(){
        // In lazy mode this may create the child. Throws if mCurrentIndex is out of range.
        return getSubUIControllerByIndex(mCurrentIndex);
    }

    /**
     * 通过PageNodeId，获取子UIController
     */
    public HXUIController getSubUIControllerById(int pageId){
        // An unknown id returns null instead of throwing.
        int index = mIndexToIdMap.get(pageId,-1);
        if (index != -1){
            return getSubUIControllerByIndex(index);
        }else {
            Logger2.e(TAG, "getSubUIControllerById(): can not find the uicontroller:" + pageId);
            return null;
        }
    }

    /**
     * 通过ppt中的位置（0，1，2,3...），获取子UIController
     */
    public HXUIController getSubUIControllerByIndex(int index){
        // Children are created on first access and cached, so later calls return the same
        // instance.
        if (!checkSubControllerIndex(index))
            throw new IllegalArgumentException("index is out of mPageNodeList's size:" + mPageNodeList.size());
        HXUIController uiController = mUIControllerList.get(index);
        if (uiController == null){
            uiController = createUIController(index);
            mUIControllerList.put(index, uiController);
        }
        return uiController;
    }

    /**
     * 通过PageNodeId打开子UIController
     * @param pageId pageNodeId
     */
    public void navigateById(int pageId){
        navigateById(pageId, null);
    }

    /**
     * 通过ppt中的位置（0，1，2,3...）打开子UIController
     */
    public void navigateByIndex(int newIndex){
        navigateByIndex(newIndex, null);
    }

    public void navigateById(int pageId, RuntimeParam param){
        int index = mIndexToIdMap.get(pageId,-1);
        if (index != -1){
            navigateByIndex(index, param);
        }else {
            Logger2.e(TAG, "showUIControllerById(): can not find the uicontroller:" + pageId);
        }
    }

    public void navigateByIndex(int index, RuntimeParam param){
        // The parameter reaches the child before any switch, so the child already has it when
        // onForeground runs. In lazy mode this also creates the child, and it throws for an
        // out-of-range index.
        if (param != null)
            dispatchParamToChildByIndexes(param,index);
        // In host state 1 or 3, only the index is recorded, and the view switch waits for
        // onForeground. These paths skip the range check. In state 2, the switch happens now. The
        // same index in state 2 does nothing beyond dispatching the parameter.
        if (mHost.getState() == 1){
            mCurrentIndex = index;
        }else if (mHost.getState() == 2 && index != mCurrentIndex){
            if (!checkSubControllerIndex(index))
                throw new IllegalArgumentException("index is out of mPageNodeList's size:" + mPageNodeList.size());
            // The order is: background the old child, attach the new view, update the index, then
            // foreground the new child. During onForeground, getCurrentSubUIController therefore
            // already returns the new child.
            HXUIController last = getCurrentSubUIController();
            // The old child is backgrounded only if its own state is 2.
            if (last != null && last.getState() == 2){
                last.onBackground();
            }
            HXUIController current = getSubUIControllerByIndex(index);
            displaySubView(current.getView());
            mCurrentIndex = index;
            current.onForeground();
        }
        if (mHost.getState() == 3){
            mCurrentIndex = index;
        }

    }

    /**
     * Only children already created receive onActivity. Lazy children not yet created are skipped.
     */
    public void onActivity(){
        if (mUIControllerList != null){
            for (int i = 0; i < mUIControllerList.size(); i++){
                HXUIController child = mUIControllerList.valueAt(i);
                child.onActivity();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onForeground(){
        HXUIController current = getCurrentSubUIController();
        if (current != null){
            // A child in state 1 gets its view attached before onForeground. A child in state 3 is
            // only foregrounded. Children in other states are left alone.
            if (current.getState() == 1){
                displaySubView(current.getView());
                current.onForeground();
            }else if (current.getState() == 3){
                current.onForeground();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground(){
        // Only the current child is backgrounded. Other created children are not notified.
        HXUIController current = getCurrentSubUIController();
        if (current != null){
            current.onBackground();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onRemove(){
        // Only created children whose state is 3 receive onRemove.
        for (int i = 0; i < mUIControllerList.size(); i++){
            HXUIController uiController = mUIControllerList.valueAt(i);
            if (uiController != null && uiController.getState() == 3){
                uiController.onRemove();
            }
        }
    }

    public static class PageStackBuilder{
        public HXUIController host;
        public int menuId;
        public int[] subPageIds;
        public List<EQPageNode> subNodeList;
        public SubViewDisplayer displayer;
        public ViewGroup displayView;
        public boolean intentSet;
        public HxIntent intent;
        public int currentIndex;
        public boolean lazyLoad;
        public boolean bindLifecycle;

        /**
         * The defaults are no menu (-1), index 0, bound to the host lifecycle, and lazy loading.
         */
        public PageStackBuilder(){
            menuId = -1;
            currentIndex = 0;
            bindLifecycle = true;
            lazyLoad = true;
        }

        public PageStackBuilder setHost(@NonNull HXUIController host){
            this.host = host;
            return this;
        }

        /**
         * -1 is reserved to mean "not set". The three page sources are mutually exclusive, so the
         * second setter called throws.
         */
        public PageStackBuilder setMenuId(int menuId){
            if (menuId == -1)
                throw new IllegalArgumentException("menuId is invalid!");
            if (subNodeList != null || subPageIds != null)
                throw new IllegalStateException("Can only assign to one of subNodeList,mMenuId or mPageIds");
            this.menuId = menuId;
            return this;
        }

        public PageStackBuilder setIntent(HxIntent intent){
            this.intent = intent;
            intentSet = true;
            return this;
        }

        public PageStackBuilder setSubNodeList(List<EQPageNode> subNodeList){
            if (subNodeList == null || subNodeList.size() == 0)
                throw new IllegalArgumentException("subNodeList cannot be empty!");
            if (menuId != -1 || subPageIds != null)
                throw new IllegalStateException("Can only assign to one of subNodeList,mMenuId or mPageIds");
            this.subNodeList = subNodeList;
            return this;
        }

        public PageStackBuilder setLazyLoad(boolean lazyLoad){
            this.lazyLoad = lazyLoad;
            return this;
        }

        public PageStackBuilder setSubPageIds(int... subPageIds){
            if (subPageIds == null || subPageIds.length == 0)
                throw new IllegalArgumentException("subPageIds cannot be empty!");
            if (menuId != -1 || subNodeList != null)
                throw new IllegalStateException("Can only assign to one of subNodeList,mMenuId or mPageIds");
            this.subPageIds = subPageIds;
            return this;
        }

        public PageStackBuilder setDisplayer(SubViewDisplayer displayer){
            this.displayer = displayer;
            return this;
        }

        public PageStackBuilder setDisplayView(ViewGroup displayView){
            this.displayView = displayView;
            return this;
        }

        /**
         * Not validated here. See the constructor.
         */
        public PageStackBuilder setCurrentIndex(int index){
            currentIndex = index;
            return this;
        }

        /**
         * With false, the caller must drive onForeground, onBackground and onRemove itself.
         */
        public PageStackBuilder setBindLifecycle(boolean bind){
            bindLifecycle = bind;
            return this;
        }

        public PageStack build(){
            return new PageStack(this);
        }
    }
}
