/*
 * Shows one group of quote rows in an expandable list and sends a tapped row to a stock detail
 * frame. initVariables sizes the shared arrays from ExpandablePage for a single group. The adapter
 * reads filldata to build the group header and one child row per displayed entry. onForeground
 * builds a network client and asks it to flush, and onBackground removes that client from
 * RequestManager and clears the field. A child click saves the name, code and market lists of the
 * whole group before it dispatches the jump action.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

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

import unnamed.ComponentLifecycle;
import unnamed.HqConstants;
import unnamed.NameChangeListener;
import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.ServerInfoList;
import unnamed.StockGroupData;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.ThemeUtils;
import unnamed.TitleLabelListStruct;

public class HGTPage extends ExpandablePage implements Component, ComponentLifecycle,
        NameChangeListener {
    /**
     * Set by initNetWorkClient and cleared by destoryNetWorkClient. onForeground calls
     * requestFlush on it right after creating it.
     */
    public HQNetWorkClinet hgtClient = null;
    /**
     * Target frame for the action sent on a row tap. It is public and non-final, so other code can
     * change the target before a click.
     */
    public int mPerforClickFrameId = 2338;

    public HGTPage(Context context) {
        super(context);
    }

    public HGTPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HGTPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initVariables() {
        mAdapter = new ExpandableItemAdapter();
        // Each array has one slot per group, and this page has one group. getGroupCount returns
        // filldata.length, so making this array longer adds groups that the adapter will try to
        // draw.
        filldata = new StockGroupData[1];
        boundPosition = new int[2];
        expandRect = new boolean[1];
        lastNeedRequestItem = new boolean[1];
    }

    @Override
    public void onForeground() {
        // A new client is built on every foreground because onBackground destroys the previous
        // one.
        initNetWorkClient();
        initDayorNightMode();
        if (viewScroller != null) { viewScroller.visibleChanged(true); }
        // Restores the saved first visible row; -1 means no row was recorded.
        if (mLastFirstVisibleItem != -1) {
            expandableListView.setSelection(mLastFirstVisibleItem);
        }
        // This must come after initNetWorkClient, which is what makes hgtClient non-null here.
        hgtClient.requestFlush(2);
        STR_OTHER = HqConstants.CBAS_PREFIXES[2]+".navi."+3;
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
        // Registers for theme changes, so notifyThemeChanged reapplies the day or night colours.
        ThemeManager.addThemeChangeListener(this);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // There is one StockGroupData per group, so groupPosition indexes filldata
                // directly and childPosition is a row inside it.
                StockGroupData stockGroupData = filldata[groupPosition];
                String STR_StockName = stockGroupData.getValue(childPosition, 55);
                String STR_StockCode = stockGroupData.getValue(childPosition, 4);
                String STR_StockMarket = stockGroupData.getValue(childPosition, 34338);
                // Only this copy for the clicked row is blanked when isEmptyOrDoubleline flags it.
                // The market list built below keeps the raw values.
                if (HexinUtils.isEmptyOrDoubleline(STR_StockMarket)) {// 无市场编号
                    STR_StockMarket = "";
                }

                TitleLabelListStruct struct = new TitleLabelListStruct();
                ServerInfoList nameStrList = new ServerInfoList();
                ServerInfoList codeStrList = new ServerInfoList();
                ServerInfoList marketStrList = new ServerInfoList();

                // Walks every row up to rowCount, not only the displayed ones. Index i in each
                // list is row i, so setSelectedIndex(childPosition) points at the tapped row.
                for(int i=0;i<stockGroupData.rowCount;i++) {
                    nameStrList.add(stockGroupData.getValue(i, 55));
                    codeStrList.add(stockGroupData.getValue(i, 4));
                    marketStrList.add(stockGroupData.getValue(i, 34338));
                }
                struct.setSelectedIndex(childPosition);
                struct.setNameList(nameStrList);
                struct.setCodeList(codeStrList);
                struct.setMarketList(marketStrList);
                boolean isSameMarketId = HexinUtils.isAllSameMarketIdInList(marketStrList);
                struct.setAllSameMarket(isSameMarketId);
                // The struct is saved before the action runs, so it is already stored when the
                // jump is executed.
                MiddlewareProxy.saveTitleLabelListStruct(struct);

                StockInfo info = new StockInfo(STR_StockName, STR_StockCode, STR_StockMarket);
                // Uses the cleaned market string and mPerforClickFrameId as the target frame.
                EQAction eqAction = new EQGotoUnknownFrameAction(1, mPerforClickFrameId, (byte) 1, STR_StockMarket);
                EQGotoParam eqParam = new EQGotoParam(1, info);
                eqParam.setUsedForAll();
                eqAction.setParam(eqParam);
                MiddlewareProxy.executorAction(eqAction);
                return true;//是否消耗事件
            }
        });
    }

    @Override
    public int OnNotifyProcess(String message) {
        // Always reports 0 for any message.
        return 0;
    }

    /**
     * Returns the measured text width plus the left and right padding, or 0 with no view. For
     * example, a 40px string with 8px padding on each side gives 56.
     */
    private float getTextWidth(TextView textView, String text) {
        if (textView == null) { return 0; }
        float width = textView.getPaint().measureText(text);
        return textView.getPaddingLeft() + textView.getPaddingRight() + width;
    }

    @Override
    public void initNetWorkClient() {
        // Replaces the field without removing any earlier client from RequestManager. Removal
        // happens only in destoryNetWorkClient.
        hgtClient = new HQNetWorkClinet(7, 0, HqConstants.HGT_CLIENT_PARAM);
    }

    @Override
    public void destoryNetWorkClient() {
        // The null check lets this run when no client exists. Clearing the field makes
        // hasInitNetWorkClient return false afterwards.
        if(hgtClient != null){
            RequestManager.removeClient(hgtClient);
            hgtClient = null;
        }
    }

    @Override
    public boolean hasInitNetWorkClient() {
        return hgtClient != null;
    }

    @Override
    public void receive(StuffBaseStruct netWorkStruct) { }

    @Override
    public void updateRequestInfo(boolean isAddRequest, boolean isMore) { }

    @Override
    public void request() { }

    @Override
    public boolean isMoreClickable() { return true; }

    @Override
    public void onRemove() { }

    @Override
    public void notifyThemeChanged() {
        // Colours are reloaded before the superclass handles the change.
        initDayorNightMode();
        super.notifyThemeChanged();
    }

    @Override
    public void onBackground() {
        // Leaving the foreground releases the client, and onForeground builds a new one.
        destoryNetWorkClient();
    }

    @Override
    public void lock(){ }

    @Override
    public void unlock(){ }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) { }

    @Override
    public void onActivity() { }

    @Override
    public boolean isExpandable() { return false; }

    @Override
    public void rightClickZoneEvent(View v, int groupPosition, boolean isGroupView) {
        // A new listener is installed each time a header is bound. The click opens frame 2370
        // whatever groupPosition is.
        v.findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2370));
            }
        });
    }

    @Override
    public String getCurrentPageCbas() {
        // Both cbas getters return null.
        return null;
    }

    @Override
    public String getCurrentPageMoreCbas() {
        return null;
    }

    /**
     * Adapter over filldata: one group per array slot, and displayCount children for each non-null
     * group. Its constructor is private, so only this page creates it, in initVariables.
     */
    public class ExpandableItemAdapter extends BaseExpandableListAdapter {
        private ExpandableItemAdapter() { }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the whole group object, not a single row, when the row is within
            // displayCount. Rows are read from it with getValue.
            if (filldata[groupPosition] != null && filldata[groupPosition].displayCount > childPosition) {
                return filldata[groupPosition];
            }
            return null;
        }
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // A null group yields no view at all.
            if (filldata[groupPosition] == null) { return null; }
            HGTItemViewHolder holder;
            // A holder is created and tagged on first inflation. Recycled views get their holder
            // back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.hq_listview_item, parent, false);
                holder = new HGTItemViewHolder();
                holder.backgroundView = convertView.findViewById(R.id.backid);
                holder.stockNameView = (TextView) convertView.findViewById(R.id.stockname);
                holder.stockCodeView = (DigitalTextView) convertView.findViewById(R.id.stockcode);
                holder.priceView = (DigitalTextView) convertView.findViewById(R.id.price);
                holder.riseView = (DigitalTextView) convertView.findViewById(R.id.risepercent);
                holder.dividerView = convertView.findViewById(R.id.dividerline);
                holder.spaceView = convertView.findViewById(R.id.space_split);
                convertView.setTag(holder);
            } else {
                holder = (HGTItemViewHolder) convertView.getTag();
            }
            StockGroupData groupData = filldata[groupPosition];
            if (groupData != null && groupData.displayCount > childPosition) {
                // The first row hides its divider but keeps its space with INVISIBLE; later rows
                // show it.
                if (childPosition == 0) {
                    holder.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                holder.backgroundView.setBackgroundResource(
                        ThemeUtils.getAttrResId(getContext(),
                                com.evtanix.lib.hxui.R.attr.hxui_drawable_selectable_bg));
                // Only the last displayed row shows the spacer. With displayCount 5, row 4 shows
                // it and rows 0–3 hide it with GONE.
                if (childPosition == groupData.displayCount - 1) {
                    holder.spaceView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color
                            .global_bg));
                    holder.spaceView.setVisibility(View.VISIBLE);
                } else {
                    holder.spaceView.setVisibility(View.GONE);
                }
                holder.dividerView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color
                        .list_divide_color));
                // This name is overwritten at the end of the method by the shortened form.
                holder.stockNameView.setText(groupData.getValue(childPosition, 55));
                holder.stockCodeView.setText(groupData.getValue(childPosition, 4));
                holder.stockNameView.setTextColor(nameColor);// 股票名称颜色
                holder.stockCodeView.setTextColor(codeColor);
                //设置文字颜色处理：STR_RiseValue
                String STR_RiseValue = groupData.getValue(childPosition, 34818);
                StringBuffer result = new StringBuffer();
                // signValue gives the display text. The colour for the same column is then mapped
                // by getTransformedColor.
                String displayStr = HexinUtils.signValue(STR_RiseValue, result);
                holder.riseView.setText(displayStr);
                int riseColor = groupData.getColor(childPosition, 34818);
                riseColor = HexinUtils.getTransformedColor(riseColor, getContext());
                holder.riseView.setTextColor(riseColor);
                //设置文字颜色处理：STR_Price
                holder.priceView.setText(groupData.getValue(childPosition, 10));
                int priceColor = groupData.getColor(childPosition, 10);
                priceColor = HexinUtils.getTransformedColor(priceColor, getContext());
                holder.priceView.setTextColor(priceColor);

                // Replaces the plain name set above with the result of processForStockNameExpand
                // called with 5.
                String filterName = HexinUtils.processForStockNameExpand(groupData.getValue(childPosition, 55),5);
                holder.stockNameView.setText(filterName);

            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null group reports zero children.
            StockGroupData groupData = filldata[groupPosition];
            int count = 0;
            if (groupData != null) {
                count = groupData.displayCount;
            }
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) { return filldata[groupPosition]; }

        @Override
        public int getGroupCount() { return filldata.length; }

        @Override
        public long getGroupId(int groupPosition) { return groupPosition; }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            View groupView = null;
            if (convertView == null) {
                // A new header is inflated with no parent; a convertView is reused as it is.
                groupView = LayoutInflater.from(getContext()).inflate(
                        R.layout.hq_label_bar, null);
            } else {
                groupView = convertView;
            }
            // The label and the more click are set up again on every bind, including for recycled
            // headers.
            initLabelView(groupView, 7, groupPosition, true);
            rightClickZoneEvent(groupView, groupPosition, true);
            return groupView;
        }

        @Override
        public boolean hasStableIds() { return false; }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
    }

    /**
     * Caches the row's child views so that a recycled row skips the findViewById calls.
     */
    public static class HGTItemViewHolder {
        public DigitalTextView priceView;
        public TextView stockNameView;
        public DigitalTextView riseView;
        public DigitalTextView stockCodeView;
        public View backgroundView;
        public View spaceView;
        public View dividerView;
    }

}
