/*
 * Generic reply envelope: an int code, an info message and a typed payload T, which setData can
 * replace.
 */
package com.minotra.yrpiao.entity;

public class HttpResult<T> {

    private int code;
    private String info;
    private T data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
