package com.tencent.navi.surport.net;

/** What a NetManager request got: success for a 2xx answer, and the answer's body as text. */
public class NetResult {
    private final boolean success;
    private final String data;

    /**
     * Package-private, so only classes in this package can make a result.
     */
    NetResult(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    public boolean success() {
        return success;
    }

    public String getData() {
        return data;
    }
}
