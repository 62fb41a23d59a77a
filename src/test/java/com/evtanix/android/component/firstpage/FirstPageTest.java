package com.evtanix.android.component.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.FirstpageBottomView;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeListQs;
import com.evtanix.android.component.firstpage.qs.FirstpageSlideNoticeQs;
import com.evtanix.android.component.firstpage.qs.NewsSlideNodeQs;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    static FirstpageNodeListQs nodeList() {
        return MiddlewareProxy.getHexin().getPageContainer().findViewById(R.id.firstpage_node_list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsItsNodesFilledFromTheServer() {
        StandIn.startApp();
        assertTrue(StandIn.waitFor(() -> nodeList() != null && nodeList().findNode(NewsSlideNodeQs.class) != null));
        FirstpageSlideNoticeQs notices = nodeList().findNode(FirstpageSlideNoticeQs.class);
        NewsSlideNodeQs news = nodeList().findNode(NewsSlideNodeQs.class);
        assertNotNull(nodeList().findNode(FirstpageBottomView.class));
        // the newest notice of notices.csv comes first, the three newest news of news.csv
        assertTrue(StandIn.waitFor(() -> notices.msgList != null && notices.getVisibility() == View.VISIBLE));
        assertEquals(3, notices.textFlipper.getChildCount());
        assertEquals("系统升级维护通知", text(notices.textFlipper.getChildAt(0), R.id.tv_content));
        assertTrue(StandIn.waitFor(() -> news.mItems != null));
        assertEquals(3, news.mTextViewFlipper.getChildCount());
        assertEquals("14:40 半导体板块尾盘回落", text(news.mTextViewFlipper.getChildAt(0), R.id.content_tv));
    }
}
