/*
 * Wraps one speech-recognition EventManager, created under the name "asr". The constructor
 * registers a single callback that turns the engine's event names into calls on the given
 * listener. The public methods send commands to the engine: start sends the parameter map as a
 * JSON string, while stop and cancel send bare commands with no payload. Release cancels first and
 * then unregisters the same callback object that the constructor registered.
 */
package com.tencent.navi.voice;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import org.json.JSONObject;

import java.util.Map;

/**
 * The speech recognizer: started with its parameters, it hands what it hears to the listener as
 * partial and final results.
 */
public class MyRecognizer {
    private final EventManager mAsr;
    private final EventListener mEventListener;

    public MyRecognizer(Context context, IRecogListener listener) {
        mAsr = EventManagerFactory.create(context, "asr");
        // Event names other than the six checked here are ignored, and the data, offset and length
        // arguments are never read.
        mEventListener = (name, params, data, offset, length) -> {
            if (EventManager.ASR_READY.equals(name)) {
                listener.onAsrReady();
            } else if (EventManager.ASR_BEGIN.equals(name)) {
                listener.onAsrBegin();
            } else if (EventManager.ASR_END.equals(name)) {
                listener.onAsrEnd();
            } else if (EventManager.ASR_PARTIAL.equals(name)) {
                // A partial event can carry either interim or final text: a result_type of
                // "final_result" in its JSON selects onAsrFinalResult, and any other type selects
                // onAsrPartialResult.
                RecogResult result = RecogResult.parse(params);
                if (result.isFinalResult()) {
                    listener.onAsrFinalResult(result.getResultsRecognition(), result);
                } else {
                    listener.onAsrPartialResult(result.getResultsRecognition(), result);
                }
            } else if (EventManager.ASR_FINISH.equals(name)) {
                // A finish event counts as an error whenever the parsed error is nonzero,
                // including the -1 that parse sets when the JSON cannot be read.
                RecogResult result = RecogResult.parse(params);
                if (result.hasError()) {
                    listener.onAsrFinishError(result.getError(), result.getSubError(), result.getOrigalJson(), result);
                } else {
                    listener.onAsrFinish(result);
                }
            } else if (EventManager.ASR_EXIT.equals(name)) {
                listener.onAsrExit();
            }
        };
        mAsr.registerListener(mEventListener);
    }

    public void start(Map<String, Object> params) {
        mAsr.send(EventManager.START, new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        mAsr.send(EventManager.STOP, null, null, 0, 0);
    }

    public void cancel() {
        mAsr.send(EventManager.CANCEL, null, null, 0, 0);
    }

    /**
     * Cancel goes out while the callback is still registered, and unregistering afterwards works
     * because mEventListener holds the very object that was registered.
     */
    public void release() {
        cancel();
        mAsr.unregisterListener(mEventListener);
    }
}
