/*
 * Shows a panel by adding a full-screen FrameLayout to the activity's content view and placing the
 * holder's view inside it at the builder's gravity. The constructor copies the builder's settings
 * and wires the root's tap and back-key handling. show attaches the root, starts the in animation
 * and takes focus so the back key reaches it. dismiss plays the out animation before detaching,
 * and hide detaches at once. The showing flag guards show and dismiss against repeated calls.
 */
package com.evtanix.android.component.dialogplus;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import unnamed.BackPressedListener;
import unnamed.DialogPlusBuilder;

/**
 * A panel that slides in at the bottom of the activity's window (or at the builder's gravity),
 * over its content, on the given background: the holder's view (a DefaultHolder's view, or a
 * ListHolder's list with its header and footer), with in and out animations. Built by
 * DialogPlusBuilder (newDialog). A touch outside the panel closes
 * it when cancelable; the back key goes to the back-press listener (or closes it).
 */
public class DialogPlus {

    private final Activity activity;
    private final FrameLayout rootView;
    private final View contentView;
    private final boolean cancelable;
    private final BackPressedListener backPressedListener;
    private final int outAnimation;
    private final int inAnimation;
    private boolean showing;

    public DialogPlus(DialogPlusBuilder builder) {
        // Unwrapped from the builder's context; null when no Activity lies behind it, and then
        // show does nothing.
        activity = findActivity(builder.context);
        contentView = builder.listHolder != null ? builder.listHolder.createView(this, builder)
                : builder.holder.getView();
        cancelable = builder.cancelable;
        backPressedListener = builder.backPressedListener;
        inAnimation = builder.inAnimation;
        outAnimation = builder.outAnimation;
        rootView = new FrameLayout(builder.context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A resource id of 0 leaves the root without a background.
        if (builder.backgroundColorResId != 0) {
            rootView.setBackgroundColor(ContextCompat.getColor(builder.context, builder.backgroundColorResId));
        }
        // The root fills the screen and is clickable, so taps outside the panel land here and
        // never reach the page below; they close the panel only when it is cancelable.
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        // Focus in touch mode lets the root take focus in show, which the key listener needs in
        // order to receive the back key.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up acts, so one press fires once; when a back-press listener is
                // set, it decides instead of the cancelable flag.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (backPressedListener != null) {
                        backPressedListener.onBackPressed(DialogPlus.this);
                    } else if (cancelable) {
                        dismiss();
                    }
                    return true;
                }
                // The back key-down is consumed too, so it never reaches the activity; other keys
                // pass on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.gravity);
        // A clickable panel swallows its own taps, so touches inside it do not reach the root and
        // close it.
        contentView.setClickable(true);
        rootView.addView(contentView, params);
    }

    public static DialogPlusBuilder newDialog(Context context) {
        return new DialogPlusBuilder(context);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing || activity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // addView throws for a view that already has a parent, so the root is only added when it
        // is detached.
        if (rootView.getParent() == null) {
            decor.addView(rootView);
        }
        showing = true;
        if (inAnimation != 0) {
            contentView.startAnimation(AnimationUtils.loadAnimation(activity, inAnimation));
        }
        rootView.requestFocus();
    }

    /** Takes the panel away after its out animation. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        // The flag drops before the animation starts, so a second dismiss during it returns at
        // once.
        showing = false;
        if (outAnimation == 0) {
            removeRoot();
            return;
        }
        Animation out = AnimationUtils.loadAnimation(activity, outAnimation);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so that it runs after the animation callback returns, not
                // inside the drawing pass that ended the animation.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        removeRoot();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(out);
    }

    /** Takes the panel away at once. */
    public void hide() {
        // Unlike dismiss, it does not check showing, so it can be called at any time.
        showing = false;
        removeRoot();
    }

    private void removeRoot() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    private static Activity findActivity(Context context) {
        // Walks the wrapper chain; an Activity is itself a ContextWrapper, so it is checked before
        // unwrapping, and a context that is no wrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
