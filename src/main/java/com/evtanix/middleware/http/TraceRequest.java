/*
 * Builds a TRACE request, storing the target URL and the caller's tag object on the shared request
 * builder.
 */
package com.evtanix.middleware.http;

import com.yolanda.nohttp.RequestMethod;

import unnamed.RequestBuilder;

/**
 * <p>TRACE请求，服务端回显客户端发出的请求报文</p>
 */
public class TraceRequest extends RequestBuilder<TraceRequest> {

    public TraceRequest(Object  tag, String url) {
        super(RequestMethod.TRACE);
        this.url = url;
        this.object = tag;
    }
}
