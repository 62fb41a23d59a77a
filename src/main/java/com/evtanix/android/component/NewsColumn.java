/*
 * Hosts the news column's web page in a CommonBrowserLayout. parseRuntimeParam takes a column jump
 * and sets the browser entity from it. onForeground falls back to the column from resources only
 * while no entity has been set. A jump received before the page is shown therefore wins over the
 * default.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.plat.android.R;

import java.io.Serializable;

import unnamed.RuntimeParam;

/**
 * The news column page (frame 2708, the 资讯 tab's root): the column's web page, the one a jump
 * names (param type 19 with a ColumnParam) or, without one, the app's news column
 * (R.string.news_column_url).
 */
public class NewsColumn extends CommonBrowserLayout {

    /** A news column: its address and title. */
    public static class ColumnParam implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;
        private String title;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public NewsColumn(Context context) {
        super(context);
    }

    public NewsColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only a URL-type param carrying a ColumnParam is handled here; every other param goes to
        // CommonBrowserLayout unchanged.
        if (param != null && param.getValueType() == PARAM_URL && param.getValue() instanceof ColumnParam) {
            ColumnParam column = (ColumnParam) param.getValue();
            if (!TextUtils.isEmpty(column.getUrl())) {
                setEntity(createCommonBrowserEnity(column.getTitle(), column.getUrl(), null, null, true));
            }
            // A ColumnParam with an empty url is still consumed, so it changes nothing and
            // onForeground later loads the default column if no entity exists.
            return;
        }
        super.parseRuntimeParam(param);
    }

    @Override
    public void onForeground() {
        // The default is set before super.onForeground so the parent already has an entity when it
        // comes to the foreground.
        if (entity == null) {
            setEntity(createCommonBrowserEnity(getResources().getString(R.string.news_column_title),
                    getResources().getString(R.string.news_column_url), null, null, true));
        }
        super.onForeground();
    }

    @Override
    public boolean getBottomVisiable() {
        // Always true for this page, whatever the entity.
        return true;
    }
}
