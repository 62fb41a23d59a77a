/*
 * Yellow banner that offers a survey link next to a close control. onFinishInflate themes the
 * children, underlines the link and makes this view the click listener for both the link and the
 * close area. showSurveyView makes the banner visible and stores the frame id. A click on either
 * target hides the banner and has YKManager record the display for that frame; only a click on the
 * link then opens a browser frame with the stored title and URL.
 */
package com.evtanix.android.weituo.ykfx;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class YKSurveyEntryView extends RelativeLayout implements View.OnClickListener {

    public ImageView mCloseImg;
    public TextView mSurveyTitle;
    public TextView mSurveyEntry;
    public View mCloseLayout;

    public String mTitle;
    public String mUrl;
    public int mFrameId;

    public YKSurveyEntryView(Context context) {
        super(context);
    }

    public YKSurveyEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wtyk_view_bg_yellow));
        mSurveyTitle = (TextView)findViewById(R.id.title_view);
        mSurveyTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.wtyk_text_yellow));

        mSurveyEntry = (TextView)findViewById(R.id.survey_view);
        mSurveyEntry.setTextColor(ThemeManager.getColor(getContext(), R.color.wtyk_text_blue));
        mSurveyEntry.setOnClickListener(this);
        //下划线
        mSurveyEntry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );

        mCloseImg = (ImageView)findViewById(R.id.close_img);
        mCloseImg.setImageResource(R.drawable.close_imgview);

        mCloseLayout = findViewById(R.id.close_layout);
        mCloseLayout.setOnClickListener(this);
    }

    /**
     * Title, URL and browser title are filled only for frame 2932. For any other id the title text
     * keeps what it had, and mUrl and mTitle keep earlier values, which are null if never set.
     */
    public void showSurveyView(int frameId) {
        setVisibility(View.VISIBLE);
        mFrameId = frameId;
        if (frameId == 2932) {
            mSurveyTitle.setText(getResources().getString(R.string.wtyk_zhfx_survey));
            mUrl = getResources().getString(R.string.wtyk_zhfx_diaocha);
            mTitle = getResources().getString(R.string.wtyk_zhfx_diaocha_title);
        }
    }

    @Override
    public void onClick(View view) {
        // Both targets record the display before anything else; mFrameId is still 0 if
        // showSurveyView never ran.
        setVisibility(View.GONE);
        YKManager.getInstance().saveDisplaySurveyEntry(mFrameId, getContext());
        if (view == mSurveyEntry) {
            // Frame 2804 gets a param of type 19 that wraps a browser entity built from mTitle and
            // mUrl.
            EQAction action = new EQGotoFrameAction(1, 2804);
            EQGotoParam param = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(mTitle, mUrl));
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
        }
    }
}
