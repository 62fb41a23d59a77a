package com.evtanix.android.weituo.yhlc;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;

import unnamed.AppContext;
import unnamed.DateHelper;
import unnamed.DeviceInfoUtil;
import unnamed.ForegroundListener;
import unnamed.HangQingListState;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.TableModel;
import unnamed.TitleStruct;

/**
 * 银行理财产品信息查询
 */
public class YhlcProductInfoQuery extends WeiTuoColumnDragableTable implements ForegroundListener, AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {
    public static final int FRAME_ID = 2604;
    
    public static final int PAGE_ID = 20351;
    
    /** handler 消息*/
    public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 1;
    public static final int HANDLER_AUTO_SEARCH = 2;
    
    /** 搜索编辑框*/
    public AutoCompleteTextView queryAuto;

    /** 搜索历史*/
    public LinearLayout searchHistoryLayout;
    
    /** 正常图层 */
    public RelativeLayout normalLayout;
    
    /** 点击搜索按钮布局*/
    public LinearLayout focusView;
    
    /** 查询按钮*/
    public Button btnSearch;
    
    /** 电脑查询布局*/
    public RelativeLayout searchPcLayout;

    /** 软键盘*/
    public HexinCommonSoftKeyboard mSoftKeyboard;
    
    /** 股票列表查询适配器*/
    public StockListAdapter stockListAdapter;
    
    /** 搜索记录适配器*/
    public SearchLogListAdapter searchLogListAdapter;
    
    /** 搜索记录listView*/
    public ListView historyListView;
    
    /** layout 布局对象*/
    public LayoutInflater inflater;
    
    /** 退出动画*/
    public Animation hiddenAnimation;
    
    /** 当前数据实例化id*/
    public int instanceid = -1;
    
    /** 查询类型，决定请求参数和标题*/
    public int gmfs = 0;
    
    /** 列表中第一个可见项的位置*/
    public int mFirstVisibleItem = 0;
    
    /** 消息处理*/
    public MyHandler handler;
    
    /** 是否允许输入满6位时自动搜索*/
    public boolean enlager = false;
    
    /** 是否已经搜索*/
    public boolean hasSearch = false;
    
    public RuntimeParam param;
    
    /** 标题文字*/
    public String titleStr;
    
    /** 每次请求数据多一半，用于拉动滑动效果*/
    public static final int OFFSET = 20;
    
    /** 最大可请求数据个数*/
    public static final int MAX_REQUEST_COUNT = 40;

    public String textViewRecentText;
    
    /**
     * 自定义Handler类
     */
    public class MyHandler extends Handler {
        /**
         * Handler() binds to the looper of the thread that runs init, which is the thread that
         * inflated the view.
         */
        private MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case HANDLER_SET_EDIT_CODE_FROM_LIST:{
				setCtrlVisibility(true);
				// Clearing first passes the watcher through empty text. That re-arms auto search,
				// and if a search was shown it also issues a reset request. The following setText
				// then fires a search when the code has 6 characters.
				queryAuto.setText(null);
				queryAuto.clearFocus();
				if (queryAuto != null) {
		            // Auto search is re-armed explicitly so the code taken from the list triggers
		            // a request even if the watcher had disarmed it.
		            enlager = true;
					queryAuto.setText((String) msg.obj);
				}
	            break;
			}
			case HANDLER_AUTO_SEARCH:{
			    setCtrlVisibility(true);
				requestByCode((String) msg.obj);
				break;
			}
			}
        }
    }
    
    public YhlcProductInfoQuery(Context context) {
        super(context);
    }
    
    public YhlcProductInfoQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
    
    /**
     * 初始化搜索相关控件
     */
    private void init() {
        // 股票搜索
        searchHistoryLayout = (LinearLayout) findViewById(R.id.stock_search);

        normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);
        focusView = (LinearLayout)findViewById(R.id.focus_view);
        btnSearch = (Button)findViewById(R.id.btn_Search);
        btnSearch.setOnClickListener(this);
        queryAuto = (AutoCompleteTextView)findViewById(R.id.auto_query);
        queryAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textViewRecentText = s.toString();
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            	if (queryAuto.getText() == null) {
					return;
				}
                String data = queryAuto.getText().toString();
                // Under 6 characters, auto search is re-armed.
                if (data.length() < 6) {
                    //不足6位时允许再次自动搜索
                    enlager = true;
                }
                // Clearing the box after a search resets the list with an empty code. hasSearch is
                // cleared so the reset fires only once per search.
                if (hasSearch && data.length() == 0 && enlager) {
                    hasSearch = false;
                    setCtrlVisibility(true);
                    //查询重置
                    requestByRefresh("");
                    // The keyboard is hidden half a second after the reset request is sent.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSoftKeyboard();
                        }
                    }, 500);
                } else if (data.length() == 6 && enlager) {
                    enlager = false;
                    //输入满6位时发送搜索请求
                    handleCode(data, HANDLER_AUTO_SEARCH);
                }
            }
        });
        
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        
        queryAuto.setAdapter(stockListAdapter);
        queryAuto.setOnClickListener(this);
        queryAuto.setOnItemClickListener(this);
        
        // 搜索记录
        inflater = LayoutInflater.from(getContext());
        historyListView = (ListView) findViewById(R.id.history_listView);
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        historyListView.setAdapter(searchLogListAdapter);
        historyListView.setOnItemClickListener(this);
        historyListView.setOnTouchListener(this);

        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        handler = new MyHandler();
        
        searchPcLayout = (RelativeLayout)findViewById(R.id.serach_pc_layout);
        // When this config value is 10000, the PC search layout is hidden.
        if(10000 == MiddlewareProxy.getFunctionManager().getInt("yhlc_cp_info_show_search",0))
            searchPcLayout.setVisibility(View.GONE);
        // The instance id is read once and reused for every request from this view.
        instanceid = getInstanceId();
    }

    private void closeSqlite() {
        if (stockListAdapter != null) {
            stockListAdapter.closeCursor();
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	hideSoftKeyboard();
        if(parent == historyListView) {
            // 在搜索页面
            StockInfo stockInfo = (StockInfo)searchLogListAdapter.getItem(position);
            queryAuto.setText(stockInfo.mStockCode);
            handleCode(stockInfo.mStockCode,HANDLER_AUTO_SEARCH);
        } else {
            // 在列表页面
            FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
            // When this config value is 10000, list taps do not open a detail page.
            if (functionManager != null && functionManager.getInt("yhlc_product_info_not_jump", 0) == 10000) {
                return;
            }
            
            TableModel tableModel = this.model;
            // Only rows inside the loaded window [scrollPos, scrollPos + rows) can be opened. Taps
            // on rows that are not loaded yet are ignored.
            if (tableModel != null && tableModel.scrollPos <= position && position < tableModel.rows + tableModel.scrollPos) {
                int jumpIndex = tableModel.getScrollPos();
                // This converts the absolute list position into a row index of the model. For
                // example, scrollPos 20 and position 25 read model row 5.
                if(jumpIndex > 0) {
                    position = position - jumpIndex;
                }
                int layoutModel = MiddlewareProxy.getFunctionManager().getInt("yhlc_cp_rg_layout_model",0 );
                String jumpString = this.model.getValueById(position , 2102);
                // When this layout model is set to 10000, five row fields are joined with "|", for
                // example "a|b|c|d|e", and passed as the jump parameter.
                if(10000 == layoutModel ) {
                    String uploadString = this.model.getValueById(position , 2103);
                    String codeNum = this.model.getValueById(position , 2623);
                    String nameString = this.model.getValueById(position , 3762);
                    String dateString = this.model.getValueById(position , 2631);
                    jumpString = new StringBuffer().append(jumpString).append("|").append(uploadString)
                            .append("|").append(codeNum).append("|").append(nameString)
                            .append("|").append(dateString).toString();
                    
                   // For channel code "33", param is set to type 12 with value 3810. Because param
                   // is a field, every later jump from this instance also goes to page 3810.
                   if("33".equals(DeviceInfoUtil.getChannelCode())) {
                       param = new RuntimeParam(12, 3810);
                   } 
                }
                int pageId = 3081;
                EQAction action = new EQGotoFrameAction(1, pageId);
                // A type 12 param carries the target page id and overrides the default 3081. It
                // can come from this method or from parseRuntimeParam.
                if (param != null && param.getValueType() == 12) {
                    pageId = (Integer) param.getValue();
                    action = new EQGotoFrameAction(1, pageId);
                }
                EQGotoParam eqParam = new EQGotoParam(0, jumpString);
                action.setParam(eqParam);
                MiddlewareProxy.executorAction(action);
            }
        }
    }
    
    /**
     * 搜索记录查询
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }
    /**
     * 隐藏软键盘
     */
    @Override
    public boolean hideSoftKeyboard () {
        if (mSoftKeyboard != null) {
            return mSoftKeyboard.hideSoftKeyboard();
        }
        return false;
    }
    
    /**
     * Returns true only when the normal layer was hidden and has now been restored. The back key
     * uses this to decide whether it was consumed.
     */
    private boolean setCtrlVisibility(boolean changeForce) {
        boolean changeOtherUI = false;
        if (normalLayout.getVisibility() == View.GONE) {
            hiddenListView(changeForce);
            changeOtherUI = true;
        }
        return changeOtherUI;
    }
    
    private void hiddenListView(final boolean changeForce) {
        // The normal layer shows at once, but the history layer is hidden only at the end of the
        // slide-out animation. The shared animation gets a new listener on every call, so only the
        // latest changeForce applies.
        normalLayout.setVisibility(View.VISIBLE);
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        if (llayout.getVisibility() == View.VISIBLE) {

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
                        // Moving focus away from the search box keeps the focus handler from
                        // reopening the history layer.
                        focusView.requestFocus();
                    }
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }
    
    /**
     * 处理搜索请求
     */
    private void handleCode(String data, int what) {
    	 hideSoftKeyboard();
        // Null codes are dropped. Otherwise the work is queued on the handler so it runs after the
        // current input event finishes.
        if (data != null) {
            Message msg = Message.obtain();
            msg.what = what; 
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    /**
     * 按代码查询
     * @param code
     */
    private void requestByCode(String code) {
        requestByRefresh(code);
    }
    
    /**
     * 请求数据
     * @param txCode
     */
    public void requestByRefresh(String txCode) {
        // The four control values are code, start index 0, row count OFFSET (20), and gmfs. An
        // empty code requests the unfiltered list.
        String request = String.format(REQUEST_STOCK_CODE, txCode, 0, OFFSET,gmfs);
        MiddlewareProxy.request( 3086, PAGE_ID, instanceid, request);
    }
    
    /**
     * 根据滚动条请求数据
     */
    @Override
    public void refreshTableItems() {
        if (model == null) {
            return;
        }
        int first = listview.getFirstVisiblePosition();
        int last  = listview.getLastVisiblePosition();
        // A new request is sent only when the visible rows leave the loaded window. For example,
        // with scrollPos 0 and 40 rows, last = 45 triggers a request.
        if (first < model.scrollPos || (last >= (model.scrollPos + model.rows)
                && model.rows > 0)) {
            String request = getRequestText();
            MiddlewareProxy.request( 3086, PAGE_ID, instanceid, request);
        }
    }

    @Override
    public void request() {
        // If the user is not logged in, the login page is opened and no data request is sent.
        if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            requestByRefresh("");
        }
    }
    
    /**
     * 要传递的请求数据头
     */
    public static final String REQUEST_STOCK_CODE = "ctrlcount=4\n"
            + "ctrlid_0=36676\n" 
            + "ctrlvalue_0=%s\n" 
            + "ctrlid_1=36694\n" 
            + "ctrlvalue_1=%s\n" 
            + "ctrlid_2=36695\n" 
            + "ctrlvalue_2=%s\n"
            + "ctrlid_3=32657\n" 
            + "ctrlvalue_3=%s";
    
    private String getRequestText() {
        int showIndex = 0;
        int end = MAX_REQUEST_COUNT;
        if (model != null && model.rows > 0) {
            int first = listview.getFirstVisiblePosition();
            int last  = listview.getLastVisiblePosition();
            // The request starts up to OFFSET rows above the first visible row and asks for at
            // least MAX_REQUEST_COUNT rows. For example, first 50 and last 60 give start 30 and
            // count max(40 + 10, 40) = 50.
            showIndex = Math.max(first - OFFSET, 0);
            end = Math.max(end + last - first , MAX_REQUEST_COUNT);
        }
        // 从排名的对应位置查询
        HangQingListState iHanqingState = ((HexinApplication) getContext().getApplicationContext()).getMarketListState();
        if (iHanqingState != null) {
            int position = iHanqingState.position;
            // A stored market list position other than -1 overrides the computed start index.
            if (position != -1) {
                showIndex = position;
            }
        }
        return String.format(REQUEST_STOCK_CODE, "", showIndex, end,gmfs);
    }
    
    @Override
    public String getNoDataTipStr() {
        return this.getResources().getString(R.string.no_data_return);
    }
    
    @Override
    public void afterModelDataUpdate() {
        // hasSearch records whether the data that just arrived was for a non-empty code. The text
        // watcher relies on it to reset the list once the box is cleared.
        if (queryAuto.getText().toString() != null && !"".equals(queryAuto.getText().toString())) {
            hasSearch = true;
        } else {
            hasSearch = false;
        }
    }
    
    public void handleOnFocusChangeEvent(View v , boolean hasFocus) {
        // When the search box gains focus, the history layer replaces the list and the caret is
        // moved to the end of the text.
        if (hasFocus && v == queryAuto) {
            normalLayout.setVisibility(View.GONE);
            searchHistoryLayout.setVisibility(View.VISIBLE);
            Editable text = queryAuto.getText();
            if (null != text) {
                String txtText = text.toString();
                if (null != txtText) {
                    Selection.setSelection(text, txtText.length());
                }
            }
        }

    }
    
    public void handleOnImeActionEvent(int actionId , View v) {
        if (queryAuto == null) {
            return;
        }

        if (queryAuto.getImeActionId() == 7) {
            int size = stockListAdapter.getCount();
            // If there are suggestions, the first one is only filled into the box, and the watcher
            // searches it when it has 6 characters. Otherwise the typed text is searched only if
            // DateHelper.isValidCode accepts it.
            if (size > 0) {
                try {
                    String code = stockListAdapter.getStockCode(0);
                    handleCode(code,HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {
                    // nothing
                }
            } else {
                String code = queryAuto.getText().toString();
                if (DateHelper.isValidCode(code)) {
                    handleCode(code,HANDLER_AUTO_SEARCH);
                }

            }
        }
    }
    
    public boolean handleOnKeyEvent(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The base class handles the key first. For back with a keyboard present, the result
        // becomes whether the keyboard was hidden. When the search box is the current editor, it
        // instead becomes whether the normal layer was restored, and false lets back propagate.
        boolean isHandle = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && mSoftKeyboard != null) {
            isHandle = mSoftKeyboard.hideSoftKeyboard();
            if (mSoftKeyboard.getCurrentEditView() == queryAuto) {
                isHandle = setCtrlVisibility(false);
            }
        }
        return isHandle;

    }
    
    /**
     * 初始化手机键盘
     */
    private void initSoftKeyBoard() {
        // The keyboard is created and registered only once. onRemove nulls it so the next
        // onForeground builds a new one.
        if ((mSoftKeyboard != null) && mSoftKeyboard.isRegistered()) {
            return;
        }
            mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
            HexinCommonSoftKeyboard.EditInfo info = new HexinCommonSoftKeyboard.EditInfo(queryAuto, 0);
            mSoftKeyboard.addEditInfo(info);
        
        // 设置手机键盘的监听事件
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener listener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
            
            public void onHexinImeAction(int actionId , View v) {
                handleOnImeActionEvent(actionId,v);
            }

            public void onHexinSpecialKey(int index , View v , int[] keys) {

            }

            public boolean onHexinKey(View v , int keyCode , KeyEvent event) {
               return handleOnKeyEvent(v , keyCode , event);
               
            }

            public void onHexinFocusChange(View v , boolean hasFocus) {
                handleOnFocusChangeEvent(v , hasFocus);
                
            }

            @Override
            public void onHexinClick(View v) {
                if (v instanceof EditText) {
                    // A tap on the search box hides the custom keyboard and shows the history
                    // layer.
                    if (v == queryAuto) {
                        hideSoftKeyboard();
                        normalLayout.setVisibility(View.GONE);
                        searchHistoryLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        mSoftKeyboard.setKeyboardListener(listener);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }
    
    @Override
    public void initTheme() {
        super.initTheme();
        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        queryAuto.setTextColor(color);
        queryAuto.setHintTextColor(hintColor);
        searchHistoryLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        
        TextView historySearch = (TextView) findViewById(R.id.tip);
        historySearch.setTextColor(color);
        historySearch.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));
    }

    @Override
    public void handlerTextData(StuffTextStruct textData) {
        // A text reply with id 0 clears the list and shows its content as a toast.
        if(textData.getId() == 0) {
            simpleListAdapter.clearData();
            Toast.makeText(getContext(), textData.getContent(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // This assumes onForeground has already created the keyboard.
        mSoftKeyboard.onBackground();
        // The adapter cursors are released in the background. The history adapter is notified so
        // it stops using the closed cursor.
        closeSqlite();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_Search) {
            hideSoftKeyboard();
            String code = queryAuto.getText().toString();
            if (DateHelper.isValidCode(code)) {
                handleCode(code,HANDLER_AUTO_SEARCH);
            }
        }
    }
    
    @Override
    public void onForeground() {
        super.onForeground();
        // These listeners are removed again in onRemove.
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        clearFocus();
        initSoftKeyBoard();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // The adapter's fallback timer thread ends with the page.
        stockListAdapter.timerForQueryStock.cancel();
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);
        mSoftKeyboard.onRemove();
        mSoftKeyboard = null;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Dragging the history list hides the keyboard. Returning false lets the list still
        // scroll.
        if(v == historyListView && action == MotionEvent.ACTION_MOVE) {
            hideSoftKeyboard();
        }
        return false;
    }

    /**
     * @param gmfs the gmfs to set
     */
    public void setGmfs(int gmfs) {
        this.gmfs = gmfs;
    }
    
    @Override
    public void parseRuntimeParam(RuntimeParam param){
    	if (param != null) {
    		 // A type 12 param is stored as the jump target. Any other type is parsed as gmfs, and
    		 // a parse failure keeps the previous gmfs.
    		 if(param.getValueType() == 12){
    	            this.param = param;
    	     }else{
                try {
                    this.gmfs = Integer.parseInt(param.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
    		    // A title is set only for gmfs 1 and 2. For any other value titleStr stays as it
    		    // was.
    		    if (gmfs == 1 ) {
    		        titleStr = getResources().getString(R.string.yhlc_rgcpcx_title);
                } else if (gmfs == 2) {
                    titleStr = getResources().getString(R.string.yhlc_sgcpcx_title);
                }
    	     }
		}
    	
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitle(titleStr);
        return titleStruct;
    }

    /**
     * 显示提示对话框
     * 
     * @param msgType
     *            信息类型
     * @param message
     *            信息内容
     */
    public void showMsgDialog(int msgType , String message) {
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(com.evtanix.qrcodelib.R.string.revise_notice)).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog , int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
