/*
 * Builds a trading home page from three menus: a paged icon grid, a grid of cells with subtitles,
 * and a sectioned list. Each menu is first filled from cached JSON or from resource arrays, then
 * replaced when fresh data arrives. The notify*DataArrive callbacks parse incoming JSON, ask the
 * page manager to fetch missing icons, and post the list to dynamicHandler, which either rebuilds
 * the pager pages or swaps adapter data. Two side values feed the subtitles: newStockNumber, from
 * a cached or downloaded JSON list, and guoZhaiNianHuaLv, from a table request made by
 * StockInfoClient. Clicks in every menu go through handleItemClick, which checks for a logged-in
 * account and a supported version before opening the item's page.
 */
package com.evtanix.android.weituo.component.dynamicwt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.plat.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollViewForDynamicWt;
import com.evtanix.android.component.firstpage.qs.DynamicWeiTuoFirstPageManager;
import com.evtanix.android.component.firstpage.staticpage.zhongxin.CustomGridView;
import com.evtanix.android.component.firstpage.staticpage.zhongxin.CustomViewPager;
import com.evtanix.android.component.hangqing.AutoAdaptContentTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ExpandAllGridView;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.GlobalActionUtil;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StuffBaseStruct;
import unnamed.DateHelper;
import unnamed.DataArriveListener;
import unnamed.ItemViewHolder;
import unnamed.ImageLoader2;
import unnamed.RuntimeDataManager;
import unnamed.ExecutorHolder;
import unnamed.GotoParamExt;
import unnamed.JsonListParser;
import unnamed.ComponentLifecycle;
import unnamed.RequestManager;
import unnamed.ToastUtil;
import unnamed.SharedPrefWriter;
import unnamed.NetworkUtils;

/**
 * 委托首页-动态化改版
 */
public class DynamicWeiTuoFirstPageForGridView extends WeituoFirstPage implements DataArriveListener,
        PullToRefreshBase.OnRefreshListener {

    /**
     * Marks a comment string that carries its own colour in the form color=RRGGBB##text; both the
     * list rows and setTitle split on "##" and then on "=" to get the hex digits.
     */
    public static final String SUBTITLE_COLOR_TAG = "color=";
    /**
     * Message codes for dynamicHandler, one per menu: 1 rebuilds the pager pages, 2 refreshes the
     * list and 3 refreshes the cell grid.
     */
    public static final int UPDATE_ENTRY_LIST_VIEW = 1;
    public static final int UPDATE_LIST_VIEW = 2;
    public static final int UPDATE_GRID_VIEW = 3;
    /**
     * Each pager page is a grid of PAGE_COLUMN_COUNT columns holding up to PAGE_COUNT items, so a
     * full page shows two rows of four.
     */
    public static final int PAGE_COLUMN_COUNT = 4;
    public static final int PAGE_COUNT = 8;
    public static final String RED_START_TAG = "<red>";
    public static final String RED_END_TAG = "</red>";
    /**
     * Used with String.format and then Html.fromHtml, so the inserted value is shown in red; for
     * example, formatting 3 gives a font element wrapping "3".
     */
    public static final String RED_FONT_TAG = "<font color='#e83030'>%s</font>";
    /**
     * Prefixed to an item's notice value to form a drawable name; a notice of "hot" would look up
     * a drawable named dynamic_wt_hot.
     */
    public static final String ITEM_NOTICE_IMG_PREFIX = "dynamic_wt_";
    public static final String DEFAULT_VALUE = "--";
    /**
     * The pager holding the icon-grid pages; its adapter reads viewList, so the two must be
     * changed together.
     */
    public CustomViewPager customViewPager;
    /**
     * One CustomGridView per pager page, created in initViewPager and rebuilt on
     * UPDATE_ENTRY_LIST_VIEW; ViewPagerAdapter takes its count and pages from this list.
     */
    public ArrayList<CustomGridView> viewList;
    public ViewPagerAdapter viewPagerAdapter;
    public StockInfoClient stockInfoClient;
    public GridView lineGridView;
    public ListView listView;
    public LineGridViewAdapter lineGridViewAdapter;
    public ListViewAdapter listViewAdapter;
    public PullToRefreshScrollViewForDynamicWt weiTuoHostLayout;
    /**
     * Page indicator dots, one per page, created in initViewPager; onPageSelected walks this array
     * to highlight the dot at the selected index.
     */
    public ImageView[] ivPoints;
    /**
     * Today's new-stock count, set from the cached list in initNewStockRemind or from the
     * background download in getNewStockData; while it is 0, list rows keep their own comment and
     * setTitle shows the no-new-stock text.
     */
    public int newStockNumber = 0;
    /**
     * True only when the function-manager value read in onFinishInflate equals 10000;
     * handleItemClick then skips the tip dialog and opens login at once.
     */
    public boolean isDirectJumpToLogin; // 是否直接跳到普通登录界面
    /**
     * Annual rate text with a percent sign, filled by StockInfoClient.receive; while it is empty,
     * setTitle shows dashes in place of the rate.
     */
    public String guoZhaiNianHuaLv = "";

    @SuppressLint("HandlerLeak")
	public Handler dynamicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case UPDATE_ENTRY_LIST_VIEW:
                    // 更新滑动页
                    Object currentData = msg.obj;
                    // The cast below is unchecked; the notify callbacks only ever post lists
                    // produced by parseDataList.
                    if (currentData instanceof ArrayList<?>) {
                        // 清空页面
                        ArrayList<DynamicDataBean> mList = (ArrayList<DynamicDataBean>) currentData;
                        // 计算页码
                        int curImgNum = mList.size();
                        // Ceiling division for the page count: 13 items give 13 / 8 = 1 with
                        // remainder 5, so 2 pages; 16 items give exactly 2 pages.
                        int pages = curImgNum / PAGE_COUNT;
                        if (curImgNum % PAGE_COUNT != 0) {
                            pages++;
                        }

                        // Old pages are dropped and rebuilt from scratch, because each
                        // GridViewAdapter holds a fixed page index into one list.
                        if (viewList != null) {
                            viewList.clear();
                        }
                        customViewPager.removeAllViews();
                        customViewPager.invalidate();
                        // A new adapter instance is used so that setAdapter below makes the pager
                        // throw away its cached pages and instantiate the new grids.
                        viewPagerAdapter = new ViewPagerAdapter();
                        // 将待显示的页加入到list中
                        CustomGridView dynamicWtGridView;
                        for (int i = 0; i < pages; i++) {
                            dynamicWtGridView = new CustomGridView(getContext());
                            dynamicWtGridView.setNumColumns(PAGE_COLUMN_COUNT);
                            // Every page's adapter gets the whole list together with its page
                            // index; GridViewAdapter works out its own slice from these.
                            dynamicWtGridView.setAdapter(new GridViewAdapter(mList, i));
                            // 子视图可绘制到边界外
                            dynamicWtGridView.setClipChildren(false);
                            dynamicWtGridView.setClickable(true);
                            dynamicWtGridView.setFocusable(true);
                            // 设置在点击时，不被选择
                            dynamicWtGridView.setSelector(com.torvora.app.sjkh.R.color.transparent);
                            viewList.add(dynamicWtGridView);
                        }
                        customViewPager.setAdapter(viewPagerAdapter);
                        if (viewPagerAdapter != null) {
                            viewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case UPDATE_LIST_VIEW:
                    // The adapter is notified even when obj is not a list, so in that case the old
                    // data is simply redrawn.
                    if (msg.obj instanceof ArrayList<?>) {
                        listViewAdapter.setValue((ArrayList<DynamicDataBean>) msg.obj);
                    }
                    listViewAdapter.notifyDataSetChanged();
                    // 动态设置listview高度
                    setListViewHeightBasedOnChildren(listView);
                    break;
                case UPDATE_GRID_VIEW:
                    // Grid cells lay themselves out, so only the adapter needs to be notified
                    // here; no height is set.
                    if (msg.obj instanceof ArrayList<?>) {
                        ArrayList<DynamicDataBean> list = (ArrayList<DynamicDataBean>) msg.obj;
                        lineGridViewAdapter.setValue(list);
                    }
                    lineGridViewAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 用于下载logo，本地未缓存所有icon时主动下载
     */
    private void downloadLogoIcon(ArrayList<DynamicDataBean> list, int parentIndex) {
        // Downloads are started only when at least one icon in the list is missing from the local
        // cache. The handler and parentIndex are passed to the manager as given.
        boolean isAllExist = DynamicWeiTuoFirstPageManager.getInstance().isAllIconCached(list);
        // 若本地未缓存所有icon，则重新下载
        if (!isAllExist) {
            DynamicWeiTuoFirstPageManager.getInstance().downloadIcons(list, dynamicHandler, parentIndex);
        }
    }

    /**
     * 获取本地图片
     * 
     * @param name
     * @return
     */
    public int getIconResource(String name) {
        // Resolves a drawable in this app's package by its resource name; Android's getIdentifier
        // returns 0 when no drawable has that name.
        return getResources()
                .getIdentifier(name, "drawable", getContext().getPackageName());
    }

    /**
     * 获取通知的本地图片
     * 
     * @param notice
     * @return
     */
    private int getNoticeResId(String notice) {
        // Same lookup as getIconResource, with ITEM_NOTICE_IMG_PREFIX prepended to the notice
        // value.
        String imgName = ITEM_NOTICE_IMG_PREFIX + notice;
        return getContext().getResources().getIdentifier(imgName, "drawable", getContext().getPackageName());
    }

    public DynamicWeiTuoFirstPageForGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DynamicWeiTuoFirstPageForGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWeiTuoFirstPageForGridView(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        // Order matters here: the views and listViewAdapter must exist before the init methods use
        // them. Each init fills its menu from cache or resources, and requestData then asks for
        // fresh data, which comes back through the notify*DataArrive callbacks.
        super.onFinishInflate();
        weiTuoHostLayout = (PullToRefreshScrollViewForDynamicWt) findViewById(R.id.weituo_host);
        weiTuoHostLayout.setOnRefreshListener(this);
        // Allows scrolling during a refresh and keeps the header visible, so the page can still be
        // used while data reloads.
        weiTuoHostLayout.setScrollingWhileRefreshingEnabled(true);
        weiTuoHostLayout.setShowViewWhileRefreshing(true);
        customViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        lineGridView = (ExpandAllGridView) findViewById(R.id.wt_dynamic_gridview);
        listView = (ListView) findViewById(R.id.weituo_firstpage_lv);
        listViewAdapter = new ListViewAdapter();
        stockInfoClient = new StockInfoClient();
        stockInfoClient.request();
        initViewPager();
        initGridView();
        initListView();
        initNewStockRemind();
        DynamicWeiTuoFirstPageManager.getInstance().requestData(this);

        // When the key is missing, the default of 0 leaves the flag false.
        if (MiddlewareProxy.getFunctionManager().getInt("weituo_first_direct_jump_to_login", 0) == 10000) {
            isDirectJumpToLogin = true;
        } else {
        	isDirectJumpToLogin = false;
        }

        // 根据是否联网，设置下拉刷新是否可用
        if(!NetworkUtils.isNetworkConnected(getContext())){
            weiTuoHostLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onForeground() {
        // Coming back to the foreground refreshes the new-stock count and the bond rate; the
        // client is created again if it is null.
        super.onForeground();

        initNewStockRemind();
        if (stockInfoClient == null) {
        	stockInfoClient = new StockInfoClient();
        }
        stockInfoClient.request();
    }

    public void gotoSimpleWeituoLoginFirst(){
    	// Stores the index returned by getPTYybIndex as the saved yyb index before navigating. If
    	// the runtime data manager reports the Rzrq XY login state, it disconnects first and marks
    	// the trading page for reload; it then opens frame 4037 with GotoParamExt(0, -1).
    	MiddlewareProxy.saveYybIndex(getContext(), MiddlewareProxy.getPTYybIndex(getContext()));
    	RuntimeDataManager rdmanager = MiddlewareProxy.getmRuntimeDataManager();
		if (rdmanager != null) {
			// 融资融券登录状态下先断开连接，并标记需要重新加载委托
			if (rdmanager.isRzrqXYLoginState()) {
				disconnectRequest();
				rdmanager.setIswtReload(true);
			}
		}
    	EQAction action = new EQGotoFrameAction(0, 4037);
		action.setParam(new GotoParamExt(0, -1));
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Unregisters the stock client from RequestManager; onRemove assumes stockInfoClient was
        // created in onFinishInflate.
        stockInfoClient.onRemove();
    }

    @Override
    public void notifyEntryListDataArrive(Object data) {
        // Input that is not a string, is empty, or fails to parse to a list is ignored, so the
        // current pages stay on screen. A parsed list first triggers any needed icon downloads and
        // is then handed to the handler.
        if (data instanceof String) {
            String json = (String) data;
            if (!TextUtils.isEmpty(json)) {
                ArrayList<DynamicDataBean> list = DynamicWeiTuoFirstPageManager.getInstance().parseDataList(json);
                if (list != null) {
                    downloadLogoIcon(list, 3);
                    Message msg = Message.obtain();
                    msg.what = UPDATE_ENTRY_LIST_VIEW;
                    msg.obj = list;
                    dynamicHandler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void notifyGridListDataArrive(Object data) {
        if (data instanceof String) {
            String json = (String) data;
            if (!TextUtils.isEmpty(json)) {
                ArrayList<DynamicDataBean> list = DynamicWeiTuoFirstPageManager.getInstance().parseDataList(json);
                if (list != null) {
                    // Same flow as the entry list, with parentIndex 3, but the result goes to the
                    // cell grid through UPDATE_GRID_VIEW.
                    downloadLogoIcon(list, 3);
                    Message msg = Message.obtain();
                    msg.what = UPDATE_GRID_VIEW;
                    msg.obj = list;
                    dynamicHandler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void notifyListDataArrive(Object data) {
        if (data instanceof String) {
            String json = (String) data;
            if (!TextUtils.isEmpty(json)) {
                ArrayList<DynamicDataBean> list = DynamicWeiTuoFirstPageManager.getInstance().parseDataList(json);
                if (list != null) {
                    // Same flow, with parentIndex 2; the result refreshes the sectioned list and
                    // its measured height.
                    downloadLogoIcon(list, 2);
                    Message msg = Message.obtain();
                    msg.what = UPDATE_LIST_VIEW;
                    msg.obj = list;
                    dynamicHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Binds the cell grid from items set through setValue. getItem does no bounds or null check,
     * so getCount is what keeps positions in range.
     */
    public class LineGridViewAdapter extends BaseAdapter {

        public ArrayList<DynamicDataBean> items = null;
        public DynamicDataBean item;

        /**
         * Set when an item has an icon URL but its bitmap is not yet in the image cache; the
         * default image is shown for now.
         */
        public boolean reDownloadIcon;
        public int textDarkColor;
        public LineGridViewAdapter() {
        }


        @Override
        public int getCount() {
            int count = 0;
            if (items != null) {
                count = items.size();
            }
            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The shared item field is overwritten on every bind; the click listener therefore
            // calls getItem(position) again and does not read this field.
            item = getItem(position);
            ItemViewHolder holder = ItemViewHolder.get(getContext(), convertView, parent,
            		R.layout.dynamic_yyw_item);
            // An empty title hides the cell but keeps its slot, so the other cells in the grid do
            // not shift.
            if (TextUtils.isEmpty(item.title)) {
            	holder.getConvertView().setVisibility(View.INVISIBLE);
            }else{
                textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
                holder.getConvertView().setVisibility(View.VISIBLE);
                holder.getConvertView().setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor));
            	holder.setTextColor(R.id.maintitletext, textDarkColor);
            	holder.setTextColor(R.id.subtitletext, ThemeManager.getColor(getContext(), R.color.weituo_new_stock_text_color));
            	// setTitle picks the text and heights; pageId chooses the special subtitles for
            	// the new-stock and rate cells.
            	setTitle(
            			((AutoAdaptContentTextView) holder.getView(R.id.maintitletext)), 
                        (AutoAdaptContentTextView) holder.getView(R.id.subtitletext),  
                        item.title, 
                        item.comment, 
                        item.pageId);

            	// A cached, not-yet-recycled bitmap is used when present; otherwise the resource
            	// id in defaultImage is shown.
            	Bitmap logo = ImageLoader2.getInstance().getBitmap(HexinApplication.getHxApplication(), item.iconUrl, null, false);
            	if(logo != null && !logo.isRecycled()){
            		holder.setImageBitmap(R.id.datacentericon, 
            				ThemeManager.getTransformedBitmap(logo));
            	}else{
                    if(!TextUtils.isEmpty(item.iconUrl)){
                        reDownloadIcon = true;
                    }
            		holder.setImageBitmap(R.id.datacentericon, 
            				ThemeManager.getTransformedBitmap(getContext(), item.defaultImage));
            	}
                // The notice badge is shown only when notice is set; its drawable is found by
                // getNoticeResId from the notice value.
                if (TextUtils.isEmpty(item.notice)) {
                    holder.setVisibility(R.id.imgv_menu_notice, View.INVISIBLE);
                }else{
                    holder.setVisibility(R.id.imgv_menu_notice, View.VISIBLE);
                    holder.setImageBitmap(R.id.imgv_menu_notice, 
                    		ThemeManager.getTransformedBitmap(getContext(), getNoticeResId(item.notice)));
                }
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(getItem(position));
                    }
                });
            }

            return holder.getConvertView();
        }

        public void setValue(ArrayList<DynamicDataBean> items) {
            this.items = items;
        }

        @Override
        public DynamicDataBean getItem(int position) {
            return items.get(position);
        }

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}
        
    }

    /**
     * 主动获取国债年化率
     */
    public class StockInfoClient implements ComponentLifecycle {
		@Override
		public void request() {
			// Request body asking for 20 rows starting at row 0 with type SHANGHAI_BOND; receive
			// scans these rows for the rate.
			String textMessage = "rowcount=" + "20" + "\nstartrow=" + "0"+"\ntype=SHANGHAI_BOND";
			// Each request registers this client again and uses the id it gets back; after a
			// QueueFullException the id is 0.
			int instanceId = getInstanceId();
			MiddlewareProxy.request(4010,
					3102, instanceId,
					textMessage);
		}

		@Override
		public void receive(StuffBaseStruct stuffBaseStruct) {
			// Any other struct type is ignored. A table with no rows returns early, so the last
			// known rate is kept.
			if (stuffBaseStruct instanceof StuffTableStruct) {
				StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
				if (stuffTableStruct.getRow() <= 0) {
					return;
				}
				String[] accountListArray = stuffTableStruct
						.getData(4);

				String[] annualRateList = stuffTableStruct
						.getData(10);
				// Every row is examined. When its code column equals "204007", the rate
				// from the same row becomes guoZhaiNianHuaLv with a percent sign appended, e.g.
				// "2.5" becomes "2.5%".
				for (int i = 0; i < accountListArray.length && i < annualRateList.length; i++) {
					if ("204007".equals(accountListArray[i])) {
						guoZhaiNianHuaLv = annualRateList[i]+"%";
						break;
					}
				}
			} 
		}

		/**
		 * RequestManager.register may throw QueueFullException; that exception is printed and 0 is
		 * returned in place of an id.
		 */
		private int getInstanceId() {
			int instanceId = 0;
			try {
				instanceId = RequestManager.register(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return instanceId;
		}

		/**
		 * Called from the page's onRemove so that replies stop reaching this client.
		 */
		public void onRemove() {
			RequestManager.unregister(this);
		}
	}

    /**
     * Shows one page of the shared list: the items from pageIndex * PAGE_COUNT up to PAGE_COUNT
     * items further.
     */
    public class GridViewAdapter extends BaseAdapter {

        public int pageIndex = 0;
        public ArrayList<DynamicDataBean> itemList = null;
        public DynamicDataBean item;

        public GridViewAdapter(ArrayList<DynamicDataBean> list, int pageIndex) {
            this.itemList = list;
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {
            if (itemList == null) {
                return 0;
            }
            // Worked cases with 13 items: page 0 has 13 left, so 8; page 1 has 13 - 8 = 5, so 5;
            // page 2 starts at 16, which is past 13, so 0. With exactly 16 items, page 2 starts at
            // 16, which is not past 16, but 0 items remain, so the last branch returns 0.
            if (pageIndex < 0 || pageIndex * PAGE_COUNT > itemList.size()) {
                return 0;
            } else if (itemList.size() - pageIndex * PAGE_COUNT >= PAGE_COUNT) {
                return PAGE_COUNT;
            } else if (itemList.size() - pageIndex * PAGE_COUNT < PAGE_COUNT
                    && (itemList.size() - pageIndex * PAGE_COUNT) > 0) {
                return itemList.size() - pageIndex * PAGE_COUNT;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            item = getItem(position);
            ItemViewHolder holder = ItemViewHolder.get(getContext(), convertView, parent,
                    R.layout.item_entry_listview_for_dynamic_gridview);
            // Items with no title stay in the grid as invisible cells, so the cells after them
            // keep their columns.
            if (TextUtils.isEmpty(item.title)) {
                holder.getConvertView().setVisibility(View.INVISIBLE);
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);
                holder.setText(com.torvora.app.sjkh.R.id.textView, item.title);
                Bitmap logo = ImageLoader2.getInstance().getBitmap(HexinApplication.getHxApplication(), item.iconUrl, null, false);
                if (logo != null && !logo.isRecycled()) {
                    holder.setImageBitmap(com.torvora.app.sjkh.R.id.imageView, ThemeManager.getTransformedBitmap(logo));
                } else {
                    holder.setImageBitmap(com.torvora.app.sjkh.R.id.imageView, ThemeManager.getTransformedBitmap(getContext(), item.defaultImage));
                }
            }
            
            // The selector background and click listener are set even on hidden cells.
            holder.getConvertView().setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor));
            
            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItem maps this page-local position to the shared list, so a click opens
                    // the right item.
                    handleItemClick(getItem(position));
                }
            });
            return holder.getConvertView();
        }

        @Override
        public DynamicDataBean getItem(int position) {
            // Converts a page-local position to a list index, for example page 1, position 3 gives
            // 8 + 3 = 11.
            return itemList.get(pageIndex * PAGE_COUNT + position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * 用于动态化下拉刷新的监听
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // When online, repeats the page data, new-stock and bond-rate requests; when offline,
        // shows a toast instead. In both cases the refresh header is closed after 2000 ms, whether
        // or not any data has arrived.
        if (isConnected(getContext())) {
            // 获取数据
            DynamicWeiTuoFirstPageManager.getInstance().requestData(this);
            initNewStockRemind();
            if (stockInfoClient == null) {
            	stockInfoClient = new StockInfoClient();
            }
            stockInfoClient.request();
        } else {
            // Shows the network-unavailable text for 2000 ms; the last argument is passed to
            // ToastUtil as given.
            ToastUtil.makeText(getContext(), getContext().getResources()
                    .getString(R.string.network_not_avaliable), 2000, 4).show();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                weiTuoHostLayout.onRefreshComplete();
            }
        }, 2000);
    }

    /**
     * 新股申购提示：判断缓存的新股提示是否为今天的数据
     */
    private boolean isTodayNewStock() {
        // True only when the stored stamp equals DateHelper's string for today; a missing or empty
        // stamp counts as not today.
        String clientStamp = SharedPrefWriter.getString(getContext(), "_sp_status_qs",
                "sp_key_firstpage_newstock_tips");
        if (TextUtils.isEmpty(clientStamp)) {
            return false;
        } else {
            if (clientStamp.equals(DateHelper.getTodayString())) {
                return true;
            } else {
                return false;
            }
        }
    }

    // 判断当前时间是否到了可以获取今日新股数量的时候，在早上9点10分之后
    private boolean isTimeToRequestNewStock() {
        // Time is compared in minutes since midnight, where 9:10 is 9 * 60 + 10 = 550; 9:09 gives
        // 549, so false, and 9:10 gives 550, so true.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY); // 获取当前时间的小时数（24小时制）
        int minute = calendar.get(Calendar.MINUTE);
        if (hour * 60 + minute >= 550) { // 如果当前时间在9点10分之后
            return true;
        } else {
            return false;
        }
    }

    /**
     * 计算总页数，设置小圆点
     */
    private void initViewPager() {
        // The adapter and viewList must exist before setAdapter, because getCount reads viewList.
        // ivPoints is only assigned further down, before any page can be selected.
        viewPagerAdapter = new ViewPagerAdapter();
        viewList = new ArrayList<CustomGridView>();
        customViewPager.setAdapter(viewPagerAdapter);
        customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot whose index equals the selected page and clears every other
                // dot.
                for (int i = 0; i < ivPoints.length; i++) {
                    if (i == position) {
                        ivPoints[i].setBackgroundResource(R.drawable.view_select_dot_selector);
                    } else {
                        ivPoints[i].setBackgroundResource(R.drawable.view_deselect_dot_selector);
                    }
                }
            }

        });

        // 先从缓存里读取，若取不到，则从本地读取
        ArrayList<DynamicDataBean> rspList = DynamicWeiTuoFirstPageManager.getInstance().parseDataList(
                DynamicWeiTuoFirstPageManager.getInstance().getCachedData(9));

        // Cached data under key 9 is preferred. When it is missing or fails to parse, items are
        // built from three resource arrays indexed together, with the name array setting the
        // count.
        if (rspList == null) {
            String[] items_list_host = getResources().getStringArray(R.array.dynamic_wt_host_name);
            String[] images_list_host = getResources().getStringArray(R.array.dynamic_wt_host_icon);
            int[] pageids_list_host = getResources().getIntArray(R.array.dynamic_wt_host_link_page_id);
            rspList = new ArrayList<DynamicDataBean>();
            for (int m = 0; m < items_list_host.length; m++) {
                DynamicDataBean data = new DynamicDataBean();
                data.title = items_list_host[m];
                data.defaultImage = getIconResource(images_list_host[m]);
                data.pageId = pageids_list_host[m];
                rspList.add(data);
            }
        }

        CustomGridView dynamicWtGridView;
        // Same ceiling division as the handler, for example 9 items give 2 pages.
        int curImgNum = rspList.size();
        int pages = curImgNum / PAGE_COUNT;
        if (curImgNum % PAGE_COUNT != 0) {
            pages++;
        }
        // 将待显示的页加入到list中
        for (int i = 0; i < pages; i++) {
            dynamicWtGridView = new CustomGridView(getContext());
            dynamicWtGridView.setNumColumns(PAGE_COLUMN_COUNT);
            dynamicWtGridView.setAdapter(new GridViewAdapter(rspList, i));

            // 子视图可绘制到边界外
            dynamicWtGridView.setClipChildren(false);
            dynamicWtGridView.setClickable(true);
            dynamicWtGridView.setFocusable(true);
            // 设置在点击时，不被选择
            dynamicWtGridView.setSelector(com.torvora.app.sjkh.R.color.transparent);
            viewList.add(dynamicWtGridView);
        }
        // Tells the pager that viewList now has pages, because setAdapter ran while the list was
        // still empty.
        viewPagerAdapter.notifyDataSetChanged();
        // 设置viewpager里面的小圆点
        ViewGroup group = (ViewGroup) findViewById(R.id.points);
        // One dot per page, with the first one selected; the right margin of 8 is in pixels,
        // because layout params take pixel values.
        ivPoints = new ImageView[pages];
        for (int i = 0; i < ivPoints.length; i++) {
            ImageView imageView = new ImageView(getContext());
            ivPoints[i] = imageView;
            if (i == 0) {
                ivPoints[i].setBackgroundResource(R.drawable.view_select_dot_selector);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.view_deselect_dot_selector);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 8;
            // 添加小圆点
            group.addView(ivPoints[i], layoutParams);
        }
        // A single page hides the dot row, since there is nothing to switch to.
        if (pages == 1) {
            findViewById(R.id.points).setVisibility(View.GONE);
        }

    }

    /**
     * Serves the prebuilt grids in viewList; the page count follows that list, so it must be
     * rebuilt before this adapter is notified.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages leave the container when the pager no longer keeps them, but they stay in
            // viewList for reuse.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 获取对应页的GridView并显示
            GridView dynamicWtGridView = viewList.get(position);
            // The grid's adapter is notified after the grid is attached, so a page that returns to
            // view binds its cells again.
            container.addView(dynamicWtGridView);
            ((GridViewAdapter) dynamicWtGridView.getAdapter()).notifyDataSetChanged();
            return dynamicWtGridView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the grid views themselves, so the key object and the view are the same
            // instance.
            return view == object;
        }
    }

    // 初始化横版的gridview
    private void initGridView() {
        // Cached data under key 20 is preferred; the fallback arrays also supply subtitles, stored
        // in comment, which setTitle later shows under each title.
        ArrayList<DynamicDataBean> rspList = DynamicWeiTuoFirstPageManager.getInstance().parseDataList(
                DynamicWeiTuoFirstPageManager.getInstance().getCachedData(20));
        if (rspList == null) {
            String[] items_list_host = getResources().getStringArray(R.array.wt_dynamic_gridview_title);
            String[] images_list_host = getResources().getStringArray(R.array.wt_dynamic_gridview_icon);
            String[] subtitles_list_host = getResources().getStringArray(R.array.wt_dynamic_gridview_subtitle);
            int[] pageids_list_host = getResources().getIntArray(R.array.wt_dynamic_gridview_id);
            rspList = new ArrayList<DynamicDataBean>();
            for (int m = 0; m < items_list_host.length; m++) {
                DynamicDataBean data = new DynamicDataBean();
                data.title = items_list_host[m];
                data.pageId = pageids_list_host[m];
                data.comment = subtitles_list_host[m];
                data.defaultImage = getIconResource(images_list_host[m]);
                rspList.add(data);
            }
        }

		// The adapter is built here, after the list is ready, and later UPDATE_GRID_VIEW messages
		// replace its items.
		lineGridViewAdapter = new LineGridViewAdapter();
        lineGridViewAdapter.setValue(rspList);
        lineGridView.setAdapter(lineGridViewAdapter);
    }

    public void initNewStockRemind() {
        // If the stamp is from today and the cached list has entries, those entries give the
        // count. If the stamp is from today but the list is empty, a fetch starts only from 9:10,
        // and before that the count is 0. If the stamp is not from today, a fetch always starts.
        List<Map<String, String>> list = parseNewStockJson(SharedPrefWriter.getString(getContext(),
                "sp_weituo_firstpage_dynamic", "sp_key_firstpage_dynamic_newstock"));
        if (isTodayNewStock()) {
            if (list != null && list.size() > 0) { // 缓存数据
                newStockNumber = list.size();
            } else { // 无缓存数据
                if (isTimeToRequestNewStock()) {
                    getNewStockData();
                } else {
                    newStockNumber = 0;
                }
            }
        } else { // 不是今天的缓存数据
            getNewStockData();
        }
    }

    private void getNewStockData() {
        // Runs on the shared executor. A non-empty response is cached and then counted, while an
        // empty response leaves the count as it was. The new count is picked up the next time a
        // row or cell is bound.
        ExecutorHolder.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                String url = getResources().getString(R.string.today_newstock_url);
                String json = HexinUtils.requestJsonString(url);
                if (!TextUtils.isEmpty(json)) {
                    SharedPrefWriter.saveString(getContext(), "sp_weituo_firstpage_dynamic",
                            "sp_key_firstpage_dynamic_newstock", json);
                    List<Map<String, String>> list = parseNewStockJson(json);
                    if (list != null) {
                        newStockNumber = list.size();
                    }
                }
            }
        });
    }

    /**
     * Expects a JSON object whose "data" field holds the list; optString gives an empty string
     * when that field is absent. Malformed JSON returns null, and the caller treats null like an
     * empty cache.
     */
    public List<Map<String, String>> parseNewStockJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String dataJson = jsonObject.optString("data");
            List<Map<String, String>> list = JsonListParser.parseList(dataJson);
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    // 初始化listview中的每一项
    private void initListView() {
        // Cached data under key 10 is preferred; in the fallback, items get pageId values from the
        // resource array, and a value of 0 makes a row a section header.
        ArrayList<DynamicDataBean> rspList = DynamicWeiTuoFirstPageManager.getInstance().parseDataList(
                DynamicWeiTuoFirstPageManager.getInstance().getCachedData(10));
        if (rspList == null) {
            String[] items_list_host = getResources().getStringArray(R.array.weituo_host_item_names);
            String[] images_list_host = getResources().getStringArray(R.array.weituo_host_item_images);
            int[] pageids_list_host = getResources().getIntArray(R.array.weituo_host_item_pageids);
            rspList = new ArrayList<DynamicDataBean>();
            for (int m = 0; m < items_list_host.length; m++) {
                DynamicDataBean data = new DynamicDataBean();
                data.title = items_list_host[m];
                data.pageId = pageids_list_host[m];
                data.defaultImage = getIconResource(images_list_host[m]);
                rspList.add(data);
            }
        }
        // Data is set before setAdapter, and the height is measured last, because that measuring
        // reads the adapter from the list.
        listViewAdapter.setValue(rspList);
        listView.setAdapter(listViewAdapter);
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
                R.color.list_divide_color)));
        listView.setDividerHeight(1);
        setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Measures every row so that the list can show all rows without scrolling. The size is the sum
     * of the row heights plus one divider between each pair, for example 3 rows of 50 px with a 1
     * px divider give 150 + 2 = 152.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as convertView makes the adapter inflate a new row for each
            // measurement.
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 in both directions is MeasureSpec.UNSPECIFIED, so each row reports the
            // size it wants.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    // 定义list中每一项的控件
    public class ListViewAdapter extends BaseAdapter {
        /**
         * A sectioned list: rows that point to no page act as headers, and all other rows open a
         * page when tapped.
         */
        public ArrayList<DynamicDataBean> pageList;

        /** 列表项类型 **/
        public static final int TYPE_PARENT = 0;
        /**
         * Two row layouts; getViewTypeCount returns 2, so the list recycles each layout only into
         * rows of the same type.
         */
        public static final int TYPE_CHILD = 1;
        public int textDarkColor;

        /** 是否需要重新下载icon **/
        public boolean reDownloadIcon;

        public DynamicDataBean item;
        @Override
        public int getCount() {
            int count = pageList == null ? 0 : pageList.size();
            return count;
        }
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A row is a header only when pageId is 0 and specialPageId is empty; any page id or
            // special id makes it a clickable child row.
            DynamicDataBean item = getItem(position);
            if (item.pageId == 0 && TextUtils.isEmpty(item.specialPageId)) {
                return TYPE_PARENT;
            } else {
                return TYPE_CHILD;
            }
        }

        @Override
        public DynamicDataBean getItem(int position) {
            // Returns null when no data is set; getItemViewType would then fail, but getCount
            // returns 0 in that case, so it is never called.
            return pageList == null ? null : pageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return pageList == null ? 0 : position;
        }

        public void setValue(ArrayList<DynamicDataBean> items) {
            this.pageList = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            item = getItem(position);
            ItemViewHolder holder = null;

            // Header rows only show a title on the global background and get no click listener.
            if (getItemViewType(position) == TYPE_PARENT) {
                // 大类
                holder = ItemViewHolder.get(getContext(), convertView, parent,
                		R.layout.dynamic_list_space);
                holder.setTextColor(R.id.teji_title_label, ThemeManager.getColor(getContext(), R.color.text_dark_color));
                holder.setText(R.id.teji_title_label, item.title);
                holder.getConvertView().setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
            } else {
            	textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
                holder = ItemViewHolder.get(getContext(), convertView, parent,
                        R.layout.item_listview_for_dynamic_gridview);

                holder.setText(R.id.kfsjj_menu_name, item.title);
                holder.setTextColor(R.id.kfsjj_menu_name, textDarkColor);
                
				// An empty comment hides the comment view. A comment such as color=FF0000##Hot is
				// split into "color=FF0000" and "Hot", and the part after "=" becomes the colour
				// #FF0000.
				if (TextUtils.isEmpty(item.comment)) {
					holder.setVisibility(R.id.tv_menu_comment, View.INVISIBLE);
				} else {
					holder.setVisibility(R.id.tv_menu_comment, View.VISIBLE);
					//规定comment为color=FF0000##文字
					if (item.comment.contains(SUBTITLE_COLOR_TAG)) {
						String[] items = item.comment.split("##");// 先用“##”分割成数组
						String color = items[0];
						holder.setText(R.id.tv_menu_comment, items[1]);
						holder.setTextColor(R.id.tv_menu_comment,
								Color.parseColor("#"+color.split("=")[1]));
					} else {
						holder.setTextColor(R.id.tv_menu_comment, textDarkColor);
						holder.setText(R.id.tv_menu_comment, item.comment);
					}
				}
				// For page id 3851, a non-zero newStockNumber replaces any comment with the count
				// and shows the comment view even when the comment was empty.
				if(item.pageId == 3851 && newStockNumber != 0){
					String commentText = "今日有"+newStockNumber+"只新股";
					holder.setText(R.id.tv_menu_comment,commentText );
					holder.setVisibility(R.id.tv_menu_comment, View.VISIBLE);
				}

                holder.setImageResource(R.id.img_arrow, ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_icon_arrow_right));

                // When offline, the icon view is hidden. When online, a cached bitmap is used if
                // present; otherwise the default image is shown and, if a URL exists, the row is
                // flagged for a new download.
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    Bitmap icon = ImageLoader2.getInstance().getBitmap(HexinApplication.getHxApplication(), 
                            item.iconUrl, null, false);
                    if(icon != null && !icon.isRecycled()){
                        holder.setImageBitmap(R.id.item_img, ThemeManager.getTransformedBitmap(icon));
                    }else{
                        if(!TextUtils.isEmpty(item.iconUrl)){
                            reDownloadIcon = true;
                        }
                        holder.setImageBitmap(R.id.item_img, ThemeManager.getTransformedBitmap(getContext(), item.defaultImage));
                    }
                }else{
                    holder.setVisibility(R.id.item_img, View.GONE);
                }
                // Same notice badge logic as the cell grid.
                if (TextUtils.isEmpty(item.notice)) {
                    holder.setVisibility(R.id.imgv_menu_notice, View.INVISIBLE);
                }else{
                    holder.setVisibility(R.id.imgv_menu_notice, View.VISIBLE);
                    holder.setImageBitmap(R.id.imgv_menu_notice, 
                    		ThemeManager.getTransformedBitmap(getContext(), getNoticeResId(item.notice)));
                }

                holder.getConvertView().setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor));
                // The listener reads the item again by position, because the shared item field is
                // overwritten on every bind.
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(getItem(position));
                    }
                });
            }

            return holder.getConvertView();
        }
    }

    /**
     * Returns true for a network that is connected or still connecting; a missing
     * ConnectivityManager or no active network both give false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect != null) {
            NetworkInfo info = connect.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnectedOrConnecting();
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * 处理每个动态化的item点击回调
     * 
     * @param data
     */
    private void handleItemClick(final DynamicDataBean data) {
        // 账号为空，提示“请先登录普通交易账号”
        if (WeituoAccountManager.getInstance().getLastLoginPTAccount() == null) {
            // With no logged-in account, the direct-jump mode stores the item's page id as pending
            // and goes straight to login; otherwise a tip dialog sends the user to login when its
            // button is pressed.
            if(isDirectJumpToLogin){
                GlobalActionUtil.getInstance().setPendingPageId(data.pageId, true);
                gotoSimpleWeituoLoginFirst();
        	} else {
				final HexinDialog tipDialog = DialogFactory.createTipDialog(getContext(),
						"系统信息", "请先登录普通交易账号！", "确定");
				tipDialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoSimpleWeituoLoginFirst();
						tipDialog.dismiss();
					}
				});
				tipDialog.show();
			}
        } else {
            // 判断当前版本是否支持
            if (HexinUtils.isVersionSupport(data.minVersionCode)) {
                // The item's minVersionCode must be supported before anything opens; a pageId of
                // 0, as on header rows, does nothing.
                int pageId = data.pageId;
                if (pageId != 0) {
                    handleOnClickEvent(pageId);
                }
            } else {

                // An unsupported version only shows a tip for 2000 ms.
                ToastUtil.makeText(getContext(), getResources().getString(R.string.version_not_support_tip),
                        2000, 3).show();
            }
        }
    }


    /**
     * 设置主标题、副标题
     * 
     * @param mtv 主标题组件
     * @param stv 次标题组件
     * @param mTitle 主标题
     * @param stitle 次标题
     * @param pageId 页面id，用于新股申购和国债逆回购的副标题
     */
    private void setTitle(AutoAdaptContentTextView mtv, AutoAdaptContentTextView stv,
                          String mTitle, String stitle,int pageId) {
        // An empty main title leaves both views unchanged.
        if (TextUtils.isEmpty(mTitle)) {
            return;
        }
        // Font sizes are taken in pixels and applied with COMPLEX_UNIT_PX, so no extra scaling
        // happens.
        float mt = getResources().getDimensionPixelOffset(R.dimen.weituo_font_size_larger);
        if (!TextUtils.isEmpty(stitle)) {

            // 重新设置高度
            int mHeightPixels = getResources().getDimensionPixelOffset(R.dimen.first_node_datacentertextview_height);
            // The cast requires the main title's parent to be a FrameLayout.
            FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) mtv.getLayoutParams();
            ll.height = mHeightPixels;
            mtv.setLayoutParams(ll);

            stv.setVisibility(View.VISIBLE);
            float st = getResources().getDimensionPixelOffset(R.dimen.weituo_font_size_medium);
            //规定副标题颜色
            if (stitle.contains(SUBTITLE_COLOR_TAG)) {
                String[] items = stitle.split("##");// 先用“##”分割成数组
                String color = items[0];
                stitle = items[1];
                stv.setTextColor(Color.parseColor("#"+color.split("=")[1]));
            } 
			stv.setText(stitle);
            // 新股申购的副标题
            if(pageId == 3851){
            	if(newStockNumber != 0){
            		String appendString = "今日有 " + String.format(RED_FONT_TAG, newStockNumber) + " 只新股";
            		stv.setText(Html.fromHtml(appendString));
            	}else{
            		String appendString = "今日无新股";
            		stv.setText(appendString);
            	}
            }
            // 国债逆回购的年化利率
            if(pageId == 4625){
            	if(!TextUtils.isEmpty(guoZhaiNianHuaLv)){
            		String appendString = "7天期 "+String.format(RED_FONT_TAG, guoZhaiNianHuaLv);
            		stv.setText(Html.fromHtml(appendString));
            	}else{
            		String appendString = "7天期 ---";
            		stv.setText(appendString);
            	}
            }
            stv.setTextSize(TypedValue.COMPLEX_UNIT_PX, st);
        } else {
            // 重新设置高度
            FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) mtv.getLayoutParams();
            // Without a subtitle, the main title gets a different height from the resources, used
            // for cells that have only a title.
            ll.height = getResources().getDimensionPixelOffset(R.dimen.firstpage_node_tzck_item_first_height_inside);
            mtv.setLayoutParams(ll);
        }
        // The main text and size are set last, after the height has been adjusted.
        mtv.setText(mTitle);
        mtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mt);
    }
}
