package com.tencent.map.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.tencent.map.navi.data.NaviTts;

import java.util.ArrayList;
import java.util.List;

/**
 * Speaks prompts through the device's speech synthesizer (Android TextToSpeech, out on the
 * device's audio). Prompts given before the synthesizer is ready wait for it; an interrupting
 * prompt drops what is queued or playing.
 */
public class TtsPlayer {

    private final TextToSpeech mTts;
    private final List<String> mPending = new ArrayList<>();
    private boolean mReady;

    public TtsPlayer(Context context) {
        // The application context keeps the synthesizer from holding on to the screen that made
        // it.
        mTts = new TextToSpeech(context.getApplicationContext(), this::onInit);
    }

    private void onInit(int status) {
        // Prompts given before this wait in mPending and play in the order given. The list is
        // emptied either way.
        mReady = status == TextToSpeech.SUCCESS;
        if (mReady) {
            for (String text : mPending) {
                mTts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
            }
        }
        mPending.clear();
    }

    public void play(NaviTts tts, boolean bInterrupt) {
        if (bInterrupt) {
            // An interrupting prompt drops the waiting ones. Once ready, it also flushes whatever
            // the synthesizer is speaking or has queued.
            mPending.clear();
        }
        if (mReady) {
            mTts.speak(tts.getText(), bInterrupt ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, null);
        } else {
            mPending.add(tts.getText());
        }
    }

    public boolean isPlaying() {
        return mTts.isSpeaking();
    }

    public void stop() {
        mPending.clear();
        mTts.stop();
    }

    public void release() {
        mPending.clear();
        // After shutdown the synthesizer cannot speak again through this player.
        mTts.shutdown();
    }
}
