// Stand-in for the map SDK host's HTTP client (com.tencent.tencentmap.net): the answer to one
// request, its HTTP status (0 when none came) and body.
package com.tencent.tencentmap.net;

public class NetResponse {
    public int statusCode;
    public byte[] data;
    /** Why no answer came, where a caller keeps the failure here instead of throwing it. */
    public Exception exception;
}
