package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.rest.IParserRequest (outside library): turns the
 * answer's body into the result type.
 */
public interface IParserRequest<T> {

    T parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable;
}
