package com.yolanda.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import unnamed.NetworkResponse;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.URLConnectionNetworkExecutor (outside library): opens
 * a request's connection on java.net.HttpURLConnection with its timeouts, SSL settings, proxy
 * and headers. The caller writes the body and reads the answer through the returned network.
 */
public class URLConnectionNetworkExecutor {

    public NetworkResponse execute(IBasicRequest request) throws Exception {
        URL url = new URL(request.url());
        Proxy proxy = request.getProxy();
        HttpURLConnection connection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
        connection.setConnectTimeout(request.getConnectTimeout());
        connection.setReadTimeout(request.getReadTimeout());
        connection.setInstanceFollowRedirects(true);
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) connection;
            if (request.getSSLSocketFactory() != null) {
                https.setSSLSocketFactory(request.getSSLSocketFactory());
            }
            if (request.getHostnameVerifier() != null) {
                https.setHostnameVerifier(request.getHostnameVerifier());
            }
        }
        connection.setRequestMethod(request.getRequestMethod().toString());
        connection.setDoInput(true);
        boolean body = request.getRequestMethod().allowRequestBody();
        connection.setDoOutput(body);
        for (Map.Entry<String, String> header : request.headers().toRequestHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (body) {
            connection.setFixedLengthStreamingMode((int) request.getContentLength());
        }
        connection.connect();
        return new DefaultNetwork(connection);
    }

    /** The network of one HttpURLConnection. */
    public static class DefaultNetwork implements NetworkResponse {

        private final HttpURLConnection connection;

        public DefaultNetwork(HttpURLConnection connection) {
            this.connection = connection;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return connection.getOutputStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return connection.getResponseCode();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return connection.getHeaderFields();
        }

        @Override
        public InputStream getServerStream() throws IOException {
            if (connection.getResponseCode() >= 400) {
                return connection.getErrorStream();
            }
            return connection.getInputStream();
        }

        @Override
        public void close() {
            connection.disconnect();
        }
    }
}
