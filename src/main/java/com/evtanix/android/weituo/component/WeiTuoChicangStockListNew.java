/*
 * Builds each holdings row as four columns added with the parent's weight() params, overriding the
 * parent holdings list's row factory. Each column is a vertical pair of text cells, with the first
 * column start-aligned and the other three end-aligned. Every cell takes both its text and its
 * color from the item by column id, through the parent's cell and dp helpers.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The holdings under the order form in two-line cells, as the title row above it names them:
 * name / market value, profit / profit ratio, holding / available, cost / price.
 */
public class WeiTuoChicangStockListNew extends WeiTuoChicangStockList {

    public WeiTuoChicangStockListNew(Context context) {
        super(context);
    }

    public WeiTuoChicangStockListNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createRowView(ChicangItem item) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dp(12), dp(6), dp(12), dp(6));
        row.addView(twoLines(item, ID_NAME, ID_MARKET_VALUE, Gravity.START), weight());
        row.addView(twoLines(item, ID_PROFIT, ID_PROFIT_PERCENT, Gravity.END), weight());
        row.addView(twoLines(item, ID_VOLUME, ID_AVAILABLE, Gravity.END), weight());
        row.addView(twoLines(item, ID_COST, ID_PRICE, Gravity.END), weight());
        return row;
    }

    /**
     * Puts the top id's value above the bottom id's, each in the color the item gives for that id.
     * The gravity aligns both the column and the text inside it.
     */
    private View twoLines(ChicangItem item, int topId, int bottomId, int gravity) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(gravity);
        cell.addView(cell(item.get(topId), item.getColor(topId), gravity));
        cell.addView(cell(item.get(bottomId), item.getColor(bottomId), gravity));
        return cell;
    }
}
