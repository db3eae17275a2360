// Stand-in for the AndPermission library (com.yanzhenjie.permission): the callback a request
// hands its result to.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
