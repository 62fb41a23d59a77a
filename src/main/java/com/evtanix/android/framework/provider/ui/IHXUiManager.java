/*
 * Declares one contract for two families of managers. The abstract methods in the first group are
 * implemented by every manager; the rest are default methods that throw
 * UnsupportedOperationException, so only a manager that overrides them supports them and a call on
 * any other fails at run time. The last three defaults do nothing instead of throwing, so
 * orientation and configuration calls can be made on any manager without first finding out its
 * kind.
 */
package com.evtanix.android.framework.provider.ui;

import android.app.Activity;
import android.content.res.Configuration;

import com.evtanix.app.node.EQPageNode;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import java.util.List;

import unnamed.HXParam;
import unnamed.HxIntent;
import unnamed.ScreenOrientationRequest;
import unnamed.StockInfo;
import unnamed.UiControllerLifecycleListener;
import unnamed.UiControllerStack;

/**
 * What pages and components ask of the UI manager that hosts them: the focused page, navigation
 * between frames and stacks, and the back key. Both page frameworks' managers are one: the tab
 * framework's BaseUIManager (the one Hexin runs) and the page framework's BaseUiManager. The
 * members below the first group belong to the page framework (HXUIManager2 stacks); a tab
 * framework manager refuses them.
 */
public interface IHXUiManager {

    /**
     * The page that has the focus now, or null when none is shown.
     */
    IHXPageInfo getCurFocusPage();

    /**
     * The controller on top of the current stack (a page, a queue or a dialog), or null.
     */
    IHXPageInfo getCurFocusUIController();

    Activity getActivity();

    /**
     * Handles a key press; only the back key (4) has an effect.
     */
    void onKeyDown(int keyCode);

    /**
     * Goes to the frame the intent names, carrying its runtime parameter.
     */
    void navigate(HxIntent intent);

    /**
     * Goes back one page, as the back key does.
     */
    void navigateBack();

    /**
     * Shows the stack (tab) at this index.
     */
    void navigateStack(int stackIndex);

    /**
     * Whether the frame belongs to the stack (tab) shown now.
     */
    boolean isFrameInCurrentStack(int frameId);

    /**
     * The host is closing.
     */
    void close();

    /* ---------------- the page framework's (HXUIManager2) members ---------------- */

    /**
     * @return 2 portrait, 1 landscape, 0 simple
     */
    default int getType() {
        // Even this type query throws on a manager that does not override it, so getType cannot
        // tell a tab framework manager apart without catching UnsupportedOperationException.
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    /**
     * Adding and removing a listener throw alike unless overridden, so a listener added to a
     * manager that accepts it can also be removed there.
     */
    default void addUIControllerLifecycleListener(UiControllerLifecycleListener listener) {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    default void removeUIControllerLifecycleListener(UiControllerLifecycleListener listener) {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    /**
     * The top controller of the stack whose root frame is id.
     */
    default HXUIController findTopControllerById(int id) {
        // The default throws for every id, known or not; what a missing stack gives is left to the
        // overriding manager.
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    default HXUIController findTopControllerByIndex(int index) {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    /**
     * Takes both a stack index and a frame id, so the search is not limited to the stack shown
     * now.
     */
    default HXUIController findUIController(int groupIndex, int id) {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    /**
     * Reads the per-function flag that setConfigValue stores; both throw unless overridden.
     */
    default boolean getConfigValue(String functionId) {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    default void setConfigValue(String functionId, boolean isSupport) {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    default int getCurStackIndex() {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    default int getCurStackUiControllerCount() {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    default HXParam getHxParam() {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    /**
     * The value set here is what getHxParam returns on the same manager.
     */
    default void setHxParam(HXParam param) {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    default IHXViewHandler getHxViewHandler() {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    default EQPageNode getLastPageNode() {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    default int getStackIndexFromId(int id) {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    /**
     * The stock of the page in focus, or null.
     */
    default StockInfo getStockInfo() {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    /**
     * resetStack and navigateStack address stacks by an index, and findTopControllerByIndex by an
     * index as well.
     */
    default List<UiControllerStack> getUiControllerStacks() {
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    /**
     * Resets stack stackIndex: to its first page when hxNodeId is 0, else to root frame hxNodeId.
     */
    default void resetStack(int stackIndex, int hxNodeId) {
        // The 0 convention matches IHXViewHandler.resetStackByIndex, where showIndex 0 likewise
        // means the stack's first page.
        throw new UnsupportedOperationException("Not a page-framework UI manager");
    }

    /**
     * Asks the host for a screen orientation (ActivityInfo.SCREEN_ORIENTATION_*). Managers without
     * orientation switching ignore it.
     */
    default void setDeviceOrientation(int orientation, boolean delayed) {
    }

    /**
     * Switches to the other orientation's screen for the request's frame (null: the page in
     * focus). Managers without orientation switching ignore it.
     */
    default void changeScreenOrientation(ScreenOrientationRequest request) {
    }

    /**
     * The host's configuration changed (the device turned).
     */
    default void onUiContainerConfigurationChanged(Configuration newConfig) {
    }
}
