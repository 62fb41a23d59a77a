/*
 * Works in both directions: the container supplies what its manager is built from (the manager
 * type, activity, start param and view handler) and is then told about the built manager, each
 * content view shown with its frame id, page views to put on screen, and the close when the
 * default stack's root is left.
 */
package com.evtanix.android.framework.provider.ui;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import unnamed.HXParam;

/**
 * A screen that hosts a page-framework UI manager (HXUiManagerServiceImpl builds one for it when
 * its lifecycle is created): the kind of manager, the frame to start on and the view handler.
 */
public interface IHXUiContainer extends LifecycleOwner {

    /**
     * @return 2 portrait (stacks), 1 landscape, 0 simple
     */
    int getHXUiManagerType();

    Activity getAttachActivity();

    /**
     * The frame to start on and its param, or null.
     */
    HXParam getHXParam();

    IHXViewHandler getHXViewHandler();

    void onHXUiManagerCreated(IHXUiManager uiManager);

    /**
     * Back on the default stack's root: the container closes.
     */
    void onHXUiManagerClose();

    void onContentViewShowed(View contentView, int frameId);

    /**
     * Puts the page view (title, content, bottom bar) on screen.
     */
    void showViewPage(View rootView);
}
