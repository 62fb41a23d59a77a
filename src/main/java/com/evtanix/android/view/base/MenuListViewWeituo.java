/*
 * Builds a tappable list from string and int arrays found by the view's tag, then turns a tap into
 * a frame-jump action. onFinishInflate fills mItems, mParamKinds and mParamValues once.
 * onItemClick reads all three by the same list position, so the three arrays are kept in step only
 * by index. The Component lifecycle callbacks do nothing here.
 */
package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import unnamed.RuntimeParam;

/**
 * A trade menu page: a list of entries, each opening its frame with the entry as the page's
 * parameter (type 5), so that one page can serve several entries. The entries come from the
 * arrays "&lt;tag&gt;_names" and "&lt;tag&gt;_ids" named by the view's tag in its layout; an optional
 * "&lt;tag&gt;_params" says per entry what goes as the parameter: 0 the entry, 1 its frame id
 * (the pages that read an Integer frame id), 2 the entry's text in "&lt;tag&gt;_values" (the pages
 * that read a String).
 */
public class MenuListViewWeituo extends ListView implements Component, AdapterView.OnItemClickListener {

    /** One menu entry: its title, the frame it opens, a page id and an optional child frame. */
    public static class MenuItem {
        public String name;
        public int frameId;
        public int pageId;
        /**
         * Stays -1 unless set from outside; nothing in this view assigns it.
         */
        public int childFrameId = -1;
        /** The page navi the frame sits in (0: none, a plain frame jump). */
        public int pageNaviId;

        public MenuItem(String name, int frameId, int pageId) {
            this.name = name;
            this.frameId = frameId;
            this.pageId = pageId;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The entry under the name other pages use. */
    public static class MenuItemInfo extends MenuItem {
        public MenuItemInfo(String name, int frameId, int pageId) {
            super(name, frameId, pageId);
        }
    }

    /** The entry under the name other pages use. */
    public static class MenuListItem extends MenuItemInfo {
        public MenuListItem(String name, int frameId, int pageId) {
            super(name, frameId, pageId);
        }
    }

    /**
     * Filled only in onFinishInflate and handed to the adapter, so index i is the i-th name paired
     * with the i-th id.
     */
    public final List<MenuListItem> mItems = new ArrayList<MenuListItem>();
    /**
     * Empty unless a "_params" array exists; any position past its end counts as kind 0.
     */
    public int[] mParamKinds = new int[0];
    /**
     * Empty unless a "_values" array exists; read only for kind 2.
     */
    public String[] mParamValues = new String[0];

    public MenuListViewWeituo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Object tag = getTag();
        if (tag != null) {
            String name = tag.toString();
            // getIdentifier returns 0 when the app package has no array of that name, which the
            // check below relies on.
            int namesId = getResources().getIdentifier(name + "_names", "array", getContext().getPackageName());
            int idsId = getResources().getIdentifier(name + "_ids", "array", getContext().getPackageName());
            if (namesId != 0 && idsId != 0) {
                String[] names = getResources().getStringArray(namesId);
                int[] ids = getResources().getIntArray(idsId);
                // Stops at the shorter array: 5 names with 4 ids give 4 entries, and the fifth
                // name is dropped.
                for (int i = 0; i < names.length && i < ids.length; i++) {
                    // Every entry built here has pageId 0.
                    mItems.add(new MenuListItem(names[i], ids[i], 0));
                }
                // The params and values arrays are looked up only when both names and ids exist,
                // and their lengths are not matched against the entries.
                int paramsId = getResources().getIdentifier(name + "_params", "array", getContext().getPackageName());
                if (paramsId != 0) {
                    mParamKinds = getResources().getIntArray(paramsId);
                }
                int valuesId = getResources().getIdentifier(name + "_values", "array", getContext().getPackageName());
                if (valuesId != 0) {
                    mParamValues = getResources().getStringArray(valuesId);
                }
            }
        }
        // Runs even when there is no tag or no arrays, leaving an empty list that still has a
        // click listener.
        setAdapter(new ArrayAdapter<MenuListItem>(getContext(), android.R.layout.simple_list_item_1, mItems));
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuListItem item = mItems.get(position);
        // The action always targets the tapped entry's frameId; only its parameter varies by kind.
        EQGotoFrameAction action = new EQGotoFrameAction(1, item.frameId);
        // Example with "_params" {0, 1, 2}: position 0 sends the MenuListItem, position 1 sends
        // its Integer frameId, position 2 sends "_values"[2], and position 3 sends the item again.
        int kind = position < mParamKinds.length ? mParamKinds[position] : 0;
        Object value = item;
        if (kind == 1) {
            value = item.frameId;
        } else if (kind == 2 && position < mParamValues.length) {
            value = mParamValues[position];
        }
        action.setParam(new EQGotoParam(5, value));
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }
}
