/*
 * A row view that builds its ViewHolder once in onFinishInflate and keeps it as its tag. A caller
 * takes the holder from the tag and calls setValue with a group row index, the choice of change
 * field and whether this is the last row.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.StockGroupData;

/**
 * A Hong Kong or US stock row (root of R.layout.hq_hkus_listview_item): name, code with the market
 * mark, price and change. Its holder is its tag.
 */
public class HkUsSingleStockItemView extends LinearLayout {

    /** The views of the row, filled from a group row. */
    public static class ViewHolder {
        public TextView nameView;
        public TextView codeView;
        public TextView marketLogoView;
        public TextView priceView;
        public TextView riseView;
        public View dividerView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.stockname);
            codeView = (TextView) view.findViewById(R.id.stockcode);
            marketLogoView = (TextView) view.findViewById(R.id.stock_market_logo);
            priceView = (TextView) view.findViewById(R.id.price);
            riseView = (TextView) view.findViewById(R.id.risepercent);
            dividerView = view.findViewById(R.id.dividerline);
        }

        /**
         * Shows row index of the group: name, code, price and the change (34821 when
         * showZhangdie, else the change percent 34818); the last row has no divider.
         */
        public void setValue(StockGroupData data, int index, Context context, boolean showZhangdie,
                             boolean isLast) {
            // The name goes through processForStockNameExpand with 8 before display; the code and
            // price are shown as the group gives them.
            nameView.setText(HexinUtils.processForStockNameExpand(data.getValue(index, 55), 8));
            nameView.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
            codeView.setText(data.getValue(index, 4));
            codeView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
            priceView.setText(data.getValue(index, 10));
            priceView.setTextColor(HexinUtils.getTransformedColor(data.getColor(index, 10), context));
            // showZhangdie picks the data id for both text and colour: true gives 34821 and false
            // gives 34818.
            int riseId = showZhangdie ? 34821 : 34818;
            riseView.setText(HexinUtils.signValue(data.getValue(index, riseId), new StringBuffer()));
            riseView.setTextColor(HexinUtils.getTransformedColor(data.getColor(index, riseId), context));
            // INVISIBLE, unlike GONE, keeps the divider's space, so the last row keeps the same
            // height as the others.
            dividerView.setVisibility(isLast ? INVISIBLE : VISIBLE);
        }
    }

    public HkUsSingleStockItemView(Context context) {
        super(context);
    }

    public HkUsSingleStockItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the layout's children exist, so every findViewById in the holder can find its
        // view.
        setTag(new ViewHolder(this));
    }
}
