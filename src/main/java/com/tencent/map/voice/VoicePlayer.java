package com.tencent.map.voice;

import android.content.Context;

import com.tencent.map.navi.data.NaviTts;

/**
 * The navigation guidance's prompts, on one TtsPlayer made on first use.
 */
public class VoicePlayer {

    private static TtsPlayer sPlayer;

    /**
     * The context is used only on the first call. synchronized, so two first calls can't make two
     * players.
     */
    public static synchronized void play(NaviTts tts, Context context, boolean bInterrupt) {
        if (sPlayer == null) {
            sPlayer = new TtsPlayer(context);
        }
        sPlayer.play(tts, bInterrupt);
    }

    public static synchronized boolean isPlaying() {
        return sPlayer != null && sPlayer.isPlaying();
    }
}
