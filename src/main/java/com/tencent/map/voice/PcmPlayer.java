/*
 * Streams mono 16-bit PCM through an Android AudioTrack in stream mode: write queues bytes and can
 * start or pause output, reset drops queued audio, and isPlaying reports whether the track is in
 * the playing state.
 */
package com.tencent.map.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class PcmPlayer {
    private final AudioTrack track;

    public PcmPlayer() {
        int minBufferSize = AudioTrack.getMinBufferSize(32000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
    }

    /**
     * Data is queued before play or pause is applied; if both flags are true, the track starts and
     * then ends up paused.
     */
    public void write(byte[] pcmBuffer, boolean play, boolean pause) {
        track.write(pcmBuffer, 0, pcmBuffer.length);
        if (play) track.play();
        if (pause) track.pause();
    }

    public void reset() {
        track.flush();
        track.pause();
        track.flush();
    }

    public boolean isPlaying() {
        Log.d("tts_debug", "getPlayState " + track.getPlayState());
        return track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }
}
