// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): the view that holds a
// TencentMap. Nothing is rendered, so only onDestroy has work to do (it stops the map's pending
// callbacks); the other lifecycle calls are accepted as the host forwards them.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final TencentMap map;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new TencentMap();
        map.attach(this);
    }

    /**
     * Options are ignored in this stub; the renderer makes its map view with them.
     */
    public MapView(Context context, TencentMapOptions options) {
        this(context, (AttributeSet) null);
    }

    MapView(Context context, TencentMap map) {
        super(context);
        this.map = map;
        map.attach(this);
    }

    public TencentMap getMap() {
        return map;
    }

    public TencentMap getMap(TencentMapOptions options) {
        return map;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.destroy();
    }
}
