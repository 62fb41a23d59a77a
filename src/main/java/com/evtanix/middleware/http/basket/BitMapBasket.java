/*
 * Binds one request builder to the image methods of CallServer. callRequest passes it with a
 * listener to callImage. executeResponse returns the whole response wrapper, and executeRequest
 * returns only the Bitmap.
 */
package com.evtanix.middleware.http.basket;

import android.graphics.Bitmap;

import com.evtanix.middleware.http.CallServer;
import com.evtanix.middleware.http.response.HttpResponse;

import unnamed.HttpResponse2;
import unnamed.RequestBuilder;

public class BitMapBasket extends BaseBasket<Bitmap> {

    /**
     * The builder is stored as is, and all three methods reuse this same instance.
     */
    public BitMapBasket(RequestBuilder request) {
        this.request = request;
    }

    @Override
    public void callRequest(HttpResponse responseListener) {
        CallServer.callImage(request,responseListener);
    }

    @Override
    public HttpResponse2<Bitmap> executeResponse() {
        return CallServer.executeImageResponse(request);
    }

    @Override
    public Bitmap executeRequest() {
        return CallServer.executeImage(request);
    }
}
