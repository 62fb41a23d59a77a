/*
 * A row that shows one quote's name, price, change and change rate. onFinishInflate binds the four
 * child views by id, so updateView and initTheme may only run after inflation. The updateView
 * overloads differ only in coloring and in what they store: the first colors all three numbers
 * with priceColor, the other two use riseColor for the change fields, and only the last stores a
 * market id. getStockInfo then builds a StockInfo from the last name, code and market id stored.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.lib.hxui.R;

import unnamed.ThemeUtils;
import unnamed.StockInfo;

public class HangQingGuZhiItemView extends LinearLayout {
    
    public TextView mName;
    
    public DigitalTextView  mPrice;

    public DigitalTextView mRiseprice;
    
    public DigitalTextView  mRisepercent;
    
    /**
     * Set by every updateView overload.
     */
    public String mStockCode;
    
    public String mStocKName;
    
    /**
     * Set only by the market-id overload of updateView or by setMarketId. Otherwise it keeps its
     * last value, or null.
     */
    public String mMarketId;
    
    public HangQingGuZhiItemView(Context context) {
        super(context);
    }
    
    public HangQingGuZhiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mName = (TextView) findViewById(com.evtanix.plat.android.R.id.guzhi_name);
        mPrice = (DigitalTextView) findViewById(com.evtanix.plat.android.R.id.guzhi_price);
        mRiseprice = (DigitalTextView) findViewById(com.evtanix.plat.android.R.id.riseprice);
        mRisepercent = (DigitalTextView) findViewById(com.evtanix.plat.android.R.id.risepercent);
        // Applies the selectable background from the current theme attribute.
        setBackgroundResource(ThemeUtils.getDrawableResFromAttr(getContext(), R.attr.hxui_drawable_selectable_bg));
    }
    
    /**
     * Price, change and change rate all take priceColor here.
     */
    public void updateView(String name, int nameTextColor, String code, 
            String price, int priceColor, String riseprice, String riserate) {
        mName.setText(name);
        mName.setTextColor(nameTextColor);
        mPrice.setText(price);
        mPrice.setTextColor(priceColor);
        mRiseprice.setText(riseprice);
        mRiseprice.setTextColor(priceColor);
        mRisepercent.setText(riserate);
        mRisepercent.setTextColor(priceColor);
        mStockCode = code;
        mStocKName = name;
    }
    
    public void updateView(String name, int nameTextColor, String code, 
            String price, int priceColor, String riseprice, String riserate, int riseColor) {
        mName.setText(name);
        mName.setTextColor(nameTextColor);
        mPrice.setText(price);
        mPrice.setTextColor(priceColor);
        mRiseprice.setText(riseprice);
        mRiseprice.setTextColor(riseColor);
        mRisepercent.setText(riserate);
        mRisepercent.setTextColor(riseColor);
        mStockCode = code;
        mStocKName = name;
    }
    
    /**
     * Also stores marketId. The rise fields take riseColor.
     */
    public void updateView(String name, int nameTextColor, String code, String price, 
            int priceColor, int riseColor, String riseprice, String riserate, String marketId) {
        mName.setText(name);
        mName.setTextColor(nameTextColor);
        mPrice.setText(price);
        mPrice.setTextColor(priceColor);
        mRiseprice.setText(riseprice);
        mRiseprice.setTextColor(riseColor);
        mRisepercent.setText(riserate);
        mRisepercent.setTextColor(riseColor);
        mStockCode = code;
        mStocKName = name;
        mMarketId = marketId;
    }
    
    /**
     * Values can be null if no updateView call has run yet.
     */
    public StockInfo getStockInfo() {
    	return new StockInfo(mStocKName, mStockCode, mMarketId);
    }

    /**
     * Reapplies the themed background and replaces the name color, overwriting any nameTextColor
     * given to updateView.
     */
    public void initTheme() {
        setBackgroundResource(ThemeUtils.getDrawableResFromAttr(getContext(), R.attr.hxui_drawable_selectable_bg));
        mName.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.hxui_color_text2));
    }
    
    public void setMarketId(String marketId) {
        mMarketId = marketId;
    }
}
