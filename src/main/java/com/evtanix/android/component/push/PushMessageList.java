package com.evtanix.android.component.push;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.evtanix.android.service.push.PushService;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.http.response.HttpResponse;
import com.evtanix.plat.android.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ForumRequest;
import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.PageComponent;
import unnamed.PushChildForumStruct;
import unnamed.RuntimeParam;
import unnamed.StockInfo;

/**
 * The message box list (id pushmsg_list of the message page 2102): the user's messages of one
 * forum (all forums without one), a page at a time from push_message_url, newest first, unread
 * ones in bold. A tap opens the message in the detail page (2103) with the loaded page of
 * messages; the last row loads the next page. Its header opens the message settings (2105).
 * <p>
 * The server's answer: {"flag": 0, "data": {"total", "page", "list": [{"msgid", "title", "intro",
 * "createtime", "read", "forum", "pforum", "cv", "content", "ext", "source", "author", "level",
 * "guid"}]}}.
 */
public class PushMessageList extends ListView implements AdapterView.OnItemClickListener,
        PushService.PushUpdateListener {

    public static final int PAGE_SIZE = 20;
    public static final int FRAME_MESSAGE_LIST = 2102;
    public static final int FRAME_MESSAGE_DETAIL = 2103;
    public static final int FRAME_MESSAGE_SETTING = 2105;

    public PushChildForumStruct mPushChildForumStruct;
    public String searchText;
    public String searchKeyType;
    public boolean showContentTag;
    public int pageIndex = 1;
    public int total;
    public final ArrayList<MessageStruct> messages = new ArrayList<MessageStruct>();
    public final MessageAdapter adapter = new MessageAdapter();
    public TextView header;

    public PushMessageList(Context context) {
        super(context);
        init();
    }

    public PushMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        header = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_push_message_header, this, false);
        addHeaderView(header);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public void setmPushChildForumStruct(PushChildForumStruct struct) {
        mPushChildForumStruct = struct;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSearchKeyType(String searchKeyType) {
        this.searchKeyType = searchKeyType;
    }

    public void setShowContentTag(boolean showContentTag) {
        this.showContentTag = showContentTag;
    }

    /** The page is shown: the first page of the forum is loaded again (read marks change). */
    public void onForeground() {
        PushService.setPushMessageVisable();
        PushService.getInstance().addPushUpdateListener(this);
        String fid = mPushChildForumStruct == null ? null : mPushChildForumStruct.getFid();
        String pid = mPushChildForumStruct == null ? null : mPushChildForumStruct.getPid();
        String readStatus = mPushChildForumStruct == null ? PushMessageListNew.READANDUNREAD
                : mPushChildForumStruct.getReadStatus();
        requestDataByForumId(fid, pid, readStatus, 1, searchKeyType);
    }

    @Override
    public void onPushUpdate() {
        post(new Runnable() {
            @Override
            public void run() {
                if (isShown()) {
                    onForeground();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (PushService.getInstance() != null) {
            PushService.getInstance().removePushUpdateListener(this);
        }
    }

    /**
     * Loads a page of the forum's messages; page 1 replaces the list, later pages add to it.
     *
     * @param readStatus "-1" read and unread, "0" unread only
     */
    public void requestDataByForumId(String forumId, String parentId, String readStatus, final int page,
                                     String keyType) {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("phone", String.valueOf(getPhoneNumber()));
        params.put("stationtype", "SJ");
        params.put("msgtype", "I");
        params.put("page.page", String.valueOf(page));
        params.put("page.size", String.valueOf(PAGE_SIZE));
        params.put("appcode", getContext().getString(R.string.push_sdk_appcode));
        params.put("readstatus", readStatus == null ? PushMessageListNew.READANDUNREAD : readStatus);
        if (!TextUtils.isEmpty(forumId)) {
            params.put("fid", forumId);
        }
        if (!TextUtils.isEmpty(parentId)) {
            params.put("pid", parentId);
        }
        if (!TextUtils.isEmpty(searchText)) {
            params.put("searchtext", searchText);
            params.put("searchkeytype", keyType == null ? "" : keyType);
        }
        HttpRequestBuilder.post(getContext().getString(R.string.push_message_url)).add(params)
                .call(new HttpResponse<String>() {
                    @Override
                    public void onSucceed(int what, HttpResponse2<String> response) {
                        MessageListStruct result;
                        try {
                            result = parseJsonString(response.get());
                        } catch (JSONException e) {
                            return;
                        }
                        if (page == 1) {
                            messages.clear();
                        }
                        messages.addAll(result.getMessageList());
                        pageIndex = page;
                        total = result.total;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private static String getPhoneNumber() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        return userInfo == null ? null : userInfo.getPhoneNumber();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view == header) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, FRAME_MESSAGE_SETTING));
            return;
        }
        int index = position - getHeaderViewsCount();
        if (index < 0 || index >= messages.size()) {
            return;
        }
        MessageStruct message = messages.get(index);
        if (getResources().getBoolean(R.bool.msg_gjyj_jump_gg) && parseExtendData(message.getExt(), message.getContent())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putSerializable("list", new ArrayList<MessageStruct>(messages));
        bundle.putBoolean("needRequest", true);
        EQGotoFrameAction action = new EQGotoFrameAction(1, FRAME_MESSAGE_DETAIL);
        action.setParam(new RuntimeParam(12, bundle));
        MiddlewareProxy.executorAction(action);
    }

    /** The last row is shown: the next page is asked for, through the page when it pages. */
    private void loadMore() {
        if (messages.size() >= total) {
            return;
        }
        String fid = mPushChildForumStruct == null ? null : mPushChildForumStruct.getFid();
        String pid = mPushChildForumStruct == null ? null : mPushChildForumStruct.getPid();
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof PageComponent) {
                ((PageComponent) parent).notifyRequest(new ForumRequest(fid, pid, pageIndex + 1));
                return;
            }
        }
    }

    /**
     * A price-alert message (ext {"msgtype": "GJYJ", "code", "market"}) opens its stock's page.
     *
     * @return true when the message was handled so
     */
    public static boolean parseExtendData(String extendData, String content) {
        if (TextUtils.isEmpty(extendData)) {
            return false;
        }
        try {
            JSONObject ext = new JSONObject(extendData);
            String code = ext.optString("code");
            if (!"GJYJ".equals(ext.optString("msgtype")) || TextUtils.isEmpty(code)) {
                return false;
            }
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2205);
            action.setParam(new EQGotoParam(1, new StockInfo(ext.optString("name"), code, ext.optString("market"))));
            MiddlewareProxy.executorAction(action);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Reads the server's list of messages; "" or null gives an empty list. */
    public static MessageListStruct parseJsonString(String text) throws JSONException {
        MessageListStruct result = new MessageListStruct();
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        JSONObject data = new JSONObject(text).optJSONObject("data");
        if (data == null) {
            return result;
        }
        result.total = data.optInt("total");
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            PushMessage2 message = new PushMessage2();
            message.fill(list.getJSONObject(i));
            result.messageList.add(message);
        }
        return result;
    }

    /** A page of the server's messages. */
    public static class MessageListStruct {
        public int total;
        public final ArrayList<PushMessage2> messageList = new ArrayList<PushMessage2>();

        public ArrayList<PushMessage2> getMessageList() {
            return messageList;
        }
    }

    public class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public MessageStruct getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.view_push_message_item, parent, false);
            MessageStruct message = messages.get(position);
            Set<String> read = PushBadgeHelper.readIds(getContext());
            boolean unread = message.getRead() == 0 && !read.contains(message.getMsgId());
            TextView title = row.findViewById(R.id.push_item_title);
            title.setText(message.getTitle());
            title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
            ((TextView) row.findViewById(R.id.push_item_intro)).setText(message.getIntro());
            ((TextView) row.findViewById(R.id.push_item_time)).setText(message.getCreateTime() > 0
                    ? formatTime(message.getCreateTime()) : "");
            row.findViewById(R.id.push_item_unread).setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
            TextView tag = row.findViewById(R.id.push_item_tag);
            tag.setVisibility(showContentTag && !TextUtils.isEmpty(message.getSource()) ? View.VISIBLE : View.GONE);
            tag.setText(message.getSource());
            if (position == messages.size() - 1) {
                loadMore();
            }
            return row;
        }
    }

    private static String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(new Date(time));
    }

    /** A message of the box as the list and the detail page use it. */
    public static class MessageStruct implements Serializable {

        private static final long serialVersionUID = 1L;

        public String rid;
        public String msgId;
        public String adId;
        public String title;
        public String author;
        public String source;
        public String sender;
        public long createTime;
        public int read;
        /** The kind of message: "pt" text (content), "hl" a page (content is its address). */
        public String cv;
        public String content;
        public String annex;
        public String forum;
        public String pforum;
        public String intro;
        public String express;
        public String ext;
        public int level;
        public String guid;
        public String receiverType;
        public int sourceType;

        /** Reads a message of the server's list or detail answer. */
        public MessageStruct fill(JSONObject data) {
            setRid(data.optString("rid"));
            setMsgId(data.optString("msgid"));
            setTitle(data.optString("title"));
            setAuthor(data.optString("author"));
            setSource(data.optString("source"));
            setSender(data.optString("sender"));
            setCreateTime(data.optLong("createtime"));
            setRead(data.optInt("read"));
            setCv(data.optString("cv"));
            setContent(data.optString("content"));
            setAnnex(data.optString("annex"));
            setForum(data.optString("forum"));
            setPforum(data.optString("pforum"));
            setIntro(data.optString("intro"));
            setExpress(data.optString("express"));
            setExt(data.optString("ext"));
            setLevel(data.optInt("level"));
            setGuid(data.optString("guid"));
            setReceiverType(data.optString("receiverType"));
            return this;
        }

        /** A saved push ({"id", "ct", "ext", "cn": {"tl", "cv", "cn", "it", "fm"}}), or null. */
        public static MessageStruct fromPush(String json) {
            try {
                JSONObject push = new JSONObject(json);
                JSONObject body = push.optJSONObject("cn");
                MessageStruct message = new PushMessage2();
                message.setMsgId(push.optString("id"));
                message.setCreateTime(push.optLong("ct"));
                message.setExt(push.optString("ext"));
                if (body != null) {
                    message.setTitle(body.optString("tl"));
                    message.setCv(body.optString("cv"));
                    message.setContent(body.optString("cn"));
                    message.setIntro(body.optString("it"));
                    message.setForum(body.optString("fm"));
                }
                return message;
            } catch (JSONException e) {
                return null;
            }
        }

        public MessageStruct setRid(String rid) {
            this.rid = rid;
            return this;
        }

        public MessageStruct setMsgId(String msgId) {
            this.msgId = msgId;
            return this;
        }

        /** The list of the home ticker names the message id so. */
        public MessageStruct setId(String id) {
            return setMsgId(id);
        }

        public MessageStruct setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public MessageStruct setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageStruct setAuthor(String author) {
            this.author = author;
            return this;
        }

        public MessageStruct setSource(String source) {
            this.source = source;
            return this;
        }

        public MessageStruct setSender(String sender) {
            this.sender = sender;
            return this;
        }

        public MessageStruct setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public MessageStruct setInputTime(long inputTime) {
            return setCreateTime(inputTime);
        }

        public MessageStruct setRead(int read) {
            this.read = read;
            return this;
        }

        public MessageStruct setCv(String cv) {
            this.cv = cv;
            return this;
        }

        public MessageStruct setContentType(String contentType) {
            return setCv(contentType);
        }

        public MessageStruct setContent(String content) {
            this.content = content;
            return this;
        }

        public MessageStruct setAnnex(String annex) {
            this.annex = annex;
            return this;
        }

        public MessageStruct setForum(String forum) {
            this.forum = forum;
            return this;
        }

        public MessageStruct setPforum(String pforum) {
            this.pforum = pforum;
            return this;
        }

        public MessageStruct setIntro(String intro) {
            this.intro = intro;
            return this;
        }

        public MessageStruct setExpress(String express) {
            this.express = express;
            return this;
        }

        public MessageStruct setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public MessageStruct setLevel(int level) {
            this.level = level;
            return this;
        }

        public MessageStruct setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public MessageStruct setReceiverType(String receiverType) {
            this.receiverType = receiverType;
            return this;
        }

        public MessageStruct setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public String getRid() {
            return rid;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSource() {
            return source;
        }

        public String getSender() {
            return sender;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getTime() {
            return createTime;
        }

        public int getRead() {
            return read;
        }

        public String getMsgType() {
            return cv;
        }

        /** The address an "hl" message shows: its content. */
        public String getUrl() {
            return content;
        }

        public String getContent() {
            return content;
        }

        public String getAnnex() {
            return annex;
        }

        public String getForum() {
            return forum;
        }

        public String getCategory() {
            return forum;
        }

        public String getPforum() {
            return pforum;
        }

        public String getIntro() {
            return intro;
        }

        public String getExpress() {
            return express;
        }

        public String getExt() {
            return ext;
        }

        public String getExtendData() {
            return ext;
        }

        public int getLevel() {
            return level;
        }

        public String getGuid() {
            return guid;
        }

        public String getReceiverType() {
            return receiverType;
        }
    }

    /** The home page's notice ticker names the message so; one message type. */
    public static class PushMessage2 extends MessageStruct {
        private static final long serialVersionUID = 1L;
    }

    /** A push as PushReceiveAction reads it to decide how to show it. */
    public static class PushItem {
        public String msgId;
        public long createTime;
        public String extension;
        public String title;
        public String contentView;
        public String content;
        public String description;
        public String column;
        public int pushId = -1;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentView() {
            return contentView;
        }

        public void setContentView(String contentView) {
            this.contentView = contentView;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getColumn() {
            return column;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public int getPushId() {
            return pushId;
        }

        public void setPushId(int pushId) {
            this.pushId = pushId;
        }
    }
}
