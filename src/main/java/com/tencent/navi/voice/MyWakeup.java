/*
 * Wraps one wake-word EventManager, created under the name "wp", in the same way as the
 * recognizer. The constructor registers one callback that maps event names onto a
 * SimpleWakeupListener. Start sends the parameter map as JSON, stop sends a bare command, and
 * release stops before unregistering that same callback.
 */
package com.tencent.navi.voice;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import org.json.JSONObject;

import java.util.Map;

/**
 * The wake-word engine: started with its parameters ("kws-file"), it hands each wake word heard
 * to the listener.
 */
public class MyWakeup {
    private final EventManager mWakeup;
    private final EventListener mEventListener;

    public MyWakeup(Context context, SimpleWakeupListener listener) {
        mWakeup = EventManagerFactory.create(context, "wp");
        // The checks run in order: a data event with a nonzero error code goes to onError, and so
        // does an error event. An exit event goes to onStop.
        mEventListener = (name, params, data, offset, length) -> {
            if (EventManager.WP_DATA.equals(name)) {
                WakeUpResult result = WakeUpResult.parse(params);
                if (result.hasError()) {
                    listener.onError(result.getErrorCode(), result.getDesc(), result);
                } else {
                    listener.onSuccess(result.getWord(), result);
                }
            } else if (EventManager.WP_ERROR.equals(name)) {
                WakeUpResult result = WakeUpResult.parse(params);
                listener.onError(result.getErrorCode(), result.getDesc(), result);
            } else if (EventManager.WP_EXIT.equals(name)) {
                listener.onStop();
            } else if (data != null) {
                listener.onASrAudio(data, offset, length);
            }
        };
        mWakeup.registerListener(mEventListener);
    }

    public void start(Map<String, Object> params) {
        mWakeup.send(EventManager.START, new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        mWakeup.send(EventManager.STOP, null, null, 0, 0);
    }

    public void release() {
        stop();
        mWakeup.unregisterListener(mEventListener);
    }
}
