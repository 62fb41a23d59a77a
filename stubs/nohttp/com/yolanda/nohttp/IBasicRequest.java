package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Proxy;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.IBasicRequest (outside library): what every request
 * (text, JSON, image, bytes, download) has: url, verb, params, headers, timeouts, retries, SSL,
 * proxy, tag and cancel sign.
 */
public interface IBasicRequest {

    /** The url to open: for verbs without a body, with the params appended as a query. */
    String url();

    RequestMethod getRequestMethod();

    void add(Map<String, String> params);

    void addHeader(String name, String value);

    void setHeader(String name, String value);

    void removeHeader(String name);

    Headers headers();

    void setConnectTimeout(int millis);

    int getConnectTimeout();

    int getReadTimeout();

    void setRetryCount(int count);

    int getRetryCount();

    void setTag(Object tag);

    Object getTag();

    void setCancelSign(Object sign);

    Object getCancelSign();

    void setSSLSocketFactory(SSLSocketFactory factory);

    SSLSocketFactory getSSLSocketFactory();

    void setHostnameVerifier(HostnameVerifier verifier);

    HostnameVerifier getHostnameVerifier();

    void setProxy(Proxy proxy);

    Proxy getProxy();

    /** Bytes of the body (the params form-encoded), for verbs that carry one. */
    long getContentLength();

    void onWriteRequestBody(OutputStream out) throws IOException;

    void cancel();

    boolean isCanceled();
}
