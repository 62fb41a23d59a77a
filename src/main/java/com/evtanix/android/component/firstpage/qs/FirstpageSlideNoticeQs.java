/*
 * Shows push notices on the first page as one-line texts that slide vertically, with either an
 * icon or a title in front of them. requestWeb chooses the endpoint and the login parameters, then
 * runs the shared NoticeLoader on a background executor. The loader posts the HTTP result to the
 * UI thread through NoticeUpdater, which parses it and calls onContentUpdate. onContentUpdate
 * fills ViewFlipperAdapter with titles and HH:mm times, shows or hides the node, and keeps msgList
 * so that a tap on item n opens the message detail page with the whole list. onBackground pauses
 * flipping, and onForeground resumes it only when there is more than one item.
 */
package com.evtanix.android.component.firstpage.qs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.android.service.push.PushService;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TextViewFlipper;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.Map;

import unnamed.DateFormatUtil;
import unnamed.DateHelper;
import unnamed.ExecutorHolder;
import unnamed.FirstPageNodeEntity;
import unnamed.ImageLoader2;
import unnamed.NodeDataCallback;
import unnamed.RuntimeParam;
import unnamed.ThreadHelper;

public class FirstpageSlideNoticeQs extends AbsFirstpageNodeQs implements TextViewFlipper.OnItemClickListener, ImageLoader2.ImageLoadCallback {
    public static final int SLIDE_NOTICE_TYPE_DEFAULT = 0;
    public static final int SLIDE_NOTICE_TYPE_CUSTOM = 1;
    public static final String KEY_FLAG = "flag";
    public static final String KEY_DATA = "data";
    public static final String KEY_ID = "id";
    public static final String KEY_ADID = "adId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_INPUTTIME = "inputtime";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_URL = "url";
    public static final int SUCCESS = 0;
    public static final int FAIL = -1;
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_URL = 1;
    public static final long TIME_ONEDAY = 86_400_000L;
    /**
     * Resolved once, when the class loads, from the application resources. NO_NEWS_ARRAY_STR wraps
     * it as the one-item list shown when a fetch returns no messages.
     */
    public static final String NO_DATA_STR = HexinApplication.getHxApplication().getResources().getString(R.string.firstpage_node_news_slide_no_data_text);
    public static final String[] NO_NEWS_ARRAY_STR = {NO_DATA_STR};
    /**
     * True when the entity gave a network URL. NoticeLoader.parse then reads the flag/data format
     * instead of the push-message format.
     */
    public boolean isUrlFromEntry;
    /**
     * SLIDE_NOTICE_TYPE_DEFAULT shows the icon and plain titles. SLIDE_NOTICE_TYPE_CUSTOM shows
     * the title view and puts each message's time before its title. requestWeb sets this value
     * from the entity.
     */
    public int runType = 0;
    /**
     * Form fields that NoticeLoader posts. It is null when there is no logged-in, non-temporary
     * user, and then the node is hidden unless the entity supplies its own URL.
     */
    public Map<String, String> requireParam;
    /**
     * onFinishInflate sets this to the push-message URL resource. requestWeb replaces it with
     * entity.url plus entity.urlParam when that is a network URL. NoticeLoader reads it on the
     * background thread.
     */
    public String requestUrl;
    public ImageView ivNoticeIcon;
    public TextView tvNoticeTitle;
    public TextViewFlipper textFlipper;
    public ViewFlipperAdapter flipperAdapter;
    public Bitmap bitmap;
    public String phoneNumber;
    public String mIconUrl;
    /**
     * Messages currently shown, in the same order as the adapter's items, so a flipper position
     * indexes directly into this list.
     */
    public ArrayList<PushMessageList.PushMessage2> msgList;

    public FirstpageSlideNoticeQs(Context context) {
        super(context);
    }

    public FirstpageSlideNoticeQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        requestUrl = getContext().getResources().getString(R.string.push_message_url);
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        ivNoticeIcon = findViewById(R.id.iv_slide_notice_icon);
        tvNoticeTitle = findViewById(R.id.tv_slide_notice_title);
        textFlipper = findViewById(R.id.text_flipper);
        textFlipper.setOutAnimation(getContext(), R.anim.slide_out_vertical_to_up);
        textFlipper.setOnItemClickListener(this);
        flipperAdapter = new ViewFlipperAdapter();
        textFlipper.setAdapter(flipperAdapter);
    }

    @Override
    public void notifyThemeChanged() {
        changeBackgournd();
    }

    /**
     * 改变背景
     */
    private void changeBackgournd() {
        // A downloaded icon is kept and re-themed through getTransformedBitmap. Without one, the
        // theme's default icon resource is used.
        if (bitmap == null) {
            ivNoticeIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.slide_notice_icon));
        } else {
            ivNoticeIcon.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
        }
        tvNoticeTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.new_black));
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_firstpage_node_bg));
        if (flipperAdapter != null) {
            flipperAdapter.notifyThemeChanged();
        }
    }

    @Override
    public void onBackground() {
        super.onBackground();
        if (textFlipper.isFlipping()) {
            textFlipper.stopFlipping();
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Flipping starts only when there are at least two items. A single item, such as the
        // no-data placeholder, stays still.
        if (textFlipper != null && flipperAdapter.getCount() > 1) {
            if (!textFlipper.isFlipping()) {
                textFlipper.startFlipping();
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // msgList is null until the first content update, and any position outside it is ignored.
        if (position >= 0 && msgList != null && position <= (msgList.size() - 1)) {
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2103);
            int type = 1;
            int qsType = MiddlewareProxy.getFunctionManager().getIntValue("qs_type", 10000);
            // type ends as 1, so that gotoPage adds needRequest, when qs_type is 1 or
            // message_detail_from_url equals 10000; otherwise type is qs_type. For example, with
            // neither key set, qs_type falls back to 10000 and message_detail_from_url to 0, so
            // the condition holds and type becomes 10000.
            if (qsType == 1 || 10000 != MiddlewareProxy.getFunctionManager().getIntValue("message_detail_from_url", 0)) {
                type = qsType;
            }
            // When the msg_gjyj_jump_gg flag is on and parseExtendData returns true for this
            // message's extend data and content, the tap counts as handled and no detail page
            // opens.
            if (getResources().getBoolean(R.bool.msg_gjyj_jump_gg) && PushMessageList.parseExtendData(msgList.get(position).getExtendData(), msgList.get(position).getContent())) {
                return;
            }
            // A tap on a message in the trade feedback forum category opens nothing from here.
            if (PushService.TRADE_FEEDBACK_FORUM.equals(msgList.get(position).getCategory())) {
                return;
            }
            PushMessageList.PushMessage2 mMessage2 = msgList.get(position);
            // The detail page gets its own copy of the list. Its index is the first element of the
            // copy that equals the tapped message, which is the position itself unless an earlier
            // element is equal to it.
            ArrayList<PushMessageList.PushMessage2> list = new ArrayList<PushMessageList.PushMessage2>();
            for (PushMessageList.PushMessage2 mem : msgList) {
                list.add(mem);
            }
            gotoPage(action, list.indexOf(mMessage2), list, type);
        }
    }

    /**
     * Feeds the flipper from two parallel arrays, slideStrs and slideTime, which onContentUpdate
     * sets together. Item i reads index i of both arrays, so in custom mode they must have the
     * same length.
     */
    public class ViewFlipperAdapter extends TextViewFlipper.FlipperAdapter {
        public ViewFlipperAdapter() {
        }

        public String[] slideStrs;// 滑动显示的文字
        public String[] slideTime;// 滑动显示的时间

        private void setSlideStrs(String[] messageList) {
            this.slideStrs = messageList;
        }

        public void setSlideTime(String[] type) {
            this.slideTime = type;
        }

        @Override
        public int getCount() {
            // Returns zero until the first content update sets slideStrs.
            return slideStrs == null ? 0 : slideStrs.length;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int i, View convertView, ViewGroup parent) {
            // A recycled item view is reused when the flipper hands one back; a new one is
            // inflated only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.firstpage_node_slide_notice_item_qs, null, false);
            }
            TextView tvContent = convertView.findViewById(R.id.tv_content);
            if (runType == SLIDE_NOTICE_TYPE_DEFAULT) {
                tvContent.setText(slideStrs[i]);
                tvContent.setTextColor(ThemeManager.getColor(getContext(), R.color.entrylist_text_dark_color));
            } else if (runType == SLIDE_NOTICE_TYPE_CUSTOM) {
                // Custom mode renders the time, a space and then the title. The time is drawn in
                // the select color and the rest in the dark color; for example, "09:30 Market
                // update" colors its first 5 characters. Both spans split at
                // slideTime[0].length(), the length of the first item's time.
                SpannableString spannableString = new SpannableString(slideTime[i] + " " + slideStrs[i]);
                spannableString.setSpan(new ForegroundColorSpan(ThemeManager.getColor(getContext(), com.evtanix.biometric.R.color.hxui_select_text_color)), 0, slideTime[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ThemeManager.getColor(getContext(), R.color.entrylist_text_dark_color)), slideTime[0].length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannableString);
            }
            return convertView;
        }
    }

    // 不使用缓存数据
    @Override
    public void requestCache(FirstPageNodeEntity entity, NodeDataCallback callback) {

    }

    @Override
    public void requestWeb(FirstPageNodeEntity entity, NodeDataCallback callback) {
        // runType is stored before the fetch so that onContentUpdate and getView use the matching
        // layout for this entity.
        runType = entity.runType;
        initParam();
        isUrlFromEntry = URLUtil.isNetworkUrl(entity.url);
        // A network URL from the entity takes priority and is fetched even without a logged-in
        // user, in which case an empty form is posted. Otherwise the default push URL needs
        // requireParam; without it, the node is hidden on the UI thread and nothing is fetched.
        if (isUrlFromEntry) {
            requestUrl = entity.url + entity.urlParam;
        } else if (requireParam == null) {
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            });
            return;
        }
        // The icon is requested before the fetch starts, so it can show while the messages load.
        mIconUrl = entity.iconUrl;
        updateIconImage();
        // The same NoticeLoader instance runs each time, and it reads requestUrl and requireParam
        // when it runs, not when it was queued.
        ExecutorHolder.getExecutor().execute(slideNoticeRunnable);
    }

    public Runnable slideNoticeRunnable = new NoticeLoader(this);


    @Override
    public void onBitmapDownloadComplete() {
        updateIconImage();
    }

    private void updateIconImage() {
        // Runs on the UI thread through post. A null result from loadBitmap leaves the current
        // icon in place, and onBitmapDownloadComplete repeats this lookup so a bitmap that
        // finishes downloading later is shown.
        post(() -> {
            if (!TextUtils.isEmpty(mIconUrl)) {
                bitmap = ImageLoader2.getInstance().loadBitmap(HexinApplication.getHxApplication(), mIconUrl, FirstpageSlideNoticeQs.this, true);
                if (bitmap != null) {
                    ivNoticeIcon.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
                }
            }
        });
    }

    /**
     * 初始化个人身份信息
     */
    private void initParam() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // phoneNumber and requireParam are cleared when the user is now temporary or absent.
        if (userInfo != null && !userInfo.isTemporaryUser()) {
            phoneNumber = userInfo.getPhoneNumber();
        } else {
            phoneNumber = null;
            requireParam = null;
        }//登录时组织参数
        // A logged-in user with an empty phone number leaves requireParam as it was. Otherwise the
        // existing map is reused, every key is overwritten, and the request asks for page 1 with
        // 10 public messages starting from the current date.
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (requireParam == null) {
                requireParam = new ArrayMap<String, String>();
            }
            requireParam.put("phone", phoneNumber);//手机号
            requireParam.put("stationtype", "SJ");//手机固定标识
            requireParam.put("msgtype", "I");//公共消息标识
            requireParam.put("starttime", DateHelper.getCurrentDate());
            requireParam.put("page.page", "1");//请求第几页
            requireParam.put("page.size", "10");//请求页时，请求的消息条数
            requireParam.put("appcode", getContext().getString(R.string.push_sdk_appcode));
        }
    }

    /**
     * 更新adapter
     */
    @Override
    public void onContentUpdate(Object object) {
        // A JSON error arrives here as null and fails the instanceof check, so the node keeps its
        // previous content and visibility.
        if (object instanceof ArrayList<?> && flipperAdapter != null) {
            if (runType == SLIDE_NOTICE_TYPE_DEFAULT) {//滚动条
                //logo
                ivNoticeIcon.setVisibility(View.VISIBLE);
                //标题
                tvNoticeTitle.setVisibility(View.GONE);
            } else {//滚动条
                //logo
                ivNoticeIcon.setVisibility(View.GONE);
                //标题
                tvNoticeTitle.setVisibility(View.VISIBLE);
                tvNoticeTitle.setText(firstpageNodeEnity.title);
                tvNoticeTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.new_black));
            }
            //总区域
            setVisibility(View.VISIBLE);
            // Unchecked cast: both parse paths in NoticeLoader return lists of PushMessage2.
            msgList = (ArrayList<PushMessageList.PushMessage2>) object;
            if (msgList.size() != 0) {
                String[] messageList = new String[msgList.size()];
                String[] typeList = new String[msgList.size()];//每条消息的时间
                for (int i = 0; i < messageList.length; i++) {
                    messageList[i] = msgList.get(i).getTitle();
                    // Each message's time is formatted as HH:mm and stored at the same index as
                    // its title.
                    typeList[i] = DateFormatUtil.formatTime(msgList.get(i).getTime(), "HH:mm");
                }
                flipperAdapter.setSlideStrs(messageList);
                flipperAdapter.setSlideTime(typeList);
                flipperAdapter.notifyDataSetChanged();
                setVisibility(View.VISIBLE);
                setOffsetTopAndBottomByRunType(true);
            } else {
                // An empty result still loads the placeholder text and the current time, so the
                // adapter never has zero items. The node itself, however, is hidden and shifted by
                // -1.
                flipperAdapter.setSlideStrs(NO_NEWS_ARRAY_STR);
                flipperAdapter.setSlideTime(new String[]{DateFormatUtil.formatCurrentTime("HH:mm")});
                flipperAdapter.notifyDataSetChanged();
                setVisibility(View.GONE);
                setOffsetTopAndBottomByRunType(false);
            }
        }
    }

    public void setOffsetTopAndBottomByRunType(boolean isHasMsg) {
        // With messages, the node is offset by the dp_10 dimension in pixels; without messages, it
        // is offset by -1.
        if (isHasMsg) {
            setOffsetTopAndBottom(getResources().getDimensionPixelSize(R.dimen.dp_10));
        } else {
            setOffsetTopAndBottom(-1);
        }
    }

    //跳转逻辑
    public void gotoPage(EQGotoFrameAction action, int index, ArrayList<PushMessageList.PushMessage2> messageList, int type) {
        // The detail frame receives the tapped message's index and the full list, plus needRequest
        // only when type is 1. The bundle travels in RuntimeParam(12, ...) and the action is
        // dispatched through MiddlewareProxy.
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putSerializable("list", messageList);
        if (type == 1) {
            bundle.putBoolean("needRequest", true);
        }
        action.setParam(new RuntimeParam(12, bundle));
        MiddlewareProxy.executorAction(action);
    }


}
