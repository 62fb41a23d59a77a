/*
 * Each constant carries the lowercase key that goes into a request text. getKey returns that key,
 * while name() is capitalised and is not the key.
 */
package com.evtanix.middleware.param;

/**
 * The named parameters of a request text besides its form controls: reqctrl (the control that
 * sends the request) and reqtype (the kind of request, e.g. 262144 a code lookup).
 */
public enum ParamEnum {
    Reqctrl("reqctrl"),
    Reqtype("reqtype");

    private final String key;

    ParamEnum(String key) {
        this.key = key;
    }

    /** The parameter's key in the request text. */
    public String getKey() {
        return key;
    }
}
