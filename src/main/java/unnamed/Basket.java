/*
 * Generic request interface over a result type T. One implementation is used either
 * asynchronously, through callRequest with a listener, or synchronously, through executeResponse
 * or executeRequest on the calling thread.
 */
package unnamed;

import com.evtanix.middleware.http.response.HttpResponse;

/**
 * One request of an IRequestPool with the way to run it (the baskets of middleware/http/basket:
 * text, JSON, bytes, image): asynchronously with a listener, or on this thread.
 */
public interface Basket<T> {

    RequestBuilder getRequest();

    void callRequest(HttpResponse responseListener);

    /**
     * Synchronous: blocks the calling thread until the reply is wrapped with its result.
     */
    HttpResponse2<T> executeResponse();

    T executeRequest();
}
