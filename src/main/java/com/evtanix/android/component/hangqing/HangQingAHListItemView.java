/*
 * Row view for the A/H list: it holds the A-side and H-side texts of one pair and reports which
 * stock a tap should open. setViewData fills every visible text and stores the H-side identity,
 * while setViewDataA stores the A-side identity. getStockInfo returns the H side when
 * MiddlewareProxy reports openGmgMarket or isSupportGangGu, and the A side otherwise. setViewData
 * uses the same two flags to pick the name it shows, so the shown name matches the returned stock.
 * The text views are looked up in onFinishInflate, so setViewData must not run before inflation
 * has finished.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.StockInfo;

/**
 * 展示AH股的Item
 */
public class HangQingAHListItemView extends LinearLayout {

    /**
     * Shows the H name instead when either market flag is set.
     */
    public TextView mStockNameViewA;
    public TextView mStockPriceViewA;
    /**
     * Always shows the H code, whatever the flags.
     */
    public TextView mStockCodeViewH;
    public TextView mStockPriceViewH;
    public TextView mStockZhangFuViewA;
    public TextView mStockZhangFuViewH;
    public TextView mYiJiaLvView;
    /**
     * A-side identity, set only by setViewDataA and read by getStockInfo.
     */
    public String mStockNameA;
    public String mStockCodeA;
    public String mStockMarketIdA;
    public String mStockNameH;
    public String mStockCodeH;
    public String mStockMarketIdH;

    public HangQingAHListItemView(Context context) {
        super(context);
    }
    public HangQingAHListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mStockNameViewA = (TextView) findViewById(R.id.ah_list_item_stockname_a);
        mStockCodeViewH = (TextView) findViewById(R.id.ah_list_item_stockcode_h);
        mStockPriceViewA = (TextView) findViewById(R.id.ah_list_item_price_a);
        mStockPriceViewH = (TextView) findViewById(R.id.ah_list_item_price_h);
        mStockZhangFuViewA = (TextView) findViewById(R.id.ah_list_item_zhangfu_a);
        mStockZhangFuViewH = (TextView) findViewById(R.id.ah_list_item_zhangfu_h);
        mYiJiaLvView = (TextView) findViewById(R.id.ah_list_item_yijialv);
        // Text views must be found before initTheme, because initThemeView colours them.
        initTheme();
    }


    /**
     * Also sets the A and H marker images. initThemeView only recolours the name and code texts,
     * and HangQingAHTable calls it on every bind.
     */
    private void initTheme() {
        ImageView imgA = (ImageView) findViewById(R.id.ah_list_item_img_a);
        imgA.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ah_a));
        ImageView imgH = (ImageView) findViewById(R.id.ah_list_item_img_h);
        imgH.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ah_h));
        initThemeView();
    }

    public void initThemeView() {
        mStockNameViewA.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        mStockCodeViewH.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    /**
     * 给item 设置数据
     */
    public void setViewData(String stockNameA, String stockNameH, String stockMarketIdH, String stockCodeH,
            String priceA, int colorA, String priceH, int colorH, String zhangfuA, int colorZ, String zhangfuH, int colorZ2, String yijiaLv,
            int colorY) {
        this.mStockNameH = stockNameH;
        this.mStockCodeH = stockCodeH;
        this.mStockMarketIdH = stockMarketIdH;
        // Chooses the name with the same condition that getStockInfo uses.
        String stockName = stockNameA;
        if (MiddlewareProxy.openGmgMarket() || MiddlewareProxy.isSupportGangGu()) {
            stockName = stockNameH;
        }
        this.mStockNameViewA.setText(stockName);
        this.mStockCodeViewH.setText(stockCodeH);
        this.mStockPriceViewA.setText(priceA);
        this.mStockPriceViewA.setTextColor(colorA);
        this.mStockPriceViewH.setText(priceH);
        this.mStockPriceViewH.setTextColor(colorH);
        this.mStockZhangFuViewA.setText(zhangfuA);
        this.mStockZhangFuViewA.setTextColor(colorZ);
        this.mStockZhangFuViewH.setText(zhangfuH);
        this.mStockZhangFuViewH.setTextColor(colorZ2);
        this.mYiJiaLvView.setText(yijiaLv);
        this.mYiJiaLvView.setTextColor(colorY);
    }

    public void setViewDataA(String stockName, String stockCode, String stockMarketId) {
        mStockNameA = stockName;
        mStockCodeA = stockCode;
        mStockMarketIdA = stockMarketId;
    }

    /**
     * 根据显示默认返回
     */
    public StockInfo getStockInfo() {
        // The H fields come from setViewData and the A fields from setViewDataA, so both must have
        // been called for either branch to have values.
        if (MiddlewareProxy.openGmgMarket() || MiddlewareProxy.isSupportGangGu()) {
            return new StockInfo(mStockNameH, mStockCodeH, mStockMarketIdH);
        } else {
            return new StockInfo(mStockNameA, mStockCodeA, mStockMarketIdA);
        }
    }

}
