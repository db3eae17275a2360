// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): one location fix, taken from
// an Android Location and, where an address was looked up, an Android Address.
package com.tencent.map.geolocation;

import android.location.Address;
import android.location.Location;

public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final Location location;
    private final Address address;

    /** address may be null; the address strings are then empty. */
    public TencentLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public String getProvider() {
        return location.getProvider();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public float getBearing() {
        return location.getBearing();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public long getTime() {
        return location.getTime();
    }

    public String getAddress() {
        return address == null || address.getMaxAddressLineIndex() < 0 ? "" : text(address.getAddressLine(0));
    }

    public String getCity() {
        return address == null ? "" : text(address.getLocality());
    }

    public String getName() {
        return address == null ? "" : text(address.getFeatureName());
    }

    // What the navigation SDK's NavLocation reads of a fix (a plain device fix: no indoor, fused or
    // motion data).
    public int getGPSRssi() {
        return LocationManagerGps.equals(location.getProvider()) ? 3 : 0;
    }

    private static final String LocationManagerGps = android.location.LocationManager.GPS_PROVIDER;

    public String getFusionProvider() {
        return location.getProvider();
    }

    public int getSourceProvider() {
        return 0;
    }

    public String getNation() {
        return address == null ? "" : text(address.getCountryName());
    }

    public String getProvince() {
        return address == null ? "" : text(address.getAdminArea());
    }

    public String getDistrict() {
        return address == null ? "" : text(address.getSubAdminArea());
    }

    public String getTown() {
        return address == null ? "" : text(address.getSubLocality());
    }

    public String getVillage() {
        return "";
    }

    public String getStreet() {
        return address == null ? "" : text(address.getThoroughfare());
    }

    public String getStreetNo() {
        return address == null ? "" : text(address.getSubThoroughfare());
    }

    public Integer getAreaStat() {
        return null;
    }

    public java.util.List<TencentPoi> getPoiList() {
        return new java.util.ArrayList<>();
    }

    public long getElapsedRealtime() {
        return location.getElapsedRealtimeNanos() / 1000000L;
    }

    public int getInOutStatus() {
        return 0;
    }

    public String getIndoorBuildingId() {
        return "";
    }

    public String getIndoorBuildingFloor() {
        return "";
    }

    public int getIndoorLocationType() {
        return -1;
    }

    public String getCityCode() {
        return address == null ? "" : text(address.getPostalCode());
    }

    /**
     * Always empty in this stub, unlike the Tencent location SDK, which gives the city's telephone
     * area code.
     */
    public String getCityPhoneCode() {
        return "";
    }

    public TencentMotion getMotion() {
        return null;
    }

    public int getCoordinateType() {
        return 0;
    }

    public int getFakeReason() {
        return 0;
    }

    public int isMockGps() {
        return location.isFromMockProvider() ? 1 : 0;
    }

    public android.os.Bundle getExtra() {
        return location.getExtras();
    }

    /**
     * Gives the fix's GPS bearing in this stub, whereas the Tencent location SDK reports the
     * device's heading from its sensors.
     */
    public double getDirection() {
        return location.getBearing();
    }

    public float getDeltaAngle() {
        return 0f;
    }

    public float getDeltaSpeed() {
        return 0f;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public String toString() {
        return "TencentLocation(" + getProvider() + ", " + getLatitude() + ", " + getLongitude()
                + ", accuracy=" + getAccuracy() + ", address=" + getAddress() + ")";
    }
}
