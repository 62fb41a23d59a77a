/*
 * Byte-array form of the basket. callRequest passes the stored request and a listener to
 * CallServer.callByte. executeResponse returns the full response wrapper, and executeRequest
 * returns only the body bytes.
 */
package com.evtanix.middleware.http.basket;

import com.evtanix.middleware.http.CallServer;
import com.evtanix.middleware.http.response.HttpResponse;

import unnamed.HttpResponse2;
import unnamed.RequestBuilder;

public class ByteBasket extends BaseBasket<byte[]>{

    /**
     * The builder passed in is the one that getRequest later returns.
     */
    public ByteBasket(RequestBuilder request) {
        this.request = request;
    }

    @Override
    public void callRequest(HttpResponse responseListener) {
        CallServer.callByte(request,responseListener);

    }

    @Override
    public HttpResponse2<byte[]> executeResponse() {
        return CallServer.executeByteResponse(request);
    }

    @Override
    public byte[] executeRequest() {
        return CallServer.executeByte(request);
    }

}
