// Stand-in for the Tencent location SDK's route matching (com.tencent.map.geolocation.routematch):
// a location matched to the route, to each route and to the road network, with the GPS and motion
// state (plain data).
package com.tencent.map.geolocation.routematch.bean.callback;

import java.util.ArrayList;

/**
 * Nothing here assigns a field, so every getter gives a default: null route id and origin, zero
 * status, an empty route-result list, and nested holders reading false, zero or null.
 */
public class MatchLocation {
    private String mainRouteId;
    private int matchStatus;
    private PosPoint originPos;
    private final ArrayList<MatchResult> routeResult = new ArrayList<>();
    private final ExtraInfo extraInfo = new ExtraInfo();
    private final RoadMatchResult roadMatchResult = new RoadMatchResult();

    public String getMainRouteId() {
        return mainRouteId;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public PosPoint getOriginPos() {
        return originPos;
    }

    public ArrayList<MatchResult> getRouteResult() {
        return routeResult;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public RoadMatchResult getRoadMatchResult() {
        return roadMatchResult;
    }

    /** The GPS and motion state. */
    public static class ExtraInfo {
        private int gpsStatus;
        private long gpsWeakLastTime;
        private boolean locationAvailable;
        private int motion;
        private float motionConfidence;

        public int getGpsStatus() {
            return gpsStatus;
        }

        public long getGpsWeakLastTime() {
            return gpsWeakLastTime;
        }

        public boolean getLocationAvailable() {
            return locationAvailable;
        }

        public int getMotion() {
            return motion;
        }

        public float getMotionConfidence() {
            return motionConfidence;
        }
    }

    /** The match to the road network. */
    public static class RoadMatchResult {
        private int funcClass;
        private long linkId;
        private int matchedIndex;
        private int roadKind;
        private PosPoint matchPos;

        public int getFuncClass() {
            return funcClass;
        }

        public long getLinkId() {
            return linkId;
        }

        public int getMatchedIndex() {
            return matchedIndex;
        }

        public int getRoadKind() {
            return roadKind;
        }

        public PosPoint getMatchPos() {
            return matchPos;
        }
    }
}
