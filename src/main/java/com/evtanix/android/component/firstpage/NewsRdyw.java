/*
 * A news list view that shows at most maxShowLine items and can grow to its full height when
 * placed inside another scroller. generatorItemList trims the incoming item list into newsShowList
 * and writes the trimmed items back into that same list, and RdywAdapter binds rows from
 * newsShowList. Inflation has to finish first: onFinishInflate creates the handler and adds a
 * progress footer. When the adapter later receives data, it removes that footer and posts
 * SHOW_NOREVIEW so the handler tells the show-more listener to appear. setIsLimitLine supplies the
 * limit, the listener and the measuring mode.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.NewsShenGangListView;
import com.evtanix.android.component.NewsTouTiao;
import com.evtanix.android.component.firstpage.data.FirstPageTabUrlParam;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.QsConfigManager;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.RuntimeParam;

/**
 * 首页新闻列表，可限制显示条数
 */
public class NewsRdyw extends NewsTouTiao {

    /**
     * Told to show itself once the adapter receives data; when null, the SHOW_NOREVIEW message is
     * consumed without effect.
     */
    public NewsShenGangListView.ShowMoreViewListener showMoreViewListener;
    /**
     * Rows bound by RdywAdapter.getView; rebuilt on each generatorItemList call and left empty
     * when the given detailList is null.
     */
    public List<NewsTouTiao.NewsGroupItemModel> newsShowList;

    public Handler rdywHander;
    /**
     * When true, onMeasure lets the list take its full content height, and setIsLimitLine clears
     * the scroll listener.
     */
    public boolean isLimitLine;
    /**
     * Upper bound on copied items; zero or a negative value yields an empty newsShowList.
     */
    public int maxShowLine;
    public RdywAdapter rdywAdapter;
    public static final int SHOW_NOREVIEW = 1;

    public NewsRdyw(Context context) {
        super(context);
    }

    public NewsRdyw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread running onFinishInflate, which
        // for a view is the UI thread, so the listener call is made there.
        rdywHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SHOW_NOREVIEW: {
                        if(showMoreViewListener != null){
                            showMoreViewListener.show(true);
                        }
                        break;
                    }
                }
            }
        };
    }

    public class RdywAdapter extends NewsTouTiao.NewsGroupAdapter {
        /* (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View newsGroupItemView = null;
            if (convertView == null) {
                // A fresh row is inflated when there is nothing to recycle; the cast requires
                // newsItemLayout to have a RelativeLayout root.
                newsGroupItemView = (RelativeLayout) View.inflate(getContext(),
                        newsItemLayout, null);
            } else {
                newsGroupItemView = (RelativeLayout) convertView;
                // A recycled view without the title id is not a news row (for example the footer),
                // so it is replaced by a fresh inflation rather than rebound.
                if (newsGroupItemView.findViewById(R.id.view_newsgroup_item_title) == null) {
                    newsGroupItemView = (RelativeLayout) View.inflate(getContext(),
                            newsItemLayout, null);
                }
            }

            // Positions past the end of newsShowList return the row without binding any data.
            if (newsShowList != null && position < newsShowList.size()) {
                NewsGroupItemModel newsGroupItem = newsShowList.get(position);
                if (!isFilterImage) {
                    ImageView imageItemView = (ImageView) newsGroupItemView
                            .findViewById(R.id.image_item);
                    Bitmap itemImage = null;
                    // The file path is filePath plus the image name, decoded at the image view's
                    // current size; when that yields no bitmap, the themed default image is used
                    // instead.
                    if (isImageExists(newsGroupItem) && newsGroupItem.getImageName() != null) {
                        String imgPath = filePath + newsGroupItem.getImageName();
                        itemImage = BitmapCacheManager.getInstance().getBitmap(imgPath, imageItemView.getWidth(), imageItemView.getHeight());
                    }
                    if (itemImage == null) {
                        itemImage = BitmapCacheManager.getInstance().getBitmap(getContext(), ThemeManager.getDrawableRes(
                                getContext(), R.drawable.news_default_img));
                    }
                    imageItemView.setImageBitmap(ThemeManager
                            .getTransformedBitmap(itemImage));
                }
                TextView itemTitleView = (TextView) newsGroupItemView
                        .findViewById(R.id.view_newsgroup_item_title);
                itemTitleView.setText(newsGroupItem.getTitle());
                int textSecondColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
                int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
                // Read items get the light color and unread items the dark one; the source line
                // always uses the light color.
                if (newsGroupItem.isRead()) {
                    itemTitleView.setTextColor(textSecondColor);
                } else {
                    itemTitleView.setTextColor(textColor);
                }
                TextView itemSourceView = (TextView) newsGroupItemView
                        .findViewById(R.id.view_newsgroup_item_source);
                itemSourceView.setTextColor(textSecondColor);
                itemSourceView.setText(getRefreshShowTime(newsGroupItem.getCdate()));
            }
            return newsGroupItemView;
        }

        @Override
        public void setNewsGroupAdapterDataList(
                List<NewsGroupItemModel> newsGroupAdapterDataList) {
            super.setNewsGroupAdapterDataList(newsGroupAdapterDataList);
            // Data has arrived, so the loading footer added in onFinishInflate is removed.
            // rdywHander must already exist, which requires onFinishInflate to have run.
            if(getFooterViewsCount() > 0){
                removeFooterView(footView);
            }
            rdywHander.sendEmptyMessage(SHOW_NOREVIEW);
        }
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.component.NewsTouTiao#generatorItemList(int, java.lang.String[], java.lang.String[], java.lang.String[], java.lang.String[], java.lang.String[], java.lang.String[], java.lang.String[], java.util.List)
     */
    @Override
    public void generatorItemList(int picType, String[] subTitles,
                                     String[] sourceNames, String[] cdates, String[] smallImages,
                                     String[] bigImages, String[] ids, String[] browsePages,
                                     List<NewsGroupItemModel> detailList) {
        super.generatorItemList(picType, subTitles, sourceNames, cdates,
                smallImages, bigImages, ids, browsePages, detailList);
        // The same list object is reused across calls, so the adapter keeps reading from one
        // reference.
        if(newsShowList == null){
            newsShowList = new ArrayList<>();
        }else{
            newsShowList.clear();
        }
        // Unless images are hidden, index 0 is skipped. With maxShowLine 3 and five items, hidden
        // images copy indices 0 to 2 and shown images copy 1 to 3; with only two items, the shown
        // case copies just index 1.
        if(detailList != null){
            // 是否开启无图模式
            if (QsConfigManager.getInstance().isHideZxImage()) {
                for (int i = 0; i < maxShowLine; i++) {
                    if (i < detailList.size()) {
                        newsShowList.add(detailList.get(i));
                    }
                }
            } else {
                for (int i = 1; i < maxShowLine+1; i++) {
                    if (i < detailList.size()) {
                        newsShowList.add(detailList.get(i));
                    }
                }

            }
            // detailList is refilled in place, so any holder of that list sees only the trimmed
            // items, while newsShowList keeps its own references.
            detailList.clear();
            detailList.addAll(newsShowList);

        }
    }

    /* (non-Javadoc)
    * @see com.evtanix.android.component.NewsTouTiao#init(android.content.Context, android.util.AttributeSet)
    */
    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        rdywAdapter = new RdywAdapter();
        // Also stored in the inherited adapter field, so superclass code that uses adapter works
        // on this instance.
        adapter = rdywAdapter;
        setChoiceMode(CHOICE_MODE_SINGLE);
        setAdapter(rdywAdapter);
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.component.NewsTouTiao#initTheme()
     */
    @Override
    public void initTheme() {
        if (footView != null) {
            int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
            ((TextView) footView.findViewById(R.id.pull_to_refresh_text)).setTextColor(textColor);
            ((TextView) footView.findViewById(R.id.pull_to_refresh_updated_at)).setTextColor(textColor);
            footView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.sg_white_bg));
            ProgressBar progressBar = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
            // The progress drawable is a solid fill in the text color, clipped from the left, so
            // the bar widens to the right as its level rises.
            ClipDrawable barDrawable = new ClipDrawable(new ColorDrawable(textColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(barDrawable);
        }
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.component.NewsTouTiao#onFinishInflate()
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initHandler();
        // Any footer held in footView is removed before a new progress footer is inflated and
        // added in its place.
        if(getFooterViewsCount() >0){
            removeFooterView(footView);
        }
        footView = ListView.inflate(getContext(), R.layout.view_pull_progressbar, null);
        addFooterView(footView);
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isLimitLine) {// 设置了限制行数
            // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
            // largest size that fits. With AT_MOST the list measures every row and reports their
            // total height, letting an enclosing scroller show all rows.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg0) {
        super.parseRuntimeParam(arg0);
        // Only a FirstPageTabUrlParam value whose type is 19 changes requestUrl; any other param
        // reaches only the superclass.
        if (arg0 != null && arg0.getValue() != null && arg0.getValue() instanceof FirstPageTabUrlParam) {
            if (arg0.getValueType() == 19) {
                FirstPageTabUrlParam tabParam = ((FirstPageTabUrlParam) arg0.getValue());
                requestUrl = tabParam.url;
            }
        }
    }

    public void setIsLimitLine(boolean isLimitLine, int maxShowLine, NewsShenGangListView.ShowMoreViewListener listener) {
        this.isLimitLine = isLimitLine;
        this.maxShowLine = maxShowLine;
        this.showMoreViewListener = listener;
        // When limiting, any scroll listener previously set on the list is replaced by none.
        if (isLimitLine) {
            setOnScrollListener(null);
        }
    }

}
