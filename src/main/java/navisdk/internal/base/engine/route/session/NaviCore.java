package navisdk.internal.base.engine.route.session;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.engine.miscellaneous.NavParams;
import com.tencent.map.navi.route.RouteDistanceHelper;
import com.tencent.map.navigation.guidance.GuidanceRouteMatch;
import com.tencent.pangu.mapbase.common.MatchLocationInfo;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.navi.engine.NaviEventListener;
import app.navigation.location.NavLocation;

/**
 * The guidance session of one navigation (mode 0 car, 1 walk, 2 ride): it follows each location
 * along the route and tells its listener where on the route it is (the attached point), what is
 * left (distance, time, the distance to the next leg), when it left the route and when it
 * arrived.
 */
public class NaviCore {
    /** Farther off the route than this counts as leaving it. */
    static final double OFF_ROUTE_METRES = 50;
    /** Nearer the destination than this counts as arriving. */
    static final int ARRIVED_METRES = 20;

    private final int mode;
    private final Session session = new Session();

    public NaviCore(int mode) {
        this.mode = mode;
    }

    public Session getSession() {
        return session;
    }

    /** The session as the ride manager names it. */
    public Session getLocationController() {
        return session;
    }

    /** The session as the walk manager names it. */
    public Session getLocationEngine() {
        return session;
    }

    public class Session {
        private NaviEventListener listener;
        private Route route;
        private GuidanceRouteMatch routeMatch;
        private long locationHandler = -1;
        private boolean offRoute;
        private boolean arrived;
        private MatchLocationInfo matchLocationInfo;

        /** Starts the session afresh: no route left or reached yet. */
        public void start() {
            offRoute = false;
            arrived = false;
        }

        public void init() {
            start();
        }

        public void addListener(NaviEventListener listener) {
            this.listener = listener;
        }

        public void setListener(NaviEventListener listener) {
            this.listener = listener;
        }

        /** The location service's route-match handle the session works with. */
        public void setLocationHandler(long handler) {
            this.locationHandler = handler;
        }

        public void setMatchLocationInfo(MatchLocationInfo info) {
            this.matchLocationInfo = info;
        }

        /** Follows the route from now on; reason 1 is a start, the others a route change. */
        public void startRoute(Route route, int reason) {
            this.route = route;
            this.routeMatch = new GuidanceRouteMatch(route.points);
            start();
        }

        public void release() {
            listener = null;
            route = null;
            routeMatch = null;
        }

        /** One location of the navigation. */
        public void updateLocation(NavLocation location) {
            NaviEventListener target = listener;
            Route current = route;
            if (target == null || current == null || routeMatch == null || location == null || arrived) {
                return;
            }
            GuidanceRouteMatch.Match match = routeMatch.match(location.getLatitude2(), location.getLongitude2());
            if (match == null) {
                return;
            }
            if (match.distanceOff > OFF_ROUTE_METRES) {
                if (!offRoute) {
                    offRoute = true;
                    target.onOffRoute();
                }
                return;
            }
            offRoute = false;
            NavAttachedPoint point = new NavAttachedPoint();
            point.location = new LatLng(location.getLatitude2(), location.getLongitude2());
            point.attached = new LatLng(match.latitude, match.longitude);
            point.isValidAttach = true;
            point.prePointIndex = match.prePointIndex;
            point.segmentIndex = segmentIndexAt(current, match.prePointIndex);
            point.routeID = current.getRouteId();
            point.timeStamp = location.getTime();
            point.locationDirection = (float) location.getDirection2();
            point.roadDirection = match.roadDirection;
            point.velocity = location.getSpeed2();
            int last = current.points.size() - 1;
            point.remainDistance = RouteDistanceHelper.getDistanceAlongRoute(current.points, point, last);
            point.remainTime = remainingSeconds(current, point.remainDistance);
            target.onAttachedPoint(point, null);

            NavParams params = new NavParams();
            int nextLeg = nextSegmentStart(current, match.prePointIndex);
            params.setLevel(nextLeg < 0 ? point.remainDistance
                    : RouteDistanceHelper.getDistanceAlongRoute(current.points, point, nextLeg));
            params.setPriority(point.remainDistance);
            params.setCount(RouteDistanceHelper.secondsToMinutes(point.remainTime));
            params.setStatus(Math.round(location.getSpeed2() * 3.6f));
            // the next manoeuvre: the end of the route, or the next leg (straight on)
            params.setInterval(nextLeg < 0 ? 60 : 1);
            target.onNavParams(params);

            if (point.remainDistance < ARRIVED_METRES) {
                arrived = true;
                target.onArrivedDestination();
            }
        }

        private int remainingSeconds(Route current, int remainDistance) {
            if (current.distance <= 0 || current.time <= 0) {
                return 0;
            }
            // the route's own pace: its time (minutes) over its length
            return Math.round(remainDistance * (current.time * 60f) / current.distance);
        }

        private int segmentIndexAt(Route current, int pointIndex) {
            int index = 0;
            if (current.segments != null) {
                for (int i = 0; i < current.segments.size(); i++) {
                    if (current.segments.get(i).getStartNum() <= pointIndex) {
                        index = i;
                    }
                }
            }
            return index;
        }

        private int nextSegmentStart(Route current, int pointIndex) {
            if (current.segments != null) {
                for (int i = 0; i < current.segments.size(); i++) {
                    int start = current.segments.get(i).getStartNum();
                    if (start > pointIndex) {
                        return start;
                    }
                }
            }
            return -1;
        }
    }
}
