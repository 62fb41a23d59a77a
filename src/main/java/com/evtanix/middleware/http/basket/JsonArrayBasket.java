/*
 * JSONArray form of the basket. Each method forwards the stored request builder to the matching
 * CallServer JSON-array call. callRequest takes a listener, and the two execute methods return
 * either the whole response or just the parsed array.
 */
package com.evtanix.middleware.http.basket;

import com.evtanix.middleware.http.CallServer;
import com.evtanix.middleware.http.response.HttpResponse;

import org.json.JSONArray;

import unnamed.HttpResponse2;
import unnamed.RequestBuilder;

public class JsonArrayBasket extends BaseBasket<JSONArray> {

    public JsonArrayBasket(RequestBuilder request) {
        this.request = request;
    }

    @Override
    public void callRequest(HttpResponse responseListener) {
        CallServer.callJsonArray(request,responseListener);
    }

    @Override
    public HttpResponse2<JSONArray> executeResponse() {
        return CallServer.executeJsonArrayResponse(request);
    }

    @Override
    public JSONArray executeRequest() {
        return CallServer.executeJsonArray(request);
    }

}
