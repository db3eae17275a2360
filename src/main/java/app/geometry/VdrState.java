/*
 * Mutable snapshot of a position with altitude, three acceleration axes, speed, bearing, time and
 * a validity flag. The constructor and reset zero every value and clear valid.
 */
package app.geometry;

public class VdrState {
	private double lat;
	private double lon;
	private double alt;
	private double accX;
	private double accY;
	private double accZ;
	private double speed;
	private double bearing;
	private boolean valid;
	private long time;
	
	public boolean isValid() {
		return valid;
	}

	public VdrState() {
		reset();
	}

	/**
	 * Leaves speed, bearing and valid unchanged; those are set by setSpeedBearing and setValid.
	 */
	public void setValues(long time, double lat, double lon, double alt,
			double accX, double accY, double accZ) {
		this.time = time;
		this.lat = lat;
		this.lon = lon;
		this.alt = alt;
		this.accX = accX;
		this.accY = accY;
		this.accZ = accZ;
	}

	public double getAlt() {
		return alt;
	}

	public long getTime() {
		return time;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public double getSpeed() {
		return speed;
	}

	public double getBearing() {
		return bearing;
	}



	public double getAccX() {
		return accX;
	}

	public double getAccY() {
		return accY;
	}

	public double getAccZ() {
		return accZ;
	}

	@Override
	public String toString() {
		// The order is time, lat, lon, alt, accX, accZ, accY, speed, bearing, with accZ before
		// accY.
		return time + "," + lat + "," + lon + "," + alt + "," + accX + ","
				+ accZ + "," + accY + "," + speed + "," + bearing;
	}

	public void setSpeedBearing(double speed, double bearing) {
		this.speed = speed;
		this.bearing = bearing;
	}

	public void reset() {
		setValues(0, 0, 0, 0, 0, 0, 0);
		setSpeedBearing(0, 0);
		valid = false;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
