/*
 * Lays out a horizontal row of equal-width sector cells and the holders that fill them.
 * buildItemViewAndViewHolder must run first, after any setColumnPerRow: it inflates columnPerRow
 * cells and asks the overridable createHolder for each holder. A caller then takes the holder
 * array from the row's tag and calls setValue on each holder with a group row index. setValue
 * fills the name and the change, then calls the overridable setThirdLine, then sets the divider.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.StockGroupData;

/**
 * One row of a sector grid: columnPerRow equal cells (R.layout.view_bankuai_item), each showing a
 * sector's name, its change percent and, when built with the leader line, its leading stock (data
 * id 35284). The cells' holders are the row's tag, and its tag under getTagKey().
 */
public class BankuaiItemView extends LinearLayout {

    public static final int ID_NAME = 55;
    public static final int ID_ZHANGFU = 34818;
    public static final int ID_LINGZHANGGU = 35284;

    /**
     * Read only when the row is built, so a change after building takes effect at the next build.
     */
    public int columnPerRow = 3;

    /** Holds the views of one cell and fills them from a group row. */
    public static class ItemHolder {
        public TextView nameView;
        public TextView zhangfuView;
        public TextView lingzhangguView;
        public View dividerView;
        public boolean showLeader;
        /**
         * Defaults to the change percent id; setZhangfuId swaps in another id, which then drives
         * both the text and its colour.
         */
        public int zhangfuId = ID_ZHANGFU;

        public ItemHolder(View cell, boolean showLeader) {
            nameView = (TextView) cell.findViewById(R.id.bankuai_name);
            zhangfuView = (TextView) cell.findViewById(R.id.bankuai_zhangfu);
            lingzhangguView = (TextView) cell.findViewById(R.id.lingzhanggu_name);
            dividerView = cell.findViewById(R.id.bankuai_divider);
            this.showLeader = showLeader;
        }

        /** The data id of the change shown under the name. */
        public void setZhangfuId(int zhangfuId) {
            this.zhangfuId = zhangfuId;
        }

        /** Shows row index of the group; a cell of the last row has no divider under it. */
        public void setValue(StockGroupData data, int index, Context context, boolean isLastRow) {
            nameView.setText(data.getValue(index, ID_NAME));
            nameView.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
            zhangfuView.setText(HexinUtils.signValue(data.getValue(index, zhangfuId), new StringBuffer()));
            zhangfuView.setTextColor(HexinUtils.getTransformedColor(data.getColor(index, zhangfuId), context));
            // setThirdLine is called through the instance, so a subclass holder replaces only that
            // line and keeps the rest of setValue.
            setThirdLine(data, index, context);
            if (dividerView != null) {
                // GONE also removes the divider's space, so the last row sits flush with the end
                // of the grid.
                dividerView.setVisibility(isLastRow ? GONE : VISIBLE);
            }
        }

        /** The line under the change: the leading stock, or nothing without the leader line. */
        public void setThirdLine(StockGroupData data, int index, Context context) {
            if (showLeader) {
                lingzhangguView.setText(data.getValue(index, ID_LINGZHANGGU));
                lingzhangguView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
                lingzhangguView.setVisibility(VISIBLE);
            } else {
                lingzhangguView.setVisibility(GONE);
            }
        }

        /** Shows or hides the texts of a cell, keeping its place in the row. */
        public void setItemVisibility(View item, int visibility) {
            nameView.setVisibility(visibility);
            zhangfuView.setVisibility(visibility);
            // Without the leader line, the third line stays GONE whatever visibility is asked for.
            lingzhangguView.setVisibility(showLeader ? visibility : GONE);
        }
    }

    /** The holder of a sector cell, under the name the sector page reads. */
    public static class ViewHolder extends ItemHolder {
        public ViewHolder(View cell, boolean showLeader) {
            super(cell, showLeader);
        }
    }

    public BankuaiItemView(Context context) {
        super(context);
    }

    public BankuaiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnPerRow(int columnPerRow) {
        this.columnPerRow = columnPerRow;
    }

    /** The tag key under which the row keeps its holders. */
    public int getTagKey() {
        return R.id.view_bankuai_tablayout_item;
    }

    /**
     * Subclasses override this to give every cell their own holder type; it must return a
     * ViewHolder because the row stores an array of them.
     */
    public ViewHolder createHolder(View cell, boolean showLeader) {
        return new ViewHolder(cell, showLeader);
    }

    /** Builds the cells of the row and their holders; showLeader adds the leading-stock line. */
    public void buildItemViewAndViewHolder(boolean showLeader) {
        // Old cells are removed first, so calling this again rebuilds the row instead of appending
        // cells.
        removeAllViews();
        setOrientation(HORIZONTAL);
        ViewHolder[] holders = new ViewHolder[columnPerRow];
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < columnPerRow; i++) {
            View cell = inflater.inflate(R.layout.view_bankuai_item, this, false);
            // Width 0 with weight 1 splits the row evenly: with 3 columns on a 900-pixel row, each
            // cell gets 300 pixels.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            holders[i] = createHolder(cell, showLeader);
        }
        setTag(holders);
        // The platform requires the key of a keyed tag to be a resource id; both tags hold the
        // same array.
        setTag(getTagKey(), holders);
    }
}
