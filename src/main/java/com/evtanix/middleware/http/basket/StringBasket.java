/*
 * String form of the basket. callRequest hands the stored request and a listener to
 * CallServer.callString. executeResponse returns the full response wrapper, and executeRequest
 * returns only the body text.
 */
package com.evtanix.middleware.http.basket;

import com.evtanix.middleware.http.CallServer;
import com.evtanix.middleware.http.response.HttpResponse;

import unnamed.HttpResponse2;
import unnamed.RequestBuilder;

public class StringBasket extends BaseBasket<String> {

    public StringBasket(RequestBuilder request) {
        this.request = request;
    }

    @Override
    public void callRequest(HttpResponse responseListener) {
        CallServer.callString(request,responseListener);
    }

    @Override
    public HttpResponse2<String> executeResponse() {
        return CallServer.executeStringResponse(request);
    }

    @Override
    public String executeRequest() {
        return CallServer.executeString(request);
    }

}
