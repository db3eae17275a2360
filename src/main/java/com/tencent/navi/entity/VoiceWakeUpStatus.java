package com.tencent.navi.entity;

/**
 * Where the voice assistant stands: off, waiting in standby, or listening to the user.
 */
public enum VoiceWakeUpStatus {
    /**
     * The off state; its case differs from the other two constants, so use it exactly as written.
     */
    Voice_WakeUp_NON,
    VOICE_WAKEUP_STANDBY,
    VOICE_WAKEUP_IDENTIFY
}
