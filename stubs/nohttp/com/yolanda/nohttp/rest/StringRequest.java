package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import unnamed.HeaderUtils;
import unnamed.IoUtils;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.rest.StringRequest (outside library): the body as
 * text, in the charset of its Content-Type (UTF-8 when it names none).
 */
public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
        if (responseBody == null || responseBody.length == 0) {
            return "";
        }
        return IoUtils.decode(responseBody, HeaderUtils.getParam(responseHeaders.getContentType(), "charset", ""));
    }
}
