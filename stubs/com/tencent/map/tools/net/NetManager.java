// Stand-in for the map tools' network layer (com.tencent.map.tools.net): the process-wide holder of
// the HTTP adapter the map SDK's requests go through.
package com.tencent.map.tools.net;

import android.content.Context;

import com.tencent.map.tools.net.adapter.URLNetImpl;

public class NetManager {
    private static final NetManager INSTANCE = new NetManager();
    private URLNetImpl adapter;

    public static NetManager getInstance() {
        return INSTANCE;
    }

    /** Whether an adapter is set. */
    public synchronized boolean available() {
        return adapter != null;
    }

    public synchronized void setAdapter(Context context, URLNetImpl adapter) {
        this.adapter = adapter;
    }
}
