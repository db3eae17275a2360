// Stand-in for the Tencent fusion location SDK (com.tencent.map.fusionlocation): its adapter's
// switch that lets mock GPS fixes through.
package com.tencent.map.fusionlocation;

public class TencentLocationAdapter {
    private static volatile boolean mockGpsEnabled = false;

    public static void setMockGpsEnable(Boolean enable) {
        mockGpsEnabled = enable != null && enable;
    }
}
