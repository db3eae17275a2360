/*
 * Collects the inputs for one car or truck route request and turns them into serialized bytes. The
 * constructor and setters fill the fields. packageRequest maps them onto a CarRouteReq, choosing
 * the reason string from mReason and adding waypoints, recent GPS fixes, truck limits and avoid
 * areas. toByteArray wraps that struct in a Package through the JceRequestManager, attaches the
 * key as an "apikey" tag and serializes it as UTF-8. setJceRequestManager must run before
 * toByteArray, which otherwise returns null.
 */
package com.tencent.map.search.car;

import navi.util.BitmapLoader;
import navi.util.DeviceInfoHelper;
import navi.util.GeoUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.protocol.common.Gps;
import com.tencent.map.ama.protocol.common.Point;
import com.tencent.map.ama.protocol.routesearch.CarRouteReq;
import com.tencent.map.ama.protocol.routesearch.LimitArea;
import com.tencent.map.ama.protocol.routesearch.SimplePOIRequestInfo;
import com.tencent.map.ama.protocol.routesearch.TruckParamsReq;
import com.tencent.map.ama.protocol.sosomap.Package;
import com.tencent.map.ama.protocol.sosomap.Tag;
import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.car.TruckRouteSearchParams;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.search.JceRequestManager;
import com.tencent.map.search.RouteSearchDataException;
import com.tencent.map.search.RouteSearchParam;
import com.tencent.map.search.SearchUrls;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CarRouteReqParam implements RouteSearchParam {
    private float mAngle;
    /**
     * Sent only for reason 3 ("fork"), together with mRemainingTime, as sel_remain_dist and
     * sel_remain_time.
     */
    private int mRemainingDistance;
    private int mRemainingTime;
    private String mPreRequestArgs;
    private Poi mFrom;
    private Poi mTo;
    private List<CarRouteSearchWaypointsParam> mWayPoints;
    private boolean mAvoidHighway;
    private boolean mAvoidToll;
    private boolean mAvoidCongestion;
    private String mKey;
    private int mNaviScene;
    private String mLicenseNumber;
    /**
     * Selects the reason string in packageRequest: 1 "ph", 2 "hint", 3 "fork", 4 "routerefresh", 5
     * "up", 6 or 8 "changedest", 7 "removeviapoint", 9 "prefchange". 0 becomes "chengkexuanlu"
     * only when an initial route ID is set, and any other value leaves the reason "".
     */
    private int mReason;
    private float mPhoneDir;
    private float mAdjAngle;
    private float mSpecAngle;
    /**
     * Sent as usr_hint only when the reason is 2; the value 5 also moves the heading from angle
     * into spec_angle.
     */
    private int mStartRoadType;
    private NavAttachedPoint mAttachedPoint;
    /**
     * The full constructor replaces 0 with 10; the no-arg constructor leaves it at 0.
     */
    private int mLocationAccuracy;
    private float mGpsSpeed;
    private int mLastTrafficTime;
    /**
     * A subList view over a private copy of the caller's fixes, holding at most 50 entries; it
     * stays null when no fixes were given.
     */
    private List<GpsLocation> mPreLocations;
    private String mNaviSessionID;
    private String mInitalRouteID;
    private String mCurrentRouteID;
    /**
     * Sent as ref_routeids exactly as stored, null included.
     */
    private ArrayList<String> trafficRouteIDs;
    /**
     * Sent as yawp on every request, and also as sel_coor_start for reason 3.
     */
    private int mPointIndex;
    private String userID;
    /**
     * Defaults to true; packageRequest requests mt 2 only when this is set and the start-to-end
     * distance is at most 1,000,000.
     */
    private boolean mMultiRoute;
    private JceRequestManager mJceRequestManager;
    /**
     * Each inner list holds one area's vertices and becomes one LimitArea of E6 integer points.
     */
    private List<List<LatLng>> mAvoidAreaList;
    /**
     * When set, truck_params is added and nav_scene is forced to 301, overriding mNaviScene.
     */
    private TruckRouteSearchParams mTruckRouteSearchParams;
    /**
     * Each of these three flags sets its request field to 1 when true; false leaves the struct's
     * default.
     */
    private boolean highway;
    private boolean shortTime;
    private boolean bigRoad;
    private ArrayList<NaviPoi> originalWayPoints;

    /**
     * Leaves start, destination, key and the avoid flags at their defaults, with multi-route on
     * and empty route and session IDs.
     */
    public CarRouteReqParam() {
        this.mWayPoints = new ArrayList();
        this.mPreLocations = null;
        this.mNaviSessionID = "";
        this.mInitalRouteID = "";
        this.mCurrentRouteID = "";
        this.mPointIndex = 0;
        this.mMultiRoute = true;
        this.mJceRequestManager = null;
    }

    /**
     * Waypoints and locations are copied, so later changes to the caller's lists do not reach the
     * request. speed is stored as a float.
     */
    public CarRouteReqParam(Poi startPoi, Poi endPoi, List<CarRouteSearchWaypointsParam> wayPointList, boolean isAvoidHighway, boolean isAvoidToll, boolean isAvoidCongestion, int naviScene, String key, float angle, int locationAccuracy, int speed, NavAttachedPoint attachedPoint, List<GpsLocation> locations) {
        this.mWayPoints = new ArrayList();
        this.mPreLocations = null;
        this.mNaviSessionID = "";
        this.mInitalRouteID = "";
        this.mCurrentRouteID = "";
        this.mPointIndex = 0;
        this.mMultiRoute = true;
        this.mJceRequestManager = null;
        this.mFrom = startPoi;
        this.mTo = endPoi;
        // A null or empty wayPointList keeps the empty list created above.
        if(null != wayPointList && wayPointList.size() > 0) {
            this.mWayPoints.clear();
            this.mWayPoints.addAll(wayPointList);
        }

        this.mAvoidHighway = isAvoidHighway;
        this.mAvoidToll = isAvoidToll;
        this.mAvoidCongestion = isAvoidCongestion;
        this.mKey = key;
        this.mAngle = angle;
        this.mNaviScene = naviScene;
        this.mLocationAccuracy = locationAccuracy == 0?10:locationAccuracy;
        this.mGpsSpeed = (float)speed;
        this.mAttachedPoint = attachedPoint;
        List gpsList = null;

        if(null != locations && locations.size() != 0) {
            try {
                // Copying first means the sorting and trimming below never touch the caller's
                // list.
                gpsList = new ArrayList(locations);
            } catch (ArrayIndexOutOfBoundsException e) {
                gpsList = null;
            }
        }

        // With 120 fixes the tail view below covers indices 70 to 119; with 30 fixes it covers all
        // of them.
        if(null != gpsList && gpsList.size() > 0) {
            // List.sort exists only from API level 24, so on older devices the fixes keep the
            // caller's order before the trim.
            if(Build.VERSION.SDK_INT >= 24) {
                gpsList.sort(new Comparator<GpsLocation>() {
                    @Override
                    public int compare(GpsLocation o1, GpsLocation o2) {
                        // Sorts by ascending time, so the tail of the list holds the latest fixes.
                        return (int)(o1.getTime() - o2.getTime());
                    }
                });
            }

            // keep only the 50 most recent locations
            this.mPreLocations = gpsList.subList(Math.max(0, gpsList.size() - 50), gpsList.size());
        }

    }

    /**
     * Builds a fresh CarRouteReq from the current fields on each call. The only change it makes to
     * this object is that reason 0 with an initial route ID copies that ID into mCurrentRouteID.
     */
    public JceStruct packageRequest(Context context) throws RouteSearchDataException {
        CarRouteReq carRouteJceReq = new CarRouteReq();
        carRouteJceReq.start = new SimplePOIRequestInfo();
        LatLng pointFrom = null;
        // A missing start or start point leaves start without a point and pointFrom null, and that
        // null is still passed to GeoUtil.distance below.
        if(this.mFrom != null && this.mFrom.point != null) {
            pointFrom = BitmapLoader.toLatLng(this.mFrom.point);
            // Point takes longitude first, then latitude, both as E6 integers from the Poi's
            // point.
            carRouteJceReq.start.point = new Point(this.mFrom.point.getLongitudeE6(), this.mFrom.point.getLatitudeE6());
            carRouteJceReq.start.uid = this.mFrom.uid;
            carRouteJceReq.start.name = this.mFrom.name;
            carRouteJceReq.start.locationType = this.mFrom.locationType;
        }

        carRouteJceReq.dest = new SimplePOIRequestInfo();
        LatLng pointTo = null;
        if(this.mTo != null && this.mTo.point != null) {
            pointTo = BitmapLoader.toLatLng(this.mTo.point);
            carRouteJceReq.dest.point = new Point(this.mTo.point.getLongitudeE6(), this.mTo.point.getLatitudeE6());
            carRouteJceReq.dest.uid = this.mTo.uid;
            carRouteJceReq.dest.name = this.mTo.name;
            carRouteJceReq.dest.locationType = this.mTo.locationType;
        }

        carRouteJceReq.cond = 0;
        if(this.mAvoidToll) {
            carRouteJceReq.notoll = 1;
        }

        if(this.mAvoidHighway) {
            carRouteJceReq.nohighway = 1;
        }

        if(this.mAvoidCongestion) {
            carRouteJceReq.traffic = 1;
        }

        if(this.highway) {
            carRouteJceReq.highway = 1;
        }

        if(this.shortTime) {
            carRouteJceReq.prefer_shorttime = 1;
        }

        if(this.bigRoad) {
            carRouteJceReq.prefer_bigroad = 1;
        }

        Point adj_start = null;
        // Only a valid attachment that has a location yields a point. Otherwise usr_pos is null,
        // and so is adj_start for reason 3.
        if(this.mAttachedPoint != null && this.mAttachedPoint.isValidAttach && this.mAttachedPoint.location != null) {
            adj_start = new Point();
            // Converts degrees to E6 by truncation, so 39.9087654 becomes 39908765.
            adj_start.latitude = (int)(this.mAttachedPoint.location.latitude * Math.pow(10.0D, 6.0D));
            adj_start.longitude = (int)(this.mAttachedPoint.location.longitude * Math.pow(10.0D, 6.0D));
        }

        carRouteJceReq.usr_pos = adj_start;
        carRouteJceReq.reason = "";
        carRouteJceReq.usr_hint = 0;
        // The heading is sent as text by default, so 90.0f gives "90.0".
        carRouteJceReq.angle = String.valueOf(this.mAngle);
        carRouteJceReq.camera_ver = 1;
        if(this.mReason == 1) {
            carRouteJceReq.reason = "ph";
        } else if(this.mReason == 2) {
            carRouteJceReq.reason = "hint";
            carRouteJceReq.usr_hint = this.mStartRoadType;
            // Road type 5 sends the heading in spec_angle instead and leaves angle empty.
            if(carRouteJceReq.usr_hint == 5) {
                carRouteJceReq.angle = "";
                carRouteJceReq.spec_angle = String.valueOf(this.mAngle);
            }
        } else if(this.mReason == 5) {
            carRouteJceReq.reason = "up";
        } else if(this.mReason == 3) {
            carRouteJceReq.reason = "fork";
            // A fork request sends remaining distance, remaining time, point index and current
            // route ID together, and the route ID fills both sel_routeid and ref_sel_routeid.
            carRouteJceReq.sel_remain_dist = this.mRemainingDistance;
            carRouteJceReq.sel_remain_time = this.mRemainingTime;
            carRouteJceReq.sel_coor_start = this.mPointIndex;
            carRouteJceReq.sel_routeid = this.mCurrentRouteID;
            carRouteJceReq.ref_sel_routeid = this.mCurrentRouteID;
            carRouteJceReq.adj_start = adj_start;
        } else if(this.mReason == 4) {
            carRouteJceReq.reason = "routerefresh";
        } else if(this.mReason != 6 && this.mReason != 8) {
            if(this.mReason == 7) {
                carRouteJceReq.reason = "removeviapoint";
            } else if(this.mReason == 9) {
                carRouteJceReq.reason = "prefchange";
            } else if(this.mReason == 0 && !TextUtils.isEmpty(this.mInitalRouteID)) {
                carRouteJceReq.reason = "chengkexuanlu";
                this.mCurrentRouteID = this.mInitalRouteID;
            }
        } else {
            carRouteJceReq.reason = "changedest";
        }

        int passListSize;
        // passtag has one slot per waypoint, indexed like mWayPoints. A waypoint without a point
        // adds nothing to pass and leaves its slot 0.
        if(mWayPoints.size() > 0) {
            carRouteJceReq.pass = new ArrayList();
            carRouteJceReq.passtag = new byte[this.mWayPoints.size()];

            for(passListSize = 0; passListSize < this.mWayPoints.size(); ++passListSize) {
                CarRouteSearchWaypointsParam pass = this.mWayPoints.get(passListSize);
                if(null != pass && pass.pass != null && pass.pass.point != null) {
                    SimplePOIRequestInfo simplePOIRequestInfo = new SimplePOIRequestInfo();
                    // pass.pass.point is checked above, so it is non-null here.
                    simplePOIRequestInfo.point = new Point(pass.pass.point.getLongitudeE6(), pass.pass.point.getLatitudeE6());
                    if(null != pass.pass.uid) {
                        simplePOIRequestInfo.uid = pass.pass.uid;
                    }

                    carRouteJceReq.pass.add(simplePOIRequestInfo);
                    carRouteJceReq.passtag[passListSize] = pass.passTag;
                    // A tag of 1 carries a bounding box and a scale level. A later tagged waypoint
                    // replaces the bound and scale set by an earlier one, and a missing corner
                    // keeps any earlier bound while still setting the scale.
                    if(carRouteJceReq.passtag[passListSize] == 1) {
                        if(pass.tl != null && pass.br != null) {
                            carRouteJceReq.bound = new ArrayList();
                            carRouteJceReq.bound.add(new Point(pass.tl.getLongitudeE6(), pass.tl.getLatitudeE6()));
                            carRouteJceReq.bound.add(new Point(pass.br.getLongitudeE6(), pass.br.getLatitudeE6()));
                        }

                        carRouteJceReq.scale = pass.scaleLevel;
                    }
                }
            }
        }

        double routeTotal = GeoUtil.distance(pointFrom, pointTo);
        // For example, a distance of 800000 with multi-route on gives mt 2, while turning
        // multi-route off or going past 1,000,000 gives 0.
        if(this.mMultiRoute && routeTotal <= 1000000.0D) {
            carRouteJceReq.mt = 2;
        } else {
            carRouteJceReq.mt = 0;
        }

        carRouteJceReq.args = "&" + DeviceInfoHelper.getArgs();
        DecimalFormat sourceDf = new DecimalFormat("0.0");
        // status joins accuracy, device info and speed with "$$". DecimalFormat "0.0" keeps one
        // decimal, so accuracy 10 and speed 12.34 give "10$$...$$12.3".
        carRouteJceReq.status = this.mLocationAccuracy + "$$" + DeviceInfoHelper.getDeviceInfo(context) + "$$" + sourceDf.format(this.mGpsSpeed);
        carRouteJceReq.bNeedUrl = true;
        carRouteJceReq.jam = 1;
        carRouteJceReq.lane = 3;
        carRouteJceReq.br_ver = 6;
        carRouteJceReq.https = 1;
        carRouteJceReq.nav_scene = this.mNaviScene;
        carRouteJceReq.nav_mode = "nav";
        carRouteJceReq.car_number = this.mLicenseNumber;
        carRouteJceReq.imei = TencentNavi.getDeviceId(context);
        carRouteJceReq.avoid_limit = true;
        carRouteJceReq.routeid = this.mInitalRouteID;
        carRouteJceReq.now_routeid = this.mCurrentRouteID;
        carRouteJceReq.yawp = this.mPointIndex;
        carRouteJceReq.adsorb_len = 40;
        // Seconds since the epoch, because currentTimeMillis counts milliseconds.
        carRouteJceReq.ts = System.currentTimeMillis() / 1000L;
        carRouteJceReq.cloud_ver = 3;
        carRouteJceReq.nav_session_id = this.mNaviSessionID;
        carRouteJceReq.ref_routeids = this.trafficRouteIDs;
        // Each non-null fix becomes one Gps entry; null entries are skipped, so gps can be shorter
        // than mPreLocations.
        if(null != this.mPreLocations && this.mPreLocations.size() > 0) {
            carRouteJceReq.gps = new ArrayList();

            for(passListSize = 0; passListSize < this.mPreLocations.size(); ++passListSize) {
                GpsLocation nextRequestPlanGpsLocation = this.mPreLocations.get(passListSize);
                if(nextRequestPlanGpsLocation != null) {
                    // Coordinates become E6 integers. Accuracy is truncated to int before
                    // multiplying by 1000, so 12.7 gives 12000. Velocity is multiplied by 3.6 and
                    // truncated, so 10 gives 36. Time is divided by 1000, so 5500 gives 5. The
                    // last seven fields are sent as 0.
                    Gps nextRequestPlanGps = new Gps((int)(nextRequestPlanGpsLocation.getLongitude() * 1000000.0D), (int)(nextRequestPlanGpsLocation.getLatitude() * 1000000.0D), (int)nextRequestPlanGpsLocation.getPhoneDirection(), (int)nextRequestPlanGpsLocation.getDirection(), (int)nextRequestPlanGpsLocation.getAccuracy() * 1000, (int)((double)nextRequestPlanGpsLocation.getVelocity() * 3.6D), (long)((double)nextRequestPlanGpsLocation.getTime() / 1000.0D), 0, 0, 0, 0, 0, 0, 0);
                    carRouteJceReq.gps.add(nextRequestPlanGps);
                }
            }
        }

        TruckParamsReq nextTruckParamsReq;
        if(this.mTruckRouteSearchParams != null) {
            nextTruckParamsReq = new TruckParamsReq();
            nextTruckParamsReq.truck_type = this.mTruckRouteSearchParams.getTruckType();
            nextTruckParamsReq.length = this.mTruckRouteSearchParams.getLength();
            nextTruckParamsReq.width = this.mTruckRouteSearchParams.getWidth();
            nextTruckParamsReq.high = this.mTruckRouteSearchParams.getHigh();
            nextTruckParamsReq.weight = this.mTruckRouteSearchParams.getWeight();
            nextTruckParamsReq.axcnt = this.mTruckRouteSearchParams.getAxcnt();
            nextTruckParamsReq.axload = this.mTruckRouteSearchParams.getAxload();
            carRouteJceReq.truck_params = nextTruckParamsReq;
            // Replaces the scene assigned from mNaviScene above with 301.
            carRouteJceReq.nav_scene = 301;
        }

        // A null list sends no limit areas, and an empty inner list sends a LimitArea with no
        // vertices.
        if(this.mAvoidAreaList != null) {
            ArrayList limitAreas = new ArrayList();
            Iterator areaIterator = this.mAvoidAreaList.iterator();

            while(areaIterator.hasNext()) {
                List areaVertices = (List)areaIterator.next();
                LimitArea limitArea = new LimitArea();
                ArrayList areaPoints = new ArrayList();

                LatLng point;
                // The loop's update clause adds each vertex after the body reads it, converting it
                // to a longitude-first E6 point.
                for(Iterator vertexIterator = areaVertices.iterator(); vertexIterator.hasNext(); areaPoints.add(new Point((int)(point.getLongitude() * 1000000.0D), (int)(point.getLatitude() * 1000000.0D)))) {
                    point = (LatLng)vertexIterator.next();
                }

                limitArea.vertices = areaPoints;
                limitAreas.add(limitArea);
            }

            carRouteJceReq.limit_area_list = limitAreas;
        }

        return carRouteJceReq;
    }

    @Override
    public byte[] toByteArray(Context context) throws RouteSearchDataException {
        if(null == this.mJceRequestManager) {
            return null;
        } else {
            CarRouteReq req = (CarRouteReq)this.packageRequest(context);
            this.mJceRequestManager.setUserId(this.userID);
            Package pg = this.mJceRequestManager.buildDefaultPackage(10101, "CMD_ROUTE_CAR_SNS", req);
            Tag tag = new Tag();
            tag.setKey("apikey");
            String bytes = this.mKey;
            tag.setValue(bytes.getBytes());
            // vTag is set to a new list holding only the key tag.
            pg.vTag = new ArrayList();
            pg.vTag.add(tag);
            return pg.toByteArray("UTF-8");
        }
    }

    public int getProtocolType() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SearchUrls.SOSO_MAP_ROUTE_URL;
    }

    @Override
    public Poi getFrom() {
        return this.mFrom;
    }

    @Override
    public Poi getTo() {
        return this.mTo;
    }

    /**
     * Returns the live internal list, so changes made through it show up in the next
     * packageRequest.
     */
    public List<CarRouteSearchWaypointsParam> getWayPoints() {
        return this.mWayPoints;
    }

    public boolean isAvoidHighway() {
        return this.mAvoidHighway;
    }

    public boolean isAvoidToll() {
        return this.mAvoidToll;
    }

    public boolean isAvoidCongestion() {
        return this.mAvoidCongestion;
    }

    public String getKey() {
        return this.mKey;
    }

    public int getNaviScene() {
        return this.mNaviScene;
    }

    public void setNaviScene(int naviScene) {
        this.mNaviScene = naviScene;
    }

    public String getLicenseNumber() {
        return this.mLicenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.mLicenseNumber = licenseNumber;
    }

    public int getReason() {
        return this.mReason;
    }

    public void setReason(int reason) {
        this.mReason = reason;
    }

    public float getPhoneDir() {
        return this.mPhoneDir;
    }

    public void setPhoneDir(float phoneDir) {
        this.mPhoneDir = phoneDir;
    }

    public float getAngle() {
        return this.mAngle;
    }

    public void setAdjAngle(float angle) {
        this.mAdjAngle = angle;
    }

    public float getAdjAngle() {
        return this.mAdjAngle;
    }

    public void setSpecAngle(float angle) {
        this.mSpecAngle = angle;
    }

    public float getSpecAngle() {
        return this.mSpecAngle;
    }

    public int getRemainingDistance() {
        return this.mRemainingDistance;
    }

    public void setRemainingDistance(int remainDistance) {
        this.mRemainingDistance = remainDistance;
    }

    public int getRemainingTime() {
        return this.mRemainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.mRemainingTime = remainingTime;
    }

    public void setStartRoadType(int roadType) {
        this.mStartRoadType = roadType;
    }

    public int getStartRoadType() {
        return this.mStartRoadType;
    }

    public NavAttachedPoint getAttachedPoint() {
        return this.mAttachedPoint;
    }

    public int getLocationAccuracy() {
        return this.mLocationAccuracy;
    }

    public float getGpsSpeed() {
        return this.mGpsSpeed;
    }

    public void setLastTrafficTime(int iLastTrafficTime) {
        this.mLastTrafficTime = iLastTrafficTime;
    }

    public void setPointIndex(int pointIndex) {
        this.mPointIndex = pointIndex;
    }

    public void setNaviSessionID(String sessionId) {
        this.mNaviSessionID = sessionId;
    }

    public String getNaviSessionID() {
        return this.mNaviSessionID;
    }

    public void setInitalRouteID(String initalRouteID) {
        this.mInitalRouteID = initalRouteID;
    }

    public void setCurrentRouteID(String currentRouteID) {
        this.mCurrentRouteID = currentRouteID;
    }

    public String getInitalRouteID() {
        return this.mInitalRouteID;
    }

    public String getCurrentRouteID() {
        return this.mCurrentRouteID;
    }

    public int getPointIndex() {
        return this.mPointIndex;
    }

    public void setMultiRoute(boolean multiRoute) {
        this.mMultiRoute = multiRoute;
    }

    public void setPreRequestArgs(String preRequestArgs) {
        this.mPreRequestArgs = preRequestArgs;
    }

    public String getPreRequestArgs() {
        return this.mPreRequestArgs;
    }

    public void setJceRequestManager(JceRequestManager jceRequestManager) {
        this.mJceRequestManager = jceRequestManager;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setTruckRouteSearchParams(TruckRouteSearchParams truckParams) {
        this.mTruckRouteSearchParams = truckParams;
    }

    public List<List<LatLng>> getAvoidAreaList() {
        return this.mAvoidAreaList;
    }

    /**
     * Stored by reference, so later edits to the caller's lists change what the next
     * packageRequest sends.
     */
    public void setAvoidAreaList(List<List<LatLng>> roadList) {
        this.mAvoidAreaList = roadList;
    }

    public void setHighway(boolean highways) {
        this.highway = highways;
    }

    public void setShortTime(boolean shortTime) {
        this.shortTime = shortTime;
    }

    public void setBigRoad(boolean bigRoad) {
        this.bigRoad = bigRoad;
    }

    public boolean isHighway() {
        return this.highway;
    }

    public boolean isShortTime() {
        return this.shortTime;
    }

    public boolean isBigRoad() {
        return this.bigRoad;
    }

    public boolean isMultiRoute() {
        return this.mMultiRoute;
    }

    public ArrayList<NaviPoi> getOriginalWayPoints() {
        return this.originalWayPoints;
    }

    public void setOriginalWayPoints(ArrayList<NaviPoi> originalWayPoints) {
        this.originalWayPoints = originalWayPoints;
    }

    public String getUserID() {
        return this.userID;
    }

    public TruckRouteSearchParams getTruckRouteSearchParams() {
        return this.mTruckRouteSearchParams;
    }

    public int getLastTrafficTime() {
        return this.mLastTrafficTime;
    }

    /**
     * Returns the trimmed subList view, or null when the constructor received no fixes.
     */
    public List<GpsLocation> getPreLocations() {
        return this.mPreLocations;
    }

    public ArrayList<String> getTrafficRouteIDs() {
        return this.trafficRouteIDs;
    }

    public void setTrafficRouteIDs(ArrayList<String> trafficRouteIDs) {
        this.trafficRouteIDs = trafficRouteIDs;
    }

}
