/*
 * String request whose parsing goes through a public static helper, so the same decoding can be
 * called without a request instance.
 */
package com.evtanix.middleware.http;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.StringRequest;

import unnamed.HeaderUtils;
import unnamed.IoUtils;

public class StringRequestCompat extends StringRequest {
    public StringRequestCompat(String url) {
        this(url, RequestMethod.GET);
    }

    public StringRequestCompat(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
        return parseResponseString(responseHeaders, responseBody);
    }

    /**
     * <p>解析响应为String的操作，响应体为空时返回空串</p>
     */
    public static String parseResponseString(Headers responseHeaders, byte[] responseBody) {
        // A null or zero-length body yields "" without decoding. Otherwise the body is decoded
        // with the charset parameter of Content-Type, and "" is passed as the fallback when that
        // parameter is missing.
        return responseBody == null || responseBody.length == 0
                ? "" : IoUtils.decode(responseBody, HeaderUtils.getParam(responseHeaders.getContentType(), "charset", ""));
    }
}
