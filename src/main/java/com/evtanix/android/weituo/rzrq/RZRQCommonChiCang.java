/*
 * Margin-trading holdings table that requests page 2019 and passes each model update on to an
 * optional listener. After the superclass finishes an update, afterModelDataUpdate hands the
 * model, the list view and its current horizontal item scroll to the listener set through
 * setOnModelUpdateListener.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.ModelUpdateListener;
import unnamed.RequestManager;

/**
 * 融资融券组件公用的持仓查询相关总和信息
 */
public class RZRQCommonChiCang extends WeiTuoColumnDragableTableXY {

    public ModelUpdateListener mOnModelUpdateListener;

    /**
     * Both constructors replace the inherited filter ids with 2102 alone.
     */
    public RZRQCommonChiCang(Context context) {
        super(context);
        mFilterIds.clear();
        mFilterIds.add(Integer.valueOf(2102));
    }

    public RZRQCommonChiCang(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFilterIds.clear();
        mFilterIds.add(Integer.valueOf(2102));
    }

    /**
     * Runs after the superclass update; when no listener is set, nothing more happens.
     */
    @Override
    public void afterModelDataUpdate() {
        super.afterModelDataUpdate();
        if (null != mOnModelUpdateListener) {
            mOnModelUpdateListener.onModelUpdate(model, getListView(), getListView().getItemScrollX());
        }
    }

    @Override
    public ColumnDragableTable.TableDataRequest getBaseDataCollect() {
        setHeaderSortAble(false); //当前表头不需要排序
        return new ColumnDragableTable.TableDataRequest(-1, 2019, 2835, 8, null, null, null);
    }

    /**
     * Uses frame 2835 with empty parameters; request(frameId) asks for the same page under a frame
     * chosen by the caller.
     */
    @Override
    public void request() {
        MiddlewareProxy.request(2835, 2019, getInstanceId(), "");
    }

    @Override
    public void request(int frameId) {
        MiddlewareProxy.request(frameId, 2019, getInstanceId(), "");
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.weituo_no_chicang_data);
    }

    @Override
    public void initPopViewData() {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (header != null) {
            header.setBackgroundColorResId(R.color.apply_item_bg);
        }
    }

    /**
     * The background is set before super.onForeground runs.
     */
    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_view_container_bg_color));
        super.onForeground();
    }

    public void setOnModelUpdateListener(ModelUpdateListener listener) {
        this.mOnModelUpdateListener = listener;
    }
}
