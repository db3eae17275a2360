// Stand-in for the microphone that the Baidu speech engines (com.baidu.speech) listen to: what the user
// says, as text. A running recognizer takes the words first; otherwise a running wake-up engine checks
// them against its wake words.
package com.baidu.speech;

import java.util.ArrayList;
import java.util.List;

public final class SpeechInput {

    private static final List<EventManager> LISTENING = new ArrayList<>();

    private SpeechInput() {
    }

    /** The user says these words; returns true when a listening engine took them. */
    public static synchronized boolean say(String words) {
        for (EventManager engine : new ArrayList<>(LISTENING)) {
            if (!engine.isWakeUp() && engine.hear(words)) return true;
        }
        for (EventManager engine : new ArrayList<>(LISTENING)) {
            if (engine.isWakeUp() && engine.hear(words)) return true;
        }
        return false;
    }

    static synchronized void listen(EventManager engine) {
        if (!LISTENING.contains(engine)) LISTENING.add(engine);
    }

    static synchronized void leave(EventManager engine) {
        LISTENING.remove(engine);
    }
}
