package com.tencent.navi.entity;

/**
 * The body of a failed call: the message shown to the user.
 */
public class ErrorEntity {

    /**
     * No setter; the message is only read.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
