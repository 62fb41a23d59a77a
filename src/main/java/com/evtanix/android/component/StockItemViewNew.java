/*
 * A search result row that shows code, short pinyin and name, a market icon chosen from the market
 * id or stock code, and a watchlist button whose image reflects whether the stock is a self stock.
 * initView, run from onFinishInflate, applies theme colours and loads both button images, so
 * setStockInfo must come after inflation. The button carries the SearchStockInfo as its tag for
 * whoever handles its clicks.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.SearchStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.StockSearchItemView;

public class StockItemViewNew extends LinearLayout implements StockSearchItemView{
    public TextView stockCode;
    public TextView stockJianPin;
    public TextView stockName;
    public ImageView stockMarket;
    public ImageView icon;
    public Drawable addToSelfcode;
    public Drawable addedToSelfcode;

    public StockItemViewNew(Context context) {
        super(context);
    }

    public StockItemViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        int color = ThemeManager.getColor(getContext(), R.color.search_stockname_textcolor);
        stockMarket = findViewById(R.id.stockcode_market_iv);
        stockCode = findViewById(R.id.stockcode_tv);
        stockCode.setTextColor(color);
        stockName = findViewById(R.id.stockname_tv);
        stockName.setTextColor(color);
        stockJianPin = findViewById(R.id.stock_jp_tv);
        stockJianPin.setTextColor(color);

        icon = findViewById(R.id.is_self_code);

        View bottomDivider = findViewById(R.id.bottom_divider);
        bottomDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hangqing_tableitem_divider));

        // Loaded once per row, so setStockInfo only swaps references when the self-stock state
        // changes.
        addToSelfcode = getContext().getResources().getDrawable(R.drawable.search_no_self);
        addedToSelfcode = getContext().getResources().getDrawable(R.drawable.search_detele_self);
    }

    @Override
    public ImageView getSelfStockButton() {
        return icon;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void setStockInfo(SearchStockInfo stockInfo, int position, int style) {
        // Position and style are not used by this row.
        stockCode.setText(stockInfo.getStockCode());
        stockJianPin.setText(stockInfo.getStockPingY());
        stockName.setText(stockInfo.getStockName());
        if (icon != null) {
            // The tag lets the click handler on getSelfStockButton know which stock the row holds.
            icon.setTag(stockInfo);
            boolean selfStock = MiddlewareProxy.isSelfStock(stockInfo.mStockCode, stockInfo.mMarket);
            if (selfStock) {
                icon.setImageDrawable(addedToSelfcode);
            } else {
                icon.setImageDrawable(addToSelfcode);
            }
        }

        String marketid = stockInfo.mMarket;
        // Exact market ids are tried first, then the fund check, then a bond check on the stock
        // code, and anything left gets the fallback icon; so the fund check never sees "17", "33",
        // "73" or "153".
        if ("17".equals(marketid)) {
            stockMarket.setImageResource(R.drawable.ha);
        } else if ("33".equals(marketid)) {
            stockMarket.setImageResource(R.drawable.sa);
        } else if ("73".equals(marketid)) {
            stockMarket.setImageResource(R.drawable.ggt_hk);
        } else if ("153".equals(marketid)) {
            stockMarket.setImageResource(R.drawable.ggt_sk);
        } else if (marketid != null && HexinUtils.isMarketIdInHSFund(marketid)) {
            stockMarket.setImageResource(R.drawable.jj_search);
        } else if (HexinUtils.isGuoZhai(stockInfo.mStockCode)) {
            stockMarket.setImageResource(R.drawable.gz);
        } else {
            stockMarket.setImageResource(R.drawable.qt);
        }
    }

}
