/*
 * Shows the sub-title of a stock-screening result page, built from the screening component id and
 * the chosen item id. parseRuntimeParam reads these from a SelectStockParam, turns them into text
 * and stores it. onForeground then writes that text into the view found when inflation finished.
 * parseRuntimeParam must therefore run before onForeground for text to appear, and the layout must
 * contain select_stock_sub_title.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.plat.android.R;

import unnamed.RuntimeParam;
import unnamed.SelectStockParam;

public class SelectStockInCommonUseNaviBar extends RelativeLayout implements Component {
    /**
     * Null until parseRuntimeParam runs; while null, onForeground leaves the view unchanged.
     */
    public String subTitleContent;
    public TextView subTitle;

    public SelectStockInCommonUseNaviBar(Context context) {
        super(context);
    }

    public SelectStockInCommonUseNaviBar(Context arg0, AttributeSet arg1, int arg2) {
        super(arg0, arg1, arg2);
    }

    public SelectStockInCommonUseNaviBar(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
    }

    /**
     * Called from onFinishInflate, when the child views exist.
     */
    private void init() {
        subTitle = (TextView) findViewById(R.id.select_stock_sub_title);
    }

    /**
     * 0x1361 and 0x1363–0x1365 (4961 and 4963–4965, component ids used by SelectStockList) give
     * fixed types 1–4. 0x1362 passes item_id through unchanged. 0xfdbb and 0xfdbc give 101 and
     * 102, and any other id gives 0.
     */
    public static int getSelectStockTypeFromModelId(int model_id, int item_id){
        int type = 0;
        switch (model_id) {
            case 0x1361:
                type = 1;
                break;
            case 0x1362:
                // 指标类选股直接使用条目id
                type = item_id;
                break;
            case 0x1363:
                type = 2;
                break;
            case 0x1364:
                type = 3;
                break;
            case 0x1365:
                type = 4;
                break;
            case 0xfdbb:
                type = 101;
                break;
            case 0xfdbc:
                type = 102;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * A period prefix comes from item_id and a suffix from the type. Example: model 0x1361, item 9
     * gives "10日" + "涨" = "10日涨". Model 0x1362, item 11 gives type 11, so "布林线". 0xfdbb, 0xfdbc
     * and unknown ids give an empty string.
     */
    public String getSelectStockSubTitle(int model_id, int item_id) {
        int type = getSelectStockTypeFromModelId(model_id,item_id);
        StringBuffer buffer = new StringBuffer();
        switch (model_id) {
            // For this model the type equals item_id, so this switch matches item ids 10–12, the
            // indicator ids in SelectStockList. Other ids add nothing.
            case 0x1362:
                switch (type){
                    case 10:
                        buffer.append("KDJ");
                        break;
                    case 11:
                        buffer.append("布林线");
                        break;
                    case 12:
                        buffer.append("MACD");
                        break;
                    default:
                }
                break;
            case 0x1361:
            case 0x1363:
            case 0x1364:
            case 0x1365:
                // Item ids 5–10 match the period ids SelectStockList sends. Any other item adds no
                // prefix but still gets the suffix.
                switch (item_id) {
                    case 9:
                        buffer.append("10日");
                        break;
                    case 10:
                        buffer.append("5日");
                        break;
                    case 7:
                        buffer.append("60日");
                        break;
                    case 5:
                        buffer.append("250日");
                        break;
                    case 8:
                        buffer.append("30日");
                        break;
                    case 6:
                        buffer.append("100日");
                        break;
                }
                switch (type) {
                    case 1:
                        buffer.append("涨");
                        break;
                    case 2:
                        buffer.append("跌");
                        break;
                    case 3:
                        buffer.append("换");
                        break;
                    case 4:
                        buffer.append("高");
                        break;
                    default:
                }
                break;
            default:
                break;
        }
        return buffer.toString();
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
    public void onActivity() {

    }

    @Override
    public void onForeground() {
        if (subTitleContent != null) {
            subTitle.setText(subTitleContent);
        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg0) {
        Object obj = arg0.getValue();
        int item_id = 0;
        int model_id = 0;
        // 31 is the value type SelectStockList uses for this param. Any other value leaves both
        // ids at 0, which gives an empty sub-title that is not null.
        if (arg0.getValueType() == 31 && obj instanceof SelectStockParam) {
            model_id = ((SelectStockParam) obj).getComponentId();
            item_id = ((SelectStockParam) obj).getItemId();
        }
        subTitleContent = getSelectStockSubTitle(model_id, item_id);
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }
}
