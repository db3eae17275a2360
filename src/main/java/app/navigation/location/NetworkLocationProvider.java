/*
 * Replays a route as simulated GPS fixes on its own thread. startSimulation flattens the route
 * into a list of RoutePoint, marking each segment start and the last point as waypoints, then
 * starts the thread. run keeps asking pollNextPoint for the next point; that method drains a queue
 * of PathPoint which interpolatePoints tops up by splitting each leg into steps of about
 * DEFAULT_SPEED metres, and it thins out non-key steps. Each accepted point becomes a NavLocation
 * handed to the location listener, followed by a one-second sleep and a pause check, until the
 * queue runs dry or stopSimulation clears running.
 */
package app.navigation.location;

import navi.util.CoordUtil;
import navi.util.GeoUtil;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.navi.beacon.a_2;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

class NetworkLocationProvider extends Thread implements LocationProvider {

    private static final float DEFAULT_SPEED = 15f;         // 默认模拟速度，同时作为插值步长（米）
    private static final int DEFAULT_MAX_FACTOR = 28;      // 距下一关键点的距离阈值系数（乘以DEFAULT_SPEED）

    private static final int MIN_INTERVAL = 1;            // 最小采点间隔单位为秒
    /**
     * Queue of interpolated points waiting to be sent: interpolatePoints appends at the tail and
     * pollNextPoint removes from the head, both on the simulation thread.
     */
    private ArrayList<PathPoint> pendingPoints = new ArrayList<>();
    /**
     * Volatile because stopSimulation writes it from the caller's thread while run reads it; run
     * also clears it itself when no point is left.
     */
    private volatile boolean running = false;
    /**
     * Point last passed to computeDelay, whose bearing the next isLast point is compared against.
     */
    private PathPoint previousPoint;
    /**
     * When true, pollNextPoint accepts only key points, and computeDelay applies its turn check
     * only while emittedCount is at most twice skipLimit.
     */
    private boolean lowSpeedMode = false;
    /**
     * Flattened route filled by buildRoutePoints; interpolatePoints may set isWaypoint on entries
     * while walking it.
     */
    private ArrayList<RoutePoint> routePoints = new ArrayList<>();
    /**
     * Index in routePoints of the start of the next leg to interpolate; it ends one past the last
     * index once the final point has been queued, which stops any further queuing.
     */
    private int routeIndex = 0;
    /**
     * Most recent fix sent out; run measures the next fix's speed from it and getLastLocation
     * returns it.
     */
    private NavLocation lastLocation;
    /**
     * Points queued since the last waypoint leg start; shouldEmitPoint compares it with
     * pauseThreshold.
     */
    private int stepsSinceStop = 0;
    /**
     * Points dequeued during the current pollNextPoint call; reset to zero at the start of each
     * call.
     */
    private int emittedCount = 0;
    private int skipLimit = 2; // 非关键点每隔几个取一个
    /**
     * Multiplied by DEFAULT_SPEED it gives the radius around the next waypoint inside which
     * shouldEmitPoint keeps points: 28 × 15 = 420 metres.
     */
    private int distanceFactor = DEFAULT_MAX_FACTOR;
    private int pauseThreshold = 35; // 连续非关键点数量阈值
    protected LocationUpdateListener locationListener;
    protected GpsStatusListener gpsStatusListener;
    /**
     * Starts at 15 and then becomes the distance in metres between consecutive fixes, which at
     * about one fix per second reads as metres per second.
     */
    private float speed = DEFAULT_SPEED; // 导航期间变化计算出来

    /**
     * Route vertex with its waypoint flag; equals and hashCode use the coordinate,
     * cumulativeDistance and segmentLength but ignore isWaypoint, so two entries at the same place
     * and distances compare equal whatever their flag.
     */
    private class RoutePoint {
        LatLng point;
        double cumulativeDistance;
        boolean isWaypoint;
        double segmentLength;

        RoutePoint() {
            this.point = null;
            this.cumulativeDistance = 0.0d;
            this.isWaypoint = false;
            this.segmentLength = 0.0d;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            RoutePoint routePoint = (RoutePoint) o;
            if (Double.compare(routePoint.cumulativeDistance, this.cumulativeDistance) != 0 || Double.compare(routePoint.segmentLength, this.segmentLength) != 0) {
                return false;
            }
            LatLng latLng = this.point;
            return latLng != null ? latLng.equals(routePoint.point) : routePoint.point == null;
        }

        @Override
        public int hashCode() {
            int hashCode = this.point != null ? this.point.hashCode() : 0;
            long doubleToLongBits = Double.doubleToLongBits(this.cumulativeDistance);
            int i = (hashCode * 31) + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)));
            long doubleToLongBits2 = Double.doubleToLongBits(this.segmentLength);
            return (i * 31) + ((int) ((doubleToLongBits2 >>> 32) ^ doubleToLongBits2));
        }
    }


    /**
     * One queued output point: isKeyPoint makes pollNextPoint always accept it, and isLast marks
     * waypoint leg starts and the route's final point for the turn check in computeDelay.
     */
    private class PathPoint {
        a_2 position;
        float bearing;
        boolean isLast;
        boolean isKeyPoint;

        private PathPoint() {
        }
    }

    public NetworkLocationProvider() {
    }

    @Override
    public void startSimulation(Route route) {
        if(running){
            return;
        }
        // Built before running is set, since buildRoutePoints returns at once while running is
        // true.
        buildRoutePoints(route);
        running = true;
        // paused is read under the same monitor in waitIfPaused.
        synchronized (NetworkLocationProvider.this){
            paused = false;
        }
        try {
            // Thread.start throws IllegalThreadStateException when this thread has already been
            // started once; the exception is logged and not rethrown.
            start();
        } catch (IllegalThreadStateException e) {
            TLog.d("navisdk", 4, "NavSimulateGpsProvider_startProvider" + e.getLocalizedMessage());
        }
    }

    /**
     * Passes the status on only when a listener is set.
     */
    @Override
    public void onGpsStatusChanged(int i) {
        if(gpsStatusListener!=null){
            gpsStatusListener.onGpsStatusChanged(i);
        }
    }

    @Override
    public void onLocation(NavLocation navLocation) {
         /* not use */
    }

    /**
     * Copies route.points into routePoints, flagging the point at each segment's start index as a
     * waypoint, and the last point too. A segment whose start index lies behind the points already
     * copied or past the end is skipped. With six points and segments starting at 0 and 3, points
     * 0, 3 and 5 become waypoints and 1, 2 and 4 do not. A null route, or empty segments or
     * points, leaves the list empty, so the thread later finds nothing to send and ends.
     */
    private void buildRoutePoints(Route route) {
        if (running || route == null) {
            return;
        }
        ArrayList<RouteSegment> segmentList = route.segments;
        if (segmentList == null || segmentList.size() == 0) {
            return;
        }
        ArrayList<LatLng> routePointList = route.points;
        if (routePointList == null || routePointList.size() == 0) {
            return;
        }
        int currentIndex = 0;
        for(int segmentIdx = 0; segmentIdx < segmentList.size(); ++segmentIdx){
            RouteSegment segment = segmentList.get(segmentIdx);
            if(segment != null){
                int endIndex = segment.getStartNum();
                if(endIndex >= currentIndex && endIndex < routePointList.size() && currentIndex <= endIndex){
                    if (currentIndex < endIndex) {
                        while (currentIndex < endIndex) {
                            RoutePoint pathPoint = new RoutePoint();
                            pathPoint.point = routePointList.get(currentIndex);
                            pathPoint.isWaypoint = false;
                            routePoints.add(pathPoint);
                            currentIndex++;
                        }
                    }
                    RoutePoint pathPoint = new RoutePoint();
                    pathPoint.point = routePointList.get(currentIndex);
                    pathPoint.isWaypoint = true;
                    routePoints.add(pathPoint);
                    currentIndex++;
                }
            }
        }
        // Copies the points after the last segment start; the block is skipped when the last
        // segment started on the last point, which is then already flagged.
        if (currentIndex < routePointList.size()) {
            while (currentIndex < routePointList.size() - 1) {
                RoutePoint extraPoint = new RoutePoint();
                extraPoint.point = routePointList.get(currentIndex);
                extraPoint.isWaypoint = false;
                routePoints.add(extraPoint);
                currentIndex++;
            }
            RoutePoint finalPoint = new RoutePoint();
            finalPoint.point = routePointList.get(currentIndex);
            finalPoint.isWaypoint = true;
            routePoints.add(finalPoint);
        }
    }


    @Override
    public void run() {
        PathPoint t;
        while (running) {
            t = pollNextPoint();
            // The loop ends after this pass when nothing was returned and nothing is queued; a
            // point returned with an empty queue, the route's last, is still sent below.
            if (pendingPoints.isEmpty() && t == null) {
                running = false;
            }
            if (t != null && t.position != null) {
                computeDelay(t);
                NavLocation navLocation = new NavLocation();
                navLocation.setSourceProvider(2);
                // The first fix keeps the current speed; later ones use the distance from the
                // previous fix.
                float tempSpeed = speed;
                if (lastLocation != null) {
                    tempSpeed = GeoUtil.distance(new LatLng(lastLocation.getLatitude2(), lastLocation.getLongitude2()), new LatLng(t.position.b, t.position.a));
                }
                speed = tempSpeed;
                navLocation.setDeltaSpeed(speed);
                navLocation.setDirection(t.bearing);
                navLocation.setBearing(t.bearing);
                // Positions are built with longitude first, so b is read as latitude and a as
                // longitude; both are rounded to six decimals.
                navLocation.setLatitude(CoordUtil.round(t.position.b, 6));
                navLocation.setLongitude(CoordUtil.round(t.position.a, 6));
                navLocation.setTime(System.currentTimeMillis());
                navLocation.setAccuracy(5f);
                navLocation.setType(3);
                navLocation.setProvider(NavLocation.PROVIDER_GPS);
                navLocation.setFusionProvider(NavLocation.PROVIDER_GPS);
                navLocation.setMockGps(2);
                lastLocation = navLocation;
                if (locationListener != null) {
                    locationListener.onLocation(navLocation);
                }
                try {
                    // One fix per second; an interrupt is logged, the flag is restored and the
                    // loop goes on.
                    Thread.sleep(MIN_INTERVAL * 1000L);
                } catch (InterruptedException e) {
                    TLog.e("navisdk", 1, "loop", e);
                    Thread.currentThread().interrupt();
                }
                // Blocks here after each fix while paused is set.
                waitIfPaused();
            }
        }
    }

    /**
     * Turns route legs into queued points until the queue holds at least 20 or the route is used
     * up; each leg is queued whole, so a long leg can push the queue well past 20.
     */
    private void interpolatePoints() {
        PathPoint pathPoint;
        float[] bearings = new float[2];
        float currentHeading = 0.0f;
        while (routeIndex < routePoints.size() - 1 && pendingPoints.size() < 20) {

            RoutePoint currentPoint = routePoints.get(routeIndex);
            RoutePoint nextPoint = routePoints.get(routeIndex + 1);
            // Zero-length leg: skip it, but pass a waypoint flag on to the next entry so the stop
            // is kept.
            if (nextPoint.point.equals(currentPoint.point)) {
                if (currentPoint.isWaypoint && !nextPoint.isWaypoint) {
                    nextPoint.isWaypoint = true;
                }
                routeIndex++;
            } else {
                // Element 0 is read as the leg length in metres and element 1 as its heading,
                // which is then shifted into 0 to 360 degrees.
                GeoUtil.distanceBetween(currentPoint.point.latitude, currentPoint.point.longitude, nextPoint.point.latitude, nextPoint.point.longitude, bearings);
                float dx = bearings[0];
                currentHeading = bearings[1];
                while (currentHeading < 0.0f) {
                    currentHeading += 360.0f;
                }
                pathPoint = new PathPoint();
                pathPoint.position = new a_2(currentPoint.point.longitude, currentPoint.point.latitude);
                pathPoint.bearing = currentHeading;
                // A 50 m leg gives 3 steps: the start point plus points at one third and two
                // thirds, about 16.7 m apart; a leg under 30 m gets no inner points and one under
                // 15 m gets zero steps.
                int totalSteps = (int) (dx / DEFAULT_SPEED);
                int stepIdx = totalSteps;
                pathPoint.isKeyPoint = currentPoint.isWaypoint;
                // Waypoint leg starts are both key and last; other leg starts are neither.
                pathPoint.isLast = pathPoint.isKeyPoint;
                pendingPoints.add(pathPoint);
                // The count restarts at each waypoint and grows with every point queued after it.
                if (currentPoint.isWaypoint) {
                    stepsSinceStop = 0;
                } else {
                    stepsSinceStop++;
                }
                // Next waypoint after this leg's start, used by shouldEmitPoint to keep inner
                // points close to it.
                RoutePoint nextStop = findNextStopPoint();
                if (stepIdx > 0) {
                    // Latitude and longitude are divided linearly, not along a great circle.
                    double deltaLat = (nextPoint.point.latitude - currentPoint.point.latitude) / stepIdx;
                    double deltaLng = (nextPoint.point.longitude - currentPoint.point.longitude) / stepIdx;
                    for (int k = 0; k < stepIdx - 1; k++) {
                        PathPoint pathPoint3 = new PathPoint();
                        PathPoint currentPoint2 = pathPoint3;
                        currentPoint2.position = new a_2(currentPoint.point.longitude + (deltaLng * (k + 1)), currentPoint.point.latitude + (deltaLat * (k + 1)));
                        currentPoint2.bearing = currentHeading;
                        currentPoint2.isKeyPoint = shouldEmitPoint(currentPoint2.position, nextStop);
                        currentPoint2.isLast = false;
                        stepsSinceStop++;
                        pendingPoints.add(pathPoint3);
                    }
                }
                routeIndex++;
            }
        }
        // Queues the final route point once, since routeIndex moves past the end; its bearing is
        // the last leg's heading if a non-zero leg was handled in this call, otherwise 0.
        if (routeIndex == routePoints.size() - 1) {
            RoutePoint finalPoint = routePoints.get(routeIndex);
            pathPoint = new PathPoint();
            pathPoint.position = new a_2(finalPoint.point.longitude, finalPoint.point.latitude);
            pathPoint.bearing = currentHeading;
            pathPoint.isKeyPoint = true;
            pathPoint.isLast = true;
            pendingPoints.add(pathPoint);
            routeIndex++;
        }
    }

    /**
     * Only clears running; run sees it at its next loop check, after the current sleep and any
     * pause wait.
     */
    @Override
    public void stopSimulation() {
        running = false;
    }


    @Override
    public void setLocationListener(LocationUpdateListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * A newly set non-null listener is told status 3 at once.
     */
    @Override
    public void setGpsStatusListener(GpsStatusListener gpsStatusListener) {
        this.gpsStatusListener = gpsStatusListener;
        if (gpsStatusListener != null) {
            gpsStatusListener.onGpsStatusChanged(3);
        }

    }

    @Override
    public NavLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Picks a delay in milliseconds from the turn between this point and the previous one, and
     * always records this point as previous. Only isLast points with a previous point get the turn
     * check: a turn of 10 degrees or more, or under 2, gives 1000 ms; between those it is 500 ms
     * per degree with a 1000 ms floor, so 6 degrees gives 3000 ms.
     */
    private long computeDelay(PathPoint t) {
        long j;
        if (t.isLast && previousPoint != null && (!lowSpeedMode || emittedCount <= skipLimit * 2)) {
            // Bearings lie in 0 to 360, so 350 against 5 gives 345 and counts as a sharp turn.
            float angleDiff = Math.abs((t.bearing - previousPoint.bearing) % 360.0f);
            if (angleDiff >= 10.0f) {
                j = 1000 * MIN_INTERVAL;
            } else {
                j = angleDiff >= 2.0f ? (long) Math.max((1000.0f * angleDiff) / 2.0f, 1000 * MIN_INTERVAL) : 1000 * MIN_INTERVAL;
            }
            previousPoint = t;
            return j;
        }
        j = 1000 * MIN_INTERVAL;
        previousPoint = t;
        return j;
    }

    /**
     * First waypoint after the current leg start, or null when none remains.
     */
    private RoutePoint findNextStopPoint() {
        for (int lookAhead = routeIndex + 1; lookAhead < routePoints.size(); lookAhead++) {
            RoutePoint candidate = routePoints.get(lookAhead);
            if (candidate.isWaypoint) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Refills the queue, then removes points from its head until one is accepted. A key point is
     * always accepted; a non-key point is accepted, while lowSpeedMode is false, once emittedCount
     * reaches skipLimit - 1. With skipLimit 2 the first point dequeued in a call must be key,
     * while the second is taken whatever it is, so a run of non-key points is sent every other
     * one.
     */
    private PathPoint pollNextPoint() {
        PathPoint t = null;
        interpolatePoints();
        emittedCount = 0;
        while (pendingPoints.size() > 0 && t == null) {
            t = pendingPoints.remove(0);
            if (t != null) {
                if (!(t.isKeyPoint ||
                        (
                        !lowSpeedMode && emittedCount >= skipLimit - 1))) {
                    t = null;
                }
                emittedCount++;
            }
        }
        // Refills again, so the empty-queue check in run reflects whether any of the route is
        // left.
        interpolatePoints();
        return t;
    }

    /**
     * Guarded by this object's monitor; startSimulation clears it and waitIfPaused reads it.
     */
    private boolean paused;
    /**
     * Waits once on this object's monitor while paused is set, until notified on that monitor; an
     * interrupt is logged and the flag restored.
     */
    private void waitIfPaused() {
        synchronized (NetworkLocationProvider.this){
           if(paused){
               try {
                   wait();
               } catch (InterruptedException e) {
                   TLog.e("navisdk", 1, "checkToPauseThread", e);
                   Thread.currentThread().interrupt();
               }
           }
        }
    }

    /**
     * Decides whether an inner point is key. Within pauseThreshold (35) steps of the last waypoint
     * every point is key; beyond that a point is key only if it lies within distanceFactor ×
     * DEFAULT_SPEED, 420 m, of the next waypoint, and never when no waypoint lies ahead.
     */
    private boolean shouldEmitPoint(a_2 position, RoutePoint t) {
        if (stepsSinceStop <= pauseThreshold) {
            return true;
        }
        float[] bearings = new float[3];
        if ( t != null && t.isWaypoint) {
            GeoUtil.distanceBetween(t.point.latitude, t.point.longitude, position.b, position.a, bearings);
            return bearings[0] <= ((float) distanceFactor) * DEFAULT_SPEED;
        }
        return false;
    }
}
