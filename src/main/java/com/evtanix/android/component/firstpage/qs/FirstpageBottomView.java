/*
 * Shows a static footer: two divider lines and a text view. It fetches no data, so its cache, web
 * and content methods do nothing. Its only job is to apply the theme colour in notifyThemeChanged,
 * which onFinishInflate calls once the child views exist.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.FirstPageNodeEntity;
import unnamed.NodeDataCallback;

/**
 * desc:底部布局
 */
public class FirstpageBottomView extends AbsFirstpageNodeQs {

    public FirstpageBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstpageBottomView(Context context) {
        super(context);
    }

    @Override
    public void requestCache(FirstPageNodeEntity entry, NodeDataCallback callBack) {

    }

    @Override
    public void requestWeb(FirstPageNodeEntity entry, NodeDataCallback callBack) {

    }

    @Override
    public void onContentUpdate(Object object) {

    }


    @Override
    public int getNodeTopMargin() {
        // Places the footer 5dp below the previous node.
        return getResources().getDimensionPixelOffset(R.dimen.dp_5);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        notifyThemeChanged();
    }

    /**
     * Looked up lazily on the first theme change and reused afterwards.
     */
    public TextView mTextContent;

    @Override
    public void notifyThemeChanged() {
        // One themed grey is used for both divider lines and the text.
        int lineThemeColor = ThemeManager.getColor(getContext(), R.color.gray_ABAEB4);
        findViewById(R.id.vw_left_line).setBackgroundColor(lineThemeColor);
        findViewById(R.id.vw_right_line).setBackgroundColor(lineThemeColor);

        if (mTextContent == null) {
            mTextContent = (TextView) findViewById(R.id.tv_text);
        }
        mTextContent.setTextColor(lineThemeColor);
    }
}
