/*
 * Declares the callbacks through which recognition reaches its user: engine readiness and start
 * and end, partial and final texts with their RecogResult, errors with type and code, volume, raw
 * audio, exit, and offline model loading.
 */
package com.tencent.navi.voice;

/**
 * The recognizer's reports, from ready through the texts heard to its exit.
 */
public interface IRecogListener {
    void onAsrReady();

    void onAsrBegin();

    void onAsrEnd();

    void onAsrPartialResult(String[] results, RecogResult recogResult);

    void onAsrOnlineNluResult(String nluResult);

    void onAsrFinalResult(String[] results, RecogResult recogResult);

    void onAsrFinish(RecogResult recogResult);

    void onAsrFinishError(int errorType, int errorCode, String descMessage, RecogResult recogResult);

    void onAsrLongFinish();

    void onAsrVolume(int volumePercent, int volume);

    /**
     * The audio chunk is the length bytes of data starting at offset.
     */
    void onAsrAudio(byte[] data, int offset, int length);

    void onAsrExit();

    void onOfflineLoaded();

    void onOfflineUnLoaded();
}
