/*
 * A home-page node that shows up to three news headlines in a text flipper, optionally prefixed
 * with their time. requestWeb downloads an XML feed from the entity's URL, parses each item
 * element into a NewsItem and passes the list to the callback. onContentUpdate keeps the first
 * three items and builds parallel title and time arrays for ViewFlipperAdapter, or shows a no-data
 * string when there are none. Tapping a headline opens its URL in a web page frame, and the arrow
 * area jumps to another frame. initViews, run from onFinishInflate, creates the adapter and
 * listeners that the later calls rely on.
 */
package com.evtanix.android.component.firstpage.qs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TextViewFlipper;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.http.GetRequest;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinHeaderCompat;
import com.yolanda.nohttp.rest.CacheMode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.DateFormatUtil;
import unnamed.FirstPageNodeEntity;
import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.Logger3;
import unnamed.NodeDataCallback;
import unnamed.RuntimeParam;
import unnamed.WebPageParam;

/**
 * 
 * 要闻导读
 *
 */
public class NewsSlideNodeQs extends AbsFirstpageNodeQs implements View.OnClickListener,TextViewFlipper.OnItemClickListener {
    
    public static final String TAG = NewsSlideNodeQs.class.getSimpleName();

    public static final String KEY_NAME = "title";
    public static final String KEY_SEQ = "seq";

    public static final String KEY_NEWSURL = "url";
    public static final String KEY_TIME = "ctime";
    public static final String KEY_ITEM = "item";

    /**
     * The maximum number of headlines kept for display.
     */
    public static final int FIXED_COUNT = 3;
    /**
     * Read once, when the class is initialized, from the application's resources, so the
     * application object must already exist by then.
     */
    public static final String NO_DATA_STR = HexinApplication.getHxApplication().getResources()
            .getString(R.string.firstpage_node_news_slide_no_data_text);
    public static final String[] NO_NEWS_ARRAY_STR = {NO_DATA_STR};

    public ArrayList<NewsItem> mItems = null;

    public TextViewFlipper mTextViewFlipper;
    public ImageView leftIconIv;
    public ViewFlipperAdapter flipperAdapter;
    public LinearLayout rightArrowLl;

    /**
     * The fields default to empty strings. time stays null when the feed gives no ctime.
     */
    public class NewsItem {
        public String seq = "";
        public String title = "";
        public String url = "";
        public int position;
        public Date time;
    }

    public NewsSlideNodeQs(Context context) {
        super(context);
    }

    public NewsSlideNodeQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onContentUpdate(Object obj) {
        if (!(obj instanceof ArrayList<?>)) {
            return;
        }
        ArrayList<NewsItem> arrayList = (ArrayList<NewsItem>) obj;
        // For example, five items keep the first three, while two items are used as the same list
        // without copying.
        int arrayLength = arrayList.size();
        //拿前三条数据
        if (arrayLength == 0) {
            mItems = null;
        } else if (arrayList.size() < FIXED_COUNT) {
            mItems = arrayList;
        } else {
            mItems = new ArrayList<NewsItem>(FIXED_COUNT);
            for (int i = 0; i < FIXED_COUNT; i++) {
                // Elements that are not NewsItem are skipped, so this copy can end up with fewer
                // than three entries.
                if (arrayList.get(i) instanceof NewsItem) {
                    mItems.add(arrayList.get(i));
                }
            }
        }
        // If the copy ends up empty, neither branch below runs and the adapter keeps its previous
        // content.
        if (mItems == null) {
            if(flipperAdapter!=null){
                //没有数据，展示空数据
                String[] defaultText = NO_NEWS_ARRAY_STR;
                // Clearing the times makes getView render the placeholder as plain text.
                flipperAdapter.setSlideStrs(defaultText).setSlideTime(null);
                flipperAdapter.notifyDataSetChanged();
            }
        } else if (flipperAdapter != null && mItems.size() > 0) {
            int size = mItems.size();
            String[] str = new String[size];
            String[] timeStr = new String[size];
            for (int i = 0; i < size; i++) {
                str[i] = mItems.get(i).title;
                // Items without a parsed ctime get an empty time. Times are formatted as hours and
                // minutes, for example 09:05.
                timeStr[i] = mItems.get(i).time == null ? ""
                        : DateFormatUtil.format(mItems.get(i).time.getTime(), "HH:mm");
            }
            flipperAdapter.setSlideStrs(str).setSlideTime(timeStr);
            flipperAdapter.notifyDataSetChanged();
        }
    }

    private void changeBackgournd() {
        initTheme();
        if (flipperAdapter != null) flipperAdapter.notifyThemeChanged();
    }

    private void initTheme() {
        findViewById(R.id.divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bg_divide_color_new));
        findViewById(R.id.layout_bg).setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.new_firstpage_node_bg));
        // Applies the node's own background color, after the divider and inner layout colors.
        setBackgroundColor(ThemeManager.getColor(getContext(),R.color.global_bg));
    }

    @Override
    public void notifyThemeChanged() {
        changeBackgournd();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // Stops the automatic flipping while the node is in the background.
        if (mTextViewFlipper.isFlipping()){
            mTextViewFlipper.stopFlipping();
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initTheme();
    }

    private void initViews() {
        leftIconIv = findViewById(R.id.iv_title_icon);
        mTextViewFlipper = (TextViewFlipper) findViewById(R.id.text_flipper);
        rightArrowLl = findViewById(R.id.arrow_area);
        rightArrowLl.setOnClickListener(this);
        mTextViewFlipper.setOnItemClickListener(this);
        flipperAdapter = new ViewFlipperAdapter();
        mTextViewFlipper.setAdapter(flipperAdapter);

    }

    @Override
    public void onClick(View v) {
        if (v == rightArrowLl) {
            // Dispatches a frame jump through MiddlewareProxy, with a tab index set on the action.
            EQGotoFrameAction action = new EQGotoFrameAction(0, 2713);
            action.setTabIndex(4);
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void requestCache(FirstPageNodeEntity entity, NodeDataCallback callback) {
        // Cached data is not used here; the request is only logged and the callback is not called.
        Logger3.debug(TAG, "requestCache(): " + entity.toString());
    }

    @Override
    public void requestWeb(FirstPageNodeEntity entity, NodeDataCallback callback) {
        if (entity==null){
            return;
        }
        String url = entity.url;
        if (url == null) {
            return;
        }
        // requestZixunXMl returns null for a failed response, and in that case no callback is
        // made.
        InputStream inputStream = requestZixunXMl(url);

        if (inputStream == null) {
            return;
        }
        // parseItems can return null after a parse error. onContentUpdate ignores anything that is
        // not a list, so that null changes nothing on screen.
        ArrayList<NewsItem> items = parseItems(inputStream);
        callback.notifyNodeDataArrive(items);
    }

    @Override
    public void setEnity(FirstPageNodeEntity enity) {
        super.setEnity(enity);
        if (enity == null) {
            return;
        }
        if (!TextUtils.isEmpty(enity.iconUrl)) {
            // Glide loads the icon asynchronously. When there is no URL the icon is hidden with
            // INVISIBLE, so it still keeps its space in the layout.
            Glide.with(getContext()).load(enity.iconUrl).into(leftIconIv);
            leftIconIv.setVisibility(View.VISIBLE);
        } else {
            leftIconIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Walks the feed with a pull parser. An item start tag begins a new NewsItem. seq, title, url
     * and ctime tags fill it only while an item is open, and the item end tag appends it to the
     * list. Any error returns null, and the stream is closed in all cases.
     */
    private ArrayList<NewsItem> parseItems(InputStream in) {

        if (in == null) {
            return null;
        }
        ArrayList<NewsItem> itemlist = null;
        NewsItem item = null;
        try {
            // ctime must match this pattern. Text that does not match throws ParseException, which
            // is caught below, so the whole feed yields null.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(in, "UTF-8");//设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            String name = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events. Putting the constant on the left of each
                // equals call keeps those comparisons safe.
                name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The first event is START_DOCUMENT, so the list exists before any item is
                        // added.
                        itemlist = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (KEY_ITEM.equals(name)) {
                            item = new NewsItem();
                        } else if (item != null) {
                            if (KEY_SEQ.equals(name)) {
                                item.seq = parser.nextText();
                            } else if (KEY_NAME.equals(name)) {
                                item.title = parser.nextText();
                            } else if (KEY_NEWSURL.equals(name)) {
                                item.url = parser.nextText();
                            } else if (KEY_TIME.equals(name)) {
                                item.time = formatter.parse(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (KEY_ITEM.equals(name) && itemlist != null) {
                            itemlist.add(item);
                            item = null;
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return itemlist;
    }

    private InputStream requestZixunXMl(String url){

        // Network-only cache mode and a max-age=0 header force a fresh fetch each time.
        GetRequest request = (GetRequest) HttpRequestBuilder.create(url)
                .addHeader(HexinHeaderCompat.INSTANCE)
                .setCacheMode(CacheMode.ONLY_REQUEST_NETWORK)
                .addHeaderIfTure(true,"Cache-Control","max-age=0");
        HttpResponse2 response = request.executeByteResponse();

        ByteArrayInputStream result = null;

        // The body bytes are wrapped as a stream on success. On failure the response code is
        // logged and null is returned.
        if (response.isSucceed()) {
            result = new ByteArrayInputStream((byte[]) response.get());
        }else {
            int responseCode = response.responseCode();
            Logger3.error(TAG, "sjjh,responseCode=" + responseCode);

        }
        return result;
    }
    @Override
    public void onItemClick(int position) {
        // Ignores positions outside the kept items, for example when only the no-data placeholder
        // is showing.
        if(position < 0 || mItems == null || position > mItems.size()-1){
            return ;
        }
        NewsItem item = mItems.get(position);
        if(item != null && this.firstpageNodeEnity != null){
            gotoWebViewPage(firstpageNodeEnity.title, item);
        }
    }


    /**
     * Builds a WebPageParam with the item's URL and title, the node title as the channel and no
     * login requirement. It then dispatches it as the value of a goto-frame action.
     */
    private void gotoWebViewPage(String channelName,NewsItem item) {
        if(item==null){
            return;
        }
        WebPageParam webPageParam = new WebPageParam();
        webPageParam.setUrl(item.url);
        webPageParam.setTitle(item.title);
        webPageParam.setChannelName(channelName);
        webPageParam.setNeedLogin(false);
        webPageParam.setType(1);
        EQAction action = new EQGotoFrameAction(1, 2805);
        RuntimeParam param = new EQGotoParam(24, null);
        param.setValue(webPageParam);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    public class ViewFlipperAdapter extends TextViewFlipper.FlipperAdapter{

        /**
         * These are parallel arrays indexed by position. slideTime may be null or shorter than
         * slideStrs.
         */
        public String[] slideStrs;
        public String[] slideTime;

        private ViewFlipperAdapter setSlideStrs(String[] strs){
            this.slideStrs = strs;
            return this;
        }
        public ViewFlipperAdapter setSlideTime(String[] times){
            this.slideTime = times;
            return this;
        }

        @Override
        public int getCount() {
            // The row count comes from the titles alone.
            return slideStrs == null ? 0 : slideStrs.length;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View contentView, ViewGroup parent) {

            // A recycled row is reused and only inflated when none is passed in.
            if (contentView == null) {
                contentView = LayoutInflater.from(getContext())
                        .inflate(R.layout.firstpage_node_news_slide_item_qs, null, false);
            }
            TextView textView = contentView.findViewById(R.id.content_tv);
            // The time prefix is shown only when the resource flag is on and this row has a
            // non-empty time.
            if (getResources().getBoolean(R.bool.is_news_slide_node_show_time)
                    && slideTime != null && position < slideTime.length && !TextUtils.isEmpty(slideTime[position])){
                SpannableString spannableString =
                        new SpannableString(slideTime[position]+" " + slideStrs[position]);
                //设置字体颜色
                ForegroundColorSpan redSpan =
                        new ForegroundColorSpan(ThemeManager.getColor(getContext(), com.evtanix.biometric.R.color.hxui_select_text_color));
                ForegroundColorSpan foreColor =
                        new ForegroundColorSpan(ThemeManager.getColor(getContext(), R.color.systemsetting_text));
                // The split is at the row's time length. For "09:30 Title", characters 0–5 get the
                // highlight color and the rest get the text color.
                spannableString.setSpan(redSpan, 0, slideTime[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foreColor,slideTime[position].length(),spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }else {
                textView.setText(slideStrs[position]);
                // Plain rows set the text color directly, because they carry no span.
                textView.setTextColor(ThemeManager.getColor(getContext(), R.color.systemsetting_text));
            }
            return contentView;
        }
        
    }
}
