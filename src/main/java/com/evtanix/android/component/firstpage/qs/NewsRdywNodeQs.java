/*
 * Node that turns its entity's data into parallel title and url arrays, fills the tab strip with
 * the titles and points the news list at one column at a time. Picking a tab calls onParamSetting,
 * which switches the column and moves the strip's focus. The list calls show to reveal or hide the
 * more view.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.NewsShenGangListView;
import com.evtanix.android.component.ZiXunToolBarHScroll;
import com.evtanix.android.component.firstpage.NewsRdyw;
import com.evtanix.android.component.firstpage.data.FirstPageTabUrlParam;
import com.evtanix.android.view.ParamSettingToolBar;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FirstPageNodeEntity;
import unnamed.Logger3;
import unnamed.NodeDataCallback;
import unnamed.RuntimeParam;

/**
 * 热点要闻: the news columns of the entity's data ([{title, url}]) as a tab strip over a news
 * list of at most MAX_SHOW_LINE rows; the "more" view (shown once rows are in) opens the 资讯 tab.
 */
public class NewsRdywNodeQs extends AbsFirstpageNodeQs implements ParamSettingToolBar.OnParamSettingListener,
        NewsShenGangListView.ShowMoreViewListener, View.OnClickListener {

    public static final String TAG = "NewsRdywNodeQs";
    public static final int MAX_SHOW_LINE = 3;

    public ZiXunToolBarHScroll toolBar;
    public NewsRdyw newsList;
    public View moreView;
    /**
     * Always the same length as urls; index i of both arrays describes one column. They stay empty
     * until data parses, so showColumn ignores every index before then.
     */
    public String[] titles = new String[0];
    public String[] urls = new String[0];

    public NewsRdywNodeQs(Context context) {
        super(context);
    }

    public NewsRdywNodeQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        toolBar = (ZiXunToolBarHScroll) findViewById(R.id.rdyw_tab_bar);
        newsList = (NewsRdyw) findViewById(R.id.rdyw_list);
        moreView = findViewById(R.id.rdyw_more);
        toolBar.setOnParamSettingListener(this);
        newsList.setIsLimitLine(true, MAX_SHOW_LINE, this);
        moreView.setOnClickListener(this);
    }

    /** The columns are the entity's own data. */
    @Override
    public void requestCache(FirstPageNodeEntity entity, NodeDataCallback callback) {
        try {
            // On any parse failure the method returns before the tab strip and list are touched; a
            // missing title or url key gives an empty string.
            JSONArray columns = new JSONArray(entity.data);
            titles = new String[columns.length()];
            urls = new String[columns.length()];
            for (int i = 0; i < columns.length(); i++) {
                JSONObject column = columns.getJSONObject(i);
                titles[i] = column.optString("title");
                urls[i] = column.optString("url");
            }
        } catch (JSONException | NullPointerException e) {
            Logger3.error(TAG, "no news columns: " + entity.data);
            return;
        }
        toolBar.initToolBarModel(titles);
        // Starts on the first column; with an empty array, index 0 is out of range and the list
        // stays unloaded.
        showColumn(0);
    }

    /** The list fetches its column itself. */
    @Override
    public void requestWeb(FirstPageNodeEntity entity, NodeDataCallback callback) {
    }

    /** The list shows the column at index (runtime param 19, the column's address). */
    public void showColumn(int index) {
        // Guards the first call and every tab callback: with three columns, index 3 or -1 is
        // ignored.
        if (index < 0 || index >= urls.length) {
            return;
        }
        // The list must receive the column through parseRuntimeParam before request loads it, so
        // these two calls keep this order.
        newsList.parseRuntimeParam(new RuntimeParam(19, new FirstPageTabUrlParam(titles[index], urls[index])));
        newsList.request();
    }

    @Override
    public void onParamSetting(ParamSettingToolBar bar, int index) {
        showColumn(index);
        // Moves the strip's focus to the chosen tab after the list has switched.
        toolBar.pageQueueFocusPageChange(0, 0, index);
    }

    @Override
    public void show(boolean show) {
        // GONE rather than INVISIBLE, so the node shrinks when there is nothing more to show.
        moreView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the more view is handled; any other click is ignored.
        if (v == moreView) {
            EQGotoFrameAction action = new EQGotoFrameAction(0, 2708);
            action.setTabIndex(4);
            MiddlewareProxy.executorAction(action);
        }
    }
}
