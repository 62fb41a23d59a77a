package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.BasicRequest (outside library): the settings of one
 * request. Params go into the query of verbs without a body and form-encoded (UTF-8) into the
 * body of the others.
 */
public abstract class BasicRequest implements IBasicRequest {

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Headers headers = new Headers();
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 30 * 1000;
    private int retryCount;
    private Object tag;
    private Object cancelSign;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private Proxy proxy;
    private volatile boolean canceled;
    private byte[] body;

    public BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
        headers.set("Accept", "application/json,application/xml,text/html;q=0.9,*/*;q=0.8");
        headers.set("User-Agent", "NoHttp");
    }

    @Override
    public String url() {
        if (method.allowRequestBody() || params.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&")
                + encodedParams();
    }

    private String encodedParams() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    @Override
    public RequestMethod getRequestMethod() {
        return method;
    }

    @Override
    public void add(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
            body = null;
        }
    }

    @Override
    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    @Override
    public void setHeader(String name, String value) {
        headers.set(name, value);
    }

    @Override
    public void removeHeader(String name) {
        headers.remove(name);
    }

    @Override
    public Headers headers() {
        if (method.allowRequestBody() && headers.getContentType() == null) {
            headers.set(Headers.HEAD_KEY_CONTENT_TYPE, "application/x-www-form-urlencoded; charset=utf-8");
        }
        return headers;
    }

    @Override
    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void setRetryCount(int count) {
        retryCount = count;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    @Override
    public Object getCancelSign() {
        return cancelSign;
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    @Override
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public Proxy getProxy() {
        return proxy;
    }

    private byte[] body() {
        if (body == null) {
            body = encodedParams().getBytes(StandardCharsets.UTF_8);
        }
        return body;
    }

    @Override
    public long getContentLength() {
        return method.allowRequestBody() ? body().length : 0;
    }

    @Override
    public void onWriteRequestBody(OutputStream out) throws IOException {
        out.write(body());
        out.flush();
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
