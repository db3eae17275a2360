// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): the map's on-screen
// controls settings.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    private float logoScale = 1f;

    UiSettings() {
    }

    public void setLogoScale(float scale) {
        this.logoScale = scale;
    }
}
