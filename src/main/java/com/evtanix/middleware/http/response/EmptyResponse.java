/*
 * Response placeholder that carries no result. It reports code 0, a null body, headers, request,
 * exception and tag, zero network time, and false for both the success and cache checks.
 */
package com.evtanix.middleware.http.response;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.rest.IParserRequest;

import unnamed.HttpResponse2;

public class EmptyResponse implements HttpResponse2 {

    /**
     * Zero is not an HTTP status code, so it cannot match any real status value.
     */
    @Override
    public int responseCode() {
        return 0;
    }

    @Override
    public Object get() {
        return null;
    }

    @Override
    public Headers getHeaders() {
        return null;
    }

    @Override
    public long getNetworkMillis() {
        return 0;
    }

    @Override
    public boolean isSucceed() {
        return false;
    }

    @Override
    public boolean isFromCache() {
        return false;
    }

    @Override
    public IParserRequest request() {
        return null;
    }

    @Override
    public Exception getException() {
        return null;
    }

    @Override
    public Object getTag() {
        return null;
    }
}
