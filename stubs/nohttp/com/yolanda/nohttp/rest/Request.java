package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.RequestMethod;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.rest.Request (outside library): a request whose
 * answer is parsed into T; run by RequestQueue (async) or RequestFactory.execute (sync).
 */
public abstract class Request<T> extends BasicRequest implements IProtocolRequest, IParserRequest<T> {

    private CacheMode cacheMode = CacheMode.DEFAULT;

    public Request(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode == null ? CacheMode.DEFAULT : cacheMode;
    }

    @Override
    public CacheMode getCacheMode() {
        return cacheMode;
    }
}
