package com.tencent.map.engine.miscellaneous;

import com.tencent.map.ama.data.route.BackupRoutePoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/** Where the current location lies on the route: the location itself and whether it was attached to the route. */
public class NavAttachedPoint {
    public LatLng location;
    public boolean isValidAttach;
    /** The point on the route the location was attached to, and the index of the route point before it. */
    public LatLng attached;
    public int prePointIndex;
    public String routeID;
    public long timeStamp;
    public double altitude;
    /**
     * accuarcy is the location's accuracy field, under its name as it stands.
     */
    public float accuarcy;
    public float locationDirection;
    public float roadDirection;
    public float velocity;
    public String provider;
    public String fusionProvider;
    public boolean mockGPS;
    /** What is left to the destination: metres, minutes, traffic lights. */
    public int remainDistance;
    public int remainTime;
    public int remainTrafficLightCount;
    public ArrayList<BackupRoutePoint> backupRoutePoints;
    public int segmentIndex;
    public boolean highway;
    /**
     * Zoom and overlooking come in pairs, one pair for the 2D view and one for the 3D view.
     */
    public float zoomlevelFor2D;
    public float overlookingFor2D;
    public float zoomlevelFor3D;
    public float overlookingFor3D;
    public int nextIntersectionPointIndex;
    public int nextIntersectionDistance;
    /**
     * enlargedEventPoint is where the enlarged view chosen by enlargedStrategy applies.
     */
    public LatLng enlargedEventPoint;
    public EnlargedStrategy enlargedStrategy;
    public AttachedEventPoint eventPoint;

    /** Why an enlarged view is shown at this point. */
    public enum EnlargedStrategy {
        INTERSECTION_ENLARGED, CURVE_ENLARGED, TRAFFICJAM_ENLARGED, NORMALROUTE_ENLARGED
    }
}
