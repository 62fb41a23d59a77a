/*
 * Runs the landscape activity's pages and decides when to send the user back to the portrait
 * activity. Orientation changes, close requests, resume and intents for portrait-only pages all
 * lead to changeScreenOrientation, which either jumps straight to a requested frame or looks up
 * the focused page's portrait mapping through onChangeToPortrait. gotoPortrait leaves the runtime
 * parameter in sEQParam for PortraitUiManager.processIntent, starts the portrait activity with
 * "hx_request_code" 0 and finishes this one. onUiContainerCreated must build mHxUiManager before
 * the base callback runs.
 */
package com.evtanix.android.framework.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.evtanix.android.framework.provider.ui.IHXViewHandler;
import com.evtanix.lib.uiframework.uicontroller.HXDialog;
import com.evtanix.lib.uiframework.uicontroller.HXPage;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import java.util.List;

import unnamed.FrameIdView;
import unnamed.HXParam;
import unnamed.HXUIManager2;
import unnamed.HxIntent;
import unnamed.Logger3;
import unnamed.PageDisplayer;
import unnamed.PageJumpManager;
import unnamed.RuntimeParam;
import unnamed.ScreenOrientationRequest;
import unnamed.ScreenPageUtils;
import unnamed.UiControllerLifecycleListener;

/**
 * 横屏UiManager
 */
public final class LandUiManager extends BaseOrientationUiManager {
    //是否从横屏下的画中画跳转过来的
    public boolean isJumpFromPIP = false;
    /**
     * When set, the back-to-portrait intent targets this activity's component; when null, the
     * intent is sent with no component.
     */
    public Activity mPortraitActivity;
    /**
     * Starts true; gotoPortrait clears it, so the next portrait configuration change (caused by
     * this class's own rotation request) is consumed once and re-arms the flag instead of
     * triggering a second jump.
     */
    public boolean mIsNeedAutoJump = true;


    public LandUiManager(@NonNull Activity currentActivity, @NonNull List<UiControllerLifecycleListener> listeners,
                  PageJumpManager jumpManager) {
        super(currentActivity, listeners, jumpManager, 1);
    }

    @Override
    public void processIntent() {
    }

    @Override
    public void handleHxIntent(HxIntent hxIntent) {
        // Both branches store the intent's parameter and frame id; only a page that is
        // portrait-only and neither double-click kind also jumps at once, e.g. frame F becomes
        // ScreenOrientationRequest(F), then gotoPortrait(F, F, -1).
        int frameId = hxIntent.getFrameId();
        boolean isOnlyPortraitPage = EQScreenManager.isOnlyPortraitPage(frameId);
        boolean isDoubleClickLandscapePage = EQScreenManager.isDoubleClickLandscapePage(frameId);
        boolean isDoubleClickPortraitPage = EQScreenManager.isDoubleClickPortraitPage(frameId);
        if (isOnlyPortraitPage && !isDoubleClickLandscapePage && !isDoubleClickPortraitPage) {
            setHxParam(new HXParam(hxIntent.getRuntimeParam(), hxIntent.getFrameId()));
            changeScreenOrientation(new ScreenOrientationRequest(frameId));
        } else {
            setHxParam(new HXParam(hxIntent.getRuntimeParam(), hxIntent.getFrameId()));
        }
    }

    /**
     * Returns the stored parameter only when it belongs to curFrameId, so a parameter recorded for
     * another page is not carried to portrait; null otherwise.
     */
    private RuntimeParam getParam(int curFrameId) {
        if (mHxParam != null && mHxParam.getFrameId() == curFrameId) {
            return mHxParam.getRuntimeParam();
        }
        return null;
    }

    /**
     * 跳转回竖屏
     */
    private void gotoPortrait(int curFrameId, int portraitFrameId, int pushdbid) {
        // Hands the parameter over through sEQParam because only ids go into the intent's extras;
        // the portrait side reads and clears it.
        sEQParam = getParam(curFrameId);
        // Marks the coming portrait configuration change as self-caused, see mIsNeedAutoJump.
        mIsNeedAutoJump = false;
        //拼接intent
        Intent newIntent = new Intent();
        Bundle bundle = new Bundle();
        // 跳回竖屏后要显示的竖屏Id
        bundle.putInt("portraitFrameId", portraitFrameId);
        // 跳回竖屏后要显示的竖屏pushdbid(预留)
        bundle.putInt("landscapePushdbid", pushdbid);
        // 表示跳回竖屏的
        bundle.putInt("hx_request_code", 0);
        newIntent.putExtras(bundle);
        if (mPortraitActivity != null) {
            newIntent.setComponent(mPortraitActivity.getComponentName());
        }
        // CLEAR_TOP brings an existing portrait activity forward and removes activities above it
        // instead of stacking a new one.
        newIntent.setFlags(newIntent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity.startActivity(newIntent);
        // Finishing removes the landscape activity, so back from portrait does not return here.
        mActivity.finish();
    }

    /**
     * 在跳转横竖屏之前，让当前页面执行横竖屏切换相关的逻辑
     */
    private void handleBeforeSwitchEvent() {
        // A focused dialog is dismissed and a focused page is told of the switch; the two checks
        // are independent.
        HXUIController curCtr = getCurFocusUIController();
        if (curCtr instanceof HXDialog) {
            HXDialog curDialog = (HXDialog) curCtr;
            curDialog.dismiss();
        }
        if (curCtr instanceof HXPage) {
            broadcastScreenChange(curCtr);
        }
    }

    /**
     * 横屏的时候需要在这里进行横竖屏切换时机的判断,判断是否需要跳转到竖屏
     */
    private void onChangeToPortrait(int pushdbid) {
        //获取到当前页面，如果模板列表里有配置对应的竖屏页面就切换到竖屏
        HXUIController curCtr = getCurFocusPage();
        if (curCtr == null) {
            return;
        }
        int curFrameId = curCtr.getId();
        View curView = curCtr.getView();
        // Pages showing a FrameIdView use their inner current id for the mapping lookup instead of
        // the controller id.
        if (curView instanceof FrameIdView) {
            FrameIdView frameIdView = (FrameIdView) curView;
            //获取模板文件里对应id的横竖屏mapping时，使用页面内部当前的id
            curFrameId = frameIdView.getCurFrameid();
        }
        int portraitFrameId = EQScreenManager.getScreenMappingPage(curFrameId, 1);
        Logger3.debug("HXUiManager", "LandUiManager onChangeToPortrait landPageId=" + curFrameId + ", portraitPageId=" + portraitFrameId);
        // A result of 0 means no mapping; the page then opens itself in portrait only if it is a
        // portrait first page, e.g. unmapped 500 passing that check gives gotoPortrait(500, 500,
        // pushdbid), otherwise nothing happens.
        if (portraitFrameId == 0) {
            //是竖屏首页才能跳转到竖屏
            if (EQScreenManager.isPortraitFristPage(curFrameId)) {
                portraitFrameId = curFrameId;
            }
        }
        if (portraitFrameId != 0) {
            handleBeforeSwitchEvent();
            gotoPortrait(curFrameId, portraitFrameId, pushdbid);
        }
    }

    @Override
    public void changeScreenOrientation(ScreenOrientationRequest screenChangeInfo) {
        // A null request or frame id -1 falls back to the mapping lookup; any other id is used as
        // both current and target frame.
        if (screenChangeInfo != null && screenChangeInfo.getFrameId() != -1) {
            int curFrameId = screenChangeInfo.getFrameId();
            gotoPortrait(curFrameId, curFrameId, -1);
        } else {
            onChangeToPortrait(-1);
        }
    }

    @Override
    public void handleOnBack() {
        //不需要做任何处理
    }

    public boolean isJumpFromPIP() {
        return isJumpFromPIP;
    }

    public void setIsJumpFromPIP(boolean isJumpFromPIP) {
        this.isJumpFromPIP = isJumpFromPIP;
    }

    public void setPortraitActivity(Activity activity) {
        this.mPortraitActivity = activity;
    }

    @Override
    public void close() {
        // On double-click landscape pages and frame 2828, closing means returning to portrait;
        // other pages close through the base class only when ScreenPageUtils allows it, otherwise
        // the call does nothing.
        final HXUIController curCtr = getCurFocusPage();
        if (curCtr == null) {
            return;
        }
        if (EQScreenManager.isDoubleClickLandscapePage(curCtr.getId())
                || curCtr.getId() == 2828) {
            changeScreenOrientation(null);
        } else {
            if (ScreenPageUtils.isClosablePage(curCtr.getId())) {
                super.close();
            }
        }
    }

    @Override
    public void onUiContainerConfigurationChanged(Configuration newConfig) {
        //监听到竖屏状态后再跳转竖屏
        try {
            // Frame 2828 ignores configuration changes; any exception in this handler is
            // swallowed.
            final HXUIController curCtr = getCurFocusPage();
            if (curCtr != null && curCtr.getId() == 2828) {
                return;
            }
            int orizontal = newConfig.orientation;
            if (orizontal == Configuration.ORIENTATION_PORTRAIT) {
                // A jump this class started has already left, so the flag is re-armed and no
                // second jump is made.
                if (!mIsNeedAutoJump) {
                    mIsNeedAutoJump = true;
                    return;
                }
                changeScreenOrientation(null);
            }
        } catch (Exception ignore) {
            //ignore
        }
    }

    @Override
    public void onUiContainerCreated(IHXViewHandler uiHandler, HXParam launchHxParam) {
        // Without a launch parameter the manager starts at frame 0 with an empty HxIntent.
        HxIntent hxIntent = new HxIntent();
        int frameId = 0;
        if (launchHxParam != null) {
            frameId = launchHxParam.getFrameId();
            hxIntent.setRuntimeParam(launchHxParam.getRuntimeParam());
        }
        mHxUiManager = new HXUIManager2.Builder()
                .setHolderActivity(mActivity)
                .setDisplayer((PageDisplayer) uiHandler)
                .addListener(this)
                .setFrameId(frameId)
                .setOtherListeners(mUiControllerLifecycleListeners)
                .setType(0)
                .setIntent(hxIntent)
                .build();
        super.onUiContainerCreated(uiHandler, launchHxParam);
    }

    @Override
    public void onUiContainerResumed() {
        int lastRecordId = -1;
        // lastRecordId stays -1 without an intent or extras, and becomes 0 when the extras lack
        // "landscapeFrameId"; this is the key PortraitUiManager.gotoLandscape writes.
        Intent gotoShowlandPage = mActivity.getIntent();
        if (gotoShowlandPage != null) {
            Bundle bundle = gotoShowlandPage.getExtras();
            if (bundle != null) {
                lastRecordId = bundle.getInt("landscapeFrameId");
            }
        }
        // Double-click landscape pages are locked to sensor landscape so rotating the device does
        // not bring a portrait configuration; other pages follow the user setting.
        if (EQScreenManager.isDoubleClickLandscapePage(lastRecordId)) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        // Resuming while already portrait returns to the portrait activity instead of resuming the
        // landscape pages.
        int curDir = mActivity.getResources().getConfiguration().orientation;
        if (curDir == Configuration.ORIENTATION_LANDSCAPE) {
            super.onUiContainerResumed();
        } else if (curDir == Configuration.ORIENTATION_PORTRAIT) {
            changeScreenOrientation(null);
        }
    }
}
