package com.tencent.navi.call;

/**
 * A value handed back to the caller.
 */
public interface Callback<T> {
    /**
     * Receives the value the call hands back.
     */
    void call(T t);
}
