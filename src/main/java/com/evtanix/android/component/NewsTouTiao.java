/*
 * Shows a news column as a list fed by background page fetches. request(url, append) does the HTTP
 * call, the parse and the picture downloads on the executor, then hops to the main thread. There,
 * stale replies are dropped, rows are built and filtered, appended to dataList, and a copy goes to
 * NewsGroupAdapter. onScroll chains the next page through nextPageUrl, and onForeground starts the
 * first fetch while dataList is empty. onItemClick turns a row into a goto action for the browser.
 * requestUrl must be set before the first foreground, since an empty url fetches nothing.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.news.NewsDataZiXunV2Processor;
import com.evtanix.middleware.data.news.filter.ZixunFilterManager;
import com.evtanix.middleware.http.GetRequest;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinHeaderCompat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ExecutorHolder;
import unnamed.FilterableNews;
import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.Logger3;
import unnamed.NewsStruct;
import unnamed.RuntimeParam;
import unnamed.ThreadHelper;
import unnamed.WebPageParam;

/**
 * 头条: a news column as a list. It fetches requestUrl (the column's JSON, data.pageItems, read by
 * NewsDataZiXunV2Processor), keeps the items the news filter lets through, fetches their small
 * pictures into filePath, appends the next page when the list is scrolled to its end, and opens a
 * tapped item's article in the news browser 2805.
 */
public class NewsTouTiao extends ListView implements Component, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    public static final String TAG = "NewsTouTiao";
    public static final int PIC_TYPE_SMALL = 1;

    /**
     * Created in init; the list shows the adapter's own copy of dataList, refreshed after each
     * page.
     */
    public NewsGroupAdapter adapter;
    public View footView;
    public String requestUrl;
    /** The folder of the items' pictures, ending in "/". */
    public String filePath;
    /** True when the list shows no pictures. */
    public boolean isFilterImage;
    public int newsItemLayout = R.layout.view_newsgroup_item;
    public int picType = PIC_TYPE_SMALL;
    /** The column's next page ("" when this is the last), from the reply's data.nextPage. */
    public String nextPageUrl;
    /**
     * Set when a fetch starts and cleared on the main thread when its reply is handled; only
     * appended fetches are held back by it.
     */
    public boolean isRequesting;
    /**
     * Every item shown so far across all pages, after filtering. It is changed only on the main
     * thread.
     */
    public final List<NewsGroupItemModel> dataList = new ArrayList<NewsGroupItemModel>();

    public NewsTouTiao(Context context) {
        super(context);
        init(context, null);
    }

    public NewsTouTiao(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // Pictures live in the app's private files folder; fetchImage and isImageExists join paths
        // by plain concatenation, hence the trailing "/".
        filePath = context.getFilesDir().getAbsolutePath() + "/news_img/";
        adapter = new NewsGroupAdapter();
        setAdapter(adapter);
        setOnItemClickListener(this);
        setOnScrollListener(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /** Colours of the list's parts after a theme change. */
    public void initTheme() {
    }

    /** Fetches the first page of requestUrl again. */
    public void request() {
        request(requestUrl, false);
    }

    /**
     * Fetches a page in the background; append adds it after the items shown (the next page),
     * else it replaces them.
     */
    public void request(final String url, final boolean append) {
        // An empty url means there is nothing to fetch. A next-page fetch is skipped while another
        // fetch runs, but a first-page fetch always goes ahead.
        if (TextUtils.isEmpty(url) || (append && isRequesting)) {
            return;
        }
        isRequesting = true;
        // Captured at start so the reply can tell whether the column changed meanwhile. An
        // appended page has its own url, so it is checked against the column instead.
        final String column = requestUrl;
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                NewsStruct struct = null;
                // Any runtime failure in the call or the parse leaves struct null, which the
                // main-thread step treats as a failed page.
                try {
                    GetRequest request = HttpRequestBuilder.create(url).addHeader(HexinHeaderCompat.INSTANCE);
                    HttpResponse2 response = request.executeByteResponse();
                    if (response.isSucceed()) {
                        struct = new NewsDataZiXunV2Processor().stuffNews(new ByteArrayInputStream((byte[]) response.get()));
                    } else {
                        Logger3.error(TAG, "news request " + url + " failed: " + response.responseCode());
                    }
                } catch (RuntimeException e) {
                    Logger3.printStackTrace(e);
                }
                final NewsStruct reply = struct;
                // Pictures are downloaded before the reply is posted, so their files exist by the
                // time the rows appear. This happens only for small pictures and only while images
                // are shown.
                if (reply != null && !isFilterImage && picType == PIC_TYPE_SMALL) {
                    String[] seqs = reply.getData("seq");
                    String[] imgUrls = reply.getData("imgUrl");
                    // The loop stops at the shorter of the two columns, and a missing column means
                    // no downloads; one failing picture is logged without stopping the rest.
                    for (int i = 0; seqs != null && imgUrls != null && i < seqs.length && i < imgUrls.length; i++) {
                        try {
                            fetchImage(seqs[i], imgUrls[i]);
                        } catch (RuntimeException e) {
                            Logger3.printStackTrace(e);
                        }
                    }
                }
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRequesting = false;
                        // a page of a column no longer asked for (another tab) is dropped
                        if (append ? !TextUtils.equals(column, requestUrl) : !url.equals(requestUrl)) {
                            return;
                        }
                        // For a failed next page, its url goes back into nextPageUrl so the next
                        // scroll to the end retries it; a failed first page leaves the list as it
                        // was.
                        if (reply == null) {
                            if (append) {
                                nextPageUrl = url;
                            }
                            return;
                        }
                        // the rows are built on the main thread, where the adapters read them
                        List<NewsGroupItemModel> items = new ArrayList<NewsGroupItemModel>();
                        // The same imgUrl column feeds both the small and the big picture of each
                        // item.
                        String[] imgUrls = reply.getData("imgUrl");
                        generatorItemList(picType, reply.getData("title"), reply.getData("source"), reply.getData("ctime"),
                                imgUrls, imgUrls, reply.getData("seq"), reply.getData("url"), items);
                        // a new first page replaces the items, and a new column starts at its top
                        if (!append) {
                            dataList.clear();
                        }
                        // A missing or empty nextPage makes onScroll stop asking for more.
                        nextPageUrl = reply.getExtData("nextPage");
                        // Filtering happens per page before appending. A page whose items are all
                        // filtered out adds no rows but still advances nextPageUrl.
                        dataList.addAll(ZixunFilterManager.getInstance().filterList(items));
                        // The adapter gets a new list each time, so changes to dataList reach the
                        // rows only through this call; the item objects themselves are shared.
                        adapter.setNewsGroupAdapterDataList(new ArrayList<NewsGroupItemModel>(dataList));
                    }
                });
            }
        });
    }

    /** Keeps the small picture of item seq in filePath (background thread). */
    public void fetchImage(String seq, String imageUrl) {
        String name = NewsGroupItemModel.imageName(seq, imageUrl);
        // Items without seq or picture url are skipped, and a file already on disk is never
        // fetched again. For example, seq "123" always maps to news_123.img whatever the url.
        if (name == null || new File(filePath + name).exists()) {
            return;
        }
        HttpResponse2 response = HttpRequestBuilder.create(imageUrl).executeByteResponse();
        if (!response.isSucceed()) {
            return;
        }
        File dir = new File(filePath);
        // Creates the folder on first use; an existing folder is left as it is.
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            out.write((byte[]) response.get());
        } catch (IOException e) {
            Logger3.printStackTrace(e);
        } finally {
            // The stream is closed whether or not the write succeeded, and a close failure is only
            // logged.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger3.printStackTrace(e);
                }
            }
        }
    }

    public boolean isImageExists(NewsGroupItemModel item) {
        // Only the disk is checked, so a picture saved during an earlier run counts as present.
        return item != null && item.getImageName() != null && new File(filePath + item.getImageName()).exists();
    }

    /**
     * Builds one item a title, from the index-aligned columns of a reply, into detailList. A
     * missing column leaves that field empty.
     */
    public void generatorItemList(int picType, String[] subTitles, String[] sourceNames, String[] cdates,
                                  String[] smallImages, String[] bigImages, String[] ids, String[] browsePages,
                                  List<NewsGroupItemModel> detailList) {
        // Titles set the row count: a reply without titles yields no rows, and any other column
        // shorter than titles gives null for the missing fields.
        if (subTitles == null || detailList == null) {
            return;
        }
        for (int i = 0; i < subTitles.length; i++) {
            NewsGroupItemModel item = new NewsGroupItemModel();
            item.title = subTitles[i];
            item.source = at(sourceNames, i);
            item.cdate = at(cdates, i);
            // With any other picType the small picture stays null, so getImageName returns null
            // and no file is looked up for that row.
            item.smallImage = picType == PIC_TYPE_SMALL ? at(smallImages, i) : null;
            item.bigImage = at(bigImages, i);
            item.seq = at(ids, i);
            item.browsePage = at(browsePages, i);
            detailList.add(item);
        }
    }

    private static String at(String[] values, int i) {
        // Null when the column is missing or too short for index i.
        return values != null && i < values.length ? values[i] : null;
    }

    /** An item's time as the list shows it: HH:mm today, else MM-dd; text it cannot read as it is. */
    public String getRefreshShowTime(String cdate) {
        // Null or empty text shows as nothing.
        if (TextUtils.isEmpty(cdate)) {
            return "";
        }
        try {
            // DateFormat.parse(String) may stop before the end of the text, so trailing characters
            // after the seconds do not make parsing fail.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(cdate);
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            // The choice compares the text's prefix with today's date. Today's date followed by "
            // 09:30:00" shows as 09:30, while an item from any other day shows its month and day.
            return new SimpleDateFormat(cdate.startsWith(day) ? "HH:mm" : "MM-dd", Locale.CHINA).format(date);
        } catch (java.text.ParseException e) {
            // Text not in the expected layout is shown unchanged.
            return cdate;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header or footer rows of the list yield objects that are not models and are ignored by
        // the check below, as are items without an article url.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof NewsGroupItemModel) || TextUtils.isEmpty(((NewsGroupItemModel) item).browsePage)) {
            return;
        }
        NewsGroupItemModel news = (NewsGroupItemModel) item;
        // The model is the same object in dataList and in the adapter's list, so the read flag
        // holds across later page appends.
        news.setRead(true);
        adapter.notifyDataSetChanged();
        WebPageParam webPageParam = new WebPageParam();
        webPageParam.setUrl(news.browsePage);
        webPageParam.setTitle(news.title);
        webPageParam.setNeedLogin(false);
        webPageParam.setType(1);
        // The article opens through the middleware's action dispatch; the goto param carries the
        // WebPageParam with the article url and title.
        EQAction action = new EQGotoFrameAction(1, 2805);
        RuntimeParam param = new EQGotoParam(24, null);
        param.setValue(webPageParam);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // the last row in sight: the next page
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !TextUtils.isEmpty(nextPageUrl)) {
            // nextPageUrl is cleared before the fetch, so the many onScroll calls while the last
            // row stays visible start only one request. The reply sets it again, or puts it back
            // on failure.
            String next = nextPageUrl;
            nextPageUrl = null;
            request(next, true);
        }
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void onForeground() {
        initTheme();
        // Only an empty list fetches, so coming back to the page keeps the loaded items and the
        // scroll position.
        if (dataList.isEmpty()) {
            request();
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /** One news item of the list. */
    public static class NewsGroupItemModel implements FilterableNews {
        public String seq;
        public String title;
        public String source;
        public String cdate;
        public String smallImage;
        public String bigImage;
        public String browsePage;
        public boolean read;

        public String getTitle() {
            return title;
        }

        public String getCdate() {
            return cdate;
        }

        @Override
        public String getSeq() {
            return seq;
        }

        @Override
        public String getSource() {
            return source;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        /** The file name of the item's small picture, null when it has none. */
        public String getImageName() {
            return imageName(seq, smallImage);
        }

        /** The file name of the picture at imageUrl of item seq, null without either. */
        public static String imageName(String seq, String imageUrl) {
            // Both parts must be present; the name depends on seq only, so one file per item.
            return TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(seq) ? null : "news_" + seq + ".img";
        }
    }

    /** The rows of the list: title and source with time. */
    public class NewsGroupAdapter extends BaseAdapter {
        public List<NewsGroupItemModel> newsGroupAdapterDataList = new ArrayList<NewsGroupItemModel>();

        public void setNewsGroupAdapterDataList(List<NewsGroupItemModel> newsGroupAdapterDataList) {
            // Null becomes an empty list, so getCount and getItem never see null.
            this.newsGroupAdapterDataList = newsGroupAdapterDataList == null
                    ? new ArrayList<NewsGroupItemModel>() : newsGroupAdapterDataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return newsGroupAdapterDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsGroupAdapterDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows. newsItemLayout must contain the two TextViews looked up below,
            // and the source view is given the formatted time, not the source.
            View view = convertView != null ? convertView : View.inflate(getContext(), newsItemLayout, null);
            NewsGroupItemModel item = newsGroupAdapterDataList.get(position);
            ((TextView) view.findViewById(R.id.view_newsgroup_item_title)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.view_newsgroup_item_source)).setText(getRefreshShowTime(item.getCdate()));
            return view;
        }
    }
}
