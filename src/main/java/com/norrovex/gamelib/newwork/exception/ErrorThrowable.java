/*
 * Unchecked exception carrying a numeric error code and, optionally, a string resource id that
 * stays 0 when not given.
 */
package com.norrovex.gamelib.newwork.exception;

public class ErrorThrowable extends RuntimeException {

    public int code;
    public int resId;

    public ErrorThrowable(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ErrorThrowable(int code, String msg, int resId) {
        this(code, msg);
        this.resId = resId;
    }
}
