// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): what a marker gives
// way to where they overlap.
package com.tencent.tencentmap.mapsdk.maps.model;

public enum MarkerCollisionItem {
    POI
}
