/*
 * Shows menu entries as centred text cells and turns a tap into a page jump. mItems feeds
 * MenuAdapter, and a tap goes through onItemClick to gotoMenu. gotoMenu lets the page's
 * IMenuOnItemClick claim the tap, then builds a frame or page-navi action. Its param comes from
 * IReProductJumpEQParam or, failing that, wraps the entry. Colours are read from ThemeManager at
 * creation and again in changeTheme.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu grid that shows all its entries (it is as tall as its rows, inside a scrolling page).
 * A tap first goes to the page's IMenuOnItemClick; when that does not take it, the grid opens the
 * entry's frame (in its page navi when the entry has one) with the page's product param, or the
 * entry itself as the param (type 5).
 */
public class ExpandMenuAllGridView extends GridView implements AdapterView.OnItemClickListener {

    /** The page hears a tap first; true when it handled it. */
    public interface IMenuOnItemClick {
        /**
         * Return true to stop gotoMenu from opening the entry's frame.
         */
        boolean onGridViewItemClick(MenuListViewWeituo.MenuItem menuItem);
    }

    /** The page's own param for an entry's frame (null: the entry is the param). */
    public interface IReProductJumpEQParam {
        /**
         * Called with the entry's frameId as notify and its pageNaviId, which is 0 for an entry
         * without a page navi.
         */
        EQGotoParam productJumpEQParamInGridView(int notify, int naviPageId);
    }

    /**
     * Holds the adapter's rows; the positions onItemClick gets index straight into it.
     */
    public final List<MenuListViewWeituo.MenuItem> mItems = new ArrayList<MenuListViewWeituo.MenuItem>();
    public IMenuOnItemClick mMenuOnItemClick;
    public IReProductJumpEQParam mReProductJumpEQParam;
    private int mTextColor;

    public ExpandMenuAllGridView(Context context) {
        super(context);
        init();
    }

    public ExpandMenuAllGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTextColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        // mTextColor is read before the adapter is set, so getView colours even the first cells
        // with the theme colour.
        setAdapter(new MenuAdapter());
        setOnItemClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // every row shows: the grid takes the height of all of them
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setGridViewIMenuOnItemClick(IMenuOnItemClick listener) {
        mMenuOnItemClick = listener;
    }

    public void setiReProductJumpEQParam(IReProductJumpEQParam listener) {
        mReProductJumpEQParam = listener;
    }

    public void setMenuItems(List<? extends MenuListViewWeituo.MenuItem> items) {
        mItems.clear();
        // The entries are copied into mItems, so later changes to the caller's list show only
        // after another setMenuItems; items must not be null.
        mItems.addAll(items);
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    /** Takes the theme's colours again. */
    public void changeTheme() {
        mTextColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gotoMenu(mItems.get(position));
    }

    /** Opens an entry's page (the page's listener first). */
    public void gotoMenu(MenuListViewWeituo.MenuItem item) {
        if (mMenuOnItemClick != null && mMenuOnItemClick.onGridViewItemClick(item)) {
            return;
        }
        EQGotoFrameAction action;
        // Example: pageNaviId 0 and frameId 2201 give EQGotoFrameAction(1, 2201); a non-zero
        // pageNaviId opens the frame inside that navi.
        if (item.pageNaviId != 0) {
            action = new EQGotoPageNaviAction(1, item.pageNaviId, item.frameId);
        } else {
            action = new EQGotoFrameAction(1, item.frameId);
        }
        EQGotoParam param = mReProductJumpEQParam == null ? null
                : mReProductJumpEQParam.productJumpEQParamInGridView(item.frameId, item.pageNaviId);
        // Without a page param, the entry itself goes as a type-5 param with setUsedForAll
        // applied.
        if (param == null) {
            param = new EQGotoParam(5, item);
            param.setUsedForAll();
        }
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).frameId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are, and every attribute is set again below so a
            // reused cell shows only this entry.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            MenuListViewWeituo.MenuItem item = mItems.get(position);
            view.setText(item.name);
            view.setId(item.frameId);
            view.setGravity(android.view.Gravity.CENTER);
            // 48 dp in pixels, e.g. 132 px at density 2.75.
            view.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
            view.setTextColor(mTextColor);
            return view;
        }
    }
}
