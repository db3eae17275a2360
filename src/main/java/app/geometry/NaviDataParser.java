/*
 * Turns key/value navigation messages into shared static state and into callbacks to registered
 * listeners. A "NavState" value containing "start" clears state and sets typeCode to 1. Only while
 * typeCode is 1 are NavStateType, MMResult and NaviLine_* keys parsed, into naviType,
 * currentSensorInfo and naviLines. Each accepted pair is first echoed to listeners with code 10,
 * then a specific event follows: 1 with 1/2/3 for start, stop and new lines, 2 for sensor info, 3
 * for navigation type. Public mutators synchronize on the class, so callbacks run while that lock
 * is held.
 */
package app.geometry;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class NaviDataParser {
	/**
	 * The index is the event code chosen in parse, and the type of data depends on it: a String[]
	 * of key and value for 10, an Integer for 1 and 3, and a SensorInfo for 2.
	 */
	public static interface NaviDataListener {
		public void onNaviData(int index, Object data);
	}


	public static int lineIndex;
	public static ArrayList<Point2> naviLines;
	public static SensorInfo currentSensorInfo;
	
	/**
	 * Copy-on-write, so the list can be walked by index while other threads add or remove
	 * listeners.
	 */
	private static CopyOnWriteArrayList<NaviDataListener> listeners = new CopyOnWriteArrayList<NaviDataListener>();

	public static int naviType;
	public static int typeCode;

	public static synchronized void addListener(NaviDataListener l) {
		if (l != null) {
			listeners.add(l);
		}
	}

	public static synchronized void removeListener(NaviDataListener l) {
		if (l != null) {
			listeners.remove(l);
		}
	}

	public static synchronized void reset() {
		typeCode = 0;
		naviType = 0;
		currentSensorInfo = null;
		lineIndex = 0;
		naviLines = null;
	}

	public static synchronized void parse(String key, String value) {
		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
			return;
		}

		try {
			if ("NavState".equals(key)) {
				// Echoed before the value is checked, so listeners also see NavState values that
				// contain neither start nor stop.
				notifyListeners(10, new String[] { key, value });

				if (value.contains("start")) {
					// reset() runs before typeCode is set, so a stop also drops the lines and
					// sensor info of the finished session.
					reset();
					typeCode = 1;
					
					notifyListeners(1, 1);
				} else if (value.contains("stop")) {
					reset();
					typeCode = 2;
					
					notifyListeners(1, 2);
				}
			} else if (typeCode == 1) {
				notifyListeners(10, new String[] { key, value });
				
				if ("NavStateType".equals(key)) {
					naviType = Integer.parseInt(value);
					notifyListeners(3, naviType);
				} else if ("MMResult".equals(key)) {
					currentSensorInfo = parseSensorInfo(value);
					if (currentSensorInfo != null) {
						notifyListeners(2, currentSensorInfo);
					}
				} else if (key.startsWith("NaviLine")) {
					// For key NaviLine_3 this yields lineIndex 3; a key with no underscore throws
					// ArrayIndexOutOfBoundsException, which the catch below logs.
					lineIndex = Integer.parseInt(key.split("_")[1]);
					naviLines = parseLines(value);
					notifyListeners(1, 3);
				}
			}
		} catch (Throwable t) {
			// Any failure, such as a non-numeric NavStateType, is logged and the pair is dropped.
			if (Logger.isDebugEnabled()) {
				Logger.debug("NaviDatas", "[" + key + "," + value + "] error.", t);
			}
			Logger.error("LOG", "parse error.");
		}
	}

	// The first pair is absolute, later pairs are offsets scaled by 0.01
	public static ArrayList<Point2> parseLines(String polygon) {
		// Example: "100,200,50,-30" gives toFix(100,200) then toFix(100.5,199.7), and a pair of
		// zero offsets adds no point. Fewer than three tokens, or any parse failure such as an odd
		// token count, returns an empty list.
		try {
			String[] array = polygon.split(",");
			if (array != null && array.length > 2) {
				ArrayList<Point2> gpsArray = new ArrayList<Point2>(
						array.length / 2);

				double x = Double.parseDouble(array[0]);
				double y = Double.parseDouble(array[1]);
				gpsArray.add(toFix(x, y));

				for (int i = 2; i < array.length; i += 2) {
					double deltax = Double.parseDouble(array[i]);
					double deltay = Double.parseDouble(array[i + 1]);


					if (DoubleComparator.isEqual(deltax, 0.0) && DoubleComparator.isEqual(deltay, 0.0)) {
						continue;
					}

					x += deltax * 0.01;
					y += deltay * 0.01;

					gpsArray.add(toFix(x, y));
				}

				return gpsArray;
			}
		} catch (Throwable t) {
		}

		return new ArrayList<Point2>();
	}

	public static SensorInfo parseSensorInfo(String value) {
		// Returns the shared VDR_IEKF instance from SensorInfo.TYPES, refilled in place, so every
		// call hands out the same object. It needs at least ten comma-separated tokens: token 1 is
		// the time, tokens 2-3 and 8-9 become doubles in swapped order, tokens 4-7 become floats,
		// and token 0 is not read.
		SensorInfo sensorInfo = SensorInfo.TYPES.get(SensorInfo.TYPE_VDR_IEKF);

		String[] subTokens = value.split(",");
		long availTime = Long.parseLong(subTokens[1]);

		double[] doubleValues = sensorInfo.getDoubleValues();
		doubleValues[0] = Double.parseDouble(subTokens[3]);
		doubleValues[1] = Double.parseDouble(subTokens[2]);
		doubleValues[2] = Double.parseDouble(subTokens[9]);
		doubleValues[3] = Double.parseDouble(subTokens[8]);

		float[] floatValues = sensorInfo.getFloatValues();
		floatValues[0] = Float.parseFloat(subTokens[4]);
		floatValues[1] = Float.parseFloat(subTokens[5]);
		floatValues[2] = Float.parseFloat(subTokens[6]);
		floatValues[3] = Float.parseFloat(subTokens[7]);


		// The arrays passed are the instance's own, so set2 copies nothing and only updates type,
		// time, nmea and the valid flag.
		sensorInfo.set2(SensorInfo.TYPE_VDR_IEKF, availTime, floatValues,
				doubleValues);
		return sensorInfo;
	}
	
	private static synchronized void notifyListeners(int code, Object data) {
		// A throwing listener is logged and skipped, so the rest are still notified.
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				listeners.get(i).onNaviData(code, data);
			} catch (Throwable t) {
				if (Logger.isDebugEnabled()) {
					Logger.debug("NaviDatas", "notify navi data error.", t);
				}
			}
		}
	}

	// Converts Web Mercator coordinates to latitude/longitude
	private static Point2 toFix(double x, double y) {
		// Example: x = 20037508.34 gives lon 180, and y = 0 gives lat 0 because 2*atan(exp(0)) -
		// π/2 = 0. The point is built as (lat, lon).
		double lon = x / 20037508.34 * 180;
		double lat = y / 20037508.34 * 180;
		lat = 180 / Math.PI
				* (2 * Math.atan(Math.exp(lat * Math.PI / 180)) - Math.PI / 2);
		return new Point2(lat, lon);
	}
}
