package com.solneria.util.util.gson;

/** Stand-in for the JH SDK's reply message: a code and its text. */
public class MessageVO {
    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
