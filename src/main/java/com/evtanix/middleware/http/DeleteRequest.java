/*
 * Prepares a DELETE request for a URL; the what argument becomes the object CallServer sets as tag
 * and cancel sign.
 */
package com.evtanix.middleware.http;

import com.yolanda.nohttp.RequestMethod;

import unnamed.RequestBuilder;

/**
 * DELETE 请求
 */
public class DeleteRequest extends RequestBuilder<DeleteRequest> {

    public DeleteRequest(Object what, String url) {
        super(RequestMethod.DELETE);
        this.url = url;
        this.object = what;
    }

}
