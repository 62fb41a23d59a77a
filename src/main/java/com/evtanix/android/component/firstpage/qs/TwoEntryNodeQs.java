/*
 * Renders a node of up to two side-by-side entries, each with a title and an image, from a JSON
 * array in the node entity's content. setEnity parses that array into mItemList and reports it
 * through notifyNodeDataArrive. onContentUpdate ignores its argument and rebuilds the row from
 * mItemList into mContainerLayout, which onFinishInflate must have looked up first. The title
 * views are kept in mTvList so notifyThemeChanged can recolor them in place. A click on an entry
 * tries the router first and only then may open the browser.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.bean.EntryItem;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClientHtmlJumper;
import unnamed.FirstPageNodeEntity;
import unnamed.NodeDataCallback;

/**
 * 双列图文入口节点
 */
public class TwoEntryNodeQs extends AbsFirstpageNodeQs {

    /**
     * Cap on parsed entries, shared by every instance because it is static: a content array of
     * five objects yields two items.
     */
    public static int COLUMN_COUNT = 2;

    public LinearLayout mContainerLayout;
    public List<EntryItem> mItemList = new ArrayList<>();
    /**
     * Holds the title views of the current row and is refilled by each onContentUpdate; it stays
     * null until the first update.
     */
    public List<TextView> mTvList;

    public TwoEntryNodeQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoEntryNodeQs(Context context) {
        super(context);
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_firstpage_node_bg));
        // Before the first content update there are no title views to recolor.
        if (mTvList != null) {
            final int size = mTvList.size();
            for (int i = 0; i < size; i++) {
                mTvList.get(i).setTextColor(ThemeManager.getColor(getContext(), R.color.firstpage_entrylist_item_textcolor));
            }
        }
    }

    @Override
    public void onContentUpdate(Object data) {
        // Clearing first keeps repeated updates from appending a second set of entries.
        mContainerLayout.removeAllViews();

        if (mTvList == null) {
            mTvList = new ArrayList<>();
        }
        mTvList.clear();

        // The list is a public field, so a caller may have set it to null.
        if (mItemList == null) {
            return;
        }

        for (int i = 0; i < mItemList.size(); i++) {
            EntryItem item = mItemList.get(i);
            View vItem = View.inflate(getContext(), R.layout.firstpage_node_two_entry_item, null);
            // The tag carries the item, so the click listener reads it from the clicked view
            // rather than from the loop variable.
            vItem.setTag(item);

            TextView tvTitle = vItem.findViewById(R.id.tv_item_title);
            tvTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.firstpage_entrylist_item_textcolor));
            mTvList.add(tvTitle);

            ImageView ivImg = vItem.findViewById(R.id.iv_item_img);
            tvTitle.setText(item.getTitle());
            GlideUtils.load2(item.getImgurl(), ivImg);

            vItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    if (tag instanceof EntryItem) {
                        EntryItem item = (EntryItem) tag;
                        String url = item.getJumpurl();
                        // The router gets the URL first. When it does not handle it and only
                        // router jumps are allowed, the click does nothing; otherwise the URL
                        // opens in a browser frame with the item title.
                        if (TwoEntryNodeQs.this.handleJumpRouter(url)) {
                            return;
                        }
                        if (isJumpOnlySupportRouter()) {
                            return;
                        }
                        ClientHtmlJumper.openBrowserFrame(url, item.getTitle(), 2804);
                    }
                }
            });

            // Zero width with weight 1 splits the container equally: two items get half each, and
            // a single item fills the whole width.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.dp_60), 1);

            mContainerLayout.addView(vItem, itemParams);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // onContentUpdate depends on this lookup, so inflation has to finish before content is
        // shown.
        mContainerLayout = findViewById(R.id.ll_container);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_firstpage_node_bg));
    }

    @Override
    public void setEnity(FirstPageNodeEntity enity) {
        super.setEnity(enity);
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }
        // The list is cleared before the null check, so a null entity leaves the node with no
        // items.
        mItemList.clear();

        if (enity == null) {
            return;
        }

        String content = enity.content;
        try {
            // If content is not a JSON array, this constructor throws, the list stays empty and
            // notifyNodeDataArrive is not called.
            JSONArray array = new JSONArray(content);
            int len = array.length();
            if (len > COLUMN_COUNT) {
                len = COLUMN_COUNT;
            }
            for (int i = 0; i < len; i++) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed to parseJson as it is.
                JSONObject jsonObject = array.optJSONObject(i);
                EntryItem item = new EntryItem();
                item.parseJson(jsonObject);
                mItemList.add(item);
            }
            notifyNodeDataArrive(mItemList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This node fetches nothing itself; its items come only from the entity content parsed in
     * setEnity.
     */
    @Override
    public void requestWeb(FirstPageNodeEntity fp, NodeDataCallback cb) {

    }

    @Override
    public void requestCache(FirstPageNodeEntity fp, NodeDataCallback cb) {

    }
}
