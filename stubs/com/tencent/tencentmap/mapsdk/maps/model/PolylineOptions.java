// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): the points and style
// of a line; each setter returns this for chaining.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xFF000000;
    float width = 10f;
    int lineType;
    boolean lineCap;
    boolean arrow;
    int arrowSpacing;
    BitmapDescriptor arrowTexture;
    /** Colours along the line: colors[i] from point index startIndexes[i] on. */
    int[] colors;
    int[] startIndexes;
    int[] borderColors;
    float borderWidth;
    int eraseColor;
    int zIndex;
    int level;
    boolean clickable;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng p : latLngs) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions lineType(int lineType) {
        this.lineType = lineType;
        return this;
    }

    public PolylineOptions lineCap(boolean roundCap) {
        this.lineCap = roundCap;
        return this;
    }

    public PolylineOptions arrow(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    public PolylineOptions arrowSpacing(int spacing) {
        this.arrowSpacing = spacing;
        return this;
    }

    public PolylineOptions arrowTexture(BitmapDescriptor texture) {
        this.arrowTexture = texture;
        return this;
    }

    public PolylineOptions colors(int[] colors, int[] startIndexes) {
        this.colors = colors;
        this.startIndexes = startIndexes;
        return this;
    }

    public PolylineOptions borderColors(int[] colors) {
        this.borderColors = colors;
        return this;
    }

    public PolylineOptions borderWidth(float width) {
        this.borderWidth = width;
        return this;
    }

    /** The colour of the part behind the traveller. */
    public PolylineOptions eraseColor(int color) {
        this.eraseColor = color;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /** The map layer the line is drawn in (over roads, over labels...). */
    public PolylineOptions level(int level) {
        this.level = level;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    @Override
    public String toString() {
        return "PolylineOptions(points=" + points.size() + ", color=#" + Integer.toHexString(color)
                + ", width=" + width + ")";
    }
}
