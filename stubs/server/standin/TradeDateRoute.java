package server.standin;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The trade calendar (/tradedate/json_<year>.txt, the app's trade_date_url): a JSON array of the
 * year's trading days as "MMdd", every weekday that holidays.csv (date yyyyMMdd, name) does not
 * list as an exchange holiday.
 */
public final class TradeDateRoute implements Route {

    @Override
    public HttpReply handle(HttpCall call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        if (!name.matches("json_\\d{4}\\.txt")) {
            return HttpReply.status(404, "no such year");
        }
        int year = Integer.parseInt(name.substring(5, 9));
        Set<String> holidays = new HashSet<String>();
        try {
            for (Map<String, String> row : Market.readCsv(new File(call.market.dir, "holidays.csv"))) {
                holidays.add(row.get("date"));
            }
        } catch (IOException e) {
            // no holiday file: every weekday trades
        }
        Json days = Json.array();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, Calendar.JANUARY, 1);
        while (day.get(Calendar.YEAR) == year) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            String date = String.format("%04d%02d%02d", year, day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY && !holidays.contains(date)) {
                days.add(date.substring(4));
            }
            day.add(Calendar.DATE, 1);
        }
        return HttpReply.json(days);
    }
}
