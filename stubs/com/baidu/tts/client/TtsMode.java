// Stand-in for the Baidu TTS SDK (com.baidu.tts.client): the synthesis mode.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, MIX, OFFLINE
}
