/*
 * Column-draggable quote table for two index lists, chosen by control id 4057 or 4058. Each id
 * maps to a classifyId of 0 or 1, which is sent as the extra request string, and to a title. The
 * control id comes either from a runtime parameter or, in initLandScapeAttr, from the
 * application's HangQingListState. Before each request, initPageId reads the focused page's id
 * into mFrameId and derives the page type. The frame id also chooses the statistics id in
 * sendCbasInfo.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.android.service.CBASConstants;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.GuZhiComponent;
import unnamed.HangQingListState;
import unnamed.CbasStatistics;
import unnamed.RuntimeParam;
import unnamed.StockInfo;

public class HangQingGuZhiTable extends HangQingColumnDragableTable implements GuZhiComponent{
    /**
     * 表头
     */
    public final int[] IDS = new int[]{55, 10, 34818, 34821, 34311, 34819, 19, 13, 4, 34338};
    
    /**
     * 表格头展示文字
     */
    public String[] table_Heads = null;
    
    /**
     * 控件id
     */
    public int mCtrlId = 4057; //国内股指4057

    /**
     * 0 for 4057 and 1 for 4058. Any other control id leaves the previous value in place.
     */
    public int classifyId = 0;
    
    public int mFrameId = 2202;
    
    /**
     * Set by initPageId: 1 when the frame id is 2202, otherwise 3.
     */
    public int mPageType = 1;
    
    /**
     * 请求引导页id
     */
    public int mPageId = 1265; //1265
    
    /**
     * Read by HangQingGuZhiTableContainer for its title bar.
     */
    public String mTitleBarName ="国内股指";
    
	public String getTitle() {
		return mTitleBarName;
	}
	
	public static final String GNGZ = "国内股指";
	
	public static final String GWGZ = "其他股指";
			
    public HangQingGuZhiTable(Context context,  AttributeSet attrs) {
        super(context, attrs);
        table_Heads = context.getResources().getStringArray(R.array.guzhi_landscape_tablenames);
    }
    
    @Override
    public String getExtrRequestStr(boolean isSortPage) {
        // Gives, for example, "classifyId=1" for control id 4058.
        return new StringBuffer().append("classifyId=").append(classifyId).toString();
    }

    @Override
    public ColumnDragableTable.TableDataRequest getBaseDataCollect() {
        // initPageId must run first, because it updates the frame id and page type used in this
        // request.
        initPageId();
        return new ColumnDragableTable.TableDataRequest(mCtrlId, mPageId, mFrameId, mPageType, IDS, table_Heads);
    }
    
    private void initPageId(){
    	setHeaderSortAble(false);
        IHXUiManager uiManager = MiddlewareProxy.getUiManager();
        // Without a UI manager or a focused page, the earlier frame id and page type are kept,
        // starting at 2202 and 1.
        if(uiManager!=null&&uiManager.getCurFocusPage()!=null){
            mFrameId = uiManager.getCurFocusPage().getId();
            if(mFrameId == 2202){
                mPageType = 1;
            }else{
                mPageType = 3;
            }
        }
    }
    
    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        super.parseRuntimeParam(runtimeParam);
        // Type 40 carries an Integer control id. An id other than 4057 or 4058 is stored but
        // leaves classifyId and the title unchanged.
        if (runtimeParam != null && runtimeParam.getValueType() == 40) {
            mCtrlId = (Integer) runtimeParam.getValue();
            if(mCtrlId==4057)
            {
            	classifyId = 0;
            	mTitleBarName = GNGZ;
            }
            else if(mCtrlId == 4058){
            	classifyId = 1;
            	mTitleBarName = GWGZ;
            }
        }
    }
    @Override
    public void initLandScapeAttr() {
        HexinApplication application = (HexinApplication) getContext().getApplicationContext();
        if (application != null) {
            HangQingListState hangqingState = application.getHangQingListState();
            if (hangqingState != null) {
                // Takes the control id from the shared list state, with the same mapping to
                // classifyId and title as parseRuntimeParam.
                mCtrlId = hangqingState.ctrlId;
                if(mCtrlId==4057)
                {
                	classifyId = 0;
                	mTitleBarName = GNGZ;
                }
                else if(mCtrlId == 4058){
                	classifyId = 1;
                	mTitleBarName = GWGZ;
                }
            }
        }
    }
	@Override
	public void sendCbasInfo(StockInfo stockInfo, int onItemPosition) {
	    // Frame 2203 records under 2210 and any other frame under 2224. The key ends with the
	    // 1-based row position.
	    CbasStatistics.record("moren.paixu." + (onItemPosition + 1), mFrameId == 2203 ? 
                2210 : 2224, null, true, stockInfo.mStockCode);
	}
	
	@Override
    public View getFooterView() {
        return null;
    }
	
	@Override
	public String onComponentCreateCbasId(String pageId) {
	    // classifyId 0 uses entry 0 of the list ids; any other value uses entry 2.
	    return "list_" + (classifyId == 0 ? CBASConstants.HANGQING_LIST_IDS[0] : CBASConstants.HANGQING_LIST_IDS[2]);
	}
	
}
