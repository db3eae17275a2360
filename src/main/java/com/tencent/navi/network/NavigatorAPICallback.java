/*
 * Receives a body or an error from NavigatorAPIObserver, always on the main thread.
 */
package com.tencent.navi.network;

/**
 * api接口返回回调方法
 */
public abstract class NavigatorAPICallback {

    public abstract void onNext(String body);

    public abstract void onError(Throwable e);

}
