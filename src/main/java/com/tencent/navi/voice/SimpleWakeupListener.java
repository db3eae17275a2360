package com.tencent.navi.voice;

import com.baidu.speech.utils.LogUtil;

/**
 * The wake-up engine's reports, logged; the voice assistant overrides what it acts on.
 */
public class SimpleWakeupListener {
    private static final String TAG = "唤醒";

    public void onSuccess(String word, WakeUpResult result) {
        LogUtil.e(TAG, "唤醒词:" + word);
    }

    public void onStop() {
        LogUtil.e(TAG, "唤醒已停止");
    }

    public void onError(int errorCode, String errorMessage, WakeUpResult result) {
        LogUtil.e(TAG, "唤醒错误:" + errorCode + " " + errorMessage);
    }

    /**
     * MyWakeup hands audio from unnamed events to this method. By default it is dropped.
     */
    public void onASrAudio(byte[] data, int offset, int length) {
    }
}
