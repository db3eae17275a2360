// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): the options a map
// view is made with (here: the user id the renderer tags its requests with).
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapOptions {
    private String customUserId;

    public TencentMapOptions setCustomUserID(String userId) {
        this.customUserId = userId;
        return this;
    }
}
