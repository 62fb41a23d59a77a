package com.obrito.module.anychat.bean;

/** Stand-in for the AnyChat module's witness outcome to a page: code (1 verified, 2 broken off, 3 unverified) and reason. */
public class AnyChatResult {
    public String code;
    public String reason;

    public AnyChatResult(String code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
