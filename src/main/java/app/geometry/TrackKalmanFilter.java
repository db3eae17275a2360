/*
 * Tracks a moving object with an extended Kalman filter over a five-row state of x, y, heading in
 * radians, speed and yaw rate. initialize seeds the state, covariance and noise matrices from a
 * first fix, but only once speed reaches 5. After that, each update derives the time step from
 * millisecond timestamps, predicts with a constant turn rate model, then corrects with whichever
 * position, speed, heading and yaw rate readings pass its gates. All matrices are preallocated
 * fields reused as scratch between steps. A divergence check after each correction calls reset,
 * after which isInitialized reports false until initialize succeeds again.
 */
package app.geometry;

import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import java.util.Arrays;

public class TrackKalmanFilter {

    private boolean initialized;
    /**
     * Millisecond timestamp of the previous call; 0 means none yet, so the current timeStep is
     * kept.
     */
    private long lastTimestamp;
    /**
     * Seconds between the last two calls; reset sets it to 0.1, which is used until two timestamps
     * are known.
     */
    private double timeStep;

    /**
     * Receives the projected point for update type 3.
     */
    private final Accumulator scratchPoint = new Accumulator(0.0, 0.0, 0.0);

    /**
     * Column vector [x, y, heading, speed, yaw rate]; heading is counterclockwise from the x axis,
     * so 0 is east and pi/2 is north.
     */
    private final Matrix2 state = new Matrix2(5, 1);
    private final Matrix2 transitionJacobian = new Matrix2(5, 5);
    /**
     * Selection matrix H: a 1 on the diagonal for each state row that gets a measurement this
     * step, 0 elsewhere.
     */
    private final Matrix2 measurementSelect = new Matrix2(5, 5, 0.0);
    private final Matrix2 scratchGainA = new Matrix2(5, 1, 0.0);

    /**
     * Measured minus predicted value per state row; rows without a measurement stay 0.
     */
    private final Matrix2 innovation = new Matrix2(5, 1, 0.0);

    private final Matrix2 covariance = new Matrix2(5, 5);
    private final Matrix2 processNoise = new Matrix2(5, 5);
    private final Matrix2 measurementNoise = new Matrix2(5, 5);

    /**
     * Despite its name, holds the innovation covariance S = H P H^T + R before inversion.
     */
    private final Matrix2 kalmanGain = new Matrix2(5, 5, 0.0);
    private final Matrix2 innovationCovarianceInv = new Matrix2(5, 5, 0.0);
    /**
     * Holds the gain K = P H^T S^-1.
     */
    private final Matrix2 stateCovarianceUpdate = new Matrix2(5, 5, 0.0);

    private final Matrix2 identity;
    private final Matrix2 phiP = new Matrix2(5, 5, 0.0);
    private final Matrix2 tmpR = new Matrix2(5, 5, 0.0);
    private final Matrix2 tmpS = new Matrix2(5, 5, 0.0);
    private final Matrix2 tmpT = new Matrix2(5, 5, 0.0);
    private final Matrix2 tmpU = new Matrix2(5, 5, 0.0);
    private final Matrix2 tmpV = new Matrix2(5, 5, 0.0);
    private final Matrix2 tmpW = new Matrix2(5, 5, 0.0);
    private final Matrix2 stateDelta = new Matrix2(5, 1, 0.0);

    private final PositionHistory residualMonitor = new PositionHistory();

    private boolean headingKnown;

    /**
     * Last type 1 measurement as [x, y, relX, relY, fallback speed, reference heading], used to
     * pin near-identical fixes.
     */
    private final double[] lastAcceptedState = new double[6];

    public TrackKalmanFilter() {
        // Must be assigned before reset, because reset calls setIdentity on this matrix.
        identity = Matrix2.identity(5, 5);
        reset();
    }

    // State is [x, y, heading, speed, yaw rate]; constant turn rate motion model with Jacobian covariance propagation
    private void predictState() {
        // For a near-zero yaw rate the turn formulas divide by zero, so the position moves in a
        // straight line instead. The yaw rate is then set to 1e-7 so the Jacobian terms below stay
        // finite.
        if (abs(state.get(4, 0)) < 0.0000001) {
            state.set(0, 0, state.get(0, 0) + state.get(3, 0) * timeStep
                    * cos(state.get(2, 0)));
            state.set(1, 0, state.get(1, 0) + state.get(3, 0) * timeStep
                    * sin(state.get(2, 0)));

            state.set(2, 0, wrapAngle(state.get(2, 0) + state.get(4, 0) * timeStep));
            state.set(3, 0, state.get(3, 0));
            state.set(4, 0, 0.0000001);

        } else {
            // Arc motion: the position advances along a circle of radius speed / yaw rate, swept
            // through the angle yaw rate * timeStep.
            state.set(0, 0, state.get(0, 0) + state.get(3, 0) / state.get(4, 0)
                    * (sin(state.get(4, 0) * timeStep + state.get(2, 0)) - sin(state.get(2, 0))));
            state.set(1, 0, state.get(1, 0) + state.get(3, 0) / state.get(4, 0)
                    * (-cos(state.get(4, 0) * timeStep + state.get(2, 0)) + cos(state.get(2, 0))));
            state.set(2, 0, wrapAngle(state.get(2, 0) + state.get(4, 0) * timeStep));
            state.set(3, 0, state.get(3, 0));
            state.set(4, 0, state.get(4, 0));
        }

        // Partial derivatives of x and y with respect to heading, speed and yaw rate, evaluated on
        // the already predicted state.
        double jac02 = state.get(3, 0) / state.get(4, 0)
                * (cos(state.get(4, 0) * timeStep + state.get(2, 0)) - cos(state
                .get(2, 0)));

        double jac03 = 1 / state.get(4, 0)
                * (sin(state.get(4, 0) * timeStep + state.get(2, 0)) - sin(state
                .get(2, 0)));

        double jac04 = timeStep * state.get(3, 0)
                / state.get(4, 0)
                * cos(state.get(4, 0) * timeStep + state.get(2, 0))
                - state.get(3, 0)
                / (state.get(4, 0) * state.get(4, 0))
                * (sin(state.get(4, 0) * timeStep + state.get(2, 0)) - sin(state
                .get(2, 0)));

        double jac12 = state.get(3, 0) / state.get(4, 0)
                * (sin(state.get(4, 0) * timeStep + state.get(2, 0)) - sin(state
                .get(2, 0)));

        double jac13 = 1 / state.get(4, 0)
                * (-cos(state.get(4, 0) * timeStep + state.get(2, 0)) + cos(state
                .get(2, 0)));

        double jac14 = timeStep * state.get(3, 0)
                / state.get(4, 0)
                * sin(state.get(4, 0) * timeStep + state.get(2, 0))
                - state.get(3, 0)
                / (state.get(4, 0) * state.get(4, 0))
                * (-cos(state.get(4, 0) * timeStep + state.get(2, 0)) + cos(state
                .get(2, 0)));

        // Heading grows by yaw rate * timeStep, so its derivative with respect to yaw rate is
        // timeStep.
        double jac24 = timeStep;

        MatrixOps.setIdentity(transitionJacobian, 1.0);
        transitionJacobian.set(0, 2, jac02);
        transitionJacobian.set(0, 3, jac03);
        transitionJacobian.set(0, 4, jac04);
        transitionJacobian.set(1, 2, jac12);
        transitionJacobian.set(1, 3, jac13);
        transitionJacobian.set(1, 4, jac14);
        transitionJacobian.set(2, 4, jac24);

        // Propagates P = F P F^T + Q. covariance is read in the first product before it is
        // overwritten by the second.
        MatrixOps.transpose(phiP, transitionJacobian);
        MatrixOps.multiply(tmpR, covariance, phiP);
        MatrixOps.multiply(covariance, transitionJacobian, tmpR);
        MatrixOps.add(covariance, covariance, processNoise);
    }

    /**
     * Zeroes every matrix and clears the timestamp, the stored measurement and the residual
     * history. Both initialize and update call it: initialize through the divergence check in
     * updateMeasurement, update the same way.
     */
    public void reset() {
        MatrixOps.fill(state, 0.0);
        MatrixOps.setIdentity(transitionJacobian, 1.0);
        MatrixOps.fill(measurementSelect, 0.0);
        MatrixOps.fill(scratchGainA, 0.0);
        MatrixOps.fill(innovation, 0.0);
        MatrixOps.fill(covariance, 0.0);
        MatrixOps.fill(processNoise, 0.0);
        MatrixOps.fill(measurementNoise, 0.0);
        MatrixOps.fill(kalmanGain, 0.0);
        MatrixOps.fill(innovationCovarianceInv, 0.0);
        MatrixOps.fill(stateCovarianceUpdate, 0.0);
        MatrixOps.setIdentity(identity, 1.0);
        MatrixOps.fill(phiP, 0.0);
        MatrixOps.fill(tmpR, 0.0);
        MatrixOps.fill(tmpS, 0.0);
        MatrixOps.fill(tmpT, 0.0);
        MatrixOps.fill(tmpU, 0.0);
        MatrixOps.fill(tmpV, 0.0);
        MatrixOps.fill(tmpW, 0.0);
        MatrixOps.fill(stateDelta, 0.0);
        residualMonitor.reset();
        Arrays.fill(lastAcceptedState, 0.0);
        lastTimestamp = 0;
        timeStep = 0.1;
        initialized = false;
        headingKnown = false;
        VdrLog.log("SubFilter", "reset()");
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns the internal matrix itself, so changes made by a caller alter the filter.
     */
    public Matrix2 getState() {
        return state;
    }

    public Matrix2 getCovariance() {
        return covariance;
    }

    /**
     * Converts the math-convention angle into a compass bearing clockwise from north: 0 rad gives
     * 450 % 360 = 90 (east), pi/2 gives 0 (north), -pi/2 gives 540 % 360 = 180.
     */
    public double getHeadingDegrees() {
        return (450.0 - Math.toDegrees(state.get(2, 0))) % 360.0;
    }

    private void updateMeasurement(long timestamp, double yawRateRadians,
                                   double speedKnotsMeasurement, double headingDegreesMeasurement,
                                   double absLongitude, double absLatitude, double relX, double relY,
                                   double fallbackSpeedMs, double referenceHeadingDegrees, int updateType) {

        // Double.MAX_VALUE marks a missing speed. A fallback speed above 5 is substituted, but
        // hasSpeed stays false, so it only feeds the heading gate below and never the speed row.
        boolean hasSpeed = speedKnotsMeasurement != Double.MAX_VALUE;

        if (speedKnotsMeasurement == Double.MAX_VALUE) {
            if (fallbackSpeedMs > 5.0) {
                speedKnotsMeasurement = fallbackSpeedMs;
            } else {
                speedKnotsMeasurement = 0.0;
            }
        }

        // A position of exactly (0, 0) counts as no fix.
        boolean hasPosition = absLongitude != 0.0 || absLatitude != 0.0;
        double currentPositionStddev = relX;

        // Type 3 replaces the point with the foot of the perpendicular from the predicted position
        // onto the line through it along referenceHeadingDegrees. Sine gives the x step and cosine
        // the y step, which is the compass convention.
        if (updateType == 3) {
            double headingX = absLongitude + (Math.sin(Math.toRadians(referenceHeadingDegrees)) * 10.0);
            double headingY = absLatitude + (Math.cos(Math.toRadians(referenceHeadingDegrees)) * 10.0);
            GeometryUtils.projectOntoLine(scratchPoint,
                    state.get(0, 0), state.get(1, 0),
                    absLongitude, absLatitude,
                    headingX, headingY);
            absLongitude = scratchPoint.getX();
            absLatitude = scratchPoint.getY();
            hasPosition = true;
        }

        if (hasPosition) {
            // Distance from the prediction. For example, a prediction at (0,0) and a fix at
            // (30,40) give 50. Unless the type is 1, a distance above 100 drops both the position
            // and the heading.
            currentPositionStddev = Math.sqrt(
                    (absLongitude - state.get(0, 0)) * (absLongitude - state.get(0, 0)) +
                            (absLatitude - state.get(1, 0)) * (absLatitude - state.get(1, 0)));

            if (updateType != 1 && currentPositionStddev > 100.0) {
                referenceHeadingDegrees = 0.0;
                hasPosition = false;
            }
        }

        // Java % keeps the sign of the dividend, so the difference lies in (-2pi, 2pi). Above pi
        // is folded here, and below -pi is folded by adding 2pi where it is used.
        double diff = (Math.toRadians(450.0 - referenceHeadingDegrees) - state.get(2, 0)) % (2 * Math.PI);
        if (diff > Math.PI) diff -= 2 * Math.PI;

        if (hasPosition && updateType == 3) {
            // A projected fix whose heading differs from the prediction by more than 45 degrees is
            // rejected.
            if (Math.abs(diff < -Math.PI ? diff + 2 * Math.PI : diff) > Math.PI / 4) {
                referenceHeadingDegrees = 0.0;
                hasPosition = false;
            }
        }

        MatrixOps.fill(measurementSelect, 0.0);
        MatrixOps.fill(innovation, 0.0);

        // Default diagonal R. The position entries are overwritten below when a fix is used.
        measurementNoise.set(0, 0, 10000.0);
        measurementNoise.set(1, 1, 10000.0);
        measurementNoise.set(2, 2, 6.25);
        measurementNoise.set(3, 3, 100.0);
        measurementNoise.set(4, 4, 0.0001);

        if (!hasPosition) {
            measurementSelect.set(0, 0, 0.0);
            measurementSelect.set(1, 1, 0.0);
            innovation.set(0, 0, 0.0);
            innovation.set(1, 0, 0.0);
            measurementNoise.set(0, 0, 10000.0);
            measurementNoise.set(1, 1, 10000.0);

        } else {
            measurementSelect.set(0, 0, 1.0);
            measurementSelect.set(1, 1, 1.0);
            innovation.set(0, 0, absLongitude - state.get(0, 0));
            innovation.set(1, 0, absLatitude - state.get(1, 0));

            // Position noise equals the distance from the prediction when headingKnown is set, so
            // farther fixes pull less. Otherwise it is a fixed 3.0.
            currentPositionStddev = headingKnown ? currentPositionStddev : 3.0;

            measurementNoise.set(0, 0, currentPositionStddev);
            measurementNoise.set(1, 1, currentPositionStddev);
        }

        if (!hasSpeed) {
            measurementSelect.set(3, 3, 0.0);
            innovation.set(3, 0, 0.0);
        } else {
            measurementSelect.set(3, 3, 1.0);
            innovation.set(3, 0, speedKnotsMeasurement - state.get(3, 0));
        }

        // Yaw rate is measured on every step, and its tiny noise of 0.0001 makes the state follow
        // yawRateRadians almost exactly.
        measurementSelect.set(4, 4, 1.0);
        innovation.set(4, 0, yawRateRadians - state.get(4, 0));

        double headingInnovation;
        // A heading correction needs a usable position, a reference heading other than exactly 0,
        // and a speed above 10, or any positive speed for type 3.
        if (!hasPosition || referenceHeadingDegrees == 0.0 ||
                !(speedKnotsMeasurement > 10.0 || speedKnotsMeasurement > 0.0 && updateType == 3)) {
            measurementSelect.set(2, 2, 0.0);
            innovation.set(2, 0, 0.0);
            headingInnovation = 0.0;
        } else {
            measurementSelect.set(2, 2, 1.0);
            diff = (Math.toRadians(450.0 - referenceHeadingDegrees) - state.get(2, 0)) % (2 * Math.PI);
            if (diff > Math.PI) diff -= 2 * Math.PI;
            headingInnovation = diff < -Math.PI ? diff + 2 * Math.PI : diff;
            innovation.set(2, 0, headingInnovation);
        }

        // Rows with a zero in H give zero columns in P H^T, so K has no effect there. Their R
        // diagonal keeps S invertible.
        MatrixOps.multiply(tmpW, measurementSelect, covariance);
        MatrixOps.transpose(tmpU, measurementSelect);
        MatrixOps.multiply(tmpT, tmpW, tmpU);
        MatrixOps.add(kalmanGain, tmpT, measurementNoise);
        MatrixOps.transpose(tmpU, measurementSelect);
        MatrixOps.multiply(tmpV, covariance, tmpU);
        MatrixOps.invert(innovationCovarianceInv, kalmanGain);
        MatrixOps.multiply(stateCovarianceUpdate, tmpV, innovationCovarianceInv);
        MatrixOps.multiply(stateDelta, stateCovarianceUpdate, innovation);
        MatrixOps.add(state, state, stateDelta);
        // Joseph form P = (I - K H) P (I - K H)^T + K R K^T, which keeps the covariance symmetric
        // under rounding.
        MatrixOps.multiply(phiP, stateCovarianceUpdate, measurementSelect);
        MatrixOps.scale(tmpR, phiP, -1.0);
        MatrixOps.add(phiP, identity, tmpR);
        MatrixOps.multiply(tmpR, phiP, covariance);
        MatrixOps.transpose(tmpS, phiP);
        MatrixOps.multiply(phiP, tmpR, tmpS);
        MatrixOps.multiply(tmpU, stateCovarianceUpdate, measurementNoise);
        MatrixOps.transpose(tmpW, stateCovarianceUpdate);
        MatrixOps.multiply(tmpR, tmpU, tmpW);
        MatrixOps.add(covariance, phiP, tmpR);

        double varianceSinceLastReset = residualMonitor.getMaxQuality();
        double finalSpeed = state.get(3, 0);

        // Start over when the filter has diverged
        if (Math.abs(headingInnovation) > Math.PI / 2 ||
                finalSpeed < -1.0 ||
                finalSpeed >= 36.0 ||
                (varianceSinceLastReset > 10.0 && Math.abs(finalSpeed) > Math.max(varianceSinceLastReset + 5.0, varianceSinceLastReset * 1.3))) {
            // Divergence if the heading moved more than 90 degrees or the speed left [-1, 36). It
            // also diverges if the residual monitor's value q exceeds 10 and |speed| beats max(q +
            // 5, 1.3 q); for example, q = 12 gives a limit of 17 and q = 20 gives 26.
            reset();
        }
    }

    public void initialize(long timestamp, double yawRateRadians, double speedKnotsMeasurement,
                           double headingDegreesMeasurement, double videoLongitude, double videoLatitude,
                           double videoHeading, double videoSpeed, double fallbackSpeedMs, double referenceHeadingDegrees) {

        // Runs before the speed check, so even an early return advances lastTimestamp and the next
        // step is measured from this call.
        timeStep = (lastTimestamp == 0) ? timeStep : (timestamp - lastTimestamp) / 1000.0;
        lastTimestamp = timestamp;

        // Compass bearing to the math angle, folded once. A bearing of 0 gives 450 degrees, which
        // becomes pi/2; 90 gives 2pi, which becomes 0.
        double st02 = Math.toRadians(450.0 - referenceHeadingDegrees);
        if (st02 > Math.PI) st02 -= 2 * Math.PI;

        double speedForInit = (speedKnotsMeasurement == Double.MAX_VALUE) ? fallbackSpeedMs : speedKnotsMeasurement;

        // Below 5 the state stays uninitialized; no fallback is used for seeding.
        if (speedForInit < 5.0) return;

        state.set(0, 0, videoLongitude);
        state.set(1, 0, videoLatitude);
        state.set(2, 0, st02);
        state.set(3, 0, speedForInit);
        state.set(4, 0, yawRateRadians);

        covariance.set(0, 0, 100.0);
        covariance.set(1, 1, 100.0);
        covariance.set(2, 2, 1.0);
        covariance.set(3, 3, 25.0);
        covariance.set(4, 4, 1.0);

        // Each entry is a standard deviation that is squared into Q. For example, with timeStep
        // 0.1, position gets 4.4 * 0.01 = 0.044, squared to 0.001936.
        double accelNoise = 4.4 * timeStep * timeStep;
        double headingNoise = 0.01 * timeStep;
        double speedNoise = 8.8 * timeStep;
        double yawRateNoise = timeStep * 1.0;

        processNoise.set(0, 0, accelNoise * accelNoise);
        processNoise.set(1, 1, accelNoise * accelNoise);
        processNoise.set(2, 2, headingNoise * headingNoise);
        processNoise.set(3, 3, speedNoise * speedNoise);
        processNoise.set(4, 4, yawRateNoise * yawRateNoise);

        measurementNoise.set(0, 0, 10000.0);
        measurementNoise.set(1, 1, 10000.0);
        measurementNoise.set(2, 2, 6.25);
        measurementNoise.set(3, 3, 100.0);
        measurementNoise.set(4, 4, 0.0001);

        residualMonitor.addSample(timestamp, videoLongitude, videoLatitude, fallbackSpeedMs);

        initialized = true;

        Logger.log("SubFilter", "kf initialized");
        if (Logger.isEnabled()) {
            Logger.log("SubFilter", "init(X):" + ArrayFormatter.format(state.getData(), 4));
            Logger.log("SubFilter", "init(P):" + ArrayFormatter.format(covariance.getData(), 4));
            Logger.log("SubFilter", "init(Q):" + ArrayFormatter.format(processNoise.getData(), 4));
            Logger.log("SubFilter", "init(R):" + ArrayFormatter.format(measurementNoise.getData(), 4));
        }
    }

    public void update(long timestamp, double yawRateRadians, double speedKnotsMeasurement,
                       double headingDegreesMeasurement, double absLongitude, double absLatitude,
                       double relX, double relY, double fallbackSpeedMs, double referenceHeadingDegrees, int updateType) {

        // Type 1 fixes feed the residual monitor before prediction, so the divergence check sees
        // them on this same step.
        if (updateType == 1) {
            residualMonitor.addSample(timestamp, absLongitude, absLatitude, fallbackSpeedMs);
        }

        // Prediction runs with the new time step before any correction.
        timeStep = (lastTimestamp == 0) ? timeStep : (timestamp - lastTimestamp) / 1000.0;
        lastTimestamp = timestamp;

        predictState();

        // With no speed reading, a position close to the last accepted one reuses that earlier measurement
        if (updateType == 1 &&
                speedKnotsMeasurement == 0.0 &&
                Math.abs(absLongitude) > 0.00001 &&
                Math.abs(absLatitude) > 0.00001 &&
                Math.abs(lastAcceptedState[0]) > 0.00001 &&
                Math.abs(lastAcceptedState[1]) > 0.00001) {

            // For example, with stored (100,200), a new fix at (103,204) lies 5 away and is
            // replaced by the whole stored record. One at (106,208) lies exactly 10 away and is
            // kept.
            double[] diff = new double[] {
                    absLongitude - lastAcceptedState[0],
                    absLatitude - lastAcceptedState[1]
            };

            if (VectorMath.norm(diff) < 10.0) {
                absLongitude = lastAcceptedState[0];
                absLatitude = lastAcceptedState[1];
                relX = lastAcceptedState[2];
                relY = lastAcceptedState[3];
                fallbackSpeedMs = lastAcceptedState[4];
                referenceHeadingDegrees = lastAcceptedState[5];
            }
        }

        updateMeasurement(timestamp, yawRateRadians, speedKnotsMeasurement, headingDegreesMeasurement,
                absLongitude, absLatitude, relX, relY, fallbackSpeedMs, referenceHeadingDegrees, updateType);

        // The possibly substituted values are written back here. While fixes stay within 10 of the
        // stored point, that point does not drift.
        if (updateType == 1 && Math.abs(absLongitude) > 0.00001 && Math.abs(absLatitude) > 0.00001) {
            lastAcceptedState[0] = absLongitude;
            lastAcceptedState[1] = absLatitude;
            lastAcceptedState[2] = relX;
            lastAcceptedState[3] = relY;
            lastAcceptedState[4] = fallbackSpeedMs;
            lastAcceptedState[5] = referenceHeadingDegrees;
        }
    }

    /**
     * Folds an angle into [-pi, pi], using Java's signed remainder. For example, 4 rad becomes 4 -
     * 2pi, which is about -2.283.
     */
    private double wrapAngle(double angle) {
        angle = angle % (2 * Math.PI);
        if (angle > Math.PI) angle -= 2 * Math.PI;
        if (angle < -Math.PI) angle += 2 * Math.PI;
        return angle;
    }
}
