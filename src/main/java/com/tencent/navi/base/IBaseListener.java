package com.tencent.navi.base;

/**
 * The answer of one of the module's calls: its data, or why it failed.
 */
public interface IBaseListener<T> {

    void onSuccess(T data);

    void onError(BaseException e);
}
