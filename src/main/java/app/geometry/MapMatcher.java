/*
 * Snaps incoming position fixes onto a route made of track segments, using a discrete Bayes filter
 * over the route points near the last match. onLocation stores the latest fix and finds the
 * nearest route point. Once a fix lies closer than 50 to the route, it seeds weighted candidate
 * points around that point. It drops the match when the fix, or its nearest point, strays more
 * than 100 from the match. Each getMatchResult call runs one filter step: it builds a particle
 * window, spreads the previous candidate weights into it, multiplies by a fix-distance likelihood,
 * reports the best point, and keeps a slice of the posterior as the next candidates. Until
 * setLinks supplies a non-empty route, onLocation does nothing and getMatchResult returns null.
 */
package app.geometry;

import app.geometry.TrackGeometry.DistanceInfo;
import app.geometry.TrackGeometry.TrackSegment;

import java.util.ArrayList;
import java.util.Arrays;

public class MapMatcher {
    /**
     * Both thresholds are checked in onLocation: the first against the fix's distance to its
     * nearest route point, the second against the route path length from that point to matchPoint;
     * exceeding either drops the match.
     */
    private static final double MM_COMMUTE_DISTANCE_THRESHOLD = 100;
    private static final double MM_COMMUTE_SHIFTED_DISTANCE_THRESHOLD = 100;
    /**
     * Multiplies the point count between a particle and a candidate in updateTransitionWeights,
     * giving the offset that is compared with lastHeading.
     */
    private static final double MM_WEIGHT_COMPENSATION_COEFFICIENT = 10;

    private boolean matched;
    /**
     * Latest fix from onLocation; getMatchResult and the weight methods read these fields instead
     * of taking the fix as arguments.
     */
    private double lastX, lastY, lastSpeed, lastHeading, lastAltitude;
    private long lastTime;
    private DistanceInfo currentMatch;

    /**
     * Route point with the highest posterior weight; it centres the next particle window and may
     * move backward, unlike outputPoint.
     */
    private RouteCursor matchPoint;
    /**
     * Point actually reported; it follows matchPoint only when matchPoint is at or after it, so
     * reported positions never move backward until a reset.
     */
    private RouteCursor outputPoint;

    /**
     * Candidates carried over from the previous step; they are the source distribution in
     * updateTransitionWeights.
     */
    private RouteCursor[] candidatePoints;
    private RouteCursor[] particlePoints;

    private double[] candidateWeights;
    private double[] priorWeights;
    private double[] weights;

    private ArrayList<TrackSegment> links;

    private Accumulator velocity;

    public MapMatcher() {
        this.matched = false;
        this.currentMatch = null;
        this.matchPoint = null;
        this.outputPoint = null;
        this.candidatePoints = null;
        this.particlePoints = null;
        this.candidateWeights = null;
        this.priorWeights = null;
        this.weights = null;
        this.velocity = new Accumulator(0, 0, 0);
    }

    /**
     * Rebuilds the particle window from count steps before `from` to count steps after it, widened
     * to include currentMatch when the nearest point lies outside. Arrays are reallocated only
     * when the window size changes, so cursors are reused in place, and priorWeights is zeroed so
     * updateTransitionWeights can accumulate into it.
     */
    private void initCandidates(ArrayList<TrackSegment> trackSegments,
            RouteCursor from, int count) {
        RoutePosition currentPoint = TrackGeometry.retreat(trackSegments, from, count);
        if (currentMatch.segmentIndex < currentPoint.segment()
                || (currentMatch.segmentIndex == currentPoint.segment()
                        && currentMatch.pointIndex < currentPoint.point())) {
            // The nearest point lies before the window start, so the start is pulled back to it;
            // the step count is kept.
            currentPoint.update(currentMatch.segmentIndex,
                    currentMatch.pointIndex, currentPoint.steps());
        }

        RoutePosition currentPoint2 = TrackGeometry.advance(trackSegments, from, count);
        if (currentMatch.segmentIndex > currentPoint2.segment()
                || (currentMatch.segmentIndex == currentPoint2.segment()
                        && currentMatch.pointIndex > currentPoint2.point())) {
            currentPoint2.update(currentMatch.segmentIndex,
                    currentMatch.pointIndex, currentPoint2.steps());
        }

        int num = TrackGeometry.countBetween(trackSegments, currentPoint.segment(),
                currentPoint.point(), currentPoint2.segment(),
                currentPoint2.point());

        if (priorWeights == null || priorWeights.length != num) {
            weights = new double[num];
            priorWeights = new double[num];

            particlePoints = new RouteCursor[num];
            for (int i = 0; i < particlePoints.length; ++i) {
                particlePoints[i] = new RouteCursor(0, 0);
            }
        }

        int idx = 0;
        // Walks the segments in order from the start point, beginning at point 0 of each later
        // segment, until num cursors are filled or the route ends.
        for (int i = currentPoint.segment(); i < trackSegments.size()
                && idx < num; ++i) {
            for (int j = (i == currentPoint.segment()) ? currentPoint.point() : 0; j < trackSegments
                    .get(i).pointCount() && idx < num; ++j, ++idx) {
                particlePoints[idx].set(i, j);
            }
        }

        Arrays.fill(priorWeights, 0);
    }

    /**
     * reset clears links, so the new list has to be stored after it.
     */
    public void setLinks(ArrayList<TrackSegment> links) {
        reset();
        this.links = links;
    }

    /**
     * Full reset: clears the matching state, the last fix and the link list, so onLocation ignores
     * fixes until setLinks is called again.
     */
    private void reset() {
        Logger.log("MapMatcher", "reset()");
        resetWithCode(1);
        links = null;
        lastX = 0;
        lastY = 0;
        lastTime = 0;
        lastHeading = 0;
        lastSpeed = 0;
        lastAltitude = 0;
    }

    /**
     * Clears only the matching state and keeps the links and the last fix; the code is only logged
     * (1 from reset, 2 for a stale fix, 3 when the match strays).
     */
    private void resetWithCode(int n) {
        Logger.log("MapMatcher", "resetMM:" + n);
        matched = false;
        currentMatch = null;
        outputPoint = null;
        matchPoint = null;
        particlePoints = null;
        candidatePoints = null;
        weights = null;
        priorWeights = null;
        candidateWeights = null;
        velocity.set(0, 0, 0);
    }

    public void onLocation(long time, double x, double y, double speed,
            double heading, double altitude) {
        if (CollectionUtil.isEmpty(links)) {
            return;
        }

        // A gap over two minutes (120000 ms) since the previous fix discards the old match before
        // this fix is used.
        if (time - lastTime > 2 * 60 * 1000) {
            resetWithCode(2);
        }
        lastTime = time;
        lastX = x;
        lastY = y;
        lastSpeed = speed;
        lastHeading = heading;
        lastAltitude = altitude;

        // The current match's segment is passed to the search, or -1 when there is no match yet.
        int groundpointindx = (currentMatch == null) ? -1
                : currentMatch.segmentIndex;
        currentMatch = TrackGeometry.findNearestPoint(links, x, y, groundpointindx, 200.0,
                200.0);

        if (!matched && currentMatch.distance < 50) {
            matchPoint = new RouteCursor(currentMatch.segmentIndex,
                    currentMatch.pointIndex);
            // The candidate half-width scales with speed and is clamped to 10..25: speed 30 gives
            // 12, speed 100 gives 40, clamped to 25, and speed 5 gives 2, raised to 10.
            int numCandidates = Math.min(
                    Math.max(10, (int) (0.4 * speed)), 25);
            RoutePosition initFrom = TrackGeometry.retreat(links, matchPoint,
                    (numCandidates));
            RoutePosition initTo = TrackGeometry.advance(links, matchPoint,
                    (numCandidates));
            // retreat and advance report the steps they actually took, which can fall short at the
            // route ends, so their sum, not 2 * numCandidates, sizes the candidate set.
            int count = initFrom.steps() + initTo.steps();
            computeWeights(links, new RouteCursor(initFrom.segment(),
                    initFrom.point()), count);
            matched = true;
        }

        if (matched) {
            if (currentMatch.distance > MM_COMMUTE_DISTANCE_THRESHOLD
                    || TrackGeometry.pathLengthBetween(links, currentMatch.segmentIndex,
                            currentMatch.pointIndex, matchPoint.segment(),
                            matchPoint.point()) > MM_COMMUTE_SHIFTED_DISTANCE_THRESHOLD) {
                matched = false;
                resetWithCode(3);
            }
        }
    }

    /**
     * Fills candidatePoints with count consecutive route points from initFrom. Each point is
     * weighted by a Gaussian of its distance to the last fix, with lastSpeed as the width
     * argument, and the weights are normalised to sum to 1, or left at 0 when all are 0. At the
     * route end the walk stops and the remaining slots keep their old values.
     */
    private void computeWeights(ArrayList<TrackSegment> trackSegments,
            RouteCursor initFrom, int count) {
        if (candidateWeights == null || candidateWeights.length != count) {
            candidateWeights = new double[count];
            candidatePoints = new RouteCursor[count];
            for (int i = 0; i < candidatePoints.length; ++i) {
                candidatePoints[i] = new RouteCursor(0, 0);
            }
        }

        int idx = 0;
        double normalizer = 0;
        for (int i = initFrom.segment(); i < trackSegments.size()
                && idx < count; ++i) {
            for (int j = (i == initFrom.segment()) ? initFrom.point() : 0; j < trackSegments
                    .get(i).pointCount() && idx < count; ++j, ++idx) {
                candidatePoints[idx].set(i, j);
                Point2 l = trackSegments.get(i).pointAt(j);
                double d = GeoMath.distance(lastX, lastY, l.x(), l.y());
                double p = GeoMath.gaussian(d, lastSpeed);
                normalizer += p;
                candidateWeights[idx] = p;
            }
        }

        VectorMath.scale(candidateWeights, candidateWeights,
                (normalizer != 0) ? 1.0 / normalizer : 0);
    }

    public MatchResult getMatchResult(long time) {
        if (!matched) {
            return null;
        }
        // No usable fix yet: no time has been stored, or both coordinates are 0.
        if (lastTime == 0
                || (DoubleComparator.isEqual(lastX, 0) && DoubleComparator
                        .isEqual(lastY, 0))) {
            return null;
        }

        // A fix older than 10 s makes the match stale, so the matching state is cleared and
        // nothing is returned.
        if (time - lastTime > 10000) {
            resetWithCode(2);
            return null;
        }

        initCandidates(links, matchPoint, 20);

        updateTransitionWeights(
                links,
                priorWeights,
                particlePoints,
                candidateWeights,
                candidatePoints,
                lastHeading,
                MM_WEIGHT_COMPENSATION_COEFFICIENT);

        // The distance likelihood is applied only when the fix is under 3 s old; otherwise the
        // emission step keeps the transition weights.
        boolean wegithedByVertical = (time - lastTime < 3000);
        computeEmissionWeights(wegithedByVertical);

        int idx = VectorMath.argmax(weights);
        matchPoint.set(particlePoints[idx]);

        // Grows a symmetric window around the peak, one weight from each side per pass, until the
        // covered weight reaches 0.99. Example: a peak of 0.5 with neighbours 0.2, 0.2 and then
        // 0.05, 0.05 reaches 0.9 after one pass and 1.0 after two, ending with a range of 3.
        double m = weights[idx];
        int accumulationRange = 1;
        while (m < 0.99) {
            int i = idx + accumulationRange;
            double d = (i < weights.length) ? weights[i] : 0;
            i = idx - accumulationRange;
            d += (i >= 0) ? weights[i] : 0;

            m += d;
            ++accumulationRange;
        }
        // The range is clamped to 10..20, so a range of 3 becomes 10.
        accumulationRange = Math.min(Math.max(accumulationRange, 10), 20);
        int start = idx - accumulationRange;
        int end = idx + accumulationRange;
        int startIdx = Math.max(0, start);
        int endIdx = Math.min(weights.length - 1, end);
        // endIdx itself is excluded from count, so the slice covers startIdx..endIdx-1.
        int count = endIdx - startIdx;

        computeWeights(links, particlePoints[startIdx], count);
        // The posterior slice overwrites the Gaussian weights just computed, so only the candidate
        // positions from computeWeights are kept. They line up with particles startIdx onward.
        System.arraycopy(weights, startIdx, candidateWeights, 0, count);

        // compute matched position
        if (outputPoint == null) {
            outputPoint = new RouteCursor(matchPoint.segment(),
                    matchPoint.point());
        } else {
            if (matchPoint.segment() > outputPoint.segment()
                    || (matchPoint.segment() == outputPoint.segment()
                            && matchPoint.point() >= outputPoint.point())) {
                outputPoint.set(matchPoint);
            }
        }
        Point2 mappedLocation = new Point2(links.get(outputPoint.segment())
                .pointAt(outputPoint.point()));

        // Altitude is reported as 0 and the bearing comes from the matched segment; speed and
        // heading are the fix's own.
        return new MatchResult(time, 12, mappedLocation.x(),
                mappedLocation.y(), 0, lastSpeed, lastHeading,
                links.get(outputPoint.segment()).getBearing());
    }

    /**
     * For each particle, adds every candidate's weight scaled by a Gaussian of how far the signed,
     * coefficient-scaled point count between them lies from lastHeading; the sign is negative when
     * the particle comes before the candidate. The width argument is 20 when the heading is
     * invalid and the coefficient otherwise. The results are then normalised, or made uniform when
     * their sum is 0.
     */
    private void updateTransitionWeights(ArrayList<TrackSegment> trackSegments,
            double[] poseWeights, RouteCursor[] poses,
            double[] candidateWeights, RouteCursor[] candidatePoses,
            double bearing, double mmCompensationCoefficient) {
        bearing = DoubleComparator.isInvalid(bearing) ? 20
                : mmCompensationCoefficient;
        for (int i = 0; i < poseWeights.length; ++i) {
            for (int j = 0; j < candidateWeights.length; ++j) {
                // A candidate on a segment with no points contributes nothing.
                if (trackSegments.get(candidatePoses[j].segment()).pointCount() > 0) {
                    int segIdx = poses[i].segment();
                    int ptIdx = poses[i].point();

                    int candSegIdx = candidatePoses[j].segment();
                    int candPtIdx = candidatePoses[j].point();

                    double delta = mmCompensationCoefficient
                            * TrackGeometry.countBetween(trackSegments, segIdx, ptIdx,
                                    candSegIdx, candPtIdx);
                    if (segIdx < candSegIdx
                            || (segIdx == candSegIdx && ptIdx < candPtIdx)) {
                        delta = -delta;
                    }

                    double scale = GeoMath.gaussian(
                            Math.abs(delta - lastHeading), bearing);
                    poseWeights[i] += scale * candidateWeights[j];
                }
            }
        }

        double norm = VectorMath.sum(poseWeights);
        if (DoubleComparator.isEqual(norm, 0)) {
            Arrays.fill(poseWeights, 1.0 / poseWeights.length);
        } else {
            VectorMath.scale(poseWeights, poseWeights, 1.0f / norm);
        }
    }

    /**
     * Posterior = prior times a per-particle likelihood: a Gaussian of the particle's distance to
     * the last fix when dimension is true, otherwise 1. If the sum falls below 1e-300, the prior
     * is copied instead of dividing by it.
     */
    private void computeEmissionWeights(boolean dimension) {
        double sum = 0;
        for (int i = 0; i < particlePoints.length; ++i) {
            double d = 1.0;
            if (dimension) {
                Point2 p = links.get(particlePoints[i].segment()).pointAt(
                        particlePoints[i].point());
                d = GeoMath.distance(p.x(), p.y(), lastX, lastY);
                d = GeoMath.gaussian(d, lastSpeed);
            }
            weights[i] = priorWeights[i] * d;
            sum += weights[i];
        }

        if (sum < 1e-300) {
            System.arraycopy(priorWeights, 0, weights, 0, priorWeights.length);
        } else {
            VectorMath.scale(weights, weights, 1.0 / sum);
        }
    }
}
