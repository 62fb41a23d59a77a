package unnamed;

/**
 * Stand-in for NoHttp's tools.HeaderUtils (outside library, renamed here): reads a parameter of a
 * header value, e.g. charset of "text/html; charset=GBK".
 */
public class HeaderUtils {

    public static String getParam(String headerValue, String name, String defaultValue) {
        if (headerValue != null) {
            for (String part : headerValue.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name)) {
                    return part.substring(eq + 1).trim().replace("\"", "");
                }
            }
        }
        return defaultValue;
    }
}
