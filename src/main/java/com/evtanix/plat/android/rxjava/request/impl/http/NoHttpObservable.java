/*
 * Connects HttpBaseObservable to a RequestBuilder. callRequestImpl sends baseRequest and routes
 * its JSON callbacks back into the base class's success, failure and parse methods. The request is
 * built from a URL in the constructor, through the secure factory when asked, or is supplied later
 * through setBaseRequest.
 */
package com.evtanix.plat.android.rxjava.request.impl.http;

import androidx.annotation.NonNull;

import com.evtanix.middleware.http.response.JsonHttpResponse;
import com.evtanix.util.HexinHeaderCompat;

import io.reactivex.subjects.Subject;

import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.RequestBuilder;

/**
 * @desc 对NoHttp 对集成
 */
public class NoHttpObservable<T> extends HttpBaseObservable<T> {


    public RequestBuilder baseRequest;

    public NoHttpObservable() {
    }

    public NoHttpObservable(String url) {
        this(url, false);
    }

    public NoHttpObservable(String url, boolean buildSecure) {
        // The header object is added only to requests built from a URL here.
        baseRequest = buildSecure ? HttpRequestBuilder.createSecure(url) : HttpRequestBuilder.create(url);
        baseRequest.addHeader(HexinHeaderCompat.INSTANCE);
    }


    @Override
    public void callRequestImpl(@NonNull final  Subject<T> subject) {
        // Without a request from the URL constructor or from setBaseRequest, the build fails at
        // once through finishOnError, so the resend counter is not used.
        if (baseRequest == null) {
            finishOnError(new NullPointerException("error：无效请求，baseRequest未初始化。"));
            return;
        }
        // The same baseRequest is sent again on every resend made by onRequestFailed.
        baseRequest.call(new JsonHttpResponse<T>() {
            @Override public void onSucceed(int what, HttpResponse2<String> response, T responseModel) {
                // A null model is reported as a failure.
                if (responseModel != null) {
                    onRequestSucceed(responseModel);
                } else {
                    // This goes through the resend path, so an empty model is sent again up to
                    // maxTimeouts times, just like a network failure.
                    onRequestFailed(new NullPointerException("error：responseModel为空。"));
                }
            }

            @Override public void onFailed(int what, HttpResponse2<String> response, Exception exception) {
                onRequestFailed(exception);
            }

            // Parsing is handed back to the base class, so a set ResponseFormatter takes priority
            // over the Gson path.
            @Override public T formatResponse(String data) throws Exception {
                return formatResponseData(data);
            }
        });
    }



    public NoHttpObservable<T> setBaseRequest(RequestBuilder request) {
        // The request must not be null, because addHeader is called on it at once. The
        // constructor's header is not added to a request passed in here.
        baseRequest = request;
        // 请求头需要增加Connection:close,请求之后直接关闭连接，不需要在连接池中保存连接。
        baseRequest.addHeader("Connection", "close");
        return this;
    }
}
