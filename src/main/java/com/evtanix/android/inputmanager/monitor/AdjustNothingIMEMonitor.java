/*
 * Measures the soft keyboard height for an activity by showing a zero-width, full-height,
 * non-touchable popup whose own soft input mode is adjust-resize, so the popup's visible frame
 * changes when the keyboard opens even if the activity window does not resize. init shows the
 * popup once and registers this object with the lifecycle. On resume, layout listeners are added
 * to the content view and the popup's view, and on pause they are removed. Layout passes of the
 * popup's view reach SystemIMEObserver, which calls computeHeight and notifies the listeners added
 * through addObserver. recycle, also run on destroy, dismisses the popup and detaches from the
 * lifecycle.
 */
package com.evtanix.android.inputmanager.monitor;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.evtanix.android.inputmanager.R;
import com.evtanix.android.inputmanager.util.NavigationBarMonitor;

import unnamed.ImeLayoutMonitor;

public class AdjustNothingIMEMonitor extends PopupWindow implements ImeLayoutMonitor, LifecycleObserver, ViewTreeObserver.OnGlobalLayoutListener {
    public Activity activity;
    // 屏幕高度，不算上虚拟导航栏的高度
    public int screenHeight;

    public LifecycleOwner lifecycleOwner;

    public View parentView;

    /**
     * Receives the popup view's layout callbacks and calls back into computeHeight to turn height
     * changes into show and hide events.
     */
    public SystemIMEObserver keyboardLayoutObserver;

    public AdjustNothingIMEMonitor(Activity activity, LifecycleOwner lifecycleOwner) {
        super(activity);
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        keyboardLayoutObserver = new SystemIMEObserver(this);
        // Anchor for showAtLocation and the view whose tree gets this object's own layout
        // listener.
        parentView = this.activity.findViewById(android.R.id.content);
        // Initial value only; computeHeight reads it again from the root view's current measured
        // height, since it is 0 minus the bar height if the root view has not been measured yet.
        screenHeight =
                parentView.getRootView().getMeasuredHeight() - NavigationBarMonitor.getNavigationBarHeight(activity);
        View view = LayoutInflater.from(this.activity).inflate(R.layout.hxui_keyboard_height_pop_window, null, false);
        setContentView(view);
        // Zero width keeps the popup from covering any content, while the match-parent height
        // makes it span the window height.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        getContentView().setFocusable(false);
        setFocusable(false);
        // Not focusable and not touchable, so input focus and touches stay with the activity
        // window.
        setTouchable(false);
        setOutsideTouchable(true);
        // Adjust-resize plus INPUT_METHOD_NEEDED let the popup window be laid out again when the
        // keyboard appears, and that layout is what fires the callbacks used to measure it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    @Override
    public void addObserver(Listener listener) {
        // Listeners are held in SystemIMEObserver's set, so adding the same listener twice has no
        // effect.
        keyboardLayoutObserver.addObserver(listener);
    }

    @Override
    public int computeHeight() {
        // The result is the gap between the bottom of usable screen (root view height minus the
        // shown navigation bar) and the bottom of the visible frame. Example: root 2340 and bar
        // 126 give 2214; with r.bottom at 1300 the result is 914, and with r.bottom at 2214 it is
        // 0, which SystemIMEObserver treats as hidden.
        Rect r = new Rect();
        getContentView().getWindowVisibleDisplayFrame(r);
        screenHeight =
                parentView.getRootView().getMeasuredHeight() - NavigationBarMonitor.getNavigationBarHeight(activity);
        return screenHeight - r.bottom;
    }

    @Override
    public void init() {
        // The isShowing guard makes repeat calls harmless: the popup is shown once and the
        // lifecycle observer is added once.
        if (!isShowing()) {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
            // Adding an observer replays lifecycle events up to the current state, so onResume
            // registers the layout listeners at once when the owner is already resumed.
            lifecycleOwner.getLifecycle().addObserver(AdjustNothingIMEMonitor.this);
        }
    }

    @Override
    public void onGlobalLayout() {
        System.out.println(11);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Detaching while paused stops keyboard heights from being computed for a background
            // activity; onResume adds the listeners back.
            parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // 辅助窗口中装的view
            getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutObserver);
        } else {
            // Before API 16 only the older method name exists.
            parentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutObserver);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutObserver);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void recycle() {
        // dismiss removes the helper window. The null check on lifecycleOwner then makes a second
        // call skip the lifecycle step.
        dismiss();
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
            lifecycleOwner = null;
        }
    }

    @Override
    public void removeObserver(Listener listener) {
        keyboardLayoutObserver.removeObserver(listener);
    }
}
