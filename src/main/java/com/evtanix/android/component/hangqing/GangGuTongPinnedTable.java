/*
 * Shows a page of stock rows split into two collapsible groups, where each group's rows come from
 * filldata and each group has its own network client. When the page comes to the foreground, it
 * attaches the adapter, builds the clients and sends the first request. On scroll or expand
 * changes, updateRequestInfo works out each group's span in the flat list from its expanded state,
 * then finds which expanded groups are visible. reSendRequest then re-requests only when forced or
 * when that set has changed. The arrays filldata, boundPosition, expandRect and
 * lastNeedRequestItem are allocated by initVariables, which must run before anything that reads
 * them.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.PinnedHeaderExpandableListView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.Logger3;
import unnamed.MarketLogoHelper;
import unnamed.PageIdDefine;
import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.ServerInfoList;
import unnamed.StockGroupData;
import unnamed.StockInfo;
import unnamed.ThemeUtils;
import unnamed.TitleLabelListStruct;

public class GangGuTongPinnedTable extends PinnedHeaderExpandablePage implements Component, PinnedHeaderExpandableListView.OnHeaderUpdateListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Maps a group position to the value put under "ggt_type" when its more area is tapped: group
     * 0 gives 0 and group 1 gives 1. A type outside 0..1 throws when indexed.
     */
    public static final int[] GGT_TYPES = {0, 1};

    /**
     * Holds one client per group, and the array index matches the group position. It is null after
     * destoryNetWorkClient until initNetWorkClient runs again.
     */
    public ExpandablePage.HQNetWorkClinet[] hqNetWorkClients;

    /**
     * 构造函数
     */
    public GangGuTongPinnedTable(Context context) {
        this(context, null);
    }

    public GangGuTongPinnedTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GangGuTongPinnedTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获得列表位置所在的分组下标
     */
    private int findZoonIndex(int firstPosition) {
        // boundPosition[i] is the flat position of group i's header, and boundPosition[i + 1] is
        // where the next group starts. Because the upper bound is inclusive, a shared boundary
        // matches the earlier group first. For example, with bounds [0, 11, 12], position 11
        // returns 0. A position outside every span leaves the default 0.
        int index = 0;
        for (int i = 0; i < filldata.length; i++) {
            if (this.boundPosition[i] <= firstPosition && firstPosition <= this.boundPosition[i + 1]) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void initExpandableListView() {
        // Header updates and child clicks are routed back to this page. The scroll and header
        // listeners are cleared again in onRemove.
        pinnedHeaderExpandableListView.setIsOnGroupClickListener(true);
        pinnedHeaderExpandableListView.setOnHeaderUpdateListener(this);
        pinnedHeaderExpandableListView.setOnChildClickListener(this);
    }

    private void initHeaderView() {
        // Hides the gap view inside the blank header.
        View view = blankHeaderView.findViewById(R.id.header_gap);
        view.setVisibility(GONE);
    }

    @Override
    public String getCurrentPageMoreCbas() {
        return null;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public boolean isMoreClickable() {
        return true;
    }

    private void reSendRequest(boolean sendRequest, boolean updateRequest, boolean[] needRequestItem) {
        // 判断能否直接更新，如果每个组状态没有改变，则之前的请求有效
        boolean shouldSendRequest = false;
        // A forced send skips the comparison with the last sent flags.
        if (sendRequest) {
            shouldSendRequest = true;
        } else {
            // Compares the flags per group against the ones last sent, so an unchanged visible set
            // keeps the earlier request live. Both arrays must have at least filldata.length
            // entries.
            for (int i = 0; i < filldata.length; i++) {
                if (needRequestItem[i] != lastNeedRequestItem[i]) {
                    shouldSendRequest = true;
                    break;
                }
            }
        }

        if (shouldSendRequest) {
            makeRequest(needRequestItem);
            if (updateRequest) {
                // The extra flush runs only when the caller asked for it. onForeground passes
                // false here.
                MiddlewareProxy.requestFlush(true);
            }
            // Keeps a reference to the new array rather than a copy, and it is replaced only when
            // a request was actually made.
            lastNeedRequestItem = needRequestItem;
        } else {
            Logger3.log("hqinfo", "send request 相同");
        }
    }

    @Override
    public void destoryNetWorkClient() {
        // Unregisters each client from RequestManager and then drops the array. After that,
        // hasInitNetWorkClient returns false and makeRequest does nothing until the clients are
        // rebuilt. Called from onBackground.
        if (hqNetWorkClients != null) {
            for (ExpandablePage.HQNetWorkClinet client : hqNetWorkClients) {
                RequestManager.remove(client);
            }
            hqNetWorkClients = null;
        }
    }

    @Override
    public String getDefaultTitleText() {
        return getResources().getString(R.string.hq_ggt_title);
    }

    @Override
    public View getPinnedHeader() {
        // Inflates the same hq_label_bar layout used for group rows, so updatePinnedHeader can
        // fill it through updateGroupView just like a group header.
        View pinnedheader = LayoutInflater.from(getContext()).inflate(R.layout.hq_label_bar, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pinnedheader.setLayoutParams(lp);
        TextView label = (TextView) pinnedheader.findViewById(R.id.label_tv);
        RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centres the label vertically and places it to the right of the expand icon.
        labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        labelLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.expand_iv);
        label.setLayoutParams(labelLayoutParams);
        ImageView moreIv = (ImageView) pinnedheader.findViewById(R.id.more_iv);
        moreIv.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hq_arrow_right));
        return pinnedheader;
    }

    @Override
    public boolean hasInitNetWorkClient() {
        // Reports ready only when the array exists and no slot in it is null.
        if (hqNetWorkClients == null) {
            return false;
        }
        for (ExpandablePage.HQNetWorkClinet client : hqNetWorkClients) {
            if (client == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {

    }

    /**
     * 初始化分组标题栏
     */
    public View initGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        // Reads the expanded state from the list itself rather than the isExpanded argument, and
        // passes GONE as the label visibility to the superclass.
        boolean isExpand = pinnedHeaderExpandableListView.isGroupExpanded(groupPosition);
        initLabelView(view, View.GONE, groupPosition, isExpand);
        rightClickZoneEvent(view, groupPosition, isExpand);
        return view;
    }

    @Override
    public void initLabelView(View view, int visibilty, int groupPos, boolean isExpanded) {
        super.initLabelView(view, visibilty, groupPos, isExpanded);
        View divider = view.findViewById(R.id.divider);
        // The divider under a group header shows only while that group is expanded. This
        // complements the bottom space in getGroupView, which shows only while the group is
        // collapsed.
        if (!isExpanded) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initNetWorkClient() {
        // Replaces any previous array with two new clients. They share the same first argument and
        // page id, and their second argument equals the group index they serve.
        hqNetWorkClients = new ExpandablePage.HQNetWorkClinet[2];
        hqNetWorkClients[0] = new ExpandablePage.HQNetWorkClinet(8, 0, PageIdDefine.PAGE_ID_GGT_LIST);
        hqNetWorkClients[1] = new ExpandablePage.HQNetWorkClinet(8, 1, PageIdDefine.PAGE_ID_GGT_LIST);
    }

    @Override
    public void initVariables() {
        mAdapter = new GangGuExpandableListAdapter();

        // boundPosition needs one entry per group plus one, because each group's end is the next
        // group's start. The other arrays hold one entry per group.
        boundPosition = new int[3];
        expandRect = new boolean[2];
        lastNeedRequestItem = new boolean[2];
        filldata = new StockGroupData[2];
    }

    public void makeRequest(boolean[] needRequest) {
        // Nothing is sent until both clients exist, so calls made while the page is in the
        // background are ignored.
        if (!hasInitNetWorkClient()) {
            return;
        }
        // Clears the middleware's page request list first, so only the groups flagged below are
        // requested this time.
        MiddlewareProxy.clearRequestPageList();
        // 请求指定可见区域
        for (int i = 0; i < hqNetWorkClients.length; i++) {
            if (needRequest[i]) {
                // needRequest must have at least as many entries as there are clients.
                hqNetWorkClients[i].requestFlush(1);
            }
        }
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        initDayorNightMode();
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageFinishInflate(HXUIController viewCtrl) {
        initHeaderView();
        initExpandableListView();
        // Registers for theme changes, and onRemove unregisters. Each change re-runs
        // initDayorNightMode.
        ThemeManager.addThemeChangeListener(this);
    }

    @Override
    public void onRemove() {
        // The list may not exist if the page was never inflated, so it is checked before its
        // listeners are detached.
        if (pinnedHeaderExpandableListView != null) {
            pinnedHeaderExpandableListView.setOnScrollListener(null);
            pinnedHeaderExpandableListView.setOnHeaderUpdateListener(null);
        }
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void onForeground() {
        // The adapter has to be attached first, because on the first visit it seeds
        // lastNeedRequestItem to all true. The clients have to exist before either branch below,
        // since makeRequest returns early without them.
        realizeExpandListShow();
        initDayorNightMode();
        initNetWorkClient();
        if (viewScroller != null) {
            viewScroller.visibleChanged(true);
        }
        // With no data yet, the last flags are requested as they are, which means both groups on
        // the first visit. With data, the visible groups are recomputed and a send is forced
        // without the extra flush.
        if (isFilldataEmpty()) {
            makeRequest(lastNeedRequestItem);
        } else {
            updateRequestInfo(true, false);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView exListView, View view, int groupPos, long id) {
        // Returning false leaves the click unconsumed, so the list keeps its default expand and
        // collapse behaviour for group headers.
        return false;
    }

    @Override
    public void onBackground() {
        destoryNetWorkClient();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public String getCurrentPageCbas() {
        return null;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // 获得被点击的标题股票的信息
        String stockName = filldata[groupPosition].getData(childPosition, 55);
        String stockCode = filldata[groupPosition].getData(childPosition, 4);
        String stockMarket = filldata[groupPosition].getData(childPosition, 34338);
        // An empty or double-line market value is replaced by an empty string before it reaches
        // the action and StockInfo.
        if (HexinUtils.isEmptyOrDoubleline(stockMarket)) {
            stockMarket = "";
        }
        // 包装titleLabel数据对象并保存
        TitleLabelListStruct titleLabelListStruct = new TitleLabelListStruct();
        ServerInfoList names = new ServerInfoList();
        ServerInfoList codes = new ServerInfoList();
        ServerInfoList marketIds = new ServerInfoList();
        // Copies every row of the tapped group into parallel name, code and market lists. The
        // saved selected index then points at the tapped row within that list.
        for (int index = 0; index < filldata[groupPosition].dataCount; index++) {
            names.add(filldata[groupPosition].getData(index, 55));
            codes.add(filldata[groupPosition].getData(index, 4));
            marketIds.add(filldata[groupPosition].getData(index, 34338));
        }
        titleLabelListStruct.setSelectedIndex(childPosition);
        titleLabelListStruct.setNames(names);
        titleLabelListStruct.setCodes(codes);
        titleLabelListStruct.setMarketIds(marketIds);
        titleLabelListStruct.setAllSameMarket(HexinUtils.isAllSameMarketIdInList(marketIds));
        // The list struct is saved before the navigation action executes.
        MiddlewareProxy.saveTitleLabelListStruct(titleLabelListStruct);

        // Opens frame 2205 for the tapped stock, passing its market along. The stock info is then
        // written to the database, and returning true marks the click as handled.
        EQAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, stockMarket);
        StockInfo stockInfo = new StockInfo(stockName, stockCode, stockMarket);
        EQGotoParam param = new EQGotoParam(1, stockInfo);
        param.setUsedForAll();
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
        // 更新至数据库
        MiddlewareProxy.updateStockInfoToDb(stockInfo);
        return true;
    }

    @Override
    public void onExpandListView(boolean isExpandable, int expandGroupIndex) {
        super.onExpandListView(isExpandable, expandGroupIndex);
    }

    public void onMoreClick(int type) {
        // Opens frame 2395 with a bundle carrying this group's ggt_type, wrapped in a RuntimeParam
        // with id 91.
        EQAction action = new EQGotoFrameAction(1, 2395);
        Bundle extBundle = new Bundle();
        extBundle.putInt("ggt_type", GGT_TYPES[type]);
        RuntimeParam gotoParamExt = new RuntimeParam(91, extBundle);
        action.setParam(gotoParamExt);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void realizeExpandListShow() {
        // A null adapter marks the first showing. Later calls leave the expansion state and
        // request flags as the user left them.
        if (pinnedHeaderExpandableListView.getAdapter() == null) {
            pinnedHeaderExpandableListView.setAdapter(mAdapter);
            // 仅在首次展开 defalt
            pinnedHeaderExpandableListView.expandGroup(0);
            pinnedHeaderExpandableListView.expandGroup(1);
            resetExpandGroup();
            expandRect[0] = true;
            expandRect[1] = true;
            // Flags every group so the first request made by onForeground asks for both groups.
            for (int index = 0; index < filldata.length; index++) {
                lastNeedRequestItem[index] = true;
            }
        }
    }

    @Override
    public void rightClickZoneEvent(View view, final int groupPos, final boolean isExpand) {
        // The listener captures isExpand at bind time, so taps on a collapsed group's more area do
        // nothing. The listener is rebound, with a fresh value, whenever the group view or pinned
        // header is refreshed.
        view.findViewById(R.id.more_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isExpand) {
                    onMoreClick(groupPos);
                }
            }
        });
    }

    public void updateGroupView(int groupPosition, View view) {
        boolean isExpand = pinnedHeaderExpandableListView.isGroupExpanded(groupPosition);
        initLabelView(view, View.GONE, groupPosition, isExpand);
        rightClickZoneEvent(view, groupPosition, isExpand);
    }

    @Override
    public void updatePinnedHeader(View view, int groupPosition) {
        // A null view or a negative group position, meaning no group sits at the top, leaves the
        // pinned header unchanged.
        if (view == null || groupPosition < 0) {
            return;
        }
        updateGroupView(groupPosition, view);
    }

    @Override
    public void updateRequestInfo(boolean sendRequest, boolean updateRequest) {
        // 每个标题栏对应的请求信息
        boolean[] needRequestItem = new boolean[filldata.length];
        // 计算每个分组在列表中的边界位置
        boundPosition[0] = 0;
        // Each expanded group spans its header plus its rows, and a collapsed group spans only its
        // header. For example, with group 0 expanded with 10 rows and group 1 collapsed, the
        // bounds become [0, 11, 12].
        for (int i = 0; i < filldata.length; i++) {
            boolean isExpand = pinnedHeaderExpandableListView.isGroupExpanded(i);
            if (isExpand) {
                expandRect[i] = true;
                boundPosition[i + 1] = boundPosition[i] + mAdapter.getChildrenCount(i) + 1;
            } else {
                expandRect[i] = false;
                boundPosition[i + 1] = boundPosition[i] + 1;
            }
        }
        // Continuing that example, visible positions 3 to 11 both map to group 0, giving
        // firstIndex 0 and lastIndex 0.
        int first = pinnedHeaderExpandableListView.getFirstVisiblePosition();
        int last = pinnedHeaderExpandableListView.getLastVisiblePosition();
        // 获得起始item对应的水平组位置
        int firstIndex = findZoonIndex(first);
        // 获得可见区域的最后一临组位置
        int lastIndex = findZoonIndex(last);
        // 获得相应区域对应的请求信息
        for (int i = 0; i < filldata.length; i++) {
            boolean requestInfo = false;
            // A group is requested only when it lies between the first and last visible groups and
            // is expanded. A collapsed group is never requested, even when its header is visible.
            // The example above yields [true, false].
            if (i >= firstIndex && i <= lastIndex && expandRect[i]) {
                requestInfo = true;
            }
            needRequestItem[i] = requestInfo;
        }
        // 根据请求信息做重新请求
        reSendRequest(sendRequest, updateRequest, needRequestItem);
    }

    @Override
    public void notifyScrollerVisibleChanged(boolean isShowing) {
    }

    /**
     * Caches a child row's views. It is stored as the row's tag, so recycled rows skip the
     * lookups.
     */
    public static class ViewHolder {
        public View backView;
        public TextView stockName;
        public DigitalTextView stockCode;
        public DigitalTextView price;
        public DigitalTextView risePercent;
        public TextView marketLogo;
        public View dividerLine;
        public View spaceSplit;

        public ViewHolder(View view) {
            backView = view.findViewById(R.id.backid);
            stockName = (TextView) view.findViewById(R.id.stockname);
            stockCode = (DigitalTextView) view.findViewById(R.id.stockcode);
            price = (DigitalTextView) view.findViewById(R.id.price);
            risePercent = (DigitalTextView) view.findViewById(R.id.risepercent);
            marketLogo = (TextView) view.findViewById(R.id.stock_market_logo);
            dividerLine = view.findViewById(R.id.dividerline);
            spaceSplit = view.findViewById(R.id.space_split);
        }
    }

    /**
     * Reads filldata directly, so the group count is fixed at filldata.length. A group whose data
     * is still null reports zero children.
     */
    public class GangGuExpandableListAdapter extends BaseExpandableListAdapter {

        private GangGuExpandableListAdapter() {
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the whole group data rather than a row object, and returns null when the
            // group has no data or the row is out of range.
            StockGroupData stockGroupData = filldata[groupPosition];
            if (stockGroupData != null && stockGroupData.rowCount > childPosition) {
                return stockGroupData;
            } else {
                return null;
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            StockGroupData stockGroupData = filldata[groupPosition];
            // Returns no view when the group has no data, and getChildrenCount reports zero rows
            // for such a group.
            if (stockGroupData == null) {
                return null;
            }
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ggt_listview_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (childPosition < stockGroupData.rowCount) {
                holder.backView.setBackgroundResource(ThemeUtils.getDrawableRes(getContext(), com.evtanix.lib.hxui.R.attr.hxui_drawable_selectable_bg));
                String value = stockGroupData.getData(childPosition, 55);
                holder.stockName.setText(value);
                holder.stockName.setTextColor(ThemeUtils.getColor(getContext(), com.evtanix.lib.hxui.R.attr.hxui_color_text2));
                value = stockGroupData.getData(childPosition, 4);
                holder.stockCode.setText(value);
                holder.stockCode.setTextColor(ThemeUtils.getColor(getContext(), com.evtanix.lib.hxui.R.attr.hxui_color_text3));
                value = stockGroupData.getData(childPosition, 34338);
                // Converts the market column into the value passed to MarketLogoHelper, through
                // getStockType.
                int marktetId = getStockType(value);
                MarketLogoHelper.setMarketLogo(getContext(), holder.marketLogo, marktetId);
                value = stockGroupData.getData(childPosition, 10);
                // Colours come from the same columns as their values: column 10 for price and
                // 34818 for rise percent. Each colour is transformed with
                // HexinUtils.getTransformedColor before use.
                int valueColor = HexinUtils.getTransformedColor(stockGroupData.getColor(childPosition, 10), getContext());
                holder.price.setText(value);
                holder.price.setTextColor(valueColor);
                value = stockGroupData.getData(childPosition, 34818);
                valueColor = HexinUtils.getTransformedColor(stockGroupData.getColor(childPosition, 34818), getContext());
                holder.risePercent.setText(value);
                holder.risePercent.setTextColor(valueColor);
                // Only the group's last row shows the spacer, painted with the global background
                // colour to separate it from the next group's header.
                if (childPosition == stockGroupData.rowCount - 1) {
                    holder.spaceSplit.setVisibility(View.VISIBLE);
                    holder.spaceSplit.setBackgroundColor(ThemeUtils.getColor(getContext(), com.evtanix.biometric.R.attr.hxui_color_bg_global));
                } else {
                    holder.spaceSplit.setVisibility(View.GONE);
                }
                holder.dividerLine.setVisibility(GONE);
            }
            return convertView;
        }

        private int getStockType(String marketId) {

            // Returns 1 by default. Market id 73 gives 32 and 153 gives 64. Any other parseable
            // id, an id rejected by isMarketIdAvailable, or a parse failure (which is logged)
            // leaves 1.
            int value = 1;
            if (HexinUtils.isMarketIdAvailable(marketId)) {
                try {
                    switch (Integer.valueOf(marketId)) {
                        case 73:
                            value = 32;
                            break;
                        case 153:
                            value = 64;
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                    Logger3.logException(e);
                }
            }
            return value;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            StockGroupData stockGroupData = filldata[groupPosition];
            if (stockGroupData != null) {
                return stockGroupData.rowCount;
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return filldata[groupPosition];
        }

        @Override
        public int getGroupCount() {
            return filldata.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Inflates a label bar only when no recycled view is supplied, and then fills it
            // through initGroupView.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.hq_label_bar, null);
            }
            view = initGroupView(groupPosition, isExpanded, view, parent);
            View bottomSpage = view.findViewById(R.id.bottom_space);
            // The bottom space shows only under a collapsed group, the opposite of the divider,
            // which shows only under an expanded one.
            if (!isExpanded) {
                bottomSpage.setVisibility(View.VISIBLE);
            } else {
                bottomSpage.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are not reported as stable across data changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
