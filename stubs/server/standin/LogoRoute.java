/*
 * Turns logos.csv rows into list XML with urls on the local port; other names are served as PNGs
 * from logos/, 404 when a name has a slash or no file, 500 when unreadable.
 */
package server.standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * The splash logos (/logo/...): filelist.xml lists logos.csv as the app's logo list
 * (filelist/logoupdate: type, version, option, filename, url, startDate, endDate), and
 * /logo/<file> serves the pictures of the data folder's logos/.
 */
public final class LogoRoute implements Route {

    @Override
    public HttpReply handle(HttpCall call) {
        String name = call.path.substring("/logo/".length());
        if (name.equals("filelist.xml")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<filelist>\n");
            try {
                for (Map<String, String> row : Market.readCsv(new File(call.market.dir, "logos.csv"))) {
                    xml.append("  <logoupdate>");
                    for (String key : new String[]{"type", "version", "option", "filename"}) {
                        xml.append('<').append(key).append('>').append(row.get(key)).append("</").append(key).append('>');
                    }
                    xml.append("<url>http://127.0.0.1:").append(StandInServer.DEFAULT_HTTP_PORT).append("/logo/")
                            .append(row.get("file")).append("</url>");
                    xml.append("<startDate>").append(row.get("startDate")).append("</startDate>");
                    xml.append("<endDate>").append(row.get("endDate")).append("</endDate></logoupdate>\n");
                }
            } catch (IOException e) {
                return HttpReply.status(500, "no logo list");
            }
            return HttpReply.xml(xml.append("</filelist>\n").toString());
        }
        File file = new File(new File(call.market.dir, "logos"), name);
        if (name.contains("/") || !file.isFile()) {
            return HttpReply.status(404, "no such logo");
        }
        try {
            return HttpReply.bytes("image/png", Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return HttpReply.status(500, "logo unreadable");
        }
    }
}
