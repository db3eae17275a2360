/*
 * Keeps one shared speech helper holding an on/off flag and a TtsPlayer made on first speech. Each
 * readSpeechText variant checks the flag and its input, wraps the text in a priority-0 NaviTts and
 * passes it to speak, which builds the player from the given context if there is none yet. stop
 * and release act on that player, and release clears it so the next speak builds a new one.
 */
package com.tencent.map.voice;

import navi.util.StorageChecker;

import android.content.Context;

import com.tencent.map.navi.data.NaviTts;

public class TtsHelper {
    private static TtsHelper instance = null;
    private boolean ttsEnabled = false;
    /**
     * Prompts chosen by the int readSpeechText variants with a 1-based index, so index 1 maps to
     * element 0 and valid indexes run from 1 to 9.
     */
    private static final String[] ttsMessages = {"开始接单了", "停止接单了", "您有新的订单，请及时查看",
            "现在去接乘客上车", "已接到乘客", "行程开始，请您提醒乘客系好安全带",
            "夜间行驶，请您注意行车安全，平台将实时保护司乘安全",
            "已到达目的地，乘客开门时提醒注意后方来车", "请提醒乘客完成支付再下车"};

    /**
     * The flag stays false when the storage check in setTtsEnabled fails.
     */
    private TtsHelper() {
        setTtsEnabled(true);
    }

    public boolean getTtsEnable() {
        return ttsEnabled;
    }

    public boolean isPlaying() {
        // Before the first speak, or after release, there is no player, so nothing can be playing.
        if (player == null) {
            return false;
        }
        return ttsEnabled && player.isPlaying();
    }

    @Deprecated
    public void readSpeechText(int i, Context context) {
        if (ttsEnabled && context != null && i >= 1 && i <= ttsMessages.length) {
            NaviTts tts = new NaviTts();
            tts.setPriority(0);
            tts.setText(ttsMessages[i - 1]);
            speak(tts, context, true);
        }
    }

    public void readSpeechText(int i, boolean bInterrupt, Context context) {
        if (ttsEnabled && context != null && i >= 1 && i <= ttsMessages.length) {
            NaviTts tts = new NaviTts();
            tts.setPriority(0);
            tts.setText(ttsMessages[i - 1]);
            // The caller's flag is inverted before it reaches speak's third argument, while the
            // Context-only overload always passes true.
            speak(tts, context, !bInterrupt);
        }
    }

    public void readSpeechText(String text, boolean bInterrupt, Context context) {
        if (ttsEnabled && context != null && text != null && !text.isEmpty()) {
            NaviTts tts = new NaviTts();
            tts.setPriority(0);
            tts.setText(text);
            speak(tts, context, !bInterrupt);
        }
    }

    /**
     * 语音播报
     *
     * @param tts      待播报文本
     * @param context  上下文
     * @param bInterrupt 是否打断
     */
    void speak(NaviTts tts, Context context, boolean bInterrupt) {
        if (player == null) {
            player = new TtsPlayer(context);
        }
        if (ttsEnabled) {
            player.play(tts, bInterrupt);
        }
    }

    public static TtsHelper getInstance() {
        if (instance == null) {
            instance = new TtsHelper();
        }
        return instance;

    }

    /**
     * 停止播报
     */
    public void stop() {
        if (ttsEnabled) {
            if (player != null) {
                player.stop();
            }
        }
    }

    public void release() {
        if (player != null) {
            player.release();
        }
        player = null;
    }

    /**
     * 打开/关闭tts 播报
     *
     * @param enabled true 打开 false 关闭
     * @return boolean
     */
    public boolean setTtsEnabled(boolean enabled) {

        // When StorageChecker.a() returns false, the flag is left unchanged and false is returned,
        // whatever was requested.
        if (!StorageChecker.a()) {
            return false;
        }else {
            ttsEnabled = enabled;
        }
        return ttsEnabled;
    }

    private TtsPlayer player = null;
}
