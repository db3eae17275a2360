/*
 * Holds distance, bearing and projection helpers for map LatLng points. Distances use the
 * spherical haversine formula with a 6371 km radius and are returned in meters, and either null
 * point gives 0. Bearings come from Android's Location.distanceBetween. mercatorToLatLng maps
 * integer projected coordinates back to degrees.
 */
package navi.util;

import android.location.Location;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class GeoUtil {

	/**
	 * 两个LatLng对象间的直线距离，返回float单位为m
	 * 
	 * @param src
	 *            源LatLng
	 * @param dst
	 *            目的LatLng
	 */
	public static float distance(LatLng src, LatLng dst) {
		if (src == null || dst == null) {
			return 0;
		}
		return (float) haversineDistance(src.latitude, src.longitude, dst.latitude, dst.longitude);
	}

	/**
	 * 两个LatLng对象间的直线角度
	 * 
	 * @param src
	 *            源LatLng
	 * @param dst
	 *            目的LatLng
	 */
	public static float bearing(LatLng src, LatLng dst) {
		if (src == null || dst == null) {
			return 0;
		}
		float[] results = new float[3];
		distanceBetween(src.latitude, src.longitude, dst.latitude, dst.longitude, results);
		// Location.distanceBetween stores the initial bearing, in degrees, in results[1] when the
		// array has at least two elements.
		return results[1];
	}

	public static void distanceBetween(double startLatitude, double startLongitude, double endLatitude, double endLongitude, float[] results) {
		if (results == null || results.length < 1) {
			throw new IllegalArgumentException("results is null or has length < 1");
		}

		Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);

		// Overwrites the ellipsoidal distance from Location with the spherical one, so results[0]
		// matches distance() while results[1] and results[2] stay as Location wrote them.
		results[0] = (float) haversineDistance(startLatitude, startLongitude, endLatitude, endLongitude);
	}

	public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
		double R = 6371;

		double dLat = toRadians(lat2 - lat1);
		double dLon = toRadians(lon2 - lon1);
		double rLat1 = toRadians(lat1);
		double rLat2 = toRadians(lat2);

		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(rLat1) * Math.cos(rLat2);
		// Example: two points one degree of latitude apart give dLat 0.017453 and a 7.615e-5, so c
		// is 0.017453 and the result is about 111195 m.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return R * c * 1000;
	}

	public static double toRadians(double degrees) {
		return (degrees * Math.PI) / 180;
	}

	private static double mercatorXToLng(int mercatorX) {
		return (mercatorX - 20037508) / 111319.49077777778;
	}

	private static double mercatorYToLat(int mercatorY) {
		// The factors are π/180 and 360/π, so this is 2·atan(e^y) − 90 degrees, with y the scaled
		// input taken as radians.
		return Math.atan(Math.exp((mercatorY - 30240971) / 111319.49077777778 * 0.017453292519943295)) * 114.59155902616465
				- 90.0;
	}

	private static int toMercatorX(int mercatorX) {
		return mercatorX + 20037508;
	}

	private static int toMercatorY(int mercatorY) {
		return mercatorY + 30240971;
	}

	public static LatLng mercatorToLatLng(int mercatorX, int mercatorY) {
		// Each shift is undone by the converter it feeds, so (0, 0) maps to latitude 0, longitude
		// 0, and mercatorX 111319 gives a longitude of about 1.0.
		int x = toMercatorX(mercatorX);
		int y = toMercatorY(mercatorY);
		return new LatLng(mercatorYToLat(y), mercatorXToLng(x));
	}
}
