// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): a line the map keeps
// in its list until remove() or clearAllOverlays(). Nothing is drawn: its style, the part erased
// behind the traveller and its turn arrow are kept as state.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.util.List;

public class Polyline {
    private final TencentMap map;
    private PolylineOptions options;
    private Object tag;
    private boolean eraseable;
    /** Erased up to this point index and position; -1: nothing erased. */
    private int erasedIndex = -1;
    private LatLng erasedTo;
    /** The turn arrow: from this point index over so many points; -1: none. */
    private int turnArrowIndex = -1;
    private int turnArrowLength;

    public Polyline(TencentMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removePolyline(this);
    }

    public PolylineOptions getPolylineOptions() {
        return options;
    }

    public void setPolylineOptions(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setPoints(List<LatLng> points) {
        options.points.clear();
        options.points.addAll(points);
    }

    public void setColor(int color) {
        options.color(color);
    }

    public void setLevel(int level) {
        options.level(level);
    }

    public void setWidth(float width) {
        options.width = width;
    }

    public void setZIndex(int zIndex) {
        options.zIndex = zIndex;
    }

    public void setColors(int[] colors, int[] startIndexes) {
        options.colors(colors, startIndexes);
    }

    public void setBorderColors(int[] colors) {
        options.borderColors(colors);
    }

    public void eraseColor(int color) {
        options.eraseColor(color);
    }

    public void setEraseable(boolean eraseable) {
        this.eraseable = eraseable;
    }

    /** Greys out the line behind position (point index index), where the line is eraseable. */
    public void eraseTo(int index, LatLng position) {
        if (eraseable) {
            erasedIndex = index;
            erasedTo = position;
        }
    }

    public void addTurnArrow(int index, int length) {
        turnArrowIndex = index;
        turnArrowLength = length;
    }

    public void cleanTurnArrow() {
        turnArrowIndex = -1;
        turnArrowLength = 0;
    }
}
