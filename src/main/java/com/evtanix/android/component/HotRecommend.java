/*
 * A ListView that pages through hot-recommend entries from a HotRecommendModel and starts an APK
 * download when an entry is tapped. init, run from onFinishInflate, connects the model listener,
 * the loading footer and the adapter. Coming to the foreground with an empty adapter requests the
 * current page, and scrolling to the end requests the next one. Model callbacks are moved onto the
 * view's Handler, which replaces the adapter data, refreshes images and adds or removes the
 * footer. currentCount, the size of the last delivered list, links the listener, the handler and
 * the scroll logic.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.HotRecommendItem;
import unnamed.CbasStatistics;
import unnamed.ToastUtil;
import unnamed.TitleStruct;

public class HotRecommend extends ListView implements ComponentContainer,
        AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    public HotRecommendListAdapter adapter;
    /**
     * Created with the view, so it uses the Looper of the thread that builds it; all model
     * callbacks reach the view through it.
     */
    public Handler handler = new MyHandler();
    public static final int HANDLER_UPDATE_IMAGE = 1;
    public static final int HANDLER_REQUEST_ERROR = 2;
    public static final int HANDLER_REQUEST_FINISH = 3;
    public static final int HANDLER_REQUEST_CANCEL = 4;

    /**
     * A delivered list of exactly this size keeps or re-adds the loading footer, and any other
     * size removes it. For example, 20 items keep the footer and 13 remove it.
     */
    public static final int MAX_NUM = 20;
    public static final int FIRSTPAGE = 1;
    /**
     * Set to FIRSTPAGE in init and only increased afterwards, once for each end-of-list request in
     * onScrollStateChanged.
     */
    public int currentPage;
    /**
     * Size of the most recent non-null list; item rows fill positions 0 to currentCount-1, so the
     * footer sits at position currentCount.
     */
    public int currentCount;

    public View footView;
    public HotRecommendModel hotRecommendModel;

    public MyNotifyHotUpdateDataListener myNotifyHotUpdataDataListener;

    /**
     * Set when a new list is delivered and cleared by the next onMeasure.
     */
    private boolean resetSelection;

    public HotRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The footer is added before setAdapter, so the list starts with the loading indicator visible
     * until the first result decides whether it stays.
     */
    private void init() {
        currentPage = FIRSTPAGE;

        hotRecommendModel = new HotRecommendModel(getContext());
        myNotifyHotUpdataDataListener = new MyNotifyHotUpdateDataListener();
        hotRecommendModel.setNotifyUpdateDataListener(myNotifyHotUpdataDataListener);
        adapter = new HotRecommendListAdapter();

        setOnItemClickListener(this);
        setOnScrollListener(this);
        footView = ListView.inflate(getContext(), R.layout.view_progressbar, null);
        addFooterView(footView);
        setAdapter(adapter);
    }

    @Override
    public void onComponentContainerBackground() {
    }

    /**
     * Requests only while the adapter is empty, so returning to the foreground with data already
     * shown does not fetch again. The request uses currentPage, which may already be past the
     * first page.
     */
    @Override
    public void onComponentContainerForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int actionCount = adapter.getCount();
        if (actionCount <= 0) {
            if (hotRecommendModel == null) {
                hotRecommendModel = new HotRecommendModel(getContext());
            }
            hotRecommendModel.request(currentPage);
        }
    }

    /**
     * Detaches the model listener first and then cancels any running request.
     */
    @Override
    public void onComponentContainerRemove() {
        hotRecommendModel.removeNotifyUpdateDataListener();
        hotRecommendModel.cancelRequest();
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public void onPageFinishInflate(HXUIController arg0) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    /**
     * Position is checked against getCount because the footer row's position is past the last
     * item. The file name is the current time in milliseconds plus ".apk", so separate taps get
     * different names. A null download URL stops here after the statistics event has already been
     * sent. Any exception while building or showing the download is printed and dropped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter != null && adapter.getCount() > position) {
            HotRecommendItem hotRecommendItem = adapter.getItem(position);
            CbasStatistics.sendBehaviorIfNotBlank("HotRecommend.Id_" + hotRecommendItem.getId(), 1);
            String url = hotRecommendItem.getDownloadUrl();
            String notifiTitle = hotRecommendItem.getTitle();
            String notifiText = hotRecommendItem.getNotificationText();
            if (url == null) {
                return;
            }
            try {
                String newNum = System.currentTimeMillis() + ".apk";
                final EQSiteInfoBean eqSiteInfoBean = HexinUtils.buildEQSiteInfoBean(
                        url, newNum, notifiTitle, notifiText);
                HexinUtils.showLoadingDialog(getContext(), eqSiteInfoBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class MyNotifyHotUpdateDataListener implements HotRecommendModel.NotifyUpdateDataListener {

        @Override
        public void onNotifyUpdateData(final List<HotRecommendItem> hotRecommendList) {
            // The list is applied inside a posted Runnable, while image and status updates go
            // through Messages to handleMessage.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null list is ignored entirely, so the footer, currentCount and adapter
                    // contents keep their previous state.
                    if (hotRecommendList != null) {
                        currentCount = hotRecommendList.size();
                        if (currentCount == MAX_NUM) {
                            if (getFooterViewsCount() == 0) {
                                addFooterView(footView);
                            }
                        } else {
                            removeFooterView(footView);
                        }
                        resetSelection = true;
                        // Replaces the adapter contents with the delivered list rather than adding
                        // to them.
                        adapter.setHotRecommendAdapterDataList(hotRecommendList);
                    }
                }
            });
        }

        @Override
        public void onNotifyUpdateImage(List<HotRecommendItem> hotRecommendList) {
            Message messgae = Message.obtain();
            messgae.what = HANDLER_UPDATE_IMAGE;
            handler.sendMessage(messgae);
        }

        /**
         * Status codes 4, 5 and 7 become REQUEST_ERROR, 3 becomes REQUEST_CANCEL, and 2 and 6
         * become REQUEST_FINISH; any other code sends nothing.
         */
        @Override
        public void onNotifyRequestStatus(int type) {
            Message message = Message.obtain();
            switch (type) {
                case 4:
                case 5:
                case 7:
                    message.what = HANDLER_REQUEST_ERROR;
                    handler.sendMessage(message);
                    break;
                case 3:
                    message.what = HANDLER_REQUEST_CANCEL;
                    handler.sendMessage(message);
                    break;
                case 2:
                case 6:
                    message.what = HANDLER_REQUEST_FINISH;
                    handler.sendMessage(message);
                    break;
                default:
                    break;
            }
        }

    }

    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            int what = Integer.valueOf(message.what);
            switch (what) {
                case HANDLER_UPDATE_IMAGE:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case HANDLER_REQUEST_ERROR:
                    // The network error toast appears only above API level 14, but the footer is
                    // removed at every level.
                    if (Build.VERSION.SDK_INT > 14) {
                        ToastUtil.makeText(getContext(), "未请求到数据，请检查网络！", 2000, 3).show();
                    }
                    if (getFooterViewsCount() > 0) {
                        removeFooterView(footView);
                    }
                    break;
                case HANDLER_REQUEST_FINISH:
                    // On finish, the footer goes only when the last delivered list was empty, or
                    // when no list has arrived yet.
                    if (currentCount == 0 && getFooterViewsCount() > 0) {
                        removeFooterView(footView);
                    }
                    break;
                case HANDLER_REQUEST_CANCEL:
                    if (getFooterViewsCount() > 0) {
                        removeFooterView(footView);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the flag is set but the footer count is not 1, the flag is still cleared and the
        // selection stays where it was.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After a new list arrives, the next measure pass moves the selection back to the first
        // row while exactly one footer is attached.
        if (resetSelection) {
            resetSelection = false;
            if (getFooterViewsCount() == 1) {
                setSelection(0);
            }
        }

    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * A last visible position of at least currentCount means the footer row is on screen; with 20
     * items the footer is position 20, and reaching it requests the next page. isRequesting
     * prevents a second request while one is running. Only the fling branch also requires
     * currentCount above 0.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                if (!hotRecommendModel.isRequesting() && getLastVisiblePosition() >= currentCount) {
                    currentPage++;
                    hotRecommendModel.request(currentPage);
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                if (!hotRecommendModel.isRequesting() &&
                        currentCount > 0 && getLastVisiblePosition() >= currentCount) {
                    currentPage++;
                    hotRecommendModel.request(currentPage);
                }
                break;
            default:
                break;
        }
    }

    public class HotRecommendListAdapter extends BaseAdapter {

        public int hotRecommendLayoutId = R.layout.view_hot_recommend_item;
        public List<HotRecommendItem> hotRecommendItemDataList = new ArrayList<HotRecommendItem>();

        public HotRecommendListAdapter() {
        }

        public void clearNewsItemDataList() {
            if (hotRecommendItemDataList != null) {
                hotRecommendItemDataList.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return hotRecommendItemDataList == null ? 0 : hotRecommendItemDataList.size();
        }

        @Override
        public HotRecommendItem getItem(int position) {
            // getItem relies on onItemClick checking the position against getCount, because
            // List.get throws for positions past the end.
            return hotRecommendItemDataList == null ? null : hotRecommendItemDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row is reused only if it contains R.id.title; otherwise a fresh row is
         * inflated. The icon is the model's bitmap for the item, or the newsgroup_default drawable
         * when the model returns none. Either one goes through the theme transform.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotRecommendItem hotRecommendItemData = hotRecommendItemDataList.get(position);
            RelativeLayout layout;
            if (convertView == null) {
                layout = (RelativeLayout) View.inflate(
                        getContext(), hotRecommendLayoutId, null);
                convertView = layout;
            } else {
                layout = (RelativeLayout) convertView;
                if (layout.findViewById(R.id.title) == null) {
                    layout = (RelativeLayout) View.inflate(
                            getContext(), hotRecommendLayoutId, null);
                    convertView = layout;
                }
            }
            ImageView icon = (ImageView) layout.findViewById(R.id.image);
            Bitmap copiedIcon = null;
            if (hotRecommendItemData != null) {
                copiedIcon = hotRecommendModel.getBitmap(hotRecommendItemData);
            }
            copiedIcon = copiedIcon != null ? ThemeManager.getTransformedBitmap(copiedIcon)
                    : ThemeManager.getTransformedBitmap(getContext(), R.drawable.newsgroup_default);
            icon.setBackgroundDrawable(new BitmapDrawable(getResources(), copiedIcon));
            TextView newsTitleView = (TextView) layout.findViewById(R.id.title);
            newsTitleView.setText(hotRecommendItemData.getTitle());
            newsTitleView.setTextColor(ThemeManager.getColor(
                    getContext(), R.color.text_dark_color));

            TextView newsDesView = (TextView) layout.findViewById(R.id.introduction);
            String newsDes = hotRecommendItemData.getIntroduction();
            // A null or empty description sets empty text, so a recycled row does not keep the
            // previous item's description.
            if (newsDes != null && !"".equals(newsDes)) {
                newsDesView.setText(newsDes);
                newsDesView.setTextColor(ThemeManager.getColor(
                        getContext(), R.color.text_light_color));
            } else {
                newsDesView.setText("");
            }
            return convertView;
        }

        /**
         * Copies the delivered items into the adapter's own list instead of keeping the caller's
         * list object.
         */
        public void setHotRecommendAdapterDataList(List<HotRecommendItem> hotRecommendDataList) {
            hotRecommendItemDataList.clear();
            hotRecommendItemDataList.addAll(hotRecommendDataList);
            notifyDataSetChanged();
        }
    }

}
