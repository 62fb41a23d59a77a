/*
 * Offers several static names that all start a GET through create, so each call returns a new
 * HttpRequestBuilder with the url passed to GetRequest. createSecure adds one step, switching off
 * accept-any-host-name on that builder only. post and its aliases syncRequest and asyncRequest
 * return a plain PostRequest, so those callers get none of this class's methods. Nothing is shared
 * between requests.
 */
package unnamed;

import com.evtanix.middleware.http.GetRequest;
import com.evtanix.middleware.http.PostRequest;

/**
 * The app's short ways to begin an HTTP request, one class for the names callers give them.
 * A GET builder (GetRequest: params go into the url) for create, createGet, get, forUrl,
 * buildRequest, createGetRequest, newRequest; createSecure the same with host names verified;
 * a POST builder (PostRequest: params go into the form body) for post, and for syncRequest and
 * asyncRequest, which send a payload (call execute() or call...() on them).
 * The request runs through CallServer over NoHttp; listeners are called on the main thread.
 */
public class HttpRequestBuilder extends GetRequest {

    public HttpRequestBuilder(String url) {
        super(null, url);
    }

    public static HttpRequestBuilder create(String url) {
        return new HttpRequestBuilder(url);
    }

    public static HttpRequestBuilder createGet(String url) {
        return create(url);
    }

    public static HttpRequestBuilder get(String url) {
        return create(url);
    }

    public static HttpRequestBuilder forUrl(String url) {
        return create(url);
    }

    public static HttpRequestBuilder buildRequest(String url) {
        return create(url);
    }

    public static HttpRequestBuilder createGetRequest(String url) {
        return create(url);
    }

    public static HttpRequestBuilder newRequest(String url) {
        return create(url);
    }

    /** A GET that never accepts every host name, whatever the app's setting. */
    public static HttpRequestBuilder createSecure(String url) {
        HttpRequestBuilder builder = create(url);
        // Set after create, so it changes only this builder and leaves the default of other
        // builders as it is.
        builder.allowAllHostnameVerifier(false);
        return builder;
    }

    /**
     * Returns PostRequest, not this class, so the GET names above and the POST names give
     * different types.
     */
    public static PostRequest post(String url) {
        return new PostRequest(null, url);
    }

    public static PostRequest syncRequest(String url) {
        return post(url);
    }

    public static PostRequest asyncRequest(String url) {
        return post(url);
    }
}
