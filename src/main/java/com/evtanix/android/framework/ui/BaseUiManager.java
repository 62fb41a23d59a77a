/*
 * Forms the base UI manager around an HXUIManager2 held in mHxUiManager. It forwards stack
 * lookups, navigation and activity lifecycle calls to it, and returns null, 0 or does nothing
 * while that field is unset or after onUiContainerDestroyed clears it. As a
 * UiControllerLifecycleListener it follows page controllers: beforeDispatchParam stores each
 * page's StockInfo, beforeOnForeground records the page node and updates the bars,
 * afterOnForeground reports the page id and stock to the PageJumpManager, and afterOnRemove drops
 * the stock. A main-thread Handler applies queued orientation changes and runs navigation posted
 * from other threads.
 */
package com.evtanix.android.framework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;

import androidx.collection.ArrayMap;

import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.android.framework.provider.ui.IHXViewHandler;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.lib.uiframework.uicontroller.HXPage;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import java.util.ArrayList;
import java.util.List;

import unnamed.HXParam;
import unnamed.HXUIManager2;
import unnamed.HxViewHandlerCore;
import unnamed.HxIntent;
import unnamed.StockInfo;
import unnamed.UiControllerLifecycleListener;
import unnamed.UiControllerStack;
import unnamed.PageJumpManager;
import unnamed.RuntimeParam;

/**
 * UiManager的基类，无UI层逻辑.
 */
public abstract class BaseUiManager implements IHXUiManager, UiControllerLifecycleListener, HxViewHandlerCore {
    /**
     * This is the only message the main-thread handler acts on, and it carries the requested
     * orientation under SCREEN_ORIENTATION.
     */
    public static final int MSG_WHAT_CHANGE_SCREEN_ORIENTATION = 1;
    /**
     * 请求码
     */
    public static final int REQUEST_CODE_LANDSCAPE = 0;

    /**
     * 屏幕方向Key值
     */
    public static final String SCREEN_ORIENTATION = "screenOrientation";

    /**
     * Activity对象
     */
    public final Activity mActivity;

    /**
     * HXUIManager2对象
     */
    public HXUIManager2 mHxUiManager;

    /**
     * HXParam对象
     */
    public HXParam mHxParam;

    /**
     * 处理标题栏、底部栏等视图的接口.
     */
    public IHXViewHandler mHxViewHandler;

    /**
     * 当前router
     */
    public EQPageNode mPageNode;

    /**
     * 上一个router
     */
    public EQPageNode mLastPageNode;

    /**
     * UiController生命周期监听器列表
     * <p>
     * {@link UiControllerLifecycleListener}
     */
    public List<UiControllerLifecycleListener> mUiControllerLifecycleListeners = new ArrayList<>(6);
    /**
     * 应用是否正在退出.
     */
    public boolean mIsAppExiting = false;
    /**
     * 功能的Config信息，以功能id为key.
     */
    public final ArrayMap<String, Boolean> mConfigArray = new ArrayMap<>();

    /**
     * 页面id对应的股票信息
     */
    public SparseArray<StockInfo> mStockInfoArray = new SparseArray<>();

    /**
     * UIManager类型
     */
    public final int mType;

    /**
     * 主线程Handler，处理横竖屏切换消息
     */
    public final Handler mHandler;

    /**
     * Receives notifyPageJump from afterOnForeground; when it is null, page jumps are simply not
     * reported.
     */
    public final PageJumpManager mPageJumpManager;

    /**
     * A null activity throws IllegalArgumentException, and listeners must not be null either,
     * since addAll on a null list throws NullPointerException.
     */
    public BaseUiManager(Activity activity, List<UiControllerLifecycleListener> listeners, PageJumpManager pageJumpManager, int type) {
        if (activity == null) {
            throw new IllegalArgumentException("init IHXUiManager error, activity is null");
        }
        mActivity = activity;
        mType = type;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WHAT_CHANGE_SCREEN_ORIENTATION) {
                    Bundle data = msg.getData();
                    // A message without the key falls back to orientation 0, and the value is
                    // passed unchanged to setRequestedOrientation.
                    int screenOrientation = data.getInt(SCREEN_ORIENTATION, 0);
                    mActivity.setRequestedOrientation(screenOrientation);
                }
            }
        };
        // This manager is placed first in the listener list, ahead of every supplied listener.
        mUiControllerLifecycleListeners.add(this);
        mUiControllerLifecycleListeners.addAll(listeners);

        mPageJumpManager = pageJumpManager;
    }

    /**
     * 添加UiController生命周期消息, 公开HXManager的有关list中的UIControllerLifecycleListener的访问接口
     */
    @Override
    public void addUIControllerLifecycleListener(UiControllerLifecycleListener listener) {
        // Listeners added before mHxUiManager is set are dropped without notice.
        if (mHxUiManager != null) {
            mHxUiManager.addListener(listener);
        }
    }

    @Override
    public void afterOnForeground(HXUIController parentController) {
        if (!(parentController instanceof HXPage)) {
            return;
        }
        // Relies on beforeOnForeground having stored this page's node; if mPageNode is still null,
        // getId throws NullPointerException. The stock sent is whatever beforeDispatchParam stored
        // under this id, or null.
        int id = mPageNode.getId();
        mLastPageNode = mPageNode;
        if (mPageJumpManager != null) {
            mPageJumpManager.notifyPageJump(id, mStockInfoArray.get(id));
        }
    }

    /**
     * 页面从栈中移除后，清除其股票信息
     */
    @Override
    public void afterOnRemove(HXUIController controller) {
        if (!(controller instanceof HXPage)) {
            return;
        }
        // Keeps mStockInfoArray free of entries for pages that have left the stack; removing an
        // absent id changes nothing.
        mStockInfoArray.remove(controller.getId());
    }

    @Override
    public void beforeDispatchParam(HXUIController parentController,
                                    RuntimeParam param) {
        if (!(parentController instanceof HXPage)) {
            return;
        }

        int valueType = param.getValueType();
        // Only value types 1 and 21 are stored, cast to StockInfo, so such a param carrying
        // another type throws ClassCastException. A later param for the same page id replaces the
        // earlier entry.
        if (valueType == 1
                || valueType == 21) {
            mStockInfoArray.put(parentController.getId(), (StockInfo) param.getValue());
        }
    }

    @Override
    public void afterDispatchParam(HXUIController controller, RuntimeParam param) {

    }

    @Override
    public void afterOnCreate(HXUIController controller) {

    }

    @Override
    public void beforeOnForeground(HXUIController parentController) {
        if (!(parentController instanceof HXPage)) {
            return;
        }
        // Runs before afterOnForeground, so the node saved here is the one afterOnForeground
        // copies into mLastPageNode and reports.
        mPageNode = parentController.getNode();
        if (mHxViewHandler != null) {
            mHxViewHandler.handleTitleAndBottomBar((HXPage) parentController);
        }
    }

    @Override
    public void afterOnBackground(HXUIController controllerFrom) {

    }

    @Override
    public void beforeOnRemove(HXUIController controller) {

    }

    @Override
    public void afterOnActivity(HXUIController controller) {

    }

    @Override
    public void beforeOnBackground(HXUIController controller) {

    }

    @Override
    public void beforeOnCreate(HXUIController controller) {

    }

    @Override
    public void beforeOnActivity(HXUIController controller) {

    }

    /**
     * 关闭视图处理器.
     */
    @Override
    public void close() {
        if (mHxViewHandler != null) {
            mHxViewHandler.close();
        }
    }

    /**
     * 通过栈顶的Controller的id 查找ParentController
     */
    @Override
    public HXUIController findTopControllerById(int id) {
        if (mHxUiManager != null) {
            return mHxUiManager.findControllerInStack(id);
        }
        return null;
    }

    @Override
    public HXUIController findTopControllerByIndex(int index) {
        if (mHxUiManager != null) {
            return mHxUiManager.findController(index);
        }
        return null;
    }

    @Override
    public HXUIController findUIController(int groupIndex, int id) {
        if (mHxUiManager != null) {
            return mHxUiManager.findUIController2(groupIndex, id);
        }
        return null;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 获取某个功能的配置信息.
     */
    @Override
    public boolean getConfigValue(String functionId) {
        Boolean config = mConfigArray.get(functionId);
        // Unknown function ids read as false.
        return config != null ? config : false;
    }

    /**
     * 当前获得焦点的RouterUIController
     */
    @Override
    public HXPage getCurFocusPage() {
        if (mHxUiManager != null) {
            return mHxUiManager.getCurrentPage();
        }
        return null;
    }

    /**
     * 获取当前获得焦点的Controller
     *
     * @return HXUIController
     */
    @Override
    public HXUIController getCurFocusUIController() {
        if (mHxUiManager != null) {
            return mHxUiManager.getCurrentController();
        }
        return null;
    }

    @Override
    public int getCurStackIndex() {
        if (mHxUiManager != null) {
            // Returns 0 without a manager, which a caller cannot tell apart from a real index 0.
            return mHxUiManager.getCurrentIndex();
        }
        return 0;
    }

    @Override
    public int getCurStackUiControllerCount() {
        if (mHxUiManager == null || mHxUiManager.getCurrentStackEntry() == null) {
            return 0;
        }
        UiControllerStack uiStack = mHxUiManager.getCurrentStackEntry();
        if (uiStack == null) {
            return 0;
        }
        return uiStack.getControllerCount();
    }

    @Override
    public HXParam getHxParam() {
        return mHxParam;
    }

    @Override
    public IHXViewHandler getHxViewHandler() {
        return mHxViewHandler;
    }

    @Override
    public EQPageNode getLastPageNode() {
        return mLastPageNode;
    }

    /**
     * 通过id空间获取在HXUIManager2中的index
     */
    @Override
    public int getStackIndexFromId(int id) {
        if (mHxUiManager != null) {
            return mHxUiManager.findStackIndexById(id);
        }
        return 0;
    }

    @Override
    public StockInfo getStockInfo() {
        // Returns null when no page has focus or when nothing was stored for the focused page's
        // id.
        return getCurFocusPage() != null ? mStockInfoArray.get(getCurFocusPage().getId()) : null;
    }

    /**
     * UIManager的类型
     */
    @Override
    public int getType() {
        return mType;
    }

    @Override
    public List<UiControllerStack> getUiControllerStacks() {
        if (mHxUiManager != null) {
            return mHxUiManager.getStackList();
        }
        return null;
    }

    /**
     * 页面跳转.
     */
    @Override
    public void navigate(HxIntent hxIntent) {
        // Null intents and a missing manager are ignored before the subclass hook runs.
        if (hxIntent == null || mHxUiManager == null) {
            return;
        }
        // The subclass hook runs on the calling thread before the intent is handed on, so on both
        // paths it sees the intent ahead of HXUIManager2.
        handleHxIntent(hxIntent);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mHxUiManager.handleIntent(hxIntent);
        } else {
            // Off the main thread the intent is posted to mHandler. The null check is repeated
            // inside because onUiContainerDestroyed may clear mHxUiManager before the runnable
            // runs.
            mHandler.post(() -> {
                if (mHxUiManager != null) {
                    mHxUiManager.handleIntent(hxIntent);
                }
            });
        }
    }

    public abstract void handleHxIntent(HxIntent hxIntent);

    @Override
    public void navigateBack() {
        if (mHxUiManager == null) {
            return;
        }
        // On both paths, handleOnBack and onBackPressed run on the main thread, in that order.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            handleOnBack();
            mHxUiManager.onBackPressed();
        } else {
            mHandler.post(() -> {
                handleOnBack();
                if (mHxUiManager != null) {
                    mHxUiManager.onBackPressed();
                }
            });
        }
    }

    /**
     * 处理返回操作.
     */
    public abstract void handleOnBack();

    /**
     * 返回到指定的栈.
     */
    @Override
    public void navigateStack(int stackIndex) {
        if (mHxUiManager == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mHxUiManager.navigateToIndex(stackIndex);
        } else {
            mHandler.post(() -> {
                if (mHxUiManager != null) {
                    mHxUiManager.navigateToIndex(stackIndex);
                }
            });
        }
    }

    @Override
    public void onKeyDown(int keyCode) {
        // Only the back key is handled, and the view handler gets first refusal: when onKeyBack
        // returns true the key counts as consumed and nothing else runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mHxUiManager != null && (mHxViewHandler == null || !mHxViewHandler.onKeyBack())) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                handleOnBack();
                mHxUiManager.onKeyDown(keyCode, null);
            } else {
                // Here handleOnBack runs at once on the calling thread, and only the HXUIManager2
                // call is posted to the main thread.
                handleOnBack();
                mHandler.post(() -> {
                    if (mHxUiManager != null) {
                        mHxUiManager.onKeyDown(keyCode, null);
                    }
                });
            }
        }
    }

    /**
     * 是否在当前栈中，此处不支持，始终返回false
     */
    @Override
    public boolean isFrameInCurrentStack(int id) {
        return false;
    }

    @Override
    public void onStackChanged(int previousIndex, int currentIndex, int flag) {
        if (mHxViewHandler != null) {
            mHxViewHandler.onStackChanged(previousIndex, currentIndex, flag);
        }
    }

    /**
     * 系统初始化.
     */
    public void onUiContainerCreated(final IHXViewHandler hxUiHandler, HXParam param) {
        if (hxUiHandler == null) {
            throw new IllegalArgumentException("UiContainerCreated error, hxUiHandler is null");
        }
        mHxViewHandler = hxUiHandler;
        // Attaches whatever mHxUiManager holds at this moment, possibly null, so the manager
        // should be assigned before this call.
        mHxViewHandler.attachHxUiManager(mHxUiManager);
    }

    public void onUiContainerDestroyed() {
        // Setting the exit flag first turns later onUiContainerPaused calls into no-ops. Clearing
        // mHxUiManager does the same for the delegating methods and for runnables already posted.
        mIsAppExiting = true;
        if (mHxUiManager != null) {
            mHxUiManager.onFinish();
            mHxUiManager = null;
        }
    }

    public void onUiContainerPaused() {
        if (mHxUiManager != null && !mIsAppExiting) {
            mHxUiManager.onPause();
        }
    }

    public void onUiContainerResumed() {
        if (mHxUiManager != null) {
            mHxUiManager.onResume();
        }
    }

    /**
     * 移除UiController生命周期消息, 公开HXManager的有关list中的UIControllerLifecycleListener的操作接口
     */
    @Override
    public void removeUIControllerLifecycleListener(UiControllerLifecycleListener listener) {
        if (mHxUiManager != null) {
            mHxUiManager.removeOtherListener(listener);
        }
    }

    /**
     * 动态更改Controller栈的路由.
     */
    @Override
    public void resetStack(int stackIndex, int hxNodeId) {
        if (mHxUiManager != null) {
            // Replaces the route of the stack at stackIndex with the given node id; the call is
            // ignored without a manager.
            mHxUiManager.replaceAt(stackIndex, hxNodeId);
        }
    }

    /**
     * 设置某个功能的Config信息.
     */
    @Override
    public void setConfigValue(String functionId, boolean isSupport) {
        // A later call for the same function id overwrites the earlier value.
        mConfigArray.put(functionId, isSupport);
    }

    /**
     * 设置参数.
     */
    @Override
    public void setHxParam(HXParam param) {
        mHxParam = param;
    }
}
