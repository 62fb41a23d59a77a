/*
 * Plain UI manager with no orientation switching: it builds an HXUIManager2 starting at the launch
 * frame and hands the rest to BaseUiManager, while intent and back hooks do nothing.
 */
package com.evtanix.android.framework.ui;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.evtanix.android.framework.provider.ui.IHXViewHandler;

import java.util.List;

import unnamed.HXParam;
import unnamed.HXUIManager2;
import unnamed.HxIntent;
import unnamed.PageDisplayer;
import unnamed.PageJumpManager;
import unnamed.UiControllerLifecycleListener;

public class SimpleUiManager extends BaseUiManager {

    public SimpleUiManager(@NonNull Activity currentActivity, @NonNull List<UiControllerLifecycleListener> listeners,
                    PageJumpManager jumpManager) {
        super(currentActivity, listeners, jumpManager, 0);
    }

    @Override
    public void onUiContainerCreated(IHXViewHandler uiHandler, HXParam launchHxParam) {
        int frameId = 0;
        if (launchHxParam != null) {
            frameId = launchHxParam.getFrameId();
        }
        // The frame is 0 when no launch parameter is given; the builder must finish before the
        // base callback runs.
        mHxUiManager = new HXUIManager2.Builder()
                .setHolderActivity(mActivity)
                .setDisplayer((PageDisplayer) uiHandler)
                .addListener(this)
                .setFrameId(frameId)
                .setOtherListeners(mUiControllerLifecycleListeners)
                .setType(0)
                .build();
        super.onUiContainerCreated(uiHandler, launchHxParam);
    }

    @Override
    public void handleHxIntent(HxIntent hxIntent) {

    }

    @Override
    public void handleOnBack() {

    }
}
