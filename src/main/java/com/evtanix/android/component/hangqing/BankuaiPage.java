/*
 * Shows a sector quotes page built on ExpandablePage. It has one group per configured sector
 * category, and each group has its own network client. The page can also show a header of
 * fund-flow components, laid out either as one view or inside an endlessly looping pager.
 * onFinishInflate chooses between a new three-column grid style and an old one-stock-per-row
 * style, wires clicks in the old style, and builds the header. The foreground, background, remove
 * and theme callbacks then pass the same event to every non-null header component and create or
 * tear down the group clients. Clicking any stock saves the whole group list through
 * MiddlewareProxy before running the goto action.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.evtanix.android.component.fenshitab.view.BanKuaiZFItemView;
import com.evtanix.android.component.fenshitab.view.BankuaiItemView;
import com.evtanix.android.service.CBASConstants;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.lib.hxui.widget.viewscroller.HXUIViewScroller;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.CbasStatistics;
import unnamed.ComponentLifecycle;
import unnamed.HqConstants;
import unnamed.NameChangeListener;
import unnamed.RequestManager;
import unnamed.ServerInfoList;
import unnamed.StockGroupData;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.ThemeUtils;
import unnamed.TitleLabelListStruct;

public class BankuaiPage extends ExpandablePage implements ComponentLifecycle, NameChangeListener {
    /**
     * Each of these three values is a character index into the chart config string that
     * updateHeaderViewNew parses, so a '1' at index 0, 1 or 2 enables the matching component type.
     */
    public static final int HANGYE = 0;
    public static final int GAINIAN = 1;
    public static final int DIYU = 2;
    public static final int COPONENT_NOW = 500;

    /**
     * initConfig treats this as the most entries hq_bk_item_array may have; it is also the
     * starting value of coponentCount.
     */
    public static final int COPONENT_COUNT = 4;
    /**
     * Created only by updateHeaderViewNew when more than one component is enabled. Otherwise it
     * stays null, and the foreground, background and theme code checks or passes it as null.
     */
    public BankuaiViewPager mViewPager;
    /**
     * Filled by updateHeaderView or updateHeaderViewNew; it stays null when no header chart is
     * configured, which is why every lifecycle method null-checks it.
     */
    public BanKuaiFundFlowComponent mHangYeCoponent;
    public BanKuaiFundFlowComponent mDiYuCoponent;
    public BanKuaiFundFlowComponent mGaiNianCoponent;
    //用来做循环滚动的copy
    public BanKuaiFundFlowComponent mHangYeCoponentCopy;
    public BanKuaiFundFlowComponent mDiYuCoponentCopy;
    public BanKuaiFundFlowComponent mGaiNianCoponentCopy;

    /**
     * Holds two entries per enabled component, with the originals in the first half and the copies
     * in the second. With exactly one component the list is [view, null] and no pager is used.
     */
    public ArrayList<View> mViewList = null;
    public BankuaiPaperAdapter mBankuaiPaperAdapter = null;


    /**
     * Set in onFinishInflate when the function flag hq_bk_style reads 10000, which is also the
     * default passed to getInt. It switches getChildView to the grid layout.
     */
    public boolean isNewStyle = false;

    /**
     * Modulus that BankuaiPaperAdapter uses to map an endless pager position onto mViewList.
     * updateHeaderViewNew sets it to twice the enabled-component count.
     */
    public int coponentCount = COPONENT_COUNT;

    /**
     * Number of stocks shown per child row: 1 in the old style and 3 in the new style. For
     * example, 10 stocks with 3 per row give (10-1)/3+1 = 4 rows.
     */
    public int ITEM_COUNT = 1;
    /**
     * A group whose itemIndexArray value is 2 uses the KSZF type, and every other group uses the
     * default type. getChildType and buildItemView both apply this rule, so recycled views always
     * match their holder tag.
     */
    public static final int ITEM_TYPE_COUNT = 2;
    public static final int ITEM_TYPE_DEAFULT = 0;
    public static final int ITEM_TYPE_KSZF = 1;

    public BankuaiPage(Context context) {
        super(context);
    }

    public BankuaiPage(Context context, AttributeSet arrts) {
        super(context, arrts);
    }

    public BankuaiPage(Context context, AttributeSet arrts, int defStyle) {
        super(context, arrts, defStyle);
    }

    /**
     * Runs after inflation. The style flag must be set first, because the old-style click listener
     * and the header setup both depend on it. The header components must exist before
     * onPageFinishInflate is sent to them at the end.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The function manager may be null, and then the page keeps the old style and skips the
        // flag-based header.
        FunctionManager mFunctionManager = MiddlewareProxy.getFunctionManager();
        if (mFunctionManager != null
                && mFunctionManager.getInt("hq_bk_style", 10000) == 10000) {
            isNewStyle = true;
            ITEM_COUNT = 3;
        }
        // Only the old style uses a list-level child click, because there each child is a single
        // stock. In the new style each cell sets its own listener in getChildView.
        if (!isNewStyle) {
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // childPosition is used directly as the data row, which holds only because the
                    // old style puts one stock in each child row.
                    StockGroupData searliseStockData = filldata[groupPosition];
                    String stockName = searliseStockData.getValue(childPosition, 55);// 名称
                    String stockCode = searliseStockData.getValue(childPosition, 4);// 代码
                    String stockNodeMarket = searliseStockData.getValue(childPosition, 34338);// 板块code为节点code，否则如00XXXX
                    StockInfo stockinfo = new StockInfo(stockName, stockCode, stockNodeMarket);
                    EQGotoParam param = new EQGotoParam(1, stockinfo);
                    EQAction action = new EQGotoUnknownFrameAction(1, 2210, (byte) 1, stockNodeMarket);
                    // The group list is saved before the action runs, so the page being opened can
                    // already find the sibling stocks.
                    saveStockTitleLabelList(searliseStockData, childPosition);
                    param.setUsedForAll();
                    action.setParam(param);
                    MiddlewareProxy.executorAction(action);
                    return true;
                }
            });
        }
        // A numeric config string above zero takes priority over the function flags. For example,
        // "110" enables the industry and concept components and puts them in a pager.
        String chartType = getResources().getString(R.string.bankuai_chart_config);
        if (HexinUtils.parseIntegerDefault(chartType, 0) > 0) {
            updateHeaderViewNew(chartType);
        } else {
            // Without a config string, the fund-flow flags decide the header: either the fixed
            // "110" pager or one tall industry component through updateHeaderView. If
            // hq_bk_is_show_zjlx is off, no header is built.
            if (mFunctionManager != null
                    && mFunctionManager.getInt("hq_bk_is_show_zjlx", 10000) == 10000) {
                //资金流向
                if (mFunctionManager.getInt("hq_bk_zjlx_show_gn", 10000) == 10000) {
                    updateHeaderViewNew("110");
                } else {
                    updateHeaderView();
                }
            }
        }
        // Each component that was created receives the page's UI controller. Components that were
        // never inflated stay null and are skipped.
        if (mHangYeCoponent != null) {
            mHangYeCoponent.onPageFinishInflate(mUIController);
        }
        if (mGaiNianCoponent != null) {
            mGaiNianCoponent.onPageFinishInflate(mUIController);
        }
        if (mHangYeCoponentCopy != null) {
            mHangYeCoponentCopy.onPageFinishInflate(mUIController);
        }
        if (mGaiNianCoponentCopy != null) {
            mGaiNianCoponentCopy.onPageFinishInflate(mUIController);
        }
        if (mDiYuCoponent != null) {
            mDiYuCoponent.onPageFinishInflate(mUIController);
        }
        if (mDiYuCoponentCopy != null) {
            mDiYuCoponentCopy.onPageFinishInflate(mUIController);
        }
    }

    /**
     * Copies the name, code and market of every row in the group into parallel lists, with the
     * clicked row as the index, so the target page can move through the group's other entries. A
     * null or empty group saves null instead, which clears the stored list.
     */
    private void saveStockTitleLabelList(StockGroupData searliseStockData, int position) {
        if (searliseStockData != null && searliseStockData.rowCount > 0) {
            // 跳转股票时，需要把列表数据缓存下来
            TitleLabelListStruct fiveOrderStruct = new TitleLabelListStruct();
            ServerInfoList nameList = new ServerInfoList();
            ServerInfoList codeList = new ServerInfoList();
            ServerInfoList marketList = new ServerInfoList();
            for (int i = 0; i < searliseStockData.rowCount; i++) {
                nameList.add(searliseStockData.getValue(i, 55));// 名称
                codeList.add(searliseStockData.getValue(i, 4));// 代码
                marketList.add(searliseStockData.getValue(i, 34338));// 板块为节点code，否则如00XXXX
            }
            fiveOrderStruct.setIndex(position);
            fiveOrderStruct.setNameList(nameList);
            fiveOrderStruct.setCodeList(codeList);
            fiveOrderStruct.setMarketList(marketList);
            fiveOrderStruct.setFlag(false);
            MiddlewareProxy.saveTitleLabelListStruct(fiveOrderStruct);
        } else {
            MiddlewareProxy.saveTitleLabelListStruct(null);
        }
    }

    /**
     * Builds the header from a single industry component in the tall layout and adds it straight
     * into headGuzhiView without a pager. The component is still stored in mHangYeCoponent so the
     * lifecycle calls reach it.
     */
    private void updateHeaderView() {
        mHangYeCoponent = (BanKuaiFundFlowComponent) LayoutInflater.from(getContext()).inflate(
                R.layout.view_bankuai_fund_flow_height, headGuzhiView, false);
        if (headGuzhiView != null) {
            headGuzhiView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            headGuzhiView.addView(mHangYeCoponent);
            headGuzhiView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the flag string one character at a time. For "110", chartIndexList becomes [0,1],
     * mViewList gets four null slots, and coponentCount becomes 4. The loop then fills the list as
     * [industry, concept, industryCopy, conceptCopy].
     */
    private void updateHeaderViewNew(String chartType) {
        mViewList = new ArrayList<>();
        ArrayList<Integer> chartIndexList = new ArrayList<>();
        char[] chars = chartType.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ('1' == chars[i]) {
                chartIndexList.add(i);
                mViewList.add(null);
                mViewList.add(null);
            }
        }
        int coponentCountTemp = chartIndexList.size();
        coponentCount = coponentCountTemp * 2;
        for (int i = 0; i < coponentCountTemp; i++) {
            int resourceId = chartIndexList.get(i);
            BanKuaiFundFlowComponent view = null;
            BanKuaiFundFlowComponent viewCopy = null;
            // With only one enabled component there is no pager, so the tall layout is used and no
            // copy is made, which leaves the second list slot null.
            if (coponentCountTemp == 1) {
                view = (BanKuaiFundFlowComponent) LayoutInflater.from(getContext()).inflate(
                        R.layout.view_bankuai_fund_flow_height, headGuzhiView, false);
            } else {
                view = (BanKuaiFundFlowComponent) LayoutInflater.from(getContext()).inflate(
                        R.layout.view_bankuai_fund_flow, mViewPager, false);
                viewCopy = (BanKuaiFundFlowComponent) LayoutInflater.from(getContext()).inflate(
                        R.layout.view_bankuai_fund_flow, mViewPager, false);
            }

            // Each original goes into the first half of the list and its copy into the same offset
            // in the second half, so each component appears twice in one loop of the pager.
            mViewList.set(i, view);
            mViewList.set(coponentCountTemp + i, viewCopy);
            // The switch runs on the character index. An index above 2 matches no case, so that
            // view sits only in mViewList and none of the fields below point to it.
            switch (resourceId) {
                case HANGYE:
                    mHangYeCoponent = view;
                    mHangYeCoponent.setmPageid(1348);
                    if (viewCopy != null) {
                        mHangYeCoponentCopy = viewCopy;
                        mHangYeCoponentCopy.setmPageid(1348);
                    }
                    break;
                case GAINIAN:
                    mGaiNianCoponent = view;
                    mGaiNianCoponent.setmPageid(1349);
                    if (viewCopy != null) {
                        mGaiNianCoponentCopy = viewCopy;
                        mGaiNianCoponentCopy.setmPageid(1349);
                    }
                    break;
                case DIYU:
                    mDiYuCoponent = view;
                    mDiYuCoponent.setmPageid(1362);
                    if (viewCopy != null) {
                        mDiYuCoponentCopy = viewCopy;
                        mDiYuCoponentCopy.setmPageid(1362);
                    }
                    break;
            }
        }
        View view = null;
        // A list of size 2 means exactly one flag was set. In that case the single non-null view
        // goes straight into the header, and otherwise a looping pager wraps all the views.
        if (mViewList == null || mViewList.size() != 2) {
            mViewPager =
                    (BankuaiViewPager) LayoutInflater.from(getContext()).inflate(R.layout.hq_bankuai_viewpager, headGuzhiView,
                            false);
            mViewPager.setCount(coponentCountTemp);
            mViewPager.setmViewList(mViewList);
            // The offscreen limit equals the number of distinct components, so the pager keeps
            // that many neighbouring pages attached on each side.
            mViewPager.setOffscreenPageLimit(coponentCountTemp);
            mBankuaiPaperAdapter = new BankuaiPaperAdapter();
            mViewPager.setAdapter(mBankuaiPaperAdapter);
            // Starting far from zero lets the user scroll backwards as well as forwards. Because
            // 150 × count is a multiple of 2 × count, the first page shown is index 0; with two
            // components, item 300 % 4 = 0.
            mViewPager.setCurrentItem(coponentCountTemp * 150);
            view = mViewPager;
        } else {
            for (View viewOne : mViewList) {
                if (viewOne != null) {
                    view = viewOne;
                    break;
                }
            }
        }
        if (headGuzhiView != null) {
            headGuzhiView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            headGuzhiView.addView(view);
            headGuzhiView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pager adapter that reports an effectively endless page count and reuses the views in
     * mViewList instead of creating new ones.
     */
    public class BankuaiPaperAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as gone when notifyDataSetChanged is
            // called, so all the pages are instantiated again.
            return POSITION_NONE;
        }

        /**
         * 按 position%count 循环取视图
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Java's % keeps the sign of the dividend, so the negative result is shifted into
            // range. For example, -1 % 4 = -1 becomes 3.
            int positionTemp = position % coponentCount;
            if (positionTemp < 0) {
                positionTemp += coponentCount;
            }
            // Returns null once onComponentContainerRemove has cleared mViewList, or when the
            // index is past its end.
            if (mViewList == null || positionTemp >= mViewList.size()) {
                return null;
            }
            // A view can have only one parent, so it is detached from wherever it currently sits
            // before being added here. This is why destroyItem can leave views in place.
            ViewParent vp = mViewList.get(positionTemp).getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(mViewList.get(positionTemp));
            }
            container.addView(mViewList.get(positionTemp));
            return mViewList.get(positionTemp);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    // ExpandablePage继承
    @Override
    public void initVariables() {
        mAdapter = new ExpandableItemAdapter();
        expandRect = new boolean[itemNameArray.length];
        filldata = new StockGroupData[itemNameArray.length];
        boundPosition = new int[itemNameArray.length + 1];
        lastNeedRequestItem = new boolean[itemNameArray.length];
    }

    // ExpandablePage继承
    @Override
    public void initConfig() {
        String[] itemArray = getResources().getStringArray(R.array.hq_bk_item_array);
        // A config array with more than four entries is treated as an error and stops setup with
        // an exception.
        if (COPONENT_COUNT < itemArray.length) {
            throw new IllegalArgumentException("hq_bk_item_array string config error");
        }
        parseConfigArray(itemArray);
    }

    // ExpandablePage继承
    @Override
    public void initNetWorkClient() {
        // Creates one client per group, with the group index as the client index. Clients are
        // added to clientList without clearing it, so destoryNetWorkClient has to run between two
        // calls to keep the count equal to the group count.
        for (int i = 0; i < itemNameArray.length; i++) {
            HQNetWorkClinet client = new HQNetWorkClinet(2, i, HqConstants.BANKUAI_REQUEST);
            clientList.add(client);
        }
    }

    /**
     * Looks up the statistics area name for a group, with a bounds check. Any position outside
     * AREA_NAMES gives null, and the cell click then skips the statistics call.
     */
    private String getAreaNameByPosition(int position) {
        String pageId = null;
        if (position >= 0 && position < CBASConstants.AREA_NAMES.length) {
            pageId = CBASConstants.AREA_NAMES[position];
            return pageId;
        }
        return null;
    }


    /**
     * Position 3 opens a fixed target, and every other position opens position + 2366; for
     * example, 0 gives 2366 and 2 gives 2368. The control id from getCtrlId is attached as the
     * parameter.
     */
    public void onRightClick(int position) {
        EQAction action = null;
        if (position == 3) {
            action = new EQGotoPageNaviAction(1, 2334, 2469);
        } else {
            action = new EQGotoPageNaviAction(1, 2334, position + 2366);
        }
        EQGotoParam param = new EQGotoParam(40, getCtrlId(position));
        action.setParam(param);

        MiddlewareProxy.executorAction(action);
    }

    /**
     * Maps positions 0 to 3 to a control id; any other position returns -1.
     */
    private int getCtrlId(int position) {
        int ctrlIdTemp = -1;
        switch (position) {
            case 2:
                ctrlIdTemp = 5008;
                break;
            case 1:
                ctrlIdTemp = 4082;
                break;
            case 0:
                ctrlIdTemp = 4081;
                break;
            case 3:
                ctrlIdTemp = 4181;
                break;
        }
        return ctrlIdTemp;
    }

    /**
     * Caches the child views of an old-style row, so that a recycled row is bound without calling
     * findViewById again.
     */
    public static class BankuaiItemHolder {
        public View backView;// 背景
        public TextView stockName;// 股票名称s
        public View dividerLine;
        public View spaceSplit;
        public TextView marketLogo;

        public DigitalTextView stockCode;// 股票代码
        public DigitalTextView price;// 当前价
        public DigitalTextView risePercent;// 涨跌幅
    }

    /**
     * Adapter for the expandable group list. Groups come straight from filldata, and children are
     * rows of stocks sized by ITEM_COUNT.
     */
    public class ExpandableItemAdapter extends BaseExpandableListAdapter {
        private ExpandableItemAdapter() {
        }

        /**
         * Group 1 is labelled "gainian" and every other group "hangye", followed by the 1-based
         * child number; for example, (0, 2) gives "hangye3".
         */
        private String getCbasInfo(int groupPosition, int childPosition) {
            String cbasInfo = "";
            if (groupPosition == 1) {
                cbasInfo = "gainian";
            } else {
                cbasInfo = "hangye";
            }
            return cbasInfo + (childPosition + 1);
        }

        /**
         * Works the same way as the page-level method of the same name. Calls made from inside
         * this adapter, such as the new-style cell click, resolve to this copy, while the
         * old-style list listener uses the outer one.
         */
        private void saveStockTitleLabelList(StockGroupData searliseStockData, int position) {
            if (searliseStockData != null && searliseStockData.rowCount > 0) {
                // 跳转股票时，需要把列表数据缓存下来
                TitleLabelListStruct fiveOrderStruct = new TitleLabelListStruct();
                ServerInfoList nameList = new ServerInfoList();
                ServerInfoList codeList = new ServerInfoList();
                ServerInfoList marketList = new ServerInfoList();
                for (int i = 0; i < searliseStockData.rowCount; i++) {
                    nameList.add(searliseStockData.getValue(i, 55));// 名称
                    codeList.add(searliseStockData.getValue(i, 4));// 代码
                    marketList.add(searliseStockData.getValue(i, 34338));// 板块为节点code，否则如00XXXX
                }
                fiveOrderStruct.setIndex(position);
                fiveOrderStruct.setNameList(nameList);
                fiveOrderStruct.setCodeList(codeList);
                fiveOrderStruct.setMarketList(marketList);
                fiveOrderStruct.setFlag(false);
                MiddlewareProxy.saveTitleLabelListStruct(fiveOrderStruct);
            } else {
                MiddlewareProxy.saveTitleLabelListStruct(null);
            }
        }

        @Override
        public int getChildTypeCount() {
            //返回子类条目种类的数目，比如A页面需要显示两种Item,B页面需要显示3种Item,那就返回2,因为其实只有2种而已。
            return ITEM_TYPE_COUNT;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            int itemType = ITEM_TYPE_DEAFULT;
            if (itemIndexArray[groupPosition] == 2) {
                itemType = ITEM_TYPE_KSZF;
            }
            //根据当前的坐标和子View的坐标区分Item,这样就可以针对一个页面的两种不同的Item进行复用了。
            return itemType;
        }

        @Override
        public int getGroupCount() {
            return filldata.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            StockGroupData infoBean = filldata[groupPosition];
            if (infoBean != null) {
                return (infoBean.dataSize - 1) / ITEM_COUNT + 1;
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return filldata[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return (filldata[groupPosition] == null || filldata[groupPosition].dataSize <= childPosition) ? null
                    : filldata[groupPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.hq_label_bar, null);
            }
            initLabelView(convertView, 2, groupPosition, true);
            rightClickZoneEvent(convertView, groupPosition, true);
            return convertView;
        }

        /**
         * Shows or hides the name, change and leading-stock views of a grid cell. Only a ViewGroup
         * item is searched.
         */
        private void setItemVisibility(View item, int visibility) {
            if (item instanceof ViewGroup) {
                View viewTemp = item.findViewById(R.id.bankuai_name);
                viewTemp.setVisibility(visibility);
                viewTemp = item.findViewById(R.id.bankuai_zhangfu);
                viewTemp.setVisibility(visibility);
                viewTemp = item.findViewById(R.id.lingzhanggu_name);
                viewTemp.setVisibility(visibility);
            }
        }

        /**
         * Binds one child row. The new style fills ITEM_COUNT cells per row, and the old style
         * shows one stock per row.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            if (isNewStyle) {
                final int groupPositionTemp = groupPosition;
                final StockGroupData searliseStockData = filldata[groupPositionTemp];
                if (searliseStockData == null) {
                    return null;
                }
                View itemView = null;
                BankuaiItemView.ViewHolder[] itemHolders = null;
                final int itemType = getChildType(groupPosition, childPosition);
                // The list recycles views by the type from getChildType, so a reused view is
                // always of the class buildItemView made for this type.
                if (convertView == null) {
                    itemView = buildItemView(groupPosition);
                } else {
                    itemView = convertView;
                }
                switch (itemType) {
                    case ITEM_TYPE_DEAFULT: {
                        // Each holder array is read from the tag key that matches the item type,
                        // and the built item view is expected to set that tag.
                        itemHolders = (BankuaiItemView.ViewHolder[]) itemView.getTag(R.id.view_bankuai_tablayout_item);
                        break;
                    }
                    case ITEM_TYPE_KSZF: {
                        itemHolders = (BankuaiItemView.ViewHolder[]) itemView.getTag(R.id.view_bankuai_kszf_item);
                        break;
                    }
                }
                int dataSize = searliseStockData.dataSize;
                // 判断数据展示规则
                int rowCount = (dataSize - 1) / ITEM_COUNT + 1;
                // A row past the data is returned as it is, without binding.
                if (rowCount <= childPosition) {
                    return itemView;
                }
                for (int i = 0; i < ITEM_COUNT; i++) {
                    ViewGroup parent1 = (ViewGroup) itemView;
                    final View item = parent1.getChildAt(i);
                    // Cell i of a row shows stock ITEM_COUNT × childPosition + i; for example, row
                    // 2, cell 1 with 3 per row is stock 7.
                    int pos = ITEM_COUNT * childPosition + i;
                    if ((pos < dataSize) && item != null && itemHolders != null && itemHolders[i] != null) {
                        final String bankuaiName = searliseStockData.getValue(pos, 55);
                        final String bankuaiCode = searliseStockData.getValue(pos, 4);
                        final String bankuaiMarket = searliseStockData.getValue(pos, 34338);
                        // Works out the same rounded-up row count again to detect the last row.
                        // For dataSize 7 with 3 per row, 7/3 = 2 plus 1 for the remainder gives 3,
                        // so row index 2 is treated as the last row.
                        int unitCount = dataSize / ITEM_COUNT;
                        final int modNum = dataSize % ITEM_COUNT;
                        unitCount = (modNum != 0) ? (unitCount + 1) : unitCount;
                        if (childPosition + 1 == unitCount) {
                            //最后一行
                            itemHolders[i].setValue(searliseStockData, pos, getContext(), true);
                        } else {
                            itemHolders[i].setValue(searliseStockData, pos, getContext(), false);
                        }
                        itemHolders[i].setItemVisibility(item, View.VISIBLE);
                        item.setBackgroundResource(gridDrawable);
                        item.setClickable(true);
                        // The listener captures this cell's name, code, market and position, so a
                        // recycled cell gets a new listener each time it is bound.
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StockInfo stockinfo = new StockInfo(bankuaiName, bankuaiCode, bankuaiMarket);
                                EQGotoParam param = new EQGotoParam(1, stockinfo);
                                String pageId = getAreaNameByPosition(groupPositionTemp);
                                if (pageId != null) {
                                    // The statistics label is the area name followed by the
                                    // 1-based position; for example, position 4 in an area gives
                                    // "<area>.5".
                                    cbasObj = pageId + "." + (pos + 1);
                                    CbasStatistics.sendStockBehaviorWithLabel(cbasObj, 2210,
                                            null, true, stockinfo.mStockCode);
                                }
                                EQAction action = new EQGotoUnknownFrameAction(1, 2210, (byte) 1, bankuaiMarket);
                                // Resolves to the adapter's own saveStockTitleLabelList, which
                                // stores the whole group with pos as the index.
                                saveStockTitleLabelList(searliseStockData, pos);
                                param.setUsedForAll();
                                action.setParam(param);
                                MiddlewareProxy.executorAction(action);
                            }
                        });
                    } else {
                        // Empty cells in a short last row are hidden and made unclickable, and
                        // their listener is cleared so a recycled cell cannot still open a stock
                        // from an earlier row.
                        item.setBackgroundResource(gridDrawable);
                        item.setClickable(false);
                        item.setOnClickListener(null);
                        itemHolders[i].setItemVisibility(item, View.INVISIBLE);
                    }
                }
                return itemView;
            } else {
                // Old style: one stock per row. The holder is built when the row is inflated and
                // kept in the view tag for reuse.
                final int groupPositionTemp = groupPosition;
                final StockGroupData bean = filldata[groupPositionTemp];
                if (bean == null) {
                    return null;
                }
                View itemView = null;
                BankuaiItemHolder itemHolder = null;
                if (convertView == null) {
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.hq_listview_item, parent, false);
                    itemHolder = new BankuaiItemHolder();
                    itemHolder.backView = itemView.findViewById(R.id.backid);
                    itemHolder.stockName = (TextView) itemView.findViewById(R.id.stockname);
                    itemHolder.stockCode = (DigitalTextView) itemView.findViewById(R.id.stockcode);
                    itemHolder.price = (DigitalTextView) itemView.findViewById(R.id.price);
                    itemHolder.risePercent = (DigitalTextView) itemView.findViewById(R.id.risepercent);
                    itemHolder.dividerLine = itemView.findViewById(R.id.dividerline);
                    itemHolder.spaceSplit = itemView.findViewById(R.id.space_split);
                    itemHolder.marketLogo = (TextView) itemView.findViewById(R.id.stock_market_logo);
                    itemView.setTag(itemHolder);
                } else {
                    itemView = convertView;
                    itemHolder = (BankuaiItemHolder) itemView.getTag();
                }

                final StockGroupData searliseStockData = filldata[groupPositionTemp];
                // Rows past dataSize are returned as they are, which leaves any earlier content on
                // a recycled view.
                if (searliseStockData == null || searliseStockData.dataSize <= childPosition)
                    return itemView;
                // The first row hides its top divider, and only the last row shows the spacer that
                // separates this group from the next.
                if (childPosition == 0)
                    itemHolder.dividerLine.setVisibility(View.INVISIBLE);
                else
                    itemHolder.dividerLine.setVisibility(View.VISIBLE);
                String stockName = searliseStockData.getValue(childPosition, 55);
                itemHolder.backView.setBackgroundResource(ThemeUtils.getDrawableRes(getContext(),
                        com.evtanix.lib.hxui.R.attr.hxui_drawable_selectable_bg));
                if (childPosition == searliseStockData.dataSize - 1) {
                    itemHolder.spaceSplit.setBackgroundColor(ThemeUtils.getColor(getContext(),
                            com.evtanix.biometric.R.attr.hxui_color_bg_global));
                    itemHolder.spaceSplit.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.spaceSplit.setVisibility(View.GONE);
                }
                itemHolder.dividerLine.setBackgroundColor(
                        ThemeUtils.getColor(getContext(), com.evtanix.lib.hxui.R.attr.hxui_color_divider));
                // Shortens the name with a limit of 5 before display.
                stockName = HexinUtils.processForStockNameExpand(stockName, 5);

                itemHolder.stockName.setText(stockName);
                itemHolder.stockCode.setText(searliseStockData.getValue(childPosition, 4));

                itemHolder.stockName.setTextColor(nameColor);
                itemHolder.stockCode.setTextColor(codeColor);

                // The change value gets its sign through signValue. Its colour comes from the
                // group's colour for that cell, converted for the current theme, and the price is
                // coloured the same way.
                String zhangfu = searliseStockData.getValue(childPosition, 34818);
                zhangfu = HexinUtils.signValue(zhangfu, new StringBuffer());
                itemHolder.risePercent.setText(zhangfu);
                int color = HexinUtils.getTransformedColor(searliseStockData.getColor(childPosition, 34818),
                        getContext());
                itemHolder.risePercent.setTextColor(color);

                itemHolder.price.setText(searliseStockData.getValue(childPosition, 10));
                color = HexinUtils.getTransformedColor(searliseStockData.getColor(childPosition, 10),
                        getContext());
                itemHolder.price.setTextColor(color);
                // 隐藏市场标识控件
                itemHolder.marketLogo.setVisibility(View.GONE);
                return itemView;
            }
        }

        /**
         * 创建条目ITEMVIEW
         */
        private View buildItemView(int position) {
            BankuaiItemView itemView = null;
            if (itemIndexArray[position] != 2)
                itemView = new BankuaiItemView(getContext());
            else
                itemView = new BanKuaiZFItemView(getContext());
            itemView.setColumnPerRow(ITEM_COUNT);
            itemView.buildItemViewAndViewHolder(true);
            return itemView;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    @Override
    public void receive(StuffBaseStruct stuff) {
    }

    @Override
    public void onComponentContainerForeground() {
        super.onComponentContainerForeground();
        ThemeManager.addThemeChangeListener(this);
        initNetWorkClient();
        initDayorNightMode();
        if (viewScroller != null) {
            viewScroller.visibleChanged(true);
            // mViewPager may be null when there is a single component or no header, and in that
            // case null is passed as the touch interceptor.
            viewScroller.setInterceptTouchListener(mViewPager);
        }
        if (mLastFirstVisibleItem != AdapterView.INVALID_POSITION) {
            expandableListView.setSelection(mLastFirstVisibleItem);
        }
        for (HQNetWorkClinet client : clientList) {
            client.requestFlush(1);
        }
        // STR_OTHER is left with a %s placeholder, which a later format call fills in.
        STR_OTHER = HqConstants.HQ_PAGE_CBAS[2] + CBAS_DIAN + "morepage.%s";
        if (mHangYeCoponent != null) {
            mHangYeCoponent.onForeground();
        }
        if (mGaiNianCoponent != null) {
            mGaiNianCoponent.onForeground();
        }
        if (mHangYeCoponentCopy != null) {
            mHangYeCoponentCopy.onForeground();
        }
        if (mGaiNianCoponentCopy != null) {
            mGaiNianCoponentCopy.onForeground();
        }
        if (mDiYuCoponent != null) {
            mDiYuCoponent.onForeground();
        }
        if (mDiYuCoponentCopy != null) {
            mDiYuCoponentCopy.onForeground();
        }
    }

    @Override
    public void onComponentContainerBackground() {
        super.onComponentContainerBackground();
        destoryNetWorkClient();
        if (mHangYeCoponent != null) {
            mHangYeCoponent.onBackground();
        }
        if (mGaiNianCoponent != null) {
            mGaiNianCoponent.onBackground();
        }
        if (mHangYeCoponentCopy != null) {
            mHangYeCoponentCopy.onBackground();
        }
        if (mGaiNianCoponentCopy != null) {
            mGaiNianCoponentCopy.onBackground();
        }
        if (mDiYuCoponent != null) {
            mDiYuCoponent.onBackground();
        }
        if (mDiYuCoponentCopy != null) {
            mDiYuCoponentCopy.onBackground();
        }
        if (mViewPager != null && mBankuaiPaperAdapter != null) {
            mBankuaiPaperAdapter.notifyDataSetChanged();
        }
        if (viewScroller != null) {
            viewScroller.removeInterceptTouchListener();
        }
    }

    @Override
    public void onComponentContainerRemove() {
        if (mViewList != null) {
            mViewList.clear();
        }
        ThemeManager.removeThemeChangeListener(this);
        if (mHangYeCoponent != null) {
            mHangYeCoponent.onRemove();
        }
        if (mGaiNianCoponent != null) {
            mGaiNianCoponent.onRemove();
        }
        if (mHangYeCoponentCopy != null) {
            mHangYeCoponentCopy.onRemove();
        }
        if (mGaiNianCoponentCopy != null) {
            mGaiNianCoponentCopy.onRemove();
        }
        if (mDiYuCoponent != null) {
            mDiYuCoponent.onRemove();
        }
        if (mDiYuCoponentCopy != null) {
            mDiYuCoponentCopy.onRemove();
        }
    }

    @Override
    public void destoryNetWorkClient() {
        for (HQNetWorkClinet client : clientList) {
            RequestManager.removeClient(client);
        }
        clientList.clear();
    }

    /**
     * 设置主题颜色
     */
    @Override
    public void initDayorNightMode() {
        // Refreshes the inherited colours first, then the label background, then the pager's own
        // theme when a pager exists.
        super.initDayorNightMode();
        labelDrawable = ThemeUtils.getColor(getContext(), com.evtanix.lib.hxui.R.attr.hxui_color_item_bg);
        if (mViewPager != null) { //资金流向
            mViewPager.initTheme();
        }
    }

    @Override
    public void initLabelView(View view, int itemtype, int groupPosition, boolean isExpand) {
        super.initLabelView(view, itemtype, groupPosition, isExpand);
        // Groups cannot be collapsed on this page, so the expand arrow is always hidden.
        ImageView expandIcon = (ImageView) view.findViewById(R.id.expand_iv);
        expandIcon.setVisibility(View.GONE);
    }


    @Override
    public String getCurrentPageMoreCbas() {
        return "hangqing_bankuai_more";
    }

    @Override
    public String getCurrentPageCbas() {
        return "hangqing_bankuai";
    }

    @Override
    public String getDefaultTitleText() {
        return this.getResources().getString(R.string.hq_bankuai_title);
    }

    @Override
    public boolean hasInitNetWorkClient() {
        // True only when there is exactly one client per group. After
        // onComponentContainerBackground clears the list, this returns false until
        // initNetWorkClient runs again.
        return clientList.size() == itemNameArray.length;
    }

    @Override
    public void notifyThemeChanged() {
        // The page colours are reloaded before the parent redraws, so the parent already works
        // with the new values. The header components are updated afterwards.
        initDayorNightMode();
        super.notifyThemeChanged();
        if (mHangYeCoponent != null) {
            mHangYeCoponent.notifyThemeChanged();
        }
        if (mGaiNianCoponent != null) {
            mGaiNianCoponent.notifyThemeChanged();
        }
        if (mHangYeCoponentCopy != null) {
            mHangYeCoponentCopy.notifyThemeChanged();
        }
        if (mGaiNianCoponentCopy != null) {
            mGaiNianCoponentCopy.notifyThemeChanged();
        }
        if (mDiYuCoponent != null) {
            mDiYuCoponent.notifyThemeChanged();
        }
        if (mDiYuCoponentCopy != null) {
            mDiYuCoponentCopy.notifyThemeChanged();
        }
    }

    @Override
    public void notifyScrollerVisibleChanged(boolean visible) {
    }

    @Override
    public void request() {
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public void updateRequestInfo(boolean isTogether, boolean fireRequestNow) {
    }

    @Override
    public boolean isMoreClickable() {
        return true;
    }
}
