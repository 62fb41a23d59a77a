/*
 * Query page on WeiTuoQueryComponentBase whose only customisation is its frame and page IDs. These
 * are held as constants and copied into the base fields by init.
 */
package com.evtanix.android.weituo.zqhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;

public class ZqhgWdqhgQuery extends WeiTuoQueryComponentBase{
    
    public static final int FRAME_ID_C =3865;
    public static final int PAGE_ID_C = 22380;
    
    public ZqhgWdqhgQuery(Context context) {
        super(context);
        init();
    }
    
    public ZqhgWdqhgQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this after super, so the IDs are set whether the view is built in
     * code or inflated.
     */
    private void init() {
        
        DRWT_FRAME_ID = FRAME_ID_C;
        DRWT_PAGE_ID = PAGE_ID_C;
        
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    
}
