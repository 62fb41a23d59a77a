/*
 * A scroll container from AbsTopModeFrameLayout that overlays two extra views on its content.
 * initBtnView adds a square button pinned bottom-right, which smooth-scrolls the shared
 * mScrollView back to the top and reports the "zhiding" page behavior. initTopView inflates a
 * DragableListViewItemExt column header, configures it through initHeaderValues, and pins it to
 * the top edge. Both views are added invisible. setTopHeaderValues applies the header
 * configuration again before filling in column titles, and initTheme passes theme refreshes on to
 * the header.
 */
package com.evtanix.android.view.chicang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtanix.android.component.DragableListViewItemExt;
import com.evtanix.plat.android.R;

import unnamed.JumpUtil;

public class MytradeCaptialFrameLayout extends AbsTopModeFrameLayout {

    public ZCChiCangList stockListTable;

    public MytradeCaptialFrameLayout(Context context) {
        super(context);
    }

    public MytradeCaptialFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initBtnView() {
        mTopBt = new ImageView(getContext());
        mTopBt.bringToFront();
        mTopBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mScrollView belongs to the base class and must be set before the button is
                // clicked, or this throws a NullPointerException.
                mScrollView.smoothScrollTo(0, 0);
                JumpUtil.sendPageBehavior("zhiding");
            }
        });
        // Added hidden, so it covers no content until something makes it visible.
        mTopBt.setVisibility(View.INVISIBLE);
        // The same dimension is used for width and height, so the button is square; the margins
        // offset it from the bottom-right corner.
        int btnImageWH = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_height);
        FrameLayout.LayoutParams topbtnLP = new FrameLayout.LayoutParams(btnImageWH, btnImageWH, Gravity.BOTTOM | Gravity.RIGHT);
        topbtnLP.bottomMargin = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_margin_bottom);
        topbtnLP.rightMargin = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_margin_right);
        addView(mTopBt, topbtnLP);
    }

    @Override
    public void initTopView() {
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.rzrq_dragablelist_header_height);
        // Inflating with a null parent drops the layout params from the XML root, so headerLP
        // below sets the real width and height.
        DragableListViewItemExt dragableListViewItemExt = (DragableListViewItemExt) LayoutInflater.from(getContext()).inflate(
                R.layout.weituo_column_dragable_list_header, null);
        mTopView = dragableListViewItemExt;
        // Fails immediately with a clear message, rather than later when the header is configured
        // or added.
        if (mTopView == null) {
            throw new NullPointerException("topView is null");
        }
        // Must run after mTopView is assigned, because initHeaderValues checks mTopView with
        // instanceof and silently does nothing while it is null.
        initHeaderValues();
        mTopView.setVisibility(View.INVISIBLE);
        mTopView.bringToFront();
        FrameLayout.LayoutParams headerLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP);
        addView(mTopView, headerLP);
    }

    /**
     * Sets font type 3, turns sorting off, shows the fixed column and applies the theme, in that
     * order.
     */
    public void initHeaderValues() {
        if (mTopView instanceof DragableListViewItemExt) {
            ((DragableListViewItemExt) mTopView).setFontType(3);
            ((DragableListViewItemExt) mTopView).setSortable(false);
            ((DragableListViewItemExt) mTopView)
                    .setFixColumnVisisble(true);
            ((DragableListViewItemExt) mTopView).initTheme();
        }
    }

    /**
     * Applies the same settings as initHeaderValues before setValues, so the titles are shown with
     * that configuration. Does nothing if the header is not yet a DragableListViewItemExt, for
     * example before initTopView has run.
     */
    public void setTopHeaderValues(String[] titles) {
        if (mTopView instanceof DragableListViewItemExt) {
            ((DragableListViewItemExt) mTopView).setFontType(3);
            ((DragableListViewItemExt) mTopView).setSortable(false);
            ((DragableListViewItemExt) mTopView).setFixColumnVisisble(true);
            ((DragableListViewItemExt) mTopView).initTheme();
            ((DragableListViewItemExt) mTopView).setValues(titles);
        }
    }

    public void removeScrollableListItemListener() {
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void initTheme() {
        // Refreshes only the header's theme; the button is left unchanged.
        if (mTopView instanceof DragableListViewItemExt) {
            ((DragableListViewItemExt) mTopView).initTheme();
        }
    }

}
