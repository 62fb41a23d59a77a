/*
 * Shows a page of US stock quotes: a header with three index quotes above an expandable list of
 * six groups. Group 0 is drawn as a grid of three cells per row, and groups 1 to 5 show one stock
 * per row. ExpandableItemAdapter reads each group's table from filldata. onForeground creates one
 * network client per group, and updateRequestInfo, reSendRequest and makeRequest send requests
 * only for expanded groups that are on screen. The header table is requested by request() and
 * arrives in receive(), which stores it in mModel and posts to the main-thread handler so
 * updateGuzhiView redraws the three index slots. Every click saves a title-label list of
 * neighbouring stocks before running a goto action.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.PinnedHeaderExpandableListView;
import com.evtanix.android.component.fenshitab.view.BankuaiItemView;
import com.evtanix.android.component.fenshitab.view.HkUsSingleStockItemView;
import com.evtanix.android.service.CBASConstants;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQHangqingGotoParam;
import com.evtanix.app.event.struct.EQHQStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.CbasStatistics;
import unnamed.ComponentLifecycle;
import unnamed.HqConstants;
import unnamed.MarketLogoHelper;
import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.ServerInfoList;
import unnamed.StockGroupData;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.ThemeUtils;
import unnamed.TitleLabelListStruct;

/**
 * 美 股 首页
 * 大盘数据 道指、纳指等
 */
public class MeiGuPage extends PinnedHeaderExpandablePage implements 
	Component, ComponentLifecycle, PinnedHeaderExpandableListView.OnHeaderUpdateListener, ExpandableListView.OnGroupClickListener, View.OnClickListener {
	/**
	 * Message code that mHandler handles by redrawing the three header slots from mModel.
	 */
	public static final int UPDATE_MARQUEE = 1;
	/**
	 * Number of cells per row in group 0. getChildrenCount, getChildView and initEveryItems all
	 * use it, while getChildView also passes the literal 3 to setColumnPerRow, so the two values
	 * must agree.
	 */
	public static final int ITEM_COUNT = 3;
	//请求字段
	public static final int[] IDS = new int[]{
		 55,
		 10,
		 34818,
		 34821,
		 4,
		 34338
	};
	
	// 美股分组 ，分类，关联点击框架 
	public static final int[] VALUEID = new int[]{
		4099,
		34,
		33,
		36,
		35,
		35
    };
	/**
	 * Set to true by request() and overwritten by reSendRequest. A change in whether the list top
	 * is visible, compared with this flag, forces a new request.
	 */
	public boolean mLastRequestContainsGuzhi;
	/**
	 * Header codes that saveStockTitleLabelList keeps when it saves the index list.
	 * initGuzhiStockData fills it, and only the (Context, AttributeSet) constructor calls that
	 * method.
	 */
	public ArrayList<String> mGuzhiStockList = new ArrayList<String>();
	/**
	 * request() passes mFrameid and this id to addRequestToBuffer as its first two arguments.
	 */
	public int mGuzhiPageId = 1206;
	public int mFrameid = 2371;
	/**
	 * Column ids that receive() copies out of the response, in this order. They are also stored as
	 * the ids of the model it builds.
	 */
	public int[] mIds = IDS;
	/**
	 * Filled by updateHeaderView. updateGuzhiView writes DJI to slot 0, IXIC to slot 1 and SPX to
	 * slot 2. onRemove sets the array to null.
	 */
	public HangQingGuZhiItemView[] viewids = new HangQingGuZhiItemView[3];//道琼斯 纳斯达克 标普
	/**
	 * Latest header table built by receive(). updateGuzhiView, searchStockPosition and the header
	 * click's title list all read it.
	 */
	public StockGroupData mModel = null;
	/**
	 * Frame passed to createEQAction and to the behaviour statistics when a child row in a list
	 * group is clicked.
	 */
	public int mPerforClickFrameId = 2360;//两层之间的点击框架
	/**
	 * Bound to the main looper so that updates started from receive() touch views on the UI
	 * thread. onRemove drops its queue and sets it to null.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only UPDATE_MARQUEE triggers work; any other message is ignored.
			switch (msg.what) {
			case UPDATE_MARQUEE:
				updateGuzhiView();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 美股请求实体
 	 */
	public HQNetWorkClinet[] mHqNetWorkClients;
	
	/**
	 * This constructor and the one-argument constructor do not call initGuzhiStockData, so
	 * mGuzhiStockList stays empty when either is used.
	 */
	public MeiGuPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The only constructor that fills the header code list.
	 */
	public MeiGuPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGuzhiStockData();
	}

	public MeiGuPage(Context context) {
		super(context);
	}

	/**
	 * Returning false lets ExpandableListView run its default expand or collapse when a group
	 * header is tapped.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		
		return false;
	}
	
	private void initGuzhiStockData(){
		mGuzhiStockList.add("DJI");
		mGuzhiStockList.add("IXIC");
		mGuzhiStockList.add("SPX");
	}

	@Override
	public String getCurrentPageCbas() {
		return "hangqing_bankuai_meigu";
	}

	@Override
	public String getCurrentPageMoreCbas() {
		return "hangqing_bankuai_meigu_more";
	}

	@Override
	public boolean isExpandable() {
		return true;
	}

	@Override
	public boolean isMoreClickable() {
		return true;
	}

	/**
	 * Each bind replaces the listener on more_layout. isExpand is captured at bind time, so the
	 * tap acts only if the group was expanded when the view was last bound.
	 */
	@Override
	public void rightClickZoneEvent(View groupView, final int groupIndex, final boolean isExpand) {
		View textLayout = groupView.findViewById(R.id.more_layout);
		textLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isExpand) {
					onRightClick(groupIndex);
				}
			}
		});
	}

	/**
	 * Group 0 goes to frame 2280 with an EQGotoParam of type 40. Other groups go to frame 2277
	 * with an EQHangqingGotoParam of type 48. Both use VALUEID[groupIndex], which has one entry
	 * for each of the six groups. Sort type is 0 except for group 5, which gets 1; for example,
	 * group 3 sends value 36 with sort 0.
	 */
	public void onRightClick(int groupIndex) {
		boolean isbankuai = isBankuaiGroup(groupIndex);
		EQAction gotoAction;
		EQGotoParam param;
		int gotoFrameID;
		if(isbankuai){
			gotoAction = new EQGotoFrameAction(1, 2280);
			param = new EQGotoParam(40, VALUEID[groupIndex]);
			gotoFrameID = 2280;
		}else{
			gotoAction = new EQGotoFrameAction(1, 2277);
			EQHangqingGotoParam hangqingParam = new EQHangqingGotoParam(48, VALUEID[groupIndex]);
			hangqingParam.setSortType(0);
			if(groupIndex == 5){
				hangqingParam.setSortType(1);
			}
			param = hangqingParam;
			gotoFrameID = 2277;
		}
		// Statistics are sent only when the group has an area name. The ".0" suffix marks the more
		// entry, while item clicks use 1-based positions.
		String pageName = getAreaNameByPosition(groupIndex);
		if(pageName!=null){
			cbasObj = pageName + ".0";
			sendStandardJumpPageCbas(cbasObj, gotoFrameID, true);
		}
		gotoAction.setParam(param);
		MiddlewareProxy.executorAction(gotoAction);
	}
	
	/**
	 * Builds the name, code and market lists that the target page can step through. With
	 * isSaveGuzhi, only rows whose code is in mGuzhiStockList are kept, and the selection becomes
	 * the clicked row's index among the kept rows. For example, with rows [AAA, DJI, IXIC, SPX]
	 * and position 2, IXIC is the second kept row, so the selection is 1. A null or empty model
	 * saves null.
	 */
	private void saveStockTitleLabelList(StockGroupData model,int position,boolean isSaveGuzhi){
		if(model != null && model.rowCount > 0){
			TitleLabelListStruct list = new TitleLabelListStruct();
			ServerInfoList stocknamelist = new ServerInfoList();
			ServerInfoList stockcodelist = new ServerInfoList();
			ServerInfoList marketidlist = new ServerInfoList();
			// When the clicked row is filtered out in header mode, the selection stays at 0.
			int selectedIndex = isSaveGuzhi ? 0 : position;
			for (int i = 0; i < model.rowCount; i++) {
				if(isSaveGuzhi){
					String stockcode = model.getString(i, 4);
					if(stockcode != null && mGuzhiStockList.contains(stockcode)) {
						if (i == position) {
							selectedIndex = stockcodelist.size();
						}
						stocknamelist.add( model.getString(i, 55));
						stockcodelist.add( stockcode);
						marketidlist.add( model.getString(i, 34338));
					}
				}else {
					stocknamelist.add( model.getString(i, 55));
					stockcodelist.add( model.getString(i, 4));
					marketidlist.add( model.getString(i, 34338));
				}
			}
			list.setSelectedIndex(selectedIndex);
			list.setStockNameList(stocknamelist);
			list.setStockCodeList(stockcodelist);
			list.setMarketIdList(marketidlist);
			// Always saved as mixed markets here, whereas the child-click path computes this flag
			// from the list.
			list.setAllSameMarket(false);
			MiddlewareProxy.saveTitleLabelListStruct(list);
		}else{
			MiddlewareProxy.saveTitleLabelListStruct(null);
		}
	}
	
	/**
	 * Scans every row and keeps the last match. It returns 0 when the code is empty, mModel is
	 * null or nothing matches, so a miss selects the first row.
	 */
	private int searchStockPosition(String stockCode){
		int searchPoccition = 0;
		if(TextUtils.isEmpty(stockCode)){
			searchPoccition = 0;
		}else{
			if (mModel != null) {
				int length = mModel.rowCount;
				for (int i = 0; i < length; i++) {
					String code = mModel.getString(i, 4);
					if (stockCode.equals(code)) {
						searchPoccition = i;
					}
				}
			}
		}
		return searchPoccition;
	}

	/**
	 * Used for the pinned header and does the same work as initGroupView. The 6 is passed to
	 * initLabelView as its length argument.
	 */
	public void updateGroupView(int groupIndex, View groupView) {
		boolean isExpand = pinnedHeaderExpandableListView.isGroupExpanded(groupIndex);
		initLabelView(groupView, 6,groupIndex, isExpand);
		rightClickZoneEvent(groupView,groupIndex, isExpand);
	}

	/**
	 * A recycled view is reused only if its tag matches the kind of row the group needs: an
	 * ItemHolder array for group 0, or a single-stock ViewHolder for the other groups. This stops
	 * a view from one kind of group being cast as the other.
	 */
	private boolean isConvertViewCanReuse(int position, Object convertView) {
		if(convertView == null){
			return false;
		}else{
			if(isBankuaiGroup(position)){
				if(convertView instanceof BankuaiItemView.ItemHolder[]){
					return true;
				}else{
					return false;
				}
			}else{
				return convertView instanceof HkUsSingleStockItemView.ViewHolder;
			}
		}
	}
	
	/**
	 * Adapter over filldata. Group count equals the array length, which initVariables sets to 6.
	 */
	public class ExpandableItemAdapter extends BaseExpandableListAdapter{

		@Override
		public int getGroupCount() {
			return filldata.length;
		}

		/**
		 * Group 0 shows three items per row and the division rounds up, e.g. 8 items give 3
		 * rows.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			StockGroupData data = filldata[groupPosition];
			if(data != null){
				if(isBankuaiGroup(groupPosition)){
					return (data.itemCount + ITEM_COUNT - 1) / ITEM_COUNT;
				}else {
					return data.itemCount;
				}
			}else{
				// A group without a table shows no children.
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
            return filldata[groupPosition];
		}
		
		/**
		 * Returns the whole group table rather than a row. For group 0, childPosition is a row
		 * index but is compared with the item count.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			StockGroupData data = filldata[groupPosition];
			if(data != null && data.itemCount > childPosition){
				return data;
			}else{
				return null;
			}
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
			// Ids are plain positions, so they are not stable across data changes.
			return false;
		}

		/**
		 * Inflates hq_label_bar only when no recycled view is supplied. bottom_space is shown only
		 * while the group is collapsed.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.hq_label_bar, null);
			}
			convertView = initGroupView(groupPosition, convertView, parent);
			View bottomView = convertView.findViewById(R.id.bottom_space);
			if (!isExpanded) {
				bottomView.setVisibility(View.VISIBLE);
			} else {
				bottomView.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final int currentGroupPosition = groupPosition;
			final int currentChildPosition = childPosition;
			final StockGroupData childModel = filldata[currentGroupPosition];
			if(childModel == null){
				return null;
			}
			if(isBankuaiGroup(groupPosition)){
				// Builds a fresh three-column grid row when there is no view to recycle or the
				// recycled tag is of the wrong kind.
				if(convertView == null || !isConvertViewCanReuse(groupPosition, convertView.getTag())){
					BankuaiItemView view = new BankuaiItemView(MeiGuPage.this.getContext());
					view.setColumnPerRow(3);
					view.buildItemViewAndViewHolder(false);
					convertView = view;
				}
				// This cast relies on the tag being an ItemHolder array, which
				// isConvertViewCanReuse checks for recycled views.
				BankuaiItemView.ItemHolder[] holders = (BankuaiItemView.ItemHolder[])convertView.getTag();
				final int itemCount = childModel.itemCount;
				// Rounded-up row count, for example 8 items give 7 / 3 + 1 = 3 rows. Rows past
				// this count are left unfilled.
				int currentrowcount = (itemCount - 1)/ITEM_COUNT + 1;
				if(currentrowcount > currentChildPosition){
					initEveryItems(groupPosition, childPosition, (ViewGroup)convertView,childModel,holders,itemCount);
				}
			}else{
				// List groups use one hq_hkus_listview_item row per stock and read its ViewHolder
				// from the tag.
				if(isNeedRebuildConvertView(convertView, groupPosition)){
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.hq_hkus_listview_item, null);
				}
				HkUsSingleStockItemView.ViewHolder holder = (HkUsSingleStockItemView.ViewHolder)convertView.getTag();
				if (childModel != null && childModel.itemCount > childPosition) {
					holder.setValue(childModel, childPosition, getContext(), false, isLastChild);
					// After filling the row, the market logo is set using the value 4.
					MarketLogoHelper.setMarketLogo(getContext(), holder.marketLogoView, 4);
				}
			}
			return convertView;
		}
		
		private boolean isNeedRebuildConvertView(View convertView,int groupPosition){
			return convertView == null || !isConvertViewCanReuse(groupPosition, convertView.getTag());
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * 美股热门的接口 每个布局都有三个子布局
		 * @param groupPosition
		 * @param currentChildPosition
		 * @param container
		 * @param model
		 * @param holders
		 * @param totalItemSize
		 */
		private void initEveryItems(final int groupPosition, int currentChildPosition, ViewGroup container,
			final StockGroupData model, BankuaiItemView.ItemHolder[] holders, final int totalItemSize) {
			// Cell i of row r shows item r * 3 + i, e.g. row 2, cell 1 is item 7. Cells past
			// totalItemSize are hidden.
			for (int i = 0; i < ITEM_COUNT; i++) {
				View view = container.getChildAt(i);// 三列布局
				if (view == null) {
					continue;
				}
				final int itemPosition = currentChildPosition * ITEM_COUNT + i;
				if (itemPosition >= totalItemSize) {
					view.setVisibility(View.INVISIBLE);
				} else {
					view.setVisibility(View.VISIBLE);
					// A cell without a holder stays visible but is not filled.
					if (holders[i] == null) {
						continue;
					}

					final String commName = model.getString(itemPosition, 55);
					final String commCode = model.getString(itemPosition, 4);
					final String marketID = model.getString(itemPosition, 34338);
					
					holders[i].setZhangfuId(34313);
					// Rounded-up row count. The last row passes true to setValue, for example 8
					// items give 3 rows, so row index 2 gets true.
					int rowcount = totalItemSize / ITEM_COUNT;
					if (totalItemSize % ITEM_COUNT != 0) {
						rowcount = rowcount + 1;
					}
					//线条布局
					if (currentChildPosition + 1 == rowcount) {
						holders[i].setValue(model, itemPosition, getContext(), true);
					} else {
						holders[i].setValue(model, itemPosition, getContext(), false);
					}
					// The selectable background is resolved from the theme attribute on every
					// bind, so it follows the current theme.
					int normalId = ThemeUtils.getResIdByAttr(getContext(),
							com.evtanix.lib.hxui.R.attr.hxui_drawable_selectable_bg);
					view.setBackgroundResource(normalId);
					// The listener captures this bind's position and strings, so rebinding a
					// recycled row replaces it with the new item.
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EQGotoFrameAction gotoAction;
							// The target frame is chosen from 2281 and the item's market id.
							// Statistics use the 1-based item position, so item 0 sends ".1".
							gotoAction =EQGotoUnknownFrameAction.createEQAction(2281, marketID);//至单只 个股
							String pageName = getAreaNameByPosition(groupPosition);
							if(pageName!=null){
								cbasObj = pageName+"."+ (itemPosition + 1);
								sendStandardJumpPageCbas(cbasObj, gotoAction.getGotoFrameId(), true);
							}
							EQHQStockInfo stockinfo = new EQHQStockInfo(commName, commCode, marketID);
							stockinfo.setCtrlID(4099);
							// Saves the whole group table with the clicked item selected before
							// the action runs, so the target page can read the list.
							saveStockTitleLabelList(model,itemPosition,false);
							gotoAction.setParam(new EQGotoParam(1, stockinfo));
							MiddlewareProxy.executorAction(gotoAction);
						}
					});
				}
			}
		}

	}

	@Override
	public int OnNotifyProcess(String value) {
		return 0;
	}

	/**
	 * Turns a table response into a StockGroupData with row by mIds.length cells, copied column by
	 * column using each id. A column whose data or colors are missing leaves null strings and 0
	 * colors. colCount is taken from the struct's own column count, not from mIds.
	 */
	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct instanceof StuffTableStruct && mIds != null) {
			StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
			int row = stuffTableStruct.getRow();
			int col = stuffTableStruct.getCol();
			int colCount = mIds.length;
			String[][] dataStrings = new String[row][colCount];
			int[][] dataColors = new int[row][colCount];

			for (int i = 0; i < colCount; i++) {
				if(i >= mIds.length){
					break;
				}
				int currentId = mIds[i];
				String[] data = stuffTableStruct.getData(currentId);
				int[] colors = stuffTableStruct.getDataColor(currentId);
				if (data != null && colors != null) {
					for (int j = 0; j < row; j++) {
						dataStrings[j][i] = data[j];
						dataColors[j][i] = colors[j];
					}
				}
			}

			StockGroupData dataModel = new StockGroupData();
			dataModel.ids = mIds;
			dataModel.rowCount = row;
			dataModel.colCount = col;
			dataModel.dataStrings = dataStrings;
			dataModel.dataColors = dataColors;
			// The model is replaced as a whole, so readers see either the old table or the new
			// one.
			mModel = dataModel;
			// The posted runnable sends UPDATE_MARQUEE, so updateGuzhiView runs later on the main
			// thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Message msg = Message.obtain();
					msg.what = UPDATE_MARQUEE;
					mHandler.sendMessage(msg);
				}
			});

		}
	}


	@Override
	public void onActivity() {

	}

	/**
	 * realizeExpandListShow runs even when the page is gone. Otherwise the network clients are
	 * recreated before any request, because makeRequest indexes mHqNetWorkClients. With no data
	 * yet, visible groups are re-requested without the header. With data, a forced
	 * updateRequestInfo runs.
	 */
	@Override
	public void onForeground() {
		realizeExpandListShow();
		if (getVisibility() == View.GONE) {
			return;
		}
		initNetWorkClient();
		initDayorNightMode();
		initTheme();
		if (viewScroller != null) {
			viewScroller.visibleChanged(true);
		}
		if(getVisibility() == View.VISIBLE){
			if(isFilldataEmpty()){// 当没有数据时重新请求
				makeRequest(lastNeedRequestItem, false);
			}else{
				updateRequestInfo(true, false);
			}
		}
		// Statistics names for this page are built from entry 6 of CBAS_PAGE_NAMES.
		cbasObj = HqConstants.CBAS_PAGE_NAMES[6] + ".navi.3";
		isOpenCBAS_GROUP_CLICK = true;
		CBAS_GROUP_CLICK_PREFIX = HqConstants.CBAS_PAGE_NAMES[6] +CBAS_DIAN+ "6" +CBAS_DIAN;
		STR_OTHER = HqConstants.CBAS_PAGE_NAMES[6] + CBAS_DIAN +"morepage.%s";
	}


	/**
	 * Cancels all group clients and this page's registration; onForeground recreates the clients.
	 */
	@Override
	public void onBackground() {
		destoryNetWorkClient();
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	/**
	 * Drops pending handler messages, clears the list's scroll and header listeners, removes the
	 * theme listener and cancels this page's requests. viewids and mHandler are left null.
	 */
	@Override
	public void onRemove() {
		viewids = null;
		mModel = null;
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(pinnedHeaderExpandableListView != null){
			pinnedHeaderExpandableListView.setOnScrollListener(null);
			pinnedHeaderExpandableListView.setOnHeaderUpdateListener(null);
		}
		ThemeManager.removeThemeChangeListener(this);
		RequestManager.cancel(this);
	}

	/**
	 * Registers the theme listener, which onRemove removes, and the child-click handler for list
	 * rows.
	 */
	@Override
	public void onPageFinishInflate(HXUIController controller) {
		ThemeManager.addThemeChangeListener(this);
		pinnedHeaderExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Saves the whole group as a title-label list with the clicked row selected, and
				// computes whether every market id is the same. It then runs the goto to
				// mPerforClickFrameId, stores the stock in the database and returns true to
				// consume the click.
				StockGroupData data = filldata[groupPosition];
				if (data == null) {
					return false;
				}
				String stockname = data.getString(childPosition, 55);
				String stockcode = data.getString(childPosition, 4);
				String marketid = data.getString(childPosition, 34338);
				// An empty or placeholder market id is replaced by "" before it is used in the
				// action and the stock info.
				if (HexinUtils.isEmptyOrDoubleline(marketid)) {
					marketid = "";
				}
				TitleLabelListStruct list = new TitleLabelListStruct();
				ServerInfoList stocknamelist = new ServerInfoList();
				ServerInfoList stockcodelist = new ServerInfoList();
				ServerInfoList marketidlist = new ServerInfoList();
				for (int i = 0; i < data.rowCount; i++) {
					stocknamelist.add( data.getString(i, 55));
					stockcodelist.add( data.getString(i, 4));
					marketidlist.add( data.getString(i, 34338));
				}
				list.setSelectedIndex(childPosition);
				list.setStockNameList(stocknamelist);
				list.setStockCodeList(stockcodelist);
				list.setMarketIdList(marketidlist);
				list.setAllSameMarket(HexinUtils.isAllSameMarketIdInList(marketidlist));
				MiddlewareProxy.saveTitleLabelListStruct(list);
				EQAction gotoAction;
				gotoAction =EQGotoUnknownFrameAction.createEQAction(mPerforClickFrameId, marketid);//至单只 个股
				String pageName = getAreaNameByPosition(groupPosition);
				if(pageName!=null){
					cbasObj = pageName+"."+(childPosition + 1);
					// The statistics event also carries the clicked stock code.
					CbasStatistics.sendCbasBehavior(cbasObj,mPerforClickFrameId, null, true, stockcode);
				}
				StockInfo stockInfo = new StockInfo(stockname, stockcode, marketid);
				EQGotoParam usedForAll = new EQGotoParam(1, stockInfo);
				usedForAll.setUsedForAll();
				gotoAction.setParam(usedForAll);
				MiddlewareProxy.executorAction(gotoAction);
				MiddlewareProxy.updateStockInfoToDb(stockInfo);
				return true;
			}
		});
	}
	
	/**
	 * Only group 0 uses the three-column grid layout; every other index is a one-stock-per-row
	 * list.
	 */
	private boolean isBankuaiGroup(int position){
		return position == 0;
	}
	
	//美股 最顶部的三个指数
	public void updateHeaderView(){
		// Inflates three header columns and sets this page as their click listener. The A/H
		// variant of the third column is hidden. Each call adds another layout to headGuzhiView
		// and rebinds viewids. The header is shown only when is_show_meigu_zhishu is true.
		LinearLayout guzhiLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.hq_hkus_guzhi_layout,null);
		viewids[0] = (HangQingGuZhiItemView) guzhiLayout.findViewById(R.id.column01);
		viewids[0].setOnClickListener(this);
	
		viewids[1] = (HangQingGuZhiItemView) guzhiLayout.findViewById(R.id.column02);
		viewids[1].setOnClickListener(this);
	
		viewids[2]  = (HangQingGuZhiItemView) guzhiLayout.findViewById(R.id.column03);
		viewids[2].setOnClickListener(this);
		viewids[2].setVisibility(View.VISIBLE);
		RelativeLayout layout03AH = (RelativeLayout) guzhiLayout.findViewById(R.id.column03_ah);
		layout03AH.setVisibility(View.GONE);
		headGuzhiView.addView(guzhiLayout);
		if (getResources().getBoolean(R.bool.is_show_meigu_zhishu)) {
			headGuzhiView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void updatePinnedHeader(View groupView, int pinnedIndex) {
		// Skips a negative index, which means no group is pinned.
		if (groupView != null && pinnedIndex >= 0) {
			updateGroupView(pinnedIndex, groupView);
		}
	}

	/**
	 * Builds the pinned header bar. The label is vertically centred to the right of the expand
	 * icon, and the arrow drawable comes from the current theme.
	 */
	@Override
	public View getPinnedHeader() {
		View groupView;
		groupView = LayoutInflater.from(getContext()).inflate(R.layout.hq_label_bar, null);
		groupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView labelView = (TextView) groupView.findViewById(R.id.label_tv);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.expand_iv);
		labelView.setLayoutParams(layoutParams);
		ImageView moreIv = (ImageView) groupView.findViewById(R.id.more_iv);
		moreIv.setImageResource(ThemeManager.getDrawableRes(getContext(),R.drawable.hq_arrow_right));
		return groupView;
	}

	/**
	 * Both second-column getters read column 34818 and ignore groupPosition.
	 */
	public int getChildViewSecondColumnColor(StockGroupData data, int groupPosition, int childPosition) {
		return data.getColor(childPosition, 34818);
	}

	public String getChildViewSecondColumnValue(StockGroupData data, int groupPosition, int childPosition) {
		return data.getString(childPosition, 34818);
	}
	/**
	 * Returns the statistics area name for a group index, or null outside CBASConstants.Xg, in
	 * which case callers skip the event.
	 */
	private String getAreaNameByPosition(int position){
		if(position>=0 && position< CBASConstants.Xg.length){
			return CBASConstants.Xg[position];
		}
		return null;
	}

	@Override
	public void initLabelView(View groupView, int length, int groupIndex, boolean isExpand){
		super.initLabelView(groupView, length, groupIndex, isExpand);
		View viewDivider = groupView.findViewById(R.id.divider);
		// INVISIBLE keeps the divider's space when collapsed, so the bar height does not change.
		if (isExpand) {
			viewDivider.setVisibility(View.VISIBLE);
		} else {
			viewDivider.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void initNetWorkClient() {
		// Client i serves group i, matching the index used by makeRequest. Group 0 uses
		// BANKUAI_REQUEST and groups 1 to 5 use STOCK_LIST_REQUEST.
		mHqNetWorkClients = new HQNetWorkClinet[6];
		mHqNetWorkClients[0] = new HQNetWorkClinet(6,0, HqConstants.BANKUAI_REQUEST);
		mHqNetWorkClients[2] = new HQNetWorkClinet(6,2, HqConstants.STOCK_LIST_REQUEST);
		mHqNetWorkClients[1] = new HQNetWorkClinet(6,1, HqConstants.STOCK_LIST_REQUEST);
		mHqNetWorkClients[3] = new HQNetWorkClinet(6,3, HqConstants.STOCK_LIST_REQUEST);
		mHqNetWorkClients[4] = new HQNetWorkClinet(6,4, HqConstants.STOCK_LIST_REQUEST);
		mHqNetWorkClients[5] = new HQNetWorkClinet(6,5, HqConstants.STOCK_LIST_REQUEST);
	}

	@Override
	public void destoryNetWorkClient() {
		// Setting the array to null makes hasInitNetWorkClient return false until onForeground
		// runs again.
		if(mHqNetWorkClients != null){
			for (HQNetWorkClinet netWorkClinet : mHqNetWorkClients) {
				RequestManager.cancel(netWorkClinet);
			}
			mHqNetWorkClients = null;
		}
		RequestManager.cancel(this);
	}

	@Override
	public boolean hasInitNetWorkClient() {
		// True only when the array exists and every slot holds a client.
		if(mHqNetWorkClients == null){
			return false;
		}
		for (HQNetWorkClinet netWorkClinet : mHqNetWorkClients) {
			if(netWorkClinet == null){
				return false;
			}
		}
		return true;
	}

	@Override
	public void initVariables() {
		mAdapter = new ExpandableItemAdapter();
		// boundPosition has one more entry than the group count because it stores the start and
		// end of each group.
		boundPosition = new int[7];
		expandRect = new boolean[6];
		lastNeedRequestItem = new boolean[6];
		filldata = new StockGroupData[6];
	}

	@Override
	public void resetExpandGroup() {
		if(pinnedHeaderExpandableListView == null){
			return;
		}
		// Group 1 is expanded by default.
		pinnedHeaderExpandableListView.expandGroup(1);//默认展开
	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {
	}

	@Override
	public void updateRequestInfo(boolean force, boolean needFlush) {
		// boundPosition[i] is the flat list position where group i starts. Each group takes 1
		// header plus its children when expanded. For example, if group 0 is expanded with 3 rows
		// and group 1 is collapsed, the bounds start 0, 4, 5.
		boolean[] isneedrequest = new boolean[filldata.length];
		boundPosition[0] = 0;
		for (int i = 0; i < filldata.length; i++) {
			if (pinnedHeaderExpandableListView.isGroupExpanded(i))// displayed
			{
				expandRect[i] = true;
				boundPosition[i + 1] = boundPosition[i] + mAdapter.getChildrenCount(i) + 1;
			} else {
				expandRect[i] = false;
				boundPosition[i + 1] = boundPosition[i] + 1;
			}
		}
		int firstvisible = pinnedHeaderExpandableListView.getFirstVisiblePosition();
		int lastvisible = pinnedHeaderExpandableListView.getLastVisiblePosition();
		boolean forceRequest = false;
		// A first visible position of 0 means the list is at its top. That flag later decides
		// whether request() runs for the header.
		if (firstvisible == 0) {
			forceRequest = true;
		} else {
			forceRequest = false;
		}
		int firstvistem = findZoonIndex(firstvisible);
		int lastvistem = findZoonIndex(lastvisible);
		for (int i = 0; i < filldata.length; i++) {
			// Only expanded groups between the first and last visible group are requested.
			if (i >= firstvistem && i <= lastvistem && expandRect[i]) {
				isneedrequest[i] = true;
			} else {
				isneedrequest[i] = false;
			}
		}
		reSendRequest(force, needFlush, isneedrequest, forceRequest);
	}

	/**
	 * Returns the first group whose range contains the position. Both ends are inclusive, so a
	 * position equal to boundPosition[i + 1] resolves to group i. A position outside every range
	 * maps to 0.
	 */
	private int findZoonIndex(int position) {
		for (int i = 0; i < filldata.length; i++) {
			if (position >= boundPosition[i] && position <= boundPosition[i + 1]) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 这里会发送哪个范围内的请求
	 * 和是否需要刷新
	 * @param isForce
	 * @param needFlush
	 * @param visibleDatas
	 * @param needForceIfDataSame
	 */
	private void reSendRequest(boolean isForce, boolean needFlush, boolean[] visibleDatas, boolean needForceIfDataSame) {
		boolean needReques = false;
		// A request is sent when forced, when the top visibility differs from the last header
		// inclusion, or when the set of groups to request has changed. Otherwise the call only
		// logs.
		if (isForce || mLastRequestContainsGuzhi != needForceIfDataSame) {
			needReques = true;
		} else {
			for (int i = 0; i < filldata.length; i++) {
				if (visibleDatas[i] != lastNeedRequestItem[i]) {
					needReques = true;
					break;
				}
			}
		}
		if (needReques) {
			makeRequest(visibleDatas, needForceIfDataSame);
			if (needFlush) {
				MiddlewareProxy.requestFlush(true);// 发送刷新
			}
			// The array is kept by reference; updateRequestInfo allocates a new one on each call.
			lastNeedRequestItem = visibleDatas;
			mLastRequestContainsGuzhi = needForceIfDataSame;
		} else {
			AppLogger.debug("hqinfo", "send request 相同");
		}

	}
	
	/**
	 * 这里是真正的发送请求的地方
	 * @param ifneedrequest
	 * @param iforce
	 */
	public void makeRequest(boolean[] ifneedrequest, boolean iforce) {
		// Clears the page request list before each client it flags calls requestFlush(1). Both
		// arrays must cover all six groups, and the clients must already exist. The header request
		// is added only when iforce is true.
		MiddlewareProxy.clearRequestPageList();
		for (int i = 0; i < mHqNetWorkClients.length; i++) {
			if (ifneedrequest[i]) {
				mHqNetWorkClients[i].requestFlush(1);
			}
		}
		if (iforce) {
			request();
		}
	}
	
	
	@Override
	public void request() {
		// Skipped while the page is gone. The body is CRLF-separated key=value lines:
		// classifyId=1, rowcount=8 and startrow=0.
		if (getVisibility() == View.GONE) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("classifyId=1");
		buffer.append("\r\n");
		buffer.append("rowcount=8");
		buffer.append("\r\n");
		buffer.append("startrow=0");
		MiddlewareProxy.addRequestToBuffer(mFrameid, mGuzhiPageId, getInstanceId(), buffer.toString());
		mLastRequestContainsGuzhi = true;
	}


	/**
	 * Registers this page on every call. It returns -1 if the queue is full, and request() still
	 * sends with that id.
	 */
	public int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = RequestManager.register(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	//通知主题变化
	@Override
	public void notifyThemeChanged() {
		// Day/night mode is set first, then the base theme, then the three header slots.
		initDayorNightMode();
		super.notifyThemeChanged();
		initTheme();
	}
	
	
	@Override
	public void onClick(View v) {
		// Only header index views react to clicks. A view without stock info does nothing, and the
		// rest go to frame 2210.
		if (v instanceof HangQingGuZhiItemView) {
			StockInfo stockinfo = ((HangQingGuZhiItemView) v).getStockInfo();
			if (stockinfo == null) {
				return;
			}
			EQAction eqAction = new EQGotoUnknownFrameAction(1, 2210, (byte) 1, null);
			// The row found in the full mModel is mapped to its place among the saved index rows.
			saveStockTitleLabelList(mModel,searchStockPosition(stockinfo.mStockCode), true);
			EQGotoParam usedforall = new EQGotoParam(1, stockinfo);
			usedforall.setUsedForAll();
			eqAction.setParam(usedforall);
			MiddlewareProxy.executorAction(eqAction);// 发送消息通知跳转。
		}
		
	}

	/**
	 * Assumes updateHeaderView has already filled all three slots.
	 */
	public void initTheme() {
		viewids[0].initTheme();
		viewids[1].initTheme();
		viewids[2].initTheme();
	}
	
	@Override
	public void notifyScrollerVisibleChanged(boolean visible){
	}
	
	/**
	 * Same refresh choice as onForeground: re-request when there is no data, otherwise force a
	 * recalculation.
	 */
	public void refreshData(){
		if(isFilldataEmpty()){// 当没有数据时重新请求
			makeRequest(lastNeedRequestItem, false);
		}else{
			updateRequestInfo(true, false);
		}
	}
	
	public View initGroupView(int groupPosition, View convertView, ViewGroup parent){
		boolean isExpabd = pinnedHeaderExpandableListView.isGroupExpanded(groupPosition);
		initLabelView(convertView, 6,groupPosition, isExpabd);
		rightClickZoneEvent(convertView,groupPosition, isExpabd);
		return convertView;
	}
	
	/**
	 * Walks every row of mModel and routes it to a slot by code. Rows with other codes are
	 * ignored, and if a code repeats, the last row wins. The change and percent columns are passed
	 * through signValue, and the price colour is converted for the current theme.
	 */
	public void updateGuzhiView(){
		if(mModel != null){
			int rowcount = mModel.rowCount;
			for(int i = 0;i < rowcount;i++){
				String stockname = mModel.getString(i, 55);
				String stockcode = mModel.getString(i, 4);
				String mrketid = mModel.getString(i, 34338);
				String stockprice = mModel.getString(i, 10);
				String dierfenlinse = mModel.getString(i, 34821);
				StringBuffer stringBuffer = new StringBuffer();
				String zhangdie = HexinUtils.signValue(dierfenlinse, stringBuffer);
				dierfenlinse = mModel.getString(i, 34818);
				stringBuffer = new StringBuffer();
				String zhangfu = HexinUtils.signValue(dierfenlinse, stringBuffer);
				int stockcolor = mModel.getColor(i, 10);
				stockcolor = HexinUtils.getTransformedColor(stockcolor, getContext());
				if("DJI".equals(stockcode)){
					viewids[0].updateView(stockname, nameColor, stockcode, stockprice, stockcolor, zhangdie, zhangfu);
					viewids[0].setMarketId(mrketid);
				}else if("IXIC".equals(stockcode)){
					viewids[1].updateView(stockname, nameColor, stockcode, stockprice, stockcolor, zhangdie, zhangfu);
					viewids[1].setMarketId(mrketid);
				}else if("SPX".equals(stockcode)){
					viewids[2].updateView(stockname, nameColor, stockcode, stockprice, stockcolor, zhangdie, zhangfu);
					viewids[2].setMarketId(mrketid);
				}
			}
		}
	}
	
}
