// Stand-in for the Beacon statistics SDK (com.tencent.tnkbeacon): the reporter. It sends nothing
// anywhere; it keeps the events reported after start in memory, in order.
package com.tencent.tnkbeacon.event.open;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();

    private final List<BeaconEvent> events = new ArrayList<>();
    private String appKey;
    private String appVersion;
    private String channelId;
    private boolean collectProcessInfo = true;

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void setCollectProcessInfo(boolean collect) {
        collectProcessInfo = collect;
    }

    public void setAppVersion(String version) {
        appVersion = version;
    }

    public synchronized void start(Context context, String appKey, BeaconConfig config) throws BeaconInitException {
        if (context == null || appKey == null || appKey.isEmpty()) {
            throw new BeaconInitException("no context or app key");
        }
        this.appKey = appKey;
    }

    public void setChannelID(String appKey, String channelId) {
        this.channelId = channelId;
    }

    /** Keeps the event when the reporter was started; otherwise refuses it. */
    public synchronized EventResult report(BeaconEvent event) {
        if (appKey == null) {
            return new EventResult(1, "beacon not started");
        }
        events.add(event);
        return new EventResult(0, "");
    }
}
