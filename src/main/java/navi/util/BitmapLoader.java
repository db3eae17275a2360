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
     * day resources are asked for; null when there is no such asset.
     */
    public static android.graphics.Bitmap load(android.content.Context context, String name, boolean dayRes) {
        return loadAssetBitmap(context, name, dayRes);
    }

    /** An image of the SDK's assets by name (see load); null when there is none. */
    public static android.graphics.Bitmap loadAssetBitmap(android.content.Context context, String name, boolean dayRes) {
        try (java.io.InputStream in = context.getAssets().open("tencentmap/navisdk/" + (dayRes ? name : "night_" + name))) {
            return android.graphics.BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** An image of the SDK's assets by name (see load); null when there is none. */
    public static android.graphics.Bitmap loadBitmap(android.content.Context context, String name, boolean dayRes) {
        return loadAssetBitmap(context, name, dayRes);
    }

    /** sp in whole pixels. */
    public static int spToPx(android.content.Context context, float sp) {
        return NaviUtil.spToPx(context, sp);
    }

    /** An image of a folder of the SDK's assets (dir/name, see load); null when there is none. */
    public static android.graphics.Bitmap loadBitmap(android.content.Context context, String dir, String name, boolean dayRes) {
        return loadAssetBitmap(context, dir + "/" + name, dayRes);
    }

    /**
     * Whether the map renderer of this version takes touches on its map view itself (from version
     * 5 on it draws, and takes touches, on a SurfaceView inside the map view).
     */
    public static boolean isLegacyVersion(int version) {
        return version < 5;
    }

    /** dp in whole pixels, rounded. */
    public static int dpToPx(android.content.Context context, float dp) {
        return (int) NaviUtil.dpToPx(context, dp);
    }

    // ---- the names the ride and walk views use for the helpers above ----

    public static android.graphics.Bitmap readAssetBitmap(android.content.Context context, String name, boolean dayRes) {
        return loadAssetBitmap(context, name, dayRes);
    }

    public static boolean isVersionSupported(int version) {
        return isLegacyVersion(version);
    }

    /** Metres between two points (see GeoUtil.haversineDistance). */
    public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        return GeoUtil.haversineDistance(lat1, lon1, lat2, lon2);
    }

    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        return GeoUtil.haversineDistance(lat1, lon1, lat2, lon2);
    }
}
