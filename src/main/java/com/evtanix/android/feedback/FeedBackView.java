/*
 * A LinearLayout with a title and three buttons. onFinishInflate looks them up and registers this
 * view as their click listener, so the view must be inflated from a layout that contains those ids
 * before setStyle or any click can work. A click goes to the FeedBackCallback and then closes the
 * Dialog given to setDialog. setStyle replaces colours and texts only where the style supplies
 * them, and onMeasure sets the layout width from the screen width.
 */
package com.evtanix.android.feedback;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.FeedBackCallback;
import unnamed.FeedBackStyle;

public class FeedBackView extends LinearLayout
        implements View.OnClickListener {
    public TextView mTitleText;
    public Button mSupportBt;
    public Button mStampBt;
    public Button mRefuseBt;

    public FeedBackCallback feedBackCallBack;

    public Dialog mDialog;

    public FeedBackView(Context context) {
        super(context);
    }

    public FeedBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called only when the view is inflated from XML, so the Context-only constructor leaves all
     * four widget fields null and setStyle would then throw.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTitleText = (TextView) findViewById(R.id.titleText);
        mSupportBt = (Button) findViewById(R.id.supportBt);
        mStampBt = (Button) findViewById(R.id.stampBt);
        mRefuseBt = (Button) findViewById(R.id.refuseBt);

        mSupportBt.setOnClickListener(this);
        mStampBt.setOnClickListener(this);
        mRefuseBt.setOnClickListener(this);
    }

    public void setDialog(Dialog dialog) {
        this.mDialog = dialog;
    }

    /**
     * With no callback set the click is ignored entirely, including the dialog dismissal below.
     */
    @Override
    public void onClick(View view) {
        if (feedBackCallBack == null) {
            return;
        }

        if (view == mSupportBt) {
            feedBackCallBack.onSupportClick();
        } else if (view == mStampBt) {
            // The dialog stays open when the callback does not accept the click
            if (!feedBackCallBack.onStampClick()) {
                return;
            }
        } else if (view == mRefuseBt) {
            feedBackCallBack.onRefuseClick();
        }

        // Reached after a support or refuse click, or after a stamp click the callback accepted; a
        // missing or already hidden dialog is skipped.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The new width is written after measurement, so it takes effect on a later layout pass. For
     * example, a 1081 px wide screen gives 918.85, truncated by the cast to 918.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view takes 85% of the screen width
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = getLayoutParams();
        double width = dm.widthPixels;
        params.width = (int) (width * 0.85);
    }

    public void setFeedBackCallBack(FeedBackCallback feedBackCallBack) {
        this.feedBackCallBack = feedBackCallBack;
    }

    /**
     * A zero colour or resource id means "leave unchanged", so fully transparent black (0) can
     * never be applied this way; the button value is a drawable resource id, not a colour.
     */
    public void setStyle(FeedBackStyle style) {
        if (style == null) {
            return;
        }

        int color = style.getBackgroundColor();
        if (color != 0) {
            this.setBackgroundColor(color);
        }

        color = style.getTextColor();
        if (color != 0) {
            mTitleText.setTextColor(color);
            mSupportBt.setTextColor(color);
            mStampBt.setTextColor(color);
            mRefuseBt.setTextColor(color);
        }

        color = style.getButtonBackground();
        if (color != 0) {
            mSupportBt.setBackgroundResource(color);
            mStampBt.setBackgroundResource(color);
            mRefuseBt.setBackgroundResource(color);
        }

        String title = style.getTitle();
        if (isParamAvaliable(title)) {
            mTitleText.setText(title);
        }

        String supportText = style.getSupportText();
        if (isParamAvaliable(supportText)) {
            mSupportBt.setText(supportText);
        }

        String stampText = style.getStampText();
        if (isParamAvaliable(stampText)) {
            mStampBt.setText(stampText);
        }

        String refuseText = style.getRefuseText();
        if (isParamAvaliable(refuseText)) {
            mRefuseBt.setText(refuseText);
        }
    }

    /**
     * Rejects only null and the empty string; whitespace-only text counts as available and
     * replaces the current text.
     */
    private boolean isParamAvaliable(String value) {
        return !(value == null || "".equals(value));
    }
}
