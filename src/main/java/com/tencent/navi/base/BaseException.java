package com.tencent.navi.base;

/**
 * Why one of the module's calls failed.
 */
public class BaseException extends Exception {

    public BaseException() {
        super();
    }

    public BaseException(Throwable cause) {
        // The message becomes the cause's toString.
        super(cause);
    }

    public BaseException(String message) {
        super(message);
    }
}
