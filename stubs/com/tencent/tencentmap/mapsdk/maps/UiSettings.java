// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): the map's on-screen
// controls settings.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    private float logoScale = 1f;
    private boolean compassEnabled = true;
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;
    /** The logo's corner (0: bottom left...) and its margins in pixels. */
    private int logoPosition;
    private int[] logoMargins = new int[4];

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public void setLogoPositionWithMargin(int position, int top, int bottom, int left, int right) {
        this.logoPosition = position;
        this.logoMargins = new int[]{top, bottom, left, right};
    }

    public void setLogoScale(float scale) {
        this.logoScale = scale;
    }
}
