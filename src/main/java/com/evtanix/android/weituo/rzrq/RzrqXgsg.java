/*
 * Shows a form where the user picks a stock code, enters a price and a volume, and sends a
 * subscription buy request through MiddlewareProxy. Server replies reach receive(), which wraps
 * each one in a Message for MyUIHandler; the handler fills the labels, opens the confirm, error or
 * risk dialogs, or rebuilds the positions list. init() binds every view and creates the handler,
 * so it must run first, through onPageFinishInflate. Each valid price edit schedules a delayed
 * edit request through PriceChangeRequestClient, whose reply refreshes the buyable quantity.
 * Custom soft keyboards are built per field in onForeground and destroyed in onBackground.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppContext;
import unnamed.ComponentLifecycle;
import unnamed.DateHelper;
import unnamed.ForegroundListener;
import unnamed.Logger3;
import unnamed.PositionItem;
import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TitleStruct;
import unnamed.ToastUtil;

/**
 * 两融新股申购
 */
public class RzrqXgsg extends RelativeLayout implements Component, ComponentLifecycle, View.OnFocusChangeListener,
		View.OnClickListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		SoftKeyboard.OnImeActionListener, StockWDMMView.StockWDMMSelectChangeListener,
		WeiTuoChicangStockList.StockSelectListener, ForegroundListener, ComponentContainer {
	/**
	 * Message codes that receive(), the input handlers and the dialogs post to MyUIHandler;
	 * handleMessage switches on them.
	 */
	public final static int HANDLER_TEXT_UPDATE = 2;
	public final static int HANDLER_CTRL_UPDATE = 1;
	public final static int HANDLER_SET_EDIT_CODE = 3;
	public final static int HANDLER_EDIT_ERRO = 4;
	public final static int HANDLER_LOGIN_FIRST = 5;
	public final static int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
	public final static int HANDLER_TABLE_UPDATE = 7;
	public final static int HANDLER_AUTO_SEARCH = 8;
	public final static int HANDLER_SHOW_TUISHI_DIALOG = 9;
	/**
	 * Text for the confirm button and the confirm-type label of the order confirmation dialog
	 * built in createDialog.
	 */
	public static final String BUY_CONFIRM_TYPE = "新股申购";

	/**
	 * Page id sent with the continue-buy request from the risk dialog in showTuiShiDialog.
	 */
	public static final int TUISHI_CONFRIM_PAGEID = 1835;

	/**
	 * Positive integer with no leading zero, so "100" matches and "0", "0100" and "" do not;
	 * checkBuyVolumn relies on this.
	 */
	public static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");
	public static final int DEFAULT_PRICE_DECIMALS = 3;

	/**
	 * One binding per input field, rebuilt by initSoftKeyBoard on each onForeground;
	 * handleSoftKeyBoard walks it to show one keyboard and hide the rest.
	 */
	public ArrayList<KeyboardBinding> editSoftKayBoardList;
	/**
	 * Two-decimal format used for the amount label and the price step buttons, for example 1.5
	 * becomes "1.50".
	 */
	public DecimalFormat doubleFormat = new DecimalFormat("#0.00");

	public TextView stockName;
	public TextView viewMinPrice;
	public TextView viewMaxPrice;
	public TextView couldbuy;
	public TextView couldbuy_volumn;
	public TextView sgsxTv;
	public AutoCompleteTextView autoStockCode;
	public EditText stockPrice;
	public EditText stockVolume;
	public Button confirmButton;
	public Button cancelButton;
	public Button content_price_sub;
	public Button content_price_add;
	public ListView listView;
	public Animation hiddenAnimation;
	/**
	 * Set by init so that views are looked up and listeners attached only once.
	 */
	public boolean isInit = false;
	public Dialog confirmDialog;

	/**
	 * Pixel margins computed in init from the screen density; shrinkAET and stretchAET apply them
	 * to the code area.
	 */
	public int dipWidth_10;
	public int dipWidth_4;
	public Button buyOrSaleButton;
	/**
	 * Price limits filled by setCtrlStruct from the server reply and reset to null by clear().
	 */
	public String strMinPrice;
	public String strMaxPrice;
	public String strStockName;
	public String strMaxAvailableBuyValue;
	/**
	 * Created in init; every UI change that starts from a server reply goes through it.
	 */
	public MyUIHandler handler;
	public PositionsAdapter positionsAdapter;
	public StockWDMMView stockWDMMView;
	/**
	 * Last stock set by parseRuntimeParam or notifySelectStock; request() reloads it, and the
	 * confirm button sets it to null.
	 */
	public StockInfo stockInfo = null;
	public String textViewRecentText;
	/**
	 * Created on the first non-empty valid price edit and reused afterwards.
	 */
	public PriceChangeRequestClient client;
	/**
	 * True between onBackground and onForeground; while it is true, receive() drops control-data
	 * replies.
	 */
	public boolean isInBackground = false;
	public StockListAdapter stockListAdapter;
	public SearchLogListAdapter searchLogListAdapter;

	public RzrqXgsg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RzrqXgsg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RzrqXgsg(Context context) {
		super(context);
	}

	/**
	 * Pairs an input field with its SoftKeyboard. handleSoftKeyBoard returns the index, so onKey
	 * can tell the code keyboard (0) from the price (1) and volume (2) keyboards.
	 */
	public class KeyboardBinding {
		public static final int INDEX_CODE = 0;
		public static final int INDEX_PRICE = 1;
		public static final int INDEX_VOLUME = 2;
		public View view;
		public SoftKeyboard keyboard;
		public int index;

		private KeyboardBinding() {
		}
	}

	/**
	 * PRICE_PATTERN accepts digits only, including the empty string. PRICE_PATTERN2 starts as a
	 * decimal with one to three fraction digits, but isPriceRight overwrites it.
	 */
	public static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");
	public static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");

	/**
	 * Whole-string match against DIGITAL_PATTERN, so "100" gives true and "0100" gives false;
	 * callers pass non-null text.
	 */
	public boolean isDigital(String str) {
		if (DIGITAL_PATTERN.matcher(str).matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Result codes: 0 means not a positive integer or too large for int (for example "9999999999"
	 * throws and gives 0), 1 means above 1,000,000, 2 means not a multiple of 100, 3 means valid.
	 * The limit is checked first, so "1000050" gives 1, "1500" gives 2 and "2000" gives 3.
	 */
	private int checkBuyVolumn(String str) {
		if (isDigital(str)) {
			try {
				int count = Integer.parseInt(str);
				if (count > 1000000) {
					return 1;
				}
				if ((count % 100) != 0) {
					return 2;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
			return 3;
		}
		return 0;
	}

	/**
	 * Result codes: 0 means null or empty, 2 means not digits or digits.digits, 1 means zero or
	 * less, 3 means acceptable. "12.5" gives 3, "0" gives 1, and ".5" and "1.2.3" give 2 because
	 * both patterns need a leading digit. The decimals argument is not consulted.
	 */
	private int isPriceRight(String str, int decimals) {
		if (str == null || str.length() <= 0) {
			return 0;
		}
		// Replaces the shared static pattern on every call, so from the first call onward any
		// number of fraction digits passes; "1.23456" gives 3.
		PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
		Matcher intMatcher = PRICE_PATTERN.matcher(str);
		Matcher floatMatcher = PRICE_PATTERN2.matcher(str);
		if (!intMatcher.matches() && !floatMatcher.matches()) {
			return 2;
		}
		try {
			float count = Float.parseFloat(str);
			if (count <= 0) {
				return 1;
			}
		} catch (Exception e) {
		}
		return 3;
	}

	/**
	 * Reformats only when decimals differs from DEFAULT_PRICE_DECIMALS. decimals() always returns
	 * that default, so in this class prices pass through unchanged. With decimals 2, "12.3456"
	 * becomes "12.34", "12" becomes "12.00", and a value starting with "." becomes "0.00".
	 */
	private String displayPrice(String price, int decimals) {
		if (price != null && decimals != DEFAULT_PRICE_DECIMALS) {
			int index = price.indexOf(".");
			StringBuffer buffer = new StringBuffer();
			if (index > 0) {
				buffer.append(price.substring(0, index + decimals + 1));
			} else if (index < 0) {
				buffer.append(price);
				buffer.append(".");
				for (int i = 0; i < decimals; i++) {
					buffer.append("0");
				}
			} else {
				buffer.append("0.");
				for (int i = 0; i < decimals; i++) {
					buffer.append("0");
				}
			}
			price = buffer.toString();
		}
		return price;
	}

	/**
	 * Ignores the code and returns the three-decimal default for every stock.
	 */
	private int decimals(String code) {
		return DEFAULT_PRICE_DECIMALS;
	}

	private boolean isVolumnRight(String str) {
		if (str == null) {
			return false;
		}
		if (checkBuyVolumn(str) == 3) {
			return true;
		}
		return false;
	}

	/**
	 * Only the length is checked, so any six characters, digits or not, pass.
	 */
	private boolean isStockcodeRight(String str) {
		if (str == null) {
			return false;
		}
		if (str.length() != 6) {
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the positions list from the two columns, one PositionItem per row. The old rows are
	 * cleared only when the new table has rows, so an empty table keeps the previous list. A
	 * column missing from the table stores null, and a null cell stores "".
	 */
	private void handleTableData(StuffTableStruct struct) {
		if (positionsAdapter == null || struct == null) {
			return;
		}
		int[] ids = new int[] { 2103, 2102 };
		ArrayList<PositionItem> list = positionsAdapter.getPositionsList();
		if (list == null) {
			return;
		}
		int row = struct.getRow();
		if (row > 0) {
			list.clear();
		}
		for (int i = 0; i < row; i++) {
			PositionItem item = new PositionItem();
			for (int j = 0; j < ids.length; j++) {
				String[] datas = struct.getData(ids[j]);
				String data = null;
				if (datas != null && datas.length > 0) {
					data = datas[i];
					if (data == null) {
						data = "";
					}
				}
				item.put(ids[j], data);
			}
			list.add(item);
		}
		positionsAdapter.notifyDataSetChanged();
	}

	/**
	 * Hides all custom keyboards, points the quote view at the code and requests its quote. It
	 * then posts the code under the given message code, so the handler fills the field and
	 * requests edit data. A null code still updates the quote view but posts nothing.
	 */
	private void handleCode(final String code, final int msg) {
		handleSoftKeyBoard(null);
		StockInfo si = new StockInfo(null, code);
		stockWDMMView.setStockInfo(si);
		stockWDMMView.request();
		if (code != null) {
			final MyUIHandler myHandler = handler;
			Message msg1 = Message.obtain();
			msg1.what = msg;
			msg1.obj = code;
			myHandler.sendMessage(msg1);
		}
	}

	/**
	 * Only the code keyboard gets the IME action listener, so onImeAction fires only from the code
	 * field. The list is cleared first so that repeated onForeground calls do not add duplicate
	 * bindings.
	 */
	private void initSoftKeyBoard() {
		if (editSoftKayBoardList == null) {
			editSoftKayBoardList = new ArrayList<KeyboardBinding>();
		}
		editSoftKayBoardList.clear();
		// 代码输入法
		SoftKeyboard softKeyboard = new SoftKeyboard(getContext(), KeyboardBinding.INDEX_CODE);
		softKeyboard.setEdit(autoStockCode);
		softKeyboard.setOnImeActionListener(this);
		KeyboardBinding binding = new KeyboardBinding();
		binding.view = autoStockCode;
		binding.keyboard = softKeyboard;
		binding.index = KeyboardBinding.INDEX_CODE;
		editSoftKayBoardList.add(binding);
		// 委托价格输入法
		SoftKeyboard softKeyboard2 = new SoftKeyboard(getContext(), KeyboardBinding.INDEX_PRICE);
		softKeyboard2.setEdit(stockPrice);
		binding = new KeyboardBinding();
		binding.view = stockPrice;
		binding.keyboard = softKeyboard2;
		binding.index = KeyboardBinding.INDEX_PRICE;
		editSoftKayBoardList.add(binding);
		// 申购数量输入法
		SoftKeyboard softKeyboard3 = new SoftKeyboard(getContext(), KeyboardBinding.INDEX_VOLUME);
		softKeyboard3.setEdit(stockVolume);
		binding = new KeyboardBinding();
		binding.view = stockVolume;
		binding.index = KeyboardBinding.INDEX_VOLUME;
		binding.keyboard = softKeyboard3;
		editSoftKayBoardList.add(binding);
	}

	/**
	 * Resets the labels to their placeholder text and empties price and volume. needClearCode
	 * false keeps the typed code, which the auto search path needs. It also clears the shared
	 * runtime transaction stock.
	 */
	public void clear(boolean needClearCode) {
		stockName.setText("股票名称");
		viewMinPrice.setText("跌停价");
		viewMaxPrice.setText("涨停价");
		strMinPrice = null;
		strMaxPrice = null;
		couldbuy.setText("可买");
		sgsxTv.setText("申购上限");
		couldbuy_volumn.setVisibility(View.INVISIBLE);
		if (needClearCode) {
			autoStockCode.setText(null);
		}
		stockPrice.setText(null);
		stockVolume.setText(null);
		clearFocus();
		AppContext.getInstance().getRuntimeDataManager().setTransStock(null);
	}

	/**
	 * getRequestStock does all validation and posts an error dialog on failure; a null result
	 * means nothing is sent.
	 */
	private void requestBuyStock() {
		final String reqCtrl = "4507";
		final String ctrlIdVol = "36615";
		String requestBuyStockStr = getRequestStock(ctrlIdVol, reqCtrl);
		if (requestBuyStockStr == null) {
			return;
		}
		int id = getInstanceId();
		MiddlewareProxy.request(3057, 20453, id, requestBuyStockStr);
	}

	/**
	 * Sends a code-only edit request. The StuffCtrlStruct that comes back goes through receive()
	 * to setCtrlStruct, which fills the name, limits and buyable quantity.
	 */
	private void requestBuyEdit() {
		final String reqCtrl = "4491";
		String requestBuyEditStr = getRequestEdit(reqCtrl);
		if (requestBuyEditStr == null) {
			return;
		}
		int id = getInstanceId();
		MiddlewareProxy.request(3057, 20452, id, requestBuyEditStr);
	}

	/**
	 * The stockCode argument is only null-checked; the request reads the code field, so callers
	 * set the field text before calling, as the handler cases do.
	 */
	private void requestEditStockCode(final String stockCode) {
		if (autoStockCode == null) {
			return;
		}
		if (stockCode == null) {
			return;
		}
		requestBuyEdit();
	}

	/**
	 * @param ctrlIdVol
	 *            委托数量控件名，两融新股申购为36615
	 * @param reqCtrl
	 *            请求代码，两融新股申购为4507
	 * */
	private String getRequestStock(String ctrlIdVol, final String reqCtrl) {
		// Checks run in order: code, then price, then volume. The first failure posts a
		// HANDLER_EDIT_ERRO whose code (0, 1 or 2) tells createErroDialog which field to focus.
		String stockCode = autoStockCode.getText().toString();
		String stockPriceStr = stockPrice.getText().toString();
		String stockVolumeStr = stockVolume.getText().toString();
		ErrorMessage errorMessage = new ErrorMessage();
		Message msg = Message.obtain();
		msg.what = HANDLER_EDIT_ERRO;
		if (!isStockcodeRight(stockCode)) {
			ErrorMessage.setCode(errorMessage, 0);
			ErrorMessage.setMessage(errorMessage, getResources().getString(R.string.stock_not_exist));
			msg.obj = errorMessage;
			handler.sendMessage(msg);
			return null;
		}
		int priceInt = decimals(stockCode);
		int isRight = isPriceRight(stockPriceStr, priceInt);
		if (isRight != 3) {
			ErrorMessage.setCode(errorMessage, 1);
			if (isRight == 0) {
				ErrorMessage.setMessage(errorMessage, getResources().getString(R.string.buy_price_notice));
			} else if (isRight == 1) {
				ErrorMessage.setMessage(errorMessage, getResources().getString(R.string.transaction_price_notice1));
			} else if (isRight == 2) {
				// priceInt comes from decimals() and is always 3 here, so this branch always picks
				// the notice2 text.
				if (priceInt == 3) {
					ErrorMessage.setMessage(errorMessage, getResources().getString(R.string.transaction_price_notice2));
				} else {
					ErrorMessage.setMessage(errorMessage, getResources().getString(R.string.transaction_price_notice3));
				}
			}
			msg.obj = errorMessage;
			handler.sendMessage(msg);
			return null;
		}

		if (!isVolumnRight(stockVolumeStr)) {
			ErrorMessage.setCode(errorMessage, 2);
			// checkBuyVolumn is evaluated again in each branch and gives the same result each
			// time, since its input does not change.
			if (checkBuyVolumn(stockVolumeStr) == 1) {
				ErrorMessage.setMessage(errorMessage, getResources().getString(R.string.transaction_volume_notice));
			} else if (checkBuyVolumn(stockVolumeStr) == 2) {
				ErrorMessage.setMessage(errorMessage, getResources().getString(R.string.buy_volume_notice1));
			} else if (checkBuyVolumn(stockVolumeStr) == 0) {
				ErrorMessage.setMessage(errorMessage, getResources().getString(R.string.buy_volume_notice));
			}
			msg.obj = errorMessage;
			handler.sendMessage(msg);
			return null;
		}
		// Builds newline-separated key=value pairs: code, price and volume. For code 123456, price
		// 10.5 and volume 1000, the request carries ctrlvalue_0=123456, ctrlvalue_1=10.5 and
		// ctrlvalue_2=1000, followed by reqctrl.
		String param = "ctrlcount=3\n" + "ctrlid_0=2102\n" + "ctrlvalue_0=" + stockCode + "\n"
				+ "ctrlid_1=2127\n" + "ctrlvalue_1=" + stockPriceStr + "\n" + "ctrlid_2=" + ctrlIdVol
				+ "\n" + "ctrlvalue_2=" + stockVolumeStr + "\n" + "reqctrl=" + reqCtrl;
		// The buy button stays unclickable until the confirm dialog is dismissed or the confirm or
		// cancel button turns it back on.
		buyOrSaleButton.setClickable(false);
		return param;
	}

	/**
	 * @param reqCtrl
	 *            请求代码，两融新股申购为4491
	 * */
	private String getRequestEdit(final String reqCtrl) {
		// Sends the code field text exactly as typed, even if it is empty.
		String param = "reqtype=262144\n" + "ctrlcount=1\n" + "ctrlid_0=2102\n" + "ctrlvalue_0="
				+ autoStockCode.getText().toString() + "\nreqctrl=" + reqCtrl;
		return param;
	}

	/**
	 * The OK button moves focus by field code: 1 goes to the price field, 2 to the volume field,
	 * and 0 leaves focus where it is.
	 */
	private void createErroDialog(ErrorMessage erroMessage) {
		if (erroMessage == null) {
			return;
		}
		final int editId = ErrorMessage.getCode(erroMessage);
		final String message = ErrorMessage.getMessage(erroMessage);
		new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.system_info)).setMessage(message)
				.setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (editId) {
						case 0:
							break;
						case 1:
							clearFocus();
							stockPrice.requestFocus();
							break;
						case 2:
							clearFocus();
							stockVolume.requestFocus();
							break;
						}
					}
				}).create().show();
	}

	/**
	 * A text reply with id 3016 becomes the custom order confirmation dialog, whose buttons are
	 * handled in onClick. Any other id stops real-time quote data and shows a plain alert. A reply
	 * with no title or content shows nothing.
	 */
	private void createDialog(StuffTextStruct struct) {
		if (struct == null) {
			return;
		}
		int id = struct.getId();
		String title = struct.getCaption();
		String message = struct.getContent();
		if (title == null || message == null) {
			return;
		}
		final Resources r = getResources();
		if (id == 3016) {
			confirmDialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
			confirmDialog.setContentView(R.layout.component_weituo_confirm_new);

			cancelButton = (Button) confirmDialog.findViewById(R.id.dialog_button_cancle);
			// instanceof is false for null, so this also works as a null check.
			if (cancelButton instanceof Button) {
				cancelButton.setOnClickListener(this);
			}
			confirmButton = (Button) confirmDialog.findViewById(R.id.dialog_button_ok);
			if (confirmButton instanceof Button) {
				confirmButton.setText(BUY_CONFIRM_TYPE);
				confirmButton.setBackgroundResource(R.drawable.jiaoyi_btn_buy_bg);// 设置确认按钮的背景颜色
				confirmButton.setOnClickListener(this);
			}

			TextView confirmtypeText = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_type);
			if (confirmtypeText != null) {
				confirmtypeText.setText(BUY_CONFIRM_TYPE);
			}

			TextView confirmText = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_text);
			if (confirmText != null) {
				confirmText.setText(message);
			}

			// Runs on every kind of dismissal, including back and the confirm and cancel buttons,
			// so the buy button is always made clickable again.
			confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					if (buyOrSaleButton != null) {
						buyOrSaleButton.setClickable(true);
					}
				}
			});

			confirmDialog.show();
		} else {
			stockWDMMView.requestStopRealTimeData();
			new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
					.setNegativeButton(r.getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
		}
	}

	/**
	 * Shown for text replies with id 3047. "Continue buying" sends a request with
	 * TUISHI_CONFRIM_PAGEID and an empty body; cancel only closes the dialog.
	 */
	private void showTuiShiDialog(StuffTextStruct struct) {
		if (struct == null) {
			return;
		}
		String message = struct.getContent();
		if (message == null) {
			return;
		}
		new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.danger_prompt)).setMessage(message)
				.setPositiveButton("继续买入", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MiddlewareProxy.request(2617, TUISHI_CONFRIM_PAGEID, getInstanceId(), "");
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Each control value arrives as text lines split on "\n", and the second line is the value.
	 * For the name and the two limits, content with no second line is used whole; the buyable
	 * quantity, price and cap fields are updated only when a second line exists. For example
	 * "x\n9.87" shows as "跌停9.87".
	 */
	private void setCtrlStruct(StuffCtrlStruct struct) {
		if (struct == null) {
			return;
		}
		strStockName = struct.getCtrlContent(2103);
		if (strStockName != null) {
			String[] strings = strStockName.split("\n");
			if (strings.length > 1) {
				strStockName = strings[1];
			}
			if (stockName != null) {
				stockName.setText(strStockName);
			}
		}

		int decimals = DEFAULT_PRICE_DECIMALS;
		if (autoStockCode != null) {
			decimals = decimals(autoStockCode.getText().toString());
		}

		strMinPrice = struct.getCtrlContent(36617);
		if (strMinPrice != null) {
			String[] strings = strMinPrice.split("\n");
			if (strings.length > 1) {
				strMinPrice = displayPrice(strings[1], decimals);
			}
			if (viewMinPrice != null) {
				viewMinPrice.setText("跌停" + strMinPrice);
			}
		}

		strMaxPrice = struct.getCtrlContent(36616);
		if (strMaxPrice != null) {
			String[] strings = strMaxPrice.split("\n");
			if (strings.length > 1) {
				strMaxPrice = displayPrice(strings[1], decimals);
			}
			if (viewMaxPrice != null) {
				viewMaxPrice.setText("涨停" + strMaxPrice);
			}
		}

		strMaxAvailableBuyValue = struct.getCtrlContent(3016);
		if (strMaxAvailableBuyValue != null) {
			String[] strings = strMaxAvailableBuyValue.split("\n");
			if (strings.length > 1) {
				// An empty quantity value is shown as 0.
				if (strings[1] == null || "".equals(strings[1])) {
					strings[1] = "0";
				}
				strMaxAvailableBuyValue = strings[1];
				if (couldbuy != null) {
					couldbuy.setText("可买" + strMaxAvailableBuyValue + "股");
				}
			}
		}

		String buyprice_cursorPricestr = struct.getCtrlContent(2127);
		if (buyprice_cursorPricestr != null) {
			String[] strings = buyprice_cursorPricestr.split("\n");
			if (strings.length > 1) {
				String price = strings[1];
				price = displayPrice(price, decimals);
				if (stockPrice != null) {
					stockPrice.setText(price);
				}
			}
		}

		String sgsxstr = struct.getCtrlContent(36773);
		if (sgsxstr != null) {
			String[] strings = sgsxstr.split("\n");
			if (strings.length > 1) {
				String sgsx = strings[1];
				sgsx = displayPrice(sgsx, decimals);
				if (sgsxTv != null) {
					sgsxTv.setText("申购上限 " + sgsx);
				}
			}
		}
		// Moving focus to the volume field goes through onFocusChange, which opens the volume
		// keyboard.
		stockVolume.requestFocus();
	}

	/**
	 * Reloads the search-log cursor into the adapter and shows the history panel when it has
	 * entries; this method never hides the panel.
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
			LinearLayout searchLV = (LinearLayout) findViewById(R.id.stock_search);
			searchLV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Restores the buy area. If the history panel is visible, it animates the panel out and sets
	 * it to GONE when the animation ends; with focus true, focus then moves to the volume field.
	 */
	private void hiddenListView(boolean focus) {
		RelativeLayout existLV = (RelativeLayout) findViewById(R.id.content_buy_stock);
		if (existLV.getVisibility() == View.INVISIBLE) {
			existLV.setVisibility(View.VISIBLE);
		}
		final boolean focusForce = focus;
		final LinearLayout searchLV = (LinearLayout) findViewById(R.id.stock_search);
		if (searchLV.getVisibility() == View.VISIBLE) {
			hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					searchLV.setVisibility(View.GONE);
					if (focusForce) {
						stockVolume.requestFocus();
					}
				}
			});
			searchLV.startAnimation(hiddenAnimation);
		}
	}

	/**
	 * INVISIBLE keeps the buy area's layout space while the history panel is shown over it.
	 */
	private void displayListView() {
		RelativeLayout existLV = (RelativeLayout) findViewById(R.id.content_buy_stock);
		existLV.setVisibility(View.INVISIBLE);
		notifyByCodeFocus();
	}

	/**
	 * Hides and destroys every keyboard. onForeground must call initSoftKeyBoard again before
	 * keyboards can be used.
	 */
	private void closeSoftKeyBoards() {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				KeyboardBinding binding = editSoftKayBoardList.get(i);
				if (binding != null) {
					SoftKeyboard softKeyboard = binding.keyboard;
					if (softKeyboard != null) {
						softKeyboard.hideWindow();
						softKeyboard.onDestroy();
					}
				}
			}
		}
	}

	/**
	 * Called from onBackground to close the suggestion and search-log cursors.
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

	private void displaySoftKeyBoard(SoftKeyboard softKeyboard) {
		if (!softKeyboard.isInputViewShown()) {
			softKeyboard.showWindow(true, getContext());
		}
	}

	/**
	 * Returns true only when this keyboard was showing and has now been hidden.
	 */
	private boolean hideSoftKeyBoard(SoftKeyboard softKeyboard) {
		boolean shown = false;
		if (softKeyboard.isInputViewShown()) {
			softKeyboard.hideWindow();
			shown = true;
		}
		return shown;
	}

	/**
	 * Shows the keyboard bound to view and hides all the others; passing null hides them all. It
	 * returns the index of the last keyboard that was showing and got hidden, or -1 if none was.
	 * For example, with the price keyboard open, handleSoftKeyBoard(null) returns 1.
	 */
	private int handleSoftKeyBoard(final View view) {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			int shownIndex = -1;
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				KeyboardBinding binding = editSoftKayBoardList.get(i);
				if (binding != null) {
					SoftKeyboard softKeyboard = binding.keyboard;
					if (softKeyboard != null) {
						if (binding.view == view) {
							// Posted so that the system input method is hidden after the current
							// focus or click event and the custom keyboard takes its place.
							post(new Runnable() {
								@Override
								public void run() {
									((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
											.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								}
							});
							displaySoftKeyBoard(softKeyboard);
							// Below API 14, the raw input type is set to TYPE_NULL so that the
							// system keyboard does not open for the field.
							if (Build.VERSION.SDK_INT < 14) {
								if (view instanceof AutoCompleteTextView) {
									((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
								} else if (view instanceof EditText) {
									((EditText) view).setRawInputType(InputType.TYPE_NULL);
								}
							}
						} else {
							boolean shown = hideSoftKeyBoard(softKeyboard);
							if (shown) {
								shownIndex = binding.index;
							}
						}
					}
				}
			}
			return shownIndex;
		}
		return -1;
	}

	/**
	 * Returns true only when the quote view was GONE, meaning code-entry mode, and the normal
	 * layout has been restored.
	 */
	private boolean setCtrlVisibility(boolean focus) {
		boolean ret = false;
		if (stockWDMMView.getVisibility() == View.GONE) {
			shrinkAET();
			hiddenListView(focus);
			ret = true;
		}
		return ret;
	}

	/**
	 * Normal layout: the quote view and stock name are shown and the code area's right margin is
	 * 10dp. stretchAET is the reverse, hiding both and using a 4dp margin so the code field gets
	 * more width.
	 */
	private void shrinkAET() {
		stockWDMMView.setVisibility(View.VISIBLE);
		stockName.setVisibility(View.VISIBLE);
		RelativeLayout contentLL = (RelativeLayout) findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLL.getLayoutParams();
		params.rightMargin = dipWidth_10;
		contentLL.setLayoutParams(params);
	}

	private void stretchAET() {
		stockWDMMView.setVisibility(View.GONE);
		stockName.setVisibility(View.GONE);
		RelativeLayout contentLL = (RelativeLayout) findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLL.getLayoutParams();
		params.rightMargin = dipWidth_4;
		contentLL.setLayoutParams(params);
	}

	private void init() {
		if (isInit) {
			return;
		}
		isInit = true;
		// With scaledDensity 2.0, dipWidth_4 = (int)(1 + 8) = 9 and dipWidth_10 = (int)(1 + 20) =
		// 21.
		float density = getContext().getResources().getDisplayMetrics().scaledDensity;
		dipWidth_4 = (int) (1.0f + 4.0f * density);
		dipWidth_10 = (int) (1.0f + 10.0f * density);

		handler = new MyUIHandler();
		stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
		stockWDMMView.addStockWDMMSelectChangeListner(this);

		autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
		autoStockCode.setOnKeyListener(this);
		autoStockCode.setOnFocusChangeListener(this);
		autoStockCode.setOnItemClickListener(this);
		autoStockCode.setOnClickListener(this);
		autoStockCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				textViewRecentText = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Suggestion source for the code field; this object is its keyboard listener, so the
		// adapter can call hideSoftKeyboard.
		stockListAdapter = new StockListAdapter(getContext(), null, true);
		stockListAdapter.setShowTost(true);
		stockListAdapter.setKeyboardListener(this);
		autoStockCode.setAdapter(stockListAdapter);

		stockName = (TextView) findViewById(R.id.stockname);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);
		Cursor cursor = getSearchLogCursor();
		searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
		listView.setAdapter(searchLogListAdapter);
		// Hides the history panel at start-up when the search log is empty.
		if (searchLogListAdapter.getCount() <= 0) {
			LinearLayout searchLV = (LinearLayout) findViewById(R.id.stock_search);
			searchLV.setVisibility(View.GONE);
		}

		hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

		content_price_sub = (Button) findViewById(R.id.content_price_sub);
		content_price_add = (Button) findViewById(R.id.content_price_add);
		content_price_sub.setOnClickListener(this);
		content_price_add.setOnClickListener(this);

		couldbuy = (TextView) findViewById(R.id.couldbuy);
		couldbuy_volumn = (TextView) findViewById(R.id.couldbuy_volumn);
		sgsxTv = (TextView) findViewById(R.id.sgsx_tv);
		viewMinPrice = (TextView) findViewById(R.id.dietingprice);
		viewMaxPrice = (TextView) findViewById(R.id.zhangtingprice);
		stockVolume = (EditText) findViewById(R.id.stockvolume);
		stockVolume.setOnKeyListener(this);
		stockVolume.setOnFocusChangeListener(this);
		stockVolume.setOnClickListener(this);
		// Shows price × volume as the amount, for example 10.5 × 1000 gives "￥10500.00". If either
		// field is empty the amount is hidden. A volume that does not parse as int is only logged,
		// and the label keeps its old text.
		stockVolume.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String sVolume = s.toString();
				String sPrice = stockPrice.getText().toString();
				if (sVolume == null || "".equals(sVolume) || sPrice == null || "".equals(sPrice)) {
					couldbuy_volumn.setVisibility(View.INVISIBLE);
					return;
				}
				try {
					double price = Double.parseDouble(sPrice);
					int volumn = Integer.parseInt(sVolume);
					double moneyDouble = price * volumn;
					String money;
					try {
						money = "￥" + doubleFormat.format(moneyDouble);
						couldbuy_volumn.setText(money);
						if (couldbuy_volumn.getVisibility() == View.INVISIBLE) {
							couldbuy_volumn.setVisibility(View.VISIBLE);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
		buyOrSaleButton = (Button) findViewById(R.id.btn_buy);
		buyOrSaleButton.setOnClickListener(this);

		stockPrice = (EditText) findViewById(R.id.stockprice);
		stockPrice.setOnKeyListener(this);
		stockPrice.setOnFocusChangeListener(this);
		stockPrice.setOnClickListener(this);
		// Blocks prices with a leading dot or a second dot by putting back the previous text. A
		// valid price updates the amount and triggers a delayed edit request.
		stockPrice.addTextChangedListener(new TextWatcher() {
			public int cursorIndex;
			public String tmp = null;
			public String beforeString = null;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				cursorIndex = stockPrice.getSelectionStart();
				beforeString = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String sPrice = s.toString();
				int sb = s.length();
				StringBuffer sbf = new StringBuffer();
				boolean isError = false;
				// tmp holds the text last put back. setText(tmp) calls this watcher again, and the
				// equals check ends that nested call early.
				if (sPrice == null || sPrice.equals(tmp)) {
					return;
				}
				int count = 0;
				// A dot at position 0 (".5") stops with notice1. A second dot ("1.2.") makes count
				// 2 and stops with notice2.
				for (int i = 0; i < sPrice.length(); i++) {
					if (sPrice.charAt(i) == '.') {
						if (i == 0) {
							isError = true;
							sbf.append(getResources().getString(R.string.weituo_price_notice1));
							break;
						}
						count++;
					}
					if (count > 1) {
						isError = true;
						sbf.append(getResources().getString(R.string.weituo_price_notice2));
						break;
					}
				}

				if (isError) {
					tmp = beforeString;
					int editLength = tmp.length();
					stockPrice.setText(tmp);
					Editable edit = stockPrice.getText();
					if (edit != null) {
						int tmpLength = cursorIndex;
						// Moves the cursor back by the number of characters added. For example,
						// text "1.2" with the cursor at 3, then typing "." gives sb 4 and
						// editLength 3, so the cursor lands at min(3 - 1, 3) = 2.
						Selection.setSelection(edit, Math.min(tmpLength - (sb - editLength), edit.toString().length()));
						stockPrice.invalidate();
						ToastUtil.makeText(getContext(), sbf.toString(), 4000, 0).show();
					}
				} else {
					String sVolume = stockVolume.getText().toString();
					if (sPrice == null || "".equals(sPrice) || sVolume == null || "".equals(sVolume)) {
						couldbuy_volumn.setVisibility(View.INVISIBLE);
					} else {
						try {
							double price = Double.parseDouble(sPrice);
							int volumn = Integer.parseInt(sVolume);
							double moneyDouble = price * volumn;
							String money;
							try {
								money = "￥" + doubleFormat.format(moneyDouble);
								couldbuy_volumn.setText(money);
								if (couldbuy_volumn.getVisibility() == View.INVISIBLE) {
									couldbuy_volumn.setVisibility(View.VISIBLE);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

					// Every accepted non-empty price calls the client, which drops any request
					// still waiting and schedules a new one.
					if (sPrice != null && !"".equals(sPrice)) {
						if (client == null) {
							client = new PriceChangeRequestClient();
						}
						client.request();
					}
				}
			}
		});
	}

	/**
	 * Carries the failing field (0 code, 1 price, 2 volume) and the text to show; createErroDialog
	 * reads both.
	 */
	public class ErrorMessage {
		public int code;
		public String message;

		public static int getCode(ErrorMessage erroMes) {
			return erroMes.code;
		}

		public static String getMessage(ErrorMessage erroMes) {
			return erroMes.message;
		}

		public static int setCode(ErrorMessage erroMes, int code) {
			erroMes.code = code;
			return code;
		}

		public static String setMessage(ErrorMessage erroMes, String message) {
			erroMes.message = message;
			return message;
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that called init. receive() and the other senders hand it their messages.
	 */
	public class MyUIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			ErrorMessage erroMessage;
			switch (msg.what) {
			case HANDLER_CTRL_UPDATE:
				setCtrlStruct((StuffCtrlStruct) msg.obj);
				break;
			case HANDLER_TEXT_UPDATE:
				createDialog((StuffTextStruct) msg.obj);
				break;
			// Clears the whole form, sets the code, and then requests edit data; the request reads
			// the field just set.
			case HANDLER_SET_EDIT_CODE:
				clear(true);
				if (autoStockCode != null) {
					autoStockCode.setText((String) msg.obj);
				}
				requestEditStockCode((String) msg.obj);
				break;
			case HANDLER_EDIT_ERRO:
				erroMessage = (ErrorMessage) msg.obj;
				createErroDialog(erroMessage);
				break;
			case HANDLER_LOGIN_FIRST:
				ToastUtil.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
				break;
			// Restores the quote layout with focus true, so focus moves to the volume field when
			// the history panel finishes animating out.
			case HANDLER_SET_EDIT_CODE_FROM_LIST:
				setCtrlVisibility(true);
				clear(true);
				clearFocus();
				if (autoStockCode != null) {
					String str = (String) msg.obj;
					autoStockCode.setText(str);
				}

				clearFocus();
				requestEditStockCode((String) msg.obj);
				break;
			case HANDLER_TABLE_UPDATE:
				Object obj = msg.obj;
				if (obj instanceof StuffTableStruct) {
					StuffTableStruct struct = (StuffTableStruct) obj;
					handleTableData(struct);
				}
				// If positionsAdapter is null the panel visibility is left unchanged; otherwise
				// the panel is shown only when the list has items.
				LinearLayout searchLV = (LinearLayout) findViewById(R.id.stock_search);
				if (positionsAdapter == null) {
					break;
				}
				if (positionsAdapter.getCount() <= 0) {
					searchLV.setVisibility(View.GONE);
				} else {
					searchLV.setVisibility(View.VISIBLE);
				}
				break;
			// clear(false) keeps the typed code, and the edit request then reads that code.
			case HANDLER_AUTO_SEARCH:
				setCtrlVisibility(false);
				clear(false);
				requestEditStockCode((String) msg.obj);
				break;
			case HANDLER_SHOW_TUISHI_DIALOG:
				showTuiShiDialog((StuffTextStruct) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	/**
	 * Resets the layout and focus and rebuilds the keyboards that onBackground destroyed.
	 */
	@Override
	public void onForeground() {
		isInBackground = false;
		hiddenListView(false);
		clearFocus();
		initSoftKeyBoard();
	}

	/**
	 * Returns -1 when RequestManager throws QueueFullException, and callers still send their
	 * request with that id.
	 */
	private int getInstanceId() {
		int id;
		try {
			id = RequestManager.getInstanceId(RzrqXgsg.this);
		} catch (QueueFullException e) {
			e.printStackTrace();
			id = -1;
		}
		return id;

	}

	/**
	 * Sets the keyboard listener on the suggestion adapter again; nothing else is released here.
	 */
	@Override
	public void onRemove() {
		if (stockListAdapter != null) {
			stockListAdapter.setKeyboardListener(this);
		}

	}

	/**
	 * Leaves code-entry mode, destroys the keyboards and closes the cursors; isInBackground makes
	 * receive() drop control replies until onForeground.
	 */
	@Override
	public void onBackground() {
		isInBackground = true;
		setCtrlVisibility(false);
		closeSoftKeyBoards();
		closeSqlite();
	}

	@Override
	public void onActivity() {
	}

	/**
	 * Only StockInfo values are used: the quote view is pointed at the stock and its code is
	 * posted as HANDLER_SET_EDIT_CODE.
	 */
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param == null) {
			return;
		}
		Object pObj = param.getValue();
		if (pObj instanceof StockInfo) {
			stockInfo = (StockInfo) pObj;
			stockWDMMView.setStockInfo(stockInfo);
			stockWDMMView.request();
			final MyUIHandler myHandler = handler;
			Message msg = Message.obtain();
			msg.what = HANDLER_SET_EDIT_CODE;
			msg.obj = stockInfo.mStockCode;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * When not logged in, it shows a toast and jumps to the login frame. When logged in, it
	 * reloads the stock set earlier, if there is one.
	 */
	@Override
	public void request() {
		if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			if (stockInfo != null) {
				stockWDMMView.setStockInfo(stockInfo);
				stockWDMMView.request();
				final MyUIHandler myHandler = handler;
				Message msg = Message.obtain();
				msg.what = HANDLER_SET_EDIT_CODE;
				msg.obj = stockInfo.mStockCode;
				myHandler.sendMessage(msg);
			}
		}
	}

	private void gotoWeituoLoginFirst() {
		final MyUIHandler myHandler = handler;
		Message msg = Message.obtain();
		msg.what = HANDLER_LOGIN_FIRST;
		myHandler.sendMessage(msg);
		// The action runs with the UI-thread flag off, so a toast posted through the handler and
		// the jump can both happen.
		EQGotoFrameAction gotoweituologinAction = new EQGotoFrameAction(0, 2602);
		gotoweituologinAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoweituologinAction);
	}

	/**
	 * Control replies are dropped while in background. Text replies with id 3047 open the risk
	 * dialog and all other text replies go to createDialog. Table replies are always forwarded.
	 */
	@Override
	public void receive(StuffBaseStruct data) {
		if (data instanceof StuffCtrlStruct) {
			if (isInBackground) {
				return;
			}
			final MyUIHandler myHandler = handler;
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) data;
			Message msg = Message.obtain();
			msg.what = HANDLER_CTRL_UPDATE;
			msg.obj = ctrlStruct;
			myHandler.sendMessage(msg);
		} else if (data instanceof StuffTextStruct) {
			StuffTextStruct struct = (StuffTextStruct) data;
			int id = struct.getId();
			final MyUIHandler myHandler = handler;
			Message msg = Message.obtain();
			if (id == 3047) {
				msg.what = HANDLER_SHOW_TUISHI_DIALOG;
				msg.obj = struct;
				myHandler.sendMessage(msg);
			} else {
				msg.what = HANDLER_TEXT_UPDATE;
				msg.obj = struct;
				myHandler.sendMessage(msg);
			}
		} else if (data instanceof StuffTableStruct) {
			StuffTableStruct struct = (StuffTableStruct) data;
			final MyUIHandler myHandler = handler;
			Message msg = Message.obtain();
			msg.what = HANDLER_TABLE_UPDATE;
			msg.obj = struct;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * When a field gains focus, its custom keyboard opens. For the code field the cursor also
	 * moves to the end, the layout widens and the history panel is shown.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			handleSoftKeyBoard(v);
			if (v == autoStockCode) {
				Editable edit = autoStockCode.getText();
				if (edit != null) {
					int tmpLength = edit.toString().length();
					Selection.setSelection(edit, tmpLength);
				}
				stretchAET();
				displayListView();
			}
		}
	}

	/**
	 * Buy, code field, confirm, cancel and the price step buttons each have their own branch.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		ErrorMessage erroMessage;
		Message msg;
		if (id == R.id.btn_buy) {
			handleSoftKeyBoard(null);
			String sCode = autoStockCode.getText().toString();
			if (sCode == null || "".equals(sCode)) {
				erroMessage = new ErrorMessage();
				ErrorMessage.setCode(erroMessage, 0);
				ErrorMessage.setMessage(erroMessage, getResources().getString(R.string.stock_input_first));
				msg = Message.obtain();
				msg.what = HANDLER_EDIT_ERRO;
				msg.obj = erroMessage;
				handler.sendMessage(msg);
			} else {
				// requestBuyStock reads the volume field before it is cleared on the next line, so
				// this order is required.
				AppContext.getInstance().getRuntimeDataManager().setBuyStockCode(sCode);
				requestBuyStock();
				stockVolume.setText(null);
			}
		} else if (v == autoStockCode) {
			stretchAET();
			handleSoftKeyBoard(v);
			displayListView();
		} else if (v == stockPrice || v == stockVolume) {
			handleSoftKeyBoard(v);
		} else if (v == confirmButton) {
			buyOrSaleButton.setClickable(true);
			MiddlewareProxy.request(3057, 20454, getInstanceId(),
					"reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1");
			clearWDMMView();
			clear(true);
			stockInfo = null;
			if (confirmDialog != null) {
				confirmDialog.dismiss();
			}
		} else if (v == cancelButton) {
			if (confirmDialog != null) {
				confirmDialog.dismiss();
			}
			buyOrSaleButton.setClickable(true);
			if (autoStockCode.getText().toString().length() < 6) {
				erroMessage = new ErrorMessage();
				ErrorMessage.setCode(erroMessage, 0);
				ErrorMessage.setMessage(erroMessage, getResources().getString(R.string.stock_not_exist));
				msg = Message.obtain();
				msg.obj = erroMessage;
				handler.sendMessage(msg);
			} else {
				msg = Message.obtain();
				msg.what = HANDLER_SET_EDIT_CODE;
				msg.obj = autoStockCode.getText().toString();
				handler.sendMessage(msg);
			}
		} else if (v == content_price_sub) {
			String price = stockPrice.getText().toString();
			if (price == null || "".equals(price)) {
				return;
			}
			stockPrice.requestFocus();
			double d = Double.parseDouble(price);
			d = d - 0.01;
			if (d <= 0) {
				d = 0.00;
			}
			stockPrice.setText(doubleFormat.format(d));
			Editable edit = stockPrice.getText();
			if (edit != null) {
				String tmpStr = edit.toString();
				if (tmpStr != null) {
					int tmpLength = tmpStr.length();
					Selection.setSelection(edit, tmpLength);
				}
			}
		} else if (v == content_price_add) {
			String price = stockPrice.getText().toString();
			if (price == null || "".equals(price)) {
				return;
			}
			stockPrice.requestFocus();
			double d = Double.parseDouble(price);
			d = d + 0.01;
			stockPrice.setText(doubleFormat.format(d));
			Editable edit = stockPrice.getText();
			if (edit != null) {
				String tmpStr = edit.toString();
				if (tmpStr != null) {
					int tmpLength = tmpStr.length();
					Selection.setSelection(edit, tmpLength);
				}
			}
		} else if (id == R.id.spinner_shijia_weituo) {
			if (stockName.getText().equals("股票名称")) {
				return;
			}
		}
	}

	private void clearWDMMView() {
		stockWDMMView.clearData();
	}

	@Override
	public void onPageFinishInflate(HXUIController arg0) {
		init();
	}

	/**
	 * Runs only when the code field's IME action id is 7. When suggestions exist, a 6-character
	 * numeric entry is kept as typed, and anything else is replaced by the first suggestion's
	 * code. The first suggestion is saved to the search log either way. With no suggestions, a
	 * code accepted by DateHelper.isValidStockCode starts an auto search.
	 */
	@Override
	public void onImeAction(int actionId, View v) {
		if (autoStockCode == null) {
			return;
		}
		// Only the code keyboard has this listener, so this checks the code field's own action id.
		if (autoStockCode.getImeActionId() == 7) {
			if (stockListAdapter.getCount() > 0) {
				String text = null;
				try {
					text = autoStockCode.getText().toString();
					int length = text.length();
					boolean canParseInt = false;
					// "600000" is six characters and parses, so it is kept; text such as "pfyh" is
					// replaced by the first suggestion's code.
					if (length == 6) {
						try {
							Integer.parseInt(text);
							canParseInt = true;
						} catch (Exception e) {
						}
					}
					String stockCodeStr = stockListAdapter.getStockCode(0);
					if (!canParseInt) {
						text = stockCodeStr;
					}
					stockListAdapter.getMarketId(0);
					StockInfo eQBasicStockInfo = stockListAdapter.getEQBasicStockInfo(0);
					saveCodeToSeachLog(eQBasicStockInfo);
					MiddlewareProxy.updateStockInfoToDb(eQBasicStockInfo);
					handleCode(text, HANDLER_SET_EDIT_CODE_FROM_LIST);
				} catch (Exception e) {
				}

			} else {
				String stockCode = autoStockCode.getText().toString();
				if (DateHelper.isValidStockCode(stockCode)) {
					handleCode(stockCode, HANDLER_AUTO_SEARCH);
				}
			}
		}
	}

	/**
	 * Ignores empty and "--" prices. Setting the text goes through the price watcher, which
	 * updates the amount and sends an edit request.
	 */
	@Override
	public void notifySelectPrice(String price) {
		if (price == null || "".equals(price) || "--".equals(price)) {
			return;
		}
		stockPrice.setText(price);
		stockPrice.requestFocus();
		Editable edit = stockPrice.getText();
		if (edit != null) {
			String tmpStr = edit.toString();
			if (tmpStr != null) {
				int tmpLength = tmpStr.length();
				Selection.setSelection(edit, tmpLength);
			}
		}
	}

	/**
	 * Stores the chosen stock, refreshes its quote and posts its code so the form reloads.
	 */
	@Override
	public void notifySelectStock(final StockInfo stockInfo) {
		this.stockInfo = stockInfo;
		stockWDMMView.setStockInfo(stockInfo);
		stockWDMMView.request();
		this.clearFocus();
		final MyUIHandler myHandler = handler;
		Message msg = Message.obtain();
		msg.what = HANDLER_SET_EDIT_CODE;
		msg.obj = stockInfo.mStockCode;
		myHandler.sendMessage(msg);
	}

	/**
	 * Records the stock in the search log and swaps in a fresh cursor, so the history panel shows
	 * it next time.
	 */
	private void saveCodeToSeachLog(StockInfo stockInfo) {
		if (stockInfo == null) {
			return;
		}
		MiddlewareProxy.recordSearchLog(stockInfo);
		Cursor newCursor = getSearchLogCursor();
		searchLogListAdapter.changeCursor(newCursor);
	}

	public Cursor getSearchLogCursor() {
		return MiddlewareProxy.querySearchLog(10);
	}

	@Override
	public int OnNotifyProcess(String code) {
		return 0;
	}

	/**
	 * Hides every custom keyboard and always returns false.
	 */
	@Override
	public boolean hideSoftKeyboard() {
		handleSoftKeyBoard(null);
		return false;
	}

	/**
	 * A tap on the history list uses the stored entry's code. A tap on a suggestion uses the
	 * adapter's code, and that stock is also written to the database. Both paths save to the
	 * search log and go through handleCode.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String text = null;
		if (parent == listView) {
			if (searchLogListAdapter == null) {
				return;
			}
			StockInfo eQBasicStockInfo = (StockInfo) searchLogListAdapter.getItem(position);
			text = eQBasicStockInfo != null ? eQBasicStockInfo.mStockCode : null;
			saveCodeToSeachLog(eQBasicStockInfo);
		} else {
			if (searchLogListAdapter == null) {
				return;
			}
			text = stockListAdapter.getStockCode(position);
			stockListAdapter.getMarketId(position);
			StockInfo eQBasicStockInfo = stockListAdapter.getEQBasicStockInfo(position);
			saveCodeToSeachLog(eQBasicStockInfo);
			MiddlewareProxy.updateStockInfoToDb(eQBasicStockInfo);
		}
		handleCode(text, HANDLER_SET_EDIT_CODE_FROM_LIST);
	}

	/**
	 * Holds its own RequestManager instance id, so replies to its price-edit requests come to its
	 * receive() and not the outer one. A single-thread scheduler delays each request by 20 ms.
	 */
	public class PriceChangeRequestClient implements ComponentLifecycle {
		public ScheduledExecutorService service = null;
		public long delay = 20;
		public TimeUnit unit = TimeUnit.MILLISECONDS;
		public int clientInstanceid = -1;

		public PriceChangeRequestClient() {
			try {
				clientInstanceid = RequestManager.getInstanceId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 两融新股申购 切换价格修改编辑区请求
		 * */
		private String getRequestEdit(final String reqCtrl) {
			// Same request shape as the outer getRequestEdit, but it carries the price field under
			// ctrl 2127 in place of the code.
			String param = "reqtype=262144\n" + "ctrlcount=1\n" + "ctrlid_0=2127\n" + "ctrlvalue_0="
					+ stockPrice.getText().toString() + "\nreqctrl=" + reqCtrl;
			return param;

		}

		/**
		 * Updates the buyable quantity from the reply; content with no second line, or an empty
		 * second line, is shown as 0. The label is changed through post() so the update runs on
		 * the view's UI thread.
		 */
		@Override
		public void receive(StuffBaseStruct data) {
			Logger3.debug("KOP", "PriceChangeRequestClient receive()");
			if (data instanceof StuffCtrlStruct) {
				StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) data;

				// can buy volumn
				strMaxAvailableBuyValue = ctrlStruct.getCtrlContent(3016);
				if (strMaxAvailableBuyValue != null) {
					String[] strings = strMaxAvailableBuyValue.split("\n");
					if (strings.length > 1) {
						if (strings[1] == null || "".equals(strings[1])) {
							strings[1] = "0";
						}
						strMaxAvailableBuyValue = strings[1];
					} else {
						strMaxAvailableBuyValue = "0";
					}
					if (couldbuy != null) {
						post(new Runnable() {
							@Override
							public void run() {
								couldbuy.setText("可买" + strMaxAvailableBuyValue + "股");
							}
						});
					}
				}
			} else if (data instanceof StuffTextStruct) {
				// Text replies go to the outer handler, so they open the same dialogs as replies
				// to the outer requests.
				Message msg = Message.obtain();
				msg.what = HANDLER_TEXT_UPDATE;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		}

		/**
		 * Builds the request text at call time, so each scheduled task sends the price as it was
		 * then. Shutting down the previous scheduler cancels a task that has not run yet, so
		 * several edits within 20 ms send only the last price.
		 */
		@Override
		public void request() {
			final String reqCtrl = "4492";
			final String reqText = getRequestEdit(reqCtrl);

			if (reqText == null) {
				return;
			}
			if (service == null) {
				service = Executors.newSingleThreadScheduledExecutor();
				service.schedule(new Runnable() {
					@Override
					public void run() {
						MiddlewareProxy.request(3057, 20452, PriceChangeRequestClient.this.clientInstanceid,
								reqText, true, false);
					}
				}, delay, unit);
			} else {
				try {
					service.shutdownNow();
				} catch (Exception e) {
					e.printStackTrace();
				}
				service = Executors.newSingleThreadScheduledExecutor();
				service.schedule(new Runnable() {
					@Override
					public void run() {
						MiddlewareProxy.request(3057, 20452, PriceChangeRequestClient.this.clientInstanceid,
								reqText, true, false);
					}
				}, delay, unit);
			}
		}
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
	public boolean getBottomVisiable() {
		return false;
	}

	/**
	 * Handles key-down only. For back, it hides the keyboards; if none was showing, or the code
	 * keyboard was, it leaves code-entry mode and consumes the key only if the layout was
	 * restored. Hiding the price or volume keyboard always consumes the key.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		boolean ret = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int indexShown = handleSoftKeyBoard(null);
			if (indexShown == -1 || indexShown == 0) {
				ret = setCtrlVisibility(false);
			} else {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Scrolling the history list hides the keyboards; returning false lets the list still handle
	 * the scroll.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (v == listView) {
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				handleSoftKeyBoard(null);
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
	}
}
