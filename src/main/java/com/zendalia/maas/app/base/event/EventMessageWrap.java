/*
 * Immutable holder for a single message string, created only through the static factory method.
 */
package com.zendalia.maas.app.base.event;

public class EventMessageWrap {

    public static <T extends String> EventMessageWrap getInstance(T message) {
        return new EventMessageWrap(message);
    }

    public final String message;

    private EventMessageWrap(String message) {
        this.message = message;
    }
}
