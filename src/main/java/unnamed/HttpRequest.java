/*
 * Holds a mutable HTTP request description with a parameter map, retry count, URL, body, tag and
 * enabled flag, each read and written through plain accessors. The no-argument constructor leaves
 * every field at its default, while the three-argument constructor sets only params, retryCount
 * and url. Copies made by clone get their own parameter map, so adding or removing entries in one
 * copy does not touch the other.
 */
package unnamed;

import java.util.HashMap;

public class HttpRequest  implements Cloneable {
    public HashMap<String, String> params;
    public int retryCount;
    public String url;
    public String body;
    public String tag;
    public boolean enabled;

    public HttpRequest() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public HttpRequest(HashMap<String, String> params, int retryCount, String url) {
        this.params = params;
        this.retryCount = retryCount;
        this.url = url;
    }

    public String getBody() {
        return this.body;
    }

    public HashMap<String, String> getParams() {
        return this.params;
    }

    public String getUrl() {
        return this.url;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        HttpRequest request = (HttpRequest) super.clone();
        if (this.params != null) {
            // HashMap.clone copies the map but not its keys and values; a null map stays null in
            // the copy through super.clone.
            request.params = (HashMap) this.params.clone();
        }
        return request;
    }
}
