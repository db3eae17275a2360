// Stand-in for RxWebSocket (com.dhh.websocket): logging, OkHttp client and reconnect delay for RxWebSocket.
package com.dhh.websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Config {
    final boolean showLog;
    final String logTag;
    final OkHttpClient client;
    final long reconnectInterval;
    final TimeUnit reconnectUnit;

    private Config(Builder b) {
        showLog = b.showLog;
        logTag = b.logTag;
        client = b.client != null ? b.client : new OkHttpClient();
        reconnectInterval = b.reconnectInterval;
        reconnectUnit = b.reconnectUnit;
    }

    public static class Builder {
        private boolean showLog;
        private String logTag = "RxWebSocket";
        private OkHttpClient client;
        private long reconnectInterval = 1;
        private TimeUnit reconnectUnit = TimeUnit.SECONDS;

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setShowLog(boolean showLog, String logTag) {
            this.showLog = showLog;
            this.logTag = logTag;
            return this;
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder setReconnectInterval(long interval, TimeUnit unit) {
            this.reconnectInterval = interval;
            this.reconnectUnit = unit;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
