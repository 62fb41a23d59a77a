/*
 * Base activity that inflates views through a skin delegate and keeps the status bar in line with
 * one StatusBarConfig. onCreate installs the delegate as the layout factory, builds the config
 * from the overridable initStatusBarConfig and forces its visibility onto the window. Each
 * setContentView records the root view, so NORMAL mode can add a status-bar margin to it and
 * FIT_WINDOWS_CONTENT can remove that margin. onResume reapplies mode, colour and light mode, and
 * onDestroy releases the delegate. The getters read the config, and the setters update it and then
 * apply the change to the window.
 */
package com.evtanix.plat.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.theme.ThemeManagerProxy;
import com.evtanix.lib.hxui.theme.skin.HXUISkinDelegate;

import unnamed.NetworkUtils;
import unnamed.ThemeUtils;
import unnamed.StatusBarUtils;

public abstract class ParentActivity extends RazorActivity {

    public StatusBarConfig mStatusBarConfig;

    public View          mRootView;

    public HXUISkinDelegate mHXUISkinDelegate;

    /**
     * Mutable status-bar settings whose setters return this for chaining; a colorRes of 0 means
     * refreshStatusBar applies no colour.
     */
    public static class StatusBarConfig {

        public enum MODE {
            NORMAL,
            FIT_WINDOWS_CONTENT,
        }

        /**
         * NORMAL gives the root view a status-bar margin, and FIT_WINDOWS_CONTENT removes it.
         */
        public MODE mode = MODE.NORMAL;
        public boolean visible = true;
        public boolean colorDecor;
        public boolean lightMode;
        @ColorRes
        public int colorRes;

        public static MODE modeOf(StatusBarConfig config) {
            return config.mode;
        }

        public static boolean isVisibleOf(StatusBarConfig config) {
            return config.visible;
        }

        public boolean isColorDecor() {
            return colorDecor;
        }

        public boolean isLightMode() {
            return lightMode;
        }

        public boolean isVisible() {
            return visible;
        }

        public StatusBarConfig setMode(MODE mode) {
            this.mode = mode;
            return this;
        }

        public MODE getMode() {
            return mode;
        }

        public StatusBarConfig setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public StatusBarConfig setColorRes(@ColorRes int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public StatusBarConfig setLightMode(boolean lightMode) {
            this.lightMode = lightMode;
            return this;
        }

        @ColorRes
        public int getColorRes() {
            return colorRes;
        }

        public StatusBarConfig setColorDecor(boolean colorDecor) {
            this.colorDecor = colorDecor;
            return this;
        }
    }

    public HXUISkinDelegate getHXUISkinDelegate() {
        return mHXUISkinDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HXUISkinDelegate hxuiSkinDelegate = HXUISkinDelegate.create();
        // A LayoutInflater takes only one factory, so the delegate is set before super.onCreate
        // and before any view is inflated.
        getLayoutInflater().setFactory(hxuiSkinDelegate);

        super.onCreate(savedInstanceState);

        mHXUISkinDelegate = hxuiSkinDelegate;
        // Registered with the theme manager until onDestroy unregisters it.
        ThemeManagerProxy.getInstance().register(mHXUISkinDelegate);

        mStatusBarConfig = initStatusBarConfig();
        // Forced because the config already holds this visibility, and the unforced path skips
        // when nothing changes. mRootView is usually still null here, so the margin waits for
        // setContentView.
        setStatusBarVisibility(StatusBarConfig.isVisibleOf(mStatusBarConfig), true);
    }

    @NonNull
    public StatusBarConfig initStatusBarConfig() {
        return new StatusBarConfig()
                .setColorRes(R.color.titlebar_background_color)
                .setColorDecor(false)
                .setLightMode(NetworkUtils.isSupported(null)
                        && ThemeManager.getCurrentTheme() == 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check, with the null set after release, makes a repeated call skip the release.
        if (mHXUISkinDelegate != null) {
            mHXUISkinDelegate.recycle();
            ThemeManagerProxy.getInstance().unregister(mHXUISkinDelegate);
            mHXUISkinDelegate = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatusBar();
    }

    /**
     * Does nothing while the bar is hidden. Colour is applied only for a non-zero resource, and
     * light mode is recomputed from the current theme each time, which overwrites any value stored
     * by setStatusBarLightMode.
     */
    public void refreshStatusBar() {
        if (mStatusBarConfig.isVisible()) {
            setMode(mStatusBarConfig.getMode());
            if (getCurrentStatusBarColorRes() != 0) {
                setStatusBarColor(getCurrentStatusBarColorRes(), getCurrentStatusBarColorIsDecor());
            }
            setStatusBarLightMode(NetworkUtils.isSupported(null)
                    && ThemeManager.getCurrentTheme() == 0);
        }
    }

    /**
     * Runs after every setContentView. With a colour-decor config the colour is not reapplied here
     * but waits for onResume.
     */
    private void wrapRootView(View rootView) {
        mRootView = rootView;
        if (StatusBarConfig.isVisibleOf(mStatusBarConfig)) {
            if (StatusBarConfig.modeOf(mStatusBarConfig) == StatusBarConfig.MODE.NORMAL) {
                StatusBarUtils.addStatusBarMargin(mRootView);
            }
            if (!mStatusBarConfig.isColorDecor()) {
                refreshStatusBar();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent, so the root's layout_ attributes from XML are not applied.
        View view = layoutInflater.inflate(layoutResID, null);
        super.setContentView(view);
        wrapRootView(view);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        wrapRootView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        wrapRootView(view);
    }

    /**
     * The margin changes only when a root view exists, but the mode is stored in every case, so
     * wrapRootView applies it later.
     */
    public void setMode(StatusBarConfig.MODE mode) {
        if (mRootView != null) {
            if (mode == StatusBarConfig.MODE.NORMAL) {
                StatusBarUtils.addStatusBarMargin(mRootView);
            } else if (mode == StatusBarConfig.MODE.FIT_WINDOWS_CONTENT) {
                StatusBarUtils.removeStatusBarMargin(mRootView);
            }
        }
        mStatusBarConfig.setMode(mode);
    }

    public void setStatusBarColor(@ColorRes int colorResId) {
        setStatusBarColor(colorResId, false);
    }

    public boolean getCurrentStatusBarColorIsDecor() {
        return mStatusBarConfig.isColorDecor();
    }

    @ColorRes
    public int getCurrentStatusBarColorRes() {
        return mStatusBarConfig.getColorRes();
    }

    public boolean getCurrentStatusBarLightMode() {
        return mStatusBarConfig.isLightMode();
    }

    public StatusBarConfig.MODE getCurrentStatusMode() {
        return mStatusBarConfig.getMode();
    }

    public void setStatusBarLightMode(boolean lightMode) {
        mStatusBarConfig.setLightMode(lightMode);
        StatusBarUtils.setLightMode(this, lightMode);
    }

    public void setStatusBarVisibility(boolean show) {
        setStatusBarVisibility(show, false);
    }

    /**
     * Only NORMAL mode adds a margin, so only it has one to remove.
     */
    private void clearModeMargin(StatusBarConfig.MODE mode) {
        if (mRootView != null) {
            if (mode == StatusBarConfig.MODE.NORMAL) {
                StatusBarUtils.removeStatusBarMargin(mRootView);
            }
        }
    }

    /**
     * An unforced call that matches the stored visibility does nothing. Showing re-adds the margin
     * for the stored mode and hiding removes it; after that, the window's status bar is toggled.
     */
    private void setStatusBarVisibility(boolean show, boolean force) {
        if (force || mStatusBarConfig.isVisible() != show) {
            mStatusBarConfig.setVisible(show);
            if (show) {
                setMode(mStatusBarConfig.getMode());
            } else {
                clearModeMargin(mStatusBarConfig.getMode());
            }
            StatusBarUtils.setStatusBarVisible(this, show);
        }
    }

    public void setStatusBarColor(@ColorRes int colorResId, boolean decor) {
        mStatusBarConfig.setColorRes(colorResId);
        mStatusBarConfig.setColorDecor(decor);
        // The resource id is stored, then resolved to a colour through the base context before it
        // is applied.
        StatusBarUtils.setStatusBarColor(this, ThemeUtils.getColor(getBaseContext(), colorResId), decor);
    }
}
