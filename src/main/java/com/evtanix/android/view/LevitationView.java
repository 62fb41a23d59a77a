/*
 * Shows one draggable floating button inside the root container returned by MiddlewareProxy, as a
 * shared instance built on the application context. A press records where the view and pointer
 * started and stops any snap animation. A move drags the view, and a lift snaps it to the nearer
 * side edge through the inner animator, counting as a click if it comes within 150 ms of the
 * press. The close icon detaches the view and sets isCloseByUser, after which add and remove do
 * nothing until setCloseByUser(false) is called. Click and close are reported to the single
 * registered listener.
 */
package com.evtanix.android.view;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.Calendar;

import unnamed.NameChangeListener;
import unnamed.ScreenUtils;

/**
 * 可拖动的悬浮窗，目前只支持自动停靠 + 删除。点击入口有回调处理
 */

public class LevitationView extends FrameLayout implements NameChangeListener {

    public static final int TIME_ACTION = 150; // 多少时间内的点击不会被认为是Move

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built view.
     */
    public static volatile LevitationView INSTANCE;

    /**
     * View position when the finger went down; a drag adds the pointer's offset to it.
     */
    public float xOrigin;
    public float yOrigin;
    /**
     * Raw screen coordinates of the pointer when it went down.
     */
    public float xRaw;
    public float yRaw;
    public long timeLastActionDown; // up时间一般都很短，不属于hover，这个时间用来判定是否是Click操作

    public int marginEdge; // 停靠在两侧距离边缘距离
    public int tabHeight;
    public int statusBarHeight;

    /**
     * Screen width minus the view's own width, so it is the largest x the view can take;
     * screenHeight is the full screen height.
     */
    public int screenWidth;
    public int screenHeight;

    public LevitationAnimator animator;
    public LevitationListener listener;

    /**
     * Created lazily under a class lock; the application context keeps the view from holding on to
     * any one activity.
     */
    public static LevitationView getInstance() {
        if (INSTANCE == null) {
            synchronized (LevitationView.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LevitationView(HexinApplication.getHxApplication());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Looked up the first time add runs and kept afterwards.
     */
    public FrameLayout containerAndroid;

    public ImageView icon;
    public ImageView ivClose;

    /**
     * Set from a boolean resource in init; when false, moves are ignored but clicks still work.
     */
    public boolean isCanDrag = true;

    // 标记当前是否是由于用户操作导致的关闭（或不显示）悬浮窗,若是，则两次之间的多次add、remove将通通不被执行
    // 当下次主动 setCloseByUser(false)的时候，解除自动关闭的限制
    public boolean isCloseByUser;

    private void init() {
        marginEdge = getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_margin_right);
        tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_bar_new);
        statusBarHeight = HexinUtils.getStatusBarHeight(getContext());
        animator = new LevitationAnimator();

        // Gives a first value only: before layout getWidth() is 0, so screenWidth is the full
        // screen width until the next press recomputes it.
        resetScreenUnit();

        setClickable(true);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        // Starts in the bottom right corner with a right margin of marginEdge and a bottom margin
        // of the bottom margin resource plus twice the icon width plus the levitation bottom
        // margin.
        lp.setMargins(lp.leftMargin, lp.topMargin, marginEdge, getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_margin_bottom) + getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_width) * 2 + getResources().getDimensionPixelOffset(R.dimen.firstpage_levitation_margin_bottom));
        setLayoutParams(lp);

        removeAllViews();
        icon = new ImageView(getContext());
        icon.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_width), getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_width)));
        addView(icon);

        ivClose = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (getResources().getBoolean(R.bool.firstpage_levitation_close_style_top_right)) {
            layoutParams.gravity = Gravity.END | Gravity.TOP;
        } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // A top margin of one icon width plus 5 dp puts the close icon just under the icon.
            layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_width) + getResources().getDimensionPixelSize(R.dimen.dp_5), 0, 0);
        }
        ivClose.setLayoutParams(layoutParams);
        ivClose.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.clearable_edittext_delete));
        addView(ivClose);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before the flag is set, since remove does nothing once isCloseByUser is
                // true.
                remove();
                isCloseByUser = true;
                if (null != listener) {
                    listener.onClose(LevitationView.getInstance());
                }
            }
        });

        isCanDrag = !getContext().getResources().getBoolean(R.bool.firstpage_levitation_no_drag);
    }

    public LevitationView(@NonNull Context context) {
        this(context, null);
    }

    public LevitationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevitationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setListener(LevitationListener listener) {
        this.listener = listener;
    }

    /**
     * Adds only when a container was found, the view is not attached and the user has not closed
     * it; repeated calls while attached change nothing.
     */
    public LevitationView add() {
        synchronized (this) {
            if (null == containerAndroid) {
                containerAndroid = MiddlewareProxy.getContainerAndroidRoot();
            }

            if (null != containerAndroid && !ViewCompat.isAttachedToWindow(this) && !isCloseByUser) {
                // A view that already has a parent cannot be added to another ViewGroup, so any
                // old parent is dropped first.
                if (null != getParent()) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                containerAndroid.addView(this);
            }
        }

        return this;
    }

    /**
     * Detaches only while attached and not closed by the user, so calls made after a user close
     * leave the view as it is.
     */
    public LevitationView remove() {
        synchronized (this) {
            if (ViewCompat.isAttachedToWindow(this) && null != containerAndroid && !isCloseByUser) {
                containerAndroid.removeView(this);
            }
        }

        return this;
    }

    public void setCloseByUser(boolean close) {
        isCloseByUser = close;
    }

    @Override
    public void notifyThemeChanged() {
        // Reloads the close drawable so it follows the new theme.
        ivClose.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.clearable_edittext_delete));
    }

    public ImageView getIcon() {
        return icon;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == event) {
            return false;
        }

        final int eventAction = event.getAction();

        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                updateCalcXY(event);
                // Recomputed on each press so screenWidth uses the view's real width after layout.
                resetScreenUnit();
                animator.cancelAnimation();
                break;

            case MotionEvent.ACTION_MOVE:
                updatePosition(event);
                break;

            case MotionEvent.ACTION_UP:
                // Snapping runs on every lift, taps included; the click test is purely how long
                // the touch lasted.
                moveToEdge();
                if (canClick()) {
                    clickView();
                }
                break;
        }

        return true;
    }

    private void updatePosition(MotionEvent event) {
        if (!isCanDrag) {
            return;
        }

        // The new position is the start position plus how far the pointer has moved; x is not
        // clamped, so the view can be dragged partly off the side.
        float x = xOrigin + event.getRawX() - xRaw;
        float y = yOrigin + event.getRawY() - yRaw;

        // 上下不要超过操作边界
        if (y < statusBarHeight) {
            y = statusBarHeight;
        }
        // Example: screenHeight 1920 and height 120 cap y at 1800, keeping the bottom on screen;
        // the earlier check keeps the top below the status bar.
        if (y > screenHeight - getHeight()) {
            y = screenHeight - getHeight();
        }

        setX(x);
        setY(y);
    }

    private void updateCalcXY(MotionEvent event) {
        xOrigin = getX();
        yOrigin = getY();
        xRaw = event.getRawX();
        yRaw = event.getRawY();
        timeLastActionDown = Calendar.getInstance().getTimeInMillis();
    }

    private void moveToEdge() {
        // 决定最终隐形按钮的位置，是否要左右停靠
        float targetX = isNearLeft() ? marginEdge : screenWidth - marginEdge;
        // Example: with screenWidth 960, a view at x below 480 goes to marginEdge and any other to
        // 960 minus marginEdge. With screenHeight 1920, height 120 and tabHeight 150, a view at y
        // 1700 is pulled up to 1650 to sit above the tab bar; a higher view keeps its y.
        float targetY = isNearBottom() ? screenHeight - getHeight() - tabHeight : getY();
        animator.moveTo(targetX, targetY);
    }

    private void resetScreenUnit() {
        screenWidth = ScreenUtils.getScreenWidth(getContext()) - getWidth();
        screenHeight = ScreenUtils.getScreenHeight(getContext());
    }

    // 判断是否是Click操作 而非 Move操作
    private boolean canClick() {
        // A lift less than 150 ms after the press counts as a click, even if the finger moved.
        return Calendar.getInstance().getTimeInMillis() - timeLastActionDown < TIME_ACTION;
    }

    // 点击自己后的回调处理
    private void clickView() {
        if (null != listener) {
            listener.onClick(this);
        }
    }

    /**
     * Animates the view from wherever it is toward targetX and targetY over 300 ms, reusing one
     * ValueAnimator for every snap.
     */
    public class LevitationAnimator {

        public FloatEvaluator evaluator;
        public ValueAnimator valueAnimator;

        public float targetX;
        public float targetY;

        private LevitationAnimator() {
            evaluator = new FloatEvaluator();
            // The animated integer is later divided by 100 to give the fraction passed to the
            // evaluator.
            valueAnimator = ValueAnimator.ofInt(100);
        }

        public void moveTo(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;

            // When the view is not in a window its root has no parent, so the targets are stored
            // but nothing moves.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            valueAnimator.setDuration(300);
            // 避免每次停靠都叠加一个新的监听
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = ((Integer) valueAnimator.getAnimatedValue()).intValue() * 1.0f / 100.0f;
                    // Each frame interpolates from the current position rather than the start, so
                    // the step shrinks as the view nears the target: at fraction 0.5 it covers
                    // half the remaining gap, and at fraction 1 it lands on the target.
                    float x = evaluator.evaluate(fraction, getX(), LevitationAnimator.this.targetX);
                    float y = evaluator.evaluate(fraction, getY(), LevitationAnimator.this.targetY);
                    move(x, y);
                }
            });
            valueAnimator.start();
        }

        public void cancelAnimation() {
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
        }
    }

    private boolean isNearLeft() {
        // screenWidth / 2 is integer division, so for 961 the split point is 480.
        return getX() < screenWidth / 2;
    }

    private boolean isNearBottom() {
        // True when the view sits below the point where its bottom edge would meet the tab bar.
        return getY() > screenHeight - getHeight() - tabHeight;
    }

    private void move(float x, float y) {
        setX(x);
        setY(y);
    }

    public static interface LevitationListener {

        void onClick(LevitationView levitationView);

        /**
         * 点击关闭隐藏按钮
         */
        void onClose(LevitationView levitationView);
    }

}
