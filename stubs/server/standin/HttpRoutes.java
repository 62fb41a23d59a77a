package server.standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP side's table of routes: which Route answers which path. A path ending in "/" answers
 * every path below it unless a longer one does; an exact path wins. The app's url settings
 * (res values: http://127.0.0.1:17082/...) name these paths. Each page family adds its lines to
 * registerAll in its own block.
 */
public final class HttpRoutes {

    private final Map<String, Route> table = new LinkedHashMap<String, Route>();

    /** The routes of the stand-in. */
    static void registerAll(HttpRoutes r) {
        // ---- stock search by code, pinyin or name (stock_search_url: trade pages) ----
        r.add("/stocksearch", new StockSearchRoute());

        // ---- the search page's function menu: log upload (upload_log_url) ----
        r.add("/uploadlog", new UploadLogRoute());

        // ---- home, news, web pages (add lines here) ----
        HomeRoutes.registerAll(r);

        // ---- news columns (热点要闻 node, news lists) ----
        NewsRoutes.registerAll(r);

        // ---- push messages, background jobs (add lines here) ----
        r.add("/tradedate/", new TradeDateRoute());
        r.add("/push/", new PushRoute());
        r.add("/logo/", new LogoRoute());

        // ---- login, user (add lines here) ----
        r.add("/ipo/", new IpoRoute());

        // ---- bundled modules: the account page's recorded video ----
        r.add("/crh/video/upload", new CrhVideoRoute());

        // ---- trade (add lines here) ----
        r.add("/hkus/", new HkUsRoute());   // hkus: the HK/US home's web pages

        // ---- margin (rzrq): the margin home's ads ----
        r.add("/rzrq/ads", new RzrqAdsRoute());
    }

    public void add(String path, Route route) {
        table.put(path, route);
    }

    public Route find(String path) {
        Route route = table.get(path);
        String best = null;
        if (route == null) {
            for (String prefix : table.keySet()) {
                if (prefix.endsWith("/") && path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            route = best == null ? null : table.get(best);
        }
        return route;
    }
}
