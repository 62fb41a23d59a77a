/*
 * JSONObject form of the basket. Each method forwards the stored request builder to the matching
 * CallServer JSON-object call. callRequest takes a listener, and the two execute methods return
 * either the whole response or just the parsed object.
 */
package com.evtanix.middleware.http.basket;

import com.evtanix.middleware.http.CallServer;
import com.evtanix.middleware.http.response.HttpResponse;

import org.json.JSONObject;

import unnamed.HttpResponse2;
import unnamed.RequestBuilder;

public class JsonObjectBasket extends BaseBasket<JSONObject>{

    public JsonObjectBasket(RequestBuilder request) {
        this.request = request;
    }

    @Override
    public void callRequest(HttpResponse responseListener) {
        CallServer.callJsonObject(request,responseListener);
    }

    @Override
    public HttpResponse2<JSONObject> executeResponse() {
        return CallServer.executeJsonObjectResponse(request);
    }

    @Override
    public JSONObject executeRequest() {
        return CallServer.executeJsonObject(request);
    }

}
