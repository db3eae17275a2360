package com.tencent.map.search;

import com.tencent.map.search.car.RouteSearchResult;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.net.NetResponse;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * The checks around one route search: a request that could not be packed, a post that failed, a
 * reply that is no answer, and an answer without routes each become a result with an error code.
 */
public class RouteResultConverter {

    /** null when the packed request can go out; otherwise why not. */
    public RouteSearchResult checkRequest(byte[] postData, int reason) {
        // An empty body counts as unpackable and gets the same code as null.
        if (postData == null || postData.length == 0) {
            return error(200101, "请求数据无效");
        }
        return null;
    }

    public RouteSearchResult handleException(Exception e, int reason) {
        TLog.e("[navisdk_search]", 1, e);
        // Host lookup and connection failures are reported as no network; they are checked before
        // the general case.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return error(1001, "网络不可用");
        }
        // SocketTimeoutException is an InterruptedIOException, so socket timeouts land here.
        if (e instanceof InterruptedIOException) {
            return error(1002, "网络超时");
        }
        return error(1003, "网络错误: " + e.getMessage());
    }

    /** null when the server answered; otherwise the error (an empty body is left to the parser). */
    public RouteSearchResult checkResponse(NetResponse resp, long requestTime, int reason) {
        // A null response and status 0 both pass as fine.
        if (resp != null && resp.statusCode != 0 && resp.statusCode != 200) {
            return error(resp.statusCode, "服务器错误 HTTP " + resp.statusCode);
        }
        return null;
    }

    public RouteSearchResult processResult(RouteSearchResult result, long responseTime, long parseTime,
                                           long requestTime, int reason) {
        TLog.i("[navisdk_search]", 1, "route search: " + responseTime + " ms (request " + requestTime
                + " ms, parse " + parseTime + " ms), reason " + reason + ", errcode " + result.errcode);
        // Only a success without routes becomes 200103, so an earlier error code is kept.
        if (result.errcode == 0 && (result.routes == null || result.routes.isEmpty())) {
            result.errcode = 200103;
            result.errmsg = "没有路线";
        }
        return result;
    }

    private static RouteSearchResult error(int code, String msg) {
        RouteSearchResult result = new RouteSearchResult();
        result.errcode = code;
        result.errmsg = msg;
        return result;
    }
}
