/*
 * Query page that fills the inherited frame and page id fields with 3295 and 21808, and takes its
 * title from a string resource.
 */
package com.evtanix.android.weituo.stocksearch;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.plat.android.R;

import unnamed.TitleStruct;

public class ZXGZTzzlxxxQuery extends WeiTuoQueryComponentBase {

    public ZXGZTzzlxxxQuery(Context context) {
        super(context);
        init();

    }

    public ZXGZTzzlxxxQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called by both constructors after the base constructor, so the ids are set whichever way the
     * view is built.
     */
    private void init() {
        DRWT_FRAME_ID = 3295;
        DRWT_PAGE_ID = 21808;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitle(getResources().getString(R.string.zxqygz_tzzlx_query_title));

        return titleStruct;
    }
   
}
