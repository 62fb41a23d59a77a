/*
 * Query page on WeiTuoQueryComponentBase that assigns its own frame and page IDs and a global
 * background color. Both constructors call init after super, so the DRWT fields and the color are
 * set however the view is created.
 */
package com.evtanix.android.weituo.zxqygz;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.plat.android.R;

public class zxgzYXGCJHQ extends WeiTuoQueryComponentBase {
    public static final int PAGE_ID = 21805;
    public static final int FRAME_ID = 3309;

    public zxgzYXGCJHQ(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public zxgzYXGCJHQ(Context context) {
        super(context);
        init();
    }
    
    private void init() {
        DRWT_FRAME_ID = FRAME_ID;
        DRWT_PAGE_ID = PAGE_ID;
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }
}
