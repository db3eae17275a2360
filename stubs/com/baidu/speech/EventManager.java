// Stand-in for the Baidu speech SDK's engines (com.baidu.speech): the wake-word engine ("wp") and the
// recognizer ("asr"). There is no microphone or speech service here: what the user says arrives as text
// through SpeechInput.say. A started wake-up engine fires when the words are one of the wake words in
// its "kws-file" (one word per line); a started recognizer hears the words once and gives them back as
// partial and final results (the final one ends its sentence with "。"), then stops. All events are
// delivered on the main thread.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EventManager {

    /**
     * One set of names serves both engines; the SDK's commands are engine-prefixed, such as
     * asr.start and wp.start, which send ignores here.
     */
    public static final String START = "start";
    public static final String STOP = "stop";
    public static final String CANCEL = "cancel";

    public static final String WP_DATA = "wp.data";
    public static final String WP_ERROR = "wp.error";
    public static final String WP_EXIT = "wp.exit";
    public static final String ASR_READY = "asr.ready";
    public static final String ASR_BEGIN = "asr.begin";
    public static final String ASR_PARTIAL = "asr.partial";
    public static final String ASR_END = "asr.end";
    public static final String ASR_FINISH = "asr.finish";
    public static final String ASR_EXIT = "asr.exit";

    private final Context context;
    private final String type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<String> wakeWords = new ArrayList<>();
    private boolean running;

    EventManager(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if (START.equals(name)) {
            if ("wp".equals(type)) {
                String error = loadWakeWords(params);
                if (error != null) {
                    emit(WP_ERROR, json("error", 11, "desc", error));
                    return;
                }
            }
            running = true;
            SpeechInput.listen(this);
            if ("asr".equals(type)) emit(ASR_READY, "{}");
        } else if (STOP.equals(name) || CANCEL.equals(name)) {
            if (!running) return;
            running = false;
            SpeechInput.leave(this);
            emit("wp".equals(type) ? WP_EXIT : ASR_EXIT, "{}");
        }
    }

    /** Hears the words: returns true when this engine took them. */
    boolean hear(String words) {
        if (!running) return false;
        if ("wp".equals(type)) {
            if (!wakeWords.contains(words)) return false;
            emit(WP_DATA, json("errorCode", 0, "word", words));
            return true;
        }
        String sentence = words.matches(".*[。？！?!.]$") ? words : words + "。";
        running = false;
        SpeechInput.leave(this);
        emit(ASR_BEGIN, "{}");
        emit(ASR_PARTIAL, results("partial_result", words));
        emit(ASR_END, "{}");
        emit(ASR_PARTIAL, results("final_result", sentence));
        emit(ASR_FINISH, json("error", 0, "sub_error", 0));
        emit(ASR_EXIT, "{}");
        return true;
    }

    boolean isWakeUp() {
        return "wp".equals(type);
    }

    /**
     * Reads kws-file as UTF-8 text, one wake word per line; the SDK takes a binary wake-word file
     * there.
     */
    private String loadWakeWords(String params) {
        wakeWords.clear();
        String file;
        try {
            file = new JSONObject(params == null ? "{}" : params).optString("kws-file", "");
        } catch (JSONException e) {
            return "bad params";
        }
        String asset = "assets:///";
        if (!file.startsWith(asset)) return "kws-file not found: " + file;
        try (InputStream in = context.getAssets().open(file.substring(asset.length()));
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) wakeWords.add(line.trim());
            }
        } catch (IOException e) {
            return "kws-file not found: " + file;
        }
        return wakeWords.isEmpty() ? "no wake word in " + file : null;
    }

    private String results(String kind, String text) {
        try {
            return new JSONObject().put("result_type", kind)
                    .put("results_recognition", new JSONArray().put(text)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String json(String k1, Object v1, String k2, Object v2) {
        try {
            return new JSONObject().put(k1, v1).put(k2, v2).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void emit(String name, String params) {
        handler.post(() -> {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onEvent(name, params, null, 0, 0);
            }
        });
    }
}
