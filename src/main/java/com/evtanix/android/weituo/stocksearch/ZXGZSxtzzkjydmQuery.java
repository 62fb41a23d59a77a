package com.evtanix.android.weituo.stocksearch;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;

import unnamed.RequestParams2;
import unnamed.RequestParamsFactory;
import unnamed.StockInfo;

public class ZXGZSxtzzkjydmQuery extends WeiTuoColumnDragableTable implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener{

    // frame_id:3296   page_id:21809  keyid:2102
    
    public static final int FRAMEID = 3296;
    public static final int PAGEID = 21809;

    public static final int KEY_PARAM_STARTROW = 36694;
    public static final int KEY_PARAM_ROWCOUNT = 36695;
    
    public static final int KEY_PARAM_STOCKCODE = 2102; 
    
	public View llSearchBg;
    public EditText etStockCode;
    public ImageView ivClearStockCode;
    public ListView lvSearchList;
    public StockListAdapter stockListAdapter;
	public HexinCommonSoftKeyboard mSoftKeyboard;
	
    
	public ZXGZSxtzzkjydmQuery(Context context) {
		super(context);
	}

	public ZXGZSxtzzkjydmQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    public void onFinishInflate() {
    	super.onFinishInflate();
    	llSearchBg = findViewById(R.id.ll_search_bg);
    	etStockCode = (EditText) findViewById(R.id.et_stockcode);
    	ivClearStockCode = (ImageView) findViewById(R.id.iv_clear_stockcode);
    	ivClearStockCode.setOnClickListener(this);
    	lvSearchList = (ListView) findViewById(R.id.lv_search_list);
    	lvSearchList.setOnItemClickListener(this);
    	stockListAdapter = new StockListAdapter(getContext(),null,true);
    	stockListAdapter.mItemShowSelfCodeIcon = false;
    	lvSearchList.setAdapter(stockListAdapter);
    	etStockCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 清空清除button显示状态
				if(TextUtils.isEmpty(s.toString())){
					llSearchBg.setVisibility(View.GONE);
					ivClearStockCode.setVisibility(View.GONE);
					request();
				}else{
					// A six-character entry is used as a full code and queries the table directly,
					// with no suggestion lookup. Shorter or longer text only shows suggestions.
					if(s.toString().length()==6){
                        llSearchBg.setVisibility(View.GONE);
                        requestByStockCode(s.toString());
                    }else{
                        llSearchBg.setVisibility(View.VISIBLE);
                        ivClearStockCode.setVisibility(View.VISIBLE);
                        searchStockData(s.toString());
                    }
				    
				}
			}
		});
    	lvSearchList.setOnTouchListener(this);
        listview.setOnTouchListener(this);
    	initSoftKeyBoard();
    
    }

	@Override
	public void onClick(View v) {
       if(v == ivClearStockCode){
            hideSoftKeyBoard();
            // An empty text triggers the empty branch of the watcher, which reloads the full
            // table.
            etStockCode.setText("");
        }
	}
	
	private void hideSoftKeyBoard(){
		if(mSoftKeyboard!=null){
			mSoftKeyboard.hide();
		}
	}
	

    private void initSoftKeyBoard() {
        // A keyboard that is already showing is kept rather than replaced.
        if(mSoftKeyboard !=null && mSoftKeyboard.isShowing()){
            return ;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.EditBinding editBinding = new HexinCommonSoftKeyboard.EditBinding(etStockCode, 0);
        mSoftKeyboard.addEditBinding(editBinding);
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener handler = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener(){
            @Override
            public void onHexinImeAction(int imeoptionnum, View view) {
                handleOnImeActionEvent(imeoptionnum, view);
            }
        };
        mSoftKeyboard.addListener(handler);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }
    
    
    public void handleOnImeActionEvent(int imeoptionnum,View v){
        if(v == etStockCode){
            // The IME action takes the first suggestion. Setting its code runs afterTextChanged
            // again, which handles a six-character result.
            StockInfo stockInfo = stockListAdapter.getEQBasicStockInfo(0);
            if(stockInfo !=null){
                etStockCode.setText(stockInfo.mStockCode);
            }else{
                hideSoftKeyBoard();
            }
            
        }
        
    }

	@Override
	public void initTheme() {
		super.initTheme();
		etStockCode.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		etStockCode.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		lvSearchList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
		lvSearchList.setDividerHeight(1);
		llSearchBg.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}

	@Override
	public void onBackground() {
		super.onBackground();
		hideSoftKeyBoard();
	}
	
	

	@Override
	public void onRemove() {
	    super.onRemove();
	    // The adapter's fallback timer thread ends with the page.
	    stockListAdapter.timerForQueryStock.cancel();
        // After removal, hideSoftKeyBoard does nothing because the reference is null.
        mSoftKeyboard = null;
	}

    @Override
    public void request() {
        String stockCode = null;
        // Only an exact six-character entry filters the request. Any other length loads the first
        // 20 rows unfiltered.
        if(etStockCode!=null && etStockCode.getText().toString().length()==6){
            stockCode = etStockCode.getText().toString();
        }
        MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), getRequestText(0,20,stockCode));
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == lvSearchList) {
            StockInfo stockInfo = stockListAdapter.getEQBasicStockInfo(position);
            if (stockInfo != null) {
                // Filling in the chosen code runs the text watcher, which queries by that code
                // when it has six characters.
                etStockCode.setText(stockInfo.mStockCode);
            }
        }
        
    }
    
    private void searchStockData(String input){
        stockListAdapter.queryStockFromServer(input);
    }
    
    private String getRequestText(int startRow, int rowCount, String stockCode){
        RequestParams2 params = RequestParamsFactory.create();
        params.put(KEY_PARAM_STARTROW, String.valueOf(startRow));
        params.put(KEY_PARAM_ROWCOUNT, String.valueOf(rowCount));
        // 股票代码
        if(!TextUtils.isEmpty(stockCode)){
            params.put(KEY_PARAM_STOCKCODE, stockCode);
        }
        return params.parseString();
    }
    
    private void requestByStockCode(String stockCode){
        MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), getRequestText(0,20,stockCode));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN && (v == listview || v == lvSearchList )){
            hideSoftKeyBoard();
        }
        // Returning false lets the list still scroll and handle the touch after the keyboard is
        // hidden.
        return false;
    }
    
    @Override
    public void refreshTableItems() {
        if (null == model) {
            return;
        }
        int topIndex = listview.getFirstVisiblePosition();
        int bottomIndex = listview.getLastVisiblePosition();
        // Skip the request when the visible rows already lie inside the window last loaded into
        // the model. A model with no rows also counts as covered.
        if(topIndex >= model.scrollPos && (bottomIndex < (model.scrollPos + model.rows) || model.rows <= 0)){
            // 已存在列表里，不需要请求
            return ;
        }
        // 放大请求范围，缓存稍微多的数据
        int scrollPos = Math.max(topIndex-14, 0);
        int rows = Math.max(bottomIndex-topIndex+14*2, 20);
        // Pages carry the same stock code filter as the first request.
        String stockCode = null;
        if(etStockCode!=null && etStockCode.getText().toString().length()==6){
            stockCode = etStockCode.getText().toString();
        }
        MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), getRequestText(scrollPos,rows,stockCode));
    }

}
