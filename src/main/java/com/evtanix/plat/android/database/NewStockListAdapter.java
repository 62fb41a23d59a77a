/*
 * Adapter for a stock search result list. setArrayListData stores the results and the query text.
 * getView then reuses or inflates a row, fills it with a SearchStockInfo from getListData that
 * highlights the query, and attaches the add or delete self-stock action, the whole-row click and
 * the touch-to-hide-keyboard listener. Self-stock change callbacks post a message to the handler,
 * so the list is refreshed on the handler's thread. The position-based getters read straight from
 * the list and fall back to null, -1 or "" when the index is past the end.
 */
package com.evtanix.plat.android.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinStockSearchView;
import com.evtanix.app.event.struct.SearchStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.CbasStatistics;
import unnamed.ForegroundListener;
import unnamed.SelfStockChangeListener;
import unnamed.StockInfo;
import unnamed.StockSearchItemView;
import unnamed.ThemeUtils;

@SuppressLint("DefaultLocale")
public class NewStockListAdapter extends BaseAdapter implements SelfStockChangeListener {

    /**
     * handleMessage below acts only on HANDLE_NOTIFYDATASETCHANGED; messages with any other of
     * these codes reach it and do nothing.
     */
    public static final int HANDLE_SHOW_APPINFO = 0x01;
    public static final int HANDLE_SHOW_TOAST = 0x02;
    public static final int HANDLE_SHOW_FUNCTION_ITEM = 0x03;
    public static final int HANDLE_SHOW_ADDSELFCODE_ERROR = 0x04;
    public static final int HANDLE_NOTIFYDATASETCHANGED = 0x05;

    public LayoutInflater inflater = null;
    public Context mContext = null;
    /**
     * Current results, held by reference as passed to setArrayListData; null counts as an empty
     * list, so getCount returns 0.
     */
    public ArrayList<StockInfo> mStockSearchInfoList;
    /**
     * Query used for highlighting; it must be non-null whenever the list is non-null, because
     * getListData calls contains with it for every row.
     */
    public String mConstraint;
    public boolean isShowTost = true;
    /**
     * Optional; when set, any touch on a row hides the soft keyboard through it.
     */
    public ForegroundListener keyboardListener;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_NOTIFYDATASETCHANGED) {
                notifyDataSetChanged();
            }
        }
    };
    /**
     * When non-null at bind time, rows get the selectable background and a click listener that
     * reports the tapped stock.
     */
    public HexinStockSearchView.HexinStockSearchListener mListener;


    public NewStockListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * <p>
     * Title: getListData
     * </p>
     * <p>
     * Description:获取指定位置的搜索结果，并高亮与搜索条件匹配的文字
     * </p>
     *
     */
    private SearchStockInfo getListData(int listIndex) {
        // Always returns a new object; for an index past the end it stays empty.
        SearchStockInfo p = new SearchStockInfo();
        if (mStockSearchInfoList != null && mStockSearchInfoList.size() > listIndex) {
            final StockInfo tmp = mStockSearchInfoList.get(listIndex);
            // One highlight color is looked up per row and shared by all three fields.
            int color = ThemeManager.getColor(mContext, R.color.search_text_high_light_color);
            CharSequence cstr = null;
            if (tmp.mStockCode != null) {
                // The contains test is case-sensitive, but the start comes from an upper-cased
                // search. Example: code "600519" with query "05" gives indexOf 2 and end 4, so the
                // characters at 2..3 are highlighted.
                if (tmp.mStockCode.contains(mConstraint)) {
                    int startIndex = tmp.mStockCode.toUpperCase().indexOf(mConstraint.toUpperCase());
                    int endIndex = startIndex + mConstraint.length();
                    cstr = HexinUtils.getHighLightValue(tmp.mStockCode, startIndex, endIndex, color);
                } else {
                    // With no exact substring, the text and query go to the other
                    // getHighLightValue overload instead of a computed span.
                    cstr = HexinUtils.getHighLightValue(tmp.mStockCode, mConstraint, color);
                }

            } else {
                // A null code also goes to that overload, with null as the text.
                cstr = HexinUtils.getHighLightValue(tmp.mStockCode, mConstraint, color);

            }
            p.setStockCode(cstr);
            // Name and pinyin follow the same rule, but the fallback is chosen by
            // TextUtils.isEmpty, so an empty string takes the else path as well as null.
            if (!TextUtils.isEmpty(tmp.mStockName)) {
                if (tmp.mStockName.contains(mConstraint)) {
                    int startIndex = tmp.mStockName.toUpperCase().indexOf(mConstraint.toUpperCase());
                    int endIndex = startIndex + mConstraint.length();
                    cstr = HexinUtils.getHighLightValue(tmp.mStockName, startIndex, endIndex, color);
                    p.setStockName(cstr);
                } else {
                    cstr = HexinUtils.getHighLightValue(tmp.mStockName, mConstraint, color);
                    p.setStockName(cstr);
                }
            } else {
                cstr = HexinUtils.getHighLightValue(tmp.mStockName, mConstraint, color);
                p.setStockName(cstr);
            }
            if (!TextUtils.isEmpty(tmp.mStockPingY)) {
                if (tmp.mStockPingY.contains(mConstraint)) {
                    int startIndex = tmp.mStockPingY.toUpperCase().indexOf(mConstraint.toUpperCase());
                    int endIndex = startIndex + mConstraint.length();
                    cstr = HexinUtils.getHighLightValue(tmp.mStockPingY, startIndex, endIndex, color);
                    p.setStockPingY(cstr);
                } else {
                    cstr = HexinUtils.getHighLightValue(tmp.mStockPingY, mConstraint, color);
                    p.setStockPingY(cstr);
                }
            } else {
                cstr = HexinUtils.getHighLightValue(tmp.mStockPingY, mConstraint, color);
                p.setStockPingY(cstr);
            }
            // Market is copied without highlighting; getView pairs it with the code for the
            // self-stock checks.
            p.mMarket = tmp.mMarket;
        }
        return p;
    }

    @Override
    public int getCount() {
        return (mStockSearchInfoList != null) ? mStockSearchInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mStockSearchInfoList != null && mStockSearchInfoList.size() > position) {
            return mStockSearchInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //优化：
        //1、ListView：复用ItemView
        View tempView = convertView;
        if (tempView == null) {
            //加载布局资源文件
            tempView = inflater.inflate(R.layout.view_stock_search_item, null);
        }
        //自选股点击监听
        if (tempView instanceof StockSearchItemView) {
            //将item view子view的数据设置完成
            final SearchStockInfo stockInfo = getListData(position);

            final StockSearchItemView itemView = (StockSearchItemView) tempView;
            itemView.setStockInfo(stockInfo, position, 0);

            ImageView selectedButton = itemView.getSelfStockButton();
            if (selectedButton != null) {
                // Add or delete is chosen when the row is bound, not when it is tapped.
                // selfStockChange triggers a redraw, so rows are rebound after the self-stock list
                // changes.
                if (MiddlewareProxy.isSelfStock(stockInfo.mStockCode, stockInfo.mMarket)) {
                    selectedButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The statistics tag uses a 1-based position; the first row sends
                            // "jieguo.1.del".
                            CbasStatistics.sendBehaviorWithFlag("jieguo." + (position + 1) + ".del",true);
                            requestDeleteSelfStock(stockInfo.mStockCode, stockInfo.mMarket);
                        }
                    });
                } else {
                    selectedButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            CbasStatistics.sendBehaviorWithFlag("jieguo." + (position + 1) + ".add",true);
                            requestAddSelfStock(stockInfo.mStockCode, stockInfo.mMarket);
                        }
                    });
                }
            }
        }

        // The theme color is set first. When a listener exists, the drawable set below replaces
        // it, so plain rows get a flat color and clickable rows get the list-item drawable.
        int color = ThemeUtils.getColorFromAttr(mContext, R.attr.hxui_color_item_bg);
        tempView.setBackgroundColor(color);
        //点击整个item进入跳转
        if (mListener != null) {
            tempView.setBackgroundResource(ThemeManager.getDrawableRes(tempView.getContext(), R.drawable.list_item_bg));
            tempView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checked again here because removeHexinStockSearchListener can clear the
                    // field after binding, and a recycled row keeps this listener even when a
                    // later bind skips this block.
                    if (mListener != null) {
                        // Uses the raw list values rather than the highlighted ones; the market
                        // passes through getMarketId, so a non-numeric market arrives as "-1".
                        mListener.hexinStockSearchOnItemClick(new StockInfo(
                                getStockName(position),
                                getStockCode(position),
                                String.valueOf(getMarketId(position)),
                                getStockPinY(position)));
                    }
                }
            });
        }
        //监听触摸屏幕时，隐藏软键盘
        tempView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (keyboardListener != null) {
                    keyboardListener.hideSoftKeyboard();
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });

        return tempView;
    }


    //添加自选股 网络请求
    /**
     * <p> Title: requestAddSelfStock </p>
     * <p> Description: 自选股增加请求 </p>
     */
    private void requestAddSelfStock(String stockCode, String market) {
        // A request with a missing code or market is dropped silently.
        if (stockCode == null || market == null) {
            return;
        }

        MiddlewareProxy.addSelfcode(2299,
                -1,
                stockCode, null, market);

    }


    /**
     * <p> Title: requestDeleteSelfStock </p>
     * <p> Description: 删除自选股 </p>
     */
    private void requestDeleteSelfStock(String stockCode, String market) {
        if (stockCode == null || market == null) {
            return;
        }

        MiddlewareProxy.deleteSelfcode(2299,
                -1,
                stockCode, market);
    }


    /**
     * 设置当前股票列表的数据
     */
    public void setArrayListData(ArrayList<StockInfo> infos, String constraint) {
        // notifyDataSetChanged makes the list view call getView again for the visible rows with
        // the new data and query.
        this.mStockSearchInfoList = infos;
        this.mConstraint = constraint;
        notifyDataSetChanged();
    }


    @Override
    public void syncSelfStockSuccess() {

    }

    @Override
    public void selfStockChange(boolean isSyncSelfStockSucc, String config) {
        // May be called from any thread; going through the handler moves the refresh onto the
        // handler's thread.
        handler.sendEmptyMessage(HANDLE_NOTIFYDATASETCHANGED);
    }

    public ForegroundListener getKeyboardListener() {
        return keyboardListener;
    }

    public void setKeyboardListener(ForegroundListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void setHexinStockSearchListener(HexinStockSearchView.HexinStockSearchListener listener) {
        mListener = listener;
    }

    public void removeHexinStockSearchListener() {
        mListener = null;
    }

    public String getStockCode(int position) {
        if (mStockSearchInfoList != null && mStockSearchInfoList.size() > position) {
            return mStockSearchInfoList.get(position).mStockCode;
        }
        return null;
    }

    public int getMarketId(int position) {
        if (mStockSearchInfoList != null && mStockSearchInfoList.size() > position) {
            try {
                // Integer.valueOf throws NumberFormatException on a null or non-numeric market,
                // which falls through to -1; "17" gives 17 and "SZ" gives -1.
                return Integer.valueOf(mStockSearchInfoList.get(position).mMarket);
            } catch (NumberFormatException e) {
            }
        }
        return -1;
    }

    public String getStockPinY(int position) {
        if (mStockSearchInfoList != null && mStockSearchInfoList.size() > position) {
            try {
                // Returns the field as it is, which may be null; "" is only the out-of-range
                // fallback.
                return mStockSearchInfoList.get(position).mStockPingY;
            } catch (NumberFormatException e) {
            }
        }
        return "";
    }

    public String getStockName(int position) {
        if (mStockSearchInfoList != null && mStockSearchInfoList.size() > position) {
            return mStockSearchInfoList.get(position).mStockName;
        }
        return null;
    }

    public boolean isShowTost() {
        return isShowTost;
    }

    public void setShowTost(boolean isShowTost) {
        this.isShowTost = isShowTost;
    }


}
