package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

import unnamed.HttpResponse2;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.rest.RestResponse (outside library): the outcome of
 * one request. It succeeded when the exchange and the parsing threw nothing, whatever the status.
 */
public class RestResponse<T> implements HttpResponse2<T> {

    private final IParserRequest<T> request;
    private final int code;
    private final Headers headers;
    private final T result;
    private final long networkMillis;
    private final Exception exception;

    public RestResponse(IParserRequest<T> request, int code, Headers headers, T result, long networkMillis,
                        Exception exception) {
        this.request = request;
        this.code = code;
        this.headers = headers == null ? new Headers() : headers;
        this.result = result;
        this.networkMillis = networkMillis;
        this.exception = exception;
    }

    @Override
    public int responseCode() {
        return code;
    }

    @Override
    public T get() {
        return result;
    }

    @Override
    public Headers getHeaders() {
        return headers;
    }

    @Override
    public long getNetworkMillis() {
        return networkMillis;
    }

    @Override
    public boolean isSucceed() {
        return exception == null;
    }

    @Override
    public boolean isFromCache() {
        // Always false in this stub, which keeps no cache, unlike NoHttp, which reports true when
        // the answer came from its cache.
        return false;
    }

    @Override
    public IParserRequest<T> request() {
        return request;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public Object getTag() {
        return request instanceof Request ? ((Request<?>) request).getTag() : null;
    }

    @Override
    public String toString() {
        return "code=" + code + (exception == null ? ", result=" + result : ", exception=" + exception);
    }
}
