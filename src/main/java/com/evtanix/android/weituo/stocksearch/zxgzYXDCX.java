package com.evtanix.android.weituo.stocksearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQGZStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppContext;
import unnamed.DateHelper;
import unnamed.ForegroundListener;
import unnamed.HangQingListState;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TableModel;
import unnamed.TitleStruct;

/**
 * 证券查询列表页面
 */
public class zxgzYXDCX extends WeiTuoColumnDragableTable implements View.OnClickListener,
		View.OnFocusChangeListener, ForegroundListener, View.OnTouchListener {
	
	/**
	 * Used with matches(), so the whole text must be digits and an empty string fails.
	 */
	public static final Pattern DIGITAL_PATTERN = Pattern
			.compile("[0-9]\\d*");
	
	public static final int PAGE_ID = 20108;
	public static final int FRAME_ID = 3304;
	/**
	 * Four controls in fixed order, filled by String.format with the code, start row, row count
	 * and mode value. Id 2102 is also the column read back as the code in onItemClick.
	 */
	public static final String REQUEST_STRING="ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=%s\nctrlid_1=36694\nctrlvalue_1=%s\nctrlid_2=36695\nctrlvalue_2=%s\nctrlid_3=36866\nctrlvalue_3=%s";
	/***
	 * 输入查询的hander标记
	 */
	public static final int HANDLER_AUTO_SEARCH = 1;

	/***
	 * 显示历史查询记录点击的handler标记
	 */
	public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 2;

	public final int COLOR_RED = Color.rgb(255, 0, 0);
	public final int COLOR_BLUE = Color.rgb(0, 255, 255);
	
	/**
	 * 操作类型列的id
	 */
	public final int OPERATE_ID= 2109;
	/**
	 * 操作类型列在表头中的位置
	 */
	public int operate_index;
	public String[] table_Heads = null;
	public int[] columnColors;
	public String content;

	public RelativeLayout mStockList = null;
	public ImageView mClearButton = null;
	public AutoCompleteTextView autoStockCode;
	public ListView mHistoryListView;
	public StockListAdapter stockListAdapter;
	public SearchLogListAdapter searchLogListAdapter;
	public HexinCommonSoftKeyboard mSoftKeyboard;
	public boolean enlager = false;

	public MyUIHandler handler = new MyUIHandler();
	public String textViewRecentText;
	public Animation hiddenAnimation;
	public boolean hasReqFirst = false;
	public int isBuyState;
	
	public String modeValue="";
	public String xydStockcode = "";
	/**
	 * 是否需要选择证券代码
	 */
	public int isTakeZqdm;

	public zxgzYXDCX(Context context) {
		super(context);

	}

	public zxgzYXDCX(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 初始化界面上标题
	 */
	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		String title = getResources().getString(R.string.serch_title);
		titleStruct.setTitle(title);
		return titleStruct;
	}

	/**
	 * @Description:发送请求
	 * @param queryCode
	 *            表示查询具体股票，若查全部股则传为空
	 * @param startPos
	 *            从哪一行开始，(0 <= startPos),从0开始
	 * @param count
	 *            想要取多少行数据(0 <= count)
	 */
	private void sendRequest(String queryCode, int startPos, int count) {
		// The flag is read again on every call. When it is nonzero, a null or empty code sends no
		// request at all.
		isTakeZqdm = MiddlewareProxy.getFunctionManager().getIntValue("zxqygz_xyd_zqdm", 0); 
		String request  = null;
		if(isTakeZqdm == 0){
			if (queryCode == null) {
				queryCode = "";
			}

			if (startPos < 0) {
				startPos = 0;
			}

			if (count < 0) {

				count = 20;
			}
			// When isBuyState is 0, modeValue keeps its last value, which starts as an empty
			// string.
			if(isBuyState==1){
				modeValue= "B";
			}else if(isBuyState==2){
				modeValue= "S";
			}
			// The arguments follow REQUEST_STRING: code, start row, row count, then mode.
			request = String.format(REQUEST_STRING, queryCode, startPos, count,modeValue);
			MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), request);
		}else{
			//需要传递证券代码
			if(queryCode!=null && !queryCode.equals("")){
				if (startPos < 0) {
					startPos = 0;
				}

				if (count < 0) {

					count = 20;
				}
				if(isBuyState==1){
					modeValue= "B";
				}else if(isBuyState==2){
					modeValue= "S";
				}
				request = String.format(REQUEST_STRING, queryCode, startPos, count,modeValue);
				MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), request);
			}else{
				//没有传递证券代码时，不请求数据
			}
		}
	}

	/**
	 * 页面控件的布局
	 * 
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();

	}

	public void init() {

		mClearButton = (ImageView) findViewById(R.id.btn_clear);

		mStockList = (RelativeLayout) findViewById(R.id.stock_list);
		autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
		mHistoryListView = (ListView) findViewById(R.id.listView);
		mHistoryListView.setDivider(new ColorDrawable(ThemeManager.getColor(
				getContext(), R.color.list_divide_color)));
		mHistoryListView.setDividerHeight(1);
		mHistoryListView
				.setSelector(ThemeManager.getDrawableRes(getContext(),
						R.drawable.list_item_pressed_bg));

		mClearButton.setOnClickListener(this);
		autoStockCode.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return handleBackButtonClick();
				}
				return false;
			}

		});

		autoStockCode.setOnFocusChangeListener(this);
		autoStockCode.setOnItemClickListener(mOnitemClickListener);
		autoStockCode.setOnClickListener(this);
		autoStockCode.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable e) {
				// A search fires once when a digit-only entry reaches six or more characters after
				// having been shorter; enlager then stays false, so further edits at that length
				// do not search again until the text drops below six digits. Non-digit text of six
				// or more characters is cleared with a toast, and shorter non-digit text is left
				// for the suggestion list.
				String code = autoStockCode.getText() == null ? "" : autoStockCode.getText().toString();
				if (code != null && code.length() > 0) {
					if (isDigital(code)) {
						if (code.length() < 6) {
							enlager = true;
						} else if (enlager) {
							enlager = false;
							handleCode(code, HANDLER_AUTO_SEARCH);
						}
					} else {
						if (code.length() >= 6) {
							handleSearchInputError();
						}
					}

				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				textViewRecentText = s.toString();
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

		});
		stockListAdapter = new StockListAdapter(getContext(), null,true);
		stockListAdapter.setShowTost(false);
		stockListAdapter.setKeyboardListener(this);
		stockListAdapter.setIsXinSB(true);
		autoStockCode.setAdapter(stockListAdapter);

		mHistoryListView.setOnItemClickListener(mOnitemClickListener);
		mHistoryListView.setOnTouchListener(this);
		Cursor cursor = getSearchLogCursor();
		searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
		mHistoryListView.setAdapter(searchLogListAdapter);
		// The history block starts hidden when there is no search log.
		if (searchLogListAdapter.getCount() <= 0) {
			LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
			llayout.setVisibility(View.GONE);

		}

		initSoftKeyBoard();
		hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out); 

		// Each inflate starts in the state with no buy or sell mode.
		isBuyState = 0;
	}

	public boolean isDigital(String text) {
		Matcher m = DIGITAL_PATTERN.matcher(text);
		if (m.matches()) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * autoStockCode的 clickListener
	 * 
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_clear:
			handleClearButtonClick();
			break;
		case R.id.auto_stockcode:
			handleAutoStockSearchClick(view);
			break;
		default:
			break;
		}
	}

	/**
	 * autoStockcode的outFocusListener
	 */
	public void onFocusChange(View view, boolean hasFocus) {

		if (hasFocus) {
			if (view == autoStockCode) {
				Editable editText = autoStockCode.getText();
				if (editText != null) {
					String text = editText.toString();
					if (text != null) {
						// Moves the caret to the end of the existing text.
						Selection.setSelection(editText, text.length());
					}
				}

				setSearchVisible(true, view);
			}
		}
	}

	/*
	 * 
	 * 
	 * 当软键盘主动隐藏时,同时也要改变记录的软件盘状态
	 * 
	 */
	public boolean hideSoftKeyboard() {
		if (mSoftKeyboard != null) {
			return mSoftKeyboard.hideSoftKeyboard();

		}

		return false;
	}
	
	 //触摸事件 
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        //如果其它控件在滑动,输入法没有隐藏掉的时候
        //如果想隐藏输入法,同时隐藏光标
        if(v == mHistoryListView && MotionEvent.ACTION_MOVE == action){
        	mSoftKeyboard.hideSoftKeyboard();
        }
        return false;
    }
	

	/**
	 * 
	 * 
	 * 初始化软键盘并监听软键盘的事件
	 * 
	 */
	private void initSoftKeyBoard() {
		mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());

		HexinCommonSoftKeyboard.EditContent editContent = new HexinCommonSoftKeyboard.EditContent(
				autoStockCode, 0);
		mSoftKeyboard.addEditContent(editContent);
		HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener softListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

			public void onHexinSpecialKey(int keyCode, View view,
					int[] editSize_Pos) {
			}

			public boolean onHexinKey(View view, int keyCode, KeyEvent keyEvent) {

				return false;
			}

			public void onHexinImeAction(int actionId, View view) {

				handleOnImeActionEvent(actionId, view);
			}

			public void onHexinFocusChange(View view, boolean hasFocus) {

			}

			public void onHexinClick(View view) {

			}

		};

		mSoftKeyboard.setOnHexinEditAndSoftKeyboardListener(softListener);
		MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
	}

	/**
	 * ime动作
	 * 
	 * @param actionId
	 * @param view
	 */
	public void handleOnImeActionEvent(int actionId, View view) {

		if (autoStockCode == null) {
			return;
		}
		int imeId = autoStockCode.getImeActionId();
		// Only acts when the field's IME action id is 7. With suggestions present it takes the
		// first one and logs it; otherwise the typed text is searched only if DateHelper accepts
		// it as a stock code.
		if (imeId == 7) {
			int size = stockListAdapter.getCount();
			String str = autoStockCode.getText().toString();
			if (size > 0 && str != null && !"".equals(str)) {
				try {
					String code = stockListAdapter.getStockCode(0);

					StockInfo info = stockListAdapter.getEQBasicStockInfo(0);
					saveCodeToSeachLog(info);
					MiddlewareProxy.updateStockInfoToDb(info);
					handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);

				} catch (Exception e) {
				}
			} else {
				String code = autoStockCode.getText().toString();
				if (DateHelper.isStockCode(code)) {
					handleCode(code, HANDLER_AUTO_SEARCH);
				}
			}

		}
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// The adapter's fallback timer thread ends with the page.
		stockListAdapter.timerForQueryStock.cancel();
		mSoftKeyboard.onRemove();
		mSoftKeyboard = null;
	}

	@Override
	public void initTheme() {
		super.initTheme();
		AutoCompleteTextView auto_stockcode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
		auto_stockcode.setTextColor(ThemeManager.getColor(getContext(),
				R.color.text_dark_color));
		auto_stockcode.setHintTextColor(ThemeManager.getColor(getContext(),
				R.color.text_light_color));
		auto_stockcode
				.setBackgroundResource(ThemeManager.getDrawableRes(
						getContext(),
						R.drawable.jiaoyi_login_round_rectangle_bg));
	}



	
	/**
	 * Builds a request window around the visible rows: start 14 rows above the first visible row,
	 * and span the visible rows plus 14 on each side, with at least 20 rows. Example: first 30 and
	 * last 40 give start 16 and 38 rows. A saved first visible position other than -1 replaces the
	 * start row.
	 */
	private String getRequestText() {
		int startRow = 0;
		int rows = 20;
		if (null != model && model.rows > 0) {
			int firstRow = listview.getFirstVisiblePosition();
			int lastRow = listview.getLastVisiblePosition();
			startRow = Math.max(firstRow - 14, 0);
			rows = Math.max(lastRow - firstRow + 14 + 14, 20);
		}
		Context context = (Context) getContext();
		HexinApplication app = (HexinApplication) context
				.getApplicationContext();
		HangQingListState marketListState = app.getMarketListState();
		if (marketListState != null && marketListState.firstVisiblePosition != -1) {
			startRow = marketListState.firstVisiblePosition;
		}
		return String.format(REQUEST_STRING,
				autoStockCode.getText().toString(), startRow,rows,modeValue);
	}

	/**
	 * 
	 * 监听事件
	 * 
	 */
	 public AdapterView.OnItemClickListener mOnitemClickListener = new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> adapterView, View view, int position,
	                                    long id) {
	        	String code = null;
	        	StockInfo stockInfo = null;
	        	if(adapterView == mHistoryListView){
	        		if(searchLogListAdapter == null){
	        			return;
	        		}
	        		code = searchLogListAdapter.getStockCode(position);
	        		stockInfo = (StockInfo) searchLogListAdapter.getItem(position);
	        	}else{
	        		if(stockListAdapter == null){
	        			return;
	        		}
	        		code = stockListAdapter.getStockCode(position);
	        		stockListAdapter.getStockName(position);
	        		stockListAdapter.getMarketId(position);
	        		stockInfo = stockListAdapter.getEQBasicStockInfo(position);
	        		MiddlewareProxy.updateStockInfoToDb(stockInfo);
	        	}
	        	String stockCode = code;
	        	saveCodeToSeachLog(stockInfo);
	        	handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
	        }
	    };

	private void handleSearchInputError() {
		autoStockCode.setText("");
		Toast.makeText(getContext(), R.string.gfbjzr_search_input_error_text,
				Toast.LENGTH_SHORT).show();
	}

	public Cursor getSearchLogCursor() {
		return MiddlewareProxy.queryXinSBSearchLog(10);

	}

	private boolean handleBackButtonClick() {
		// While the result list is showing, back hides the keyboard, runs a back action and is not
		// consumed. Otherwise it closes the search panel, reloads the full list if the field is
		// empty, and consumes the key.
		if (mStockList.getVisibility() == View.VISIBLE) {
			mSoftKeyboard.hideSoftKeyboard();
			MiddlewareProxy.executorAction(new EQBackAction(1));
			return false;
		} else {
			setSearchVisible(false, null);
		}
		if (autoStockCode != null && autoStockCode.getText() != null) {
			if (autoStockCode.getText().toString() == null
					|| "".equals(autoStockCode.getText().toString())) {
				sendRequest("", 0, 20);
			}
		}
		return true;
	}

	private void notifyByCodeFocus() {
		Cursor cursor = getSearchLogCursor();
		if (searchLogListAdapter != null) {
			searchLogListAdapter.changeCursor(cursor);
		} else {
			searchLogListAdapter = new SearchLogListAdapter(getContext(),
					cursor);
			searchLogListAdapter.notifyDataSetChanged();
		}

		// This only shows the history block when entries exist and never hides it.
		if (searchLogListAdapter.getCount() > 0) {
			LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
			llayout.setVisibility(View.VISIBLE);
		}

	}

	private void handleAutoStockSearchClick(View view) {
		setSearchVisible(true, view);

	}

	/**
	 * @Description:清除按钮 被点击的执行体
	 */

	private void handleClearButtonClick() {

		TableModel clearTableModel = new TableModel(modeCtrlId);
		//清空表格模型中相关定义信息,用于表格清空时
		//将表格相关信息清空
		if(model != null){
			model.ids = null;
		
		clearTableModel.rows = 0;
		clearTableModel.cols = 0;
		clearTableModel.values = null;
		clearTableModel.colors = null;
		clearTableModel.totalSize =0;
		clearTableModel.scrollPos=0;
		clearTableModel.titles=table_Heads;
		simpleListAdapter.setItems(clearTableModel);
		mHandler.post(new Runnable() {
			public void run() {
				if (simpleListAdapter != null) {
					header.setModel(model);
					listview.setHeaderItem(header);
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
		
		autoStockCode.setText("");
		setSearchVisible(false, null);
		sendRequest("", 0, 20);
		}else{
			autoStockCode.setText("");
		}
	}

	private void saveCodeToSeachLog(StockInfo info) {
		if (info == null) {

			return;
		}
		MiddlewareProxy.recordSearchLog(info);
		searchLogListAdapter.changeCursor(getSearchLogCursor());

	}

	private boolean setSearchVisible(boolean visible, View view) {
		if (visible) {

			mSoftKeyboard.showSoftKeyboard(view);
			mStockList.setVisibility(View.GONE);
			displayListView();

		} else {
			mSoftKeyboard.hideSoftKeyboard();
			mStockList.setVisibility(View.VISIBLE);
			hiddenListView();
			clearFocus();
		}

		return false;
	}

	private void displayListView() {
		notifyByCodeFocus();
	}

	private void hiddenListView() {
		final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
		// The history block is hidden only after the slide-out animation ends, and only if it is
		// showing.
		if (llayout.getVisibility() == View.VISIBLE) {
			hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationEnd(Animation animation) {
					llayout.setVisibility(View.GONE);
				}
			});
			llayout.startAnimation(hiddenAnimation);

		}
	}

	private void handleCode(String code, int what) {
		mSoftKeyboard.hideSoftKeyboard();
		// A null code only hides the keyboard.
		if (code != null) {
			Message message = Message.obtain();
			message.what = what;
			message.obj = code;
			handler.sendMessage(message);
		}
	}

	@SuppressLint("HandlerLeak")
	public class MyUIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case HANDLER_SET_EDIT_CODE_FROM_LIST:
				setSearchVisible(false, null);
				clearFocus();
				if (autoStockCode != null) {
					// Setting enlager before setText means a digit-only code of six or more
					// characters also reaches the automatic search branch in afterTextChanged,
					// which queues a HANDLER_AUTO_SEARCH message in addition to the request below.
					enlager = true;
					autoStockCode.setText((String) msg.obj);
				}
				sendRequest((String) msg.obj, 0, 20);
				break;
			case HANDLER_AUTO_SEARCH:
				setSearchVisible(false, null);
				sendRequest((String) msg.obj, 0, 20);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 
	 * 
	 * 解析页面跳转传入的参数
	 * 
	 */
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// With the flag at 0, the page value "3301" selects buy and "3302" selects sell, and any
		// other value leaves isBuyState unchanged. With the flag set, the same markers arrive in
		// the stock name of an EQGZStockInfo, whose code is kept for the first request.
		isTakeZqdm = MiddlewareProxy.getFunctionManager().getIntValue("zxqygz_xyd_zqdm", 0); 
		if (isTakeZqdm == 0) {
			if (param != null
					&& param.getValueType() == 0) {
				String msgValue = param.getValue().toString();
				if ("3301".equals(msgValue)) {
					isBuyState = 1;
				} else if ("3302".equals(msgValue)) {
					isBuyState = 2;
				}
			} else {
				isBuyState = 0;
			}
		} else {
			Object value = param.getValue();
			if(value instanceof EQGZStockInfo){
				StockInfo stockInfo = new StockInfo((StockInfo) value);
				//买入的标志为  名称  3301     卖出标志为名称-->3302
				String isBS = stockInfo.mStockName;
				if ("3301".equals(isBS)) {
					isBuyState = 1;
				} else if ("3302".equals(isBS)) {
					isBuyState = 2;
				}
				//传入的证券代码
				xydStockcode = stockInfo.mStockCode;
			}else{
				isBuyState = 0;
			}
		}
	}

	
	
	@Override
	public void receive(StuffBaseStruct stuff) {
		if (stuff instanceof StuffTableStruct) {
			StuffTableStruct tableData = (StuffTableStruct) stuff;
			int tableRow = tableData.getRow();
			int tableCol = tableData.getCol();
			String[] headtitles = tableData.getTableHead();
			int[] headIds = tableData.getTableHeadId();
			// A table without header ids is dropped. The arrays are sized by the header ids, not
			// by tableCol.
			if(headIds==null){
				return;
			}
			columnColors = new int[headIds.length];
			for (int i = 0; i < columnColors.length; i++) {
				columnColors[i] = -1;
			}

			int[][] tableColors = new int[tableRow][headIds.length];
			String[][] tableValues = new String[tableRow][headIds.length];
			for (int j = 0; j < headIds.length && j < headIds.length; j++) {
				int headid = headIds[j];
				if(headid==OPERATE_ID){
					// If several columns carry OPERATE_ID, the last one wins. Without such a
					// column, operate_index keeps its earlier value, which starts at 0.
					operate_index = j;
				}
				String[] values = tableData.getData(headid);
				int[] colors = tableData.getDataColor(headid);
				if (values == null || colors == null) {
					continue;
				}
				// Assumes every column has at least tableRow values. Empty strings show as "--",
				// and columns without values or colors are left null or 0.
				for (int i = 0; i < tableRow; i++) {
					if("".equals(values[i])){
						tableValues[i][j] = "--";
					}else{
						tableValues[i][j] = values[i];
					}
					tableColors[i][j] = colors[i];
				}
			}
			
			//判断该页面中的内容是买还是卖出
			int length = tableValues.length;
			if(tableValues != null && tableColors != null){
				for(int k=0;k<length;k++){
					if(tableValues[k].length > operate_index){
						//买入为红色
						if(tableValues[k][operate_index]!= null && tableValues[k][operate_index].contains("买")){
							for(int i=0;i<tableColors[k].length;i++){
								tableColors[k][i] = COLOR_RED;
							}
						}else{//卖出为蓝色
							for(int i=0;i<tableColors[k].length;i++){
								tableColors[k][i] = COLOR_BLUE;
							}
						}
					}
				}
			}
			
			TableModel tableModel = new TableModel(modeCtrlId);
			tableModel.setIds(headIds);
			tableModel.setRows(tableRow);
			tableModel.setCols(tableCol);
			tableModel.setValues(tableValues);
			tableModel.setColors(tableColors);
			// 字段名的头
			tableModel.setTableHeads(headtitles);
			// 获取总数
			if ((tableData.getDataType(34056) & 0x7000) == 8192) {
				Object obj = tableData
						.getExtData(34056);
				tableModel.totalSize = obj == null ? 0 : ((Integer) obj).intValue();
			} else {// 如果没有这个字段则获取当前行
				tableModel.totalSize = tableRow;
			}
			// 设置滚动位置
			if ((tableData.getDataType(34055) & 0x7000) == 8192) {
				Object obj = tableData
						.getExtData(34055);
				tableModel.scrollPos = obj == null ? 0 : ((Integer) obj).intValue();
			} else {
				tableModel.scrollPos = 0;
			}

			Message msg=Message.obtain();
			msg.what=1;
			msg.obj=tableModel;
			mMyHandler.sendMessage(msg);
		} else {
			super.receive(stuff);
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Back is always consumed here and only hides the keyboard.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//BACK按钮，只隐藏键盘
			mSoftKeyboard.hideSoftKeyboard();
			return true;
		}
		return super.dispatchKeyEvent(event);

	}

	public boolean isXinSBStockCode(String code) {
		boolean isDigital = false;
		// True only for exactly six characters that DateHelper accepts as digits.
		if (code != null && code.length() == 6) {
			isDigital = DateHelper.isDigital(code);
			if (isDigital) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSoftKeyboard.hideSoftKeyboard();
		if (model != null) {
			int rows = model.scrollPos;
			// List positions count from the top of the whole result, so clicks outside the loaded
			// window are ignored and the rest are shifted by scrollPos. Example: scrollPos 40, 20
			// rows loaded, position 45 reads model row 5.
			if (position < rows || position >= (rows + model.rows)) {
				return;
			}
			int pos = model.getScrollPos();
			if (pos > 0) {
				position = position - pos;
			}
			 String code =  model.getValueById(position, 2102);//代码
			 String stock =  model.getValueById(position, 2103);//名称
			 String guddm =  model.getValueById(position, 3813);//股东代码
			 String xiwei =  model.getValueById(position, 3812);//席位
			 String title =  model.getValueById(position, OPERATE_ID);//操作类型
			 String wtamount =  model.getValueById(position, 2126);//可买
			 String price =  model.getValueById(position, 2127);//委托价格
			 EQAction action=null;
			// A row whose operation contains "买" opens frame 3302 and one containing "卖" opens
			// frame 3301; the buy check runs first, and any other text opens nothing.
			if(title != null && title.contains("买")){
				action = new EQGotoFrameAction(1, 3302);
			}else if(title != null && title.contains("卖")){
				action = new EQGotoFrameAction(1, 3301);
			}
			if(action!=null){
			 EQGZStockInfo data = new EQGZStockInfo(stock,code);
			 data.mxiWei = xiwei;
			 data.myueDingHao = guddm;
			 data.mframeId = "3304";
			 data.mWtAmount = wtamount;
			 data.mPrice = price;
			 EQGotoParam eqParam = new EQGotoParam(0, data);
			 action.setParam(eqParam);
			 MiddlewareProxy.executorAction(action);
			
			}
		}
	}
	/**
	 * Only the first request after login is sent, using the code passed in at page entry; later
	 * loads come from searches and scrolling.
	 */
	@Override
	public void request() {
		if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
			// 提示用户登录
			gotoWeituoLoginFirst();
		} else if (!hasReqFirst) {
			sendRequest(xydStockcode, 0, 20);
			hasReqFirst = true;
		}
	}

	@Override
	public void savePageState() {
		HangQingListState marketListState = new HangQingListState();
		marketListState.firstVisiblePosition = listview.getFirstVisiblePosition();
		// The position is stored only when the list has rows; getRequestText later reads it as the
		// start row.
		if(listview.getCount() > 0){
			((HexinApplication)getContext().getApplicationContext()).setMarketListState(marketListState);
		}
	}

	@Override
	public void onBackground() {
		super.onBackground();
		mSoftKeyboard.onBackground();
	}

	@Override
	public void refreshTableItems() {
		if (null == model) {
			return;
		}
		int firstRow = listview.getFirstVisiblePosition();
		int lastRow = listview.getLastVisiblePosition();
		// Only asks for new data when the visible rows fall outside the loaded window, which runs
		// from scrollPos for model.rows rows.
		if (firstRow < model.scrollPos
				|| (lastRow >= (model.scrollPos + model.rows)
				&& model.rows > 0)) {
			MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), getRequestText());
		}
	}
	
}
