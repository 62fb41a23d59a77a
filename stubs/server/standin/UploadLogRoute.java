package server.standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The log upload of the search page's function menu (upload_log_url: /uploadlog?platform&appver&
 * username&userid): a POST with the app's kept log lines in the form field "log". Keeps what each
 * user (userid, else username) sent, in the order received; 400 without a log or a user.
 */
public final class UploadLogRoute implements Route {

    private final Map<String, StringBuilder> logs = new LinkedHashMap<String, StringBuilder>();

    @Override
    public synchronized HttpReply handle(HttpCall call) {
        String user = call.param("userid", "").isEmpty() ? call.param("username", "") : call.param("userid");
        String log = call.param("log", "");
        if (!"POST".equals(call.method) || log.isEmpty() || user.isEmpty()) {
            return HttpReply.status(400, "no log or no user");
        }
        StringBuilder kept = logs.get(user);
        if (kept == null) {
            kept = new StringBuilder();
            logs.put(user, kept);
        }
        kept.append(log);
        return HttpReply.text("received " + log.length() + " chars from " + user + " ("
                + call.param("platform", "") + " " + call.param("appver", "") + ")");
    }

    /** What the user sent so far, "" when nothing. */
    public synchronized String received(String user) {
        StringBuilder kept = logs.get(user);
        return kept == null ? "" : kept.toString();
    }
}
