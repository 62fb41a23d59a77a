package server.standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The HTTP answers of the home page, the news and the web pages, computed from the data files
 * (firstpage.txt, notices.csv, news.csv) and the market:
 * <ul>
 * <li>/firstpage/nodes: the home page configuration {"flag":0,"data":[node..]}; server paths in
 * it become addresses with the host the app asked;</li>
 * <li>/firstpage/notice?count=: the ticker's notices, newest first {"flag":0,"data":[{id,adId,
 * title,inputtime (ms, today),type,content,url}]};</li>
 * <li>/news/list?count=: the newest news as XML &lt;items&gt;&lt;item&gt;&lt;seq/&gt;&lt;title/&gt;
 * &lt;url/&gt;&lt;ctime/&gt; (yyyy-MM-dd HH:mm:ss, today);</li>
 * <li>/news/article?seq=: the article as an HTML page; /news/column: the news list page;</li>
 * <li>/firstpage/hall: the online business hall, a page of the links of hall.csv;</li>
 * <li>/firstpage/ad?adId=: the floating ad {"flag":0,"data":[{url,picurl}]} (ads.csv), its
 * picture /firstpage/adpic?adId= (a PNG);</li>
 * <li>/firstpage/redian: the smart picks, computed from the market: the three sectors that rise
 * most (jrjh, jqfk, zcxjh), each with its two members that rise most.</li>
 * </ul>
 */
public final class HomeRoutes {

    private HomeRoutes() {
    }

    static void registerAll(HttpRoutes r) {
        r.add("/firstpage/nodes", new Nodes());
        r.add("/firstpage/notice", new Notices());
        r.add("/news/list", new NewsList());
        r.add("/news/article", new NewsArticle());
        r.add("/news/column", new NewsColumn());
        r.add("/firstpage/hall", new Hall());
        r.add("/firstpage/ad", new Ads());
        r.add("/firstpage/adpic", new AdPicture());
        r.add("/firstpage/redian", new ReDian());
    }

    /** "http://host" of the request, for server paths in answers. */
    static String base(HttpCall call) {
        String host = call.header("Host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + StandInServer.DEFAULT_HTTP_PORT : host);
    }

    /**
     * A server path ("/...") as an address with the request's host; in a JSON value every "/..."
     * text becomes one, and so does the "^url=/..." of a page jump; anything else as it is.
     */
    static String address(HttpCall call, String value) {
        if (value == null) {
            return null;
        }
        if (value.startsWith("[") || value.startsWith("{")) {
            return value.replace("\"/", "\"" + base(call) + "/");
        }
        if (value.contains("^url=/")) {
            // a page jump of the client: its web address is a server path
            return value.replace("^url=/", "^url=" + base(call) + "/");
        }
        return value.startsWith("/") ? base(call) + value : value;
    }

    /** Today at the time "HH:mm" or "HH:mm:ss", in milliseconds. */
    static long today(String time) {
        String[] parts = time.trim().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        calendar.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The rows of a data file, newest ("time" column) first, at most count (count < 1: all). */
    static List<Map<String, String>> newest(HttpCall call, String file, int count) throws IOException {
        List<Map<String, String>> rows = Market.readCsv(new File(call.market.dir, file));
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Long.compare(today(b.get("time")), today(a.get("time")));
            }
        });
        return count > 0 && rows.size() > count ? rows.subList(0, count) : rows;
    }

    static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The blocks of firstpage.txt, each a map of its key=value lines. */
    static List<Map<String, String>> blocks(File file) throws IOException {
        List<Map<String, String>> blocks = new ArrayList<Map<String, String>>();
        Map<String, String> block = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#")) {
                continue;
            }
            int eq = line.indexOf('=');
            if (line.trim().isEmpty() || eq <= 0) {
                block = null;
                continue;
            }
            if (block == null) {
                block = new LinkedHashMap<String, String>();
                blocks.add(block);
            }
            block.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return blocks;
    }

    /** The home page configuration. */
    static final class Nodes implements Route {
        @Override
        public HttpReply handle(HttpCall call) {
            try {
                Json nodes = Json.array();
                for (Map<String, String> block : blocks(new File(call.market.dir, "firstpage.txt"))) {
                    Json node = Json.object();
                    for (Map.Entry<String, String> e : block.entrySet()) {
                        if ("runType".equals(e.getKey())) {
                            node.put(e.getKey(), Integer.parseInt(e.getValue()));
                        } else {
                            node.put(e.getKey(), address(call, e.getValue()));
                        }
                    }
                    nodes.add(node);
                }
                return HttpReply.json(Json.object().put("flag", 0).put("msg", "").put("data", nodes));
            } catch (IOException e) {
                return HttpReply.json(Json.object().put("flag", -1).put("msg", "no home page configuration"));
            }
        }
    }

    /** The notices of the ticker. */
    static final class Notices implements Route {
        @Override
        public HttpReply handle(HttpCall call) {
            try {
                Json data = Json.array();
                for (Map<String, String> row : newest(call, "notices.csv", call.intParam("count", 0))) {
                    data.add(Json.object().put("id", row.get("id")).put("adId", row.get("adId"))
                            .put("title", row.get("title")).put("inputtime", today(row.get("time")))
                            .put("type", Integer.parseInt(row.get("type"))).put("content", row.get("content"))
                            .put("url", address(call, row.get("url"))));
                }
                return HttpReply.json(Json.object().put("flag", 0).put("data", data));
            } catch (IOException e) {
                return HttpReply.json(Json.object().put("flag", -1).put("msg", "no notices"));
            }
        }
    }

    /** The newest news as the headline node reads them. */
    static final class NewsList implements Route {
        @Override
        public HttpReply handle(HttpCall call) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<items>\n");
                for (Map<String, String> row : newest(call, "news.csv", call.intParam("count", 0))) {
                    out.append("<item><seq>").append(row.get("seq")).append("</seq><title>")
                            .append(xml(row.get("title"))).append("</title><url>")
                            .append(xml(base(call) + "/news/article?seq=" + row.get("seq"))).append("</url><ctime>")
                            .append(format.format(new Date(today(row.get("time"))))).append("</ctime></item>\n");
                }
                return HttpReply.xml(out.append("</items>\n").toString());
            } catch (IOException e) {
                return HttpReply.status(500, "no news");
            }
        }
    }

    /** One article as a web page. */
    static final class NewsArticle implements Route {
        @Override
        public HttpReply handle(HttpCall call) throws IOException {
            String seq = call.param("seq", "");
            for (Map<String, String> row : Market.readCsv(new File(call.market.dir, "news.csv"))) {
                if (row.get("seq").equals(seq)) {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + xml(row.get("title"))
                            + "</title></head><body><h1>" + xml(row.get("title")) + "</h1><p>" + xml(row.get("summary"))
                            + "</p></body></html>";
                    return HttpReply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
            return HttpReply.status(404, "no article " + seq);
        }
    }

    /** The news list as a web page (the 资讯 column). */
    static final class NewsColumn implements Route {
        @Override
        public HttpReply handle(HttpCall call) throws IOException {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>资讯</title></head><body><ul>");
            for (Map<String, String> row : newest(call, "news.csv", 0)) {
                html.append("<li><a href=\"").append(base(call)).append("/news/article?seq=").append(row.get("seq"))
                        .append("\">").append(xml(row.get("title"))).append("</a> ").append(row.get("time")).append("</li>");
            }
            html.append("</ul></body></html>");
            return HttpReply.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The online business hall: its entries as links, as a broker's hall page carries them. */
    static final class Hall implements Route {
        @Override
        public HttpReply handle(HttpCall call) throws IOException {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>网上营业厅</title></head><body><ul>");
            for (Map<String, String> row : Market.readCsv(new File(call.market.dir, "hall.csv"))) {
                html.append("<li><a href=\"").append(xml(address(call, row.get("link")))).append("\">")
                        .append(xml(row.get("title"))).append("</a> ").append(xml(row.get("summary"))).append("</li>");
            }
            html.append("</ul></body></html>");
            return HttpReply.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The floating ad of an ad id. */
    static final class Ads implements Route {
        @Override
        public HttpReply handle(HttpCall call) throws IOException {
            String adId = call.param("adId", "");
            Json data = Json.array();
            for (Map<String, String> row : Market.readCsv(new File(call.market.dir, "ads.csv"))) {
                if (row.get("adId").equals(adId)) {
                    data.add(Json.object().put("title", row.get("title")).put("url", address(call, row.get("url")))
                            .put("picurl", address(call, row.get("picurl"))));
                }
            }
            if (data.size() == 0) {
                return HttpReply.json(Json.object().put("flag", -1).put("msg", "没有广告 " + adId));
            }
            return HttpReply.json(Json.object().put("flag", 0).put("msg", "").put("data", data));
        }
    }

    /** An ad's picture: a round mark in the app's red with the ad's first letter. */
    static final class AdPicture implements Route {
        @Override
        public HttpReply handle(HttpCall call) throws IOException {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new java.awt.Color(0xE9, 0x30, 0x30));
            g.fillOval(0, 0, 96, 96);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return HttpReply.bytes("image/png", out.toByteArray());
        }
    }

    /** The smart picks: sectors that rise most, each with its members that rise most. */
    static final class ReDian implements Route {
        static final String[] LISTS = {"jrjh", "jqfk", "zcxjh"};

        @Override
        public HttpReply handle(HttpCall call) {
            Market market = call.market;
            List<Stock> sectors = new ArrayList<Stock>();
            for (Stock s : market.ofType("sector")) {
                if (!market.members(s.code).isEmpty()) {
                    sectors.add(s);
                }
            }
            Collections.sort(sectors, new Comparator<Stock>() {
                @Override
                public int compare(Stock a, Stock b) {
                    return Double.compare(b.changePercent(), a.changePercent());
                }
            });
            long now = System.currentTimeMillis() / 1000;
            Json lists = Json.object();
            for (int i = 0; i < LISTS.length; i++) {
                Json items = Json.array();
                if (i < sectors.size()) {
                    Stock sector = sectors.get(i);
                    List<Stock> members = new ArrayList<Stock>(market.members(sector.code));
                    Collections.sort(members, new Comparator<Stock>() {
                        @Override
                        public int compare(Stock a, Stock b) {
                            return Double.compare(b.changePercent(), a.changePercent());
                        }
                    });
                    Json codes = Json.array();
                    for (int m = 0; m < members.size() && m < 2; m++) {
                        Stock stock = members.get(m);
                        codes.add(Json.object().put("code", stock.code).put("codeName", stock.name)
                                .put("fluctuation", String.format(Locale.US, "%.2f", stock.changePercent()))
                                .put("marketCode", stock.market));
                    }
                    items.add(Json.object().put("conceptCode", sector.code).put("concept", sector.name)
                            .put("title", sector.name + "板块今日涨幅" + String.format(Locale.US, "%.2f", sector.changePercent()) + "%")
                            .put("tracktime", String.valueOf(now)).put("ctime", String.valueOf(now)).put("type", "field")
                            .put("recommendCodes", codes));
                }
                lists.put(LISTS[i], items);
            }
            return HttpReply.json(Json.object().put("code", 0).put("msg", "")
                    .put("data", Json.object().put("data", lists)));
        }
    }
}
