/*
 * Builds an OPTIONS request, storing the target URL and the caller-supplied tag object on the
 * shared request builder.
 */
package com.evtanix.middleware.http;

import com.yolanda.nohttp.RequestMethod;

import unnamed.RequestBuilder;

/**
 * <p>指明对请求URI所标识的资源进行的选项</p>
 * <p>OPTIONS方法请求一些选项信息，允许客户端查看服务器的性能</p>
 *
 */
public class OptionsRequest extends RequestBuilder<OptionsRequest> {

    public OptionsRequest(Object tag, String url) {
        super(RequestMethod.OPTIONS);
        this.url = url;
        this.object = tag;
    }
}
