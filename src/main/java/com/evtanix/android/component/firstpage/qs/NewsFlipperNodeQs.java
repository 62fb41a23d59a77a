/*
 * A home-page node that shows a data-bound vertical flipper of news entries. setEnity binds the
 * entity to the layout and deserializes its data string with Gson into FirstPageContentData. It
 * then gives that list to a lazily created NewsAdapter and sets the adapter on the flipper view.
 * Tapping an entry jumps to its jump URL, with its title, through JumpUtils. Cache and web
 * requests do nothing here, so content arrives only through setEnity.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtanix.android.component.firstpage.data.FirstPageContentData;
import com.evtanix.android.component.function.edit.JumpUtils;
import com.evtanix.android.view.adapter.DatabindingViewFlipperAdapter;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.databinding.FirstpageNodeNewsFlipperQsBinding;
import com.evtanix.util.gson.GsonUtil;

import java.util.Arrays;
import java.util.List;

import unnamed.FirstPageNodeEntity;
import unnamed.NodeDataCallback;

/**
 * 要闻播报vertical list{@link com.evtanix.plat.android.databinding.FirstpageNodeNewsFlipperQsBinding}
 */
public class NewsFlipperNodeQs extends AbsFirstpageNodeQs
        implements DatabindingViewFlipperAdapter.OnItemClickListener<FirstPageContentData> {

    public FirstpageNodeNewsFlipperQsBinding mBinding;
    public NewsAdapter newsAdapter;

    public NewsFlipperNodeQs(Context context) {
        super(context);
    }

    public NewsFlipperNodeQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The binding is made lazily on the first call and attached to this view, and every later call
     * reuses it.
     */
    public FirstpageNodeNewsFlipperQsBinding binding() {
        if (mBinding == null) {
            mBinding = DataBindingUtil.bind(this);
        }
        return mBinding;
    }

    /**
     * Created once, with this node registered as its item click listener, so there is only one
     * adapter instance for the node.
     */
    public NewsAdapter getNewsAdapter() {
        if (newsAdapter == null) {
            newsAdapter = new NewsAdapter();
            newsAdapter.setOnItemClickListener(this);
        }
        return newsAdapter;
    }

    @Override
    public void requestCache(FirstPageNodeEntity entity, NodeDataCallback callback) {
    }

    @Override
    public void requestWeb(FirstPageNodeEntity entity, NodeDataCallback callback) {
    }

    @Override
    public int getNodeTopMargin() {
        return getResources().getDimensionPixelOffset(R.dimen.dp_10);
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        // invalidateAll makes the bound expressions re-evaluate under the new theme. rebindViews
        // refreshes the flipper items, which the binding does not own.
        binding().invalidateAll();
        getNewsAdapter().rebindViews();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setOffsetTopAndBottom(-1);
    }

    @Override
    public void setEnity(FirstPageNodeEntity enity) {
        super.setEnity(enity);
        if (enity == null)
            return;
        binding().setFirstpageNodeEnity(enity);
        // When Gson yields null, the adapter is given null instead of a list.
        FirstPageContentData[] dataList = GsonUtil.fromJson(enity.data, FirstPageContentData[].class);
        if (dataList != null) {
            getNewsAdapter().setData(Arrays.asList(dataList));
        } else {
            getNewsAdapter().setData(null);
        }
        // The adapter is set on the flipper again every time an entity arrives.
        binding().tvFlipperNews.setAdapter(getNewsAdapter());
    }

    @Override
    public void onContentUpdate(Object obj) {
    }

    @Override
    public void onItemClickListener(ViewDataBinding binding, FirstPageContentData item, int position) {
        if (item == null) return;
        // This cast requires the view's context to be an Activity, otherwise it throws
        // ClassCastException.
        JumpUtils.jumpWithCheck((Activity) getContext(),item.getJumpurl(),item.getTitle(),false);
    }

    public static class NewsAdapter extends DatabindingViewFlipperAdapter<FirstPageContentData> {

        public NewsAdapter() {
            // Every entry uses the view_daily_news_item layout.
            super(R.layout.view_daily_news_item, 2);
        }

        public NewsAdapter(List<FirstPageContentData> data) {
            super(R.layout.view_daily_news_item, 2, data);
        }

    }

}
