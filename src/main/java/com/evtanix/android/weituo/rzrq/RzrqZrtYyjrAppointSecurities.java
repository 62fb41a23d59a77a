/*
 * Shows a booking form for securities on which the user picks a code, contract term, booking mode,
 * start date and volume, sends a booking request and answers a confirm dialog. Code input from
 * typing, list taps, the custom soft keyboard, holdings selection or a runtime parameter goes
 * through handleCode. handleCode refreshes the five-level quote view and posts a message to
 * MyUIHandler. That handler resets the form and sends the query built from REQUEST_STOCK_CODE.
 * Replies arrive in receive and are posted to the same handler: control structs fill the name,
 * margin, bookable amount and rate fields, and text structs open either the confirm dialog or a
 * plain notice. init must run (via onFinishInflate) before anything else, and onForeground must
 * create the soft keyboard before onBackground or onRemove use it.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppContext;
import unnamed.DateHelper;
import unnamed.ForegroundListener;
import unnamed.ComponentLifecycle;
import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TitleStruct;
import unnamed.ToastUtil;
import unnamed.Logger3;

/**
 * 可预约标的券页面
 */
public class RzrqZrtYyjrAppointSecurities extends RelativeLayout implements Component, ComponentLifecycle,
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		StockWDMMView.StockWDMMSelectChangeListener, WeiTuoChicangStockList.StockSelectListener,
		ForegroundListener, ComponentContainer {
	/**
	 * Frame id passed to MiddlewareProxy.request only in request(); the query, submit and confirm
	 * requests use 3121 instead.
	 */
	public static int FRAMEID = 2604;
	public static final String TAG = "RzrqZrtYyjrAppointSecurities";
	public static final String BUY_CONFIRM_TYPE = "买入";
	/**
	 * Query template with three id/value pairs; getRequestEdit fills the %s slots in order with
	 * xCode, bookMode and contractLimiteValue, so code 600000, mode 1 and term 14 give
	 * ctrlvalue_0=600000, ctrlvalue_1=1 and ctrlvalue_2=14.
	 */
	public static final String REQUEST_STOCK_CODE = "ctrlcount=3\n" + "ctrlid_0=2102\n" + "ctrlvalue_0=%s\n"
			+ "ctrlid_1=36762\n" + "ctrlvalue_1=%s\n" + "ctrlid_2=36763\n" + "ctrlvalue_2=%s";
	/**
	 * Submit template: getRequestStock fills its five slots in order with code, bookMode, contract
	 * term, volume and mStartTimeStr, so the argument order there must match these pairs; the
	 * later confirm is a separate "reqctrl=2027" request.
	 */
	public static final String REQUEST_STOCK_CODE_CONFIRM = "reqctrl=2026\n" + "ctrlcount=5\n" + "ctrlid_0=2102\n"
			+ "ctrlvalue_0=%s\n" + "ctrlid_1=36762\n" + "ctrlvalue_1=%s\n" + "ctrlid_2=36763\n" + "ctrlvalue_2=%s\n"
			+ "ctrlid_3=36615\n" + "ctrlvalue_3=%s\n" + "ctrlid_4=36633\n" + "ctrlvalue_4=%s";
	/**
	 * With matches() the whole text must be a positive integer without a leading zero: "100"
	 * passes, while "0", "0100", "-5" and "" fail.
	 */
	public static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

	public RelativeLayout stockWDMMLayout;// 五档行情
	public StockWDMMView stockWDMMView;// 五档行情视图
	public AutoCompleteTextView autoStockCode;// 股票代码
	public TextView stockName;// 股票名称
	public Button contractLimitBtn;// 合同期限开关
	/**
	 * Serves both as the starting index of each ButtonOnClick and as the id passed to
	 * showMsgDialog, which does not read it.
	 */
	public static final int DIALOGID_0 = 0;
	public Button bookModeBtn;// 预约方式开关
	public Button applyButton;// 申请按钮
	public Button confirmButton;// 确认按钮
	public Button cancelButton;// 取消按钮
	public EditText stockVolume;
	public ListView listView;// 下拉列表框
	public SearchLogListAdapter searchLogListAdapter;
	public StockListAdapter stockListAdapter;
	/**
	 * Each what value selects a branch in MyUIHandler.handleMessage; codes 3, 6 and 8 carry the
	 * stock code string in obj, 4 carries an ErrorInfo, and 1 and 2 carry the received structs.
	 */
	public static final int HANDLER_CTRL_UPDATE = 1;// 控件更新通知 消息handler
	public static final int HANDLER_TEXT_UPDATE = 2;// 文本更新通知 消息handler
	public static final int HANDLER_SET_EDIT_CODE = 3;// 输入框 股票代码设置的handler
	public static final int HANDLER_EDIT_ERRO = 4;
	public static final int HANDLER_LOGIN_FIRST = 5;
	public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
	public static final int HANDLER_AUTO_SEARCH = 8;
	public Dialog confirmDialog;// 股票确认弹出框
	public TextView canBookAmountTv;// 当前可预约量
	public TextView availableBzjTv;// 当前可用保证金
	public TextView contractInterestTv;// 合约利率
	/**
	 * Holds the code field text as it was just before the latest edit, captured in
	 * beforeTextChanged.
	 */
	public String textViewRecentText;// 输入框内容
	/**
	 * Last non-empty text of the code field, kept current by the text watcher; getRequestEdit
	 * always queries with xCode rather than with the code carried in a message, which works
	 * because setText fires the watcher synchronously before the query is sent.
	 */
	public String xCode;
	/**
	 * Arms the automatic query: it becomes true while the code is shorter than 6 characters, and
	 * reaching exactly 6 fires one HANDLER_AUTO_SEARCH and disarms it. Typing "60000" then
	 * "600000" queries once; deleting a character re-arms it. A 7-character code never fires a
	 * query.
	 */
	public boolean enlager = false;
	// 转融通
	public int contractLimiteValue = 14;// 合同期限的值
	/**
	 * Sent with both requests; the dialog offers only 1, while parseRuntimeParam can also set 0
	 * for a "T0" parameter.
	 */
	public int bookMode = 1;// 预约方式值，1表示T+1
	public ButtonOnClick contractLimitOnClick;// 预约合同期限弹出框
	public ButtonOnClick bookLimitOnClick;// 预约方式弹出框
	/**
	 * Selected row of the term dialog; conteactLimits and conteactLimitValues are parallel arrays,
	 * so they must keep the same length and order.
	 */
	public int conteactLimitsIndex = 0;
	public static final String[] conteactLimits = {// 合约期限
		"7天期", "14天期", "28天期", "182天期"
	};
	public static final int[] conteactLimitValues = {// 合约期限值
		7, 14, 28, 182
	};
	public ImageView startImage;// 起始时间界面
	public EditText startDateEt;
	public String displayStartDate = null;
	/**
	 * Start date in yyyyMMdd form; showDatePickerDialog parses it by fixed substring positions, so
	 * it must stay exactly 8 digits whenever it is non-empty.
	 */
	public String mStartTimeStr = "";
	public DatePickerDialog.OnDateSetListener mStartDateSetListener;
	public HexinCommonSoftKeyboard mSoftKeyboard;
	public StockInfo stockInfo = null;

	public int bookModesIndex = 0;
	public static final String[] bookModes = {// 预约方式
		"T+1"
	};
	public static final int[] bookModeValues = {// 预约方式对应值
		1
	};

	/**
	 * Pixel margins derived from scaledDensity, where adding 1 before truncation gives at least
	 * one extra pixel: a scale of 2.0 gives 9 for dipWidth_4 and 21 for dipWidth_10.
	 */
	public int dipWidth_4;
	public int dipWidth_10;
	public Animation hiddenAnimation;// 收起股票列表动画

	public DecimalFormat doubleFormat = new DecimalFormat("#0.00");
	public MyUIHandler handler;
	/**
	 * Content of the most recent text struct, overwritten by handleTextStruct.
	 */
	public String content = "";
	/**
	 * Guards init() so a second onFinishInflate does not bind views and listeners twice.
	 */
	public boolean isInit = false;
	/**
	 * While true, receive drops control structs so background replies do not overwrite the form;
	 * text structs are still shown.
	 */
	public boolean isInBackground = false;

	/**
	 * Unlike the other constructors this one skips init(context, attrs), but view setup still
	 * happens in onFinishInflate.
	 */
	public RzrqZrtYyjrAppointSecurities(Context context) {
		super(context);
	}

	public RzrqZrtYyjrAppointSecurities(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RzrqZrtYyjrAppointSecurities(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Reads no attribute values; the TypedArray is recycled straight away, as the platform
	 * requires for every obtained array.
	 */
	public void init(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
		ta.recycle();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	public void onPageFinishInflate(HXUIController hxUiController) {
	}

	/**
	 * Binds every view and listener; it must run after inflation because the findViewById results
	 * are used without null checks. The start date defaults to today, and the history panel is
	 * hidden when the search log is empty.
	 */
	private void init() {
		if (isInit) {
			return;
		}
		isInit = true;
		float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
		dipWidth_4 = (int) (4 * scale + 1f);
		dipWidth_10 = (int) (10 * scale + 1f);
		handler = new MyUIHandler();

		stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale1);
		stockWDMMView.addStockWDMMSelectChangeListner(this);
		stockWDMMLayout = (RelativeLayout) findViewById(R.id.five_buy_sale);
		autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
		autoStockCode.setOnItemClickListener(this);
		autoStockCode.setOnClickListener(this);
		// Fires an automatic query only when the code field grows from fewer than 6 characters to
		// exactly 6, as tracked by enlager.
		autoStockCode.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editable) {
				String str = "";

				if (autoStockCode.getText() != null) {
					str = autoStockCode.getText().toString();
				} else {
					str = "";
				}

				// An emptied field (for example after clear(true)) leaves xCode and enlager
				// unchanged.
				if (str != null && str.length() > 0) {
					xCode = str;
					if (xCode.length() < 6) {
						enlager = true;
					} else if (xCode.length() == 6 && enlager) {// 输入股票代码时
						enlager = false;
						handleCode(xCode, HANDLER_AUTO_SEARCH);
					}

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				textViewRecentText = s.toString();
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		// Drop-down suggestion adapter for the code field, started with no cursor; the page is
		// passed as its keyboard listener.
		stockListAdapter = new StockListAdapter(getContext(), null, true);
		stockListAdapter.setShowTost(true);
		stockListAdapter.setKeyboardListener(this);
		autoStockCode.setAdapter(stockListAdapter);
		// 股票信息初始化
		stockName = (TextView) findViewById(R.id.stockname);// 股票名称
		contractLimitBtn = (Button) findViewById(R.id.button_contract_limit);// 合同期限
		contractLimitBtn.setOnClickListener(this);
		bookModeBtn = (Button) findViewById(R.id.button_appoint_mode);// 预约方式
		bookModeBtn.setOnClickListener(this);
		// 起始时间初始化
		startImage = (ImageView) findViewById(R.id.start_date_iv);
		startImage.setOnClickListener(this);
		startDateEt = (EditText) findViewById(R.id.start_date_et);
		startDateEt.setOnClickListener(this);
		// 设置默认起始时间
		Calendar startdate = Calendar.getInstance();
		// Calendar.MONTH is zero-based; both formatting helpers add 1 before padding.
		int year = startdate.get(Calendar.YEAR);
		int month = startdate.get(Calendar.MONTH);
		int day = startdate.get(Calendar.DAY_OF_MONTH);
		mStartTimeStr = parseDateToString(year, month, day);
		displayStartDate = parseToDisplayDateString(year, month, day);
		startDateEt.setText(displayStartDate);

		// 起始日期选择器
		mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
				displayStartDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
				startDateEt.setText(displayStartDate);
			}
		};

		listView = (ListView) findViewById(R.id.listView);// 股票列表
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);
		// History list fed from the search log; the history panel is hidden when the log has no
		// rows.
		Cursor curosr = getSearchLogCursor();
		searchLogListAdapter = new SearchLogListAdapter(getContext(), curosr);
		listView.setAdapter(searchLogListAdapter);
		if (searchLogListAdapter.getCount() <= 0) {
			((LinearLayout) findViewById(R.id.stock_search)).setVisibility(View.GONE);
		}
		hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
		canBookAmountTv = (TextView) findViewById(R.id.can_book_amount_content);// 当前可预约量
		availableBzjTv = (TextView) findViewById(R.id.available_bzj_content);// 当前可用保证金
		contractInterestTv = (TextView) findViewById(R.id.contract_interest_content);// 合约利率
		stockVolume = (EditText) findViewById(R.id.stockvolume);
		stockVolume.setOnClickListener(this);
		applyButton = (Button) findViewById(R.id.btn_apply);// 申请按钮
		applyButton.setOnClickListener(this);

		// Both dialog listeners start at row 0 and write the chosen row back into this page's
		// fields.
		contractLimitOnClick = new ButtonOnClick(DIALOGID_0, ButtonOnClick.CONTRACT_LIMIT_ID); // 合约期限
		bookLimitOnClick = new ButtonOnClick(DIALOGID_0, ButtonOnClick.BOOK_MODE_ID);// 预约方式
	}

	/**
	 * 把一个数字变成两位数的形式，不足10的前边加0
	 */
	public static String pad(int day) {
		// Pads to two digits: 5 gives "05" and 12 gives "12"; callers pass only calendar months
		// plus one and days.
		if (day < 10) {
			return "0" + String.valueOf(day);
		}
		return String.valueOf(day);
	}

	/**
	 * 把输入的日期变成字符串格式，如20130905
	 */
	private String parseDateToString(int year, int month, int day) {
		// Takes a zero-based month: month 0 and day 7 give the year followed by "0107".
		return year + pad(month + 1) + pad(day);
	}

	/**
	 * 日期按照显示格式输出，如2013-09-05
	 */
	private String parseToDisplayDateString(int year, int month, int day) {
		// Takes the same zero-based month as parseDateToString: month 0 and day 7 give the year
		// followed by "-01-07".
		return year + "-" + pad(month + 1) + "-" + pad(day);
	}

	@Override
	public void onForeground() {
		isInBackground = false;
		hiddenListView(false);
		clearFocus();
		initSoftKeyBoard();
	}

	@Override
	public void onRemove() {
		mSoftKeyboard.onRemove();
		mSoftKeyboard = null;
		if (stockListAdapter != null) {
			stockListAdapter = null;
		}
	}

	@Override
	public void onBackground() {
		mSoftKeyboard.onBackground();
		isInBackground = true;
		setCtrlVisibility(false);
		closeSqlite();
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null && param.getValueType() == 6 && param.getValue() instanceof String) {
			String value = (String) param.getValue();
			String[] values = value.split("&");
			if (values != null && values.length == 3) {
				// 获取合同期限和预约方式
				if ("T0".equals(values[0])) {
					try {
						contractLimiteValue = Integer.parseInt(values[2]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					bookMode = 0;
				} else if ("T1".equals(values[0])) {
					try {
						contractLimiteValue = Integer.parseInt(values[2]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					bookMode = 1;
				}
				for (int i = 0; i < conteactLimitValues.length; i++) {
					if (contractLimiteValue == conteactLimitValues[i]) {
						contractLimitBtn.setText(conteactLimits[i]);
						break;
					}
				}
				handleCode(values[1], HANDLER_SET_EDIT_CODE);
			}
		}
	}

	@Override
	public void unlock() {

	}

	@Override
	public void lock() {

	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	/**
	 * 获取标题数据
	 */
	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		String str = "可预约标的券";
		View mCommonTitleView = TitleBarViewBuilder.createTitleView(getContext(), str);
		mCommonTitleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EQGotoFrameAction action = new EQGotoFrameAction(0, 3131);
				MiddlewareProxy.executorAction(action);
			}
		});
		titleStruct.setTitleView(mCommonTitleView);
		return titleStruct;
	}

	@Override
	public boolean onMenuItemSelected(final MenuItem item) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		if (v == listView) {
			if (event.ACTION_MOVE == action) {
				hideSoftKeyboard();
			}
		}
		return false;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	/**
	 * When logged out, shows a toast and navigates to the login frame; otherwise, if a security
	 * was selected from holdings, refreshes its quote and queries it again. The page-level request
	 * with empty text is sent in both cases.
	 */
	public void request() {
		if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			// 添加五档行情申请
			if (stockInfo != null) {
				stockWDMMView.setStockInfo(stockInfo);
				stockWDMMView.request();
				Message reflushMsg = Message.obtain();
				reflushMsg.what = HANDLER_SET_EDIT_CODE;
				reflushMsg.obj = stockInfo.mStockCode;
				handler.sendMessage(reflushMsg);
			}
		}
		int instanceId = getInstanceId();
		MiddlewareProxy.request(FRAMEID, 20111, instanceId, "");
	}

	/**
	 * 校验输入并拼装预约申请请求，校验失败时返回null
	 */
	private String getRequestStock() {
		String stockCode = autoStockCode.getText().toString();
		String volume = stockVolume.getText().toString();
		ErrorInfo errorInfo = new ErrorInfo();
		Message errorMsg = Message.obtain();
		errorMsg.what = HANDLER_EDIT_ERRO;
		if (!isStockcodeRight(stockCode)) {
			/* 当股票代码不是六位或股票代码为空的时候 */
			errorInfo.setCode(0);
			errorInfo.setMessage(getResources().getString(R.string.stock_not_exist));
			errorMsg.obj = errorInfo;
			handler.sendMessage(errorMsg);
			return null;
		} else if (!isVolumnRight(volume)) {
			/* 当数量不合法时，提示 */
			errorInfo.setCode(2);
			if (checkBuyVolumn(volume) == 1) {
				errorInfo.setMessage(getResources().getString(R.string.transaction_volume_notice));
			} else if (checkBuyVolumn(volume) == 2) {
				errorInfo.setMessage(getResources().getString(R.string.buy_volume_notice1));
			} else if (checkBuyVolumn(volume) == 0) {
				errorInfo.setMessage(getResources().getString(R.string.buy_volume_notice));
			}
			errorMsg.obj = errorInfo;
			handler.sendMessage(errorMsg);
			return null;
		}
		String requestBuy = String.format(REQUEST_STOCK_CODE_CONFIRM, stockCode, Integer.valueOf(bookMode),
				contractLimiteValue, volume, mStartTimeStr);

		applyButton.setClickable(false);
		return requestBuy;
	}

	/**
	 * Returns 0 when the text is not a positive integer or does not fit in an int (for example
	 * "99999999999"), 1 above 1000000, 2 when not a multiple of 100, and 3 when valid. "1000000"
	 * gives 3, and "1000100" gives 1 because the size check comes first.
	 */
	private int checkBuyVolumn(String volume) {
		if (isDigital(volume)) {
			try {
				int num = Integer.parseInt(volume);
				if (num > 1000000) {
					return 1;
				}
				if (num % 100 != 0) {
					return 2;
				} else {
					return 3;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Only result 3 passes; null is rejected before it can reach the matcher, which would throw on
	 * null.
	 */
	private boolean isVolumnRight(String str) {
		if (str != null) {
			return checkBuyVolumn(str) == 3;
		}
		return false;
	}

	/**
	 * Checks only that the code has exactly 6 characters; their content is not checked.
	 */
	private boolean isStockcodeRight(String str) {
		if (str != null && str.length() == 6) {
			return true;
		}
		return false;
	}

	private void requestBuyStock() {
		String request = getRequestStock();
		if (request == null) {
			return;
		}
		MiddlewareProxy.request(3121, 20702, getInstanceId(), request);
	}

	/**
	 * Only checks that the field exists and the code is non-null; the query itself uses xCode
	 * through getRequestEdit.
	 */
	private void requestEditStockCode(String code) {
		if (autoStockCode == null || code == null) {
			return;
		}
		requestByEdit();
	}

	private void requestByEdit() {
		String request = getRequestEdit();
		if (request == null) {
			return;
		}
		MiddlewareProxy.request(3121, 20702, getInstanceId(), request);
	}

	private String getRequestEdit() {
		// A null xCode is formatted as the text "null".
		return String.format(REQUEST_STOCK_CODE, xCode, Integer.valueOf(bookMode), contractLimiteValue);
	}

	/**
	 * The login toast goes through the handler, and the jump to frame 2602 is marked as not
	 * needing to run on the UI thread.
	 */
	private void gotoWeituoLoginFirst() {
		Message msg = Message.obtain();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		EQGotoFrameAction gotoWeituo = new EQGotoFrameAction(0, 2602);
		gotoWeituo.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoWeituo);
	}

	/**
	 * Returns -1 when RequestManager's queue is full; callers still send their request with that
	 * id.
	 */
	private int getInstanceId() {
		int id = -1;
		try {
			id = RequestManager.generateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		String stockCode = "";
		if (parent == listView) {
			if (searchLogListAdapter == null) {
				return;
			}
			stockCode = searchLogListAdapter.getStockCode(position);
			StockInfo info = (StockInfo) searchLogListAdapter.getItem(position);
			saveCodeToSeachLog(info);
		} else {
			if (searchLogListAdapter == null) {
				return;
			}
			stockCode = stockListAdapter.getStockCode(position);
			StockInfo holdInfo = stockListAdapter.getEQBasicStockInfo(position);
			saveCodeToSeachLog(holdInfo);
			MiddlewareProxy.updateStockInfoToDb(holdInfo);
		}
		handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
	}

	/**
	 * Records the security and swaps a fresh cursor into the history adapter so the new entry
	 * shows at once.
	 */
	private void saveCodeToSeachLog(StockInfo item) {
		if (item == null) {
			return;
		}
		MiddlewareProxy.recordSearchLog(item);
		searchLogListAdapter.changeCursor(getSearchLogCursor());
	}

	@Override
	public void onClick(final View view) {
		final int id = view.getId();
		ErrorInfo errorInfo = new ErrorInfo();
		Message errorMsg = Message.obtain();
		if (id == R.id.btn_apply) {
			hideSoftKeyboard();
			String stockCode = autoStockCode.getText().toString();
			if (stockCode == null || "".equals(stockCode)) {
				errorInfo.setCode(0);
				errorInfo.setMessage(getResources().getString(R.string.stock_input_first));
				errorMsg.what = HANDLER_EDIT_ERRO;
				errorMsg.obj = errorInfo;
				handler.sendMessage(errorMsg);
			} else {
				// The buy code is stored before the request is built; the volume field is cleared
				// only after getRequestStock has already read it.
				AppContext.getInstance().getRuntimeDataManager().setBuyStockCode(stockCode);
				requestBuyStock();
				stockVolume.setText(null);
			}
		} else if (view == confirmButton) { // dialog 确认按钮
			applyButton.setClickable(true);
			MiddlewareProxy.request(3121, 20702, getInstanceId(), "reqctrl=2027");
			clearWDMMView();
			clear(true);
			stockInfo = null;
			if (confirmDialog != null) {
				confirmDialog.dismiss();
			}
		} else if (view == cancelButton) { // dialog 取消按钮
			if (confirmDialog != null) {
				confirmDialog.dismiss();
			}
			applyButton.setClickable(true);
			String stockcode = autoStockCode.getText().toString();
			if (stockcode.length() < 6) {
				errorInfo.setCode(0);
				errorInfo.setMessage(getResources().getString(R.string.stock_not_exist));
				errorMsg.obj = errorInfo;
				handler.sendMessage(errorMsg);
			} else {
				Message msg = Message.obtain();
				msg.what = HANDLER_SET_EDIT_CODE;
				msg.obj = autoStockCode.getText().toString();
				handler.sendMessage(msg);
			}
		} else if (id == R.id.button_contract_limit || id == R.id.button_appoint_mode) {
			showSingleChoiceDialog(id);
		} else if (id == R.id.start_date_iv || id == R.id.start_date_et) {
			showDatePickerDialog();
		}
	}

	/**
	 * When code is true the code field is emptied too; the margin field is left as it is.
	 */
	public void clear(boolean code) {
		stockName.setText("证券名称");
		if (code)
			autoStockCode.setText(null);
		stockVolume.setText(null);
		canBookAmountTv.setText(null);
		contractInterestTv.setText(null);
		clearFocus();
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct instanceof StuffCtrlStruct) {
			if (isInBackground) {
				return;
			}
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) struct;
			Message msg = Message.obtain();
			msg.what = HANDLER_CTRL_UPDATE;
			msg.obj = ctrlStruct;
			handler.sendMessage(msg);
		} else if (struct instanceof StuffTextStruct) {
			Message msg = Message.obtain();
			msg.what = HANDLER_TEXT_UPDATE;
			msg.obj = struct;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Each control value may hold several lines; when there is more than one, the second line is
	 * shown. "title\n12.5" shows "12.5", while a single line is shown as is. Focus moves to the
	 * volume field at the end.
	 */
	private void setCtrlStruct(StuffCtrlStruct ctrlStruct) {
		if (ctrlStruct == null) {
			return;
		}
		/* 转融通标的可用保证金 */
		String availableBzjResult = ctrlStruct.getCtrlContent(36650);
		if (availableBzjResult != null) {
			String[] resultStrs = availableBzjResult.split("\n");
			if (resultStrs.length > 1) {
				availableBzjResult = resultStrs[1];
			}
			if (availableBzjTv != null) {
				availableBzjTv.setText(availableBzjResult);
			}
		}
		/* 标的券名称 */
		String stockNameResult = ctrlStruct.getCtrlContent(2103);
		if (stockNameResult != null) {
			String[] resultStrs = stockNameResult.split("\n");
			if (resultStrs.length > 1) {
				stockNameResult = resultStrs[1];
			}
			if (canBookAmountTv != null) {
				stockName.setText(stockNameResult);
			}
		}
		/* 当前可预约量 */
		String canBookAmountResult = ctrlStruct.getCtrlContent(36768);
		if (canBookAmountResult != null) {
			String[] resultStrs = canBookAmountResult.split("\n");
			if (resultStrs.length > 1) {
				canBookAmountResult = resultStrs[1];
			}
			if (canBookAmountTv != null) {
				canBookAmountTv.setText(canBookAmountResult);
			}
		}
		/* 预约费率 */
		String contactInterstResult = ctrlStruct.getCtrlContent(36769);
		if (contactInterstResult != null) {
			String[] resultStrs = contactInterstResult.split("\n");
			if (resultStrs.length > 1) {
				contactInterstResult = resultStrs[1];
			}
			if (contractInterestTv != null) {
				contractInterestTv.setText(contactInterstResult);
			}
		}
		stockVolume.requestFocus();
	}

	/**
	 * Acts only when the quote panel is hidden, which stretchAET uses as the mark of the widened
	 * state. It collapses the panel, restores the form and returns true, and handleOnKeyEvent
	 * treats that as a handled key.
	 */
	private boolean setCtrlVisibility(boolean ctrlQuery) {
		boolean showShortCode = false;
		if (stockWDMMLayout.getVisibility() == View.GONE) { // 隐藏

			shrinkAET();
			hiddenListView(ctrlQuery);
			showShortCode = true;
		}

		return showShortCode;
	}

	/**
	 * Restores the form rows that displayListView made INVISIBLE and slides the history panel out.
	 * The shared animation's listener is replaced on each call, and when isQureyCon is true focus
	 * moves to the volume field after the animation ends.
	 */
	private void hiddenListView(final boolean isQureyCon) {
		RelativeLayout buySale = (RelativeLayout) findViewById(R.id.content_buy_stock);
		if (buySale.getVisibility() == View.INVISIBLE) {
			buySale.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.stock_list)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.contract_limit_layout)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.appoint_mode_layout)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.start_date_layout)).setVisibility(View.VISIBLE);
		}

		final LinearLayout stockSearch = (LinearLayout) findViewById(R.id.stock_search);
		if (stockSearch.getVisibility() == View.VISIBLE) {
			hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					stockSearch.setVisibility(View.GONE);
					if (isQureyCon) {
						stockVolume.requestFocus(); // 隐藏列表后，数量输入框请求焦点
					}
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
			stockSearch.startAnimation(hiddenAnimation);
		}
	}

	private void clearWDMMView() {
		stockWDMMView.clearData();
	}

	/**
	 * 展开面板
	 */
	private void stretchAET() {
		stockWDMMLayout.setVisibility(GONE);
		stockName.setVisibility(GONE);
		RelativeLayout contentNewOrder = (RelativeLayout) findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams myParam = (RelativeLayout.LayoutParams) contentNewOrder.getLayoutParams();
		myParam.rightMargin = dipWidth_4;
		contentNewOrder.setLayoutParams(myParam);
	}

	/**
	 * 收起面板
	 */
	private void shrinkAET() {
		stockWDMMLayout.setVisibility(VISIBLE);
		stockName.setVisibility(VISIBLE);
		RelativeLayout contentNewOrder = (RelativeLayout) findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams myParam = (RelativeLayout.LayoutParams) contentNewOrder.getLayoutParams();
		myParam.rightMargin = dipWidth_10;
		contentNewOrder.setLayoutParams(myParam);
	}

	/**
	 * Uses INVISIBLE rather than GONE because hiddenListView restores the rows only when
	 * content_buy_stock is INVISIBLE.
	 */
	private void displayListView() {
		((RelativeLayout) findViewById(R.id.content_buy_stock)).setVisibility(View.INVISIBLE);
		((RelativeLayout) findViewById(R.id.stock_list)).setVisibility(View.INVISIBLE);
		((RelativeLayout) findViewById(R.id.contract_limit_layout)).setVisibility(View.INVISIBLE);
		((RelativeLayout) findViewById(R.id.appoint_mode_layout)).setVisibility(View.INVISIBLE);
		((RelativeLayout) findViewById(R.id.start_date_layout)).setVisibility(View.INVISIBLE);
		notifyByCodeFocus();
	}

	/**
	 * Passes 10 to querySearchLog; the history adapter and notifyByCodeFocus read this cursor.
	 */
	public Cursor getSearchLogCursor() {
		Cursor cursor = MiddlewareProxy.querySearchLog(10);
		return cursor;
	}

	/**
	 * Swaps in a fresh history cursor, or builds the adapter if it is missing, and shows the
	 * history panel only when it has rows.
	 */
	private void notifyByCodeFocus() {
		Cursor cursor = getSearchLogCursor();
		if (searchLogListAdapter != null) {
			searchLogListAdapter.changeCursor(cursor);
		} else {
			searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
			searchLogListAdapter.notifyDataSetChanged();
		}
		if (searchLogListAdapter.getCount() > 0) {
			((LinearLayout) findViewById(R.id.stock_search)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 函数功能：展示弹出框
	 */
	public void showSingleChoiceDialog(final int id) {
		if (id == R.id.button_contract_limit) {// 合同期限弹出框
			this.post(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder startDialog = new AlertDialog.Builder(getContext());
					startDialog.setSingleChoiceItems(conteactLimits, conteactLimitsIndex, contractLimitOnClick);
					startDialog.show();
				}
			});
		} else if (id == R.id.button_appoint_mode) {// 预约方式弹出框
			this.post(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder startDialog = new AlertDialog.Builder(getContext());
					startDialog.setSingleChoiceItems(bookModes, bookModesIndex, bookLimitOnClick);
					startDialog.show();
				}
			});
		}
	}

	/**
	 * 弹出日期对话框，供用户选择
	 */
	private void showDatePickerDialog() {
		Calendar datecalendar = Calendar.getInstance();
		int startYear = datecalendar.get(Calendar.YEAR);
		int startMonth = datecalendar.get(Calendar.MONTH);
		int startDay = datecalendar.get(Calendar.DAY_OF_MONTH);
		if (mStartTimeStr != null && !"".equals(mStartTimeStr)) {
			startYear = Integer.parseInt(mStartTimeStr.substring(0, 4));
			startMonth = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
			startDay = Integer.parseInt(mStartTimeStr.substring(6, 8));
		}
		// 以当前选中的起始日期打开
		DatePickerDialog starDatePickerDialog = new DatePickerDialog(getContext(), mStartDateSetListener, startYear,
				startMonth, startDay);
		// 显示对话框
		starDatePickerDialog.show();
	}

	/***
	 * 合同期限及预约方式选择监听
	 */
	public class ButtonOnClick implements DialogInterface.OnClickListener {
		public static final int CONTRACT_LIMIT_ID = 1;
		public static final int BOOK_MODE_ID = 2;
		public int index; // 当前选择项
		public int type; // 对话框类型

		public ButtonOnClick(int i, int type) {
			index = i;
			this.type = type;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Negative values are dialog button ids rather than list rows, so they change nothing.
			if (which < 0) {
				return;
			}
			index = which;
			switch (type) {
			case CONTRACT_LIMIT_ID:
				conteactLimitsIndex = index;
				contractLimiteValue = conteactLimitValues[conteactLimitsIndex];
				contractLimitBtn.setText(conteactLimits[conteactLimitsIndex]);
				break;
			case BOOK_MODE_ID:
				bookModesIndex = index;
				bookMode = bookModeValues[bookModesIndex];
				bookModeBtn.setText(bookModes[bookModesIndex]);
				break;
			default:
				break;
			}
			// Re-queries the current code with the new term or mode when it has all 6 characters.
			if (xCode != null && xCode.length() == 6) {
				handleCode(xCode, HANDLER_AUTO_SEARCH);
			}
			dialog.dismiss();
		}
	}

	@Override
	public void notifySelectStock(StockInfo stockselectInfo) {
		stockInfo = stockselectInfo;
		stockWDMMView.setStockInfo(stockInfo);
		stockWDMMView.request();
		clearFocus();
		Message msg = Message.obtain();
		msg.what = HANDLER_SET_EDIT_CODE;
		msg.obj = stockInfo.mStockCode;
		handler.sendMessage(msg);
	}

	@Override
	public void notifySelectPrice(String t) {
		if (t == null || "".equals(t) || "--".equals(t)) {
			return;
		}
	}

	/**
	 * Every reply and code change is applied here in posting order. SET_EDIT_CODE clears the form
	 * including the code; AUTO_SEARCH keeps the typed code and collapses the panel; FROM_LIST
	 * collapses with focus moving to the volume field. Setting the text updates xCode through the
	 * watcher before requestEditStockCode sends the query.
	 */
	public class MyUIHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case HANDLER_CTRL_UPDATE:
				StuffCtrlStruct struct = (StuffCtrlStruct) message.obj;
				setCtrlStruct(struct);
				break;
			case HANDLER_TEXT_UPDATE:
				StuffTextStruct textStruct = (StuffTextStruct) message.obj;
				handleTextStruct(textStruct);
				break;
			case HANDLER_SET_EDIT_CODE:
				clear(true);
				if (autoStockCode != null) {
					autoStockCode.setText((String) message.obj);
				}
				requestEditStockCode((String) message.obj);
				break;
			case HANDLER_AUTO_SEARCH:
				setCtrlVisibility(false);
				clear(false);
				requestEditStockCode((String) message.obj);
				break;
			case HANDLER_EDIT_ERRO:
				createErroDialog((ErrorInfo) message.obj);
				break;
			case HANDLER_LOGIN_FIRST:
				ToastUtil.makeText(getContext(),
						getContext().getResources().getString(R.string.login_first), 4000, 1).show();
				break;
			case HANDLER_SET_EDIT_CODE_FROM_LIST:
				setCtrlVisibility(true);
				clear(true);
				clearFocus();
				if (autoStockCode != null) {
					autoStockCode.setText((String) message.obj);
				}
				clearFocus();
				requestEditStockCode((String) message.obj);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only id 3067 builds the confirm dialog; its buttons are kept in fields so onClick can
	 * recognise them, and any dismissal makes apply clickable again.
	 */
	private void createDialog(StuffTextStruct struct) {
		if (struct == null) {
			return;
		}
		int id = struct.getId();
		String content = struct.getContent();
		if (content == null) {
			Logger3.log(TAG, "createDialog: content is null");
			return;
		}
		if (id == 3067) {
			confirmDialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
			confirmDialog.setContentView(R.layout.component_weituo_confirm_new);
			cancelButton = (Button) confirmDialog.findViewById(R.id.dialog_button_cancle);
			if (cancelButton instanceof Button) {
				cancelButton.setOnClickListener(this);
			}
			confirmButton = (Button) confirmDialog.findViewById(R.id.dialog_button_ok);
			confirmButton.setText(BUY_CONFIRM_TYPE);
			confirmButton.setBackgroundResource(R.drawable.jiaoyi_btn_buy_bg);
			confirmButton.setOnClickListener(this);
			TextView confirmtTitle = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_type);
			if (confirmtTitle != null) {
				confirmtTitle.setText(BUY_CONFIRM_TYPE);
			}
			TextView confirmText = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_text);
			if (confirmText != null) {
				confirmText.setText(content);
			}
			confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (applyButton != null) {
						applyButton.setClickable(true);
					}
				}
			});
			confirmDialog.show();
		}
	}

	/**
	 * Any id other than 3067 is shown as a plain notice.
	 */
	private void handleTextStruct(StuffTextStruct struct) {
		content = struct.getContent();
		int id = struct.getId();
		if (id != 3067) {
			showMsgDialog(DIALOGID_0, content);
		} else {
			createDialog(struct);
		}
	}

	/**
	 * Pressing OK on a volume error (code 2) moves focus to the volume field; code 0 does nothing.
	 */
	private void createErroDialog(ErrorInfo errorInfo) {
		if (errorInfo == null) {
			return;
		}
		final int editId = errorInfo.getCode();
		String message = errorInfo.getMessage();
		new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.system_info))
				.setMessage(message)
				.setNegativeButton(getResources().getString((R.string.label_ok_key)), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (editId) {
						case 1:
							clearFocus();
							break;
						case 2:// 数量不合法
							clearFocus();
							stockVolume.requestFocus(); //数量输入框请求焦点
							break;
						default:
							break;
						}
					}
				}).create().show();
	}

	/**
	 * Stops the quote view's real-time data before showing the notice; the id argument is not
	 * used.
	 */
	public void showMsgDialog(int id, String content) {
		stockWDMMView.requestStopRealTimeData();
		new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(com.evtanix.qrcodelib.R.string.revise_notice)).setMessage(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}

	/**
	 * The matcher throws on null, so callers must pass non-null text.
	 */
	public boolean isDigital(String str) {
		Matcher isNum = DIGITAL_PATTERN.matcher(str);
		return isNum.matches();
	}

	/**
	 * Acts only for the code field when its IME action id is 7. It takes the first suggestion if
	 * any exist; otherwise it queries the typed code only when DateHelper.isValidStockCode accepts
	 * it. An exception in the suggestion path is swallowed and nothing more happens.
	 */
	public void handleOnImeActionEvent(int actionId, View v) {
		if (autoStockCode == null) {
			return;
		}

		if (v == autoStockCode && autoStockCode.getImeActionId() == 7) {
			if (stockListAdapter.getCount() > 0) {
				try {
					String code = "";
					code = stockListAdapter.getStockCode(0);
					StockInfo holdInfo = stockListAdapter.getEQBasicStockInfo(0);
					saveCodeToSeachLog(holdInfo); // 保存到下拉列表
					MiddlewareProxy.updateStockInfoToDb(holdInfo);
					handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
					return;
				} catch (Exception e) {

				}
			} else {
				String code = autoStockCode.getText().toString();
				// 列表中没有匹配项时，校验输入的代码本身
				if (DateHelper.isValidStockCode(code)) {
					handleCode(code, HANDLER_AUTO_SEARCH);
					return;
				}
			}
		}
	}

	/**
	 * Handles only key-down. Back hides the keyboard and, when the code field was being edited,
	 * collapses the widened panel; that result replaces the one from super.onKeyDown.
	 */
	public boolean handleOnKeyEvent(View v, int keyCode, KeyEvent event) {
		boolean updateView = false;
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		} else // keyDown
		{
			updateView = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (mSoftKeyboard != null) {
					updateView = mSoftKeyboard.hide();
					if (mSoftKeyboard.getCurrentEditView() == autoStockCode) {
						updateView = setCtrlVisibility(false);
					}
				}
			}
		}
		return updateView;
	}

	/**
	 * Focus on the code field puts the cursor at the end, widens the field and shows the history;
	 * focus on the date field opens the picker.
	 */
	public void handleOnFocusChangeEvent(View v, boolean hasFocus) {
		if (hasFocus) { // 获取焦点
			if (v == autoStockCode) {
				Editable temEditable = autoStockCode.getText();
				if (temEditable != null) {
					String temContent = temEditable.toString();
					if (temContent != null) {
						Selection.setSelection(temEditable, temContent.length());
					}
				}
				stretchAET();
				displayListView();
			} else if (v.getId() == R.id.start_date_et) {
				showDatePickerDialog();
			}
		}
	}

	/**
	 * Builds a StockInfo with only the code to refresh the quote view; a null code still triggers
	 * that refresh but posts no message.
	 */
	private void handleCode(String code, int msgID) {
		hideSoftKeyboard();
		StockInfo stockInfo = new StockInfo(null, code);
		stockWDMMView.setStockInfo(stockInfo);
		stockWDMMView.request();

		if (code != null) {
			Message msg = Message.obtain();
			msg.what = msgID;
			msg.obj = code;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Registers the code and volume fields with the custom soft keyboard and routes its callbacks
	 * to the handle* methods; an existing registered keyboard is kept.
	 */
	private void initSoftKeyBoard() {
		if (mSoftKeyboard != null && mSoftKeyboard.isRegistered()) {
			return;
		}
		mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
		HexinCommonSoftKeyboard.HexinEditEntry stockCodeEditEntry = new HexinCommonSoftKeyboard.HexinEditEntry(
				autoStockCode, 0);
		mSoftKeyboard.addEditEntry(stockCodeEditEntry);
		HexinCommonSoftKeyboard.HexinEditEntry entryEditEntry = new HexinCommonSoftKeyboard.HexinEditEntry(
				stockVolume, 3);
		mSoftKeyboard.addEditEntry(entryEditEntry);
		HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener callBack = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

			@Override
			public void onHexinSpecialKey(int key, View view, int[] strIds) {
				// nothing to do.

			}

			@Override
			public void onHexinImeAction(int actionId, View view) {
				handleOnImeActionEvent(actionId, view);
			}

			@Override
			public void onHexinFocusChange(View view, boolean hasFocus) {
				handleOnFocusChangeEvent(view, hasFocus);
			}

			@Override
			public void onHexinClick(View view) {
				if (view instanceof EditText && view == autoStockCode) {
					stretchAET();
					displayListView();
				}

			}

			@Override
			public boolean onHexinKey(View view, int keyCode, KeyEvent event) {
				return handleOnKeyEvent(view, keyCode, event);

			}
		};
		mSoftKeyboard.setEditAndSoftKeyboardListener(callBack);
		MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
	}

	/**
	 * Returns false when no keyboard exists, for example before onForeground or after onRemove.
	 */
	@Override
	public boolean hideSoftKeyboard() {
		if (mSoftKeyboard != null) {
			return mSoftKeyboard.hide();
		}
		return false;
	}

	/**
	 * 输入错误信息：出错的输入框类型及提示信息
	 */
	public class ErrorInfo {
		public int code; // 0：股票代码有误，2：数量有误
		public String message; // 提示信息

		public int getCode() {
			return code;
		}

		public int setCode(int code) {
			return this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public String setMessage(String message) {
			return this.message = message;
		}
	}

	@Override
	public void onActivity() {

	}

	/**
	 * Closes both adapters' cursors when the page goes to the background; notifyByCodeFocus later
	 * swaps in a fresh history cursor.
	 */
	private void closeSqlite() {
		if (stockListAdapter != null) {
			stockListAdapter.closeCursor();
		}
		if (searchLogListAdapter != null) {
			searchLogListAdapter.closeCursor();
			searchLogListAdapter.notifyDataSetChanged();
		}
	}
}
