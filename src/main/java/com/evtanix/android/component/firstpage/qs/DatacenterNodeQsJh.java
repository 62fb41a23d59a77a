/*
 * Node whose entries come only from its entity. requestCache sets the title, parses the entity's
 * data with Gson into DataCenterItem objects and builds one data-bound view per entry in
 * itemsLayout. requestWeb does nothing, so the node never updates from the network or through
 * onContentUpdate.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.evtanix.android.component.function.edit.JumpUtils;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.databinding.DataCenterNodeItemJhBinding;
import com.evtanix.util.gson.GsonUtil;

import unnamed.FirstPageNodeEntity;
import unnamed.NodeDataCallback;

/**
 * 数据中心: the entries of the entity's data ([{title, subTitle, picUrl, jumpUrl}]) in a row, each
 * bound to data_center_node_item_jh; a tap opens the entry's link.
 */
public class DatacenterNodeQsJh extends AbsFirstpageNodeQs {

    public TextView titleView;
    public LinearLayout itemsLayout;

    public DatacenterNodeQsJh(Context context) {
        super(context);
    }

    public DatacenterNodeQsJh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both views must exist in the node's layout; requestCache uses them without null checks.
        titleView = (TextView) findViewById(R.id.datacenter_title);
        itemsLayout = (LinearLayout) findViewById(R.id.datacenter_items);
    }

    /** The entries are the entity's own data. */
    @Override
    public void requestCache(FirstPageNodeEntity entity, NodeDataCallback callback) {
        titleView.setText(entity.title);
        // Cleared before parsing, so a new entity replaces the old row, and a null parse result
        // leaves the row empty rather than stale.
        itemsLayout.removeAllViews();
        DataCenterItem[] items = GsonUtil.fromJson(entity.data, DataCenterItem[].class);
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final DataCenterItem item : items) {
            // Not attached to the parent here, so the view can be added below with weighted params
            // instead of the layout's own.
            DataCenterNodeItemJhBinding binding = DataBindingUtil.inflate(inflater, R.layout.data_center_node_item_jh,
                    itemsLayout, false);
            binding.setDataCenterItem(item);
            binding.executePendingBindings();
            binding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the node to be inflated with an Activity context. item is
                    // captured per entry, so each view opens its own link.
                    JumpUtils.jumpWithCheck((Activity) getContext(), item.jumpUrl, item.title, false);
                }
            });
            // Width 0 with weight 1 gives each entry an equal share of the row; with four entries,
            // each takes a quarter.
            itemsLayout.addView(binding.getRoot(), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void requestWeb(FirstPageNodeEntity entity, NodeDataCallback callback) {
    }

    /** One entry: picture, title, subtitle (hidden when empty) and the link it opens. */
    public static class DataCenterItem {
        public String title;
        public String subTitle;
        public String picUrl;
        public String jumpUrl;

        public int getSubTitleVisibility() {
            // GONE takes the subtitle out of the layout instead of leaving a blank gap, for null
            // text as well as empty text.
            return TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE;
        }
    }
}
