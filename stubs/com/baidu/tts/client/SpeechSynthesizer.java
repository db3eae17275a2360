// Stand-in for the Baidu TTS SDK's synthesizer (com.baidu.tts.client.SpeechSynthesizer). The Baidu
// online service is not reachable here: the text is spoken through the platform's TextToSpeech engine,
// and its progress is reported to the listener on the main thread. App id and keys are kept, not checked.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final List<String[]> pending = new ArrayList<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private TextToSpeech tts;
    private boolean ready;
    private int next;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        params.put("appid", appId);
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        params.put("apikey", apiKey);
        params.put("secretkey", secretKey);
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /** Starts the engine; texts spoken before it is ready wait for it. */
    public int initTts(TtsMode mode) {
        if (context == null) return -1;
        if (tts != null) return 0;
        ready = false;
        tts = new TextToSpeech(context, status -> {
            if (status != TextToSpeech.SUCCESS) return;
            // Speaker ("per") and volume ("vol") set through setParam are never applied here,
            // though the SDK uses them. Speed and pitch are divided by 5, so the SDK default of 5
            // gives the platform's normal 1.0 and 10 gives 2.0, twice as fast or high.
            tts.setLanguage(Locale.CHINESE);
            tts.setSpeechRate(Float.parseFloat(params.getOrDefault(PARAM_SPEED, "5")) / 5f);
            tts.setPitch(Float.parseFloat(params.getOrDefault(PARAM_PITCH, "5")) / 5f);
            ready = true;
            for (String[] utterance : new ArrayList<>(pending)) say(utterance[0], utterance[1]);
            pending.clear();
        });
        // No audio is ever passed to onSynthesizeDataArrived, unlike the SDK, which streams
        // synthesized data through it. Progress is only reported once per utterance, as 100, when
        // it is done.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                report(() -> {
                    listener.onSynthesizeStart(id);
                    listener.onSpeechStart(id);
                });
            }

            @Override
            public void onDone(String id) {
                report(() -> {
                    listener.onSynthesizeFinish(id);
                    listener.onSpeechProgressChanged(id, 100);
                    listener.onSpeechFinish(id);
                });
            }

            @Override
            public void onError(String id) {
                report(() -> listener.onError(id, new SpeechError(-1, "speech failed")));
            }
        });
        return 0;
    }

    public int speak(String text) {
        if (tts == null) return -1;
        String id = String.valueOf(next++);
        if (ready) {
            say(text, id);
        } else {
            pending.add(new String[]{text, id});
        }
        return 0;
    }

    public int stop() {
        pending.clear();
        if (tts != null) tts.stop();
        return 0;
    }

    public int release() {
        stop();
        if (tts != null) tts.shutdown();
        tts = null;
        ready = false;
        return 0;
    }

    private void say(String text, String id) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, id);
    }

    private void report(Runnable call) {
        if (listener == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            handler.post(call);
        }
    }
}
