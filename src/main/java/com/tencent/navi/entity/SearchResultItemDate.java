package com.tencent.navi.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One place of a search result (an item of the suggestion reply), as the search history keeps it.
 */
public class SearchResultItemDate implements Serializable {

    private String id;

    private String title;

    private String address;

    private String district;

    /**
     * LocationBean is Serializable too. Every field type added here must be, or serializing throws
     * NotSerializableException.
     */
    private LocationBean location;

    /**
     * Metres from the location the search was asked from.
     */
    private long _distance;

    /**
     * 1 a place, 2 the list's footer, 3 "clear history", 4 "load more".
     */
    private int itenViewType = 1;

    /**
     * The place's sub-places, filled from the reply's sub_pois; never null.
     */
    private ArrayList<SearchSubPositionDate> searchSubPositionDate = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    /**
     * The value is metres, measured from where the search was asked.
     */
    public long get_distance() {
        return _distance;
    }

    /**
     * The default of 1 makes an item built without a view type show as a place.
     */
    public int getItenViewType() {
        return itenViewType;
    }

    public void setItenViewType(int itenViewType) {
        this.itenViewType = itenViewType;
    }

    /**
     * This returns the list itself, so adding to it changes this item.
     */
    public ArrayList<SearchSubPositionDate> getSearchSubPositionDate() {
        return searchSubPositionDate;
    }

    /**
     * The place's coordinates.
     */
    public static class LocationBean implements Serializable {
        /**
         * This is lat/lng, whereas the history and collect entities use lat/lon.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
