// Stand-in for the Baidu speech SDK (com.baidu.speech): what an engine reports (name, JSON params, audio).
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
