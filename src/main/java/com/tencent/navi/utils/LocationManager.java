/*
 * Caches the device's last known position as latitude and longitude strings, loaded from the
 * Navigator preferences file when the singleton is created. Accepted fixes are written back there
 * together with their address, city and name. setCurrentLocation ignores null fixes and fixes with
 * a non-positive coordinate. It stores a fix only when nothing is cached or the fix lies at least
 * 20 metres from the cached point. getCurrentLocation parses the cached strings into a LatLng.
 */
package com.tencent.navi.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class LocationManager {
	private static final String TAG = "LocationManager";
	private String currentLatitude;
	private String currentLongitude;

	private static class SingletonHolder {
		private static LocationManager instance = new LocationManager();
	}


	private LocationManager() {
		this.currentLatitude = SPUtils.getInstance("Navigator").getString("key_curr_location_latitude", "0");
		this.currentLongitude = SPUtils.getInstance("Navigator").getString("key_curr_location_longitude", "0");
	}

	public static LocationManager getInstance() {
		return SingletonHolder.instance;
	}

	public void setCurrentLocation(TencentLocation location) {
		if (location == null || location.getLatitude() <= 0 || location.getLongitude() <= 0) {
			return;
		}

		// With no cached coordinates there is nothing to measure from, so the fix is stored at
		// once.
		if (TextUtils.isEmpty(currentLatitude) || TextUtils.isEmpty(currentLongitude)) {
			SPUtils.getInstance("Navigator").put("key_curr_location_latitude", String.valueOf(location.getLatitude()));
			SPUtils.getInstance("Navigator").put("key_curr_location_longitude", String.valueOf(location.getLongitude()));
			SPUtils.getInstance("Navigator").put("key_curr_location_address", location.getAddress());
			SPUtils.getInstance("Navigator").put("key_curr_location_city",location.getCity());
			SPUtils.getInstance("Navigator").put("key_curr_location_title",location.getName());
			currentLatitude = location.getLatitude() + "";
			currentLongitude = location.getLongitude() + "";
			return;
		}

		// With the preference defaults of "0", the cached point is 0,0, so a real first fix lies
		// far from it and is saved.
		double distance = TencentLocationUtils.distanceBetween(location.getLatitude(), location.getLongitude(), Double.parseDouble(currentLatitude), Double.parseDouble(currentLongitude));
		// 移动不足20米时不更新
		if (distance < 20) {
			return;
		}
		// The cache and the stored keys move together, so the next call measures its distance from
		// this fix.
		this.currentLatitude = location.getLatitude() + "";
		this.currentLongitude = location.getLongitude() + "";
		SPUtils.getInstance("Navigator").put("key_curr_location_latitude", String.valueOf(location.getLatitude()));
		SPUtils.getInstance("Navigator").put("key_curr_location_longitude", String.valueOf(location.getLongitude()));
		SPUtils.getInstance("Navigator").put("key_curr_location_address", location.getAddress());
		SPUtils.getInstance("Navigator").put("key_curr_location_city",location.getCity());
		SPUtils.getInstance("Navigator").put("key_curr_location_title",location.getName());
	}

	public LatLng getCurrentLocation() {
		// Null comes only from empty strings; when nothing was ever stored, the "0" defaults give
		// a point at 0,0.
		if (TextUtils.isEmpty(currentLatitude) || TextUtils.isEmpty(currentLongitude)) {
			return null;
		}
		LatLng location = new LatLng();
		location.setLatitude(Double.parseDouble(currentLatitude));
		location.setLongitude(Double.parseDouble(currentLongitude));
		return location;
	}

	/**
	 * These read the preferences file, not the in-memory cache, so they return the details of the
	 * last fix that passed the distance filter.
	 */
	public String getCurrentLocationAddress(){
		return  SPUtils.getInstance("Navigator").getString("key_curr_location_address");
	}
	public String getCurrentLocationCity(){
		return  SPUtils.getInstance("Navigator").getString("key_curr_location_city");
	}
}
