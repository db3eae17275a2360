/*
 * Mutable option set whose defaults are all off, with an empty sensor directory and a request
 * interval of 1000. The protected fields are read through getters only and change through
 * subclasses, same-package code or copyFrom.
 */
package app.geometry;

public class VdrOptions {
	protected String sensorDir = "";
	protected boolean allowLogSensor = false;
	protected boolean allowLogToCoreLog = false;
	protected boolean allowMockGps = false;
	protected boolean allowMockSensor = false;
	protected boolean saveParamsToSp = false;
	protected boolean allowCarSpeed = false;
	/**
	 * Volatile, so a new interval written by one thread is seen by readers on other threads
	 * without locking.
	 */
	protected volatile long requestInterval = 1000L;
	public String getSensorDir() {
		return sensorDir;
	}

	public boolean isAllowLogSensor() {
		return allowLogSensor;
	}

	public boolean isAllowLogToCoreLog() {
		return allowLogToCoreLog;
	}

	public boolean isAllowMockGps() {
		return allowMockGps;
	}

	public boolean isAllowMockSensor() {
		return allowMockSensor;
	}

	public boolean isSaveParamsToSp() {
		return saveParamsToSp;
	}

	public boolean isAllowCarSpeed() {
		return allowCarSpeed;
	}

	public long getRequestInterval() {
		return requestInterval;
	}

	@Override
	public String toString() {
		// The labels differ from the field names, so search logs by these labels.
		return "VdrOptions{" +
				"dirOfVdrSensor='" + sensorDir + '\'' +
				", isAllowLogVdrSensor=" + allowLogSensor +
				", isAllowLogVdrSensorToCoreLog=" + allowLogToCoreLog +
				", isAllowMockGps=" + allowMockGps +
				", isAllowMockSensor=" + allowMockSensor +
				", isSaveVdrParamsToSp=" + saveParamsToSp +
				", isAllowCarSpeed=" + allowCarSpeed +
				", requestInterval=" + requestInterval +
				'}';
	}

	/**
	 * Copies all eight fields one by one, with no locking. The instance is updated in place, so
	 * holders of VdrConstants.options see the new values.
	 */
	public void copyFrom(VdrOptions other) {
		this.sensorDir = other.sensorDir;
		this.allowLogSensor = other.allowLogSensor;
		this.allowLogToCoreLog = other.allowLogToCoreLog;
		this.allowMockGps = other.allowMockGps;
		this.allowMockSensor = other.allowMockSensor;
		this.saveParamsToSp = other.saveParamsToSp;
		this.allowCarSpeed = other.allowCarSpeed;
		this.requestInterval = other.requestInterval;

	}
}
