/*
 * Holds one tile read from a JSON object: parseJson fills the three strings and the getters read
 * them back, returning null until parseJson has been given an object.
 */
package com.evtanix.android.component.firstpage.bean;

import org.json.JSONObject;

/**
 * One tile of an entry node: its title, picture and the address it opens.
 */
public class EntryItem {

    public static final String KEY_TITLE = "title";
    public static final String KEY_IMGURL = "imgurl";
    public static final String KEY_JUMPURL = "jumpurl";

    private String title;
    private String imgurl;
    private String jumpurl;

    /** Reads the tile from {"title","imgurl","jumpurl"}; null leaves it empty. */
    public void parseJson(JSONObject object) {
        if (object == null) {
            return;
        }
        // optString gives an empty string rather than null for a missing key, so a parsed tile
        // never has null fields.
        title = object.optString(KEY_TITLE);
        imgurl = object.optString(KEY_IMGURL);
        jumpurl = object.optString(KEY_JUMPURL);
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }
}
