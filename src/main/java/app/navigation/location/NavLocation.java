/*
 * Carries one position fix together with its provider labels and signal value, and converts
 * between it and the map SDK types. Three static factories build instances from a route's first
 * two points, from a GpsLocation and from a TencentGeoLocation; each returns null when its input
 * lacks what it needs. toLocationSignal converts the other way. It delegates to the kept
 * TencentGeoLocation when there is one, and otherwise exposes the stored fields through a
 * LocationSignal adapter. clone makes shallow copies, so geoLocation and motion are shared with
 * the original.
 */
package app.navigation.location;

import navi.util.GeoUtil;

import android.os.Bundle;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.fusionlocation.LocationSignal;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentMotion;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.Calendar;
import java.util.List;

/**
 * 定位实体类
 */
public class NavLocation implements Cloneable {

    /**
     * Filled from the source's bearing, or from the GPS direction in fromGpsLocation.
     */
    private float bearing;  //方向
    private double latitude; //纬度
    private double longitude;//经度
    private double altitude; //高度
    private float accuracy;//定位精度
    /**
     * Defaults to -1; fromTencentLocation copies the raw direction here, NaN included.
     */
    private double direction;//方向
    /**
     * Defaults to -1, a value fromTencentLocation also uses when the direction is NaN;
     * fromGpsLocation fills it from the phone direction.
     */
    private double heading;
    private float speed;//速度
    /**
     * 0 means unset, and getTime then reports the current clock instead.
     */
    private long time;
    private String provider;
    /**
     * Compared against the PROVIDER_ labels and low_conf by LocationController.handleLocation;
     * StartLocation marks a fix built from a route start.
     */
    private String fusionProvider;
    /**
     * LocationController.handleLocation processes only fixes whose source is 0.
     */
    private int sourceProvider;
    /**
     * Copied from the source's GPS RSSI. LocationController reports changes in it, and a gps fix
     * needs a value of at least 1 to reach the monitor.
     */
    private int type;
    private int motionSubType;
    private float deltaAngle;
    private float deltaSpeed;

    /**
     * Set only by fromTencentLocation. When it is present, toLocationSignal delegates to it
     * instead of building an adapter; clones share the same reference.
     */
    public TencentGeoLocation geoLocation;

    private TencentMotion motion;

    /**
     * Provider labels, matched with equals against provider and fusionProvider.
     */
    public static String PROVIDER_GPS = "gps";
    public static String PROVIDER_NETWORK = "network";
    public static String PROVIDER_GPS_DR = "gps_dr";
    public static String PROVIDER_NETWORK_DR = "network_dr";
    public static String PROVIDER_START = "StartLocation";

    /**
     * Defaults describe a gps fix at 0,0 with direction and heading at -1 and no time, so getTime
     * reports the current clock.
     */
    public NavLocation(){
        latitude = 0d;
        longitude = 0d;
        altitude = 0;
        accuracy = 0;
        direction = -1f;
        heading = -1f;
        speed = 0f;
        time = 0;
        provider = PROVIDER_GPS;
        fusionProvider = PROVIDER_GPS;
        motionSubType = 0;
        deltaAngle = 0;
        deltaSpeed = 0;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setFusionProvider(String fusionProvider) {
        this.fusionProvider = fusionProvider;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLocationType(int locationType) { }

    public void setMainConfidence(double mainConfidence) { }

    public void setMockGps(int mockGps) { }

    public void setCoordinateType(int coordinateType) { }

    public void setNation(String nation) { }

    public void setProvince(String province) { }

    public void setCity(String city) { }

    public void setDistrict(String district) { }

    public void setTown(String town) { }

    public void setVillage(String village) { }

    public void setStreet(String street) { }

    public void setStreetNo(String streetNo) { }

    public void setAreaStat(int areaStat) { }

    public void setPoiList(List<TencentPoi> poiList) { }

    public void setAdminCode(String adminCode) { }

    public void setFakeReason(int fakeReason) { }

    public void setInOutStatus(int inOutStatus) { }

    public void setIndoorBuildingId(String indoorBuildingId) { }

    public void setIndoorBuildingFloor(String indoorBuildingFloor) { }

    public void setIndoorLocationType(int indoorLocationType) { }

    public void setElapsedRealtime(long elapsedRealtime) { }

    public void setCityCode(String cityCode) { }

    public void setCityPhoneCode(String cityPhoneCode) { }

    public void setExtra(Bundle extra) { }

    public void setTime(long time) {
        this.time = time;
    }

    public void setGpsTime(long gpsTime) { }

    public void setGpsQuality(int gpsQuality) { }

    public void setMotion(TencentMotion motion) {
        this.motion = motion;
    }

    public void setMotionSubType(int motionSubType) {
        this.motionSubType = motionSubType;
    }

    public void setDeltaAngle(float deltaAngle) {
        this.deltaAngle = deltaAngle;
    }

    public void setDeltaSpeed(float deltaSpeed) {
        this.deltaSpeed = deltaSpeed;
    }

    public void setSourceProvider(int sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public double getLatitude2() {
        return this.latitude;
    }

    public double getLongitude2() {
        return this.longitude;
    }

    public double getAltitude2() {
        return this.altitude;
    }

    public float getAccuracy2() {
        return this.accuracy;
    }

    public double getDirection2() {
        return this.direction;
    }

    public double getHeading2() {
        return this.heading;
    }

    public float getSpeed2() {
        return this.speed;
    }

    /**
     * Returns the current clock for an unset time, so two reads of the same fix can differ; fixes
     * from fromGpsLocation never set a time.
     */
    public long getTime() {
        return 0 == time ? System.currentTimeMillis() : time;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getFusionProvider() {
        return this.fusionProvider;
    }

    public int getSourceProvider() {
        return this.sourceProvider;
    }

    /**
     * Returns type, the value copied from the source's GPS RSSI.
     */
    public int getType2() {
        return this.type;
    }

    public float getBearing2() {
        return this.bearing;
    }

    public int getMotionSubType() {
        return this.motionSubType;
    }

    public float getDeltaAngle2() {
        return this.deltaAngle;
    }

    public float getDeltaSpeed2() {
        return this.deltaSpeed;
    }

    /**
     * Two fixes match when latitude and longitude agree after scaling by a million and truncating,
     * and their directions are exactly equal. For example, latitudes 39.9042131 and 39.9042139
     * both become 39904213 and match, while 39.9042151 becomes 39904215 and does not. Values up to
     * 180 degrees scale to at most 180000000, which is within int range.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        } else if (object instanceof NavLocation) {
            NavLocation location = (NavLocation) object;
            boolean equalLat = (int) (location.latitude * 1000000) == (int) (this.latitude * 1000000);
            boolean equalLon = (int) (location.longitude * 1000000) == (int) (this.longitude * 1000000);
            boolean equalDir = location.getDirection2() == this.direction;
            return equalLat && equalLon && equalDir;
        }

        return false;
    }

    /**
     * Makes a shallow field copy through Object.clone; on failure it logs and returns a default
     * instance instead of throwing.
     */
    @Override
    public NavLocation clone() {
        try {
            return (NavLocation)super.clone();
        } catch (Exception ex) {
            TLog.e("[navLoc]", 1, ex.getMessage());
            return new NavLocation();
        }
    }

    /**
     * Builds a start fix at the route's first point, pointed toward the second by GeoUtil.bearing,
     * timestamped now, with fixed accuracy 5, altitude 10 and speed 0. Returns null for a null
     * route or point list, fewer than two points, or a null first point. The StartLocation label
     * lets LocationController.handleLocation relabel the fix as gps, and
     * LocationController.getLocation uses it as its last fallback.
     */
    public static NavLocation fromRoute(Route route) {
        if (null != route && null != route.points) {
            if (route.points.size() < 2) {
                return null;
            } else {
                LatLng loc1 = route.points.get(0);
                if (null != loc1) {
                    NavLocation location = new NavLocation();
                    location.setTime(System.currentTimeMillis());
                    location.setLongitude(loc1.longitude);
                    location.setLatitude(loc1.latitude);
                    location.setDirection((double) GeoUtil.bearing(loc1, route.points.get(1)));
                    location.setAccuracy(5f);
                    location.setAltitude(10d);
                    location.setSpeed(0f);
                    location.setProvider(NavLocation.PROVIDER_GPS);
                    location.setFusionProvider(NavLocation.PROVIDER_START);
                    location.setLocationType(2);
                    return location;
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Copies a GpsLocation field by field. The GPS direction feeds both direction and bearing, the
     * RSSI becomes type, and the phone direction becomes heading. Time is left unset, so getTime
     * reports the clock at each read. Returns null for null input.
     */
    public static NavLocation fromGpsLocation(GpsLocation gpsLocation) {
        if (null == gpsLocation) {
            return null;
        } else {
            NavLocation location = new NavLocation();
            location.setLatitude(gpsLocation.getLatitude());
            location.setLongitude(gpsLocation.getLongitude());
            location.setAccuracy(gpsLocation.getAccuracy());
            location.setDirection((double)gpsLocation.getDirection());
            location.setBearing(gpsLocation.getDirection());
            location.setSpeed(gpsLocation.getVelocity());
            location.setGpsTime(gpsLocation.getTime());
            location.setAltitude(gpsLocation.getAltitude());
            location.setProvider(gpsLocation.getProvider());
            location.setType(gpsLocation.getGpsRssi());
            location.setHeading((double)gpsLocation.getPhoneDirection());
            location.setFusionProvider(gpsLocation.getFusionProvider());
            location.setMotionSubType(gpsLocation.getMotion());
            location.setGpsQuality(gpsLocation.getGpsQuality());
            location.setDeltaAngle((float)gpsLocation.getDeltaAngle());
            location.setDeltaSpeed((float)gpsLocation.getDeltaSpeed());
            location.setMainConfidence(gpsLocation.getMainConfidence());
            location.setMockGps(gpsLocation.isMockGps());
            return location;
        }
    }

    /**
     * Wraps a TencentGeoLocation and keeps it in geoLocation for toLocationSignal. Returns null
     * when the input or its inner TencentLocation is null. The time stored is the moment of
     * conversion, not the fix's own time.
     */
    public static NavLocation fromTencentLocation(final TencentGeoLocation tencentLocation) {
        if (null != tencentLocation) {
            TencentLocation tLocation = tencentLocation.getLocation();
            if (null != tLocation) {
                NavLocation navLocation = new NavLocation();
                navLocation.geoLocation = tencentLocation;
                navLocation.setLatitude(tLocation.getLatitude());
                navLocation.setLongitude(tLocation.getLongitude());
                navLocation.setAltitude(tLocation.getAltitude());
                navLocation.setAccuracy(tLocation.getAccuracy());
                navLocation.setDirection(tLocation.getDirection());
                navLocation.setSpeed(tLocation.getSpeed());
                navLocation.setType(tLocation.getGPSRssi());
                navLocation.setGpsTime(tLocation.getTime());
                navLocation.setTime(System.currentTimeMillis());
                navLocation.setProvider(tLocation.getProvider());
                navLocation.setFusionProvider(tLocation.getFusionProvider());
                navLocation.setSourceProvider(tLocation.getSourceProvider());
                navLocation.setNation(tLocation.getNation());
                navLocation.setProvince(tLocation.getProvince());
                navLocation.setCity(tLocation.getCity());
                navLocation.setDistrict(tLocation.getDistrict());
                navLocation.setTown(tLocation.getTown());
                navLocation.setVillage(tLocation.getVillage());
                navLocation.setStreet(tLocation.getStreet());
                navLocation.setStreetNo(tLocation.getStreetNo());
                // The area status is a nullable reference here while setAreaStat takes an int, so
                // this check avoids an unboxing NullPointerException.
                if (tLocation.getAreaStat() != null) {
                    navLocation.setAreaStat(tLocation.getAreaStat());
                }

                navLocation.setPoiList(tLocation.getPoiList());
                navLocation.setBearing(tLocation.getBearing());
                navLocation.setElapsedRealtime(tLocation.getElapsedRealtime());
                navLocation.setInOutStatus(tLocation.getInOutStatus());
                navLocation.setIndoorBuildingId(tLocation.getIndoorBuildingId());
                navLocation.setIndoorBuildingFloor(tLocation.getIndoorBuildingFloor());
                navLocation.setIndoorLocationType(tLocation.getIndoorLocationType());
                navLocation.setCityCode(tLocation.getCityCode());
                navLocation.setCityPhoneCode(tLocation.getCityPhoneCode());
                navLocation.setMotion(tLocation.getMotion());
                navLocation.setCoordinateType(tLocation.getCoordinateType());
                navLocation.setFakeReason(tLocation.getFakeReason());
                navLocation.setMockGps(tLocation.isMockGps());
                navLocation.setExtra(tLocation.getExtra());
                // A NaN direction becomes heading -1, matching the constructor default; direction
                // itself keeps the raw value.
                navLocation.setHeading(Double.isNaN(tLocation.getDirection()) ? -1 : tLocation.getDirection());
                // The motion subtype falls back to 0 when no motion is attached.
                navLocation.setMotionSubType(tLocation.getMotion()!=null ? tLocation.getMotion().getSubType() : 0);
                navLocation.setMainConfidence(tLocation.getMotion()!=null ? tLocation.getMotion().getSubConfidence() : 0);
                navLocation.setDeltaAngle(tLocation.getDeltaAngle());
                navLocation.setDeltaSpeed(tLocation.getDeltaSpeed());
                return navLocation;
            } else { return null; }
        } else { return null; }
    }

    /**
     * navLocation must be non-null. A fix that came from fromTencentLocation is converted by its
     * own source. Any other fix is wrapped in an adapter that reads its fields at call time, so
     * later setter calls show through.
     */
    public static LocationSignal toLocationSignal(final NavLocation navLocation) {
        if (null != navLocation.geoLocation) {
            return navLocation.geoLocation.transLocationSignal();
        } else {
            return new LocationSignal() {

                public double getLatitude() {
                    return navLocation.getLatitude2();
                }

                public double getLongitude() {
                    return navLocation.getLongitude2();
                }

                public int getGpsAvailable() {
                    return 1;
                }

                // Returns 1 only for the exact network label and 0 otherwise; a null provider
                // throws here.
                public int getType() {
                    return navLocation.provider.equals("network") ? 1
                            : 0;
                }

                // This constant and the other constant returns in the adapter are fixed values,
                // not read from the fix.
                public int getSatelliteNum() {
                    return 30;
                }

                public long getTimestamp() {
                    return navLocation.getTime();
                }

                public int getSourceForRoute() {
                    return 0;
                }

                public int getMotion() {
                    return 0;
                }

                // Date and time fields come from the device clock at each call, not from the fix
                // time, and each getter asks Calendar separately.
                public int getHour() {
                    return Calendar.getInstance()
                            .get(Calendar.HOUR_OF_DAY);
                }

                public int getDay() {
                    return Calendar.getInstance().get(Calendar.DATE);
                }

                public int getMinute() {
                    return Calendar.getInstance().get(Calendar.MINUTE);
                }

                public int getMonth() {
                    // Calendar.MONTH counts from 0, so 1 is added to make January 1.
                    return Calendar.getInstance().get(Calendar.MONTH) + 1;
                }

                public int getSecond() {
                    return Calendar.getInstance().get(Calendar.SECOND);
                }

                public int getYear() {
                    return Calendar.getInstance().get(Calendar.YEAR);
                }

                public int getInOut() {
                    return 1;
                }

                public int getIsEncrypted() {
                    return 1;
                }

                public double getAltitude() {
                    return navLocation.getAltitude2();
                }

                public float getPdop() {
                    return 0;
                }

                public float getHdop() {
                    return 0;
                }

                public float getVdop() {
                    return 0;
                }

                public float getSpeed() {
                    // Scales the stored speed by 3.6, so 10 becomes 36; 3.6 is the
                    // metres-per-second to kilometres-per-hour factor.
                    return navLocation.getSpeed2() * 3.6f;
                }

                // Narrows the double direction to float; the -1 default passes through unchanged.
                public float getDirection() {
                    return (float) navLocation.getDirection2();
                }

                public double getQuality() {
                    return 0;
                }

                public float getAccuracy() {
                    return navLocation.getAccuracy2();
                }

                public long getTickTime() {
                    return 0;
                }

                public float getBearing() {
                    return navLocation.getBearing2();
                }

                public double getMainConfidence() {
                    return 0;
                }

                public float getDeltaAngle() {
                    return navLocation.getDeltaAngle2();
                }

                public float getDeltaSpeed() {
                    return navLocation.getDeltaSpeed2();
                }
            };
        }
    }
}
