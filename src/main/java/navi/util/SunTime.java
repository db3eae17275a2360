/*
 * Estimates today's local sunrise and sunset for a point. updateTimes stores them as hour and
 * minute pairs in a static array, and isNightMode compares the device's current clock time against
 * that array. Until updateTimes has run with a non-null point, isNightMode returns false.
 */
package navi.util;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.Calendar;

public class SunTime {
	/**
	 * Layout is rise hour, rise minute, set hour, set minute.
	 */
	private static int times[];

	private static int[] computeTimes(double lat, double lon, boolean rise) {
		double rLat = Math.toRadians(lat);

		Calendar calendar = Calendar.getInstance();
		Calendar start = Calendar.getInstance();
		start.set(2000, 0, 1);
		// set() changes only the date fields, so both calendars share the current time of day and
		// the division yields whole days since the reference day.
		int date = (int) ((calendar.getTimeInMillis() - start.getTimeInMillis()) / (1000 * 60 * 60 * 24));

		double angle_0 = -3.0;
		double radian_0 = Math.sin(Math.toRadians(angle_0));

		double angle_i = 180.0;

		double angle_prev = 0.0;

		// angle_prev 在每轮末尾与 angle_i 同步，因此循环只计算一轮
		while (Math.abs(angle_prev - angle_i) >= 0.1) {
			double t = (date + angle_i / 360) / 36525;
			double L = 280.46 + 36000.777 * t;
			double M = 357.528 + 35999.05 * t;
			double rM = Math.toRadians(M);
			double l = L + 1.915 * Math.sin(rM) + 0.02 * Math.sin(2 * rM);
			double epsilon = 23.4393 - 0.013 * t;
			double rl = Math.toRadians(l);
			double re = Math.toRadians(epsilon);
			double rs = Math.asin(Math.sin(re) * Math.sin(rl));
			double Es = (angle_i - 180 - 1.915 * Math.sin(rM) - 0.02 * Math.sin(2 * rM) + 2.466
					* Math.sin(2 * rl) - 0.053 * Math.sin(4 * rl));
			double top = radian_0 - Math.tan(rLat) * Math.tan(rs);
			// Where the sun never crosses the horizon, acos gets a value outside −1..1 and returns
			// NaN. The hour then casts to 0, which isNightMode treats as a failed calculation.
			double angle_o = Math.toDegrees(Math.acos(top));
			angle_i = angle_i - Es - lon + (rise ? -angle_o : angle_o);
			angle_prev = angle_i;
		}

		// Example: longitude 116.4 gives 7.76 + 1 = 8.76, truncated to 8; longitude −74 gives
		// −4.93 − 1, truncated to −5.
		int clock = (int) (lon / 15.0 + (lon >= 0 ? 1 : -1));
		double time = angle_i / 15.0 + clock;
		int[] timeInt = new int[2];
		timeInt[0] = (int) time;
		// The fractional hour becomes minutes, so 6.75 gives 6:45.
		timeInt[1] = (int) ((time - timeInt[0]) * 60);
		return timeInt;
	}

	public static boolean isNightMode() {
		// 如果计算失败,返回false
		if (times == null || times.length < 4) {
			return false;
		}

		if (times[0] == 0 && times[2] == 0) return false;

		Calendar calendar = Calendar.getInstance();
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		int currentTime = hourOfDay * 60 + minute;
		int sunriseTime = times[0] * 60 + times[1];
		int sunsetTime = times[2] * 60 + times[3];

		// Both comparisons are strict, so the exact sunrise or sunset minute counts as day; for
		// example, 19:30 is minute 1170.
		return (currentTime < sunriseTime || currentTime > sunsetTime);
	}

	public static void updateTimes(LatLng loc) {
		if (loc == null) {
			return;
		}
		int[] riseTimes = computeTimes(loc.latitude, loc.longitude, true);
		int[] setTimes = computeTimes(loc.latitude, loc.longitude, false);
		times = new int[4];
		times[0] = riseTimes[0];
		times[1] = riseTimes[1];
		times[2] = setTimes[0];
		times[3] = setTimes[1];
	}
}
