package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.IBasicRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.URLConnectionNetworkExecutor;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RestResponse;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for NoHttp's entry class com.yolanda.nohttp.NoHttp (outside library, renamed here):
 * makes queues and requests, and runs a request on the calling thread (execute) over
 * java.net.HttpURLConnection.
 */
public class RequestFactory {

    /** Opens the connections of every request. */
    public static URLConnectionNetworkExecutor networkExecutor = new URLConnectionNetworkExecutor();

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static Request<byte[]> createByteRequest(String url, RequestMethod method) {
        return new Request<byte[]>(url, method) {
            @Override
            public byte[] parseResponse(Headers responseHeaders, byte[] responseBody) {
                return responseBody == null ? new byte[0] : responseBody;
            }
        };
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new Request<JSONObject>(url, method) {
            @Override
            public JSONObject parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
                return new JSONObject(text(responseHeaders, responseBody));
            }
        };
    }

    public static Request<JSONArray> createJsonArrayRequest(String url, RequestMethod method) {
        return new Request<JSONArray>(url, method) {
            @Override
            public JSONArray parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
                return new JSONArray(text(responseHeaders, responseBody));
            }
        };
    }

    private static String text(Headers headers, byte[] body) {
        return IoUtils.decode(body, HeaderUtils.getParam(headers.getContentType(), "charset", ""));
    }

    /**
     * An image, decoded to at most maxWidth x maxHeight (0: as it is); CENTER_CROP keeps it at
     * least that big on both sides instead.
     */
    public static Request<Bitmap> createImageRequest(String url, RequestMethod method, final int maxWidth,
                                                     final int maxHeight, final ImageView.ScaleType scaleType,
                                                     final Bitmap.Config config) {
        return new Request<Bitmap>(url, method) {
            @Override
            public Bitmap parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length, options);
                int sample = 1;
                if (maxWidth > 0 && maxHeight > 0 && options.outWidth > 0 && options.outHeight > 0) {
                    boolean crop = scaleType == ImageView.ScaleType.CENTER_CROP;
                    while (crop ? options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight
                            : options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
                        sample *= 2;
                    }
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                options.inPreferredConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
                Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length, options);
                if (bitmap == null) {
                    throw new IOException("not an image: " + url());
                }
                return bitmap;
            }
        };
    }

    public static DownloadRequest createDownloadRequest(String url, RequestMethod method, String fileFolder,
                                                        String fileName, boolean range, boolean deleteOld) {
        return new DownloadRequest(url, method, fileFolder, fileName, range, deleteOld);
    }

    /** Runs the request on this thread (with its retries) and parses the answer. */
    public static <T> HttpResponse2<T> execute(Request<T> request) {
        // Every attempt goes to the network, and no answer is kept. This stub never reads the
        // request's cache mode, unlike NoHttp, whose request path serves and stores answers
        // according to CacheMode.
        long start = System.currentTimeMillis();
        int code = 0;
        Headers headers = null;
        byte[] body = null;
        Exception exception = null;
        for (int attempt = 0; attempt <= Math.max(0, request.getRetryCount()); attempt++) {
            exception = null;
            if (request.isCanceled()) {
                exception = new IOException("canceled: " + request.url());
                break;
            }
            NetworkResponse network = null;
            try {
                network = connect(request);
                code = network.getResponseCode();
                headers = Headers.from(network.getResponseHeaders());
                body = request.getRequestMethod() == RequestMethod.HEAD || code == 204 || code == 304
                        ? new byte[0] : IoUtils.toByteArray(network.getServerStream());
                break;
            } catch (Exception e) {
                exception = e;
            } finally {
                IoUtils.closeQuietly(network);
            }
        }
        T result = null;
        if (exception == null) {
            try {
                result = request.parseResponse(headers, body);
            } catch (Throwable t) {
                exception = t instanceof Exception ? (Exception) t : new Exception(t);
            }
        }
        return new RestResponse<T>(request, code, headers, result, System.currentTimeMillis() - start, exception);
    }

    /** Opens the request's connection and sends its body. */
    static NetworkResponse connect(IBasicRequest request) throws Exception {
        NetworkResponse network = networkExecutor.execute(request);
        if (request.getRequestMethod().allowRequestBody()) {
            OutputStream out = network.getOutputStream();
            try {
                request.onWriteRequestBody(out);
            } finally {
                IoUtils.closeQuietly(out);
            }
        }
        return network;
    }
}
