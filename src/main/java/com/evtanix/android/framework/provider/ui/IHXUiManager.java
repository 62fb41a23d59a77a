package com.evtanix.android.framework.provider.ui;

import unnamed.HxIntent;

/**
 * What pages and components ask of the UI manager that hosts them: the focused page, navigation
 * between frames and stacks, and the back key.
 */
public interface IHXUiManager {

    /**
     * The page that has the focus now, or null when none is shown.
     */
    IHXPageInfo getCurFocusPage();

    /**
     * Handles a key press; only the back key (4) has an effect.
     */
    void onKeyDown(int keyCode);

    /**
     * Goes to the frame the intent names, carrying its runtime parameter.
     */
    void navigate(HxIntent intent);

    /**
     * Shows the stack (tab) at this index.
     */
    void navigateStack(int stackIndex);

    /**
     * Whether the frame belongs to the stack (tab) shown now.
     */
    boolean isFrameInCurrentStack(int frameId);
}
