package navi.util;

import com.tencent.map.navi.beacon.GeoPoint;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** Map helpers: here, coordinate conversion. */
public class BitmapLoader {

    public static LatLng toLatLng(GeoPoint point) {
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
    }

    public static GeoPoint toGeoPoint(NaviPoi poi) {
        if (poi == null) {
            return null;
        }
        return new GeoPoint((int) Math.round(poi.getLatitude() * 1e6), (int) Math.round(poi.getLongitude() * 1e6));
    }
}
