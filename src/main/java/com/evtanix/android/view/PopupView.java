/*
 * Builds a popup window whose content sits in a fixed vertical stack of top, user-content and foot
 * containers inside a custom root frame, with an optional arrow on one of four sides. The
 * constructor reads the screen metrics, then stores clamped layout parameters through setUserData,
 * then builds the view tree and installs it as the window content. Setters only change stored
 * fields. Each showPopupView call snapshots the stored parameters into a PopupLayoutData,
 * recomputes the root padding and content height from the fade, frame, arrow and extra padding
 * lengths, and then shows the window. While the mode flag is set, dismiss() is ignored and only
 * dismissMode closes the window.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evtanix.plat.android.R;

import unnamed.PopupViewInterface;

public class PopupView extends PopupWindow implements PopupViewInterface {
    /**
     * Arrow directions. setUserData and setArrowData map any value outside 1..4 to 1
     * (DIRECTION_UP).
     */
    public static final int DIRECTION_DOWN = 2;
    public static final int DIRECTION_LEFT = 3;
    public static final int DIRECTION_RIGHT = 4;
    public static final int DIRECTION_UP = 1;
    /**
     * When true, dismiss() returns without closing, so only dismissMode can close the popup.
     */
    public boolean mIsMode;
    public int mShowDirect;
    /**
     * Fade lengths in pixels. setFadeLen keeps the top fade two below the side length and the
     * bottom fade two above it.
     */
    public int mTopFadeLen;
    public int mBottomFadeLen;
    public int mSideFadeLen;
    /**
     * Frame thickness, added to the padding on all four sides and subtracted twice from the
     * height.
     */
    public int mFrameLen;
    public int mRoundRadio;
    public int mTopViewHeight;
    public int mFootViewHeight;
    /**
     * Half of the arrow width. setArrowWidth halves its argument with integer division and
     * getArrowWidth doubles it back, so a width of 15 is reported as 14.
     */
    public int mArrowWidthH;
    public int mArrowHeight;
    public float mDensity;
    public mIRootLayout mRootView;
    /**
     * Inner height of the root after the frame, the arrow and the vertical fades are removed;
     * recomputed by setLayoutRoot on each show.
     */
    public int mRootViewHeight;
    public int mContentViewHeight;
    public LinearLayout mDefaultContentLayout;
    public FrameLayout mTopView;
    public FrameLayout mFootView;
    public FrameLayout mUserContentView;
    /**
     * Parameters as last stored by setUserData. The visibility and arrow setters edit this object
     * in place, and each show copies it.
     */
    public PopupViewInterface.PopupParams mUserData;
    public PopupLayoutData mIDataUser;
    /**
     * Screen size in pixels, used by setUserData as the upper bound for width and height.
     */
    public int mFullScreenWidth;
    public int mFullScreenHeight;
    public int mShaderColor;
    public int mContentViewColor;
    public int mFrameColor;
    public int mDividerColor;
    /**
     * Extra root padding added on top of the frame, fade and arrow padding at show time; the top
     * and bottom values also shrink the content height.
     */
    public int mRootViewPaddingLeft;
    public int mRootViewPaddingTop;
    public int mRootViewPaddingRight;
    public int mRootViewPaddingBottom;
    public Context mContext;

    /**
     * Delegates with the top and foot containers hidden.
     */
    public PopupView(Context context, int width, int height, int direction, double location, boolean hasArrow, View contentView) {
        this(context, width, height, direction, location, false, false, hasArrow, contentView);
    }

    public PopupView(Context context, int width, int height, int direction, double location, boolean hasTopView, boolean hasFootView, boolean hasArrow, View contentView) {
        super(context);
        this.mIsMode = false;
        this.mShowDirect = -1;
        this.mTopFadeLen = 0;
        this.mBottomFadeLen = 0;
        this.mSideFadeLen = 0;
        this.mFrameLen = 0;
        this.mRoundRadio = 0;
        this.mTopViewHeight = 0;
        this.mFootViewHeight = 0;
        this.mArrowWidthH = 0;
        this.mArrowHeight = 0;
        this.mDensity = 1.0f;
        this.mRootView = null;
        this.mRootViewHeight = 0;
        this.mContentViewHeight = 0;
        this.mDefaultContentLayout = null;
        this.mTopView = null;
        this.mFootView = null;
        this.mUserContentView = null;
        this.mUserData = null;
        this.mIDataUser = null;
        this.mFullScreenWidth = 0;
        this.mFullScreenHeight = 0;
        this.mShaderColor = -16777216;
        this.mContentViewColor = -12960961;
        this.mFrameColor = -6184282;
        this.mDividerColor = -9079175;
        this.mRootViewPaddingLeft = 0;
        this.mRootViewPaddingTop = 0;
        this.mRootViewPaddingRight = 0;
        this.mRootViewPaddingBottom = 0;
        this.mContext = context;
        // Must run before setUserData, because the width and height are clamped to the screen size
        // filled in here; with both still 0, every size would clamp to 0.
        initScreenParams();
        setUserData(new PopupViewInterface.PopupParams(width, height, direction, location, hasTopView, hasFootView, hasArrow));
        // Runs after mUserData is set, because setMyAttr reads its width and height.
        setMyAttr(contentView);
    }

    /**
     * The root holds one vertical LinearLayout that stacks the top, user-content and foot
     * containers in that order. The replace methods below swap children inside these containers
     * without rebuilding the tree.
     */
    private void createProtLayout() {
        this.mRootView = new mIRootLayout(this.mContext);
        this.mDefaultContentLayout = new LinearLayout(this.mContext);
        this.mDefaultContentLayout.setOrientation(LinearLayout.VERTICAL);
        this.mRootView.addView(this.mDefaultContentLayout);
        this.mTopView = new FrameLayout(this.mContext);
        this.mUserContentView = new FrameLayout(this.mContext);
        this.mFootView = new FrameLayout(this.mContext);
        this.mDefaultContentLayout.addView(this.mTopView);
        this.mDefaultContentLayout.addView(this.mUserContentView);
        this.mDefaultContentLayout.addView(this.mFootView);
    }

    @Override
    public void showPopupView(int width, int height, int gravity) {
        // A new snapshot on every show makes changes from setters such as setArrowData take
        // effect. setLayoutRoot must run before setLayoutProtMenu, because the second reads
        // mRootViewHeight.
        this.mIDataUser = new PopupLayoutData(this.mUserData);
        setLayoutRoot(this.mIDataUser);
        setLayoutProtMenu(this.mIDataUser);
        setWidth(this.mIDataUser.width);
        setHeight(this.mIDataUser.height);
        // The y offset is 1.6 times the navigation bar dimension, truncated; for example, a
        // 48-pixel bar gives 76.
        showAtLocation(new View(this.mContext), gravity, 0, (int) (this.mContext.getResources().getDimension(R.dimen.frame_navibar_height) * 1.6d));
    }

    public void showPopupView(int x, int y, int gravity, int width) {
        this.mIDataUser = new PopupLayoutData(this.mUserData);
        setLayoutRoot(this.mIDataUser);
        setLayoutProtMenu(this.mIDataUser);
        setWidth(this.mIDataUser.width);
        setHeight(this.mIDataUser.height);
        // Place the popup so that its right edge ends at x
        if (x - this.mIDataUser.width < 0) {
            x = 0;
        } else {
            x -= this.mIDataUser.width;
        }
        showAtLocation(new View(this.mContext), gravity, x, y);
    }

    // Pads the root view on the arrow side and derives the height left for the content
    private void setLayoutRoot(PopupLayoutData data) {
        // Without an arrow, fades pad all four sides. With height 300, frame 2, top fade 4 and
        // bottom fade 8, the root height is 300-4-4-8=284.
        if (!data.hasArrow) {
            this.mRootView.setPadding(this.mSideFadeLen + this.mFrameLen + this.mRootViewPaddingLeft, this.mTopFadeLen + this.mFrameLen + this.mRootViewPaddingTop, this.mSideFadeLen + this.mFrameLen + this.mRootViewPaddingRight, this.mBottomFadeLen + this.mFrameLen + this.mRootViewPaddingBottom);
            this.mRootViewHeight = data.height - (this.mFrameLen * 2);
            this.mRootViewHeight -= this.mTopFadeLen;
            this.mRootViewHeight -= this.mBottomFadeLen;
        } else {
            // The arrow side gets mArrowHeight in place of its fade. For up and down, the arrow
            // height also replaces that fade in the height sum. For left and right, the height
            // loses both vertical fades, as with no arrow. A direction outside 1..4 matches no
            // case, so the padding and mRootViewHeight from the previous show remain.
            switch (data.direction) {
                case 1:
                    // Arrow at the top. With height 300, frame 2, arrow 20 and bottom fade 8, the
                    // root height is 300-4-20-8=268.
                    this.mRootView.setPadding(this.mSideFadeLen + this.mFrameLen + this.mRootViewPaddingLeft, this.mArrowHeight + this.mFrameLen + this.mRootViewPaddingTop, this.mSideFadeLen + this.mFrameLen + this.mRootViewPaddingRight, this.mBottomFadeLen + this.mFrameLen + this.mRootViewPaddingBottom);
                    this.mRootViewHeight = data.height - (this.mFrameLen * 2);
                    this.mRootViewHeight -= this.mArrowHeight;
                    this.mRootViewHeight -= this.mBottomFadeLen;
                    break;
                case 2:
                    this.mRootView.setPadding(this.mSideFadeLen + this.mFrameLen + this.mRootViewPaddingLeft, this.mTopFadeLen + this.mFrameLen + this.mRootViewPaddingTop, this.mSideFadeLen + this.mFrameLen + this.mRootViewPaddingRight, this.mArrowHeight + this.mFrameLen + this.mRootViewPaddingBottom);
                    this.mRootViewHeight = data.height - (this.mFrameLen * 2);
                    this.mRootViewHeight -= this.mArrowHeight;
                    this.mRootViewHeight -= this.mTopFadeLen;
                    break;
                case 3:
                    this.mRootView.setPadding(this.mArrowHeight + this.mFrameLen + this.mRootViewPaddingLeft, this.mTopFadeLen + this.mFrameLen + this.mRootViewPaddingTop, this.mSideFadeLen + this.mFrameLen + this.mRootViewPaddingRight, this.mBottomFadeLen + this.mFrameLen + this.mRootViewPaddingBottom);
                    this.mRootViewHeight = data.height - (this.mFrameLen * 2);
                    this.mRootViewHeight -= this.mTopFadeLen;
                    this.mRootViewHeight -= this.mBottomFadeLen;
                    break;
                case 4:
                    this.mRootView.setPadding(this.mSideFadeLen + this.mFrameLen + this.mRootViewPaddingLeft, this.mTopFadeLen + this.mFrameLen + this.mRootViewPaddingTop, this.mArrowHeight + this.mFrameLen + this.mRootViewPaddingRight, this.mBottomFadeLen + this.mFrameLen + this.mRootViewPaddingBottom);
                    this.mRootViewHeight = data.height - (this.mFrameLen * 2);
                    this.mRootViewHeight -= this.mTopFadeLen;
                    this.mRootViewHeight -= this.mBottomFadeLen;
                    break;
            }
        }
        // Passes this show's size, direction and arrow flag to the root for drawing.
        this.mRootView.setDrawData(data);
    }

    private void setLayoutProtMenu(PopupLayoutData data) {
        // Top and foot containers are shown or hidden on every show from the stored flags; the
        // content container gets the whole inner height.
        this.mTopView.setVisibility(this.mUserData.showTopView ? View.VISIBLE : View.GONE);
        // Each snapshot carries a new LayoutParams object, so every show assigns fresh params to
        // the content container.
        LinearLayout.LayoutParams params = data.layoutParams;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Only the extra root padding is subtracted here, because setLayoutRoot already removed
        // the fade, frame and arrow parts. A root height of 284 with extra top and bottom of 8
        // each gives 268.
        this.mContentViewHeight = this.mRootViewHeight - this.mRootViewPaddingTop;
        this.mContentViewHeight -= this.mRootViewPaddingBottom;
        params.height = this.mContentViewHeight;
        this.mUserContentView.setLayoutParams(params);
        this.mFootView.setVisibility(this.mUserData.showFootView ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets a rectangle drawable at alpha 125 of 255 as the window background and the initial size
     * from the stored parameters. The window is made focusable and outside-touchable, so a touch
     * outside can dismiss it, subject to mIsMode.
     */
    private void setMyAttr(View contentView) {
        createProtLayout();
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.setAlpha(125);
        setBackgroundDrawable(drawable);
        setWidth(this.mUserData.width);
        setHeight(this.mUserData.height);
        setFocusable(true);
        setOutsideTouchable(true);
        // Calls super because this class overrides setContentView to fill the user container; an
        // unqualified call would place the root inside its own child.
        super.setContentView(this.mRootView);
    }

    @Override
    public void dismiss() {
        if (!this.mIsMode) {
            super.dismiss();
        }
    }

    /**
     * Closes the window whatever mIsMode holds.
     */
    public void dismissMode() {
        super.dismiss();
    }

    public int getShowDirect() {
        return this.mShowDirect;
    }

    private void initScreenParams() {
        WindowManager wm = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Density, width and height come from the default display of the window service.
        this.mDensity = dm.density;
        this.mFullScreenWidth = dm.widthPixels;
        this.mFullScreenHeight = dm.heightPixels;
        this.mTopViewHeight = (int) (((float) this.mTopViewHeight) * this.mDensity);
        this.mFootViewHeight = (int) (((float) this.mFootViewHeight) * this.mDensity);
    }

    public int getFadeLen() {
        return this.mSideFadeLen;
    }

    public int getShderColor() {
        return this.mShaderColor;
    }

    public int getFrameColor() {
        return this.mFrameColor;
    }

    public int getContentViewColor() {
        return this.mContentViewColor;
    }

    public int getDividerColor() {
        return this.mDividerColor;
    }

    public int getRootViewHeight() {
        return this.mRootViewHeight;
    }

    @Override
    public FrameLayout getTopView() {
        return this.mTopView;
    }

    @Override
    public FrameLayout getUserContentView() {
        return this.mUserContentView;
    }

    @Override
    public FrameLayout getFootView() {
        return this.mFootView;
    }

    @Override
    public LinearLayout getDefaultContentLayout() {
        return this.mDefaultContentLayout;
    }

    public int getUserContentViewHeight() {
        return this.mContentViewHeight;
    }

    public int getRoundRadio() {
        return this.mRoundRadio;
    }

    public int getArrowWidth() {
        return this.mArrowWidthH * 2;
    }

    public mIRootLayout getRootView() {
        return this.mRootView;
    }

    /**
     * Lengths of 2 or less turn all fades off, which keeps the top fade from reaching 0 or below.
     * A length of 6 gives side 6, top 4 and bottom 8.
     */
    public void setFadeLen(int len) {
        if (len <= 2) {
            this.mTopFadeLen = 0;
            this.mBottomFadeLen = 0;
            this.mSideFadeLen = 0;
            return;
        }
        this.mSideFadeLen = len;
        this.mTopFadeLen = this.mSideFadeLen - 2;
        this.mBottomFadeLen = this.mSideFadeLen + 2;
    }

    @Override
    public void setContentView(View v) {
        setUserContentView(v);
    }

    @Override
    public void resetRootView(View rootView) {
        // Replaces the default stacked layout. The top, content and foot containers stay in their
        // fields but are no longer in the window.
        this.mRootView.removeAllViews();
        this.mRootView.addView(rootView);
    }

    @Override
    public void setTopView(View v) {
        // Clears the container first, so it holds at most one child after each call.
        this.mTopView.removeAllViews();
        this.mTopView.addView(v);
    }

    @Override
    public void setUserContentView(View view) {
        this.mUserContentView.removeAllViews();
        this.mUserContentView.addView(view);
    }

    public void setShaderColor(int shaderColor) {
        this.mShaderColor = shaderColor;
    }

    public void setContentViewColor(int mContentViewColor) {
        this.mContentViewColor = mContentViewColor;
    }

    public void setFrameColor(int mFrameColor) {
        this.mFrameColor = mFrameColor;
    }

    public void setDividerColor(int mDividerColor) {
        this.mDividerColor = mDividerColor;
    }

    public void setRoundRadio(int mRoundRadio) {
        this.mRoundRadio = mRoundRadio;
    }

    public void setArrowWidth(int mArrowWidth) {
        // Integer halving; see mArrowWidthH.
        this.mArrowWidthH = mArrowWidth / 2;
    }

    public void setArrowHeight(int mArrowHeight) {
        this.mArrowHeight = mArrowHeight;
    }

    // Falls back to defaults and clamps direction, arrow position and size to the screen
    @Override
    public void setUserData(PopupViewInterface.PopupParams dataSource) {
        // Null falls back to 361x300, direction up, no arrow position, top and foot hidden, and an
        // arrow shown.
        if (dataSource == null) {
            dataSource = new PopupViewInterface.PopupParams(361, 300, 1, -1.0d, false, false, true);
        }
        dataSource.direction = (dataSource.direction < 1 || dataSource.direction > 4) ? 1 : dataSource.direction;
        // The arrow position must lie strictly between 0 and 1, otherwise it becomes -1.0. For
        // example, 0.5 is kept, while 0, 1.0, 1.5 and NaN all become -1.0.
        dataSource.arrowPosition = ((dataSource.arrowPosition > 0.0d ? 1 : (dataSource.arrowPosition == 0.0d ? 0 : -1)) <= 0 || (dataSource.arrowPosition > 1.0d ? 1 : (dataSource.arrowPosition == 1.0d ? 0 : -1)) >= 0) ? -1.0d : dataSource.arrowPosition;
        // Negative sizes become 0, then sizes are capped at the screen size; a width of 2000 on a
        // 1080-pixel screen becomes 1080.
        dataSource.width = dataSource.width < 0 ? 0 : dataSource.width;
        dataSource.height = dataSource.height < 0 ? 0 : dataSource.height;
        dataSource.width = dataSource.width > this.mFullScreenWidth ? this.mFullScreenWidth : dataSource.width;
        dataSource.height = dataSource.height > this.mFullScreenHeight ? this.mFullScreenHeight : dataSource.height;
        // The caller's object is stored, not copied, so later edits to it, or through the setters
        // below, apply at the next show.
        this.mUserData = dataSource;
    }

    @Override
    public void setHasArrow(boolean has) {
        // Like the other parameter setters, this takes effect only at the next showPopupView.
        this.mUserData.hasArrow = has;
    }

    @Override
    public void setTopViewVisiable(boolean isShow) {
        this.mUserData.showTopView = isShow;
    }

    @Override
    public void setFootViewVisiable(boolean isShow) {
        this.mUserData.showFootView = isShow;
    }

    @Override
    public void setArrowData(int direction, double location) {
        // Uses the same clamping as setUserData, without touching the size.
        this.mUserData.direction = (direction < 1 || direction > 4) ? 1 : direction;
        this.mUserData.arrowPosition = ((location > 0.0d ? 1 : (location == 0.0d ? 0 : -1)) <= 0 || (location > 1.0d ? 1 : (location == 1.0d ? 0 : -1)) >= 0) ? -1.0d : location;
    }

    public void setIsMode(boolean isModeMode, boolean isShowShaderLayout) {
        this.mIsMode = isModeMode;
    }

    /**
     * Takes effect at the next show, through setLayoutRoot and setLayoutProtMenu.
     */
    public void setRootViewPadding(int rootViewPaddingLeft, int rootViewPaddingTop, int rootViewPaddingRight, int rootViewPaddingBottom) {
        this.mRootViewPaddingLeft = rootViewPaddingLeft;
        this.mRootViewPaddingRight = rootViewPaddingRight;
        this.mRootViewPaddingTop = rootViewPaddingTop;
        this.mRootViewPaddingBottom = rootViewPaddingBottom;
    }

    @Override
    public void setFootView(View v) {
        this.mFootView.removeAllViews();
        this.mFootView.addView(v);
    }

    /**
     * Per-show copy of size, direction and arrow flag, so layout and drawing use values fixed at
     * show time. Its layoutParams start at 0x0 and are filled by setLayoutProtMenu.
     */
    public class PopupLayoutData {
        public int width;
        public int height;
        public int direction;
        public boolean hasArrow;
        public LinearLayout.LayoutParams layoutParams;

        public PopupLayoutData(PopupViewInterface.PopupParams dataSource) {
            this.width = 0;
            this.height = 0;
            this.direction = 1;
            this.hasArrow = false;
            this.layoutParams = null;
            this.width = dataSource.width;
            this.height = dataSource.height;
            this.direction = dataSource.direction;
            this.hasArrow = dataSource.hasArrow;
            this.layoutParams = new LinearLayout.LayoutParams(0, 0);
        }
    }

    /**
     * Root frame that receives its draw data from setLayoutRoot. A background color of 0 makes it
     * transparent.
     */
    public class mIRootLayout extends FrameLayout {
        public int width = 0;
        public int height = 0;
        public int direct = 1;
        public boolean hasArrow = true;

        public mIRootLayout(Context context) {
            super(context);
            setBackgroundColor(0);
        }

        /**
         * For an arrowed popup, every direction uses the same rectangle, starting arrow height
         * minus top fade from the top. With arrow 20 and top fade 4, it starts at y 16 with height
         * h-16.
         */
        @Override
        public void onDraw(Canvas canvas) {
            canvas.save();
            if (!this.hasArrow) {
                drawShaderRoundRect(canvas, 0, 0, this.width, this.height);
                drawDialog(canvas);
            } else {
                switch (this.direct) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        drawShaderRoundRect(canvas, 0, PopupView.this.mArrowHeight - PopupView.this.mTopFadeLen, this.width, (this.height - PopupView.this.mArrowHeight) + PopupView.this.mTopFadeLen);
                        break;
                }
            }
            canvas.restore();
        }

        private void drawShaderRoundRect(Canvas canvas, int x, int y, int sx, int sy) {
            new Paint().setAlpha(30);
        }

        private void drawDialog(Canvas canvas) {
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
        }

        /**
         * Copies the snapshot's fields that onDraw reads.
         */
        public void setDrawData(PopupLayoutData data) {
            this.width = data.width;
            this.height = data.height;
            this.direct = data.direction;
            this.hasArrow = data.hasArrow;
        }
    }
}
