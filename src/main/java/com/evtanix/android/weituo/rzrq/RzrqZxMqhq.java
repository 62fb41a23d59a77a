/*
 * Runs a margin-trading form for buying securities to repay borrowed ones, laid out over a
 * draggable table of the user's contracts. A stock code reaches the form from the autocomplete
 * box, the recent-search list, a table row or a runtime parameter, and each path posts a message
 * to MyUIHandler. The handler resolves the market (asking StockSearchClient when it is missing),
 * then requests editing data and five-level quotes. Server control data fills the name, limit
 * prices, available quantity and price, and the buy button validates and sends the order. Server
 * text 3071 opens a confirm dialog whose OK sends the final request. init must run, from
 * onFinishInflate, before anything else touches the views or the handler.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.stocksearch.StockSearchClient;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import java.text.DecimalFormat;
import com.evtanix.util.DecimalInputFilter;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.ForegroundListener;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.RequestParamsFactory;
import unnamed.RequestParams2;

/**
 * 两融专项买券还券
 */
public class RzrqZxMqhq extends WeiTuoColumnDragableTable implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, StockWDMMView.StockWDMMSelectChangeListener, ForegroundListener {
	
    /**
     * PAGEID is passed as the page id of the edit, submit and confirm requests sent from this
     * form.
     */
    public static int PAGEID = 20752;
    public static int FRAMEID = 2604;
    
    /**
     * Labels for the repay-mode chooser, where each index also selects the value in
     * returnSecurityValues that is sent. init may replace these labels, but both arrays keep two
     * entries, so the indices still line up.
     */
    public static String[] returnSecurityModes = { "按顺序还券", "按编号还券" }; // 还券方式
    public static final int[] returnSecurityValues = { 0, 1 };
    /**
     * Static, so it is shared by every instance. setWaterNumbers fills it from table rows that
     * match the current stock and sets it to null when none match. The chooser and getRequestStock
     * both read it.
     */
    public static String[] waterNumbers = null; // 合约或流水号
    
    
    /**
     * These field ids serve twice: as keys in the requests built here and as column ids when
     * reading rows of the contract table model.
     */
    public static final int ID_STOCK_CODE = 2102;
    public static final int ID_MARKET_NAME = 2108;
    public static final int ID_CONTRACT_CODE = 2135;
    
    public static final String BUY_CONFIRM_TYPE = "买券还券"; // 买券还券再确认对话框
    
    
    /**
     * Built in createDialog. It is dismissed on confirm or cancel, and it is also dismissed and
     * dropped when the page goes to the background.
     */
    public Dialog confirmDialog; // 专项买券还券再确认对话框
    
    public AutoCompleteTextView autoStockCode; // 股票输入框
    public TextView stockName; // 股票名称
    public Button buyOrSaleButton; // 买券还券按钮
    public EditText stockPrice; // 价格输入框   
    public TextView couldbuy; // 可买
    public TextView content_price_sub, content_price_add; // 价格减少、增加按钮
    public TextView viewMaxPrice, viewMinPrice; // 涨停价，跌停价
    
    public EditText stockVolume; // 买入量
    public Button confirmButton, cancelButton; // 确认、取消按钮
    public Button returnSecurityBtn, waterNumberBtn; // 还券方式、合约或流水号
    
    
    /**
     * Listeners for the two single-choice dialogs, created once in init and reused each time a
     * chooser opens.
     */
    public ButtonOnClick returnSecurityOnClick, waterNumberOnClick; // 可选点击事件监听
    
    public MyUIHandler handler;
    
    public ListView listView; // 搜索记录列表    
    
    /**
     * Right margins in pixels for the code row, computed in init: 4dp while searching and 10dp in
     * normal mode.
     */
    public int dipWidth_4, dipWidth_10;    
    public Animation hiddenAnimation; // 隐藏可选列表的动画,从左边向外滑动
    public StockWDMMView stockWDMMView; //五档买卖   

    public StockListAdapter stockListAdapter;
    public SearchLogListAdapter searchLogListAdapter;

    public HexinCommonSoftKeyboard mSoftKeyboard;
    
    public StockSearchClient mStockSearchClient;
    
	/**
	 * Default two-decimal price format, returned by getDecimalFormat whenever the step has fewer
	 * than three decimals.
	 */
	public DecimalFormat doubleFormat = new DecimalFormat("#0.00");
	/**
	 * Drawable ids for the price buttons. They switch to the adapter variants when
	 * price_is_adapter is 10000, and initTheme reapplies whichever pair is current.
	 */
	public int subPriceBgId = R.drawable.jiaoyi_buy_minus_bg; // 价格减少按钮背景
	public int addPriceBgId = R.drawable.jiaoyi_buy_plus_bg; // 价格增加按钮背景

	// 服务端返回的股票信息
	public String xCode;
	/**
	 * Overwritten on every handlerCtrlData reply; clear resets only the two limit prices.
	 */
	public String strStockName;
	public String strMinPrice;
	public String strMaxPrice;
	public String strMaxAvailableBuyValue;

	/**
	 * Makes init a one-time step even if onFinishInflate runs again.
	 */
	public boolean isInit = false; // 是否初始化过

	/**
	 * Index into both returnSecurityModes and returnSecurityValues; clear resets it to the first
	 * mode.
	 */
	public int returnSecurityIndex = 0; // 默认为第一项
	public int waterNumberIndex = 0;

	/**
	 * The stock whose market has been resolved (handler case 1006). request() reloads it when the
	 * page is shown again, and a confirmed order sets it back to null.
	 */
	public StockInfo stockInfo = null;

	/**
	 * While true, handlerCtrlData drops server replies so a backgrounded page does not update its
	 * views.
	 */
	public boolean isInBackground = false;

	/**
	 * Message codes for MyUIHandler. The handler also uses 1006 for a stock whose market is
	 * already known.
	 */
	public static final int HANDLER_SET_EDIT_CODE = 1;// 设置查询到的代码
	public static final int HANDLER_EDIT_ERRO = 2;// 编辑错误
	public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 3;// 设置查询到的代码从列表中
	public static final int HANDLER_AUTO_SEARCH = 4;// 自动查询
	
	public boolean enlager = false;
	/**
	 * The step comes from the number of decimals in the server price; for example "10.125" gives
	 * 0.001.
	 */
	public double subValue = 0.01;// 价格加减的步长
	// 为10000时加减按钮使用带数值的背景图片
	public int price_is_adapter = -1;
	
	
	public RzrqZxMqhq(Context context) {
		super(context);
	}

	public RzrqZxMqhq(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Resets the labels, the repay mode, the contract label, the price and the volume. Passing
	 * false keeps the typed code, which the auto-search path relies on. Removing the price filters
	 * lets the next stock's decimal count take effect.
	 */
	public void clear(boolean clearCode) {
		if (price_is_adapter == 10000) {
			resetPriceAddOrSubAdapterText();
		}
		stockName.setText("股票名称");
		viewMinPrice.setText("跌停价");
		viewMaxPrice.setText("涨停价");

		strMinPrice = null;
		strMaxPrice = null;

		couldbuy.setText("可买数量");

		returnSecurityIndex = 0;
		returnSecurityBtn.setText(returnSecurityModes[returnSecurityIndex]);
		waterNumberBtn.setText(null);

		if (clearCode) {
			autoStockCode.setText(null);
		}

		stockPrice.setText(null);
		stockPrice.setFilters(new InputFilter[] {});

		stockVolume.setText(null);
		clearFocus();
		// Clears the stock held in shared runtime data, so no later reader sees the previous
		// stock.
		AppContext.getInstance().getRuntimeDataManager().setTransStock(null);
	}
	
	/**
	 * 如果当前处于股票搜索状态（五档不可见），则恢复编辑区并隐藏搜索列表
	 * 
	 * @param changeForce 为true时，列表隐藏后买入量输入框获取焦点
	 * @return 是否进行了切换
	 */
	private boolean setCtrlVisibility(boolean changeForce) {
		boolean changeFlag = false;
		// A GONE quote view means stretchAET has switched the form into search mode.
		if (stockWDMMView.getVisibility() == View.GONE) {
			shrinkAET();
			hiddenListView(changeForce);
			changeFlag = true;
		}
		return changeFlag;
	}

	private void hiddenListView(boolean changeForce) {		
		// Undoes displayListView by showing the content and list panels again, then slides the
		// recent-search panel out if it is visible.
		final RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content_buy_stock);
		if (contentLayout.getVisibility() == View.INVISIBLE) { // 表格隐藏
			contentLayout.setVisibility(View.VISIBLE);	        
	        RelativeLayout listViewPanel = (RelativeLayout) findViewById(R.id.stock_list);
	        listViewPanel.setVisibility(View.VISIBLE);
		}

		final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);

		if (llayout.getVisibility() == View.VISIBLE) {
			// The panel is hidden, and the volume field focused, only in onAnimationEnd so the
			// slide stays visible while it plays.
			hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					llayout.setVisibility(View.GONE);
					if (changeForce) {
						stockVolume.requestFocus();
					}
				}
			});
			llayout.startAnimation(hiddenAnimation);
		}
	}

	/**
	 * Hides the form content and the contract list so the recent-search panel takes the area while
	 * a code is being typed.
	 */
	private void displayListView() {
		RelativeLayout contentRelativeLayout = (RelativeLayout) findViewById(R.id.content_buy_stock);
		contentRelativeLayout.setVisibility(View.INVISIBLE);		

		RelativeLayout stockListRelative = (RelativeLayout) findViewById(R.id.stock_list);
		stockListRelative.setVisibility(View.INVISIBLE);

		notifyByCodeFocus();
	}

	private void notifyByCodeFocus() {
		// Swapping the cursor keeps one adapter. The panel is made visible only when the log has
		// entries, so an empty log leaves it hidden.
		Cursor cursor = getSearchLogCursor();
		
		if (searchLogListAdapter != null) {
			searchLogListAdapter.changeCursor(cursor);
		}else {
			searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
			searchLogListAdapter.notifyDataSetChanged();
		}

		int count = searchLogListAdapter.getCount();
		if (count > 0) {
			LinearLayout websearchLayout = (LinearLayout) findViewById(R.id.stock_search);
			websearchLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * type decides which field gets focus after the error is acknowledged: 0 none, 1 price, 2
	 * volume. Each setter stores the value and returns it.
	 */
	public static class ErrorInfo {
		public int type;
		public String message;

		public static int getType(ErrorInfo info) {
			return info.type;
		}

		public static int setType(ErrorInfo info, int type) {
			return info.type = type;
		}

		public static String getMessage(ErrorInfo info) {
			return info.message;
		}

		public static String setMessage(ErrorInfo info, String message) {
			return info.message = message;
		}
	}
	
	
	/**
	 * A null info shows nothing. Otherwise an alert opens whose OK moves focus according to the
	 * type.
	 */
	private void createErroDialog(ErrorInfo errorInfo) {
		if (errorInfo == null) {
			return;
		}

		int editId = ErrorInfo.getType(errorInfo);
		String message = ErrorInfo.getMessage(errorInfo);
		new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.system_info))
				.setMessage(message)
				.setNegativeButton(
						getResources().getString(R.string.label_ok_key),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// editId is read before the dialog is shown, so the switch uses
								// the type the ErrorInfo had at that moment.
								switch (editId) {
								case 0:
									break;
								case 1:
									// 价格错误
									clearFocus();
									stockPrice.requestFocus();
									break;
								case 2:
									// 买入数量错误
									clearFocus();
									stockVolume.requestFocus();
									break;
								default:
									break;
								}
							}
						}).create().show();
	}

	// 弹出股票买入验证框
	private void createDialog(String strContent) {
		// Shows the server's confirmation text. The dismiss listener re-enables the buy button,
		// which getRequestStock disabled, whichever way the dialog closes.
		if (strContent == null) {
			return;
		}

		confirmDialog = DialogFactory.createConfirmDialog(getContext(), "专项" + BUY_CONFIRM_TYPE
				+ "确认", (CharSequence) strContent, this.getResources().getString(
				R.string.button_cancel), this.getResources().getString(
				R.string.button_ok));

		cancelButton = (Button) confirmDialog.findViewById(R.id.dialog_button_cancle);
		cancelButton = (Button) confirmDialog.findViewById(R.id.cancel_btn);

		cancelButton.setOnClickListener(this);// 取消

		confirmButton = (Button) confirmDialog.findViewById(R.id.ok_btn);
		// Both buttons route to this.onClick, which tells them apart by comparing the view with
		// these fields.
		confirmButton.setOnClickListener(this); // 提交
		confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						setBtnClickableState(true);
					}
				});
		confirmDialog.show();
	}
	
	/**
	 * Called on background to close both adapters' cursors; the notify makes the history list
	 * redraw without the closed data.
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

	// 清除五档数据
	private void clearWDMMView() {
		// Stops the real-time quote subscription before the view data is cleared.
		stockWDMMView.requestStopRealTimeData();
		stockWDMMView.clearData();
	}

	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.no_record_return);
	}

	
	/* 输入法相关代码  <-----开始----->*/
	private void initSoftKeyBoard() {

		// Called on every onForeground, but the keyboard is built only once until onRemove
		// releases it. The three input fields are registered with it here.
		if (mSoftKeyboard != null && mSoftKeyboard.isInitialized()) {
			return;
		}
		mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
		// 添加部分需要弹出软键盘的EditText
		mSoftKeyboard.addEditTextInfo(new HexinCommonSoftKeyboard.EditTextInfo(autoStockCode, 0));
		mSoftKeyboard.addEditTextInfo(new HexinCommonSoftKeyboard.EditTextInfo(stockPrice, 2));
		mSoftKeyboard.addEditTextInfo(new HexinCommonSoftKeyboard.EditTextInfo(stockVolume, 3));

		// Key, IME and focus events from the custom keyboard are routed to the handleOn* methods,
		// and a click on the code box enters search mode.
		mSoftKeyboard.setEditAndSoftKeyboardListener(new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

			@Override
			public boolean onHexinKey(View v, int keyCode, KeyEvent event) {
				return handleOnKeyEvent(v, keyCode, event);
			}

			@Override
			public void onHexinImeAction(int actionId, View v) {
				handleOnImeActionEvent(actionId, v);
			}

			@Override
			public void onHexinFocusChange(View v, boolean hasFocus) {
				handleOnFocusChangeEvent(v, hasFocus);
			}

			@Override
			public void onHexinClick(View v) {
				if (v instanceof EditText) {
					if (v == autoStockCode) {
						stretchAET();
						displayListView();
					}
				}
			}

			@Override
			public void onHexinSpecialKey(int type, View v, int[] action) {
			}
		});

		// Attaches the keyboard to the current page so its key events reach this form.
		MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
	}

	@Override
	public boolean hideSoftKeyboard() {
		boolean flag = false;
		if (mSoftKeyboard != null) {
			flag =  mSoftKeyboard.hideSoftKeyboard();
		}
		return flag;
	}
	
	/**
	 * Only ACTION_DOWN is handled. For back, the keyboard hides first, and if the code box was the
	 * active field the result becomes whether search mode was left, so back is consumed only by
	 * that layout change.
	 */
	public boolean handleOnKeyEvent(View v, int keyCode, KeyEvent event){
		boolean isconsumption = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			isconsumption = super.onKeyDown(keyCode, event);
            if(keyCode == KeyEvent.KEYCODE_BACK){
                // 先让键盘处理
                if(mSoftKeyboard!=null){
                    isconsumption =  mSoftKeyboard.hideSoftKeyboard();
                    if(mSoftKeyboard.getCurrentView()==autoStockCode){
                        isconsumption = setCtrlVisibility(false);
                    }
                }
                
            }
		}
		return isconsumption;
	}
	public void handleOnFocusChangeEvent(View v, boolean hasFocus){
		// Focus on the code box puts the caret at the end of the text and switches to search mode
		// with the history panel.
		if (hasFocus && v == autoStockCode) {
			Editable editText = autoStockCode.getText();
			if (editText != null) {
				String string = editText.toString();
				if (string != null) {
					Selection.setSelection(editText, string.length());
				}
			}
			
			stretchAET();
			displayListView();
		}
	}
	/**
	 * Reads the code box's own IME action id, not the actionId argument. When it is 7, the first
	 * suggestion is picked; with no suggestions the keyboard closes and search mode ends.
	 */
	public void handleOnImeActionEvent(int actionId, View v){
		if (autoStockCode == null) {
			return;
		}
		int imeId = autoStockCode.getImeActionId();

		if (imeId == 7) {
			if (stockListAdapter.getCount() > 0) {
				try {
					StockInfo info = stockListAdapter
							.getEQBasicStockInfo(0);
					saveCodeToSeachLog(info);
					MiddlewareProxy.updateStockInfoToDb(info);
					handleCode(info,
							HANDLER_SET_EDIT_CODE_FROM_LIST);
				} catch (Exception e) {
				}
			} else {
				hideSoftKeyboard();
				setCtrlVisibility(false);
			}
		}
	}
	/* 输入法相关代码  <-----结束----->*/
	// 将股票信息交给handler处理
	private void handleCode(StockInfo info, int messageType) {
		hideSoftKeyboard();
		if (info != null) {
			Message msg = Message.obtain();
			msg.what = messageType;
			msg.obj = info;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Created in init, so it runs on the thread that ran init. Every path that loads a stock
	 * passes through here.
	 */
	public class MyUIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Market known: keep the stock, request editing data, start the five-level quotes and
			// rebuild the contract numbers for this stock.
			case 1006:
				if (msg.obj instanceof StockInfo) {
					StockInfo info = (StockInfo) msg.obj;
					stockInfo = info;
					requestBuyEdit(info);
					stockWDMMView.setStockInfo(info);
					stockWDMMView.request();
					clearFocus();
					setWaterNumbers(info);
				}
				break;
			// Full clear including the code text, then resolve the market through
			// requestEditStockCode.
			case HANDLER_SET_EDIT_CODE:
				if (msg != null) {
					Object obj = msg.obj;
					if (obj != null && obj instanceof StockInfo) {
						StockInfo info = (StockInfo) obj;
						clear(true);
						if (autoStockCode != null && !TextUtils.isEmpty(info.mStockCode)) {
							autoStockCode.setText(info.mStockCode);
						}
						requestEditStockCode(info);
					}
				} 
				break;
			case HANDLER_SET_EDIT_CODE_FROM_LIST:
				if (msg != null) {
					Object obj = msg.obj;
					if (obj != null && obj instanceof StockInfo) {
						StockInfo info = (StockInfo) obj;
						// Leaves search mode first with changeForce true, so the volume field
						// takes focus once the panel has slid out.
						setCtrlVisibility(true);
						clear(true);
						clearFocus();
						if (autoStockCode != null && !TextUtils.isEmpty(info.mStockCode)) {
							autoStockCode.setText(info.mStockCode);
						}
						clearFocus();
						requestEditStockCode(info);
					}
				}

				break;
			case HANDLER_AUTO_SEARCH:
				if (msg != null) {
					Object obj = msg.obj;
					if (obj != null && obj instanceof StockInfo) {
						StockInfo info = (StockInfo) obj;
						// Auto search keeps the typed code by calling clear(false).
						setCtrlVisibility(false);
						clear(false);
						requestEditStockCode(info);
					}
				} 
				
				break;
			case HANDLER_EDIT_ERRO:
				ErrorInfo info = (ErrorInfo) msg.obj;
				createErroDialog(info);
				break;
			default:
				break;
			}
			
		}
	}
	
	/**
	 * Step = 10^-(decimals). "10.125" gives the substring "125", length 3, so 0.001. With no dot,
	 * indexOf returns -1 and the whole string counts; for example "12" gives 0.01.
	 */
	private void setAddAndSubButtonText(String obj) {
		int subNum = obj.substring(obj.indexOf(".") + 1).length();
		double sub = 1;
		for (int i = 0; i < subNum; i++) {
			sub = sub / 10;
		}

		subValue = sub;

	}	

	/**
	 * 加减按钮使用带数值的背景图片，并显示当前的加减步长
	 */
	private void setPriceAddOrSubAdapterBackground() {
		subPriceBgId = R.drawable.jiaoyi_buy_minus_bg_adapter;
		addPriceBgId = R.drawable.jiaoyi_buy_plus_bg_adapter;
		content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), subPriceBgId));
		// The button text shows the step, for example "0.01".
		content_price_sub.setText(String.valueOf(subValue));
		content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), addPriceBgId));
		content_price_add.setText(String.valueOf(subValue));
	}

	/**
	 * 价格默认图片
	 */
	private void setPriceDefaultBackground() {
		// Only the backgrounds change here; the ids in subPriceBgId and addPriceBgId stay as they
		// are.
		content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg));
		content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg));
	}

	private void resetPriceAddOrSubAdapterText() {
		// Restores the default step of 0.01 and shows it on both buttons; clear calls this only in
		// adapter mode.
		if (subValue != 0.01) {
			subValue = 0.01;
		}
		content_price_sub.setText(String.valueOf(subValue));
		content_price_add.setText(String.valueOf(subValue));
	}


	
	/**
	 * 保存代码到最近的搜索纪录
	 */
	private void saveCodeToSeachLog(StockInfo stockInfo) {
		// Records the stock in the search log and reloads the history cursor. It expects
		// searchLogListAdapter, which init creates.
		if (stockInfo == null) {
			return;
		}
		MiddlewareProxy.recordSearchLog(stockInfo);
		searchLogListAdapter.changeCursor(getSearchLogCursor());
	}	

	@Override
	public void onClickCallBack(int id) {
		clear(true);
		clearWDMMView();
		hideSoftKeyboard();
		// the success tip (3004) reloads the contracts, as the other special forms do
		if (id == 3004) {
			sendRefreshRequest();
			MiddlewareProxy.requestFlush(false);
		}
	}

	/*
	 * StockWDMMView.StockWDMMSelectChangeListener
	 */
	@Override
	public void notifySelectPrice(String pricevalue) {
		// Tapping a price in the five-level view copies it into the price field with the caret at
		// the end; empty or "--" prices are ignored.
		if (pricevalue != null && !"".equals(pricevalue) && !"--".equals(pricevalue)) {
			stockPrice.setText(pricevalue);
			stockPrice.requestFocus();
			Editable editText = stockPrice.getText();
			if (editText != null) {
				String string = editText.toString();
				if (string != null) {
					Selection.setSelection(editText, string.length());
				}
			}
		}
		
	}
	
	//缩短编辑区
	private void shrinkAET() {
		// Normal mode: quotes and name visible and a 10dp margin. Making the quote view visible is
		// what setCtrlVisibility later tests.
		stockWDMMView.setVisibility(View.VISIBLE);
		stockName.setVisibility(View.VISIBLE);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		buttonLayoutParams.rightMargin = dipWidth_10;
		rl.setLayoutParams(buttonLayoutParams);
	}
	// 放大编辑区
	private void stretchAET() {
		// Search mode: hides quotes and name and narrows the margin to 4dp.
		stockWDMMView.setVisibility(View.GONE);
		stockName.setVisibility(View.GONE);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		buttonLayoutParams.rightMargin = dipWidth_4;
		rl.setLayoutParams(buttonLayoutParams);
	}
	
	private void init() {
		// Order matters here: the handler and the adapters exist before any listener that could
		// use them is attached.
		if(isInit){
			return;
		}
		isInit = true;
		FunctionManager manager = MiddlewareProxy.getFunctionManager();
		// A value of 10000 for this function flag switches the second repay-mode label to the
		// contract-number wording.
		if (manager != null && manager.getInt("rzrq_zx_mqhq_hqfs", 0) == 10000) {
			returnSecurityModes = new String[]{ "按顺序还券", "按合约编号还券" }; 
		}
		float dip = getContext().getResources().getDisplayMetrics().scaledDensity;
		// The +1 is applied before truncating to int; for example, a scaledDensity of 2.0 gives 9
		// and 21 pixels.
		dipWidth_4 = (int) (4 * dip + 1);
		dipWidth_10 = (int) (10 * dip + 1);
		
		handler = new MyUIHandler();
		stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
		stockWDMMView.addStockWDMMSelectChangeListner(this);
		
		autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);

		autoStockCode.setOnItemClickListener(this);
		autoStockCode.setOnClickListener(this);

		// Starts with no cursor; suggestions come from the adapter as the code is typed.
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

		int count = searchLogListAdapter.getCount();
		// With an empty history, the search panel starts hidden.
		if (count <= 0) {
			LinearLayout searchStockLayout = (LinearLayout) findViewById(R.id.stock_search);
			searchStockLayout.setVisibility(View.GONE);
		}

		hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

		// 价格加减按钮
		content_price_sub = (TextView) findViewById(R.id.content_price_sub);
		content_price_add = (TextView) findViewById(R.id.content_price_add);
		content_price_sub.setOnClickListener(this);
		content_price_add.setOnClickListener(this);

		returnSecurityBtn = (Button) findViewById(R.id.button_return_mode);
		returnSecurityBtn.setOnClickListener(this);

		waterNumberBtn = (Button) findViewById(R.id.button_water_number);
		waterNumberBtn.setOnClickListener(this);
		TextView waterNumberHintTv = (TextView)findViewById(R.id.water_number_text);
		// The same 10000 convention on another flag changes the hint of the contract field.
		if(manager != null && manager.getInt("rzrq_zx_mqhq_bhmc", 0) == 10000){
			waterNumberHintTv.setHint("合约编号");
		}

		couldbuy = (TextView) findViewById(R.id.couldbuy);
		viewMinPrice = (TextView) findViewById(R.id.dietingprice);
		viewMaxPrice = (TextView) findViewById(R.id.zhangtingprice);

		stockVolume = (EditText) findViewById(R.id.stockvolume);
		stockVolume.setOnClickListener(this);

		buyOrSaleButton = (Button) findViewById(R.id.btn_buy);
		buyOrSaleButton.setOnClickListener(this);

		stockPrice = (EditText) findViewById(R.id.stockprice);
		stockPrice.setOnClickListener(this);

		// Both choosers start at index 0, matching the initial returnSecurityIndex and
		// waterNumberIndex.
		returnSecurityOnClick = new ButtonOnClick(0, ButtonOnClick.RETURN_MODE_ID);
		waterNumberOnClick = new ButtonOnClick(0, ButtonOnClick.WATER_NUMBER_ID);
		
		price_is_adapter = MiddlewareProxy.getFunctionManager().getInt("pt_jiaoyi_price_picture_adapter", 0);
		if (price_is_adapter == 10000) {
			setPriceAddOrSubAdapterBackground();
		}else {
			setPriceDefaultBackground();
		}
		
		// Search results come back on the same handler; queryStockInfo asks for code 1006, so a
		// resolved stock arrives in case 1006.
		mStockSearchClient = new StockSearchClient(handler);
	}
	
	/**
	 * Handles a row tap in a single-choice dialog. Only which >= 0 (a row) is acted on: it stores
	 * the index in the shared field, relabels the button and dismisses.
	 */
	public class ButtonOnClick implements DialogInterface.OnClickListener {
		public static final int RETURN_MODE_ID = 1; // 还券方式
		public static final int WATER_NUMBER_ID = 2; //流水号或合约编号
		
		public int type;
		public int index;

		public ButtonOnClick(int index, int type) {
			this.index = index;
			this.type = type;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which >= 0) {
				this.index = which;
				switch (type) {
				case RETURN_MODE_ID:
					returnSecurityIndex = index;
					returnSecurityBtn.setText(returnSecurityModes[returnSecurityIndex]);
					break;
				case WATER_NUMBER_ID:
					waterNumberIndex = index;
					waterNumberBtn.setText(waterNumbers[waterNumberIndex]);
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Message msg = Message.obtain();
		if (id == R.id.btnFh) {
			// Back from the normal form leaves the page; back from search mode returns to an empty
			// form instead.
			RelativeLayout contentRelativeLayout = (RelativeLayout) findViewById(R.id.content_buy_stock);
			if (contentRelativeLayout.getVisibility() == VISIBLE) {
				hideSoftKeyboard();
				MiddlewareProxy.executorAction(new EQBackAction(1));
			} else {
				hideSoftKeyboard();
				setCtrlVisibility(true);
				clear(true);
				clearFocus();
			}
		} else if (id == R.id.btn_buy) {
			// An empty code shows error type 0. Otherwise the code is stored as the sale code and
			// the order is validated and sent. The volume is cleared after either outcome.
			hideSoftKeyboard();
			String stockcode = autoStockCode.getText().toString();
			if (TextUtils.isEmpty(stockcode)) {
				ErrorInfo info = new ErrorInfo();
				ErrorInfo.setType(info, 0);
				ErrorInfo.setMessage(info, getResources().getString(R.string.stock_input_first));
				msg.what = HANDLER_EDIT_ERRO;
				msg.obj = info;
				handler.sendMessage(msg);
				return;
			}
			AppContext.getInstance().getRuntimeDataManager().setSaleStockCode(stockcode);
			requestBuyStock();
			stockVolume.setText(null);
		} else if (v == confirmButton) { // 再次确认
			setBtnClickableState(true);
			// Sends reqctrl=2028 to confirm the pending order, then resets the form and forgets
			// the stock.
			MiddlewareProxy.request(3141, PAGEID, getInstanceId(), "reqctrl=2028");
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

			setBtnClickableState(true);
			String stockcode = autoStockCode.getText().toString();
			// Codes shorter than six characters post a not-exist message.
			if (stockcode.length() < 6) {
				ErrorInfo info = new ErrorInfo();
				ErrorInfo.setType(info, 0);
				ErrorInfo.setMessage(info, getResources().getString(R.string.stock_not_exist));
				msg.obj = info;
				handler.sendMessage(msg);
			} else {
				msg.what = HANDLER_SET_EDIT_CODE;
				msg.obj = autoStockCode.getText().toString();
				handler.sendMessage(msg);
			}
		} else if (v == content_price_sub) {
			// Subtracts the step and formats to the step's decimals. For example, "10.50" minus
			// 0.01 with "#0.00" gives "10.49". Text that is not numeric is left unchanged.
			String value = stockPrice.getText().toString();

			if (HexinUtils.isNumerical(value)) {
				stockPrice.requestFocus();
				double price = Double.parseDouble(value);
				price = price - subValue;
				DecimalFormat format = getDecimalFormat("" + subValue);
				stockPrice.setText(format.format(price));
				Editable editText = stockPrice.getText();
				if (editText != null) {
					Selection.setSelection(editText, editText.toString().length());
				}
			}

		} else if (v == content_price_add) {
			// Same as subtraction with the step added; for example, "9.999" plus 0.001 with
			// "#0.000" gives "10.000".
			String value = stockPrice.getText().toString();
			if (HexinUtils.isNumerical(value)) {
				stockPrice.requestFocus();
				double price = Double.parseDouble(value);
				price = price + subValue;
				DecimalFormat format = getDecimalFormat("" + subValue);
				stockPrice.setText(format.format(price));
				Editable editText = stockPrice.getText();
				if (editText != null) {
					Selection.setSelection(editText, editText.toString().length());
				}
			}
		} else if (id == R.id.button_return_mode) { // 还券方式
			hideSoftKeyboard();
			showSingleChoiceDialog(id);
		} else if (id == R.id.button_water_number) { // 流水号或合约编号
			// The contract chooser opens only in the mode whose value is 1 and only when this
			// stock has contract numbers.
			if (returnSecurityValues[returnSecurityIndex] == 1) {
				if (waterNumbers != null && waterNumbers.length > 0) {
					hideSoftKeyboard();
					showSingleChoiceDialog(id);
				}
			}
		}
	}
	/**根据加减步长的小数位数取得价格格式*/
	private DecimalFormat getDecimalFormat(String value){
		// Counts the digits after the dot. Fewer than three reuse doubleFormat; for example,
		// "0.001" builds "#0.000".
		String sub = value.substring(value.indexOf(".") + 1);
		int subNum = sub.length();
		if (subNum<3) {
			return doubleFormat;
		}
		StringBuffer subBuffer = new StringBuffer("#0.");
		for (int i = 0; i < subNum; i++) {
			subBuffer.append("0");
		}
		DecimalFormat format = new DecimalFormat(subBuffer.toString());
		return format;
	}
	
	// 单选列表框,如还券方式，合约编号
	public void showSingleChoiceDialog(int id) {
		// The dialogs are posted so they open after the current click has finished being handled.
		if (id == R.id.button_return_mode) {
			post(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setSingleChoiceItems(returnSecurityModes,
							returnSecurityIndex, returnSecurityOnClick);
					builder.show();

				}
			});
		} else if(id == R.id.button_water_number){
			if (waterNumbers != null) {
				post(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setSingleChoiceItems(waterNumbers,
								waterNumberIndex, waterNumberOnClick);
						builder.show();

					}
				});
			}
		}
	}
	
	// 请求可操作数、委托编号等相关信息
	private void requestBuyEdit(StockInfo info) {
		// Asks for editing data (mode 2026) for the stock; nothing is sent if the request string
		// is null.
		String request = getRequestEdit("2026", info);
		if (request == null) {
			return;
		}
		MiddlewareProxy.request(3141,PAGEID, getInstanceId(), request);
	}

	private String getRequestEdit(String mode, StockInfo info) {
		// The market is hex-encoded when present and sent as an empty string otherwise.
		RequestParams2 request = RequestParamsFactory.createWithFrame("262144", mode, new int[0], new String[0]);
		request.put(ID_STOCK_CODE, info.mStockCode);
		request.put(2167, TextUtils.isEmpty(info.mMarket) ? "" : HexinUtils.toHexString(info.mMarket));
		return request.parseString();
	}

	// 请求买券还券
	private String getRequestStock() {
		// Checks the code, then the price, then the volume. The first failure posts an error whose
		// type picks the field to focus and returns null.
		String stockcode = autoStockCode.getText().toString();
		String stockPriceS_ = stockPrice.getText().toString();
		String stockVolumeS_ = stockVolume.getText().toString();

		ErrorInfo info = new ErrorInfo();
		Message msg = Message.obtain();
		msg.what = HANDLER_EDIT_ERRO;
		if (!isStockcodeRight(stockcode)) {
			ErrorInfo.setType(info, 0);
			ErrorInfo.setMessage(info, getResources().getString(R.string.stock_not_exist));
			msg.obj = info;
			handler.sendMessage(msg);
			return null;
		}

		// 价格违法判断
		int priceRIghtID = isPriceRight(stockPriceS_);
		if (priceRIghtID != 3) {
			ErrorInfo.setType(info, 1);
			if (priceRIghtID == 0) {
				ErrorInfo.setMessage(info, getResources().getString(R.string.buy_price_notice));
			} else if (priceRIghtID == 1) {
				ErrorInfo.setMessage(info, getResources().getString(R.string.transaction_price_notice1));
			} else if (priceRIghtID == 2) {
				ErrorInfo.setMessage(info, getResources().getString(R.string.transaction_price_notice4));
			}
			msg.obj = info;
			handler.sendMessage(msg);
			return null;
		}

		// 检查买入量
		if (TextUtils.isEmpty(stockVolumeS_)) {
			ErrorInfo.setType(info, 2);
			ErrorInfo.setMessage(info, getResources().getString(R.string.buy_volume_notice));
			msg.obj = info;
			handler.sendMessage(msg);
			return null;
		}

		// 流水号或合约编号
		String waterNumber = "0";
		// Sends "0" when there are no contract numbers or the index is out of range.
		if (waterNumbers != null && waterNumbers.length > waterNumberIndex) {
			waterNumber = waterNumbers[waterNumberIndex];
		}	
		RequestParams2 p_request = RequestParamsFactory.createWithParam(ParamEnum.Reqctrl, "2027");
		p_request.put(ID_STOCK_CODE, stockcode);
		p_request.put(2127, stockPriceS_);
		p_request.put(36615, stockVolumeS_);
		p_request.put(36766, "" + returnSecurityValues[returnSecurityIndex]);
		p_request.put(ID_CONTRACT_CODE, waterNumber);		
		// On success the buy button is disabled; it is enabled again by the confirm dialog's
		// dismiss, confirm or cancel.
		setBtnClickableState(false);
		return p_request.parseString();
	}

	private void requestBuyStock() {
		// A null string means validation failed and an error has already been posted.
		String request = getRequestStock();
		if (request == null) {
			return;
		}
		MiddlewareProxy.request(3141,PAGEID, getInstanceId(), request);
	}

	private void requestEditStockCode(StockInfo info) {
		// A valid market skips the lookup and goes straight to handler case 1006; otherwise the
		// market is resolved first.
		if (autoStockCode == null || info == null) {
			return;
		}
		// 判断当前的marketId是否有效
		if (info.isMarketIdValiable()) {
			handleCode(info, 1006);
		} else {
			queryStockInfo(info);
		}
	}

	private void queryStockInfo(StockInfo stockInfo) {
		// The lookup is asynchronous, and any exception it throws is ignored, leaving the form
		// unchanged.
		try {
			if (stockInfo != null && mStockSearchClient != null) {
				mStockSearchClient.requestMarketForStock(stockInfo, "", 1006);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void initTheme() {
		super.initTheme();
		int dark_color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		
		int light_color = ThemeManager.getColor(getContext(), R.color.text_light_color);
		int inputDrawableResId = ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal);
		ThemeManager.getColor(getContext(), R.color.btn_text_color);
		int text_edit = ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg); //输入框背景
		
		stockName.setTextColor(dark_color);
		couldbuy.setTextColor(dark_color);
		
		autoStockCode.setTextColor(dark_color);
		autoStockCode.setHintTextColor(light_color);
		autoStockCode.setBackgroundResource(text_edit);

		stockPrice.setTextColor(dark_color);
		stockPrice.setHintTextColor(light_color);
		stockPrice.setBackgroundResource(text_edit);
		content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), subPriceBgId));
		content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), addPriceBgId));

		viewMaxPrice.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
		viewMinPrice.setTextColor(ThemeManager.getColor(getContext(), R.color.new_green));
		returnSecurityBtn.setBackgroundResource(inputDrawableResId);
		returnSecurityBtn.setTextColor(dark_color); 
		waterNumberBtn.setBackgroundResource(inputDrawableResId);
		waterNumberBtn.setTextColor(dark_color); 
		
		stockVolume.setBackgroundResource(text_edit);
		stockVolume.setTextColor(dark_color);
		stockVolume.setHintTextColor(light_color);
		buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));

		((TextView) findViewById(R.id.return_mode_text)).setHintTextColor(light_color);
		((TextView) findViewById(R.id.water_number_text)).setHintTextColor(light_color);
		((TextView)findViewById(R.id.should_return_tv)).setTextColor(dark_color);
		LinearLayout stockSearch = (LinearLayout) findViewById(R.id.stock_search);
		stockSearch.setBackgroundColor(ThemeManager.getColor(getContext(),R.color.global_bg));
		TextView tip = (TextView)stockSearch.findViewById(R.id.tip);
		tip.setTextColor(dark_color);
		tip.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_fenlei_title_bar_bg));
		
	}
	
    @Override
    public void onRemove() {
    	super.onRemove();
    	mSoftKeyboard.release();
    	mSoftKeyboard = null;
    	if (stockListAdapter != null) {
			stockListAdapter.setKeyboardListener(this);
		}  	
    }

    @Override
    public void onForeground() {
    	// Clears the background flag before new replies arrive, collapses the history panel and
    	// registers the keyboard.
    	super.onForeground();
    	isInBackground = false;
    	hiddenListView(false);
		clearFocus();
		initSoftKeyBoard();	
	}

    @Override
    public void onBackground() {
    	super.onBackground();
    	mSoftKeyboard.onBackground();
    	isInBackground = true;
    	setCtrlVisibility(false);
		closeSqlite();
		
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}		
	}

	private boolean isStockcodeRight(String code) {
		// Only the length is checked: exactly six characters.
		return !(TextUtils.isEmpty(code)) && code.length() == 6;
	}

	// 价的正确性检查，0代表为空,1代表小于等于0,2代表不是数字,3代表正确
	private int isPriceRight(String price) {
		if (TextUtils.isEmpty(price)) {
			return 0;
		}
		if (!HexinUtils.isNumerical(price)) {
			return 2;
		}
		float priceFloat = Float.valueOf(price);
		if (priceFloat <= 0) {
			return 1;
		}
		return 3;
	}

	@Override
	public void request() {
		if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			if (stockInfo != null) {
				handleCode(stockInfo, HANDLER_SET_EDIT_CODE);
			}
			sendRefreshRequest();
		}

	}

	public void sendRefreshRequest() {
		// Queues a request with page 20754 and an empty parameter string to reload the contract
		// table.
		MiddlewareProxy.addRequestToBuffer(
				3141, 20754,
				getInstanceId(), "");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		StockInfo stockInfo = null;
		if (adapterView == listView) {
			if (searchLogListAdapter == null) {
				return;
			}

			stockInfo = (StockInfo) searchLogListAdapter.getItem(index);
			saveCodeToSeachLog(stockInfo);
		} else if (adapterView == listview) {
			String code = model.getValueById(index, 2102);
			String name = model.getValueById(index, 2103);
			// A row without both a code and a name leaves stockInfo null, which handleCode
			// ignores.
			if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
				stockInfo = new StockInfo(name, code);
			}
		} else {
			if (stockListAdapter == null) {
				return;
			}			
			stockInfo = stockListAdapter.getEQBasicStockInfo(index);
			saveCodeToSeachLog(stockInfo);
			MiddlewareProxy.updateStockInfoToDb(stockInfo);
		}

		handleCode(stockInfo, HANDLER_SET_EDIT_CODE_FROM_LIST);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param == null) {
			return;
		}
		Object obj = param.getValue();
		if (obj instanceof StockInfo) {
			StockInfo stockInfo = (StockInfo) obj;
			handleCode(stockInfo, HANDLER_SET_EDIT_CODE);
		}
	}

	@Override
	public void handlerCtrlData(StuffCtrlStruct stuffctrlstruct) {
		if (stuffctrlstruct == null || isInBackground) {
			return;
		}
		strStockName = stuffctrlstruct.getCtrlContent(2103);
		if (strStockName != null) {
			String[] temp = strStockName.split("\n");
			if (temp.length > 1) {
				strStockName = temp[1];
			}
			if (stockName != null) {
				stockName.setText(strStockName);
			}
		}
		strMinPrice = stuffctrlstruct.getCtrlContent(36617);
		if (strMinPrice != null) {
			String[] temp = strMinPrice.split("\n");
			if (temp.length > 1) {
				strMinPrice = temp[1];
			}
			if (viewMinPrice != null) {
				viewMinPrice.setText("跌停" + strMinPrice);
			}
		}
		strMaxPrice = stuffctrlstruct.getCtrlContent(36616);
		if (strMaxPrice != null) {
			String[] temp = strMaxPrice.split("\n");
			if (temp.length > 1) {
				strMaxPrice = temp[1];
			}

			if (viewMaxPrice != null) {
				viewMaxPrice.setText("涨停" + strMaxPrice);
			}
		}
		strMaxAvailableBuyValue = stuffctrlstruct.getCtrlContent(3016);
		if (strMaxAvailableBuyValue != null) {
			String[] temp = strMaxAvailableBuyValue.split("\n");
			if (temp.length > 1) {
				strMaxAvailableBuyValue = (temp[1]==null || "".equals(temp[1]) )?"0" : temp[1];
			}
			if (couldbuy != null) {
				couldbuy.setText("可买" + strMaxAvailableBuyValue + "股");
			}
		}

		String str = stuffctrlstruct.getCtrlContent(2127);
		if (str != null) {
			String[] temp = str.split("\n");
			if (temp.length > 1) {
				str = temp[1];
			}

			if (stockPrice != null) {
				str = str.trim();
				// The price's decimals become the input limit; for example, "10.125" allows 3
				// decimals. A price without a dot removes the limit.
				if (str.contains(".")) {
					int subInt = str.substring(str.indexOf(".") + 1).length();
					stockPrice.setFilters(new InputFilter[] { new DecimalInputFilter().setDigits(subInt) });
				} else {
					stockPrice.setFilters(new InputFilter[] {});
				}
				stockPrice.setText(str);
			}
		}
		if (str != null) {
			// The same price string sets the step, so the step and the input limit agree.
			setAddAndSubButtonText(str);
		}
		// 设置加减号
		if (price_is_adapter == 10000) {
			setPriceAddOrSubAdapterBackground();
		}
		stockVolume.requestFocus();
	}

	@Override
	public void handlerTextData(StuffTextStruct stufftextstruct) {
		int id = stufftextstruct.getId();
		String caption = stufftextstruct.getCaption();
		if (TextUtils.isEmpty(caption)) {
			caption = getResources().getString(com.evtanix.qrcodelib.R.string.revise_notice);
		}
		// Text id 3071 is the server's request for a second confirmation. Every other text is
		// shown as a plain tip, whose OK passes the id to onClickCallBack.
		if (id == 3071) {
			createDialog(stufftextstruct.getContent());
		} else {
			showTipsDialog(caption, stufftextstruct.getContent(), id);
		}

	}

	public Cursor getSearchLogCursor() {
		// Cursor for the recent-search panel, fetched from the middleware with 10 as the argument.
		return MiddlewareProxy.querySearchLog(10);
	}

	@Override
	public void setBtnClickableState(boolean isCanClick) {
		// Only the buy button is toggled; it is null before init.
		if (buyOrSaleButton != null) {
			buyOrSaleButton.setClickable(isCanClick);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Moving a finger on the history list hides the keyboard. Returning false lets the list
		// still scroll and receive clicks.
		final int action = event.getAction();
		if (v == listView) {
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				hideSoftKeyboard();
				break;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * 设置流水号或合约编号
	 */
	private void setWaterNumbers(StockInfo info) {
		// Needs table rows and a stock with both code and market. Rows are kept when both code and
		// market match, and the index restarts at 0.
		if (model == null || model.rows <= 0) {
			return;
		}
		if (info == null || TextUtils.isEmpty(info.mStockCode) || TextUtils.isEmpty(info.mMarket)) {
			return;
		}
		try {
			List<String> waterNumberList = new ArrayList<String>();
			waterNumberIndex = 0;
			for ( int i = 0; i < model.rows; i++) {
				if (info.mStockCode.equals(model.getValueById(i, ID_STOCK_CODE))) {// 股票代码匹配
					// Integer.valueOf throws on a market that is not numeric; the catch then
					// leaves the previous list in place.
					if (HexinUtils.isMatchingByHexinMarketAndMarketName(Integer.valueOf(info.mMarket), model.getValueById(i, ID_MARKET_NAME))) {// 市场代码匹配	
						waterNumberList.add(model.getValueById(i, ID_CONTRACT_CODE));
					}
				}
			}

			if(waterNumberList.size() > 0){
				waterNumbers = waterNumberList.toArray(new String[0]);
				waterNumberBtn.setText(waterNumbers[waterNumberIndex]);
			}else{
				// With no match the list is null and the button is blank, so the contract chooser
				// will not open.
				waterNumbers = null;
				waterNumberBtn.setText("");
			}
		} catch (Exception e) {
		}
	}
}
