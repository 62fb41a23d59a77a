/*
 * Checks the two request paths pages use against the StandIn server. An HTTP GET built from the
 * stock_search_url setting must answer on the main thread, and an Rx socket request for 2201/1264
 * must emit a table of the self-list codes. Answers are caught in one-element arrays, which the
 * callbacks can write because the arrays themselves are effectively final, and are then polled
 * with waitFor.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.http.response.HttpResponse;
import com.evtanix.plat.android.rxjava.request.impl.socket.SocketStructObservable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import server.standin.Stock;
import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.StuffBaseStruct;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void aPageRequestGetsTheStandInsSearchAnswerOnTheMainThread() {
        Hexin hexin = StandIn.startApp();
        // as the trade pages search: the url setting with the keyword, a GET through CallServer
        String url = String.format(hexin.getString(R.string.stock_search_url), "gzm");
        String[] answer = new String[1];
        boolean[] onMain = new boolean[1];
        HttpRequestBuilder.get(url).call(new HttpResponse<String>() {
            @Override
            public void onSucceed(int what, HttpResponse2<String> response) {
                // The thread is recorded inside the callback; asserting there would throw on the
                // callback's thread instead of failing the test.
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                answer[0] = response.get();
            }
        });
        assertTrue(StandIn.waitFor(() -> answer[0] != null));
        assertTrue(onMain[0]);
        Stock maotai = StandIn.server.market.find("600519", "17");
        // The answer is a single line: code, name, "GZMT" and market "17" separated by bars,
        // ending in a newline.
        assertEquals(maotai.code + "|" + maotai.name + "|GZMT|17\n", answer[0]);
    }

    @Test
    public void theRxSocketRequestEmitsTheSelfListFromTheStandIn() {
        StandIn.startApp();
        StuffBaseStruct[] answer = new StuffBaseStruct[1];
        SocketStructObservable request = new SocketStructObservable();
        // The request asks for columns 4 and 10 of 2201/1264.
        request.setParams(2201, 1264, "columnorder=4|10|");
        request.build().subscribe(struct -> answer[0] = struct);
        assertTrue(StandIn.waitFor(() -> answer[0] != null));
        StuffTableStruct table = (StuffTableStruct) answer[0];
        List<Stock> selfCodes = StandIn.server.market.selfCodes;
        assertEquals(selfCodes.size(), table.getRow());
        // Column 4 carries the codes, and its first entry has to be the first self code.
        assertEquals(selfCodes.get(0).code, Arrays.asList(table.getData(4)).get(0));
    }
}
