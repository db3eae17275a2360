// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): the callback of a
// search, called on the main thread.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
