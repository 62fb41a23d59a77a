/*
 * Plain holder of one content item: public fields that a reader or the caller fills directly, read
 * back through getters that add nothing.
 */
package com.evtanix.android.component.firstpage.data;

/**
 * One content item of a home page node's data (JSON): title, subtitle, time, picture and the
 * link it opens.
 */
public class FirstPageContentData {
    public String title;
    public String subtitle;
    public String time;
    public String imgurl;
    public String jumpurl;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTime() {
        return time;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }
}
