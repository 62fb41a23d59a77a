/*
 * A GridView that shows BarItem entries as a title with an icon and sends each tap on to another
 * page. Nothing is shown until one of the init overloads runs, which sets the column count, the
 * item adapter and the click listener. Two function-manager config values can force a five-column
 * grid and swap the item layout. A tap is routed by the item's frameId: a few ids go to a
 * different dispatch id, with the original id wrapped in an EQGotoParam, and all others go through
 * dispatchPageId.
 */
package com.evtanix.android.weituo.otc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.List;

import unnamed.ActionDispatcher;
import unnamed.ItemViewHolder;

/**
 * Grid of entries that each jump to another page when tapped.
 */

public class GoPageBar extends GridView {

    public GoPageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses one column per item, so all items sit on a single row. A null list fails here on
     * size(), before the null check in the three-argument overload is reached.
     */
    public void init(Context context, List<BarItem> items) {
        init(context, items, items.size());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * For a null or empty list this returns before any adapter or listener is set, so the grid
     * stays blank.
     */
    public void init(Context context, List<BarItem> lists, int columnsCount) {
        if (null == lists || lists.size() <= 0) {
            return;
        }

        // When "otc_for_kcbp" equals 10000, the grid gets five columns and columnsCount is
        // ignored. For example, three items then fill three of five cells.
        int value = MiddlewareProxy.getFunctionManager().getConfigValue("otc_for_kcbp", 0);
        if (value == 10000) {
            setNumColumns(5);
        } else {
            setNumColumns(columnsCount);
        }


        // The same variable is reused for a second flag. Both layouts must provide
        // android.R.id.text1 and android.R.id.icon, because setValue writes into those views.
        value = MiddlewareProxy.getFunctionManager().getConfigValue("wt_otc_is_hx", 0);
        int layoutView = R.layout.view_otc_bar;
        if (value == 10000) {
            layoutView = R.layout.view_otc_bar_hx;
        }
        setGravity(Gravity.CENTER);
        setAdapter(new MListBaseAdapter<BarItem>(context,
                layoutView, lists) {

            @Override
            public void setValue(ItemViewHolder holder, final BarItem item, int position) {
                holder.setText(android.R.id.text1, item.title);
                holder.setTextColor(android.R.id.text1, ThemeManager.getColor(mContext, R.color.text_dark_color));
                holder.setImageResource(android.R.id.icon, item.iconResId);
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter was built over this BarItem list.
                BarItem item = (BarItem) parent.getAdapter().getItem(position);
                if (item.frameId == 3964) {
                    ActionDispatcher.dispatch(3645, new EQGotoParam(5,
                            Integer.valueOf(3645)));
                } else if (item.frameId == 3969 || item.frameId == 3970) {
                    // For 3969 and 3970, the frame id is both the dispatch target and part of the
                    // MenuItemInfo passed along.
                    MenuListViewWeituo.MenuItemInfo param = new MenuListViewWeituo.MenuItemInfo(null, item.frameId, 0);
                    ActionDispatcher.dispatch(item.frameId, new EQGotoParam(5, param));
                }else if(item.frameId == 3663){
                    ActionDispatcher.dispatch(2640,
                            new EQGotoParam(5, Integer.valueOf(3663)));
                }else if(item.frameId == 3662){
                    ActionDispatcher.dispatch(2635,
                            new EQGotoParam(5, Integer.valueOf(3662)));
                } else {
                    ActionDispatcher.dispatchPageId(item.frameId);
                }
            }
        });
    }

    /**
     * Plain data holder. The title stays empty and both ids stay -1 until the caller sets them,
     * and frameId alone picks the click route.
     */
    public static class BarItem {
        public String title = "";
        public int frameId = -1;
        public int iconResId = -1;
    }
}
