/*
 * A search result row that shows a stock's code, name and pinyin, a market badge for two market
 * ids, and an add-to-watchlist button whose image tracks whether the stock is already a self
 * stock. initView binds the children once inflation finishes, so setStockInfo may only be called
 * after onFinishInflate. getSelfStockButton hands the button to the list's owner, which can read
 * the stock back from its tag.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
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

import unnamed.StockSearchItemView;

public class StockItemView extends LinearLayout implements StockSearchItemView {
    public TextView v1;
    public TextView v2;
    public TextView v3;
    public ImageView icon;
    public ImageView icon1;
    public Drawable addToSelfcode;
    public Drawable addedToSelfcode;


    public StockItemView(Context context) {
        super(context);
    }

    public StockItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three text views are dereferenced directly and must exist in the layout; the two image
     * views may be absent and are null-checked later.
     */
    private void initView() {
        int textColor = ThemeManager.getColor(getContext(), R.color.textblack);
        v1 = findViewById(R.id.search_log_list_item0);
        v1.setTextColor(textColor);
        v2 = findViewById(R.id.search_log_list_item1);
        v2.setTextColor(textColor);
        v3 = findViewById(R.id.search_log_list_item2);
        v3.setTextColor(textColor);

        icon = findViewById(R.id.is_self_code);
        icon1 = findViewById(R.id.img_market_flag);

        addToSelfcode = getContext().getResources().getDrawable(R.drawable.add_to_selfcode);
        addedToSelfcode = getContext().getResources().getDrawable(R.drawable.added_to_selfcode);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void setStockInfo(SearchStockInfo stockInfo, int position, int style) {
        v1.setText(stockInfo.getStockCode());
        v2.setText(stockInfo.getStockName());
        v3.setText(stockInfo.getStockPingY());
        // Any other market leaves bitmap null, which clears a badge left over from a previous row;
        // for example, market "33" shows no badge.
        Bitmap bitmap = null;
        // String.valueOf turns a null market into "null", so the comparison never throws.
        if (String.valueOf(stockInfo.mMarket).equals("73")) {
            bitmap = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.ic_ggt_hhk);
        } else if (String.valueOf(stockInfo.mMarket).equals("153")) {
            bitmap = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.ic_ggt_shk);
        }
        if (icon1 != null) {
            icon1.setImageBitmap(bitmap);
        }
        // Style 1 hides both images, but the button below still gets its tag and drawable.
        if (style == 1) {
            if (icon != null) {
                icon.setVisibility(View.GONE);
            }
            if (icon1 != null) {
                icon1.setVisibility(View.GONE);
            }
        }
        if (icon != null) {
            icon.setTag(stockInfo);
            boolean selfStock = MiddlewareProxy.isSelfStock(stockInfo.mStockCode, stockInfo.mMarket);
            if (selfStock) {
                icon.setImageDrawable(addedToSelfcode);
            } else {
                icon.setImageDrawable(addToSelfcode);
            }
        }
    }

    @Override
    public ImageView getSelfStockButton() {
        return icon;
    }
}
