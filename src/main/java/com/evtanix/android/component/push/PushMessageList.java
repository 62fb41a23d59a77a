package com.evtanix.android.component.push;

import android.text.TextUtils;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StockInfo;

/**
 * The push message list as the home page's notice ticker reads it: the messages of a list reply
 * and the stock jump a stock-alarm message carries. (Only the parts the ticker uses: the message
 * list page itself is part of the push pages.)
 */
public class PushMessageList {

    public static final String KEY_DATA = "data";

    private final ArrayList<PushMessage2> mMessageList = new ArrayList<PushMessage2>();

    public ArrayList<PushMessage2> getMessageList() {
        return mMessageList;
    }

    /**
     * The messages of a list reply: {"data":[{"msgid","title","ctime" (ms),"type" ("hl" a web
     * address in "url", "pt" text in "content"),"content","url","ext","forum"}]}, or the array
     * alone. Text that is no such reply gives an empty list.
     */
    public static PushMessageList parseJsonString(String json) {
        PushMessageList list = new PushMessageList();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            String text = json.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray(KEY_DATA);
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String type = item.optString("type", "pt");
                PushMessage2 message = new PushMessage2()
                        .setId(item.optString("msgid"))
                        .setTitle(item.optString("title"))
                        .setInputTime(item.optLong("ctime"))
                        .setContentType(type)
                        .setContent("hl".equals(type) ? item.optString("url") : item.optString("content"));
                message.setExtendData(item.optString("ext"));
                message.setCategory(item.optString("forum"));
                list.mMessageList.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A stock-alarm message ({"stockcode":..,"marketid":..,"stockname":..} in its extend data)
     * opens that stock's page. True when it did.
     */
    public static boolean parseExtendData(String extendData, String content) {
        if (TextUtils.isEmpty(extendData)) {
            return false;
        }
        try {
            JSONObject ext = new JSONObject(extendData);
            String code = ext.optString("stockcode");
            if (TextUtils.isEmpty(code)) {
                return false;
            }
            StockInfo stockInfo = new StockInfo(ext.optString("stockname"), code, ext.optString("marketid"));
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2205);
            action.setParam(new EQGotoParam(1, stockInfo));
            MiddlewareProxy.executorAction(action);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** One push message; the setters return the message so they chain. */
    public static class PushMessage2 implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;
        public String adId;
        public String title;
        /** Milliseconds since the epoch. */
        public long inputTime;
        public int sourceType;
        /** "hl": content is a web address; "pt": content is the text. */
        public String contentType;
        public String content;
        public String extendData;
        public String category;

        public PushMessage2 setId(String id) {
            this.id = id;
            return this;
        }

        public PushMessage2 setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public PushMessage2 setTitle(String title) {
            this.title = title;
            return this;
        }

        public PushMessage2 setInputTime(long inputTime) {
            this.inputTime = inputTime;
            return this;
        }

        public PushMessage2 setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public PushMessage2 setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PushMessage2 setContent(String content) {
            this.content = content;
            return this;
        }

        public void setExtendData(String extendData) {
            this.extendData = extendData;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getId() {
            return id;
        }

        public String getAdId() {
            return adId;
        }

        public String getTitle() {
            return title;
        }

        public long getTime() {
            return inputTime;
        }

        public int getSourceType() {
            return sourceType;
        }

        public String getContentType() {
            return contentType;
        }

        public String getContent() {
            return content;
        }

        public String getExtendData() {
            return extendData;
        }

        public String getCategory() {
            return category;
        }
    }
}
