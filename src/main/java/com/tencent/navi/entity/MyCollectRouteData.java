/*
 * A kept place as user-center returns it. The fields are filled from the reply and only read here,
 * with type telling home, company and other apart.
 */
package com.tencent.navi.entity;

/**
 * A place the user keeps in user-center: home ("1"), company ("2") or another one ("3").
 */
public class MyCollectRouteData {

    private String id;
    private String title;
    private String address;
    private double lat;
    private double lon;
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getType() {
        return type;
    }
}
