/*
 * Builds one inflated row per model entry each time a model is set; no rows are reused, and
 * removeAllViews discards the previous ones. Each bar shares its row with a rest view through
 * layout weights, and the bar takes the entry's share of the largest absolute flow. Taps go
 * through each row's listener to mOnFundFlowItemClickListener, together with the entry's
 * StockInfo.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.FundFlowDataModel;
import unnamed.StockInfo;

/**
 * The fund-flow chart of a sector class: one row per sector of the model (the largest inflows
 * first, the largest outflows last), each with the sector's name, its net inflow and a bar as long
 * as the inflow is against the largest one. A tap on a row reports its index and sector.
 */
public class BanKuaiFundFlowView extends LinearLayout {

    /** Told which row was tapped and which sector it shows. */
    public interface OnFundFlowItemClickListener {
        void onItemClick(int selectedIndex, StockInfo stockInfo);
    }

    public FundFlowDataModel mFundFlowDataModel;
    public OnFundFlowItemClickListener mOnFundFlowItemClickListener;

    public BanKuaiFundFlowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public BanKuaiFundFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnFundFlowItemClickListener(OnFundFlowItemClickListener listener) {
        mOnFundFlowItemClickListener = listener;
    }

    public FundFlowDataModel getBanKuaiFundFlowModel() {
        return mFundFlowDataModel;
    }

    /** Shows the rows of a model, replacing the shown ones. */
    public void setFundFlowDataModel(FundFlowDataModel model) {
        mFundFlowDataModel = model;
        // A null model leaves the view empty.
        removeAllViews();
        if (model == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        double max = model.getMaxAbsFundFlow();
        for (int i = 0; i < model.getRowCount(); i++) {
            // Inflating against this view without attaching gives the row its layout parameters.
            // The bar and its rest view must sit inside a LinearLayout in the row layout for the
            // casts below to work.
            View row = inflater.inflate(R.layout.view_bankuai_fund_flow_row, this, false);
            TextView name = (TextView) row.findViewById(R.id.fund_flow_name);
            TextView value = (TextView) row.findViewById(R.id.fund_flow_value);
            View bar = row.findViewById(R.id.fund_flow_bar);
            name.setText(model.getName(i));
            name.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            value.setText(model.getFundFlowText(i));
            // The value text and the bar share the same colour.
            int color = HexinUtils.getTransformedColor(model.getFundFlowColor(i), getContext());
            value.setTextColor(color);
            bar.setBackgroundColor(color);
            // If the largest absolute flow is 500, an outflow of -200 gets weight 0.4 and the rest
            // view 0.6. When there is no flow at all, every bar gets 0.
            float weight = max > 0 ? (float) (Math.abs(model.getFundFlow(i)) / max) : 0f;
            ((LayoutParams) bar.getLayoutParams()).weight = weight;
            ((LayoutParams) row.findViewById(R.id.fund_flow_bar_rest).getLayoutParams()).weight = 1f - weight;
            final int index = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and the model are read at tap time, so a listener set after the
                    // rows were built still receives the taps.
                    if (mOnFundFlowItemClickListener != null && mFundFlowDataModel != null) {
                        mOnFundFlowItemClickListener.onItemClick(index, mFundFlowDataModel.getStockInfo(index));
                    }
                }
            });
            addView(row);
        }
    }
}
