/*
 * Yellow themed banner for a data error tip with a close control. Tapping the close area tells
 * YKManager the banner is no longer needed, then hides it. showErrorLayout asks YKManager on every
 * call and sets VISIBLE or GONE, so after a close, later calls keep the banner hidden for as long
 * as YKManager holds that flag.
 */
package com.evtanix.android.weituo.ykfx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class YKDataErrorView extends RelativeLayout {

    public ImageView mDataErrorCloseImg;
    public View mCloseLayout;

    public YKDataErrorView(Context context) {
        super(context);
    }

    public YKDataErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wtyk_view_bg_yellow));

        mDataErrorCloseImg = (ImageView)findViewById(R.id.close_img);
        mDataErrorCloseImg.setImageResource(R.drawable.close_imgview);

        TextView errorTipView = (TextView)findViewById(R.id.error_data_tip);
        errorTipView.setTextColor(ThemeManager.getColor(getContext(), R.color.wtyk_text_yellow));

        mCloseLayout = findViewById(R.id.close_layout);
        mCloseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before hiding so that a later showErrorLayout call does not
                // bring the banner back.
                YKManager.getInstance().setNoNeedShowErrorLayout();
                setVisibility(View.GONE);
            }
        });
    }

    public void showErrorLayout() {
        if (YKManager.getInstance().needShowErrorLayout()) {
            setVisibility(View.VISIBLE);
        }
        else {
            setVisibility(View.GONE);
        }
    }
}
