// Stand-in for the Baidu speech SDK (com.baidu.speech): makes the wake-up ("wp") and recognition ("asr") engines.
package com.baidu.speech;

import android.content.Context;

public final class EventManagerFactory {

    private EventManagerFactory() {
    }

    public static EventManager create(Context context, String type) {
        return new EventManager(context, type);
    }
}
