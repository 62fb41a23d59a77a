/*
 * Declares the entry point of the page framework. It covers setup and teardown, lifecycle
 * listeners for managers not yet built, attaching containers, and getting or switching the current
 * UI manager. The menu membership checks take a frame id and menu node ids.
 */
package unnamed;

import android.app.Application;

import com.evtanix.android.framework.provider.ui.IHXUiContainer;
import com.evtanix.android.framework.provider.ui.IHXUiManager;

/**
 * The page framework's service: builds a UI manager for each attached container when it is
 * created, and keeps the current one.
 */
public interface UiManagerService {
    void init(Application application);

    void destroy();

    void setConfigFunHandler(ConfigFunHandler handler);

    /**
     * Added to every UI manager built after this call.
     */
    void addInitUiControllerLifecycleListener(UiControllerLifecycleListener listener);

    void attachHXUiContainer(IHXUiContainer hxUiContainer);

    /**
     * State of the portrait container: 0 none, 1 created, 3 started, 4 resumed, 5 paused, 6
     * stopped, 7 destroyed.
     */
    int getActivityState();

    /**
     * Whether a menu item of menu node nodeId lists frame listId.
     */
    boolean isInEQMenuNodeList(int listId, int nodeId);

    /**
     * Whether item menuId of menu node nodeId lists frame listId.
     */
    boolean isInEQMenuNode(int listId, int nodeId, int menuId);

    IHXUiManager getCurUiManager();

    /**
     * Looks up a UI manager by an integer type instead of returning the current one.
     */
    IHXUiManager getUiManagerByType(int type);

    void setCurUiManager(IHXUiManager uiManager);
}
