package server.standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The news columns (zixun.csv), computed from the data and the params:
 * <ul>
 * <li>/news/zixun?column=&amp;page=&amp;size=: one page (1-based, size items, default 10) of a
 * column's items, newest first, as the news lists read it: {"code":0,"msg":"","data":{columnName,
 * total,pages,currentPage,nextPage (the next page's path, "" on the last),pageItems:[{seq,title,
 * ctime (epoch seconds, today),source,url,digest,imgUrl}]}};</li>
 * <li>/news/zixun/article?seq=: the item as a web page; /news/zixun/pic?seq=: its picture (a PNG);</li>
 * <li>/firstpage/pops?type=: the home page's published pop-ups of the app type (pops.csv)
 * {"flag":0,"msg":"","data":[{id,title,content,freq,openMode,buttonNum,showtype,url,jumpUrl,appType,
 * enableStatus,parseMode,version,startTime,endTime (ms)}]}; /firstpage/pops/publish?id= publishes
 * one;</li>
 * <li>/firstpage/recommend?page=&amp;count=: a page of the recommended apps (recommend.csv)
 * {"flag":0,"data":[{id,title,introduction,notificationText,iconUrl,downloadUrl}]};
 * /firstpage/recommend/apk?id=: the app's package (a stand-in file), /firstpage/recommend/icon?id=
 * its icon.</li>
 * </ul>
 */
public final class NewsRoutes {

    private NewsRoutes() {
    }

    static void registerAll(HttpRoutes r) {
        r.add("/news/zixun", new Column());
        r.add("/news/zixun/article", new Article());
        r.add("/news/zixun/pic", new Picture());
        Pops pops = new Pops();
        r.add("/firstpage/pops", pops);
        r.add("/firstpage/pops/publish", pops);
        r.add("/firstpage/recommend", new Recommend());
        r.add("/firstpage/recommend/icon", new Picture());
        r.add("/firstpage/recommend/apk", new Recommend());
    }

    static Map<String, String> item(HttpCall call, String seq) throws IOException {
        if (call.path.startsWith("/firstpage/recommend")) {
            return row(call, "recommend.csv", "id", call.param("id", ""));
        }
        return row(call, "zixun.csv", "seq", seq);
    }

    static Map<String, String> row(HttpCall call, String file, String key, String value) throws IOException {
        for (Map<String, String> row : Market.readCsv(new File(call.market.dir, file))) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** One page of a column. */
    static final class Column implements Route {
        @Override
        public HttpReply handle(HttpCall call) throws IOException {
            String column = call.param("column", "");
            int size = Math.max(1, call.intParam("size", 10));
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> row : HomeRoutes.newest(call, "zixun.csv", 0)) {
                if (row.get("column").equals(column)) {
                    rows.add(row);
                }
            }
            if (rows.isEmpty()) {
                return HttpReply.json(Json.object().put("code", -1).put("msg", "no column " + column));
            }
            int pages = (rows.size() + size - 1) / size;
            int page = Math.min(Math.max(1, call.intParam("page", 1)), pages);
            Json items = Json.array();
            for (Map<String, String> row : rows.subList((page - 1) * size, Math.min(rows.size(), page * size))) {
                String seq = row.get("seq");
                // ctime keeps only the row's time of day and puts it on the current date, so every
                // item in this stub reads as published today, whatever its age.
                items.add(Json.object().put("seq", seq).put("title", row.get("title"))
                        .put("ctime", String.valueOf(HomeRoutes.today(row.get("time")) / 1000))
                        .put("source", row.get("source"))
                        .put("url", HomeRoutes.base(call) + "/news/zixun/article?seq=" + seq)
                        .put("digest", row.get("digest"))
                        .put("imgUrl", "1".equals(row.get("pic")) ? HomeRoutes.base(call) + "/news/zixun/pic?seq=" + seq : ""));
            }
            String next = page < pages ? "/news/zixun?column=" + column + "&page=" + (page + 1) + "&size=" + size : "";
            Json data = Json.object().put("columnName", rows.get(0).get("columnName"))
                    .put("total", String.valueOf(rows.size())).put("pages", String.valueOf(pages))
                    .put("currentPage", String.valueOf(page)).put("nextPage", next).put("pageItems", items);
            return HttpReply.json(Json.object().put("code", 0).put("msg", "")
                    .put("time", String.valueOf(System.currentTimeMillis() / 1000)).put("data", data));
        }
    }

    /** An item as a web page. */
    static final class Article implements Route {
        @Override
        public HttpReply handle(HttpCall call) throws IOException {
            String seq = call.param("seq", "");
            Map<String, String> row = item(call, seq);
            if (row == null) {
                return HttpReply.status(404, "no article " + seq);
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + HomeRoutes.xml(row.get("title"))
                    + "</title></head><body><h1>" + HomeRoutes.xml(row.get("title")) + "</h1><p>"
                    + HomeRoutes.xml(row.get("source")) + " " + row.get("time") + "</p><p>"
                    + HomeRoutes.xml(row.get("digest")) + "</p></body></html>";
            return HttpReply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An item's picture: a band in a shade the item's number picks. */
    static final class Picture implements Route {
        @Override
        public HttpReply handle(HttpCall call) throws IOException {
            String seq = call.param("seq", "");
            if (item(call, seq) == null) {
                return HttpReply.status(404, "no picture " + seq);
            }
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 112, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            // The picture is a plain 160 by 112 band, with a red level set by the seq string's
            // hash, not an image of the item.
            g.setColor(new java.awt.Color(0x30 + Math.abs(seq.hashCode()) % 0x90, 0x60, 0xB0));
            g.fillRect(0, 0, 160, 112);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return HttpReply.bytes("image/png", out.toByteArray());
        }
    }

    /** The home page's pop-ups: those published, of the app type asked for. */
    public static final class Pops implements Route {
        /**
         * Publishing lives only in this in-memory set. One instance serves both pop-up paths, so a
         * pop-up is listed only after /publish has named its id since start-up.
         */
        private final java.util.Set<String> published = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<String>());

        public void publish(String id) {
            published.add(id);
        }

        @Override
        public HttpReply handle(HttpCall call) throws IOException {
            if (call.path.endsWith("/publish")) {
                publish(call.param("id", ""));
                return HttpReply.json(Json.object().put("flag", 0).put("msg", ""));
            }
            String type = call.param("type", "");
            long day = 24L * 3600 * 1000;
            long today = HomeRoutes.today("00:00");
            Json data = Json.array();
            for (Map<String, String> row : Market.readCsv(new File(call.market.dir, "pops.csv"))) {
                if (!published.contains(row.get("id")) || !row.get("appType").equals(type)) {
                    continue;
                }
                Json pop = Json.object();
                for (String key : new String[] {"id", "freq", "openMode", "buttonNum", "showtype", "appType", "enableStatus", "parseMode"}) {
                    pop.put(key, Integer.parseInt(row.get(key)));
                }
                // Start and end times are day offsets (startDay, endDay) from today's midnight, so
                // each window moves with the current date. For example, 0 and 1 give today's
                // midnight to tomorrow's.
                pop.put("title", row.get("title")).put("content", row.get("content")).put("version", row.get("version"))
                        .put("url", row.get("url")).put("jumpUrl", HomeRoutes.address(call, row.get("jumpUrl")))
                        .put("startTime", today + Integer.parseInt(row.get("startDay")) * day)
                        .put("endTime", today + Integer.parseInt(row.get("endDay")) * day);
                data.add(pop);
            }
            return HttpReply.json(Json.object().put("flag", 0).put("msg", "").put("data", data));
        }
    }

    /** The recommended apps, a page at a time, and their packages. */
    static final class Recommend implements Route {
        @Override
        public HttpReply handle(HttpCall call) throws IOException {
            if (call.path.endsWith("/apk")) {
                Map<String, String> row = row(call, "recommend.csv", "id", call.param("id", ""));
                if (row == null) {
                    return HttpReply.status(404, "no app");
                }
                // The package is zeros of the length in the row's size column, with only the two
                // ASCII bytes PK at its head, so it is not an installable package.
                byte[] apk = new byte[Integer.parseInt(row.get("size"))];
                System.arraycopy("PK".getBytes(StandardCharsets.US_ASCII), 0, apk, 0, 2);
                return HttpReply.bytes("application/vnd.android.package-archive", apk);
            }
            List<Map<String, String>> rows = Market.readCsv(new File(call.market.dir, "recommend.csv"));
            int count = Math.max(1, call.intParam("count", 20));
            int from = (Math.max(1, call.intParam("page", 1)) - 1) * count;
            Json data = Json.array();
            for (int i = from; i < rows.size() && i < from + count; i++) {
                Map<String, String> row = rows.get(i);
                String id = row.get("id");
                data.add(Json.object().put("id", id).put("title", row.get("title"))
                        .put("introduction", row.get("introduction")).put("notificationText", row.get("notificationText"))
                        .put("iconUrl", HomeRoutes.base(call) + "/firstpage/recommend/icon?id=" + id)
                        .put("downloadUrl", HomeRoutes.base(call) + "/firstpage/recommend/apk?id=" + id));
            }
            return HttpReply.json(Json.object().put("flag", 0).put("msg", "").put("data", data));
        }
    }
}
