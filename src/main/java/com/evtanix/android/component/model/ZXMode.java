/*
 * Holds a news entry's title, URL and action key. The getters turn null or empty fields into "",
 * and toJson writes the three fields under newsTitle, newsUrl and actionKey.
 */
package com.evtanix.android.component.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ZXMode implements Serializable {
    /**
     * A fixed id keeps previously serialized instances readable across builds while the fields
     * stay compatible.
     */
    public static final long serialVersionUID = -7711267021340455360L;
    public String url;
    public String title;
    public String actionKey;

    public static final String NEWS_TITLE = "newsTitle";
    public static final String NEWS_URL = "newsUrl";
    public static final String NEWS_ACTION_KEY = "actionKey";

    public ZXMode() {
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    public String getActionKey() {
        return TextUtils.isEmpty(actionKey) ? "" : actionKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public ZXMode(String title, String url, String actionKey) {
        this.title = title;
        this.url = url;
        this.actionKey = actionKey;
    }

    /**
     * Returns null if any of the three fields is null. Empty strings pass the check and are
     * written as they are, unlike the getters, which normalise them.
     */
    public JSONObject toJson() {
        if (title != null && url != null && actionKey != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt(NEWS_TITLE, title);
                jsonObject.putOpt(NEWS_URL, url);
                jsonObject.putOpt(NEWS_ACTION_KEY, actionKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
        return null;
    }

}
