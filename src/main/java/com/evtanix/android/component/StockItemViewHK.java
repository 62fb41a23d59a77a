/*
 * Shows only a code, a name and a market badge for each search result, and offers no watchlist
 * button. initView binds the children after inflation, so setStockInfo needs onFinishInflate to
 * have run first.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.SearchStockInfo;
import com.evtanix.plat.android.R;

import unnamed.StockSearchItemView;

/**
 * 港股通的搜索结果显示
 */
public class StockItemViewHK extends LinearLayout implements StockSearchItemView {
    public TextView v1;
    public TextView v2;
    public TextView v4;
    public ImageView icon;

    public StockItemViewHK(Context context) {
        super(context);
    }

    public StockItemViewHK(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The badge view is not null-checked later, so the layout must contain all four children.
     */
    private void initView() {
        int textColor = ThemeManager.getColor(getContext(), R.color.textblack);
        v1 = findViewById(R.id.search_log_list_item0);
        v1.setTextColor(textColor);
        v2 = findViewById(R.id.search_log_list_item1);
        v2.setTextColor(textColor);

        icon = findViewById(R.id.tv_ggt_market);
        v4 = findViewById(R.id.search_log_list_item_tip);
        v4.setTextColor(textColor);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }


    @Override
    public void setStockInfo(SearchStockInfo stockInfo, int position, int style) {
        // Position and style do not affect this row; only market ids "73" and "153" produce a
        // badge, and any other id sets a null bitmap, clearing the previous one.
        v1.setText(stockInfo.getStockCode());
        v2.setText(stockInfo.getStockName());

        Bitmap bitmap = null;
        if (String.valueOf(stockInfo.mMarket).equals("73")) {
            bitmap = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.ic_ggt_hhk);
        } else if (String.valueOf(stockInfo.mMarket).equals("153")) {
            bitmap = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.ic_ggt_shk);
        }
        icon.setImageBitmap(bitmap);
    }

    @Override
    public ImageView getSelfStockButton() {
        // Returning null tells callers there is no self-stock button to wire up for this row.
        return null;
    }
}
