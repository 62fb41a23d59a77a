/*
 * A full-screen view shows the detail of one push message and steps back and forth through a list
 * of messages passed in by the hosting page. A hidden MsgListParse child receives the list, start
 * index and page lifecycle callbacks, and these fill msgList and totalCount before any arrow click
 * can navigate. Content fetches run on a shared executor. Their results, the progress dialog and a
 * 30-second timeout toast all go through the main-thread handler, which passes each message to
 * gotoMessagePage for rendering. Opening an unread message sends a two-step read receipt, appends
 * its id to a per-user list in shared preferences and marks the list entry read.
 */
package com.evtanix.android.component.push;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.evtanix.android.ui.Component;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SharedPrefsUtil;
import unnamed.HttpRequestBuilder;
import unnamed.ExecutorHolder;
import unnamed.RuntimeParam;
import unnamed.Logger3;
import unnamed.StatisticsUtil;
import unnamed.ReadReceiptParams;

/**
 * 推送消息内容页面
 */
public class PushMessageContent extends RelativeLayout implements View.OnClickListener, PushMessageContentComponent.MsgDetailJumpListener {
    public static final String TAG = "PushMessageContentPageQueue";
    // KEY成功
    public static final int KEY_SUCSS = 1;
    // KEY失败
    public static final int KEY_FAIL = -1;
    /**
     * What codes for handler; each case in handleMessage changes the progress dialog or renders a
     * fetched message.
     */
    public static final int HANDLER_UPDATE_VIEW = 0;
    public static final int HANDLER_SHOW_DIALOG = 1;
    public static final int HANDLER_CANCEL_DIALOG = 2;
    public static final int HANDLER_SHOW_NOTICE = 3;
    //每次请求超时时间
    private static final long PER_SEND_TIMEOUT = 30 * 1000L;
    public static final String KEY_MSG = "msg";
    //返回key;
    public static final String KEY_R = "r";
    public static final int INVALID_VALUE = -1;
    public PushMessageContentComponent msgContentCurrent; // 当前显示的消息页面

    /**
     * The three URLs are read from string resources in init, so they are null until
     * onFinishInflate has run.
     */
    public String requestUrl; // 已读上报接口
    public String requestSucssUrl; // 已读发送成功数据接口
    public String msgContentUrl; // 请求消息内容接口
    /**
     * Set to msgList.size() in parseRuntimeParam and stays 0 until then, so hasNext is false
     * before a list arrives.
     */
    public int totalCount;
    /**
     * Index into msgList of the message on screen; -1 until parseRuntimeParam sets it through
     * setMsgPostion.
     */
    public int msgPostion = -1;
    public ArrayList<PushMessageList.MessageStruct> msgList = null;
    public Button btnBack;
    public ImageView next;// 横排向左拖移页面功能
    public ImageView last;// 横排向右拖移页面功能
    /**
     * Created in onFinishInflate. startSendTimeout and stopSendTimeout do nothing while it is
     * null.
     */
    public Timer timer;//超时定时器
    public TimeoutTask timeoutTask;//超时任务
    public ProgressDialog hxProgressDialog;
    /**
     * Read from a boolean resource in init; it lets a temporary user's phone number be sent with
     * requests in getPhoneNum.
     */
    public boolean isTempInfoCanGetMessage;
    public UmsHelper mMsgUmsHelper;

    public PushMessageContent(Context context) {
        super(context);
    }

    public PushMessageContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushMessageContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The timer is created before init, so any timeout started later has a timer to run on.
        timer = new Timer();
        init();
    }

    /**
     * Only btnBack is null-checked. The layout must contain the next and last arrows and the
     * content component, or the listener calls below throw.
     */
    private void init() {
        btnBack = (Button) findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(this);
        }
        requestUrl = getContext().getResources().getString(R.string.push_message_yd_url);
        requestSucssUrl = getContext().getResources().getString(R.string.push_message_ydjs_url);
        msgContentUrl = getContext().getResources().getString(R.string.push_message_content_url);
        next = (ImageView) findViewById(R.id.btn_browserlist_next);
        last = (ImageView) findViewById(R.id.btn_browserlist_last);
        next.setOnClickListener(this);
        last.setOnClickListener(this);
        msgContentCurrent = (PushMessageContentComponent) findViewById(R.id.content_push_message);
        msgContentCurrent.setOnMsgDetailJumpListener(this);
        // A zero-sized MsgListParse child is added so that its Component callbacks carry the
        // message list and page lifecycle into this view.
        MsgListParse view = new MsgListParse(getContext());
        view.setHeight(0);
        view.setWidth(0);
        addView(view);

    	((TextView)findViewById(R.id.browserlist_title)).setText(R.string.push_msg_content_page_title);
        mMsgUmsHelper = new UmsHelper(getContext());
        isTempInfoCanGetMessage = getContext().getResources().getBoolean(R.bool.is_temp_info_can_read_message);
    }

    @Override
    public void onClick(View v) {
        // The position is moved before the lookup, so the fetched message is the new one. Example:
        // with totalCount 3 at position 1, next fetches index 2, and setMsgPostion(2) then
        // disables the next arrow.
        if (v == next && hasNext()) {
            getContent(getPushMessageStruct(++msgPostion));
            setMsgPostion(msgPostion);
        } else if (v == last && hasLast()) {
            getContent(getPushMessageStruct(--msgPostion));
            setMsgPostion(msgPostion);
        } else if (v == btnBack) {
            EQBackAction action = new EQBackAction(1);
            MiddlewareProxy.executorAction(action);
        }
    }

    public int getMsgPostion() {
        return msgPostion;
    }

    /**
     * 设置消息位置
     *
     * @param msgPostion
     */
    public void setMsgPostion(int msgPostion) {
        this.msgPostion = msgPostion;
        if (msgPostion == 0) {
            lockMoveRightMode();
        }
        if (msgPostion == getTotalCount() - 1) {
            lockMoveLeftMode();
        }
        if (msgPostion != 0) {
            unLockMoveRightMode();
        }
        if (msgPostion != getTotalCount() - 1) {
            unLockMoveLeftMode();
        }
    }

    /**
     * 得到总的消息条数
     */
    public int getTotalCount() {
        return totalCount;
    }

    private boolean hasLast() {
        if (msgPostion - 1 >= 0) {
            return true;
        }
        return false;
    }

    private boolean hasNext() {
        if (msgPostion + 1 < getTotalCount()) {
            return true;
        }
        return false;
    }

    /**
     * The next arrow is governed by the MoveLeft pair and the last arrow by the MoveRight pair.
     */
    private void unLockMoveLeftMode() {
        next.setEnabled(true);
    }

    private void lockMoveLeftMode() {
        next.setEnabled(false);
    }

    private void unLockMoveRightMode() {
        last.setEnabled(true);
    }

    private void lockMoveRightMode() {
        last.setEnabled(false);
    }

    /**
     * 得到消息结构体
     *
     * @param num
     */
    private PushMessageList.MessageStruct getPushMessageStruct(int num) {
        return msgList.get(num);
    }

    /**
     * A null message is ignored. Otherwise only its id is used, and the full content is fetched on
     * the executor so the network call stays off the UI thread.
     */
    private void getContent(PushMessageList.MessageStruct msg) {
        if (msg != null) {
            ExecutorHolder.getExecutor().execute(new MsgContentFetcher(msg.getMsgId()));
        }
    }

    /**
     * Posts the show-dialog message first, which also starts the timeout, then posts the form to
     * msgContentUrl. An update is posted only when parsing gives a message. On an empty reply, a
     * reply without "data" or a JSONException, the dialog is cleared by the timeout task instead.
     */
    public class MsgContentFetcher implements Runnable {
        public String msgId;

        public MsgContentFetcher(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {
            handler.obtainMessage(HANDLER_SHOW_DIALOG).sendToTarget();

            try {
                Map<String, String> params = new ArrayMap<String, String>();
                params.put("phone", getPhoneNum());
                params.put("stationtype", "SJ");
                params.put("msgtype", "I");
                params.put("msgid", msgId);

                String content = HttpRequestBuilder.post(msgContentUrl).add(params).execute();
                PushMessageList.MessageStruct data = parseResult(content);

                if (data != null) {
                    showMsg(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the trimmed phone number for a regular user. A temporary user's number is returned
     * untrimmed, and only when the is_check_hq_login function value equals 10000 or
     * isTempInfoCanGetMessage is true. Otherwise the result is null, and so is it when there is no
     * user info.
     */
    private String getPhoneNum() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();

        if (userInfo != null) {
            if (!userInfo.isTempUser()) {
                String phone = userInfo.getPhoneNumber();

                if (phone != null && !"".equals(phone)) {
                    phone = phone.trim();
                }

                return phone;
            } else if (10000 == MiddlewareProxy.getFunctionManager().getFunctionValue("is_check_hq_login", 0)) {
                return userInfo.getPhoneNumber();
            } else if (isTempInfoCanGetMessage) {
                return userInfo.getPhoneNumber();
            }
        }

        return null;
    }

    /**
     * Hands the parsed message to the handler so that rendering happens on the handler's thread
     * rather than the executor thread.
     */
    private void showMsg(PushMessageList.MessageStruct data) {
        Message msg = handler.obtainMessage();
        msg.what = HANDLER_UPDATE_VIEW;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Null or empty input and a reply without a "data" object both give null. Missing fields fall
     * back to optString's empty string and optInt/optLong's 0, so a missing "read" counts as
     * unread in gotoMessagePage.
     */
    private PushMessageList.MessageStruct parseResult(String result) throws JSONException {
        if (result == null || "".equals(result)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(result);
        JSONObject dataJson = jsonObject.optJSONObject("data");
        PushMessageList.MessageStruct msg = null;

        if (dataJson != null) {
            msg = new PushMessageList.MessageStruct();
            msg.setRid(dataJson.optString("rid"));
            msg.setMsgId(dataJson.optString("msgid"));
            msg.setTitle(dataJson.optString("title"));
            msg.setAuthor(dataJson.optString("author"));
            msg.setSource(dataJson.optString("source"));
            msg.setSender(dataJson.optString("sender"));
            msg.setCreateTime(dataJson.optLong("createtime"));
            msg.setRead(dataJson.optInt("read"));
            msg.setCv(dataJson.optString("cv"));
            msg.setContent(dataJson.optString("content"));
            msg.setAnnex(dataJson.optString("annex"));
            msg.setForum(dataJson.optString("forum"));
            msg.setPforum(dataJson.optString("pforum"));
            msg.setIntro(dataJson.optString("intro"));
            msg.setExpress(dataJson.optString("express"));
            msg.setExt(dataJson.optString("ext"));
            msg.setLevel(dataJson.optInt("level"));
            msg.setGuid(dataJson.optString("guid"));
            msg.setReceiverType(dataJson.optString("receiverType"));
        }

        return msg;
    }

    @Override
    public boolean onLinkHref(String url) {
        mMsgUmsHelper.sendJumpEvent();
        return false;
    }

    /**
     * Builds a header line such as "来源:X   发布时间:2020-01-01 08:00:00". createTime is taken as epoch
     * milliseconds and formatted in Asia/Shanghai time. The source part is skipped when empty and
     * the time part when createTime is not positive.
     */
    private void gotoMessagePage(PushMessageList.MessageStruct data) {
        String type = data.getMsgType();
        String url = data.getUrl();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(data.getSource())) {
            sb.append("来源:");
            sb.append(data.getSource());
            sb.append("   ");
        }

        if (data.getCreateTime() > 0) {
            sb.append("发布时间:");
            sb.append(sdf.format(new Date(data.getCreateTime())));
        }

        String guid = data.getGuid();
        String msgContent = data.getContent();
        if (msgContent == null) {
            msgContent = "";
        }
        // Attachment links are appended as escaped HTML entities. "a.pdf;b.doc" gives links
        // numbered 附件1 and 附件2. Because String.split drops trailing empty strings, "a.pdf;" gives
        // a single link numbered 1. The literal text "null" counts as no attachment.
        if (data.getAnnex() != null && !"".equals(data.getAnnex()) && !"null".equals(data.getAnnex())) {
            String annex = data.getAnnex();
            if (annex != null) {
                msgContent = msgContent + "&lt;br /&gt;";
                if (annex.contains(";")) {
                    String[] annexs = annex.split(";");
                    for (int i = 1; i <= annexs.length; i++) {
                        msgContent = msgContent + "&lt;a href='" + annexs[i - 1] + "'&gt;附件" + i + "，点击下载&lt;/a&gt;&lt;br /&gt;";
                    }
                } else {
                    msgContent = msgContent + "&lt;a href='" + annex + "'&gt;附件，点击下载&lt;/a&gt;";
                }
            }

        }

        // hl消息，直接显示
        if ("hl".equals(type)) {
            msgContentCurrent.loadURL(url, sb.toString(), msgContent);
            mMsgUmsHelper.sendJumpEvent();
        }// pt消息，显示消息内容
        else if ("pt".equals(type)) {
            msgContentCurrent.loadContent(url, sb.toString(), msgContent, guid);
            mMsgUmsHelper.sendOpenEvent();
        }
        // The comma-separated id list is stored under a key that includes the user id, so each
        // user keeps a separate read list. The in-memory entry at msgPostion is then set to 1, so
        // revisiting it does not report again.
        if (data.getRead() == 0) {// 新消息，上报已读回执
            requestData(requestUrl, new ReadReceiptParams(getPhoneNum(), data.getMsgId()));
            //处理已读消息保存列表
            String value = SharedPrefsUtil.getString(getContext(), "_sp_readed_push_msgids", "_key_readed_push_msgid_" + MiddlewareProxy.getUserId());

            if (value != null && !"".equals(value)) {
                value = value + "," + data.getMsgId();
            } else {
                value = data.getMsgId();
            }
            SharedPrefsUtil.putString(getContext(), "_sp_readed_push_msgids", "_key_readed_push_msgid_" + MiddlewareProxy.getUserId(), value);
            getPushMessageStruct(msgPostion).setRead(1);
        }
    }

    private void requestData(String url, ReadReceiptParams params) {
        ExecutorHolder.getExecutor().execute(new ReadReceiptSender(url, params));
    }

    /**
     * A new TimerTask is made each time, because a cancelled or already run TimerTask cannot be
     * scheduled again.
     */
    private void startSendTimeout() {
        if (timer != null) {
            timeoutTask = new TimeoutTask();
            timer.schedule(timeoutTask, PER_SEND_TIMEOUT);
        }
    }

    private void stopSendTimeout() {
        if (timer != null && timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * Runs on the timer thread, so it only posts messages and leaves the dialog and the toast to
     * the handler.
     */
    public class TimeoutTask extends TimerTask {

        @Override
        public void run() {
            handler.obtainMessage(HANDLER_CANCEL_DIALOG).sendToTarget();
            handler.obtainMessage(HANDLER_SHOW_NOTICE).sendToTarget();
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs this view, which is where
     * every message below is handled.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 更新消息内容页面
                case HANDLER_UPDATE_VIEW:
                    // Stopping the timeout first keeps the timeout toast from appearing after the
                    // content has already arrived.
                    stopSendTimeout();
                    if(hxProgressDialog != null && hxProgressDialog.isShowing()){
                        hxProgressDialog.cancel();
                    }

                    PushMessageList.MessageStruct data = (PushMessageList.MessageStruct) msg.obj;

                    // 设置消息页面
                    gotoMessagePage(data);
                    break;
                case HANDLER_SHOW_DIALOG:
                    // Cancels any pending timeout before scheduling a fresh one, so quick arrow
                    // clicks keep a single live timeout tied to the latest fetch.
                    stopSendTimeout();
                    if(hxProgressDialog == null){
                        hxProgressDialog = new ProgressDialog(getContext());
                    }else if(hxProgressDialog != null && hxProgressDialog.isShowing()){
                        hxProgressDialog.cancel();
                    }
                    hxProgressDialog.setMessage(getResources().getString(R.string.waiting_dialog_notice));
                    if(hxProgressDialog.isShowing()){
                        hxProgressDialog.cancel();
                    }
                    hxProgressDialog.show();
                    startSendTimeout();
                    break;
                case HANDLER_CANCEL_DIALOG:
                    stopSendTimeout();
                    if(hxProgressDialog != null && hxProgressDialog.isShowing()){
                        hxProgressDialog.cancel();
                    }
                    break;
                case HANDLER_SHOW_NOTICE:
                    Toast.makeText(getContext(), "请求超时", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A read receipt takes two steps. A sender for requestUrl posts the read params, and when
     * parseJsonString accepts the reply it queues a second sender for requestSucssUrl with the
     * same params. Any other url goes straight to posting the success params.
     */
    public class ReadReceiptSender implements Runnable {
        public String url = null;
        public ReadReceiptParams params = null;

        public ReadReceiptSender(String url, ReadReceiptParams params) {
            this.params = params;
            this.url = url;

        }

        @Override
        public void run() {
            if (params != null) {
                Logger3.debug(TAG, "requestURl=" + url);

                // equals compares the text, so a sender built with any url string equal to
                // requestUrl takes the first step.
                if (url.equals(requestUrl)) {
                    String result = HttpRequestBuilder.post(url).add(params.getReadParams()).execute();
        
                    Logger3.debug(TAG, "已读通知发送返回数据result = " + result);
                    if (parseJsonString(result)) {
                        requestData(requestSucssUrl, params);
                    }
                } else {
                    String result = HttpRequestBuilder.post(url).add(params.getReadSuccessParams()).execute();
        
                    Logger3.debug(TAG, "已读通知发送返回数据result = " + result);
                }
            }
        }
    }

    /**
     * 解析如下data数据 { "r" : 1|-1, "msg" : "" }
     */
    public boolean parseJsonString(String data) {
        if (data == null) {
            return false;
        }
        JSONObject jObj;
        boolean isSucss = true;
        try {
            jObj = new JSONObject(data);
            // 判断r的状态
            if (KEY_FAIL == jObj.optInt(KEY_R, KEY_FAIL)) {
                isSucss = false;
                Logger3.debug(TAG, "已读回执提交失败 : " + jObj.optString(KEY_MSG));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSucss;
    }

    /**
     * Builds each event's payload as {"msg_id": ..., "phone": user id}, with an empty msg_id while
     * no message is set. Every method returns without sending when context is null.
     */
    public static class UmsHelper {
        public Context context;
        public PushMessageList.MessageStruct msgItem;

        public UmsHelper(Context context) {
            this.context = context;
        }

        /**
         * In this file it is called only from parseRuntimeParam, so events keep the id of the
         * message the page opened with.
         */
        public void setMsgItem(PushMessageList.MessageStruct msgItem) {
            this.msgItem = msgItem;
        }

        private String buildParams() {
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("msg_id", msgItem == null ?  "" : msgItem.getMsgId());
                jsonObj.put("phone", MiddlewareProxy.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObj.toString();
        }

        public void sendJumpEvent() {
            if (context == null) {
                return;
            }
            StatisticsUtil.sendEvent(context, R.array.event_push_message_jump, buildParams());
        }

        public void sendOpenEvent() {
            if (context == null) {
                return;
            }
            StatisticsUtil.sendEvent(context, R.array.event_push_message_open, buildParams());
        }

        public void onPageEnd() {
            if (context == null) {
                return;
            }
            StatisticsUtil.onPageEnd(context, "message_detail", buildParams());
        }

        public void onPageStart() {
            if (context == null) {
                return;
            }
            StatisticsUtil.onPageStart(context, "message_detail");
        }
    }

    /**
     * Implements the Component callbacks for the page: arrow visibility and analytics when the
     * page comes to the foreground or goes to the background, a badge refresh on removal, and
     * loading of the message list.
     */
    public class MsgListParse extends TextView implements Component {

        public MsgListParse(Context context) {
            super(context);
        }

        @Override
        public int OnNotifyProcess(String eventDes) {
            return 0;
        }

        @Override
        public void onForeground() {
        	// The arrows are hidden only when there is exactly one message. Otherwise both are
        	// shown, and their enabled state still comes from setMsgPostion.
        	if (totalCount == 1) {
                next.setVisibility(View.INVISIBLE);
                last.setVisibility(View.INVISIBLE);
        	}else{
                next.setVisibility(View.VISIBLE);
                last.setVisibility(View.VISIBLE);
        	}
            mMsgUmsHelper.onPageStart();
        }

        @Override
        public void onBackground() {
            mMsgUmsHelper.onPageEnd();
        }

        @Override
        public void onRemove() {
            PushBadgeHelper.getInstance().refreshBadge();
        }

        @Override
        public void lock() {
        }

        @Override
        public void unlock() {
        }

        @Override
        public void parseRuntimeParam(RuntimeParam param) {
            // Only a param whose value type is 12 is read, and its value is cast to a Bundle
            // holding "list", "index" and "needRequest". An empty or missing list leaves the page
            // unchanged.
            if (param != null && param.getValueType() == 12) {
                Bundle bundle = (Bundle) param.getValue();
                msgList = (ArrayList<PushMessageList.MessageStruct>) bundle.getSerializable("list");
                if (msgList != null && msgList.size() > 0) {
                    totalCount = msgList.size();

                    // The index from the bundle is not range-checked, and getPushMessageStruct
                    // reads it straight away.
                    setMsgPostion(bundle.getInt("index"));
                    PushMessageList.MessageStruct msg = getPushMessageStruct(msgPostion);
                    mMsgUmsHelper.setMsgItem(msg);

                    // With needRequest set, the full content is fetched from the server. Otherwise
                    // the struct passed in is rendered as it is.
                    if (bundle.getBoolean("needRequest", false)) {
                        getContent(msg);
                    } else if (msg != null) {
                        gotoMessagePage(msg);
                    }
                }
            }
        }

        @Override
        public void onActivity() {
        }

        @Override
        public void onPageFinishInflate(HXUIController controller) {
        }

    }
}
