/*
 * Builds a HEAD request, storing the URL and the caller's tag object on the shared request
 * builder.
 */
package com.evtanix.middleware.http;

import com.yolanda.nohttp.RequestMethod;

import unnamed.RequestBuilder;

/**
 * <p>HEAD请求</p>
 */
public class HeadRequest extends RequestBuilder<HeadRequest> {

    public HeadRequest(Object tag, String url) {
        super(RequestMethod.HEAD);
        this.url = url;
        this.object = tag;
    }
}
