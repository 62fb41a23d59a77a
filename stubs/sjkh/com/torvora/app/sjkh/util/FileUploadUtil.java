package com.torvora.app.sjkh.util;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.RequestParams;
import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the CRH account-opening SDK's file uploader: a multipart/form-data POST of the
 * params' files with the cookies that match the address, on a thread of its own. The server
 * answers JSON with error_no (0 = done) and error_info; the screen hears it on the main thread.
 */
public class FileUploadUtil {

    private static final String BOUNDARY = "----sjkhUpload7d9a2c";

    public FileUploadUtil(Context context) {
    }

    /** The cookies "a=1; b=2" of a page as a store, each with the domain and path given. */
    public static CookieStore parseCookie(Context context, String domain, String path, String cookieStr) {
        BasicCookieStore store = new BasicCookieStore();
        if (cookieStr == null) {
            return store;
        }
        for (String pair : cookieStr.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            BasicClientCookie cookie = new BasicClientCookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            cookie.setDomain(domain);
            cookie.setPath(path);
            store.addCookie(cookie);
        }
        return store;
    }

    /** Uploads; successDo(0, error_info) when the server took it, else failDo(error_no, error_info). */
    public void uploadFileStrengthen(final BaseFileUploadCallbackActivity activity, final String url,
                                     final RequestParams params, final CookieStore cookieStore) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int errorNo;
                String errorInfo;
                try {
                    JSONObject reply = new JSONObject(post(url, params, cookieStore));
                    errorNo = reply.optInt("error_no", -1);
                    errorInfo = reply.optString("error_info");
                } catch (IOException | JSONException | RuntimeException e) {
                    errorNo = -1;
                    errorInfo = "上传失败：" + e.getMessage();
                }
                final int no = errorNo;
                final String info = errorInfo;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (no == 0) {
                            activity.successDo(no, info);
                        } else {
                            activity.failDo(no, info);
                        }
                    }
                });
            }
        }, "sjkh-upload").start();
    }

    private static String post(String url, RequestParams params, CookieStore cookieStore) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        String cookies = cookieHeader(Uri.parse(url), cookieStore);
        if (!cookies.isEmpty()) {
            connection.setRequestProperty("Cookie", cookies);
        }
        try {
            OutputStream out = connection.getOutputStream();
            for (Map.Entry<String, File> part : params.getFileParams().entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                        + "\"; filename=\"" + part.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(part.getValue())) {
                    copy(in, out);
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, reply);
            }
            return new String(reply.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The cookies whose domain is the host or a parent of it and whose path starts the url's. */
    private static String cookieHeader(Uri url, CookieStore cookieStore) {
        StringBuilder header = new StringBuilder();
        String host = String.valueOf(url.getHost());
        String path = url.getPath() == null || url.getPath().isEmpty() ? "/" : url.getPath();
        for (Cookie cookie : cookieStore.getCookies()) {
            String domain = cookie.getDomain() == null ? host : cookie.getDomain().replaceFirst("^\\.", "");
            boolean domainMatches = host.equals(domain) || host.endsWith("." + domain);
            if (domainMatches && (cookie.getPath() == null || path.startsWith(cookie.getPath()))) {
                header.append(header.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return header.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
