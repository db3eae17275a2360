// Stand-in for RxWebSocket (com.dhh.websocket): an OkHttp WebSocket as an Observable of text messages, reconnecting after failures.
package com.dhh.websocket;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class RxWebSocket {
    private static Config config;

    private RxWebSocket() {
    }

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    /** Connects on subscribe, emits each text message on the main thread; disposing closes the socket. */
    public static Observable<WebSocketInfo> get(String url) {
        Config c = config != null ? config : new Config.Builder().build();
        return Observable.<WebSocketInfo>create(emitter -> new Link(url, c, emitter).open())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static final class Link extends WebSocketListener {
        private final String url;
        private final Config config;
        private final ObservableEmitter<WebSocketInfo> emitter;
        private volatile WebSocket socket;

        Link(String url, Config config, ObservableEmitter<WebSocketInfo> emitter) {
            this.url = url;
            this.config = config;
            this.emitter = emitter;
            emitter.setCancellable(() -> {
                WebSocket s = socket;
                if (s != null) s.close(1000, null);
            });
        }

        void open() {
            if (emitter.isDisposed()) return;
            log("connect " + url);
            socket = config.client.newWebSocket(new Request.Builder().url(url).build(), this);
            if (emitter.isDisposed()) socket.cancel();
        }

        /**
         * Only text messages are emitted. Opening the socket and binary messages produce nothing
         * here, while the library also emits an info when the socket opens, which carries the
         * WebSocket for sending.
         */
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            log("message " + text);
            if (!emitter.isDisposed()) emitter.onNext(new WebSocketInfo(text));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            reconnect("closed " + code);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            reconnect("failure " + t);
        }

        private void reconnect(String why) {
            log(why);
            if (!emitter.isDisposed()) {
                Schedulers.io().scheduleDirect(this::open, config.reconnectInterval, config.reconnectUnit);
            }
        }

        private void log(String message) {
            if (config.showLog) Log.d(config.logTag, message);
        }
    }
}
