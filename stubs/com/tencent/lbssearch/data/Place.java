// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): one place of the
// small data set that the stand-in searches (see Places).
package com.tencent.lbssearch.data;

public class Place {
    public final String id;
    public final String title;
    public final String address;
    public final String city;
    public final String district;
    /** The city's administrative code, e.g. 430100 for Changsha. */
    public final String adcode;
    public final double lat;
    public final double lng;

    public Place(String id, String title, String address, String city, String district, String adcode,
                 double lat, double lng) {
        this.id = id;
        this.title = title;
        this.address = address;
        this.city = city;
        this.district = district;
        this.adcode = adcode;
        this.lat = lat;
        this.lng = lng;
    }

    /** Whether the place lies in the region: a city name ("武汉", "武汉市") or a city code. */
    public boolean inRegion(String region) {
        if (region == null || region.trim().isEmpty()) return true;
        String r = region.trim();
        return r.equals(adcode) || city.startsWith(r) || r.startsWith(city.replace("市", ""));
    }
}
