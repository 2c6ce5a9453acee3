/*
 * Generic envelope of the ad server's answers: a code, a message and a payload of type T, with
 * getters only.
 */
package com.welvaria.show.http.bean;

/**
 * The ad server's answer envelope.
 */
public class HttpResp<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
