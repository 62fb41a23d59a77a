package com.yolanda.nohttp;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.RequestMethod (outside library, no registry serves
 * it): the HTTP verbs a request can use.
 */
public enum RequestMethod {

    GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE"), HEAD("HEAD"), PATCH("PATCH"),
    OPTIONS("OPTIONS"), TRACE("TRACE");

    private final String value;

    RequestMethod(String value) {
        this.value = value;
    }

    /** Whether a request of this verb carries its params as a body (else they go in the URL). */
    public boolean allowRequestBody() {
        return this == POST || this == PUT || this == PATCH || this == DELETE;
    }

    @Override
    public String toString() {
        return value;
    }
}
