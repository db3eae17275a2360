package com.tencent.navi.entity;

import java.io.Serializable;

/**
 * A sub-place (entrance, building...) of a place of the suggestion reply, tied to it by parent_id.
 */
public class SearchSubPositionDate implements Serializable {

    /**
     * parent_id equals the id of the SearchResultItemDate this sub-place belongs to.
     */
    private String parent_id;
    private String title;
    private String address;
    private String district;
    /**
     * This LocationBean is a class of its own, not SearchResultItemDate.LocationBean, so values
     * must be copied across field by field.
     */
    private LocationBean location;

    public String getParent_id() {
        return parent_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public LocationBean getLocation() {
        return location;
    }

    /**
     * The sub-place's coordinates.
     */
    public static class LocationBean implements Serializable {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
