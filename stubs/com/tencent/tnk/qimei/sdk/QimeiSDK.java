// Stand-in for the Qimei device-id SDK (com.tencent.tnk.qimei.sdk): one instance per app key,
// holding what may be collected (the strategy) and whether it was initialised.
package com.tencent.tnk.qimei.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QimeiSDK {
    private static final Map<String, QimeiSDK> INSTANCES = new HashMap<>();

    private final Strategy strategy = new Strategy();
    private Context context;

    public static synchronized QimeiSDK getInstance(String appKey) {
        QimeiSDK sdk = INSTANCES.get(appKey);
        if (sdk == null) {
            sdk = new QimeiSDK();
            INSTANCES.put(appKey, sdk);
        }
        return sdk;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** What the SDK may collect, and the ids given in place of collected ones. */
    public static class Strategy {
        boolean androidIdEnabled = true;
        boolean macEnabled = true;
        String androidId;
        String mac;

        public Strategy enableAndroidId(boolean enabled) {
            androidIdEnabled = enabled;
            return this;
        }

        public Strategy enableMAC(boolean enabled) {
            macEnabled = enabled;
            return this;
        }

        public Strategy setAndroidId(String id) {
            androidId = id;
            return this;
        }

        public Strategy setMAC(String mac) {
            this.mac = mac;
            return this;
        }
    }
}
