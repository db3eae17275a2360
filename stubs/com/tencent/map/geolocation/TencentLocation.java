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

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public String toString() {
        return "TencentLocation(" + getProvider() + ", " + getLatitude() + ", " + getLongitude()
                + ", accuracy=" + getAccuracy() + ", address=" + getAddress() + ")";
    }
}
