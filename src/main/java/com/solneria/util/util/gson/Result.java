/*
 * Holds a generic payload of type T together with a MessageVO message, exposed both as public
 * fields and through plain getters and setters.
 */
package com.solneria.util.util.gson;

public class Result<T> {
    /**
     * 成功获取数据
     */
    public T data;

    public MessageVO message;

    public T getData() {
        return data;
    }

    public MessageVO getMessage() {
        return message;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(MessageVO message) {
        this.message = message;
    }
}
