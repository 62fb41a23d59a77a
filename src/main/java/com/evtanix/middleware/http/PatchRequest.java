/*
 * Builds a PATCH request, storing the URL and the caller's tag object on the shared request
 * builder.
 */
package com.evtanix.middleware.http;

import com.yolanda.nohttp.RequestMethod;

import unnamed.RequestBuilder;

/**
 * <p>一般用来更新部分资源,修改</p>
 */
public class PatchRequest extends RequestBuilder<PatchRequest> {

    public PatchRequest(Object tag, String url) {
        super(RequestMethod.PATCH);
        this.url = url;
        this.object = tag;
    }
}
