package com.tencent.navi.entity;

/**
 * The voice assistant's state: not woken, woken and speaking (standby), listening for a command.
 * Where the voice assistant stands: off, waiting in standby, or listening to the user.
 */
public enum VoiceWakeUpStatus {
    Voice_WakeUp_NON,
    VOICE_WAKEUP_STANDBY,
    VOICE_WAKEUP_IDENTIFY
}
