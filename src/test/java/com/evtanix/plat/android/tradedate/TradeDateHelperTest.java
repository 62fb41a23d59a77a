/*
 * Checks the trading calendar that the started app loads in the background. Once getTradeDates is
 * non-null, its MMdd strings must leave out a Saturday and a listed holiday and include an
 * ordinary weekday. The list must also agree with isTradeDay(false) for today and equal what
 * requestTradeDate returns for the current year.
 */
package com.evtanix.plat.android.tradedate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradeDateHelperTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void theCalendarLoadedAtStartKnowsWeekdaysWeekendsAndHolidays() {
        StandIn.startApp();
        TradeDateHelper helper = TradeDateHelper.instance();
        assertTrue(StandIn.waitFor(() -> helper.getTradeDates() != null));
        List<String> dates = helper.getTradeDates();
        Calendar saturday = Calendar.getInstance();
        // Walks forward from 1 January to the year's first Saturday; if 1 January is a Thursday,
        // two steps give 3 January, which MMdd formats as 0103.
        saturday.set(Calendar.DAY_OF_YEAR, 1);
        while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            saturday.add(Calendar.DATE, 1);
        }
        assertFalse(dates.contains(new SimpleDateFormat("MMdd").format(saturday.getTime())));
        assertFalse(dates.contains("1001"));   // National Day, a weekday holiday in holidays.csv
        assertTrue(dates.contains("1214"));    // a weekday
        String today = new SimpleDateFormat("MMdd").format(Calendar.getInstance().getTime());
        assertEquals(dates.contains(today), helper.isTradeDay(false));
        // the same days as the stand-in's trade-date url gives for the year
        assertEquals(dates, helper.requestTradeDate(Calendar.getInstance().get(Calendar.YEAR)));
    }
}
