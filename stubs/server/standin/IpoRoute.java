package server.standin;

import java.util.Locale;
import java.util.Map;

/**
 * The new stock and bond notices' data (HTTP, JSON "data" array): /ipo/today all of today's
 * issues (xgxz_data_url), /ipo/newstock the stocks (ipo_data_url), /ipo/bond the bonds
 * (convertible_bonds_data_url), /ipo/winning?userid=..|zjzh=.. today's winning lots of a quote
 * user or trade account (winning_lot_data_url, winning_lot_data_zjzh_url).
 */
public final class IpoRoute implements Route {

    @Override
    public HttpReply handle(HttpCall call) {
        Json data = Json.array();
        if (call.path.endsWith("/winning")) {
            String key = call.param("zjzh") != null ? "zjzh" : "userid";
            for (Map<String, String> lot : Ipos.winningLots(call.market, key, call.param(key))) {
                double amount = Double.parseDouble(lot.get("count")) * Double.parseDouble(lot.get("price"));
                data.add(Json.object().put("stockname", lot.get("name")).put("stockcode", lot.get("code"))
                        .put("count", lot.get("count")).put("price", lot.get("price"))
                        .put("amount", String.format(Locale.US, "%.2f", amount)).put("rzrq", lot.get("rzrq")));
            }
        } else {
            String type = call.path.endsWith("/newstock") ? "0" : call.path.endsWith("/bond") ? "1" : null;
            for (Map<String, String> ipo : Ipos.today(call.market, type)) {
                data.add(Json.object().put("type", ipo.get("type")).put("ssdd", Ipos.exchange(ipo.get("market")))
                        .put("stockname", ipo.get("name")).put("stockcode", ipo.get("code"))
                        .put("sgcode", ipo.get("sgcode")).put("fxjg", ipo.get("price")));
            }
        }
        return HttpReply.json(Json.object().put("flag", true).put("data", data));
    }
}
