package com.tencent.map.navi.log;

import android.content.Context;

import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.beacon.BeaconHelper;

import java.util.HashMap;

/**
 * Reports that the navigation SDK is in use on this device (at start-up and after each
 * navigation) through the SDK's statistics.
 */
public class NaviStatusReporter {
    private final Context context;

    public NaviStatusReporter(Context context) {
        this.context = context;
    }

    public void start() {
        // The statistics helper is set up only while it has no context, so the first context given
        // stays in use.
        if (BeaconHelper.mContext == null) {
            BeaconHelper.init(context);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", TencentNavi.getDeviceId(context));
        // Milliseconds since the epoch, sent as a decimal string.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        BeaconHelper.sentEvent("naviStatus", params);
    }
}
