/*
 * Holds the request builder that each basket subclass stores, and returns it from getRequest.
 */
package com.evtanix.middleware.http.basket;

import unnamed.Basket;
import unnamed.RequestBuilder;

public abstract class BaseBasket<T>  implements Basket<T>{

    public RequestBuilder request;
    @Override
    public RequestBuilder getRequest() {
        return request;
    }
}
