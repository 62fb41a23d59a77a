/*
 * Adds an ordered list of ad entries to the level-one news struct. add appends an entry,
 * addToFirst inserts at index 0 and shifts the rest back, and getAdList returns the list object
 * itself, so changes made by a caller show up here. TouTiaoAdModel is a serializable holder for
 * one ad's id, desrul, imageurl and showTime, plus a flag that picks how the ad is opened.
 */
package com.evtanix.middleware.data.news;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 头条和热点ads
 */
public class StuffTouTiaoAdsStruct extends StuffLevelOneNewsStruct {
    /**
     * Created eagerly, so add and addToFirst work without a null check.
     */
    public ArrayList<TouTiaoAdModel> adModelList = new ArrayList<TouTiaoAdModel>();

    public boolean add(TouTiaoAdModel model) {
        return adModelList.add(model);
    }
    public void addToFirst(TouTiaoAdModel model) {
        adModelList.add(0, model);
    }
    public ArrayList<TouTiaoAdModel> getAdList() {
        return adModelList;
    }
    public static class TouTiaoAdModel implements Serializable {
        /**
         * A fixed value keeps serialized ads readable as long as the fields stay compatible.
         */
        public static final long serialVersionUID = 1L;
        public String id;
        public String desrul;
        public String imageurl;
        public String showTime;
        /**
         * Defaults to true, so the inner web view is used unless a caller sets it to false.
         */
        public boolean isOpenInnerWebView = true; // 点击内核打开还是外部打开

        public String getDesrul() {
            return desrul;
        }
        public String getId() {
            return id;
        }
        public String getImageurl() {
            return imageurl;
        }
        public boolean isOpenInnerWebView() {
            return isOpenInnerWebView;
        }

        public void setDesrul(String desrul) {
            this.desrul = desrul;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

    }
}
