package com.obrito.lib.core.jsbridge;

/** Stand-in for the CRH core SDK's JS bridge error. */
public class JsBridgeException extends RuntimeException {
    public JsBridgeException(String message) {
        super(message);
    }
}
