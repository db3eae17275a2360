/*
 * Holds one sensor reading: a type code, a timestamp, optional fixed-size float and double arrays,
 * an optional NMEA string and a valid flag. The arrays are sized once in the constructor, and
 * later writes copy into them rather than replacing them, so references returned by the getters
 * see later updates. Writers synchronize on a private lock; getters read without it. A static
 * TYPES map holds one preallocated instance per type code, which callers fetch and refill in
 * place.
 */
package app.geometry;

import java.util.HashMap;

public class SensorInfo {
	public static final int TYPE_UNKNOWN = 1001;
	public static final int TYPE_ACCELEROMETER = 1;
	public static final int TYPE_MAGNETIC_FIELD = 2;
	public static final int TYPE_ORIENTATION = 3;
	public static final int TYPE_GYROSCOPE = 4;
	public static final int TYPE_LIGHT = 5;
	public static final int TYPE_PRESSURE = 6;
	public static final int TYPE_ROTATION_VECTOR = 7;
	public static final int TYPE_NMEA = 8;
	public static final int TYPE_PROXIMITY = 9;

	public static final int TYPE_RELATIVE_HUMIDITY = 12;
	public static final int TYPE_AMBIENT_TEMPERATURE = 13;
	public static final int TYPE_VDR_IEKF = 16;

	private int type;
	private long time;
	private String nmea;

	private float[] floatValues;
	private double[] doubleValues;

	/**
	 * A count of zero or less leaves that array null. setWithNmea is handed the arrays just
	 * created, so it copies nothing and only records type, time and nmea; valid ends true either
	 * way.
	 */
	public SensorInfo(int type, long time, int floatCount, int doubleCount, String nmea) {
		synchronized (lock) {
			if (floatCount > 0) {
				this.floatValues = new float[floatCount];
			}

			if (doubleCount > 0) {
				this.doubleValues = new double[doubleCount];
			}

			setWithNmea(type, time, floatValues, doubleValues, nmea);
			this.valid = true;
		}
	}

	/**
	 * Requires the same type. Copies as many elements as this instance's arrays hold, so the other
	 * instance's arrays must be at least that long; a null array here skips that copy.
	 */
	public void copyFrom(SensorInfo other) {
		synchronized (lock) {
			if (this.type != other.type) {
				throw new IllegalArgumentException(
						"cannot set() different type.");
			}

	        this.time = other.time;
			this.valid = other.valid;

			if (floatValues != null)
				System.arraycopy(other.floatValues, 0, floatValues, 0, floatValues.length);
			if (doubleValues != null)
				System.arraycopy(other.doubleValues, 0, doubleValues, 0, doubleValues.length);
			this.nmea = other.nmea;
		}
	}

	private boolean valid;
	/**
	 * Zero-length array used only as the monitor for the synchronized blocks.
	 */
	private final byte[] lock = new byte[0];

	public boolean isValid() {
		return valid;
	}

	public void set2(int type, long time, float[] value, double[] value2) {
		setWithNmea(type, time, value, value2, null);
	}


	/**
	 * Copies exactly floatValues.length and doubleValues.length elements, so a longer source is
	 * truncated and a shorter one throws. A null source, a null target or the instance's own array
	 * skips that copy. Always marks the reading valid, and nmea is replaced, so set2 clears it to
	 * null.
	 */
	public void setWithNmea(int type, long time, float[] value, double[] value2, String nmea) {
		synchronized (lock) {
			this.type = type;
	        this.time = time;
	        
			if (floatValues != null && value != null && floatValues != value) {
				System.arraycopy(value, 0, floatValues, 0, floatValues.length);
			}
			
			if (doubleValues != null && value2 != null && doubleValues != value2) {
				System.arraycopy(value2, 0, doubleValues, 0, doubleValues.length);
			}
			
			this.nmea = nmea;
			this.valid = true;
		}
	}

	public void setValid(boolean valid) {
		synchronized (lock) {
			this.valid = valid;
		}
	}

	public int getType() {
		return type;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Returns the internal array, not a copy; writing into it changes this instance, and
	 * parseSensorInfo relies on that.
	 */
	public float[] getFloatValues() {
		return floatValues;
	}

	public double[] getDoubleValues() {
		return doubleValues;
	}

	public String getNmea() {
		return nmea;
	}

	/**
	 * The constructor sizes the new arrays, then setWithNmea copies this instance's values into
	 * them, so the copy shares no arrays with the original.
	 */
	public SensorInfo copy() {
		SensorInfo result = new SensorInfo(getType(), getTime(),
				this.floatValues == null ? 0 : this.floatValues.length,
				this.doubleValues == null ? 0 : this.doubleValues.length,
				this.nmea);
		result.setWithNmea(getType(), getTime(), this.floatValues, this.doubleValues, this.nmea);
		return result;
	}

	public String toDebugString() {
		return "{" + type + ";" + time + ";" + ArrayFormatter.format(doubleValues, 8, true) + ";"
				+ ArrayFormatter.format(floatValues, 6, true) + ";" + nmea + "}";
	}

	public String toLogString() {
		int precision = 6;
		// Gyroscope and rotation-vector floats are logged with 2 decimals instead of 6.
		if (this.type == TYPE_GYROSCOPE || this.type == TYPE_ROTATION_VECTOR) {
			precision = 2;
		}

		// The format is time,type|doubles|floats, and a section is left blank when
		// StringUtils.isEmpty reports that array empty.
		return time + "," + type + "|"
				+ (StringUtils.isEmpty(doubleValues) ? "" : ArrayFormatter.format(doubleValues, 6, false)) + "|"
				+ (StringUtils.isEmpty(floatValues) ? "" : ArrayFormatter.format(floatValues, precision, false));
	}

	@Override
	public String toString() {
		int precision = 6;
		if (this.type == TYPE_GYROSCOPE) {
			precision = 2;
		}

		return "TxSensorInfo{" + "mType=" + type + "" + time + ", mDoubleValues=" + ArrayFormatter.format(doubleValues, 8, true)
				+ ", mValues=" + ArrayFormatter.format(floatValues, precision, true) + ", mNmea="
				+ nmea + '}';
	}

	/**
	 * Mutable static map of shared instances keyed by type code, filled at class load with every
	 * entry stamped with the load time. The entries are shared, so a reading written through one
	 * holder is seen by all others.
	 */
	public static HashMap<Integer, SensorInfo> TYPES = new HashMap<Integer, SensorInfo>();
	public static final SensorInfo UNKNOWN = new SensorInfo(1001, 0, 0, 0, null);

	static {
		long time = System.currentTimeMillis();
		TYPES.put(TYPE_ACCELEROMETER, new SensorInfo(TYPE_ACCELEROMETER, time, 3, 0, null));
		TYPES.put(TYPE_MAGNETIC_FIELD, new SensorInfo(TYPE_MAGNETIC_FIELD, time, 3, 0, null));
		TYPES.put(TYPE_ORIENTATION, new SensorInfo(TYPE_ORIENTATION, time, 3, 0, null));
		TYPES.put(TYPE_LIGHT, new SensorInfo(TYPE_LIGHT, time, 1, 0, null));
		TYPES.put(TYPE_GYROSCOPE, new SensorInfo(TYPE_GYROSCOPE, time, 5, 2, null));
		TYPES.put(TYPE_PRESSURE, new SensorInfo(TYPE_PRESSURE, time, 3, 0, null));
		TYPES.put(TYPE_ROTATION_VECTOR, new SensorInfo(TYPE_ROTATION_VECTOR, time, 6, 0, null));
		TYPES.put(TYPE_NMEA, new SensorInfo(TYPE_NMEA, time, 0, 0, ""));
		TYPES.put(TYPE_PROXIMITY, new SensorInfo(TYPE_PROXIMITY, time, 5, 0, null));
		
		TYPES.put(11, new SensorInfo(11, time, 3, 0, null));
		TYPES.put(TYPE_RELATIVE_HUMIDITY, new SensorInfo(TYPE_RELATIVE_HUMIDITY, time, 3, 0, null));
		TYPES.put(TYPE_AMBIENT_TEMPERATURE, new SensorInfo(TYPE_AMBIENT_TEMPERATURE, time, 3, 0, null));
		// Four floats and four doubles, matching the indices that parseSensorInfo fills.
		TYPES.put(TYPE_VDR_IEKF, new SensorInfo(TYPE_VDR_IEKF, time, 4, 4, null));

	}
}
