/*
 * Query table that can hand row clicks to an OnItemClickUserDefinedListener as a StockInfo read
 * from the clicked row's code, name and market columns. Without that listener, clicks go to the
 * parent's page-relative listener. The listener is dropped on removal, and inflation ends by
 * running onForeground.
 */
package com.evtanix.android.weituo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import unnamed.OnItemClickUserDefinedListener;
import unnamed.StockInfo;

public class WeiTuoQueryBase extends WeiTuoQueryComponentBase {

    /**
     * 对item进行点击事件监听
     */
    public OnItemClickUserDefinedListener mOnItemClickUserDefinedListener;

    public WeiTuoQueryBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs the foreground setup as soon as the views exist, so the no-data tip text is set
        // before the page is shown.
        onForeground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        removeOnItemClickUserDefinedListener();
    }

    @Override
    public void performOnItemClickUserDefined(AdapterView<?> parent, View view, int position, long id,
                                                 StockInfo stockInfo) {
        if (mOnItemClickUserDefinedListener == null) {
            super.performOnItemClickUserDefined(parent, view, position, id, stockInfo);
            return;
        }
        // Only rows inside the loaded window count, and the list position is made page-relative;
        // e.g. scrollPos 40 and position 45 give row 5, which is also the position the listener
        // receives.
        if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows) {
            int scrollPos = model.getScrollPos();
            if (scrollPos > 0) {
                position = position - scrollPos;
            }
            StockInfo clickedStock = new StockInfo();
            clickedStock.mStockCode = model.getValueById(position, STOCK_CODE_KEY);
            clickedStock.mStockName = model.getValueById(position, STOCK_NAME_KEY);
            clickedStock.mMarketName = model.getValueById(position, MARKET_NAME_KEY);

            if (mOnItemClickUserDefinedListener != null) {
                mOnItemClickUserDefinedListener.performOnItemClickUserDefined(parent, view, position, id,
                        clickedStock);
            }
        }
    }

    /**
     * <pre>
     * full : 删除点击监听事件
     * </pre>
     */
    public void removeOnItemClickUserDefinedListener() {
        this.mOnItemClickUserDefinedListener = null;
    }

    /**
     * <pre>
     * full : 设置监听事件
     * </pre>
     * @param listener 监听
     */
    public void setOnItemClickUserDefinedListener(@NonNull final OnItemClickUserDefinedListener listener) {
        this.mOnItemClickUserDefinedListener = listener;

    }

}
