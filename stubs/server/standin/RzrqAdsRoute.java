package server.standin;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The margin home's ads (get_rzrq_ads_url, Gson AdsData): {name, count 0 (success), timestamp,
 * contents: [{title, url, tjid, position}]} from rzrq_ads.csv.
 */
public final class RzrqAdsRoute implements Route {

    @Override
    public HttpReply handle(HttpCall call) {
        Json contents = Json.array();
        try {
            List<Map<String, String>> rows = Market.readCsv(new File(call.market.dir, "rzrq_ads.csv"));
            for (int i = 0; i < rows.size(); i++) {
                Map<String, String> row = rows.get(i);
                contents.add(Json.object().put("title", row.get("title")).put("url", row.get("url"))
                        .put("tjid", row.get("tjid")).put("position", i));
            }
        } catch (IOException e) {
            return HttpReply.status(500, "rzrq_ads.csv: " + e.getMessage());
        }
        return HttpReply.json(Json.object().put("name", "rzrq_ads").put("count", 0)
                .put("timestamp", System.currentTimeMillis()).put("contents", contents));
    }
}
