/*
 * Lets a builder send itself: each method passes this builder to the matching CallServer method,
 * so the builder's url, method, params and other settings become the request. Async results arrive
 * through the HttpResponse passed in, and synchronous results are returned directly.
 */
package com.evtanix.middleware.http;

import android.graphics.Bitmap;

import com.evtanix.middleware.http.response.HttpResponse;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpResponse2;
import unnamed.ImageConfig;
import unnamed.RequestBuilder;

public class CommRequest<T extends RequestBuilder> extends RequestBuilder<T> {

    public CommRequest(RequestMethod requestMethod) {
        super(requestMethod);
    }

    public CommRequest() {
    }

    public void callByte(HttpResponse<byte[]> response) {
        CallServer.callByte(this, response);
    }

    public byte[] executeByte() {
        return CallServer.executeByte(this);
    }

    public HttpResponse2<String> executeResponse() {
        return CallServer.executeStringResponse(this);
    }

    public HttpResponse2<byte[]> executeByteResponse() {
        return CallServer.executeByteResponse(this);
    }

    public void callImage(HttpResponse<Bitmap> response) {
        // A default ImageSettings is stored on the builder, unlike the local default in
        // buildImageRequest, so imageConfig stays non-null afterwards and later calls on this
        // builder reuse the same settings object.
        if (imageConfig == null) {
            imageConfig = new ImageConfig.ImageSettings();
        }
        CallServer.callImage(this, response);
    }

    public Bitmap executeImage() {
        if (imageConfig == null) {
            imageConfig = new ImageConfig.ImageSettings();
        }
        return CallServer.executeImage(this);
    }

    /**
     * 异步 JSONArray 请求
     *
     * @param response 异步响应回调
     */
    public void callJsonArray(HttpResponse<JSONArray> response) {
        CallServer.callJsonArray(this, response);
    }

    /**
     * 同步 JSONArray 请求
     *
     * @return JSONArray
     */
    public JSONArray executeJsonArray() {
        return CallServer.executeJsonArray(this);
    }

    /**
     * 异步 JSONObject 请求
     *
     * @param response 异步响应回调
     */
    public void callJsonObject(HttpResponse<JSONObject> response) {
        CallServer.callJsonObject(this, response);
    }

    /**
     * 同步 JSONObject 请求
     *
     * @return jsonObject
     */
    public JSONObject executeJsonObject() {
        return CallServer.executeJsonObject(this);
    }
}
