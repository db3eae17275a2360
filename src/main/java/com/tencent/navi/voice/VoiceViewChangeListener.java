package com.tencent.navi.voice;

import com.tencent.navi.entity.VoiceWakeUpStatus;

/**
 * What the voice assistant tells the screen in front: its wake-up state, the words heard, the hint,
 * speaking or listening, and the user's spoken choice of a listed place or of starting navigation.
 */
public interface VoiceViewChangeListener {
    void wakeUpChange(VoiceWakeUpStatus status);

    void showRecordText(boolean show);

    void setRecordHint(String hint);

    void setRecordText(String text);

    void changeStatus(int status);

    /**
     * The listed place the user picked by voice.
     */
    void selectIndex(int index);

    /**
     * The user asked by voice to start navigation.
     */
    void startNavigator();
}
