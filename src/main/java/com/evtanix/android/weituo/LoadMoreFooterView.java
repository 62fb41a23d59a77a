/*
 * Footer for a scrolling query list that loads more rows. It inflates an area holding an icon and
 * a text, and prepares a spinning animation for the icon. setViewStatus switches among four states
 * by changing visibility, text and the spin. onAttachedToWindow reapplies theme colors and
 * restarts the spin if the footer is still loading.
 */
package com.evtanix.android.weituo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 查询滚动加载更多时的FooterView
 */
public class LoadMoreFooterView extends LinearLayout {

    /**
     * setRepeatCount(40) plays the animation 41 times. At 500 ms per turn, the spin stops after
     * about 20.5 seconds even if loading continues.
     */
    public static final int ANIMATION_REPEAT_COUNT = 40; // 动画重复的次数
    public static final int ANIMATION_DURATION = 500; // 动画持续的时间

    public static final int ANIMATION_FROM_DEGREE_VALUE = 0; // 动画起始角度值
    public static final int ANIMATION_TO_DEGREE_VALUE = 360; // 动画结束角度值
    /**
     * Relative to the view itself, so 0.5 on both axes rotates the icon about its center.
     */
    public static final float ANIMATION_PIVOT_VALUE = 0.5f; // 动画的支点

    public static final int STATUS_LOADING_SHOW = 0; // 显示加载更多数据控件的状态
    public static final int STATUS_LOADING = 1; // 加载中的状态
    public static final int STATUS_LOADING_HIDE = 2; // 隐藏加载更多数据区的状态
    public static final int STATUS_LOADING_FAIL = 3; // 加载更多失败的状态

    /**
     * Stores a resource id that ThemeManager resolves to a color on each attach.
     */
    public int mBackgroundColorId; // 背景颜色的资源id

    public LinearLayout mLoadMoreArea; // 底部的加载更多的区域
    public ImageView mLoadMoreIv; // 底部的刷新动画
    public TextView mLoadMoreText; // 底部展示的文案
    /**
     * Starts at 0, which equals STATUS_LOADING_SHOW, so the first
     * setViewStatus(STATUS_LOADING_SHOW) returns early and the views keep their layout defaults.
     */
    public int mStatus; // 当前的状态

    public RotateAnimation mRefreshAnimation; // 刷新动画

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors pass through here, so every instance builds its views and
     * animation.
     */
    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

        initAnimation();
    }

    /**
     * 获取加载更多的view的状态
     * 
     * @return 当前状态
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * 初始化动画的属性
     */
    public void initAnimation() {
        mRefreshAnimation =
                new RotateAnimation(ANIMATION_FROM_DEGREE_VALUE, ANIMATION_TO_DEGREE_VALUE,
                        RotateAnimation.RELATIVE_TO_SELF, ANIMATION_PIVOT_VALUE,
                        RotateAnimation.RELATIVE_TO_SELF, ANIMATION_PIVOT_VALUE);
        mRefreshAnimation.setInterpolator(new LinearInterpolator()); // 匀速旋转
        mRefreshAnimation.setDuration(ANIMATION_DURATION);
        mRefreshAnimation.setRepeatCount(ANIMATION_REPEAT_COUNT);
    }

    /**
     * 初始化view的属性
     */
    public void initView() {
        // 初始化加载更多的view
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null root drops the XML root's layout params. The explicit params then
        // give the content full width and wrapped height.
        View view = inflater.inflate(R.layout.view_weituo_query_load_more, null);
        addView(view, lp);

        // findViewById searches this view's children, which now include the inflated layout.
        mLoadMoreArea = (LinearLayout) findViewById(R.id.view_load_more);
        mLoadMoreIv = (ImageView) findViewById(R.id.iv_wtquery_load_more);
        mLoadMoreText = (TextView) findViewById(R.id.tv_wtquery_load_more);
        mBackgroundColorId = R.color.white_FFFFFF;
    }

    /**
     * 设置皮肤，加载中时重新开始动画
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 设置默认皮肤
        this.setBackgroundColor(ThemeManager.getColor(getContext(), mBackgroundColorId));
        mLoadMoreIv.setImageResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.ic_wtquery_load_more));
        mLoadMoreText.setTextColor(ThemeManager.getColor(getContext(), R.color.lgt_name_color));

        // Restarts the spin for a footer that is reattached while still loading.
        if (mStatus == STATUS_LOADING) {
            mLoadMoreIv.startAnimation(mRefreshAnimation);
        }
    }

    /**
     * 设置当前加载更多view的显示状态
     * 
     * @param status
     *            STATUS_LOADING_SHOW、STATUS_LOADING、STATUS_LOADING_HIDE、STATUS_LOADING_FAIL
     */
    public void setViewStatus(int status) {
        // Repeating the current status does nothing, so calling STATUS_LOADING again does not
        // restart the spin.
        if (mStatus == status) {
            return;
        }

        switch (status) {
            case STATUS_LOADING_SHOW:
                mLoadMoreIv.clearAnimation();// 关闭动画
                mLoadMoreArea.setVisibility(VISIBLE);
                mLoadMoreIv.setVisibility(VISIBLE);
                mLoadMoreText.setText(R.string.wtquery_load_more);
                break;
            case STATUS_LOADING: // 加载中
                mLoadMoreArea.setVisibility(VISIBLE);
                mLoadMoreText.setText(R.string.wtquery_loading);
                mLoadMoreIv.setVisibility(VISIBLE);
                mLoadMoreIv.startAnimation(mRefreshAnimation);
                break;
            case STATUS_LOADING_HIDE:
                mLoadMoreIv.clearAnimation();// 关闭动画
                // The text is reset so that a later show displays the load-more text. The icon's
                // visibility is left unchanged.
                mLoadMoreText.setText(R.string.wtquery_load_more);
                mLoadMoreArea.setVisibility(GONE);
                break;
            case STATUS_LOADING_FAIL: // 加载失败
                mLoadMoreArea.setVisibility(VISIBLE);
                mLoadMoreIv.clearAnimation();// 关闭动画
                // Only the failure state hides the icon. The show and loading states make it
                // visible again.
                mLoadMoreIv.setVisibility(GONE);
                mLoadMoreText.setText(R.string.wtquery_load_fail);
                break;
            // An unknown status leaves the views untouched but is still stored. For example, after
            // setViewStatus(7), getStatus returns 7.
            default:
                break;
        }

        mStatus = status;
    }

}
