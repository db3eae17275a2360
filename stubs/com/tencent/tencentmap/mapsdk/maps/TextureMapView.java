// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): the map view variant
// drawn on a texture, which may be set non-opaque so views behind it show through.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    private boolean opaque = true;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
        invalidate();
    }

    @Override
    public boolean isOpaque() {
        return opaque;
    }
}
