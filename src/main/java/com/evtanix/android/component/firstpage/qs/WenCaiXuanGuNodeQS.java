/*
 * Shows a first-page card with a title bar and a list of concept rows, each carrying up to two
 * recommended stocks with their change values. After inflation, init looks up the views and
 * creates the adapter, then initTheme caches the theme colors that the adapter reads on every
 * getView; setEnity later fills the title bar and icon from the node entity. requestWeb fetches
 * JSON from the entity's request URL or a string-resource default, turns it into RdxgItem rows and
 * passes them to the callback. onContentUpdate hands those rows to the adapter and resizes the
 * ListView to the total height of all rows, and tapping the title bar opens the entity's more URL.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.dllc.jsonbean.GetReDianData;
import com.evtanix.android.dllc.jsonbean.ItemBean;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.FirstpageNodeJrrdItemBg;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateFormatUtil;
import unnamed.ImageLoader2;
import unnamed.NameChangeListener;
import unnamed.FirstPageNodeEntity;
import unnamed.NetworkUtils;
import unnamed.NodeDataCallback;

/**
 * 智能选股qs控件, 展示今日入围
 * 
 *
 */
public class WenCaiXuanGuNodeQS extends AbsFirstpageNodeQs implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public RelativeLayout titleLayout;

    public TextView title;

    public ImageView icon;

    public LinearLayout titlemoreLayout;

    public ListView rdxgList;

    public RdxgAdapter rdxgAdapter;

    /**
     * Read inside the posted runnable of updateIconImage rather than captured, so a retry after a
     * download uses whatever address is current at that time.
     */
    public String mICONUrl = null;

    /**
     * These four colors are refreshed by initTheme and read by the adapter each time a row is
     * bound: dark for names and concepts, light for time and content, red for a positive change
     * and green for a negative one.
     */
    public int textDarkColor;

    public int textLightColor;

    public int textRedColor;

    public int textGreenColor;

    /**
     * Set from getJumpUrl on every requestList call.
     */
    public String jumpUrl;

    /**
     * Key looked up in each object of the entity's jumpData JSON array.
     */
    public static final String KEY_JUMPURL = "jumpurl";

    public WenCaiXuanGuNodeQS(Context context) {
        super(context);
    }

    public WenCaiXuanGuNodeQS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * init must come first: initTheme uses title and rdxgAdapter, which init assigns, and would
     * throw a NullPointerException if they were still null.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
        initTheme();
    }

    @Override
    public void setEnity(FirstPageNodeEntity enity) {
        super.setEnity(enity);
        // A null entity returns before the title bar or icon is touched, so the previous title
        // stays in place.
        if (enity == null) {
            return;
        }
        setTitleAndTitleIcon();
    }

    /**
     * Runs requestList on the calling thread, so the network request blocks until it returns; the
     * entity argument is not read, because requestList uses firstpageNodeEnity. The callback may
     * receive null when the URL or response is empty or the payload lacks its data section.
     */
    @Override
    public void requestWeb(FirstPageNodeEntity entity, NodeDataCallback callback) {
        ArrayList<RdxgItem> list = requestList();
        if (callback != null) {
            callback.notifyNodeDataArrive(list);
        }
    }
    
    /**
     * No cached rows are kept, so nothing is delivered and the callback is never called.
     */
    @Override
    public void requestCache(FirstPageNodeEntity entity, NodeDataCallback callback) {}

    @Override
    public void onContentUpdate(Object object) {
        // The rows requestWeb fetched go to the list, which then takes their height.
        if (object instanceof ArrayList<?>) {
            rdxgAdapter.setListData((ArrayList<RdxgItem>) object);
            rdxgAdapter.notifyDataSetChanged();
            // setListViewHeightBasedOnChildren fixes the ListView height to the sum of its rows,
            // so without this call a new row count would keep the old height.
            setListViewHeightBasedOnChildren(rdxgList);
        }
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        // Re-reads the colors and redraws the rows so bound text picks up the new theme.
        initTheme();
    }

    /**
     * 解析jumpData数据
     */
    public String getJumpUrl() {
        // Empty jumpData returns "" directly, without the string-resource fallback used further
        // down.
        if (TextUtils.isEmpty(firstpageNodeEnity.jumpData)) {
            return "";
        }
        String jumpStr = "";
        try {
            JSONArray array = new JSONArray(firstpageNodeEnity.jumpData);
            JSONObject obj = new JSONObject();
            // Every array element is scanned and a later jumpurl overwrites an earlier one; for
            // [{jumpurl:a},{x:1},{jumpurl:b}] the result is b. If the array text fails to parse,
            // jumpStr stays empty; if a later element is not an object, the value found before it
            // is kept.
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                if (obj.has(KEY_JUMPURL)) {
                    jumpStr = obj.getString(KEY_JUMPURL);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(jumpStr)) {
            // Any empty result after parsing, including a parse failure, falls back to the URL
            // string resource.
            jumpStr = getContext().getString(R.string.today_focused_areas_details);
        }
        return jumpStr;
    }

    private void initTheme() {
        // Colors are re-read on every call so a theme switch takes effect; they must be set before
        // rows are bound.
        textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        textLightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        textRedColor = ThemeManager.getColor(getContext(), R.color.new_red);
        textGreenColor = ThemeManager.getColor(getContext(), R.color.new_green);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_firstpage_node_bg));
        title.setTextColor(textDarkColor);
        // Fake bold and the divider change one way only: this method can turn bold on and hide the
        // divider, but a later call does not undo either.
        if (NetworkUtils.isBoldTheme(getContext())) {
            title.getPaint().setFakeBoldText(true);
        }
        if (!NetworkUtils.isDividerShown(getContext())) {
            findViewById(R.id.divider).setVisibility(View.GONE);
        }
        // Rows are redrawn and re-measured so their text picks up the new colors.
        rdxgAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(rdxgList);
    }

    private ArrayList<RdxgItem> parseItems(GetReDianData reDianDatas) {
        // A missing payload or missing inner data returns null, which requestWeb passes on to the
        // callback unchanged.
        if (reDianDatas == null || "".equals(reDianDatas)) {
            return null;
        }
        ArrayList<RdxgItem> items = new ArrayList<RdxgItem>();
        if (reDianDatas.data == null || reDianDatas.data.data == null) {
            return null;
        }
        // The three lists are appended in a fixed order, jrjh then jqfk then zcxjh, and each row
        // is tagged with its list's name in source; with 2 jrjh beans, a null jqfk and 1 zcxjh
        // bean the result has 3 rows with sources jrjh, jrjh, zcxjh.
        List<ItemBean> jrjhList = reDianDatas.data.data.jrjh;
        if (jrjhList != null) {
            items = parseItemBeans(items, jrjhList, "jrjh");
        }
        List<ItemBean> jqfkList = reDianDatas.data.data.jqfk;
        if (jqfkList != null) {
            items = parseItemBeans(items, jqfkList, "jqfk");
        }
        List<ItemBean> zcxjhList = reDianDatas.data.data.zcxjh;
        if (zcxjhList != null) {
            items = parseItemBeans(items, zcxjhList, "zcxjh");
        }
        return items;
    }

    /**
     * 数据转换
     * 
     * @param items 最终结果
     * @param value 暂存数据
     * @param itemSource 数据来源标识
     */
    public ArrayList<RdxgItem> parseItemBeans(ArrayList<RdxgItem> items, List<ItemBean> value,
            String itemSource) {
        // Appends to the list passed in and returns that same list, one row per bean. Of each
        // bean's recommendCodes, entry 0 fills the left stock slot and entry 1 the right, each
        // only when its codeName is non-empty; the two checks are independent, so an empty first
        // name with a named second leaves the left slot blank and fills the right.
        for (int i = 0; i < value.size(); i++) {
            RdxgItem item = new RdxgItem();
            item.source = itemSource;
            item.conceptCode = ((ItemBean) value.get(i)).conceptCode;
            item.concept = ((ItemBean) value.get(i)).concept;
            item.title = ((ItemBean) value.get(i)).title;
            item.trackTime = ((ItemBean) value.get(i)).tracktime;
            item.createTime = ((ItemBean) value.get(i)).ctime;
            if (((ItemBean) value.get(i)).recommendCodes.size() > 0
                    && !TextUtils.isEmpty(((ItemBean) value.get(i)).recommendCodes.get(0).codeName)) {
                item.stockCode = ((ItemBean) value.get(i)).recommendCodes.get(0).code;
                item.stockName = ((ItemBean) value.get(i)).recommendCodes.get(0).codeName;
                // An empty change value stays "", which the adapter shows as 0.00%; a non-empty
                // one goes through formatStringWithDot before display.
                item.fluctuation = TextUtils.isEmpty(((ItemBean) value.get(i)).recommendCodes.get(0).fluctuation) ? ""
                        : HexinUtils.formatStringWithDot(((ItemBean) value.get(i)).recommendCodes.get(0).fluctuation,
                                2, true);
                item.marketCode = ((ItemBean) value.get(i)).recommendCodes.get(0).marketCode;
            }
            if (((ItemBean) value.get(i)).recommendCodes.size() > 1
                    && !TextUtils.isEmpty(((ItemBean) value.get(i)).recommendCodes.get(1).codeName)) {
                item.stockCode2 = ((ItemBean) value.get(i)).recommendCodes.get(1).code;
                item.stockName2 = ((ItemBean) value.get(i)).recommendCodes.get(1).codeName;
                item.fluctuation2 = TextUtils.isEmpty(((ItemBean) value.get(i)).recommendCodes.get(1).fluctuation) ? ""
                        : HexinUtils.formatStringWithDot(((ItemBean) value.get(i)).recommendCodes.get(1).fluctuation,
                                2, true);
                item.marketCode2 = ((ItemBean) value.get(i)).recommendCodes.get(1).marketCode;
            }
            items.add(item);
        }
        return items;
    }

    private void setTitleAndTitleIcon() {
        // An empty title hides the whole title bar, icon included; an empty moreUrl only makes the
        // more area INVISIBLE, keeping its space, while onClick still opens a fallback URL.
        if (TextUtils.isEmpty(firstpageNodeEnity.title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            title.setText(firstpageNodeEnity.title);
            if (TextUtils.isEmpty(firstpageNodeEnity.moreUrl)) {
                titlemoreLayout.setVisibility(View.INVISIBLE);
            }
            mICONUrl = firstpageNodeEnity.iconUrl;
            updateIconImage();
        }
    }

    private void updateIconImage() {
        // The work is posted to the view's queue so icon changes run on the UI thread even when
        // triggered from a download callback. When loadBitmap returns null the icon is left as it
        // was; the download-complete callback calls this method again, which re-reads mICONUrl and
        // tries once more.
        post(new Runnable() {
            @Override
            public void run() {
                String iconUrl = mICONUrl;

                if (!TextUtils.isEmpty(iconUrl)) {
                    Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(
                            HexinApplication.getHxApplication(), iconUrl,
                            new ImageLoader2.ImageLoadCallback() {

                                @Override
                                public void onBitmapDownloadComplete() {
                                    updateIconImage();
                                }
                            }, true);
                    if (bitmap != null) {
                        icon.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
                        icon.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    icon.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the title bar is registered with this listener in init; any other id falls through
        // to default.
        switch (view.getId()) {
        case R.id.titlebar:
            // 更多url为空时，用客户端写死的url兜底
            String moreUrl = TextUtils.isEmpty(firstpageNodeEnity.moreUrl) ?
                    getContext().getString(R.string.today_focused_areas_more_url) : firstpageNodeEnity.moreUrl;
            jumpToPage(moreUrl);
            break;
        default:
            break;
        }
    }

    /**
     * Rows are wired to this listener in init, but a tap does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void init() {
        // Views are looked up from two different R classes; every later method assumes these
        // fields are set, so this must run before setEnity, initTheme or any data update.
        titleLayout = (RelativeLayout) findViewById(R.id.titlebar);
        titleLayout.setOnClickListener(this);
        title = (TextView) findViewById(com.evtanix.R.id.title);
        icon = (ImageView) findViewById(com.evtanix.R.id.icon);
        titlemoreLayout = (LinearLayout) findViewById(R.id.titlemorelayout);
        rdxgList = (ListView) findViewById(R.id.wcxg_list_view);
        rdxgAdapter = new RdxgAdapter();
        rdxgList.setAdapter(rdxgAdapter);
        rdxgList.setOnItemClickListener(this);
    }

    public ArrayList<RdxgItem> requestList() {
        // Refreshes jumpUrl before the request on every call.
        jumpUrl = getJumpUrl();
        String url = TextUtils.isEmpty(firstpageNodeEnity.requestUrl) ? getContext().getString(R.string.today_focused_areas_get_redian_url)
                : firstpageNodeEnity.requestUrl;
        // The URL is empty only when both the entity's requestUrl and the string resource are
        // empty.
        if (TextUtils.isEmpty(url))
            return null;
        // The request is synchronous; the subclass in this package overrides handleRequestResult,
        // so the same request path there parses a different response format.
        return handleRequestResult(HexinUtils.requestJsonString(url));
    }

    public ArrayList<RdxgItem> handleRequestResult(String result) {
        // An empty or null response yields null; otherwise the JSON is mapped to GetReDianData
        // through GsonUtil and handed to parseItems.
        if (!TextUtils.isEmpty(result)) {
            GetReDianData data = GsonUtil.a(result, GetReDianData.class);
            return parseItems(data);
        }
        else {
            return null;
        }
    }

    public void jumpToPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HxURLIntent intent = new HxURLIntent();
        // The context is cast to Activity, so the view must be inflated with an Activity context;
        // the node title, or "" when it is empty, is passed as the last argument.
        intent.urlLoading(null, url, null, null, (Activity) getContext(), null, true,
                TextUtils.isEmpty(firstpageNodeEnity.title) ? "" : firstpageNodeEnity.title);
    }

    /**
     * Binds RdxgItem rows; setListData stores the given list reference as is, and a null list
     * reports a count of zero.
     */
    public class RdxgAdapter extends BaseAdapter {
        public ArrayList<RdxgItem> listItems = null;

        @Override
        public int getCount() {
            return listItems == null ? 0 : listItems.size();
        }

        public void setListData(ArrayList<RdxgItem> items) {
            this.listItems = items;
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Rows are recycled, so every field below is set on each call, including clearing the
            // stock slots, or a reused row would show the previous stock.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.firstpage_node_jrrd_item,
                        null);
            }
            else {
                view = convertView;
            }
            FirstpageNodeJrrdItemBg item = (FirstpageNodeJrrdItemBg) view.findViewById(R.id.cl_root);
            // The item's tag is handed to the row's background view, which is then told to
            // re-apply the theme; the parent never changes the default "", while the subclass sets
            // "0" or "1".
            item.setTag(listItems.get(position).tag);
            item.notifyThemeChanged();
            TextView conceptName = (TextView) view.findViewById(R.id.item_title);
            conceptName.setText(listItems.get(position).concept);
            conceptName.setTextColor(textDarkColor);
            TextView foundTime = (TextView) view.findViewById(R.id.found_time);
            // The found-time line is built from createTime, not trackTime.
            foundTime.setText(fomartTrackTime(listItems.get(position).createTime));
            foundTime.setTextColor(textLightColor);
            TextView content = (TextView) view.findViewById(R.id.item_content);
            content.setText(listItems.get(position).title);
            content.setTextColor(textLightColor);
            TextView stockName1 = (TextView) view.findViewById(R.id.left_stock_name);
            TextView fluctuation1 = (TextView) view.findViewById(R.id.left_fluctuation);
            TextView stockName2 = (TextView) view.findViewById(R.id.right_stock_name);
            TextView fluctuation2 = (TextView) view.findViewById(R.id.right_fluctuation);

            // An empty stock name clears both texts but leaves their colors unchanged.
            if (TextUtils.isEmpty(listItems.get(position).stockName)) {
                stockName1.setText("");
                fluctuation1.setText("");
            } else {
                stockName1.setText(listItems.get(position).stockName);
                stockName1.setTextColor(textDarkColor);
                fomartFluctuation(fluctuation1, listItems.get(position).fluctuation);
            }

            if (TextUtils.isEmpty(listItems.get(position).stockName2)) {
                stockName2.setText("");
                fluctuation2.setText("");
            } else {
                stockName2.setText(listItems.get(position).stockName2);
                stockName2.setTextColor(textDarkColor);
                fomartFluctuation(fluctuation2, listItems.get(position).fluctuation2);
            }

            // Only direct children of the row root are checked; nested views implementing
            // NameChangeListener are not notified here.
            ViewGroup itemContent = (ViewGroup) view;
            int childCount = itemContent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (itemContent.getChildAt(i) instanceof NameChangeListener) {
                    ((NameChangeListener) itemContent.getChildAt(i)).notifyThemeChanged();
                }
            }
            return view;
        }

        private String fomartTrackTime(String source) {
            // source is seconds since the epoch as a decimal string, converted to milliseconds. If
            // the formatted date contains today's yyyy-MM-dd string, that part is replaced with
            // the word for today, so a time from today reads as today plus HH:mm, while other days
            // keep the full date. A fixed label is prepended either way.
            long ltime = Long.parseLong(source) * 1000;
            String dateStr = DateFormatUtil.formatDate(ltime, "yyyy-MM-dd HH:mm");
            String today = DateFormatUtil.formatDate("yyyy-MM-dd");
            dateStr = "发现于 " + (dateStr != null && dateStr.contains(today) ? dateStr.replace(today,"今天") : dateStr);
            return dateStr;
        }

        private void fomartFluctuation(TextView v, String str) {
            // Examples: "1.23" gives +1.23% in red, "-0.50" gives -0.50% in green, "0.00" gives
            // 0.00% in dark, and an empty or null value gives 0.00% in dark. The sign test uses
            // the parsed double, but the text shown is the original string.
            if (v != null) {
                String valueStr = "";
                int color = textDarkColor;
                if (!TextUtils.isEmpty(str)) {
                    double fl = Double.parseDouble(str);
                    if (fl > 0) {
                        valueStr = "+" + str + "%";
                        color = textRedColor;
                    }
                    else if (fl < 0) {
                        valueStr = str + "%";
                        color = textGreenColor;
                    }
                    else {
                        valueStr = str + "%";
                    }
                }
                else {
                    valueStr = "0.00%";
                }
                v.setText(valueStr);
                v.setTextColor(color);
            }
        }
    }

    /**
     * One list row; as an inner class, each instance is created through an instance of this view.
     * stockName and stockName2 default to "" so the adapter blanks a slot with no stock, and
     * marketCode and marketCode2 default to "0".
     */
    public class RdxgItem {
        public String source;
        public String conceptCode;
        public String concept;
        public String title;
        public String trackTime;
        public String createTime;
        public String stockCode;
        public String stockName = "";
        public String fluctuation = null;
        public String marketCode = "0";
        public String stockCode2;
        public String stockName2 = "";
        public String fluctuation2 = null;
        public String marketCode2 = "0";
        public String tag = ""; // 区分热点选股和主题选股的样式，0--热点； 1--主题
    }

    /**
     * 动态设置listview的高度
     * 
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Each row is built by the adapter and measured with a 0 measure spec (UNSPECIFIED), the
        // heights are summed, and one divider is added between each pair of rows: 3 rows of 100 px
        // with a 2 px divider give 300 + 2 × 2 = 304. With no rows the height comes out as minus
        // one divider height.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
