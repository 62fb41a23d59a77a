/*
 * Opens one HttpURLConnection per request and configures it fully before connecting. It sets the
 * proxy, timeouts, TLS socket factory and hostname verifier, method, body streaming mode and
 * request headers. It also adds a Cache-Control directive derived from the request's cache mode.
 * The constructor installs the platform HttpResponseCache, which honors those directives. execute
 * returns the connected connection wrapped in DefaultNetwork for reading the response.
 */
package com.evtanix.middleware.http;

import android.net.http.HttpResponseCache;
import android.os.Build;

import com.evtanix.plat.android.HexinApplication;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.IBasicRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.URLConnectionNetworkExecutor;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.IProtocolRequest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import unnamed.Logger;
import unnamed.NetworkResponse;

/**
 * <p>基于HttpURLConnection的网络执行器，安装HttpResponseCache，并根据缓存模式设置Cache-Control</p>
 */
public class IRequestNetworkExecutor extends URLConnectionNetworkExecutor {

    public IRequestNetworkExecutor(long maxSize) {
        // The cache lives in an "http" folder under the application's cache directory.
        this(new File(HexinApplication.getHxApplication().getCacheDir(), "http"), maxSize);
    }

    public IRequestNetworkExecutor(File cacheDirectory, long maxSize) {
        // HttpResponseCache exists from API 14. Below that, no cache is installed, and an install
        // failure is only printed.
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                HttpResponseCache.install(cacheDirectory, maxSize);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * API 21以下的DELETE请求不允许带请求体
     * @param method 请求方法
     */
    private boolean isAllowBody(RequestMethod method) {
        // For example, DELETE on API 19 gives false, so the connection gets no output and no
        // Content-Length header. On API 21 and later the result follows allowRequestBody.
        return method.allowRequestBody() && (Build.VERSION.SDK_INT < 21 ? method != RequestMethod.DELETE : true);
    }

    @Override
    public NetworkResponse execute(IBasicRequest request) throws Exception {
        URL urlObj = new URL(request.url());

        Proxy proxy = request.getProxy();
        final HttpURLConnection connection;
        if (proxy == null)
            connection = (HttpURLConnection) urlObj.openConnection();
        else
            connection = (HttpURLConnection) urlObj.openConnection(proxy);

        connection.setConnectTimeout(request.getConnectTimeout());
        connection.setReadTimeout(request.getReadTimeout());
        // Redirects are not followed automatically, so a 3xx response reaches the caller as is.
        connection.setInstanceFollowRedirects(false);

        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;

            SSLSocketFactory sslSocketFactory = request.getSSLSocketFactory();
            if (sslSocketFactory != null)
                httpsConnection.setSSLSocketFactory(sslSocketFactory);

            HostnameVerifier hostnameVerifier = request.getHostnameVerifier();
            if (hostnameVerifier != null)
                httpsConnection.setHostnameVerifier(hostnameVerifier);
        }

        connection.setRequestMethod(request.getRequestMethod().toString());
        connection.setDoInput(true);

        boolean isDoOutPut = isAllowBody(request.getRequestMethod());
        connection.setDoOutput(isDoOutPut);

        // headers
        Headers responseHeaders = request.headers();
        // Despite its name, responseHeaders holds the outgoing request headers. Connection is
        // defaulted only when the caller set none: keep-alive above API 19, close otherwise.
        List<String> connectionList = responseHeaders.getValues("Connection");
        if (connectionList == null || connectionList.size() == 0) {
            responseHeaders.set("Connection",
                    Build.VERSION.SDK_INT > 19 ? "keep-alive" : "close");
        }
        if (isDoOutPut) {
            long contentLength = request.getContentLength();
            // Lengths below Integer.MAX_VALUE use the int overload. Larger lengths try the long
            // overload by reflection on API 19 and later, falling back to 256 KiB (262,144-byte)
            // chunks when that call fails or the API is older.
            if (contentLength < Integer.MAX_VALUE) {
                connection.setFixedLengthStreamingMode((int) contentLength);
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    try {
                        Method method = connection.getClass().getMethod("setFixedLengthStreamingMode", long.class);
                        method.invoke(connection, contentLength);
                    } catch (Throwable e) {
                        connection.setChunkedStreamingMode(256 * 1024);
                    }
                } else {
                    connection.setChunkedStreamingMode(256 * 1024);
                }
            }
            // Content-Length is recorded in the headers before the loop below copies them onto the
            // connection.
            responseHeaders.set("Content-Length", Long.toString(contentLength));
        }

        Map<String, String> requestHeaders = responseHeaders.toRequestHeaders();
        for (Map.Entry<String, String> requestHeaderEntry : requestHeaders.entrySet()) {
            String headerKey = requestHeaderEntry.getKey();
            String headerValue = requestHeaderEntry.getValue();
            Logger.debug(headerKey + ": " + headerValue);
            connection.setRequestProperty(headerKey, headerValue);
        }
        // 根据缓存模式设置Cache-Control
        if (request instanceof IProtocolRequest) {
            CacheMode cacheMode = ((IProtocolRequest)request).getCacheMode();
            if (cacheMode == CacheMode.ONLY_REQUEST_NETWORK) {
                connection.addRequestProperty("Cache-Control","no-cache");
            } else if (cacheMode == CacheMode.ONLY_READ_CACHE) {
                connection.addRequestProperty("Cache-Control","only-if-cached");
            } else if (cacheMode == CacheMode.NONE_CACHE_REQUEST_NETWORK) {
                connection.addRequestProperty("Cache-Control","max-age=0");
            }
        }

        // Every setting must come before connect(), because HttpURLConnection rejects request
        // configuration once connected.
        connection.connect();
        return new DefaultNetwork(connection);
    }
}
