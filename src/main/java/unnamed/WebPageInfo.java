/*
 * Mutable description of a web page to show: URL, texts, display flags, extra headers, request
 * code, callback and theme, all kept in public fields.
 */
package unnamed;

import java.util.Map;

public class WebPageInfo {
    public String url;
    public String icon;
    public String title;
    public String description;
    public String subtitle;
    public boolean hidden;
    public String tag;
    public boolean showTitleBar;
    public String originalUrl = null;
    public boolean refreshable;
    public Map<String, String> extraHeaders;
    /**
     * Starts at -1 until it is set, as does theme.
     */
    public int requestCode = -1;
    public WebPageCallback callback;
    public int theme = -1;


    @Override
    public String toString() {
        // Includes only the title and url, for example "title=Home,url=null" when url is unset.
        return "title=" + title + ",url=" + url;
    }

    public void setCallback(WebPageCallback callback) {
        this.callback = callback;
    }
}
