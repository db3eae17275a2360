package com.tencent.map.navi.data;

/**
 * One spoken prompt: its text and its priority (0 normal).
 */
public class NaviTts {

    /**
     * Null until setText is called; priority then stays 0.
     */
    private String text;
    private int priority;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** A sound of the assets to play before the text, or null. */
    private String assetPath;
    /** 1 for the start prompt, 0 otherwise. */
    private int voiceType;

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setVoiceType(int voiceType) {
        // Stays 0 unless set, so prompts count as ordinary by default.
        this.voiceType = voiceType;
    }
}
