/*
 * A spacer TextView whose measured height depends on its mode: either a fixed minimum height, or a
 * maximum height capped by the space offered. setPaddingMode switches between the modes and
 * requests a new layout.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * 安卓滑动条上面的空白view，动态设置高度
 *
 */
public class AndroidSlidingSpace extends TextView {
    public static final int MODE_INVALID = -1;
    public static final int MODE_MIN = 1;
    public static final int MODE_MAX = 2;

    /**
     * 默认布局模式：最小高度
     */
    public int paddingMode = MODE_MIN;
    /**
     * 最小高度时的高度
     */
    public int paddingMinH = 0;
    /**
     * 最大高度时的高度
     */
    public int paddingMaxH = 0;
    public AndroidSlidingSpace(Context context) {
        super(context);
    }

    public AndroidSlidingSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs,0);
    }

    public AndroidSlidingSpace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads both heights and the mode flag from the styled attributes. A missing dimension yields
     * the -1 default, which matches MODE_INVALID and leaves that field at 0. Only the two-argument
     * constructor calls this method.
     */
    public void init(AttributeSet attrs, int defStyle){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AndroidSlidingSpace, defStyle, 0);
        int min = (int) a.getDimension(2, -1);
        int max = (int) a.getDimension(1, -1);
        boolean h = a.getBoolean(0, false);
        if (min != MODE_INVALID) {
            paddingMinH = min;
        }
        if (max != MODE_INVALID) {
            paddingMaxH = max;
        }
        if (h) {
            paddingMode = MODE_MAX;
        } else {
            paddingMode = MODE_MIN;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        // In max mode the height is the smaller of paddingMaxH and the offered size. With 500
        // offered and a max of 300 it is 300; with 200 offered it is 200. Min mode ignores the
        // offer entirely.
        if (paddingMode == MODE_MAX) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            height = paddingMaxH < height ? paddingMaxH : height;
        } else {
            height = paddingMinH;
        }
        setMeasuredDimension(width, height);

    }

    public void setPaddingMode(int mode) {
        if (paddingMode != mode) {
            paddingMode = mode;
            requestLayout();
        }
    }
}
