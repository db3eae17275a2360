/*
 * Carries a picked place between screens as a Parcelable. The constructor fixes the coordinates
 * and texts, setId adds the stored id later, and the parcel constructor reads the six fields back
 * in the order writeToParcel writes them.
 */
package com.tencent.navi.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place the user picked: its coordinates, address, title and district, and the id user-center
 * keeps it under (once kept).
 */
public class LocationData implements Parcelable {

    private final double latitude;
    private final double longitude;
    private final String address;
    private final String title;
    private final String district;
    /**
     * Not set by either public constructor, so it is null until setId is called; it is still
     * written to and read from the parcel.
     */
    private String id;

    public LocationData(double latitude, double longitude, String address, String title) {
        // The four-argument form leaves district null.
        this(latitude, longitude, address, title, null);
    }

    public LocationData(double latitude, double longitude, String address, String title, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.title = title;
        this.district = district;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads in exactly the order writeToParcel writes: both doubles, then address, title, district
     * and id. Changing one side without the other shifts every later field.
     */
    protected LocationData(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        title = in.readString();
        district = in.readString();
        id = in.readString();
    }

    public static final Creator<LocationData> CREATOR = new Creator<LocationData>() {
        @Override
        public LocationData createFromParcel(Parcel in) {
            return new LocationData(in);
        }

        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(title);
        dest.writeString(district);
        dest.writeString(id);
    }
}
