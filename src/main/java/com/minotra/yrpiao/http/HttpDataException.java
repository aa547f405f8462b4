/*
 * Unchecked exception pairing a server error code with its message; the message-only constructor
 * leaves the code at 0.
 */
package com.minotra.yrpiao.http;

public class HttpDataException extends RuntimeException {

    private int code;

    public HttpDataException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpDataException(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }

}
