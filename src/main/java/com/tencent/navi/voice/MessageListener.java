/*
 * Implements the synthesizer's listener with empty callbacks except onError, so a subclass
 * overrides only those it needs. Synthesis and playback events arrive keyed by utterance id.
 */
package com.tencent.navi.voice;

import com.baidu.speech.utils.LogUtil;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * The synthesizer's reports, logged; the voice assistant overrides what it acts on.
 */
public class MessageListener implements SpeechSynthesizerListener {
    private static final String TAG = "MessageListener";

    @Override
    public void onSynthesizeStart(String utteranceId) {
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audio, int progress) {
    }

    /**
     * This four-argument form also carries the engine type; like the three-argument form, it does
     * nothing here.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audio, int progress, int engineType) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
    }

    @Override
    public void onSpeechStart(String utteranceId) {
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        // Logs under TAG with the utterance id and the error's string form. A subclass that
        // overrides onError loses this log unless it calls super.
        LogUtil.e(TAG, "合成错误 " + utteranceId + ":" + speechError);
    }
}
