package server.standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The web pages of the HK/US trade home (deposit, help, disclaimer): /hkus/<page>, a page of
 * hkus_pages.csv as HTML; 404 for another page.
 */
public final class HkUsRoute implements Route {

    @Override
    public HttpReply handle(HttpCall call) throws IOException {
        String page = call.path.substring("/hkus/".length());
        for (Map<String, String> row : Market.readCsv(new File(call.market.dir, "hkus_pages.csv"))) {
            if (page.equals(row.get("page"))) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + row.get("title") + "</title></head>"
                        + "<body><h3>" + row.get("title") + "</h3><p>" + row.get("text") + "</p></body></html>";
                return HttpReply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return HttpReply.status(404, "no page " + page);
    }
}
