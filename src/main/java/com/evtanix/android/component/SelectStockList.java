/*
 * Lists the choices for one stock-screening category and opens the result page for the tapped
 * choice. The constructor reads componentId from XML. init then fills names, hints and ids for
 * that category, wraps them as SelectStockItems, and installs the adapter with this class as click
 * listener. A click runs a back action, opens frame 2236 with a SelectStockParam of componentId
 * and the item id, and reports a statistics id that includes DIALOGID.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.CbasStatistics;
import unnamed.RuntimeParam;
import unnamed.SelectStockItem;
import unnamed.SelectStockParam;

public class SelectStockList extends ListView implements Component, AdapterView.OnItemClickListener {

    /**
     * -1 means unset. initListData assigns it from componentId, and onItemClick puts it in the
     * statistics id.
     */
    public int DIALOGID = -1;
    public int componentId;
    public TwoLineListItemAdapter listAdapter;
    public SelectStockItem[] list;
    public String[] names;
    public String[] hints;
    public int[] ids;

    public SelectStockList(Context context) {
        this(context, null);
    }

    public SelectStockList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectStockList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SelectStockList);
        // Reads index 0 of the SelectStockList styleable, with 0 when the attribute is absent. It
        // must be set before init, which branches on it.
        componentId = a.getInteger(0, 0);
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

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg0) {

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

    /**
     * The data is built before the adapter is created, because setItems takes the finished list.
     */
    private void init() {
        setDivider(getContext().getResources().getDrawable(
                android.R.drawable.divider_horizontal_bright));
        setDividerHeight(1);
        initListData();
        listAdapter = new TwoLineListItemAdapter(getContext());
        listAdapter.setItems(list);
        setAdapter(listAdapter);
        setOnItemClickListener(this);
    }

    public void initListData() {
        // Cases 4961, 4963 and 4964 fall through into 4965. The first matching case sets DIALOGID,
        // and the later checks skip because it is no longer -1, so all four share the six period
        // entries. Example: 4963 gives DIALOGID 2884 and items with ids 10, 9, 8, 7, 6, 5.
        switch (componentId) {
            case 4961:
                if (DIALOGID == -1) {
                    DIALOGID = 2882;
                }
            case 4963:
                if (DIALOGID == -1) {
                    DIALOGID = 2884;
                }
            case 4964:
                if (DIALOGID == -1) {
                    DIALOGID = 2885;
                }
            case 4965:
                if (DIALOGID == -1) {
                    DIALOGID = 2886;
                }
                names = new String[]{"近5个交易日", "近10个交易日", "近30个交易日", "近60个交易日", "近100个交易日", "近250个交易日"};
                hints = new String[]{null, null, null, null, null, null};
                // Each id matches the name at the same index. SelectStockInCommonUseNaviBar turns
                // these ids back into period text, for example 10 becomes "5日".
                ids = new int[]{10, 9, 8, 7, 6, 5};
                list = new SelectStockItem[6];
                break;
            case 4962:
                if (DIALOGID == -1) {
                    DIALOGID = 2883;
                }
                names = new String[]{"KDJ", "布林线", "MACD"};
                hints = new String[]{"选择20以下的k、d金叉个股", "选择收盘价上穿布林线下轨个股",
                        "选择MACD金叉个股"};
                ids = new int[]{10, 11, 12};
                list = new SelectStockItem[3];
                break;
            default:
                break;
        }
        // names, hints and ids must all have the same length, and list is sized to match.
        for (int i = 0; i < names.length; i++) {
            SelectStockItem item = new SelectStockItem(names[i], hints[i],
                    ids[i]);
            list[i] = item;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        SelectStockItem item = (SelectStockItem) listAdapter.getItem(arg2);
        // The back action runs before the goto, which also replaces the old frame.
        EQBackAction backAction = new EQBackAction(1);
        MiddlewareProxy.executorAction(backAction);
        EQGotoFrameAction gotoDetailFrameAction = new EQGotoFrameAction(
                1,
                2236);
        gotoDetailFrameAction.setReplaceOld(true);
        // 这里RuntimeParam的构造函数中的第一个参数为要传入页面的参数类型，第二个参数为所传的数据内容
        RuntimeParam gotoParam = new RuntimeParam(
                31, null);
        SelectStockParam param = new SelectStockParam(componentId, item.getId());
        gotoParam.setValue(param);
        gotoDetailFrameAction.setParam(gotoParam);
        // Example: DIALOGID 2883 with KDJ id 10 gives "6.2883.10". It is sent before the goto
        // action runs.
        String selectstockCBASid = (new StringBuilder()).append("6.").append(DIALOGID).append(".")
                .append(item.getId()).toString();
        CbasStatistics.sendBehaviorIfNotBlank(selectstockCBASid,
                5);
        MiddlewareProxy.executorAction(gotoDetailFrameAction);
    }
}
