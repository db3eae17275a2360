/*
 * Holds one location fix as plain mutable fields with getters and setters. Callers fill it through
 * the setters. isEquals compares the position and motion fields, isFromGps classifies the fix by
 * its provider string, and toString prints a compact bracketed record. The provider and status
 * constants are the string and int values these fields are matched against.
 */
package com.tencent.map.navi.data;

import navi.util.StringUtil2;

public class GpsLocation {
	public static final String GPS_DR_PROVIDER = "gps_dr";
	public static final String GPS_PROVIDER = "gps";
	public static final int GPS_STATUS_AVAILABLE = 3;
	public static final int GPS_STATUS_DENIED = 2;
	public static final int GPS_STATUS_DISABLED = 0;
	public static final int GPS_STATUS_ENABLED = 1;
	public static final int GPS_STATUS_UNAVAILABLE = 4;
	public static final int GPS_STATUS_UNKNOWN = -1;
	public static final String LOW_CONF_PROVIDER = "low_conf";
	public static final String NETWORK_DR_PROVIDER = "network_dr";
	public static final String NETWORK_PROVIDER = "network";
	public static final int ERROR_TYPE_OK = 0;
	/**
	 * 纬度
	 */
	private double latitude = 0.0D;
	/**
	 * 经度
	 */
	private double longitude = 0.0D;
	/**
	 * 精度
	 */
	private float accuracy = 0.0F;
	/**
	 * Starts at -1, not 0, so an unset direction differs from a real heading of 0; phoneDirection
	 * uses the same initial value.
	 */
	private float direction = -1.0F;
	/**
	 * 速度
	 */
	private float velocity = 0.0F;
	private long time = 0L;
	private double altitude = 0.0D;
	/**
	 * Starts as an empty string, which isFromGps treats as not coming from GPS.
	 */
	private String provider = "";
	private int isMockGps;
	private String fusionProvider = "";
	/**
	 * Defaults to 2 until setGpsRssi is called, and is read back through getGpsRssi.
	 */
	private int rssi = 2;
	private int motion;
	private int deltaAngle;
	private int deltaSpeed;
	private int gpsQuality;
	private float phoneDirection = -1.0F;
	private double mainConfidence;

	/**
	 * 获取精度
	 */
	public float getAccuracy() {
		return accuracy;
	}

	/**
	 * 获取高度
	 */
	public double getAltitude() {
		return altitude;
	}

	public int getDeltaAngle() {
		return deltaAngle;
	}

	public int getDeltaSpeed() {
		return deltaSpeed;
	}

	/**
	 * 获取方向
	 */
	public float getDirection() {
		return direction;
	}

	public String getFusionProvider() {
		return fusionProvider;
	}

	public int getGpsQuality() {
		return gpsQuality;
	}

	public int getGpsRssi() {
		return rssi;
	}

	/**
	 * 获取纬度
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * 获取经度
	 */
	public double getLongitude() {
		return longitude;
	}

	public double getMainConfidence() {
		return mainConfidence;
	}

	public int getMotion() {
		return motion;
	}

	public float getPhoneDirection() {
		return phoneDirection;
	}

	public String getProvider() {
		return provider;
	}

	public long getTime() {
		return time;
	}

	public float getVelocity() {
		return velocity;
	}

	/**
	 * Compares latitude, longitude, direction, altitude, accuracy and velocity with exact ==, so
	 * time, provider and the other fields are ignored; two fixes at the same spot with different
	 * timestamps count as equal. A null argument gives false.
	 */
	public boolean isEquals(GpsLocation other) {
		if (other == null)
			return false;
		return (this.latitude == other.latitude) && (this.longitude == other.longitude)
				&& (this.direction == other.direction) && (this.altitude == other.altitude)
				&& (this.accuracy == other.accuracy) && (this.velocity == other.velocity);
	}

	/**
	 * Case-insensitive substring test on the provider: "gps" and "gps_dr" both give true,
	 * "network" and "network_dr" give false, and an empty provider gives false.
	 */
	public boolean isFromGps() {
		if (StringUtil2.isEmpty(provider)) {
			return false;
		}
		return provider.toLowerCase().contains("gps");
	}

	/**
	 * Returns the int flag exactly as stored by setIsMockGps, without turning it into a boolean.
	 */
	public int isMockGps() {
		return isMockGps;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public void setDeltaAngle(int deltaAngle) {
		this.deltaAngle = deltaAngle;
	}

	public void setDeltaSpeed(int deltaSpeed) {
		this.deltaSpeed = deltaSpeed;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public void setFusionProvider(String fusionProvider) {
		this.fusionProvider = fusionProvider;
	}

	public void setGpsQuality(int gpsQuality) {
		this.gpsQuality = gpsQuality;
	}

	public void setGpsRssi(int gpsRssi) {
		rssi = gpsRssi;
	}

	public void setIsMockGps(int mock) {
		this.isMockGps = mock;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMainConfidence(double mainConfidence) {
		this.mainConfidence = mainConfidence;
	}

	public void setMotion(int motion) {
		this.motion = motion;
	}

	public void setPhoneDirection(float phoneDirection) {
		this.phoneDirection = phoneDirection;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}

	@Override
	public String toString() {
		// Produces
		// [time,longitude,latitude,altitude,accuracy,direction,velocity,fusionProvider,provider,rssi],
		// with longitude before latitude; e.g. [1000,116.3,39.9,0.0,5.0,-1.0,0.0,,gps,2] when the
		// fusion provider is empty.
		StringBuffer buffer = new StringBuffer();
		buffer.append("[" + getTime() + ",").append(getLongitude() + ",")
				.append(getLatitude() + ",").append(getAltitude() + ",")
				.append(getAccuracy() + ",").append(getDirection() + ",")
				.append(getVelocity() + ",").append(getFusionProvider() + ",")
				.append(getProvider() + ",").append(getGpsRssi() + "]");

		return buffer.toString();
	}
}
