/*
 * Shows a list of items one at a time in a flipping view and opens the tapped item in the browser
 * page. setItems copies the given list into mItems, and the inner adapter reads mItems for both
 * the count and each row, so the two always agree. onForeground and onBackground start and stop
 * the flipping.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TextViewFlipper;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClientHtmlJumper;
import unnamed.NodeItemData;

/**
 * The rotating item list of a home page list node (MarketDjNodeQS): one item (title, subtitle)
 * at a time; a tap opens the item's address in the browser page 2804. It flips while its page is
 * in front.
 */
public class NoticeViewFlipperQs extends TextViewFlipper implements TextViewFlipper.OnItemClickListener {

    public final List<NodeItemData> mItems = new ArrayList<NodeItemData>();
    private final ItemAdapter mAdapter = new ItemAdapter();

    public NoticeViewFlipperQs(Context context) {
        super(context);
    }

    public NoticeViewFlipperQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter and click listener are attached only here, so a view built in code and never
        // inflated shows nothing and ignores taps.
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    /** Shows these items from the first one. */
    public void setItems(List<NodeItemData> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onForeground() {
        // Flipping needs at least two items, so a single item stays still; the isFlipping test
        // keeps a repeated call from restarting the flip.
        if (mItems.size() > 1 && !isFlipping()) {
            startFlipping();
        }
    }

    public void onBackground() {
        if (isFlipping()) {
            stopFlipping();
        }
    }

    @Override
    public void onItemClick(int position) {
        // A position outside mItems is ignored, for example one reported after setItems shortened
        // the list.
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        NodeItemData item = mItems.get(position);
        ClientHtmlJumper.openBrowserFrame(item.url, item.title, 2804);
    }

    private class ItemAdapter extends FlipperAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.firstpage_node_market_dj_item, null, false);
            }
            NodeItemData item = mItems.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.tv_item_title);
            TextView subtitle = (TextView) convertView.findViewById(R.id.tv_item_subtitle);
            title.setText(item.title);
            title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            // A null subtitle becomes empty text, so a reused row does not keep the previous
            // item's subtitle.
            subtitle.setText(item.subtitle == null ? "" : item.subtitle);
            subtitle.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
            return convertView;
        }
    }
}
