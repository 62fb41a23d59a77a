/*
 * Shows one of several global-market quote lists as a column-draggable table, picked by a control
 * id that arrives as a runtime parameter. The constructor parses the page-title string array into
 * PageInfo entries of the form title:pageId:ctrlId. parseRuntimeParam then calls initPageAttrs to
 * set the page id, frame id, field ids, header strings and request string, and looks up the page
 * title. getBaseDataCollect and getExtrRequestStr later send these values, so parseRuntimeParam
 * has to run first. For control id 4077, parsed data is regrouped by field 73 and a title row is
 * inserted before each group. The positions of those rows are kept in mGroupSizeList, which
 * isListItemEnable, getCustomItemView and saveStockListStruct read to tell title rows from stock
 * rows.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.CbasStatistics;
import unnamed.LifecycleListener;
import unnamed.StuffBaseStruct;
import unnamed.ServerInfoList;
import unnamed.StockInfo;
import unnamed.TableModel;
import unnamed.ThemeUtils;
import unnamed.TitleLabelListStruct;
import unnamed.TitleStruct;
import unnamed.RuntimeParam;
import unnamed.Logger;

/**
 * 行情全球指数列表
 */
public class HangQingGlobalTable extends HangQingColumnDragableTable implements LifecycleListener,
        ComponentContainer {

    /**
     * 日志标示
     */
    public static final String TAG = "GlobalTable";

    /**
     * 国外期货表头
     */
    public final int[] IDS_GWQH = new int[] { 59, 10, 34818, 34820, 6, 73, 4, 34338 };

    /**
     * 国内期货表头
     */
    public final int[] IDS_GNQH = new int[] { 55, 10, 34822, 34823, 66, 4, 34338 };

    /*
     * 外汇期货表头
     */
    public final int[] IDS_WH = new int[] { 55, 10, 34818, 34820, 6, 4, 34338 };

    /**
     * 港股表头
     */
    public final int[] IDS_HK = new int[] { 55, 10, 34313, 34387, 4, 34338 };

    /**
     * 美股表头
     */
    public final int[] IDS_US = new int[] { 55, 10, 34818, 34820, 6, 4, 34338 };

    /**
     * 开放世界基金表头
     */
    public final int[] IDS_KFSJJ = new int[] { 34563, 34564, 34568, 34567, 34561, 34338 };

    /**
     * Field ids for the current page, set by initPageAttrs. It stays null until a known control id
     * arrives, and getBaseDataCollect passes it as it stands.
     */
    public int[] mIds;

    /**
     * One entry from the title string array. If an entry does not split into exactly three parts,
     * title stays null and both ids stay 0.
     */
    public class PageInfo {
        public String title;
        public int pageId;
        public int ctrlId;
    }

    /**
     * 表头
     */
    public String[] table_Heads = null;

    /**
     * Set to 2274 by initPageAttrs for every control id except -1, including unknown ones; it is 0
     * before that.
     */
    public int mFrameId;

    /**
     * 控件id
     */
    public int mCtrlId = 4076; // 国内期货4076

    /**
     * 请求引导页id
     */
    public int mPageId = 1302; // 1302

    /**
     * Cached height of a stock row; -1 means no such row has been measured yet. getCustomItemView
     * fills it from the first stock row view it returns.
     */
    public int maxHeight = -1;

    /**
     * Cached height of a group title row; -1 means no such row has been measured yet. It is filled
     * the same way as maxHeight, from the first title row view.
     */
    public int minHeight = -1;

    /**
     * 请求内容串
     */
    public String mRequestContent;

    /**
     * Title found by getPageTitle for the current control id. It is null when no PageInfo entry
     * matches.
     */
    public String mPageTitleStr = null;

    /**
     * Parsed page entries. It is null when the resource array is empty and when the one-argument
     * constructor is used; getPageTitle checks for both.
     */
    public ArrayList<PageInfo> models;

    /**
     * Ascending positions of the inserted group title rows in the regrouped model, for example [0,
     * 3, 6]. It is only filled while parsing 4077 data, so on other pages it stays empty and every
     * row counts as a stock row.
     */
    public ArrayList<Integer> mGroupSizeList = new ArrayList<Integer>();

    /**
     * This constructor does not parse the title array, so models stays null and getPageTitle
     * always returns null.
     */
    public HangQingGlobalTable(Context context) {
        super(context);
    }

    public HangQingGlobalTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds the ctrlId-to-title lookup once per view, before any runtime parameter can ask
        // for a title.
        models = parseCtrlId(getContext().getResources().getStringArray(
                R.array.hq_qita_page_title));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public ColumnDragableTable.TableDataRequest getBaseDataCollect() {
        // Header sorting is switched off each time a request is built.
        setHeaderSortAble(false);
        // Page type 1 and an empty string are fixed. Every other argument comes from the fields
        // that initPageAttrs set.
        return new ColumnDragableTable.TableDataRequest(mCtrlId, mPageId, mFrameId, 1, mIds, table_Heads,
                "");
    }

    @Override
    public String getExtrRequestStr(boolean isSortPage) {
        // Returns the "reqctrl=..." string set by initPageAttrs, or null if no known control id
        // has arrived.
        return mRequestContent;
    }

    private String getTitle()
    {
        return mPageTitleStr;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitleView(TitleBarViewBuilder.createTitleView(getContext(), getTitle()));
        titleStruct.setLeftView(TitleBarViewBuilder.createLeftView(this.getContext()));
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onForeground() {
        super.onForeground();
        // 1306 is the page id that initPageAttrs sets for control id 4077, so only that page logs
        // here.
        if (mPageId == 1306) {
            Logger.info("AM_HQ_TABLE",
                    "GlobalTable onForeground 外盘期货");
        }
    }

    @Override
    public View getCustomItemView(int position, View convertView, ViewGroup parent,
            TableModel tableModel, String[] rowValue, int[] rowColor) {
        View itemView = null;
        if (convertView instanceof DragableListViewItem) {
            // A recycled view is reused only when the height for its row kind is already known.
            // Its height is then forced to that cached value, because stock rows and title rows
            // share recycled views.
            if (isListItemEnable(position) && maxHeight != -1) {
                ((DragableListViewItem) convertView).setListItemHeight(maxHeight);
                itemView = getListItemView(position, convertView, parent, tableModel, rowValue,
                        rowColor);
            }
            else if (!isListItemEnable(position) && minHeight != -1) {
                ((DragableListViewItem) convertView).setListItemHeight(minHeight);
                itemView = getListItemView(position, convertView, parent, tableModel, rowValue,
                        rowColor);
            }
            else
            {
                // The height for this row kind is not known yet, so null is passed and a new view
                // is built. This way the height measured below does not come from a view already
                // sized for the other row kind.
                itemView = getListItemView(position, null, parent, tableModel, rowValue, rowColor);
            }
        }
        else {
            itemView = getListItemView(position, convertView, parent, tableModel, rowValue, rowColor);
        }
        // Measures the first view of each kind once; later calls reuse the cached value. The cast
        // expects getListItemView to return a DragableListViewItem.
        if (isListItemEnable(position) && maxHeight == -1) {
            maxHeight = ((DragableListViewItem) itemView).getListViewItemHeight();
        } else if(!isListItemEnable(position) && minHeight == -1){
            minHeight = ((DragableListViewItem) itemView).getListViewItemHeight();
        }

        // Stock rows take the themed item background, and group title rows take the title
        // drawable.
        if (isListItemEnable(position)) {
            itemView.setBackgroundColor(ThemeUtils.getColorFromAttr(getContext(),
                    com.evtanix.lib.hxui.R.attr.hxui_color_item_bg));
        }
        else
        {
            itemView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));
        }
        return itemView;
    }

    @Override
    public boolean isListItemEnable(int position) {
            // A position is a stock row unless it is one of the inserted title positions.
            return !mGroupSizeList.contains(position);
    }

    @Override
    public TableModel parseReceiveData(StuffBaseStruct stuffBaseStruct) {
        // Only the 4077 page is regrouped. setNeedCustomItemView is also turned on only for that
        // id, which routes rendering through getCustomItemView.
        if (mCtrlId == 4077) {
            TableModel tableModel = super.parseReceiveData(stuffBaseStruct);
            tableModel = groupingModelData(tableModel);
            return tableModel;
        }
        else {
            return super.parseReceiveData(stuffBaseStruct);
        }
    }

    /**
     * 按73字段分组，并在每组前插入一行组标题
     */
    private TableModel groupingModelData(TableModel tableModel) {
        // Works in two passes over the field-73 column. First, rows are swapped in place so each
        // value sits in one block, in order of first appearance: [A,B,A,C,B] becomes [A,A,B,B,C].
        // Second, the data is copied into arrays with one extra row per distinct value, and a
        // title row is written at each change of value. For that example the title rows land at 0,
        // 3 and 6, with 8 rows in total.
        if (tableModel != null) {
            int size = 0;
            String optiontype = null;
            String[] optiontypes = tableModel.getValueById(73);
            if (optiontypes != null) {
                size = getGroupNum(optiontypes);
                // temp is the value of the block being filled. When row i differs, the first later
                // row that matches temp is swapped into i.
                String temp = optiontypes[0];
                for (int i = 1; i < optiontypes.length; i++) {
                    if (optiontypes[i].equals(temp)) {
                        continue;
                    }
                    else {
                        int j = i + 1;
                        for (; j < optiontypes.length; j++) {
                            if (optiontypes[j].equals(temp)) {
                                String[] str = tableModel.getValues()[j];
                                tableModel.getValues()[j] = tableModel.getValues()[i];
                                tableModel.getValues()[i] = str;
                                int[] colors = tableModel.getColorByPosition(j);
                                tableModel.getColors()[j] = tableModel.getColors()[i];
                                tableModel.getColors()[i] = colors;
                                optiontypes = tableModel.getValueById(73);
                                // After the swap, row i holds temp, so the search stops. Because j
                                // is below length, temp stays the same for the next i.
                                if (optiontypes[i].equals(temp)) {
                                    break;
                                }
                            }
                        }
                        // No later row matches temp, so temp's block is complete and row i starts
                        // the next block.
                        if (j == optiontypes.length) {
                            temp = optiontypes[i];
                        }
                    }
                }
                // size is the number of distinct values. It matches the number of title rows added
                // below only because the first pass made each value contiguous.
                String[][] value = new String[tableModel.getRows() + size][tableModel.getIds().length];
                int[][] colors = new int[tableModel.getRows() + size][tableModel.getIds().length];
                // Row 0 is always the title for the first group; its first cell holds the group's
                // field-73 value.
                optiontype = value[0][0] = tableModel.getValueById(0, 73);
                addEmptyData(tableModel, value, 0, 0);
                ArrayList<Integer> groupSizeArray = new ArrayList<Integer>();
                groupSizeArray.add(0);
                colors[0][0] = -1;
                for (int i = 0; i < tableModel.getRows(); i++) {
                    if (optiontype != null
                            && optiontype.equals(tableModel.getValueById(i, 73))) {
                        // groupSizeArray.size() is the number of title rows placed so far, which
                        // shifts source row i down to its new position.
                        value[groupSizeArray.size() + i] = tableModel.getValues()[i];
                        colors[groupSizeArray.size() + i] = tableModel.getColors()[i];
                    }
                    else {
                        value[groupSizeArray.size() + i][0] = tableModel.getValueById(i, 73);
                        colors[groupSizeArray.size() + i][0] = -1;
                        addEmptyData(tableModel, value, groupSizeArray.size(), i);
                        // Records the new title position before shifting. The data row is then
                        // written one slot after the title, because the list size has grown by
                        // one.
                        groupSizeArray.add(groupSizeArray.size() + i);
                        optiontype = tableModel.getValueById(i, 73);
                        value[groupSizeArray.size() + i] = tableModel.getValues()[i];
                        colors[groupSizeArray.size() + i] = tableModel.getColors()[i];
                    }
                }
                // The position list is swapped in as a whole under its own lock, after the new
                // title positions are complete.
                synchronized (mGroupSizeList) {
                    mGroupSizeList.clear();
                    mGroupSizeList.addAll(groupSizeArray);
                }
                // The model's row count and total size both become the grouped length, which
                // includes the title rows.
                tableModel.setValues(value);
                tableModel.setTotalSize(value.length);
                tableModel.setRows(value.length);
                tableModel.setColors(colors);
            }
        }
        return tableModel;
    }

    /**
     * Fills the title row at groupcount + indexadd with a single space in every column after the
     * first. Columns whose field id is 4 or 5 are skipped and stay null, and column 0 keeps the
     * group value.
     */
    private void addEmptyData(TableModel tableModel, String[][] value, int groupcount, int indexadd) {
        for (int i = 1; i < tableModel.getIds().length; i++) {
            if (tableModel.getIds()[i] == 4 || tableModel.getIds()[i] == 5) {
                continue;
            }
            else {
                value[groupcount + indexadd][i] = " ";
            }
        }
    }

    /**
     * Counts distinct strings with a list lookup: [A,B,A,C,B] gives 3. A null entry counts as its
     * own value.
     */
    private int getGroupNum(String[] strings) {
        ArrayList<String> list = new ArrayList<String>();
        for (String str : strings) {
            if (!list.contains(str)) {
                list.add(str);
            }
        }
        return list.size();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        // Value type 0x28 (40) carries an Integer control id. initPageAttrs runs before the title
        // lookup, and both must run before the next data request.
        if (runtimeParam.getValueType() == 0x28) {
            mCtrlId = (Integer) runtimeParam.getValue();
            initPageAttrs(mCtrlId);
            mPageTitleStr = getPageTitle(mCtrlId);
        }
    }

    @Override
    public void savePageState()
    {}

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void sendCbasInfo(StockInfo stockInfo, int onItemPosition) {
        // The statistics key joins the header's sort name with the 1-based row position.
        CbasStatistics.record(header.getSortByName() + ".paixu."
                + (onItemPosition + 1), 2205, null, true, stockInfo.mStockCode);
    }

    @Override
    public void saveStockListStruct(int onItemPosition, TableModel tableModel) {
        // On the grouped page, the code, name and market lists hold stock rows only. The clicked
        // position therefore has to be moved down by the number of title rows at or above it.
        if (mCtrlId == 4077 && tableModel != null)
        {
            int size = mGroupSizeList.size();
            int headerIndex = 0;
            TitleLabelListStruct titleLabelListStruct = new TitleLabelListStruct();
            ServerInfoList codeList = new ServerInfoList();
            ServerInfoList nameList = new ServerInfoList();
            ServerInfoList marketList = new ServerInfoList();
            for (int i = 0; i < tableModel.getRows(); i++)
            {
                if (isListItemEnable(i))
                {
                    codeList.add(tableModel.getValueById(i, 4));
                    nameList.add(tableModel.getValueById(i, 59));
                    marketList.add(tableModel.getValueById(i, 34338));
                }
            }
            for (int i = 0; i < size; i++)
            {
                // mGroupSizeList is ascending, so counting can stop at the first title row below
                // the click. For example, with [0,3,6] and a click at 4, headerIndex is 2. With a
                // scroll position of 0 this selects index 2 of the stock lists.
                if (onItemPosition >= mGroupSizeList.get(i))
                {
                    headerIndex += 1;
                }
                else
                {
                    break;
                }
            }
            titleLabelListStruct.setPosition(onItemPosition - tableModel.getScrollPos() - headerIndex);
            titleLabelListStruct.setCodeList(codeList);
            titleLabelListStruct.setNameList(nameList);
            titleLabelListStruct.setMarketList(marketList);
            titleLabelListStruct.setAllSameMarket(HexinUtils.isAllSameMarketIdInList(marketList));
            MiddlewareProxy.saveTitleLabelListStruct(titleLabelListStruct);
        }
        else
        {
            super.saveStockListStruct(onItemPosition, tableModel);
        }
    }

    // 解析ctrlid
    private ArrayList<PageInfo> parseCtrlId(String[] ctrlIds) {
        // Returns null for a null or empty array; callers treat null as "no titles".
        if (ctrlIds == null || ctrlIds.length == 0) {
            return null;
        }

        ArrayList<PageInfo> models = new ArrayList<PageInfo>();
        models.clear();
        for (int i = 0; i < ctrlIds.length; i++) {
            PageInfo model = new PageInfo();
            String[] arrays = ctrlIds[i].split(":");
            // Malformed entries are still added with default values. A number that fails to parse
            // is logged, and ctrlId stays 0 if the failure comes before it.
            if (arrays != null && arrays.length == 3) {
                model.title = arrays[0];
                try {
                    model.pageId = Integer.parseInt(arrays[1]);
                    model.ctrlId = Integer.parseInt(arrays[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            models.add(model);
        }
        return models;
    }

    /**
     * 根据ctrlid 获取标题
     */
    private String getPageTitle(int ctrlId)
    {
        // Returns the title of the first entry whose ctrlId matches, or null when nothing matches
        // or models is null or empty.
        String title = null;


        if (models != null && models.size() > 0) {
            for (PageInfo model : models) {
                if (ctrlId == model.ctrlId) {
                    title = model.title;
                    break;
                }
            }
        }
        return title;
    }

    /**
     * 初始化各标签引导页信息 标签内容添加实例
     *
     */
    private void initPageAttrs(int ctrlId) {
        // -1 leaves every field unchanged, frame id included. An unknown id sets only the frame id
        // and keeps the previous page settings.
        if (ctrlId == -1) {
            return;
        }
        mFrameId = 2274;
        switch (ctrlId) {
            case 4077:
                // Only 4077 turns on custom item views, matching the grouping that
                // parseReceiveData applies to that id.
                setNeedCustomItemView(true);
                mPageId = 1306;
                mIds = IDS_GWQH;
                table_Heads = getContext().getResources().getStringArray(R.array.global_gwqh);
                mRequestContent = "reqctrl=3702";
                break;
            case 4076:
                mPageId = 1302;
                mIds = IDS_GNQH;
                table_Heads = getContext().getResources().getStringArray(R.array.global_gnqh);
                mRequestContent = "reqctrl=3704";
                break;
            case 4094:
                // 34561 is added to mFilterIds on each call for this id.
                mFilterIds.add(34561);
                mPageId = 1300;
                mIds = IDS_KFSJJ;
                table_Heads = getContext().getResources().getStringArray(R.array.global_KFSJJ);
                mRequestContent = "reqctrl=3002";
                break;
            case 4078:
                mPageId = 1303;
                mIds = IDS_WH;
                table_Heads = getContext().getResources().getStringArray(R.array.global_wh_us);
                mRequestContent = "reqctrl=3700";
                break;
            case 4080:
                mPageId = 1305;
                mIds = IDS_US;
                table_Heads = getContext().getResources().getStringArray(R.array.global_gnqh_wh_us);
                mRequestContent = "reqctrl=3706";
                break;
            case 4079:
                mPageId = 1304;
                mIds = IDS_HK;
                table_Heads = getContext().getResources().getStringArray(R.array.global_HK);
                mRequestContent = "reqctrl=3703";
                break;

            default:
                break;
        }

    }
}
