// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): an icon image, kept
// as a bitmap, a drawable resource id or an asset file name.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;
    final String assetName;

    BitmapDescriptor(Bitmap bitmap, int resourceId, String assetName) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.assetName = assetName;
    }
}
