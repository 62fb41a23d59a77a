/*
 * Vertical list that builds home page nodes from a remote configuration. onForeground calls
 * requestConfig until one reply parses; the HTTP call runs on the executor, and parsing and node
 * building run on the main thread. showNodes tears down the current nodes before inflating new
 * ones. mNodes mirrors the child views, so page events reach every node. isForeground lets nodes
 * added while the page is visible get onForeground at once.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinHeaderCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExecutorHolder;
import unnamed.FirstPageNodeEntity;
import unnamed.HttpRequestBuilder;
import unnamed.Logger3;
import unnamed.RuntimeParam;
import unnamed.ThreadHelper;

/**
 * The node list of the home page. It reads the home page configuration
 * (R.string.firstpage_node_config_url: {"flag":0,"data":[node, ...]}, each node an entity of
 * FirstPageNodeEntity), shows each node with the layout its type names
 * (R.array.firstpage_node_layouts, "type:layout"), gives it its entity, and passes the page
 * events on to the nodes. A node type without a layout is left out.
 */
public class FirstpageNodeListQs extends LinearLayout implements Component {

    public static final String TAG = "FirstpageNodeListQs";
    public static final int SUCCESS = 0;

    /**
     * Same order as the child views; only showNodes adds to it and only removeNodes clears it.
     */
    public final List<AbsFirstpageNodeQs> mNodes = new ArrayList<AbsFirstpageNodeQs>();
    /** True from the start of a configuration request until its nodes are shown. */
    public boolean isRequesting;
    /**
     * Set only when a reply parses; while it is false, each onForeground requests again.
     */
    public boolean isConfigLoaded;
    public boolean isForeground;

    public FirstpageNodeListQs(Context context) {
        super(context);
    }

    public FirstpageNodeListQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the configuration off the main thread; the nodes are built on the main thread. */
    public void requestConfig() {
        // Keeps overlapping foreground events from starting a second request while one is in
        // flight.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        final String url = getResources().getString(R.string.firstpage_node_config_url);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String result = HttpRequestBuilder.create(url).addHeader(HexinHeaderCompat.INSTANCE).execute();
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before parsing, so a failed or unparsable reply lets the next
                        // onForeground retry; a failed parse keeps the nodes already shown.
                        isRequesting = false;
                        List<FirstPageNodeEntity> entities = parseConfig(result);
                        if (entities != null) {
                            isConfigLoaded = true;
                            showNodes(entities);
                        }
                    }
                });
            }
        });
    }

    /** The node entities of a configuration reply; null when it is no valid configuration. */
    public static List<FirstPageNodeEntity> parseConfig(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(result);
            // A missing flag reads as -1, so only an explicit 0 succeeds: {"data":[...]} alone
            // returns null.
            if (object.optInt("flag", -1) != SUCCESS) {
                return null;
            }
            JSONArray array = object.optJSONArray("data");
            if (array == null) {
                return null;
            }
            List<FirstPageNodeEntity> entities = new ArrayList<FirstPageNodeEntity>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject node = array.optJSONObject(i);
                // Non-object elements are skipped, so [{...}, 3, {...}] gives two entities. An
                // empty array gives an empty list, which still counts as loaded and clears the
                // page.
                if (node != null) {
                    entities.add(FirstPageNodeEntity.fromJson(node));
                }
            }
            return entities;
        } catch (JSONException e) {
            Logger3.error(TAG, "home page configuration: " + e.getMessage());
            return null;
        }
    }

    /** The layout of a node type, 0 when the type has none. */
    public int getNodeLayout(String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        // Items are split on every colon, so an item with no colon or with two colons is skipped.
        // The type must match exactly, and the first matching item wins.
        for (String item : getResources().getStringArray(R.array.firstpage_node_layouts)) {
            String[] parts = item.split(":");
            if (parts.length == 2 && parts[0].equals(type)) {
                // getIdentifier returns 0 for an unknown layout name, which showNodes treats like
                // a missing mapping.
                return getResources().getIdentifier(parts[1], "layout", getContext().getPackageName());
            }
        }
        return 0;
    }

    /** Replaces the nodes shown by nodes for these entities, in their order. */
    public void showNodes(List<FirstPageNodeEntity> entities) {
        removeNodes();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (FirstPageNodeEntity entity : entities) {
            int layout = getNodeLayout(entity.type);
            if (layout == 0) {
                Logger3.error(TAG, "no layout for home page node " + entity.type);
                continue;
            }
            // The parent is passed only to build layout params; the view is not attached here, and
            // its real params are set below.
            View view = inflater.inflate(layout, this, false);
            // A layout whose root is not a node is dropped without a log, unlike a missing
            // mapping.
            if (!(view instanceof AbsFirstpageNodeQs)) {
                continue;
            }
            AbsFirstpageNodeQs node = (AbsFirstpageNodeQs) view;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = node.getNodeTopMargin();
            addView(node, params);
            mNodes.add(node);
            // The entity is set only after the node is attached and listed, so its requests start
            // once it is part of the page.
            node.setEnity(entity);
            if (isForeground) {
                node.onForeground();
            }
        }
    }

    private void removeNodes() {
        for (AbsFirstpageNodeQs node : mNodes) {
            // Gives each node the chance to drop its theme listener before its view is removed.
            node.onRemove();
        }
        mNodes.clear();
        removeAllViews();
    }

    /** The first node of this class shown, or null. */
    public <T extends AbsFirstpageNodeQs> T findNode(Class<T> nodeClass) {
        for (AbsFirstpageNodeQs node : mNodes) {
            // Matches subclasses too; the first such node in page order is returned.
            if (nodeClass.isInstance(node)) {
                return nodeClass.cast(node);
            }
        }
        return null;
    }

    @Override
    public void onForeground() {
        isForeground = true;
        if (!isConfigLoaded) {
            requestConfig();
        }
        for (AbsFirstpageNodeQs node : mNodes) {
            node.onForeground();
        }
    }

    @Override
    public void onBackground() {
        isForeground = false;
        for (AbsFirstpageNodeQs node : mNodes) {
            node.onBackground();
        }
    }

    @Override
    public void onRemove() {
        // isConfigLoaded stays true, so a later onForeground does not request the configuration
        // again.
        isForeground = false;
        removeNodes();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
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
}
