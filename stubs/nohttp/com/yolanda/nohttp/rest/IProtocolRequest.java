package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.IBasicRequest;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.rest.IProtocolRequest (outside library): a request
 * that follows a cache mode.
 */
public interface IProtocolRequest extends IBasicRequest {

    void setCacheMode(CacheMode cacheMode);

    CacheMode getCacheMode();
}
