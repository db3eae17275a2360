/*
 * Turns a list of geographic points into plane-coordinate track segments, cuts each into evenly
 * spaced dense points, and moves over them. buildSegments projects every point around a chosen
 * center and gives each segment its length and step. The other methods then address a position as
 * a segment index plus a dense-point index. findNearestPoint snaps a plane position to the closest
 * dense point within a length-limited window, advance and retreat move a position by a count of
 * dense points, and countBetween and pathLengthBetween measure the gap between two positions.
 */
package app.geometry;

import java.util.ArrayList;

public class RouteUtils {
    /**
     * Shared result of pointAt; each call overwrites it, so copy its values before calling pointAt
     * again.
     */
    private static Point2 scratchPoint = new Point2();
    /**
     * Receives the projected x and y from CoordTransform.toPlane in buildSegments.
     */
    private static double[] scratchCoords = new double[2];

    /**
     * One leg of the route: its start point, whose length holds the distance to the next start,
     * split into pointCount equal steps of stepX and stepY.
     */
    public static class TrackSegment{
        private Point2 start;
        private int pointCount;
        private double stepLength;
        private double stepX;
        private double stepY;
        /**
         * Direction to the target in degrees in [0, 360), measured from the +x axis toward +y.
         */
        private double bearing;
        public double getBearing() {
            return bearing;
        }
        public int getPointCount() {
            return pointCount;
        }
        public double getStepLength() {
            return stepLength;
        }
        public Point2 getStart(){
            return start;
        }
        /**
         * Derives bearing and dense-point spacing toward (x, y); the distance is read from start's
         * length, so setLength must be called first, as buildSegments does.
         */
        public void setTarget(double x,double y,double step){
            double dx=x-start.getX();
            double dy=y-start.getY();
            bearing=0;
            // A near-zero dy is treated as horizontal: bearing 0 for dx >= 0, pi for dx < 0.
            if(DoubleComparator.isEqual(dy,0,1e-10)){
                if(dx<0){
                    bearing=Math.PI;
                }
            }else {
                bearing=Math.atan2(dy,dx);
            }
            // atan2 returns (-pi, pi]; adding 2pi maps e.g. -pi/2 to 3pi/2, so the degrees land in
            // [0, 360).
            if(bearing<0){
                bearing+=Math.PI*2;
            }
            bearing=Math.toDegrees(bearing);

            double distance=start.getLength();
            // A zero-length leg has no dense points.
            if(distance< 1e-10){
                pointCount=0;
                stepLength=start.getLength();
            }else {
                // Step count is the rounded ratio: distance 10 with step 3 gives 3 points 10/3
                // apart, running from start up to but not including the target, which is the next
                // segment's start.
                int count= Math.round((float) (distance/step));
                if(count!=0){
                    double distanceX=x-start.getX();
                    stepX=distanceX/count;
                    stepY=(y-start.getY())/count;
                    stepLength=distance/count;
                    pointCount=count;
                }else {
                    // A leg shorter than half a step, e.g. 1 with step 3, rounds to 0; it keeps a
                    // single point at start and stepX, stepY stay 0.
                    pointCount=1;
                    stepLength=start.getLength();
                }
            }
        }
        public TrackSegment(Point2 start){
            this.start=start;
            this.bearing= 0;
            this.stepLength= 0;
            this.stepY= 0;
            this.stepX= 0;
            this.pointCount= 0;
        }
        /**
         * Returns the idx-th dense point in the shared scratch point, with stepLength passed as
         * its third value.
         */
        public Point2 pointAt(int idx){
            if(idx>=getPointCount()||idx<0){
                throw new ArrayIndexOutOfBoundsException("idx must be in [0,getDensePointsSize()),current is "+idx+".");
            }
            scratchPoint.set(start.getX()+idx*stepX,start.getY()+idx*stepY,stepLength);
            return scratchPoint;
        }
    }
    /**
     * Result of findNearestPoint: segment and dense-point index of the closest point and its
     * distance.
     */
    public static class DistanceInfo{
        public int segmentIndex;
        public int pointIndex;
        public double distance;
        public DistanceInfo(int index1,int index2,double distance){
            update(index1,index2,distance);
        }
        public void update(int index1,int index2,double distance){
            this.segmentIndex=index1;
            this.pointIndex=index2;
            this.distance=distance;
        }
        public String toString(){
            return "DistanceInfo{" +
                    "index1=" + segmentIndex +
                    ", index2=" + pointIndex +
                    ", distance=" + distance +
                    '}';
        }
    }
    /**
     * Clears trackSegs and adds one segment per point; a segment gets its length and step only
     * when the following point arrives, so the last segment keeps zero points. shellSize is the
     * target spacing between dense points.
     */
    public static void buildSegments(ArrayList<TrackSegment> trackSegs,ArrayList<Point2> points,
                                     double centerLat, double centerLng, double shellSize){
        if(StringUtils.isAnyNull(trackSegs,points)){
            throw new IllegalArgumentException("all params cannot be null.");
        }
        trackSegs.clear();
        TrackSegment preSeg=null;
        for (int i = 0; i < points.size() ; i++) {
            Point2 point = points.get(i);
            CoordTransform.toPlane(scratchCoords, point.getX(),point.getY(),centerLat,centerLng,0);
            if (preSeg!=null){
                Point2 start=preSeg.getStart();
                //长度
                double distance= GeoMath.distance(scratchCoords[0],scratchCoords[1],start.getX(),start.getY());
                // Must precede setTarget, which reads this length as the leg distance.
                start.setLength(distance);
                preSeg.setTarget(scratchCoords[0],scratchCoords[1],shellSize);
            }
            preSeg=new TrackSegment(new Point2(scratchCoords[0], scratchCoords[1], 0));
            trackSegs.add(preSeg);
        }
    }

    /**
     * A negative hintIndex triggers a search for the nearest leg; otherwise the hint seeds the
     * window. x and y are compared directly with segment coordinates, so they must be in the same
     * plane frame. If no segment in the window has points, the result keeps Double.MAX_VALUE.
     */
    public static DistanceInfo findNearestPoint(ArrayList<TrackSegment> segments,
                                                double x, double y, int hintIndex,double GoBack,double GoForward) {
        int initialIndex=hintIndex;
        if(initialIndex<0){
            initialIndex=nearestSegmentIndex(segments,x,y);
        }
        int startIndex=Math.max(initialIndex-1,0);
        int endIndex=Math.min(initialIndex+1,segments.size()-1);
        double goneLegth=0,goneLegth2=0;
        // Widens backward, adding each reached segment's length until GoBack is met: with initial
        // index 5, lengths of 10 and GoBack 25, segments 4, 3 and 2 sum to 30, so the window
        // starts at 2.
        while (startIndex > 0) {
            goneLegth+=segments.get(startIndex).getStart().getLength();
            if(goneLegth>=GoBack){
                break;
            }
            startIndex--;
        }
        while (endIndex < segments.size() - 1) {
            goneLegth2+=segments.get(endIndex).getStart().getLength();
            if(goneLegth2>=GoForward){
                break;
            }
            endIndex++;
        }
        endIndex=Math.min(endIndex,segments.size()-1);
        double minDistance=Double.MAX_VALUE;
        int bestSegmentIndex=startIndex;
        int bestPointIndex=0;
        for (int j = startIndex; j <=endIndex ; j++) {
            TrackSegment segment=segments.get(j);
            for (int i = 0; i < segment.getPointCount(); i++) {
                Point2 point=segment.pointAt(i);
                double dis=GeoMath.distance(x,y,point.getX(),point.getY());
                // Strict comparison keeps the earliest point on ties.
                if(dis<minDistance){
                    minDistance=dis;
                    bestSegmentIndex=j;
                    bestPointIndex=i;
                }
            }
        }
        return new DistanceInfo(bestSegmentIndex,bestPointIndex,minDistance);
    }
    /**
     * Moves forward by steps dense points and returns the new segment, point index and steps
     * actually taken, fewer than steps when the route ends first. From (0,1) with segments of 5
     * and 4 points and 6 steps: segment 0 uses 3, leaving 3; segment 1 brings it to -1; the point
     * index is 4-1-1 = 2, giving (1,2) after 6 steps.
     */
    public static RoutePosition advance(ArrayList<TrackSegment> list, RouteCursor initPosition, int steps) {
        int segIndex = initPosition.getSegmentIndex();
        int pointsSize=0;
        int currSteps=steps;
        for (; segIndex < list.size()-1 ;segIndex++){
            TrackSegment seg=list.get(segIndex);
            pointsSize=seg.getPointCount();
            if(segIndex==initPosition.getSegmentIndex()){
                // On the starting segment only the points after the current one count.
                currSteps-=pointsSize-initPosition.getPointIndex()-1;
            }else {
                currSteps-=pointsSize;
            }
            if(currSteps<=0){
                break;
            }
        }
        // The loop stops before the last segment, so its points are counted here.
        if(segIndex==list.size()-1){
            TrackSegment seg=list.get(segIndex);
            pointsSize=seg.getPointCount();
            if(segIndex==initPosition.getSegmentIndex()){
                currSteps-=pointsSize-initPosition.getPointIndex()-1;
            }else {
                currSteps-=pointsSize;
            }
        }
        // Empty segments at the end leave the position on the last point of a segment before them.
        while(pointsSize==0&&segIndex>initPosition.getSegmentIndex()){
            segIndex--;
            pointsSize=list.get(segIndex).getPointCount();
        }
        int pointIndex=pointsSize;
        // A non-positive remainder is an overshoot back from the end of segIndex; a positive one
        // means the route ran out and the position stays on the last point.
        if(currSteps<=0){
            pointIndex+=currSteps;
        }
        pointIndex-=1;//index start with 0.
        // Steps taken: all of them when the target was reached, otherwise steps minus what was
        // left.
        if(currSteps>=0){
            currSteps=steps-currSteps;
        }else {
            currSteps=steps;
        }
        return new RoutePosition(segIndex,pointIndex,currSteps);
    }
    /**
     * Moves backward by steps dense points, returning the same triple as advance. From (2,1) with
     * segment 1 holding 5 points and 3 steps: -3 plus 1 gives -2, plus 5 gives 3, so the result is
     * (1,3) after 3 steps.
     */
    public static RoutePosition retreat(ArrayList<TrackSegment> list, RouteCursor initPosition, int steps) {
        int segIndex = initPosition.getSegmentIndex();
        int currSteps=-steps;
        for (; segIndex >0 ;segIndex--){
            if(segIndex==initPosition.getSegmentIndex()){
                // On the starting segment only the points before the current one count.
                currSteps+=initPosition.getPointIndex();
            }else {
                currSteps+=list.get(segIndex).getPointCount();
            }
            if(currSteps>=0){
                break;
            }
        }
        //已回退到第0段，再计入该段的点数
        if(segIndex==0&&currSteps<=0){
            if(segIndex==initPosition.getSegmentIndex()){
                currSteps+=initPosition.getPointIndex();
            }else {
                currSteps+=list.get(segIndex).getPointCount();
            }
        }

        // A non-negative remainder is the point index within segIndex; a negative one means
        // segment 0 was used up, so the position clamps to its first point and fewer steps are
        // reported, e.g. 7 of 10 when 3 were left over.
        int pointIndex=currSteps;
        if(currSteps<0){
            pointIndex=0;
        }

        //currSteps>=0 说明已经达到指定距离
        if(currSteps>=0){
            currSteps=steps;
        }else {
            currSteps=steps+currSteps;
        }
        return new RoutePosition(segIndex,pointIndex,currSteps);
    }

    /**
     * Orders the two positions by segment index only; within one segment the callee takes an
     * absolute difference.
     */
    public static double pathLengthBetween(ArrayList<TrackSegment> segments, int index1, int index2,
                                            int index3, int index4){
        if(index1>index3){
            return densePathLength(segments,index3,index4,index1,index2);
        }else {
            return densePathLength(segments,index1,index2,index3,index4);
        }
    }

    /**
     * Same ordering as pathLengthBetween, returning a dense-point count instead of a length.
     */
    public static int countBetween(ArrayList<TrackSegment> segments, int index1, int index2,
                            int index3, int index4){
        if(index1>index3){
            return denseCountBetween(segments,index3,index4,index1,index2);
        }else {
            return denseCountBetween(segments,index1,index2,index3,index4);
        }
    }

    /**
     * Counts dense steps from (segIndex, pointIndex) to (segIndex2, pointIndex2), with negative
     * indices clamped to 0. With 5 points in segment 0 and 4 in segment 1, going from (0,2) to
     * (2,3) gives 3 + 4 + 3 = 10.
     */
    private static int denseCountBetween(ArrayList<TrackSegment> segments,int segIndex,int pointIndex,int segIndex2,int pointIndex2){
        segIndex=Math.max(segIndex,0);
        pointIndex=Math.max(pointIndex,0);
        segIndex2=Math.max(segIndex2,0);
        pointIndex2=Math.max(pointIndex2,0);
        if(segIndex==segIndex2){
            return Math.abs(pointIndex2-pointIndex);
        }
        int startCount=segments.get(segIndex).getPointCount()-pointIndex;
        startCount+=0;
        int endCount=pointIndex2;
        for (int i = segIndex+1; i < segIndex2 ; i++) {
            startCount+=segments.get(i).getPointCount();
        }
        return startCount+endCount;
    }

    /**
     * Same walk as denseCountBetween, measured in distance: partial segments use stepLength per
     * point, whole middle segments use the stored leg length. When both positions lie in one
     * segment with at most one point, the result is 0.
     */
    private static double densePathLength(ArrayList<TrackSegment> segments, int segIndex, int pointIndex, int segIndex2, int pointIndex2) {
        double length=0;
        segIndex=Math.max(segIndex,0);
        pointIndex=Math.max(pointIndex,0);
        segIndex2=Math.max(segIndex2,0);
        pointIndex2=Math.max(pointIndex2,0);
        if(segIndex==segIndex2){
            if(segments.get(segIndex).getPointCount()>1){
                length=segments.get(segIndex).getStepLength()*Math.abs(pointIndex2-pointIndex);
            }
        }else {
            length=segments.get(segIndex).getStepLength()*(segments.get(segIndex).getPointCount()-pointIndex)+0.0;
            for (int i = segIndex+1; i < segIndex2; i++) {
                length+=segments.get(i).getStart().getLength();
            }
            length+=segments.get(segIndex2).getStepLength()*pointIndex2;
        }
        return length;
    }

    /**
     * Projects the position onto each leg between consecutive segment starts and returns the index
     * of the closest leg; with fewer than two segments it returns 0.
     */
    public static int nearestSegmentIndex(ArrayList<TrackSegment> segments,double longitude,double latitude){
        Accumulator accumulator=new Accumulator(0,0,0);
        double minDistance=Double.MAX_VALUE;
        int index=0;
        final int size=segments.size();
        for (int i = 0; i <size-1 ; i++) {
            Point2 start=segments.get(i).getStart();
            Point2 end=segments.get(i+1).getStart();
            GeoMath.pointToSegment(accumulator,longitude,latitude, start.getX(),start.getY(),end.getX(),end.getY());
            double distance=accumulator.getDistance();
            if(minDistance>distance){
                index=i;
                minDistance=distance;
            }
        }
        return index;
    }
}
