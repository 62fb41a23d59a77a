/*
 * A BankuaiItemView whose cells use ZFViewHolder. That holder's third line always shows the rise
 * speed, formatted into a string resource and coloured from the data, whatever showLeader says.
 * The row keeps its holders under its own tag key, so they are not mixed with those of a plain
 * sector row.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.StockGroupData;

/**
 * A row of the fast-rising sectors grid: each cell shows the sector's name and change percent, and
 * under them its rise speed (data id 34325) where a sector cell shows its leading stock.
 */
public class BanKuaiZFItemView extends BankuaiItemView {

    public static final int ID_ZHANGSU = 34325;

    /** A fast-rising sector cell. */
    public static class ZFViewHolder extends ViewHolder {
        public ZFViewHolder(View cell, boolean showLeader) {
            super(cell, showLeader);
        }

        @Override
        public void setThirdLine(StockGroupData data, int index, Context context) {
            String speed = HexinUtils.signValue(data.getValue(index, ID_ZHANGSU), new StringBuffer());
            lingzhangguView.setText(context.getString(R.string.bankuai_zhangsu_format, speed));
            lingzhangguView.setTextColor(HexinUtils.getTransformedColor(data.getColor(index, ID_ZHANGSU), context));
            // The line is made visible here even when the cell was built without the leader line.
            lingzhangguView.setVisibility(VISIBLE);
        }
    }

    public BanKuaiZFItemView(Context context) {
        super(context);
    }

    public BanKuaiZFItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTagKey() {
        return R.id.view_bankuai_kszf_item;
    }

    @Override
    public ViewHolder createHolder(View cell, boolean showLeader) {
        return new ZFViewHolder(cell, showLeader);
    }
}
