/*
 * Same layout pattern as MytradeCaptialFrameLayout: a bottom-right back-to-top button that scrolls
 * mScrollView to the top and reports "zhiding". Here the pinned header is a
 * MytradeFundListTitleBar, sized to the weituo title bar height. In addition, onFinishInflate
 * looks up the listtable child as a CapitalFundListTable and stores it in stockListTable.
 */
package com.evtanix.android.view.chicang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtanix.android.component.CapitalFundListTable;
import com.evtanix.plat.android.R;

import unnamed.JumpUtil;

public class MytradeCaptialFundFrameLayout extends AbsTopModeFrameLayout {

    public CapitalFundListTable stockListTable;

    public MytradeCaptialFundFrameLayout(Context context) {
        super(context);
    }

    public MytradeCaptialFundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initBtnView() {
        mTopBt = new ImageView(getContext());
        mTopBt.bringToFront();
        mTopBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mScrollView comes from the base class and must be non-null by the time this
                // click handler runs.
                mScrollView.smoothScrollTo(0, 0);
                JumpUtil.sendPageBehavior("zhiding");
            }
        });
        mTopBt.setVisibility(View.INVISIBLE);
        int btnImageWH = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_height);
        // The same dimension is used for width and height, so the button is square.
        FrameLayout.LayoutParams topbtnLP = new FrameLayout.LayoutParams(btnImageWH, btnImageWH, Gravity.BOTTOM | Gravity.RIGHT);
        topbtnLP.bottomMargin = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_margin_bottom);
        topbtnLP.rightMargin = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_margin_right);
        addView(mTopBt, topbtnLP);
    }

    @Override
    public void initTopView() {
        int topShowHeadHeight = getResources().getDimensionPixelSize(R.dimen.weituo_title_bar_height);
        // The cast throws ClassCastException if the layout's root is not a
        // MytradeFundListTitleBar. A null parent drops the XML root params, so topLp supplies the
        // size.
        mTopView = (MytradeFundListTitleBar) LayoutInflater.from(getContext()).inflate(R.layout.mytrade_fund_list_titlebar, null);
        if (mTopView == null) {
            throw new NullPointerException("topView is null");
        }
        mTopView.setVisibility(View.INVISIBLE);
        mTopView.bringToFront();
        FrameLayout.LayoutParams topLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, topShowHeadHeight, Gravity.TOP);
        addView(mTopView, topLp);
    }

    @Override
    public void onFinishInflate() {
        // Runs before super.onFinishInflate, so stockListTable is already set when the base class
        // finishes. findViewById returns null when no child has this id.
        stockListTable = (CapitalFundListTable) findViewById(R.id.listtable);
        super.onFinishInflate();
    }

    @Override
    public void initTheme() {
        // Does nothing while the header is null or is some other type.
        if (mTopView instanceof MytradeFundListTitleBar) {
            ((MytradeFundListTitleBar) mTopView).initTheme();
        }
    }

}
