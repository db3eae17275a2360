// Stand-in for RxWebSocket (com.dhh.websocket): one text message received on a WebSocket.
package com.dhh.websocket;

/**
 * Holds text only; the library's also carries bytes and open state.
 */
public class WebSocketInfo {
    private final String string;

    WebSocketInfo(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
