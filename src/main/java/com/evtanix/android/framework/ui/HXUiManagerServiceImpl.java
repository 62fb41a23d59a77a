/*
 * Runs as one shared service that creates one BaseUiManager per UI container lifecycle owner and
 * passes Android lifecycle events on to it. init starts HXUIManager2 set-up on a background
 * executor, and onCreated waits for that work, running it directly if it failed.
 * attachHXUiContainer registers this service as an observer, after which each lifecycle callback
 * finds the owner's manager in the map. The callbacks keep the current manager and the portrait
 * activity state up to date and forward events unless AppLifecycleGuard asks for a reset.
 * onDestroyed removes the owner's entry and its observer.
 */
package com.evtanix.android.framework.ui;

import android.app.Activity;
import android.app.Application;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.evtanix.android.framework.provider.ui.IHXUiContainer;
import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.app.node.EQMenuItemNode;
import com.evtanix.app.node.EQMenuNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.router.annotation.RouterService;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import unnamed.AppLifecycleGuard;
import unnamed.ConfigFunHandler;
import unnamed.ExecutorHolder;
import unnamed.HXParam;
import unnamed.HXUIManager2;
import unnamed.Logger3;
import unnamed.PageJumpManager;
import unnamed.UiControllerLifecycleListener;
import unnamed.UiManagerService;

/**
 * The annotation registers this class as the singleton implementation of UiManagerService.
 */
@RouterService(interfaces = UiManagerService.class, singleton = true)
public final class HXUiManagerServiceImpl implements UiManagerService, LifecycleObserver {
    public static final String TAG = "HXUiManagerService";

    public Application mApplication;

    /**
     * The background init task: onCreated blocks on it, and destroy cancels it if it has not
     * finished.
     */
    public Future<?> mInitFuture;

    /**
     * Created by initUiManagerService and null until that has run, so most users check it first.
     */
    public EQScreenManager mScreenManager;

    /**
     * The manager of the owner that was most recently started or resumed; cleared only by destroy.
     */
    public IHXUiManager mCurrentUiManager;

    /**
     * One instance is shared by the screen manager and by every ui manager created in onCreated.
     */
    public PageJumpManager mPageJumpManager;

    /**
     * An entry is added on ON_CREATE for an IHXUiContainer owner and removed on ON_DESTROY.
     */
    public final ArrayMap<LifecycleOwner, BaseUiManager> mLifecycleUiManagerMap = new ArrayMap<>();

    /**
     * This list object is passed to each ui manager the service creates;
     * addInitUiControllerLifecycleListener rejects duplicates.
     */
    public List<UiControllerLifecycleListener> mUiControllerLifecycleListeners = new Vector<>(3);

    /**
     * Changed only for a type-2 manager: 1 on create, 3 on start, 4 on resume, 5 on pause, 6 on
     * stop, 7 on destroy, and 0 before any of these.
     */
    public int mActivityState = 0;

    public HXUiManagerServiceImpl() {
        mPageJumpManager = new PageJumpManager();
    }

    @Override
    public void init(Application application) {
        mApplication = application;
        // Returns at once; the set-up runs on the shared executor, and onCreated later waits for
        // it.
        mInitFuture = ExecutorHolder.getExecutor().submit(HXUiManagerServiceImpl.this::initUiManagerService);
    }

    @Override
    public void destroy() {
        if (mInitFuture != null && !mInitFuture.isDone()) {
            mInitFuture.cancel(true);
        }
        mCurrentUiManager = null;
        mLifecycleUiManagerMap.clear();
    }

    /**
     * Usually runs on the executor, but onCreated runs it again on its own thread when the task
     * fails. The screen manager is created only once either way.
     */
    private void initUiManagerService() {
        HXUIManager2.init(mApplication);
        HXUIManager2.loadResource();
        if (mScreenManager == null) {
            mScreenManager = new EQScreenManager(mPageJumpManager);
        }
    }

    @Override
    public void setConfigFunHandler(ConfigFunHandler handler) {
        EQScreenManager.setConfigHandler(handler);
    }

    @Override
    public void addInitUiControllerLifecycleListener(UiControllerLifecycleListener listener) {
        // contains and add are each synchronized on the Vector, but they are not one atomic step
        // together.
        if (!mUiControllerLifecycleListeners.contains(listener)) {
            mUiControllerLifecycleListeners.add(listener);
        }
    }

    @Override
    public void attachHXUiContainer(IHXUiContainer hxUiContainer) {
        if (hxUiContainer != null) {
            // From now on this container's lifecycle events reach the @OnLifecycleEvent methods
            // below.
            hxUiContainer.getLifecycle().addObserver(this);
        }
    }

    @Override
    public int getActivityState() {
        return mActivityState;
    }

    @Deprecated
    public void handleIsClickToChanged(boolean isClickToChanged) {
        mScreenManager.setIsClickToChange(isClickToChanged);
    }

    @Override
    public boolean isInEQMenuNodeList(int listId, int nodeId) {
        boolean result = false;
        EQNodeManager nodeManager = HXUIManager2.getNodeManager();
        if (nodeManager == null) {
            return false;
        }
        // Returns true when any item of the menu found by nodeId belongs to listId; it returns
        // false when the node manager or the menu is missing.
        EQMenuNode eqMenuNode = nodeManager.getMenuNode(nodeId);
        if (eqMenuNode != null) {
            int size = eqMenuNode.getMenuItemCount();
            for (int i = 0; i < size; i++) {
                EQMenuItemNode itemNode = eqMenuNode.getMenuItemNode(i);
                if (itemNode != null && itemNode.isInList(listId)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isInEQMenuNode(int listId, int nodeId, int menuId) {
        boolean result = false;
        EQNodeManager nodeManager = HXUIManager2.getNodeManager();
        if (nodeManager == null) {
            return false;
        }
        EQMenuNode eqMenuNode = nodeManager.getMenuNode(nodeId);
        if (eqMenuNode != null) {
            int size = eqMenuNode.getMenuItemCount();
            for (int i = 0; i < size; i++) {
                EQMenuItemNode itemNode = eqMenuNode.getMenuItemNode(i);
                // Same scan as isInEQMenuNodeList, but the item's id must also equal menuId.
                if (itemNode != null && itemNode.getId() == menuId && itemNode.isInList(listId)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public IHXUiManager getCurUiManager() {
        return mCurrentUiManager;
    }

    @Override
    public IHXUiManager getUiManagerByType(int type) {
        IHXUiManager uiManager = null;
        // Returns the first match in map iteration order, or null when no manager has this type.
        for (IHXUiManager u : mLifecycleUiManagerMap.values()) {
            if (u != null && u.getType() == type) {
                uiManager = u;
                break;
            }
        }
        return uiManager;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreated(LifecycleOwner owner) {
        Logger3.log(TAG, "lifecycle onCreated, " + owner.toString());
        try {
            // Blocks until the background init is done; if it threw or the wait was interrupted,
            // the set-up runs again here before any manager is created.
            mInitFuture.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            initUiManagerService();
        } catch (InterruptedException e) {
            e.printStackTrace();
            initUiManagerService();
        }

        // A manager is created only for an owner that has none yet, so a repeated ON_CREATE reuses
        // the existing one.
        BaseUiManager uiManager = mLifecycleUiManagerMap.get(owner);
        if (owner instanceof IHXUiContainer && uiManager == null) {
            IHXUiContainer hxUiContainer = (IHXUiContainer) owner;
            int type = hxUiContainer.getHXUiManagerType();
            Activity activity = hxUiContainer.getAttachActivity();
            Logger3.log(TAG, "create uiManager, type = " + type + ", activity = " + activity);
            HXParam hxParam = hxUiContainer.getHXParam();
            // Type 2 creates a portrait manager, 1 a landscape one and 0 a simple one; any other
            // type throws.
            if (type == 2) {
                uiManager = new PortraitUiManager(activity, mUiControllerLifecycleListeners, mPageJumpManager);
            } else if (type == 1) {
                uiManager = new LandUiManager(activity, mUiControllerLifecycleListeners, mPageJumpManager);
            } else if (type == 0) {
                uiManager = new SimpleUiManager(activity, mUiControllerLifecycleListeners, mPageJumpManager);
            }

            if (uiManager == null) {
                throw new IllegalArgumentException("no support this type");
            }

            // The manager is stored and given the view handler before the container is told it
            // exists.
            mLifecycleUiManagerMap.put(owner, uiManager);
            uiManager.onUiContainerCreated(hxUiContainer.getHXViewHandler(), hxParam);

            hxUiContainer.onHXUiManagerCreated(uiManager);
        }

        if (uiManager != null) {
            if (uiManager.getType() == 2) {
                mActivityState = 1;
            }
            if (AppLifecycleGuard.getInstance().needsReset()) {
                AppLifecycleGuard.getInstance().reset();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumed(LifecycleOwner owner) {
        Logger3.log(TAG, "lifecycle onResumed, " + owner.toString());

        BaseUiManager uiManager = mLifecycleUiManagerMap.get(owner);
        if (uiManager != null) {
            // The resumed owner's manager becomes current and is passed to the screen manager.
            setCurUiManager(uiManager);
            if (uiManager.getType() == 2) {
                mActivityState = 4;
                ((BaseOrientationUiManager) uiManager).processIntent();
                if (mScreenManager != null) {
                    mScreenManager.notifyScreenOnResume();
                }
            } else if (uiManager.getType() == 1) {
                // A landscape manager is given the portrait activity when one is alive.
                IHXUiManager portraitUiManager = getUiManagerByType(2);
                if (portraitUiManager != null && portraitUiManager.getActivity() != null) {
                    ((LandUiManager) uiManager).setPortraitActivity(portraitUiManager.getActivity());
                }
            }

            // When a reset is needed it replaces the resume event; the manager is not told it
            // resumed.
            if (AppLifecycleGuard.getInstance().needsReset()) {
                AppLifecycleGuard.getInstance().reset();
            } else {
                uiManager.onUiContainerResumed();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStarted(LifecycleOwner owner) {
        Logger3.log(TAG, "lifecycle onStarted, " + owner.toString());
        BaseUiManager uiManager = mLifecycleUiManagerMap.get(owner);
        if (uiManager != null) {
            setCurUiManager(uiManager);
            if (uiManager.getType() == 2) {
                mActivityState = 3;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPaused(LifecycleOwner owner) {
        Logger3.log(TAG, "lifecycle onPaused, " + owner.toString());
        BaseUiManager uiManager = mLifecycleUiManagerMap.get(owner);
        if (uiManager != null) {
            if (uiManager.getType() == 2) {
                mActivityState = 5;
            }

            // While a reset is pending the pause is not forwarded, although the state was already
            // updated.
            if (AppLifecycleGuard.getInstance().needsReset()) {
                return;
            }

            uiManager.onUiContainerPaused();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStopped(LifecycleOwner owner) {
        Logger3.log(TAG, "lifecycle onStopped, " + owner.toString());
        // Only the type-2 manager's owner changes the state; see setActivityState.
        setActivityState(owner, 6);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroyed(LifecycleOwner owner) {
        Logger3.log(TAG, "lifecycle onDestroyed, " + owner.toString());
        setActivityState(owner, 7);
        BaseUiManager uiManager = mLifecycleUiManagerMap.get(owner);
        if (uiManager != null) {
            // For an owner with no manager, the observer stays registered and the map is
            // unchanged.
            uiManager.onUiContainerDestroyed();

            owner.getLifecycle().removeObserver(this);
            mLifecycleUiManagerMap.remove(owner);
        }
    }

    @Override
    public void setCurUiManager(IHXUiManager uiManager) {
        // Null is ignored, so this method never clears the current manager.
        if (uiManager == null) {
            return;
        }
        mCurrentUiManager = uiManager;
        if (mScreenManager != null) {
            mScreenManager.setHXUiManager(mCurrentUiManager);
        }
    }

    /**
     * Stores and logs the state only when the owner's manager has type 2.
     */
    private void setActivityState(LifecycleOwner owner, int state) {
        BaseUiManager uiManager = mLifecycleUiManagerMap.get(owner);
        if (uiManager != null && uiManager.getType() == 2) {
            mActivityState = state;
            Logger3.log(TAG, "mActivityState = " + state);
        }
    }
}
