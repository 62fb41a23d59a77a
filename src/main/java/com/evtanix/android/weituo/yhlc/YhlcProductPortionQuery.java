/*
 * A query screen whose frame id, page id and title depend on which menu entry opened it. The
 * constructor first takes the ids from a styled attribute; parseRuntimeParam then overrides them
 * from the menu item passed at runtime. It copies the result into the inherited DRWT_FRAME_ID and
 * DRWT_PAGE_ID fields.
 */
package com.evtanix.android.weituo.yhlc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.plat.android.R;

import unnamed.RuntimeParam;
import unnamed.TitleStruct;

public class YhlcProductPortionQuery extends WeiTuoQueryComponentBase {
    public int frame_id = 3087;
    public int page_id = 20352;
    /**标题文字*/
    public String titleTextString;

    public YhlcProductPortionQuery(Context context) {
        this(context, null);
    }
    public YhlcProductPortionQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.yhlcTransaction);
        // Attribute index 0 defaults to 1; a value of 2 switches to the account-information ids
        // 3090 and 20355.
        if(ta.getInt(0, 1) == 2){
            page_id = 20355;
            frame_id = 3090;
        }
        ta.recycle();
    }
    
    @Override
    public String getNoDataTipStr() {
        return this.getResources().getString(R.string.no_data_return);
    }
    @Override
    public TitleStruct getTitleStruct() {
        // The title bar uses a view made from titleTextString, with back and close shown; the text
        // is null until parseRuntimeParam sets it.
        View titleView = TitleBarViewBuilder.createTitleView(getContext(), titleTextString);
        ((TextView)titleView).setText(titleTextString);
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitleView(titleView);
        titleStruct.setBackVisible(true);
        titleStruct.setCloseVisible(true);
        return titleStruct;
    }
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only a menu-item value (type 5) is accepted; any other parameter keeps the ids chosen by
        // init.
        if (param == null || param.getValueType() != 5) {
            return;
        }
        MenuListViewWeituo.MenuListItem info = ((MenuListViewWeituo.MenuListItem) param.getValue());
        // An unlisted frameId leaves title and ids unchanged, but they are still copied below.
        switch (info.frameId) {
        case 3087: //理财产品份额查询
            titleTextString="产品份额查询";
            frame_id = 3087;
            page_id = 20352;
            break;
        case 3090: //理财账户信息
            titleTextString="账户信息";
            frame_id = 3090;
            page_id = 20355;
            break;
        case 3094: //理财当日委托查询
            titleTextString="当日委托查询";
            frame_id = 3094;
            page_id = 20369;
            break;
        case 3807: //理财产品信息查询
            titleTextString=getResources().getString(R.string.yhlc_cpxx_query_title);
            frame_id = 3807;
            page_id = 20370;
            break;
        case 3808: //基金评测查询
            titleTextString="基金评测查询";
            frame_id = 3808;
            page_id = 20374;
            break;
        case 3809: //理财评测信息查询
            titleTextString="示例理财评测信息查询";
            frame_id = 3809;
            page_id = 20375;
            break;
        }
        
        // The inherited query code reads these two fields.
        DRWT_FRAME_ID = frame_id;
        DRWT_PAGE_ID = page_id;
    }
}
