package com.tencent.map.navi.feedback.upload;

import android.os.Bundle;

/** Sends report bytes to a URL; the callback hears the outcome. */
public interface Uploader {
    /**
     * The whole report is passed as one byte array, so its size is bounded by memory.
     */
    Bundle upload(String url, byte[] data, UploadCallback callback);
}
