/*
 * A LinearLayout that paints a blurred rounded-rectangle shadow behind its background and
 * children. The shadow colour, blur, corner radius, offset and width come from XML attributes or
 * the public setters. The paint is built from these values by setPaint. Every background is
 * wrapped in an InsetDrawable that is inset by shadowWidth on each side. This leaves a margin
 * where the shadow drawn in draw stays visible.
 */
package com.evtanix.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

public class ShadowLinearLayout extends LinearLayout {
    /**
     * Default colour is black at alpha 0x5a. Field initializers run only after super() returns, so
     * during the super constructor every field here is still 0.
     */
    public int shadowColor = Color.argb(0x5a, 0x00, 0x00, 0x00); //阴影颜色
    public float shadowBlur = 30;//阴影模糊度
    public float shadowRadius = 0;//阴影圆角
    public int shadowWidth = 0;
    public float shadowDx = 0;
    public float shadowDy = 0;
    public Paint mPaint;

    public float getShadowBlur() {
        return shadowBlur;
    }

    public void setShadowBlur(float shadowBlur) {
        this.shadowBlur = shadowBlur;
    }

    public ShadowLinearLayout(@NonNull Context context) {
        this(context,null);
    }

    public ShadowLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint must exist before setPaint runs. setPaint does not create it.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dealAttrs(context, attrs);
        setPaint();
        // A background set from XML goes through the setBackground override during super(), before
        // dealAttrs has parsed shadowWidth. That wrapper therefore has zero insets. Rewrapping its
        // inner drawable applies the parsed width.
        Drawable background = getBackground();
        if (background instanceof InsetDrawable) {
            super.setBackground(new InsetDrawable(((InsetDrawable) background).getDrawable(),
                    shadowWidth,shadowWidth,shadowWidth,shadowWidth));
        }
    }
    private void dealAttrs(Context context, AttributeSet attrs) {
        // Each value is read by its index in the styleable array. The current field value is the
        // fallback when an attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowRelativeLayout);
        if (typedArray == null) {
            return;
        }

        //阴影颜色
        shadowColor = typedArray.getColor(1, shadowColor);

        //圆角半径
        shadowRadius = typedArray.getDimension(4, shadowRadius);

        //阴影模糊程度
        shadowBlur = typedArray.getDimension(0, shadowBlur);

        //阴影 dx
        shadowDx = typedArray.getDimension(2, shadowDx);

        //阴影 dy
        shadowDy = typedArray.getDimension(3, shadowDy);

        //阴影宽度
        shadowWidth =(int) typedArray.getDimension(5,shadowWidth);

        // The TypedArray must be recycled after its last read. No reads may follow this call.
        typedArray.recycle();
    }

    /**
     * The shadow rectangle is inset by shadowWidth on every side and then shifted by the offset.
     * For example, a 200x100 view with shadowWidth 10 and dx 4 gives left 14, top 10, right 194
     * and bottom 90.
     */
    private RectF getRectF(){
        return new RectF(
                shadowWidth + shadowDx,
                shadowWidth + shadowDy,
                getWidth() - shadowWidth + shadowDx,
                getHeight() - shadowWidth + shadowDy);
    }

    private void setPaint(){

        // BlurMaskFilter is not drawn under hardware acceleration, so the whole view is switched
        // to a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        mPaint.setAntiAlias(true);
        mPaint.setColor(shadowColor);
        // The blur radius is captured when the filter is created. Later changes to shadowBlur only
        // take effect once setPaint runs again.
        mPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));

    }
    @Override
    public boolean isOpaque() {
        // The translucent shadow margin means the view never fully covers what lies behind it.
        return false;
    }

    @Override
    public void draw(Canvas canvas) {

        RectF rectF = getRectF();
        // The shadow is drawn before super.draw, so the background and children paint over it.
        // Only the blurred part that extends into the inset margin remains visible.
        canvas.drawRoundRect(rectF,shadowRadius,shadowRadius, mPaint);

        super.draw(canvas);
    }

    @Override
    public void setBackground(Drawable background) {
        // 只包裹非空且尚未内缩的背景，其余情况不处理
        if (background != null && !(background instanceof InsetDrawable)) {
            // The insets leave a shadowWidth-wide band on each side. The blurred rectangle from
            // draw shows through that band.
            super.setBackground(new InsetDrawable(background,
                    shadowWidth,shadowWidth,shadowWidth,shadowWidth));
        }

    }

    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * This only stores the value. The paint keeps its old colour until setPaint is called.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void updateDefaultShadowTheme() {
        // setShadowColor alone does not update the paint, so setPaint follows right after it.
        setShadowColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.shadow));
        setPaint();
        // setBackgroundResource passes through the setBackground override. The themed drawable is
        // therefore inset by shadowWidth as well.
        setBackgroundResource(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(),
                R.drawable.ffffff_4dp_corner));
    }
}
