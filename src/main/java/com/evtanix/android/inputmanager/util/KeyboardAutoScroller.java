/*
 * Scrolls a container so that a focused field, or a given top view, stays above the keyboard, and
 * scrolls back when the keyboard hides. link adds a show listener to the keyboard. On each show,
 * that listener reuses the scroller stored in the view's tag or creates one, and onAttach
 * subscribes it through HXKeyboardMonitor via AsyncUtils.runWithLatch, passing the previous
 * subscription's latch and a 500 ms limit. onKeyboardLayout records the starting scroll once per
 * visible period and scrolls by the overlap between the top view and the keyboard;
 * onKeyboardInvisible restores that start. After each keyboard-driven scroll, the next scroll
 * change of the container hides the keyboard.
 */
package com.evtanix.android.inputmanager.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.inputmanager.IHXKeyboard;
import com.evtanix.android.inputmanager.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AsyncUtils;
import unnamed.OnShowListener;

/**
 * 键盘弹出时自动滚动
 */
public class KeyboardAutoScroller implements HXKeyboardMonitor.KeyboardLayoutListener {

    /**
     * Root view height minus the navigation bar, with the bar counted only in portrait. A value of
     * 0 or less means the root view was not measured yet, and getWindowHeight then recomputes it.
     */
    public int windowHeight;
    public View scroller;

    public View topView;

    public IHXKeyboard keyboard;

    /**
     * Scroll position from before the first layout of a visible period; null means none is
     * recorded.
     */
    public Integer baseScrollX;

    public Integer baseScrollY;

    public KeyboardAutoScroller(View scroller) {
        this.scroller = scroller;
        // The tag lets link find this instance again for the same view, so one object per scroller
        // keeps its base scroll across shows.
        this.scroller.setTag(R.id.hxui_keyboard_auto_scroller, this);
        windowHeight = this.scroller.getRootView().getMeasuredHeight() - NavigationBarMonitor
                .getNavigationBarHeight(
                        (Activity) this.scroller.getContext(), true);
    }

    /**
     * 滚动时自动关闭键盘
     */
    private void addOnScrollChangeListener() {
        // setOnScrollChangeListener exists only from API 23, so older devices get no
        // hide-on-scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroller.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The listener removes itself first, so one scroll hides the keyboard only
                    // once; onKeyboardLayout adds it again after its own scroll, which is why that
                    // scroll does not trigger it.
                    v.setOnScrollChangeListener(null);
                    if (keyboard != null && keyboard.isShowing()) {
                        keyboard.hide();
                    }
                }
            });
        }
    }

    private int getWindowHeight() {
        // Kept once it is positive; a value computed before the root view was measured is read
        // again here.
        if (windowHeight <= 0) {
            windowHeight =
                    scroller.getRootView().getMeasuredHeight() - NavigationBarMonitor
                            .getNavigationBarHeight(
                                    (Activity) scroller.getContext(), true);
        }
        return windowHeight;
    }

    @MainThread
    public static void link(@NonNull final IHXKeyboard keyboard, @NonNull final View scroller,
            @Nullable final View topView) {
        if (scroller == null) {
            return;
        }
        keyboard.addOnShowListener(new OnShowListener() {
            @Override
            public void onShow(IHXKeyboard keyboard, TextView operateField) {
                // Looked up on every show rather than captured, so all links on the same scroller
                // view share one instance.
                KeyboardAutoScroller keyboardAutoScroller =
                        (KeyboardAutoScroller) scroller.getTag(R.id.hxui_keyboard_auto_scroller);
                if (keyboardAutoScroller == null) {
                    keyboardAutoScroller = new KeyboardAutoScroller(scroller);
                }
                // A topView passed to link takes precedence over the field that opened the
                // keyboard.
                keyboardAutoScroller.onAttach(keyboard, topView != null ? topView : operateField);
            }
        });
    }

    public static void link(@NonNull final IHXKeyboard keyboard, @NonNull final View scroller) {
        link(keyboard, scroller, null);
    }


    private void removeOnScrollChangeListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroller.setOnScrollChangeListener(null);
        }
    }

    /**
     * 每次切换输入框的部分改变前会先触发另一个输入框的onKeyboardInvisible,下个输入框的 onKeyboardLayout后触发
     */
    public HXKeyboardMonitor.Disposable disposable;

    public void onAttach(final IHXKeyboard keyboard, final View view) {
        if (keyboard == null || view == null) {
            return;
        }
        // 另一个输入框的软键盘隐藏时结束
        final CountDownLatch latch  = disposable==null?null:disposable.getLatch2();
        // The latch is null when there is no previous subscription or it never saw a visible
        // event. The block switches the top view and keyboard, disposes the old monitor and
        // subscribes a new one.
        AsyncUtils.runWithLatch(new Runnable() {
            @Override
            public void run() {
                KeyboardAutoScroller.this.topView = view;
                KeyboardAutoScroller.this.keyboard = keyboard;
                if (disposable != null) {
                    disposable.dispose();
                }
                disposable = HXKeyboardMonitor.observe(keyboard, KeyboardAutoScroller.this);
            }
        },latch,500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onKeyboardInvisible() {
        // Stops hide-on-scroll before the restoring scrollTo, so returning to the base position
        // does not hide the keyboard.
        removeOnScrollChangeListener();
        if (baseScrollX != null && baseScrollY != null) {
            scroller.scrollTo(baseScrollX, baseScrollY);
        }
        baseScrollX = null;
        baseScrollY = null;
    }

    @Override
    public void onKeyboardLayout(int keyboardHeight) {
        removeOnScrollChangeListener();
        // Recorded only on the first layout of a visible period, so height changes while the
        // keyboard stays visible are measured from the same start.
        if (baseScrollX == null) {
            baseScrollX = scroller.getScrollX();
            baseScrollY = scroller.getScrollY();
        }
        int[] position = new int[2];
        topView.getLocationInWindow(position);
        int topViewBottom = position[1] + topView.getMeasuredHeight();
        // offset is how far the top view's bottom lies below the keyboard's top. Example: window
        // height 2214 and keyboard 900 put the keyboard top at 1314; a view bottom at 1500 gives
        // 186, so the content scrolls down by 186.
        int offset = topViewBottom - (getWindowHeight() - keyboardHeight);

        // Distance already scrolled since the base position.
        int currentScrollY = scroller.getScrollY() - baseScrollY;
        if (offset > 0) {
            // 已经滚动的和需要滚动的方向是一致的
            scroller.scrollBy(0, offset);
        } else {
            // 回滚时不超过初始位置
            if (offset + currentScrollY < 0) {
                // A negative offset is capped at the scroll made so far. Example: after scrolling
                // 186, the keyboard shrinks and offset is -300; -300 + 186 < 0, so offset becomes
                // -186 and the view returns exactly to the base.
                offset = -currentScrollY;
            }
            scroller.scrollBy(0, offset);
        }
        // 内容滚动后键盘隐藏
        addOnScrollChangeListener();
    }


}
