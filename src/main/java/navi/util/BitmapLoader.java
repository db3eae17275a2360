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

    /**
     * An image of the SDK's assets (tencentmap/navisdk/), its night form (night_ + name) unless the
     * day resources are asked for. Throws when there is no such asset.
     */
    public static android.graphics.Bitmap load(android.content.Context context, String name, boolean dayRes)
            throws java.io.IOException {
        java.io.InputStream in = context.getAssets().open("tencentmap/navisdk/" + (dayRes ? name : "night_" + name));
        try {
            return android.graphics.BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** An image of the SDK's assets by name (see load); null when there is none. */
    public static android.graphics.Bitmap loadAssetBitmap(android.content.Context context, String name, boolean dayRes) {
        try {
            return load(context, name, dayRes);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** An image of a folder of the SDK's assets (dir/name, see load); null when there is none. */
    public static android.graphics.Bitmap loadBitmap(android.content.Context context, String dir, String name, boolean dayRes) {
        return loadAssetBitmap(context, dir + "/" + name, dayRes);
    }

    /** dp in whole pixels, rounded. */
    public static int dpToPx(android.content.Context context, float dp) {
        return (int) NaviUtil.dpToPx(context, dp);
    }
}
