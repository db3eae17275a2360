// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.internal): its holder of the
// application context.
package com.tencent.map.geolocation.internal;

import android.content.Context;

public class TencentExtraKeys {
    private static Context context;

    public static void setContext(Context context) {
        TencentExtraKeys.context = context == null ? null : context.getApplicationContext();
    }
}
