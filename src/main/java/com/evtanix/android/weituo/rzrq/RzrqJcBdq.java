/*
 * Shows a server-filled table and a code query box with typed-code suggestions and a
 * search-history panel, and requests table rows from the middleware. Each request string carries a
 * code filter, a start row and a row count, and goes out under the current frameId, pageId and
 * instance id. Typing six characters in the query box, or picking a code, posts a message to
 * MyHandler, which restores the table layout and requests rows for that code. Clearing the box
 * after a filtered load requests the unfiltered list again. The custom soft keyboard is built in
 * onForeground, dismissed in onBackground and released in onRemove.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;

import unnamed.AppContext;
import unnamed.DateHelper;
import unnamed.ForegroundListener;
import unnamed.HangQingListState;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.TitleStruct;

public class RzrqJcBdq extends WeiTuoColumnDragableTable implements ForegroundListener, View.OnClickListener, View.OnTouchListener
{
	/**
	 * 请求股票代码的请求参数格式;
	 * 参数 1: 股票代码
	 * 参数 2: 起始位置
	 * 参数 3: 长度
	 */
	public static final String REQUEST_STOCK_CODE = "ctrlcount=3\nctrlid_0=36676\nctrlvalue_0=%s\nctrlid_1=36694\nctrlvalue_1=%s\nctrlid_2=36695\nctrlvalue_2=%s";
	/**
	 * Rows kept before the first visible row when scrolling, and also the row count of a fresh
	 * (code or refresh) request.
	 */
	public static final int OFFSET = 20;
	/**
	 * Smallest row count a scroll-driven request asks for.
	 */
	public static final int MAX_REQUEST_COUNT = 40;
	/**
	 * 将代码显示到输入框
	 */
	public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 1;

	/**
	 * 输入完整数字6位数自动请求数据
	 */
	public static final int HANDLER_AUTO_SEARCH = 2;

	/** 出借利率 */
	public static final String CJLV_TITILE = "出借利率";
	/** 出借标的券 */
	public static final String CJBDQ_TITILE = "出借标的券";
	/**
	 * 表格等待服务器响应时置true
	 */
	public boolean mBusy;
	/**
	 * 输入股票代码的输入框
	 */
	public AutoCompleteTextView queryAuto;
	public StockListAdapter stockListAdapter;
	public LinearLayout btnSearch;
	public LayoutInflater inflater;

	//AutoCompleteTextView输入框输入前的字符串
	public String textViewRecentText;
	/**
	 * Created in init; every typed or selected code reaches the request path through this handler.
	 */
	public MyHandler handler;
	public LinearLayout searchHistoryLayout;
	public ListView historyListView;

	public SearchLogListAdapter searchLogListAdapter;
	public RelativeLayout normalLayout;
	public LinearLayout focusView;
	public Animation hiddenAnimation;
	/**
	 * 搜索界面专用的键盘
	 */
	public HexinCommonSoftKeyboard mSoftKeyboard;

	/**
	 * Default ids for requests; parseRuntimeParam switches both to the 3162 / 20389 pair, which
	 * also changes the title.
	 */
	public int frameId = 3155;
	public int pageId = 20388;
	public int instanceid = -1;
	/**
	 * Armed whenever the box holds fewer than six characters; a six-character entry fires only
	 * while armed and disarms it, so one code is not searched twice until the box drops below six
	 * again.
	 */
	public boolean enlager = false;
	/**
	 * True when the last table update arrived while the query box held text; used to tell a
	 * cleared box apart from an untouched one.
	 */
	public boolean hasSearch = false;

	public RzrqJcBdq(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RzrqJcBdq(Context context)
	{
		super(context);
	}

	/**
	 *函数功能说明 更新表数据之后要做的事情
	 */
	@Override
	public void afterModelDataUpdate()
	{
		// Records whether the data just shown was filtered by a code, so that clearing the box
		// later can reload the full list.
		if (queryAuto.getText().toString() == null || "".equals(queryAuto.getText().toString()))
		{
			hasSearch = false;
		}
		else
		{
			hasSearch = true;
		}
	}

	/**
	 *函数功能说明 得到搜索的搜搜记录
	 */
	public Cursor getSearchLogCursor()
	{
		// Reads at most 10 search-log entries for the history list.
		Cursor cursor = MiddlewareProxy.querySearchLog(10);
		return cursor;
	}

	/**
	 *函数功能说明 得到标题
	 */
	@Override
	public TitleStruct getTitleStruct()
	{
		TitleStruct title = new TitleStruct();
		String prefix = CJBDQ_TITILE;
		// Only the 3162 frame gets the lending-rate title; every other frame keeps the
		// lending-securities title.
		if (frameId == 3162)
		{
			prefix = CJLV_TITILE;
		}
		title.setMiddleView(TitleBarViewBuilder.createTitleView(getContext(), prefix));
		return title;
	}

	@Override
	public void handlerTextData(StuffTextStruct textData)
	{
		// A text reply with id 0 empties the table and shows its content as a short toast
		// (duration 0 is Toast.LENGTH_SHORT).
		if (textData.getId() == 0)
		{
			String str = textData.getContent();

			simpleListAdapter.clearData();
			Toast.makeText(getContext(), str, 0).show();
		}
	}

	/**
	 *函数功能说明 关闭数据库连接
	 */
	private void closeSqlite()
	{
		// Each adapter may be absent if init has not run, hence the null checks.
		if (stockListAdapter != null)
		{
			stockListAdapter.closeCursor();
		}
		if (searchLogListAdapter != null)
		{
			searchLogListAdapter.closeCursor();
			searchLogListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 *函数功能说明 得到请求内容
	 */
	private String getRequestText()
	{
		int startItem, cnt;

		// Widens the window around the visible rows. Example: first visible 50, last 58 gives
		// start 30 and count 8 + 40 = 48; with no rows yet it is start 0, count 40.
		if (model != null && model.rows > 0)
		{
			int firstItem = listview.getFirstVisiblePosition();
			int lastItem = listview.getLastVisiblePosition();
			startItem = firstItem - OFFSET;
			startItem = startItem > 0 ? startItem : 0;
			cnt = lastItem - firstItem + MAX_REQUEST_COUNT;
			cnt = cnt > MAX_REQUEST_COUNT ? cnt : MAX_REQUEST_COUNT;
		}
		else
		{
			startItem = 0;
			cnt = MAX_REQUEST_COUNT;
		}
		HexinApplication app = (HexinApplication) getContext().getApplicationContext();
		HangQingListState listState = app.getMarketListState();
		if (listState != null)
		{
			// A stored market-list position other than -1 overrides the computed start row.
			if (listState.position != -1)
			{
				startItem = listState.position;
			}
		}
		// Scroll-driven requests always send an empty code filter.
		String code = "";
		return String.format(REQUEST_STOCK_CODE, code, Integer.valueOf(startItem), Integer.valueOf(cnt));
	}

	/**
	 *函数功能说明 通过代码处理事件
	 */
	private void handleCode(String code, int msg)
	{
		// The keyboard is hidden even when code is null and nothing is posted.
		hideSoftKeyboard();
		if (code != null)
		{
			Message message = Message.obtain();
			message.what = msg;
			message.obj = code;
			handler.sendMessage(message);
		}
	}

	/**
	 *函数功能说明 处理键盘隐藏事件，这里是将搜索结果隐藏
	 */
	private void hiddenListView(final boolean changeForce)
	{
		// The table layout is shown at once while the search panel slides out; the panel is set
		// GONE only when the animation ends.
		normalLayout.setVisibility(View.VISIBLE);
		final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
		if (llayout.getVisibility() == View.VISIBLE)
		{
			hiddenAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}
				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}
				@Override
				public void onAnimationEnd(Animation animation)
				{
					// Focus moves to focusView only when changeForce is set; the back-key path
					// passes false.
					llayout.setVisibility(View.GONE);
					if (changeForce)
						focusView.requestFocus();
				}
			});
			llayout.startAnimation(hiddenAnimation);
		}
	}

	/**
	 *函数功能说明 初始化组件
	 */
	private void init()
	{
		searchHistoryLayout = (LinearLayout) findViewById(R.id.stock_search);
		normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);
		focusView = (LinearLayout) findViewById(R.id.focus_view);
		btnSearch = (LinearLayout) findViewById(R.id.btn_Search);
		btnSearch.setOnClickListener(this);
		queryAuto = (AutoCompleteTextView) findViewById(R.id.auto_query);
		queryAuto.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

				// Keeps the text as it was before each edit.
				textViewRecentText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (queryAuto.getText() != null)
				{
					String str = queryAuto.getText().toString();
					// When the box is emptied after a filtered load, the full list is reloaded and
					// the keyboard is hidden 500 ms later.
					if (str.length() < 6)
						enlager = true;
					if (hasSearch && str.length() == 0 && enlager)
					{
						hasSearch = false;
						setCtrlVisibility(true);
						requestByRefresh("");
						mHandler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								hideSoftKeyboard();
							}
						}, 500);

					}
					else if (str.length() == 6 && enlager)
					{
						// Disarms before posting so that further text events at length six do not
						// search again.
						enlager = false;
						handleCode(str, HANDLER_AUTO_SEARCH);
					}
				}
			}
		});
		// Starts with no cursor; the adapter supplies suggestions while typing, with toasts off
		// and this view as its keyboard listener.
		stockListAdapter = new StockListAdapter(getContext(), null, true);
		stockListAdapter.setShowTost(false);
		stockListAdapter.setKeyboardListener(this);
		queryAuto.setAdapter(stockListAdapter);
		queryAuto.setOnClickListener(this);
		queryAuto.setOnItemClickListener(this);
		inflater = LayoutInflater.from(getContext());
		historyListView = (ListView) findViewById(R.id.history_listView);
		Cursor cursor = getSearchLogCursor();
		searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
		historyListView.setAdapter(searchLogListAdapter);
		historyListView.setOnItemClickListener(this);
		historyListView.setOnTouchListener(this);
		hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
		handler = new MyHandler();
		// Stored once here and reused by every request.
		instanceid = getInstanceId();
	}

	private void initSoftKeyBoard()
	{
		// Keeps a keyboard that is still showing; otherwise a new one is built for queryAuto and
		// registered with the current page.
		if (mSoftKeyboard != null && mSoftKeyboard.isShowing())
		{
			return;
		}
		mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
		HexinCommonSoftKeyboard.HexinEditInfo info = new HexinCommonSoftKeyboard.HexinEditInfo(queryAuto, 0);
		mSoftKeyboard.addEditInfo(info);

		HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener listener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener()
		{

			@Override
			public void onHexinSpecialKey(int actionId, View view, int[] specialKeys)
			{

			}

			@Override
			public void onHexinImeAction(int actionId, View view)
			{
				handleOnImeActionEvent(actionId, view);
			}

			@Override
			public void onHexinFocusChange(View view, boolean hasFocus)
			{
				handleOnFocusChangeEvent(view, hasFocus);

			}

			@Override
			public void onHexinClick(View view)
			{
				if (view instanceof EditText)
				{
					EditText editText = (EditText) view;
					if (editText == queryAuto)
					{
						// Tapping the query box swaps the table for the search-history panel.
						normalLayout.setVisibility(View.GONE);
						searchHistoryLayout.setVisibility(View.VISIBLE);
					}
				}

			}

			@Override
			public boolean onHexinKey(View view, int keyCode, KeyEvent event)
			{
				return handleOnKeyEvent(view, keyCode, event);
			}
		};
		mSoftKeyboard.setOnHexinKeyboardListener(listener);

		//注册键盘事件
		MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);

	}

	@Override
	public void initTheme()
	{
		super.initTheme();
		queryAuto.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_login_round_rectangle_normal));
		queryAuto.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		queryAuto.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		searchHistoryLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		TextView title = (TextView) findViewById(R.id.tip);
		title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		title.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));
	}

	/** (非 Javadoc) 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
	}

	/**
	 *函数功能说明 退到后台时处理内容
	 */
	@Override
	public void onBackground()
	{
		super.onBackground();
		// Assumes onForeground has created the keyboard; the cursors are closed after it is
		// dismissed.
		mSoftKeyboard.dismiss();
		closeSqlite();
	}

	/**
	 *函数功能说明 按钮短时间事件
	 */
	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.btn_Search)
		{
			hideSoftKeyboard();
			// Clearing the box goes through the text watcher, which reloads the full list if a
			// filtered load was shown.
			queryAuto.setText("");
		}
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		// Views are looked up only after inflation, so init must run here before any other handler
		// touches them.
		init();
	}

	/**
	 *函数功能说明 如果在前台则进行如下处理事件
	 */
	@Override
	public void onForeground()
	{
		super.onForeground();
		// Registers the suggestion adapter for self-stock changes, then clears focus so the search
		// panel is not opened by focus alone.
		MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
		clearFocus();
		initSoftKeyBoard();
	}

	@Override
	public void onRemove()
	{
		super.onRemove();
		// Nulls the field so hideSoftKeyboard and initSoftKeyBoard see that no keyboard exists.
		mSoftKeyboard.release();
		mSoftKeyboard = null;
		if (stockListAdapter != null)
		{
			stockListAdapter.setKeyboardListener(this);
		}
	}

	/**
	 *函数功能说明 按代码请求
	 */
	private void requestByCode(String code)
	{
		requestByRefresh(code);
	}

	/**
	 *函数功能说明 刷新请求内容
	 */
	private void requestByRefresh(String code)
	{
		int startItem, cnt;
		// Fresh requests always start at row 0 and ask for OFFSET rows, unlike the scroll-driven
		// window.
		startItem = 0;
		cnt = OFFSET;

		String requestStockCode = String.format(REQUEST_STOCK_CODE, code, Integer.valueOf(startItem),
				Integer.valueOf(cnt));
		MiddlewareProxy.request(frameId, pageId, instanceid, requestStockCode);
	}

	/**
	 *函数功能说明 记录存储搜索记录
	 */
	private void saveCodeToSeachLog(StockInfo stockInfo)
	{
		if (stockInfo == null)
		{
			return;
		}
		MiddlewareProxy.recordSearchLog(stockInfo);
		// Swaps in a new cursor so the history list shows the entry just recorded.
		searchLogListAdapter.changeCursor(getSearchLogCursor());

	}

	/**
	 *函数功能说明 设置控制键为可视
	 */
	private boolean setCtrlVisibility(boolean changeForce)
	{
		boolean ret = false;
		// Returns true only when the table layout was hidden and is now being restored; the
		// back-key handler uses this to report the key as consumed.
		if (normalLayout.getVisibility() == View.GONE)
		{
			hiddenListView(changeForce);
			ret = true;
		}
		return ret;
	}

	/**
	 * Runs code handling on the handler's thread after the keyboard has been hidden by handleCode.
	 */
	public class MyHandler extends Handler
	{
		private MyHandler()
		{
		}

		/** (非 Javadoc) 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg)
		{
			String text;
			switch (msg.what)
			{
			// Clearing the box first arms the watcher (and reloads the full list if a filtered
			// load was shown). Setting a six-character code then makes the watcher post
			// HANDLER_AUTO_SEARCH, so the request follows on its own.
			case HANDLER_SET_EDIT_CODE_FROM_LIST:
				//清空内容
				setCtrlVisibility(true);
				queryAuto.setText(null);
				queryAuto.clearFocus();
				text = (String) msg.obj;
				if (queryAuto != null)
				{
					enlager = true;
					queryAuto.setText(text);
				}
				break;
			// Restores the table layout and requests rows filtered by the posted code.
			case HANDLER_AUTO_SEARCH:
				setCtrlVisibility(true);
				requestByCode((String) msg.obj);
				break;
			}

		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam arg0)
	{
		// Only a value of type 5 is read, and it is cast to a MenuListViewWeituo.MenuItem; the ids
		// change only for its frameId 3162.
		if (null != arg0 && 5 == arg0.getValueType())
		{
			int type = ((MenuListViewWeituo.MenuItem) arg0.getValue()).frameId;
			if (type == 3162)
			{
				frameId = 3162;
				pageId = 20389;
			}
		}
	}

	/**
	 *函数功能说明 请求
	 */
	@Override
	public void request()
	{
		// Without a login, the login page is opened instead of sending a request.
		if (!AppContext.getInstance().getRuntimeDataManager().isLoginState())
		{
			gotoWeituoLoginFirst();
		}
		else
		{
			requestByRefresh("");
		}
	}

	/**
	 *函数功能说明 表格刷新项目
	 */
	@Override
	public void refreshTableItems()
	{
		if (model == null)
			return;
		int firstChild = listview.getFirstVisiblePosition();
		int lastChild = listview.getLastVisiblePosition();
		// Requests only when the visible rows leave the loaded window. Example: scrollPos 40, rows
		// 40 cover rows 40 to 79, so a first visible row of 35 or a last visible row of 80
		// triggers a request.
		if (firstChild < model.scrollPos || (lastChild >= model.scrollPos + model.rows && model.rows > 0))
		{
			// Marks the table as waiting for the server reply.
			mBusy = true;
			String requestStr = getRequestText();
			MiddlewareProxy.request(frameId, pageId, instanceid, requestStr);
		}
	}

	public void showMsgDialog(final int id, String msgInfo)
	{
		new AlertDialog.Builder(getContext())
			.setTitle(getResources().getString(com.evtanix.qrcodelib.R.string.revise_notice)).setMessage(msgInfo)
			.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			}).create().show();

	}

	@Override
	public boolean hideSoftKeyboard()
	{
		boolean isShowing = false;
		// Returns false when no keyboard exists or hide reports nothing was hidden.
		if (mSoftKeyboard != null)
		{
			isShowing = mSoftKeyboard.hide();
		}
		return isShowing;
	}

	public void handleOnFocusChangeEvent(View view, boolean hasFocus)
	{
		// Gaining focus opens the history panel and puts the cursor after the existing text.
		if (hasFocus && view == queryAuto)
		{
			normalLayout.setVisibility(View.GONE);
			searchHistoryLayout.setVisibility(View.VISIBLE);
			Editable editText = queryAuto.getText();
			if (editText != null)
			{
				String text = editText.toString();
				if (text != null)
				{
					Selection.setSelection(editText, text.length());
				}
			}
		}
	}

	public void handleOnImeActionEvent(int actionId, View v)
	{
		if (queryAuto == null)
		{
		}
		else if (queryAuto.getImeActionId() == 7)
		{
			// On this IME action the first suggestion wins: it is logged, saved to the stock
			// database and posted as the selected code.
			if (stockListAdapter.getCount() > 0)
			{
				try
				{
					String ret = stockListAdapter.getStockCode(0);
					StockInfo stockInfo = stockListAdapter.getEQBasicStockInfo(0);
					saveCodeToSeachLog(stockInfo);
					MiddlewareProxy.updateStockInfoToDb(stockInfo);
					handleCode(ret, HANDLER_SET_EDIT_CODE_FROM_LIST);

				}
				catch (Exception e)
				{
				}
			}
			else
			{
				// With no suggestions, the raw text is searched only if DateHelper accepts it as a
				// stock code.
				String ret = queryAuto.getText().toString();
				if (DateHelper.isValidStockCode(ret))
					handleCode(ret, HANDLER_AUTO_SEARCH);

			}
		}
	}

	public boolean handleOnKeyEvent(View v, int keyCode, KeyEvent event)
	{
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Only key-down events are handled; the super result is replaced for the back key.
			ret = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				if (mSoftKeyboard != null)
				{
					// With the query box active, the result becomes whether the table layout was
					// restored rather than whether the keyboard hid.
					ret = mSoftKeyboard.hide();
					if (mSoftKeyboard.getCurrentEditView() == queryAuto)
					{
						ret = setCtrlVisibility(false);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 拖动搜索记录列表时隐藏键盘
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1)
	{
		int action = arg1.getAction();
		// Dragging the history list hides the keyboard; returning false lets the list still scroll
		// and take clicks.
		if (arg0 == historyListView)
		{
			if (MotionEvent.ACTION_MOVE == action)
			{
				hideSoftKeyboard();
			}
		}
		return false;
	}
}
