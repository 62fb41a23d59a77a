/*
 * Background task that posts the node's form fields to its request URL and hands the raw response
 * to a NoticeUpdater on the UI thread. parse turns that response into PushMessage2 objects. For an
 * entity-supplied URL it reads a flag/data JSON here; for the default push URL it defers to
 * PushMessageList.
 */
package com.evtanix.android.component.firstpage.qs;

import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.FAIL;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.KEY_ADID;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.KEY_CONTENT;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.KEY_DATA;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.KEY_FLAG;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.KEY_ID;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.KEY_INPUTTIME;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.KEY_TITLE;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.KEY_TYPE;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.KEY_URL;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.SLIDE_NOTICE_TYPE_CUSTOM;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.SUCCESS;
import static com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs.TYPE_CONTENT;

import androidx.collection.ArrayMap;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.util.HexinHeaderCompat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpRequestBuilder;
import unnamed.ThreadHelper;

public class NoticeLoader implements Runnable {
    final FirstpageSlideNoticeQs owner;

    public NoticeLoader(FirstpageSlideNoticeQs owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reads the owner's requestUrl and requireParam at run time. A null requireParam is sent
        // as an empty form, which happens for an entity URL without a logged-in user.
        String result = HttpRequestBuilder
                .post(owner.requestUrl)
                .addHeader(HexinHeaderCompat.INSTANCE)
                .allowAllHostnameVerifier(false)
                .add(owner.requireParam == null ? new ArrayMap<String, String>() : owner.requireParam)
                .execute();
        // Parsing happens later, on the UI thread, in NoticeUpdater.
        ThreadHelper.runOnUiThread(new NoticeUpdater(this, result));
    }

    ArrayList<PushMessageList.PushMessage2> parse(String str) throws JSONException {
        if (owner.isUrlFromEntry) {
            String data;
            JSONObject obj_param, obj_data;
            ArrayList<PushMessageList.PushMessage2> mMsgList = new ArrayList<>();
            // A null or empty response gives an empty list, which onContentUpdate treats as no
            // messages and hides the node.
            if (str == null || "".equals(str)) {
                return mMsgList;
            }
            obj_param = new JSONObject(str);
            // Any flag other than 0, or a missing flag (read as -1), also yields an empty list.
            if (obj_param.optInt(KEY_FLAG, FAIL) != SUCCESS) {
                return mMsgList;
            }
            // getString turns an array value into text, so data may be a JSON array or a string
            // holding one. A missing data key throws JSONException.
            data = obj_param.getString(KEY_DATA);
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                PushMessageList.PushMessage2 mMessage2 = new PushMessageList.PushMessage2();
                obj_data = jsonArray.getJSONObject(i);
                // Type 0, or a missing type, marks the item "pt" and stores its content field. Any
                // other type marks it "hl" and stores its url field instead.
                mMessage2.setId(obj_data.optString(KEY_ID))
                        .setAdId(obj_data.optString(KEY_ADID))
                        .setTitle(obj_data.optString(KEY_TITLE))
                        .setInputTime(obj_data.optLong(KEY_INPUTTIME))
                        .setSourceType(SLIDE_NOTICE_TYPE_CUSTOM)
                        .setContentType((obj_data.optInt(KEY_TYPE) == TYPE_CONTENT) ? "pt" : "hl")
                        .setContent(obj_data.optString(obj_data.optInt(KEY_TYPE) == TYPE_CONTENT ? KEY_CONTENT : KEY_URL));
                mMsgList.add(mMessage2);
            }
            return mMsgList;
        } else {
            return PushMessageList.parseJsonString(str).getMessageList();
        }
    }
}
