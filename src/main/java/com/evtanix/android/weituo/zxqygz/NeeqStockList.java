/*
 * Draggable column view whose constructor sets page 21788 and frame 3313. request and
 * requestByRefresh both just run the base request. requestByRefreshByFrameid passes the caller's
 * frame id, PAGE_ID and an empty text to request0.
 */
package com.evtanix.android.weituo.zxqygz;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.WeiTuoColumnDragableView;

public class NeeqStockList extends WeiTuoColumnDragableView {

    public NeeqStockList(Context context, AttributeSet attrs) {
        super(context, attrs);
         PAGE_ID = 21788;
         FRAME_ID = 3313;
    }

    @Override
    public void request() {
        super.request();
    }
    
    public void requestByRefresh(){
        super.request();
    }
    
    public void requestByRefreshByFrameid(int frameId){
        request0(frameId, PAGE_ID, "");
    }
    
}
