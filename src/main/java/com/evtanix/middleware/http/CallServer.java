/*
 * Builds and dispatches HTTP requests on top of the NoHttp library. Each call or execute method
 * turns a RequestBuilder into a Request of the matching body type and configures it through
 * applyRequestConfig: params, timeout, retry, tag, cache mode, TLS, headers and proxy. It then
 * either queues the request on a shared, lazily created RequestQueue with a
 * DialogResponseListener, or runs it synchronously through RequestFactory.execute. Downloads take
 * the same configuration steps but go to a separate DownloadQueue, and loading an image by URL
 * goes to an ImageQueue. The queues live in public static fields shared by every caller, and
 * configuring a request writes state back into the builder.
 */
package com.evtanix.middleware.http;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.evtanix.middleware.http.response.DownloadResponse;
import com.evtanix.middleware.http.response.EmptyResponse;
import com.evtanix.middleware.http.response.HttpResponse;
import com.evtanix.middleware.http.tools.ImageLoader;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.IBasicRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.IProtocolRequest;
import com.yolanda.nohttp.rest.Request;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DownloadConfig;
import unnamed.HostnameVerifiers;
import unnamed.HttpResponse2;
import unnamed.ImageConfig;
import unnamed.ImageQueue;
import unnamed.Logger;
import unnamed.DownloadQueue;
import unnamed.OnDownloadListener;
import unnamed.OnResponseListener;
import unnamed.RequestBuilder;
import unnamed.RequestFactory;
import unnamed.RequestQueue;

/**
 * 管理所有请求
 */
public class CallServer {
    public static final String TAG = "HttpRequestManager";
    /**
     * Read in this file only as the fallback priority in loadImage when the loader's priority is
     * 0, giving 30 * 1000 = 30000.
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;
    /**
     * The three queue fields stay null until their getter first runs, so code reading a field
     * directly may see null; go through getRequestQueue, getDownloadQueue and getImageQueue.
     */
    public static RequestQueue requestQueue;
    public static DownloadQueue downloadQueue;
    public static ImageQueue imageQueue;

    /**
     * 下载请求队列
     */
    public static DownloadQueue getDownloadQueue() {
        // Double-checked lazy creation: the unlocked check avoids locking once the queue exists,
        // and the second check inside the lock stops two racing threads from each creating a
        // queue.
        if (downloadQueue == null) {
            synchronized (CallServer.class) {
                if (downloadQueue == null) {
                    // Created once with the fixed argument 5 to RequestFactory.newDownloadQueue,
                    // so changing it affects every download that goes through this getter.
                    downloadQueue = RequestFactory.newDownloadQueue(5);
                }
            }
        }
        return downloadQueue;
    }

    /**
     * 加载图片队列
     */
    public static ImageQueue getImageQueue() {
        if (imageQueue == null) {
            synchronized (CallServer.class) {
                // The instance comes from ImageQueue.getInstance rather than from RequestFactory
                // like the other two queues.
                imageQueue = ImageQueue.getInstance();
            }
        }
        return imageQueue;
    }

    /**
     * 异步请求队列
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            synchronized (CallServer.class) {
                if (requestQueue == null) {
                    requestQueue = RequestFactory.newRequestQueue(5);
                }
            }
        }
        return requestQueue;
    }

    /**
     * 加载图片
     */
    public static void loadImage(ImageLoader imageLoader, ImageQueue.Listener listener) {
        // A null or empty URL is only logged, and the method returns before the listener is used,
        // so the listener receives no callback in that case.
        if (TextUtils.isEmpty(imageLoader.url)) {
            Logger.error(TAG, "imageUrl is null");
            return;
        }
        // useCache is a Boolean that is null until setUseCache: unset means no cache.
        boolean useMem = imageLoader.useCache != null && imageLoader.useCache;
        Object tag = imageLoader.tag;
        int priority = imageLoader.priority;
        // A priority of 0 counts as unset: a loader left at 0 is queued with priority 30000, while
        // a loader with priority 5 keeps 5.
        if (priority == 0) {
            priority = DEFAULT_TIMEOUT;
        }
        // Without a save path the image is only loaded; with one, the overload that also takes the
        // path is used, and both receive the same url, listener, cache flag, tag and priority.
        if (TextUtils.isEmpty(imageLoader.savePath)) {
            getImageQueue().load(imageLoader.url, listener, useMem, tag, priority);
        } else {
            getImageQueue().load(imageLoader.url, listener, imageLoader.savePath, useMem, tag, priority);
        }
    }

    /**
     * 代理
     */
    public static void applyProxy(RequestBuilder builder, IBasicRequest basicRequest) {
        // A null proxy leaves the request's own proxy setting as it was instead of clearing it.
        if (builder.proxy != null) {
            basicRequest.setProxy(builder.proxy);
        }
    }

    /**
     * Shared by typed requests and downloads. builder.object serves as both tag and cancel sign,
     * so the object a caller supplies (for example DeleteRequest's what) is also the key for
     * cancelling. Pass a null protocolRequest for requests without a cache mode, as startDownload
     * does.
     */
    public static void applyCommonConfig(RequestBuilder builder, IBasicRequest basicRequest, IProtocolRequest protocolRequest) {
        basicRequest.add(builder.params);
        basicRequest.setConnectTimeout(builder.timeOut);
        basicRequest.setRetryCount(builder.retry);
        basicRequest.setTag(builder.object);
        basicRequest.setCancelSign(builder.object);
        if (protocolRequest != null) {
            protocolRequest.setCacheMode(builder.cacheMode);
        }
        applySslSocketFactory(builder, basicRequest);
    }

    public static void applySslSocketFactory(RequestBuilder builder, IBasicRequest basicRequest) {
        // Only HTTPS URLs get a socket factory and hostname verifier; for an http URL the
        // builder's certificate, httpsCompat and verifier settings are not applied.
        if (URLUtil.isHttpsUrl(builder.url)) {
            // An explicit socketFactory on the builder takes precedence over every other TLS
            // option; the hostname verifier is still applied below.
            if (builder.socketFactory != null) {
                basicRequest.setSSLSocketFactory(builder.socketFactory);
            } else {
                SSLSocketFactory sslSocketFactory = null;
                // Choice when no factory was given: if neither protocols nor cipher suites are
                // set, use httpsCompat's own factory, else a factory from httpsCompat's
                // certificate, protocols and cipher suites, else (no httpsCompat) one from
                // builder.certificate alone. If either protocols or cipherSuites is set,
                // httpsCompat is not consulted and builder.certificate is combined with them.
                if (builder.protocols == null && builder.cipherSuites == null) {
                    if (builder.httpsCompat != null) {
                        if (builder.httpsCompat.createSocketFactory() != null) {
                            sslSocketFactory = builder.httpsCompat.createSocketFactory();
                        } else {
                            sslSocketFactory = HostnameVerifiers.createSocketFactory(builder.httpsCompat.createCertificate(),
                                    builder.httpsCompat.createProtocols(), builder.httpsCompat.createCipherSuites());
                        }

                    } else {
                        sslSocketFactory = HostnameVerifiers.createSocketFactory(builder.certificate);
                    }
                } else {
                    sslSocketFactory = HostnameVerifiers.createSocketFactory(builder.certificate, builder.protocols, builder.cipherSuites);
                }
                if (sslSocketFactory == null) {
                    //当依然没有创建SSLSocketFactory 时使用默认的
                    sslSocketFactory = HostnameVerifiers.createDefaultSocketFactory();
                }
                basicRequest.setSSLSocketFactory(sslSocketFactory);
            }
            // Runs for every HTTPS request, including when an explicit socketFactory was supplied.
            applyHostnameVerifier(builder, basicRequest);
        }
    }

    /**
     * Writes the chosen verifier back into builder.hostnameVerifier before applying it, so the
     * builder keeps that value afterwards. With httpsCompat present, a non-null
     * createHostnameVerifier result overrides the default verifier picked through
     * allowAllHostnameVerifier. Without httpsCompat, the builder's existing verifier, possibly
     * null, is passed on unchanged.
     */
    public static void applyHostnameVerifier(RequestBuilder builder, IBasicRequest basicRequest) {
        if (builder.httpsCompat != null) {
            if (builder.httpsCompat.allowAllHostnameVerifier()) {
                builder.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            }
            HostnameVerifier verifier = builder.httpsCompat.createHostnameVerifier();
            if (verifier != null) {
                builder.hostnameVerifier = verifier;
            }
        }
        basicRequest.setHostnameVerifier(builder.hostnameVerifier);
    }

    /**
     * headers
     *
     * @param builder 请求构造器
     * @param request 请求的request
     */
    public static void applyHeaders(RequestBuilder builder, IBasicRequest request) {
        // headerCompat receives the request first and may add headers itself; entries from
        // builder.header are added after it.
        if (builder.headerCompat != null) {
            builder.headerCompat.getHeader(request);
        }
        if (builder.header != null) {
            // Every key and value in builder.header must be a String: the unchecked cast means a
            // non-String entry throws ClassCastException when read here.
            for (Map.Entry<String, String> entry : ((Map<String, String>) builder.header).entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 生成一个 string 类型的 Request
     *
     * @param requestMethod 请求方法 POST GET
     *
     * @return stringRequest
     */
    public static Request<String> buildStringRequest(RequestBuilder builder, RequestMethod requestMethod) {
        // A null requestMethod falls back to the builder's own method, while callPost passes POST
        // to override it. Only the request object is created here; buildStringRequest2 adds the
        // configuration.
        return new StringRequestCompat(builder.url,
                requestMethod == null ? builder.requestMethod : requestMethod);
    }

    /**
     * 组装image 请求
     *
     * @param builder 请求构造器
     *
     * @return request
     */
    public static Request<Bitmap> buildImageRequest(RequestBuilder builder) {
        // The default ImageSettings made here is local, so a builder without image settings keeps
        // a null imageConfig field afterwards.
        ImageConfig.ImageSettings imageSettings = builder.imageConfig;
        if (imageSettings == null) {
            imageSettings = new ImageConfig.ImageSettings();
        }
        ImageConfig imageConfig = imageSettings.build();
        // Image requests always use the builder's own requestMethod; there is no override
        // parameter as in buildStringRequest.
        Request<Bitmap> imageRequest = RequestFactory.createImageRequest(builder.url, builder.requestMethod,
                imageConfig.width, imageConfig.height, imageConfig.scaleType, imageConfig.bitmapConfig);
        applyRequestConfig(builder, imageRequest);
        return imageRequest;
    }

    /**
     * 设置request 配置
     *
     * @param request 请求
     */

    public static <T> void applyRequestConfig(RequestBuilder builder, Request<T> request) {
        // The request is stored on the builder before it is configured, so the builder holds the
        // last request built from it, and each later build replaces that reference. Configuration
        // then runs in a fixed order: params, timeout, retry, tag, cache mode and TLS, then
        // headers, then proxy.
        builder.request = request;
        applyCommonConfig(builder, request, request);
        applyHeaders(builder, request);
        applyProxy(builder, request);
    }

    /**
     * Combines creation and configuration; callString, callPost, executeString and
     * executeStringResponse all go through here.
     */
    public static Request<String> buildStringRequest2(RequestBuilder builder, RequestMethod requestMethod) {
        Request<String> stringRequest = buildStringRequest(builder, requestMethod);
        applyRequestConfig(builder, stringRequest);
        return stringRequest;
    }

    /**
     * 异步 Bitmap 请求
     *
     * @param request 请求构造器
     * @param response 异步响应回调
     */
    public static void callImage(RequestBuilder request, HttpResponse<Bitmap> response) {
        if (request == null) {
            return;
        }
        Request<Bitmap> imageRequest = buildImageRequest(request);
        // request.what is handed to the queue as the request's number and is passed back as the
        // what argument of the listener callbacks, so one HttpResponse can tell several requests
        // apart.
        getRequestQueue().add(request.what, imageRequest, new DialogResponseListener(response));
    }

    /**
     * 同步 Bitmap 请求
     *
     * @param request 请求构造器
     *
     * @return 返回Bitmap
     */
    public static Bitmap executeImage(RequestBuilder request) {
        // Runs synchronously, and a failed response yields null rather than an exception.
        Request<Bitmap> imageRequest = buildImageRequest(request);
        HttpResponse2<Bitmap> response = RequestFactory.execute(imageRequest);
        if (response.isSucceed()) {
            return response.get();
        }
        return null;
    }

    /**
     * 同步 Bitmap 请求
     *
     * @param request 请求构造器
     *
     * @return 响应
     */
    public static HttpResponse2 executeImageResponse(RequestBuilder request) {
        // A null builder returns an EmptyResponse instead of throwing, giving the caller a
        // response object to inspect.
        if (request == null) {
            return new EmptyResponse();
        }
        return RequestFactory.execute(buildImageRequest(request));
    }

    /**
     * 异步数据
     *
     * @param request 请求构造器
     * @param response 异步响应回调
     */
    public static void callString(RequestBuilder request, HttpResponse<String> response) {
        if (request == null) {
            return;
        }
        Request<String> stringRequest = buildStringRequest2(request, null);
        getRequestQueue().add(request.what, stringRequest, new DialogResponseListener(response));
    }

    /**
     * 异步 JSONObject 请求
     *
     * @param request 请求构造器
     * @param response 异步响应回调
     */
    public static void callJsonObject(RequestBuilder request, HttpResponse<JSONObject> response) {
        if (request == null) {
            return;
        }
        Request<JSONObject> jsonObjectRequest = RequestFactory.createJsonObjectRequest(request.url, request.requestMethod);

        applyRequestConfig(request, jsonObjectRequest);

        getRequestQueue().add(request.what, jsonObjectRequest, new DialogResponseListener(response));
    }

    /**
     * 异步 JSONArray 请求
     *
     * @param request 请求构造器
     * @param response 异步响应回调
     */
    public static void callJsonArray(RequestBuilder request, HttpResponse<JSONArray> response) {
        if (request == null) {
            return;
        }
        Request<JSONArray> jsonArrayRequest = RequestFactory.createJsonArrayRequest(request.url, request.requestMethod);

        applyRequestConfig(request, jsonArrayRequest);

        getRequestQueue().add(request.what, jsonArrayRequest, new DialogResponseListener(response));
    }

    /**
     * 同步数据
     *
     * @param request 请求构造器
     *
     * @return 返回数据
     */
    public static String executeString(RequestBuilder request) {
        // A null builder and a failed request both give the empty string, so this result cannot
        // tell a failure from an empty body; executeStringResponse keeps that information.
        if (request == null) {
            return "";
        }
        Request<String> stringRequest = buildStringRequest2(request, null);
        HttpResponse2<String> response = RequestFactory.execute(stringRequest);
        if (response.isSucceed()) {
            return response.get();
        }
        return "";
    }

    /**
     * 同步数据
     *
     * @param request 请求构造器
     *
     * @return 响应
     */
    public static HttpResponse2<String> executeStringResponse(RequestBuilder request) {
        if (request == null) {
            return new EmptyResponse();
        }
        return RequestFactory.execute(buildStringRequest2(request, null));
    }

    /**
     * 同步 JSONObject 请求
     *
     * @param request 请求构造器
     *
     * @return JSONObject
     */
    public static JSONObject executeJsonObject(RequestBuilder request) {
        // Same fallback as executeString: a null builder or a failure gives a new empty
        // JSONObject.
        if (request == null) {
            return new JSONObject();
        }
        Request<JSONObject> jsonObjectRequest = RequestFactory.createJsonObjectRequest(request.url,
                request.requestMethod);
        applyRequestConfig(request, jsonObjectRequest);

        HttpResponse2<JSONObject> response = RequestFactory.execute(jsonObjectRequest);
        if (response.isSucceed()) {
            return response.get();
        }
        return new JSONObject();
    }

    /**
     * 同步 JSONObject 请求
     *
     * @param request 请求构造器
     *
     * @return 响应
     */
    public static HttpResponse2<JSONObject> executeJsonObjectResponse(RequestBuilder request) {
        if (request == null) {
            return new EmptyResponse();
        }
        Request<JSONObject> jsonObjectRequest = RequestFactory.createJsonObjectRequest(request.url,
                request.requestMethod);
        applyRequestConfig(request, jsonObjectRequest);
        return RequestFactory.execute(jsonObjectRequest);
    }

    /**
     * 同步 JSONArray 请求
     *
     * @param request 请求构造器
     *
     * @return JSONArray
     */
    public static JSONArray executeJsonArray(RequestBuilder request) {
        // A null builder or a failed request gives a new empty JSONArray.
        if (request == null) {
            return new JSONArray();
        }
        Request<JSONArray> jsonObjectRequest = RequestFactory.createJsonArrayRequest(request.url, request.requestMethod);

        applyRequestConfig(request, jsonObjectRequest);

        HttpResponse2<JSONArray> response = RequestFactory.execute(jsonObjectRequest);
        if (response.isSucceed()) {
            return response.get();
        }
        return new JSONArray();
    }

    /**
     * 同步 JSONArray 请求
     *
     * @param request 请求构造器
     *
     * @return 响应
     */
    public static HttpResponse2<JSONArray> executeJsonArrayResponse(RequestBuilder request) {
        if (request == null) {
            return new EmptyResponse();
        }
        Request<JSONArray> jsonArrayRequest = RequestFactory.createJsonArrayRequest(request.url, request.requestMethod);
        applyRequestConfig(request, jsonArrayRequest);
        return RequestFactory.execute(jsonArrayRequest);
    }

    /**
     * 异步 byte 请求
     *
     * @param request 请求构造器
     * @param response 异步响应回调
     */
    public static void callByte(final RequestBuilder request, HttpResponse<byte[]> response) {

        // The builder is dereferenced at once, so it must not be null when this is called.
        Request<byte[]> byteRequest = RequestFactory.createByteRequest(request.url, request.requestMethod);

        applyRequestConfig(request, byteRequest);

        getRequestQueue().add(request.what, byteRequest, new DialogResponseListener(response));
    }

    /**
     * 同步 byte 请求
     *
     * @param request 请求构造器
     *
     * @return byte
     */
    public static byte[] executeByte(RequestBuilder request) {

        Request<byte[]> byteRequest = RequestFactory.createByteRequest(request.url, request.requestMethod);

        applyRequestConfig(request, byteRequest);

        HttpResponse2<byte[]> response = RequestFactory.execute(byteRequest);

        // On failure an array of length 0 is returned, not null.
        if (response.isSucceed()) {
            return response.get();
        }
        return new byte[]{};
    }

    /**
     * 同步 byte 请求
     *
     * @param request 请求构造器
     *
     * @return 响应
     */
    public static HttpResponse2<byte[]> executeByteResponse(RequestBuilder request) {
        if (request == null) {
            return new EmptyResponse();
        }
        Request<byte[]> byteRequest = RequestFactory.createByteRequest(request.url, request.requestMethod);
        applyRequestConfig(request, byteRequest);
        return RequestFactory.execute(byteRequest);
    }

    /**
     * 异步 POST 请求
     *
     * @param request 请求构造器
     * @param response 异步响应回调
     */
    public static void callPost(RequestBuilder request, HttpResponse<String> response) {
        if (request == null) {
            return;
        }

        // POST passed here overrides builder.requestMethod. buildStringRequest2 applies params,
        // common config, headers and proxy once, and stores the request on the builder.
        Request<String> stringRequest = buildStringRequest2(request, RequestMethod.POST);
        getRequestQueue().add(request.what, stringRequest, new DialogResponseListener(response));
    }

    /**
     * 异步下载
     *
     * @param request 下载请求
     * @param response 下载请求回调
     */
    public static void startDownload(DownloadRequest request, DownloadResponse response) {
        if (request == null) {
            return;
        }
        // The download settings are read from request.downloadBuilder at call time, so later
        // changes to that builder do not affect this download.
        DownloadConfig config = request.downloadBuilder.build();

        com.yolanda.nohttp.download.DownloadRequest downloadRequest = RequestFactory.createDownloadRequest(request.url,
                request.requestMethod, config.filePath, config.fileName, config.allowResume, config.deleteOnError);
        // applyRequestConfig takes a Request<T>, so its steps are repeated here by hand, with a
        // null protocol request so that no cache mode is set.
        request.request = downloadRequest;
        applyCommonConfig(request, downloadRequest, null);
        applyHeaders(request, downloadRequest);
        applyProxy(request, downloadRequest);
        // Downloads use their own queue, separate from the request queue, under the same what
        // number.
        getDownloadQueue().add(request.what, downloadRequest, new DialogResponseListener(response));
    }

    /**
     * 异步请求结果监听
     */
    public static class DialogResponseListener implements OnResponseListener, OnDownloadListener {
        /**
         * Each instance fills only the delegate set by the constructor that ran; the other stays
         * null and its callbacks are ignored, which lets one adapter class serve both the request
         * queue and the download queue.
         */
        public OnResponseListener onResponseListener;
        public OnDownloadListener downloadListener;

        public DialogResponseListener(OnResponseListener response) {
            this.onResponseListener = response;
        }

        public DialogResponseListener(OnDownloadListener response) {
            this.downloadListener = response;
        }

        /**
         * This one-argument onStart belongs to the request listener; the download start event is
         * the five-argument overload below.
         */
        @Override
        public void onStart(int what) {
            if (onResponseListener != null) {
                onResponseListener.onStart(what);
            }
        }

        @Override
        public void onSucceed(int what, HttpResponse2 response) {
            if (onResponseListener != null) {
                onResponseListener.onSucceed(what, response);
            }
        }

        @Override
        public void onFailed(int what, HttpResponse2 response) {
            if (onResponseListener != null) {
                onResponseListener.onFailed(what, response);
            }
        }

        @Override
        public void onFinish(int what) {
            if (onResponseListener != null) {
                onResponseListener.onFinish(what);
            }
        }

        //================================ 下载回调
        @Override
        public void onDownloadError(int what, Exception exception) {
            if (downloadListener != null) {
                downloadListener.onDownloadError(what, exception);
            }
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders,
                            long allCount) {
            if (downloadListener != null) {
                downloadListener.onStart(what, isResume, rangeSize, responseHeaders, allCount);
            }
        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {
            if (downloadListener != null) {
                downloadListener.onProgress(what, progress, fileCount);
            }
        }

        @Override
        public void onFinish(int what, String filePath) {
            if (downloadListener != null) {
                downloadListener.onFinish(what, filePath);
            }
        }

        @Override
        public void onCancel(int what) {
            if (downloadListener != null) {
                downloadListener.onCancel(what);
            }
        }
    }
}
