package com.tencent.navi.surport.net;

/** One request for NetManager: the URL, and for a post its body and content type. */
public class NetBuilder {
    /**
     * The fields are read directly by NetManager in this package.
     */
    String url;
    byte[] bytes;
    String contentType;

    public NetBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Any non-null body is written, whatever the method. Null sends no body.
     */
    public NetBuilder setbytes(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    public NetBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }
}
