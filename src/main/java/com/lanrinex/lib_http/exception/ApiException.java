/*
 * Exception that carries a numeric error code with its message; getDisplayMessage returns that
 * message unchanged.
 */
package com.lanrinex.lib_http.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return getMessage();
    }
}
