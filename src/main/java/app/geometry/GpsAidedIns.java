/*
 * Runs a GPS-aided inertial Kalman filter. It keeps a 10-element navigation state (position,
 * velocity, attitude quaternion) and a 15x15 error covariance that also covers attitude error and
 * the accelerometer and gyro biases. Before initialization, update averages accelerometer samples
 * near gravity and smooths the avw input. Once enough samples, a position fix and a steady speed
 * and bearing arrive, it builds the starting state, biases and covariance. Each later update
 * propagates the state, forms a masked measurement from position, speed, standstill cues and
 * install angles, applies the correction, and tracks a smoothed innovation statistic that sets the
 * stable flag.
 */
package app.geometry;

import java.util.Arrays;

public class GpsAidedIns {
    /**
     * Offset of the three accelerometer bias terms inside the 15-element correction vector.
     */
    private static final int ACCELERATION_BIAS_INDEX = 9;
    /**
     * Offset of the three gyro bias terms inside the 15-element correction vector.
     */
    private static final int GYRO_BIAS_INDEX = 12;
    private static final double GRAVITY_ACCEL = 9.8D;
    /**
     * updateCount wraps to zero when it reaches this value, so it stays within 0 to 9,999,999.
     */
    private static final int UPDATE_PERIOD = 10000000;
    private static final int MAX_SAMPLE_COUNT = 200;
    /**
     * A startup accelerometer sample counts toward the mean when its magnitude differs from
     * GRAVITY_ACCEL by less than this. For example, a magnitude of 9.81 is accepted.
     */
    private static final int STATIONARY_LIMIT = 100;
    private static final double PI2 = 6.283185307179586D;
    private double[] gyroBias;
    /**
     * Receives the startup attitude and, on steps without install angles, per-step velocity
     * samples. It is reset whenever the filter loses stability.
     */
    private InstallAngleEstimator aidingFilter;
    private double heading;
    /**
     * First component of the velocity after rotation by the install and attitude rotations. Only
     * steps that use install angles set it.
     */
    private double residual;
    /**
     * Exponential moving average of each step's squared Mahalanobis innovation distance. The value
     * exp(-filterStat/2) is compared with 0.7 and 0.3 to switch the stable flag.
     */
    private double filterStat;
    private Matrix rotMatrix;
    /**
     * Reference position held at standstill. The first non-null fix seeds it, and it moves only
     * when a fix is accepted below.
     */
    private double[] lastPosition;
    private Matrix biasCovariance;
    private Matrix processNoise;
    /**
     * 15x15 error covariance, null until initialization. The initialized branch of update reads
     * and overwrites it on every step.
     */
    private Matrix covariance;
    /**
     * One flag per measurement row: three position rows, then three velocity rows. Only rows
     * flagged 1 enter the Kalman correction.
     */
    private int[] observeMask;

    private boolean initialized = false;
    private boolean stable = false;
    private int updateCount = 0;
    private long timestamp = 0L;
    private long lastGpsTime = 0L;
    private double spareState = 0.0D;
    private double[] initAccSum = null;
    private double[] initAvw = null;
    private double[] accBias = new double[3];
    /**
     * Indices 0-2 hold position, 3-5 velocity and 6-9 the attitude quaternion.
     */
    private double[] navState = new double[10];
    /**
     * Measurement vector in the same row order as observeMask. Every initialized step zeroes and
     * refills it.
     */
    private double[] measurement = new double[6];
    private double headingResidualPrev = 0.0D;
    private double spareResidual = 0.0D;
    private int initSampleCount = MAX_SAMPLE_COUNT;
    private int initCount = 0;
    private long lastBiasUpdate = 0L;

    /**
     * gyroBias and aidingFilter are created before reset because reset fills gyroBias and calls
     * aidingFilter.reset().
     */
    public GpsAidedIns() {
        this.heading = 0.0D;
        this.residual = 0.0D;
        this.filterStat = 0.0D;
        this.rotMatrix = new Matrix(3, 3);
        this.lastPosition = null;
        this.biasCovariance = null;
        this.processNoise = null;
        this.covariance = null;
        this.observeMask = new int[6];
        this.gyroBias = new double[3];
        this.aidingFilter = new InstallAngleEstimator();
        this.reset();
    }

    /**
     * Squares the configured standard deviations in initialParams onto the diagonal. Indices 0-2
     * and 3-5 are blocks, 6, 7 and 8 are set one by one, 9-11 take the accelerometer bias value
     * and 12-14 the gyro bias value. processNoise and biasCovariance are 6x6, built from fixed or
     * configured step sizes squared. All three matrices must exist before the first initialized
     * update reads them.
     */
    private void initCovariance() {
        this.covariance = new Matrix(15, 15);
        double[] initialParams = VdrConstants.filterParams.initialParams;
        this.setDiagonal(this.covariance, 0, 3,
                Math.pow(initialParams[0], 2.0D));
        this.setDiagonal(this.covariance, 3, 6,
                Math.pow(initialParams[1], 2.0D));
        this.covariance.set(6, 6, Math.pow(initialParams[2], 2.0D));
        this.covariance.set(7, 7, Math.pow(initialParams[3], 2.0D));
        this.covariance.set(8, 8, Math.pow(initialParams[4], 2.0D));
        this.setDiagonal(this.covariance, 9, 12,
                Math.pow(initialParams[5], 2.0D));
        this.setDiagonal(this.covariance, 12, 15,
                Math.pow(initialParams[6], 2.0D));
        this.processNoise = new Matrix(6, 6);
        this.setDiagonal(this.processNoise, 0, 3,
                Math.pow(0.5D, 2.0D));
        this.setDiagonal(this.processNoise, 3, 6,
                Math.pow(VdrConstants.filterParams.radianStep, 2.0D));
        this.biasCovariance = new Matrix(6, 6);
        this.setDiagonal(this.biasCovariance, 0, 3,
                Math.pow(0.01D, 2.0D));
        this.setDiagonal(this.biasCovariance, 3, 6,
                Math.pow(VdrConstants.filterParams.radianSmallStep, 2.0D));
    }

    /**
     * Nulling covariance and the noise matrices along with clearing initialized sends later
     * updates back through startup averaging. initSampleCount is not touched.
     */
    public void reset() {
        if (Logger.isEnabled()) {
            Logger.log("GpsAidedIns", "reset()");
        }

        this.aidingFilter.reset();
        this.initialized = false;
        this.stable = false;
        this.timestamp = 0L;
        this.lastGpsTime = 0L;
        this.spareState = 0.0D;
        this.initAccSum = null;
        this.initAvw = null;
        this.lastPosition = null;
        Arrays.fill(this.accBias, 0.0D);
        Arrays.fill(this.gyroBias, 0.0D);
        Arrays.fill(this.navState, 0.0D);
        Arrays.fill(this.measurement, 0.0D);
        this.covariance = null;
        this.processNoise = null;
        this.biasCovariance = null;
        this.updateCount = 0;
        this.heading = 0.0D;
        this.spareResidual = 0.0D;
        this.headingResidualPrev = 0.0D;
        this.residual = 0.0D;
        this.filterStat = 0.0D;
        this.initCount = 0;
        this.lastBiasUpdate = 0L;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public double getHeading() {
        return this.heading;
    }

    public double getResidual() {
        return this.residual;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Returns the live array, so changes made by a caller alter the filter state.
     */
    public double[] getNavState() {
        return this.navState;
    }

    /**
     * @return 1 stable with recent GPS, 2 stable without recent GPS,
     *         3 not stable with recent GPS, 4 not stable without recent GPS
     */
    public int getFilterMode() {
        // A fix counts as recent when the last non-null position arrived within 2000 time units of
        // the latest update time.
        boolean gpsRecent = this.timestamp - this.lastGpsTime <= 2000L;
        return this.stable ? (gpsRecent ? 1 : 2) : (gpsRecent ? 3 : 4);
    }

    public boolean isConverged() {
        return this.stable && InstallAngleEstimator.getBestParams() != null;
    }

    /**
     * Derives roll and pitch from a specific-force vector, wraps both into [0, 2π) and passes them
     * to the aiding filter. For example, acc (0, 0, -9.8) gives roll atan2(0, 9.8) = 0 and pitch
     * 0. The third Euler slot stays 0.
     */
    private void setAttitudeFromAcc(double[] acc) {
        double[] euler = new double[3];
        euler[0] = Math.atan2(-acc[1], -acc[2]);
        if (euler[0] < 0.0D) {
            euler[0] += PI2;
        }

        euler[1] = Math.atan2(acc[0],
                Math.sqrt(acc[1] * acc[1] + acc[2] * acc[2]));
        if (euler[1] < 0.0D) {
            euler[1] += PI2;
        }

        this.aidingFilter.addAttitude(euler);
    }

    /**
     * A null posNed means no fix on this step. speedMeasurement equals Double.MAX_VALUE when
     * absent and 0 to signal standstill. After initialization, acc and gyro are written back with
     * the biases added. Before it, the call only gathers startup data.
     */
    public void update(long time, double dt, double[] acc, double[] gyro,
            double[] posNed, double[] avw, double speedMeasurement) {
        this.updateCount = (1 + this.updateCount) % UPDATE_PERIOD;
        this.timestamp = time;
        // Any fix updates lastGpsTime, which getFilterMode and the 30000-unit instability check
        // read. lastPosition is seeded once here, so the standstill logic always has a reference
        // when posNed is non-null.
        if (posNed != null) {
            this.lastGpsTime = time;
            if (this.lastPosition == null) {
                this.lastPosition = new double[] { posNed[0], posNed[1], posNed[2] };
            }
        }

        if (!this.initialized) {
            // Accumulation runs on every startup step, with or without avw. Initialization is
            // attempted only when avw is present.
            this.accumulateStaticAcc(acc);
            if (avw != null) {
                // The bearing is shifted by 90 degrees. For example, avw[2] = 0 gives π/2, and
                // initNavState then sets velocity (10·sin(π/2), -10·cos(π/2)) = (10, 0) for speed
                // 10. That matches the later measurement (10·cos 0, 10·sin 0).
                double bearing = Math.toRadians((avw[2] + 90.0D) % 360.0D);
                this.updateInitAvw(avw, bearing);
                // All of these must hold: a full stationary mean, a fix, smoothed avw[0] below 30,
                // smoothed speed above 5, current speed within half the smoothed speed, and
                // current bearing within about 25.8 degrees of the smoothed one (cosine above
                // 0.9).
                if (this.initCount >= this.initSampleCount && this.initAvw != null
                    && posNed != null
                    && this.initAvw[0] < 30.0D && this.initAvw[1] > 5.0D
                    && Math.abs(this.initAvw[1] - avw[1]) < this.initAvw[1]
                            * 0.5D
                    && Math.cos(this.initAvw[2] - bearing) > 0.9D) {
                    if (Logger.isEnabled()) {
                        Logger.log("GpsAidedIns", "initialized avw:"
                            + this.updateCount + ","
                            + ArrayFormatter.format(this.initAvw, 8, true));
                        Logger.log("GpsAidedIns", "init mean acc: "
                            + ArrayFormatter.format(this.initAccSum, 8, true));
                        Logger.log("GpsAidedIns", "init posNed: "
                            + ArrayFormatter.format(posNed, 8, true));
                        Logger.log("GpsAidedIns", "init posAvw: "
                            + ArrayFormatter.format(avw, 8, true));
                    }

                    // At this point initAccSum is already a mean, because accumulateStaticAcc
                    // divides it once when the count reaches the limit.
                    this.setAttitudeFromAcc(this.initAccSum);
                    this.initNavState(this.initAccSum, posNed, this.initAvw);
                    // Starting biases are read from filterParams, the same place stable runs write
                    // them back to further down.
                    System.arraycopy(VdrConstants.filterParams.filterState, 0,
                            this.accBias, 0, 3);
                    System.arraycopy(VdrConstants.filterParams.filterStateCopy,
                            0, this.gyroBias, 0, 3);
                    VdrLog.log("GpsAidedIns", "initial bias: "
                        + Arrays.toString(this.accBias) + ","
                        + Arrays.toString(this.gyroBias));
                    // The covariance and noise matrices must exist before initialized turns true,
                    // because the next call uses them immediately.
                    this.initCovariance();
                    this.initialized = true;
                }
            }

        } else {
            // Every matrix taken from StateEstimator is a static buffer reused across steps. Its
            // contents are valid only between the lines that fill and read it here.
            double[] gravity = GravityModel
                    .computeGravity(VdrConstants.lastState.getLatitude(), VdrConstants.lastState.getAltitude());
            VectorMath.add(acc, acc, this.accBias);
            VectorMath.add(gyro, gyro, this.gyroBias);
            // Prediction step. The state is propagated with bias-corrected acc and gyro, a matrix
            // is built from the new state into covarianceP and measurementH, and the covariance is
            // processed with them plus processNoise and biasCovariance before any measurement is
            // applied.
            StateEstimator.propagateState(this.navState, acc, gyro, gravity,
                    dt);
            Matrix covP = StateEstimator.covarianceP;
            Matrix measH = StateEstimator.measurementH;
            StateEstimator.buildMeasurementJacobian(covP, measH, this.navState,
                    acc, dt);
            StateEstimator.applyGain(this.covariance, covP, measH,
                    this.processNoise, this.biasCovariance);
            double avwSpeed = avw != null ? avw[1] : 0.0D;
            Arrays.fill(this.measurement, 0.0D);
            if (posNed != null) {
                System.arraycopy(posNed, 0, this.measurement, 0, 3);
                // At standstill, a fix less than 3 horizontal units from lastPosition is replaced
                // by lastPosition, so jitter cannot drag the held position. For example, a fix 2
                // units away is ignored, while one 4 units away is used and becomes the new
                // lastPosition.
                if (speedMeasurement == 0.0D) {
                    double[] displacement = new double[] {
                            posNed[0] - this.lastPosition[0], posNed[1]
                                    - this.lastPosition[1]
                    };
                    if (VectorMath.norm(displacement) < 3.0D) {
                        System.arraycopy(this.lastPosition, 0, this.measurement,
                                0, 3);
                    } else {
                        System.arraycopy(posNed, 0, this.lastPosition, 0, 3);
                    }
                } else {
                    System.arraycopy(posNed, 0, this.lastPosition, 0, 3);
                }
            }

            // Starts as the avw speed. It is replaced by speedMeasurement unless that holds the
            // Double.MAX_VALUE absent value.
            this.measurement[3] = avwSpeed;
            if (speedMeasurement != Double.MAX_VALUE) {
                this.measurement[3] = speedMeasurement;
            }

            // measMatrix acts as the 6-row observation matrix; its flagged rows are copied into
            // observedH below.
            Matrix measMatrix = StateEstimator.measurementR;
            MatrixOps.fill(measMatrix, 0.0D);
            double[] installAngles = null;
            // Install angles are used only on steps without a fix, and only once
            // InstallAngleEstimator has a best estimate.
            if (posNed == null) {
                installAngles = InstallAngleEstimator.getBestParams();
            }

            // Without install angles, position and velocity are observed directly through identity
            // rows.
            if (installAngles == null) {
                for (int row = 0; row < 6; ++row) {
                    measMatrix.set(row, row, 1.0D);
                }

                // Standstill gives a zero-velocity measurement. Otherwise a usable avw gives
                // components speed·cos and speed·sin of its bearing. For example, speed 10 at 90
                // degrees gives about (0, 10).
                if (speedMeasurement == 0.0D) {
                    this.measurement[5] = 0.0D;
                    this.measurement[4] = 0.0D;
                    this.measurement[3] = 0.0D;
                } else if (avw != null && avw[1] > 5.0D && avw[2] != 0.0D) {
                    double bearing = Math.toRadians(avw[2]);
                    this.measurement[3] = avw[1] * Math.cos(bearing);
                    this.measurement[4] = avw[1] * Math.sin(bearing);
                }

                System.arraycopy(this.navState, 6,
                        StateEstimator.scratchQuat, 0,
                        StateEstimator.scratchQuat.length);
                RotationUtil.setRotationFromQuaternion(StateEstimator.errorRotation, StateEstimator.scratchQuat);
                // heading is the bias-corrected gyro projected onto the third row of the attitude
                // rotation. Both branches compute it the same way.
                this.heading =
                        VectorMath.dot(StateEstimator.errorRotation.getData()[2],
                                gyro);
            } else {
                // installRotation is the transposed install-angle rotation. errorRotation is then
                // rebuilt from the current quaternion.
                Matrix installRotation = StateEstimator.rotationMatrix;
                RotationUtil.setRotationFromEuler(StateEstimator.errorRotation, installAngles);
                MatrixOps.transpose(installRotation, StateEstimator.errorRotation);
                System.arraycopy(this.navState, 6,
                        StateEstimator.scratchQuat, 0,
                        StateEstimator.scratchQuat.length);
                RotationUtil.setRotationFromQuaternion(StateEstimator.errorRotation, StateEstimator.scratchQuat);
                this.heading =
                        VectorMath.dot(StateEstimator.errorRotation.getData()[2],
                                gyro);

                // errorAngles holds no angles here: each entry is one row of the attitude rotation
                // applied to acc, minus the matching gravity component.
                for (int axis = 0; axis < 3; ++axis) {
                    StateEstimator.errorAngles[axis] =
                            VectorMath.dot(StateEstimator.errorRotation.getData()[axis],
                                    acc) - gravity[axis];
                }

                // errorRotation becomes installRotation times the transposed attitude rotation.
                // That 3x3 block fills columns 3-5 of rows 3-5 in the observation matrix, so
                // velocity is observed in the rotated frame rather than directly.
                MatrixOps.transpose(StateEstimator.gainMatrix, StateEstimator.errorRotation);
                MatrixOps.multiply(StateEstimator.errorRotation, installRotation,
                        StateEstimator.gainMatrix);

                int axis;
                for (axis = 0; axis < 3; ++axis) {
                    measMatrix.set(axis, axis, 1.0D);
                    System.arraycopy(StateEstimator.errorRotation.getData()[axis],
                            0, measMatrix.getData()[axis + 3], 3, 3);
                }

                // Projection of the gravity-removed specific force on the first row of the
                // combined rotation. errorAngles is then reused for the velocity, whose matching
                // projection becomes residual.
                this.headingResidualPrev =
                        VectorMath.dot(StateEstimator.errorRotation.getData()[0],
                                StateEstimator.errorAngles);

                System.arraycopy(this.navState, 3,
                        StateEstimator.errorAngles, 0,
                        StateEstimator.errorAngles.length);
                this.residual = VectorMath.dot(StateEstimator.errorRotation.getData()[0],
                        StateEstimator.errorAngles);
            }

            // measNoise uses the transitionF buffer as the measurement noise. Position variance is
            // sqrtFactor squared, velocity variance is 10 squared, and row 3 is reset to 5
            // squared.
            Matrix measNoise = StateEstimator.transitionF;
            MatrixOps.fill(measNoise, 0.0D);

            int idx;
            for (idx = 0; idx < 3; ++idx) {
                measNoise.set(idx, idx, Math.pow(VdrConstants.filterParams.sqrtFactor, 2.0D));
                measNoise.set(3 + idx, 3 + idx, Math.pow(10.0D, 2.0D));
            }

            measNoise.set(3, 3, Math.pow(5.0D, 2.0D));

            // Without install angles, standstill tightens all three velocity variances to 0.25
            // squared, and a usable avw tightens rows 3 and 4 to 1.
            if (installAngles == null) {
                if (speedMeasurement == 0.0D) {
                    for (idx = 0; idx < 3; ++idx) {
                        measNoise.set(3 + idx, 3 + idx, Math.pow(0.25D, 2.0D));
                    }
                } else if (avw != null && avw[1] > 5.0D && avw[2] != 0.0D) {
                    idx = 0;

                    while (true) {
                        if (idx >= 2) {
                            break;
                        }

                        measNoise.set(3 + idx, 3 + idx, Math.pow(1.0D, 2.0D));
                        ++idx;
                    }
                }
            }

            // A fix with posNed[2] exactly 0 leaves the vertical row out. For example, such a fix
            // at standstill without install angles gives mask 1,1,0,1,1,1, which is five rows.
            Arrays.fill(this.observeMask, 0);
            if (posNed != null) {
                Arrays.fill(this.observeMask, 0, 3, 1);
                if (posNed[2] == 0.0D) {
                    this.observeMask[2] = 0;
                }
            }

            // With install angles, rows 4 and 5 are always observed with measurement 0, pulling
            // the second and third rotated velocity components toward zero. Row 3 is observed only
            // when a speed is available.
            if (installAngles != null) {
                if (avw != null && avw[1] > 5.0D) {
                    this.observeMask[3] = 1;
                }

                if (speedMeasurement != Double.MAX_VALUE) {
                    this.observeMask[3] = 1;
                }

                this.observeMask[5] = 1;
                this.observeMask[4] = 1;
            } else if (speedMeasurement == 0.0D) {
                this.observeMask[5] = 1;
                this.observeMask[4] = 1;
                this.observeMask[3] = 1;
            } else if (avw != null && avw[1] > 5.0D && avw[2] != 0.0D) {
                this.observeMask[4] = 1;
                this.observeMask[3] = 1;
            }

            int observedCount = VectorMath.countSet(this.observeMask);
            // With nothing observed, the step ends after prediction. This happens before any
            // pooled buffer is borrowed, so nothing needs releasing.
            if (observedCount == 0) {
                return;
            }

            // All buffers borrowed from here on are returned to the pools at the end of the step.
            Matrix observedH = MatrixPool.getInstance().borrow(observedCount,
                    measMatrix.cols());
            Matrix observedR = MatrixPool.getInstance().borrow(observedCount, observedCount);
            double[] innovation = VectorPool.getInstance().borrow(observedCount);
            double[] correction = VectorPool.getInstance().borrow(15);
            int row = 0;

            // keep only the observed rows of H and the observed block of R
            int stateRow;
            for (stateRow = 0; stateRow < this.observeMask.length; ++stateRow) {
                if (this.observeMask[stateRow] == 1) {
                    System.arraycopy(measMatrix.getData()[stateRow], 0,
                            observedH.getData()[row], 0, measMatrix.cols());
                    innovation[row] = this.measurement[stateRow];
                    int col = 0;

                    for (int stateCol = 0; stateCol < this.observeMask.length; ++stateCol) {
                        if (this.observeMask[stateCol] == 1) {
                            observedR.set(row, col, measNoise.get(stateRow, stateCol));
                            ++col;
                        }
                    }

                    ++row;
                }
            }

            // Innovation is measurement minus H·x, using only navState[0..5], since the
            // observation rows are filled only in the position and velocity columns.
            for (stateRow = 0; stateRow < innovation.length; ++stateRow) {
                double predicted = 0.0D;

                for (int j = 0; j < 6; ++j) {
                    predicted += observedH.get(stateRow, j) * this.navState[j];
                }

                innovation[stateRow] -= predicted;
            }

            Matrix innovationCov = MatrixPool.getInstance().borrow(observedR.rows(),
                    observedR.cols());
            // innovationCov is built from covariance, observedH and observedR, then inverted. The
            // loop below forms the squared distance νᵀ·inverse·ν from it.
            StateEstimator.updateCovarianceStep(innovationCov, this.covariance, observedH, observedR);
            Matrix innovationCovInv = MatrixPool.getInstance().borrow(innovationCov.rows(),
                    innovationCov.cols());
            MatrixOps.inverse(innovationCovInv, innovationCov);
            double mahalanobis = 0.0D;

            int i;
            double weighted;
            for (i = 0; i < innovation.length; ++i) {
                weighted = 0.0D;

                for (int j = 0; j < innovation.length; ++j) {
                    weighted += innovationCovInv.get(i, j) * innovation[j];
                }

                mahalanobis += innovation[i] * weighted;
            }

            // The new distance is weighted 0.1. For example, from 0 a distance of 2 gives 0.2.
            // exp(-filterStat/2) > 0.7 means filterStat below about 0.713, and < 0.3 means above
            // about 2.408.
            this.filterStat = this.filterStat * 0.9D + mahalanobis * 0.1D;
            // Gain has one row per error state (15) and one column per observed row. correction is
            // the gain applied to the innovation.
            Matrix gain = MatrixPool.getInstance().borrow(measMatrix.cols(),
                    observedCount);
            StateEstimator.propagateCovarianceStep(gain, this.covariance, observedH, observedR);

            for (i = 0; i < gain.rows(); ++i) {
                correction[i] = VectorMath.dot(gain.getData()[i], innovation);
            }

            // Only correction terms 0-5 add directly. Terms 6-8 are attitude error angles folded
            // into the quaternion, and 9-14 go to the biases.
            for (i = 0; i < 6; ++i) {
                this.navState[i] += correction[i];
            }

            // navState[6..9] holds the attitude quaternion, correction[6..8] its error angles
            System.arraycopy(this.navState, 6,
                    StateEstimator.scratchQuat, 0, StateEstimator.scratchQuat.length);
            System.arraycopy(correction, 6,
                    StateEstimator.errorAngles, 0, StateEstimator.errorAngles.length);

            StateEstimator.computeErrorRotation(StateEstimator.scratchQuat, StateEstimator.errorAngles);

            // copy the corrected quaternion back to navState
            System.arraycopy(StateEstimator.scratchQuat, 0,
                    this.navState, 6, StateEstimator.scratchQuat.length);
            for (i = 0; i < 3; ++i) {
                this.accBias[i] += correction[ACCELERATION_BIAS_INDEX + i];
                this.gyroBias[i] += correction[GYRO_BIAS_INDEX + i];
            }

            // Biases are saved back to filterParams at most once per 60000 time units, and only
            // while stable with filterStat below about 0.713.
            if (this.timestamp - this.lastBiasUpdate > 60000L
                    && this.stable
                    && Math.exp(this.filterStat * -0.5D) > 0.7D) {
                VdrConstants.filterParams.setFilterState(this.accBias);
                VdrConstants.filterParams.setFilterStateCopy(this.gyroBias);
                this.lastBiasUpdate = this.timestamp;
            }

            // covariance update: P = (I - K * H) * P
            Matrix identityMinusKh = StateEstimator.covarianceP;
            Matrix scratch = StateEstimator.scratchP;
            // identityMinusKh starts as K·H, is negated, and then gets 1 added on its diagonal.
            // The product with covariance is formed in scratch and copied back.
            MatrixOps.multiply(identityMinusKh, gain, observedH);
            MatrixOps.scale(identityMinusKh, identityMinusKh, -1.0D);

            for (i = 0; i < identityMinusKh.rows(); ++i) {
                identityMinusKh.set(i, i, 1.0D + identityMinusKh.get(i, i));
            }

            MatrixOps.multiply(scratch, identityMinusKh, this.covariance);
            MatrixOps.copy(this.covariance, scratch);

            // Without install angles, with avw[0] below 30 and speed above 1, the velocity is
            // taken through the transposed attitude rotation. Its three components go to the
            // aiding filter together with the avw speed.
            if (installAngles == null && avw != null && avw[0] < 30.0D
                    && avw[1] > 1.0D) {
                System.arraycopy(this.navState, 3, StateEstimator.errorAngles, 0,
                        StateEstimator.errorAngles.length);
                System.arraycopy(this.navState, 6, StateEstimator.scratchQuat, 0,
                        StateEstimator.scratchQuat.length);
                RotationUtil.setRotationFromQuaternion(StateEstimator.rotationMatrix, StateEstimator.scratchQuat);
                MatrixOps.transpose(StateEstimator.errorRotation,
                        StateEstimator.rotationMatrix);
                double forward =
                        VectorMath.dot(StateEstimator.errorRotation.getData()[0],
                                StateEstimator.errorAngles);
                double lateral =
                        VectorMath.dot(StateEstimator.errorRotation.getData()[1],
                                StateEstimator.errorAngles);
                double vertical = VectorMath.dot(StateEstimator.errorRotation.getData()[2],
                        StateEstimator.errorAngles);
                this.aidingFilter.addSample(forward, lateral, vertical, avw[1]);
            }

            // Becoming stable needs an install-angle estimate and filterStat below about 0.713.
            if (!this.stable
                    && InstallAngleEstimator.getBestParams() != null
                    && Math.exp(this.filterStat * -0.5D) > 0.7D) {
                this.stable = true;
                if (VdrLog.enabled) {
                    VdrLog.log("GpsAidedIns", "KF Stable!");
                }
            }

            // Stability is lost only after more than 30000 units without a fix and with filterStat
            // above about 2.408. The aiding filter restarts then.
            if (this.stable && this.timestamp - this.lastGpsTime > 30000L
                && Math.exp(this.filterStat * -0.5D) < 0.3D) {
                this.stable = false;
                this.aidingFilter.reset();
                if (VdrLog.enabled) {
                    VdrLog.log("GpsAidedIns", "KF NOT Stable!");
                }
            }

            if (VdrLog.enabled) {
                double[][] pData = this.covariance.getData();
                StringBuilder builder = (new StringBuilder()).append("p_mat:");

                for (i = 0; i < pData.length - 1; ++i) {
                    builder.append(pData[i][i]).append(",");
                }

                builder.append(pData[pData.length - 1][pData.length - 1]);
                VdrLog.log("GpsAidedIns", "timestamp: " + this.timestamp
                    + ";" + "x_arr:" + ArrayFormatter.format(this.navState, 8, false)
                    + ";" + "b_arr:" + ArrayFormatter.format(this.accBias, 8, false)
                    + "," + ArrayFormatter.format(this.gyroBias, 8, false) + ";"
                    + builder
                    + ";" + "gps_missing: "
                    + (this.timestamp - this.lastGpsTime) / 1000.0D);
            }
            if (VdrLog.enabled) {
                VdrLog.log("GpsAidedIns","filter_out_mode: " + getFilterMode());
            }

            // Returns the five matrices and two vectors borrowed on this step.
            MatrixPool.getInstance().release(observedR, observedH, gain, innovationCov, innovationCovInv);
            VectorPool.getInstance().release(innovation, correction);
        }
    }

    /**
     * Sums near-gravity samples until initSampleCount in a row have been collected, then divides
     * once to get the mean. Any sample outside the window clears the sum and count, so the mean
     * always covers one unbroken run. After the limit is reached, further calls do nothing until
     * reset. A null acc is ignored.
     */
    private void accumulateStaticAcc(double[] acc) {
        if (acc != null && this.initCount < this.initSampleCount) {
            if (this.initAccSum == null) {
                this.initAccSum = new double[3];
                Arrays.fill(this.initAccSum, 0.0D);
            }

            double norm = Math.sqrt(acc[0] * acc[0] + acc[1] * acc[1]
                + acc[2] * acc[2]);
            if (Math.abs(norm - GRAVITY_ACCEL) < STATIONARY_LIMIT) {
                VectorMath.add(this.initAccSum, this.initAccSum, acc);
                ++this.initCount;
            } else {
                Arrays.fill(this.initAccSum, 0.0D);
                this.initCount = 0;
            }

            if (this.initCount == this.initSampleCount) {
                for (int i = 0; i < this.initAccSum.length; ++i) {
                    this.initAccSum[i] /= this.initSampleCount;
                }
            }

        }
    }

    /**
     * The first call copies speed and bearing. Later calls average each one half-and-half with the
     * new value. The bearing is averaged as unit vectors so wraparound holds: 350 and 10 degrees
     * give atan2(0, about 0.985) = 0, not 180. The result is in radians.
     */
    private void updateInitAvw(double[] avw, double bearing) {
        if (this.initAvw == null) {
            this.initAvw = new double[avw.length];
            this.initAvw[0] = avw[0];
            this.initAvw[1] = avw[1];
            this.initAvw[2] = bearing;
        } else {
            this.initAvw[0] = this.initAvw[0] * 0.5D + avw[0] * 0.5D;
            this.initAvw[1] = this.initAvw[1] * 0.5D + avw[1] * 0.5D;
            this.initAvw[2] = Math.atan2(0.5D * Math.sin(this.initAvw[2])
                + 0.5D * Math.sin(bearing), 0.5D * Math.cos(this.initAvw[2])
                + 0.5D * Math.cos(bearing));
        }

    }

    /**
     * Roll and pitch come from meanAcc as in setAttitudeFromAcc, but unwrapped. Yaw is the
     * smoothed bearing plus 3π/2, π/2 or π, chosen by whether meanAcc[0] is above 7, below -7, or
     * meanAcc[2] is negative. Java's % keeps the dividend's sign. The Euler rotation is transposed
     * into rotMatrix and converted to the quaternion stored at navState[6..9].
     */
    private void initNavState(double[] meanAcc, double[] posNed, double[] avw) {
        double[] euler = VectorPool.getInstance().borrow(3);
        euler[0] = Math.atan2(-meanAcc[1], -meanAcc[2]);
        euler[1] = Math.atan2(meanAcc[0],
                Math.sqrt(meanAcc[1] * meanAcc[1] + meanAcc[2] * meanAcc[2]));
        if (meanAcc[0] > 7.0D) {
            euler[2] = (4.71238898038469D + avw[2]) % PI2;
        } else if (meanAcc[0] < -7.0D) {
            euler[2] = (1.5707963267948966D + avw[2]) % PI2;
        } else if (meanAcc[2] < 0.0D) {
            euler[2] = (3.141592653589793D + avw[2]) % PI2;
        } else {
            euler[2] = avw[2];
        }

        Matrix transposed = StateEstimator.rotationMatrix;
        RotationUtil.setRotationFromEuler(this.rotMatrix, euler);
        MatrixOps.transpose(transposed, this.rotMatrix);
        MatrixOps.copy(this.rotMatrix, transposed);
        double[] quaternion = VectorPool.getInstance().borrow(4);
        RotationUtil.rotationToQuaternion(quaternion, this.rotMatrix);
        Arrays.fill(this.navState, 0.0D);
        System.arraycopy(posNed, 0, this.navState, 0, posNed.length);
        // Reads initAvw directly; update passes that same array as avw. For bearing b and speed s,
        // velocity is (s·sin b, -s·cos b, 0).
        this.navState[3] = this.initAvw[1] * Math.sin(this.initAvw[2]);
        this.navState[4] = -this.initAvw[1] * Math.cos(this.initAvw[2]);
        this.navState[5] = 0.0D;
        System.arraycopy(quaternion, 0, this.navState, 6, quaternion.length);
        if (Logger.isEnabled()) {
            Logger.log("GpsAidedIns", "initNavigationState:" + "euler:"
                + ArrayFormatter.format(euler, 6, true) + "\n\t" + "rotMat:"
                + ArrayFormatter.formatMatrix(this.rotMatrix.getData(), 6) + "\n\t"
                + "quaternion:" + ArrayFormatter.format(quaternion, 6, true) + "\n\t"
                + "mXh:" + ArrayFormatter.format(this.navState, 6, true));
        }

        VectorPool.getInstance().release(euler, quaternion);
    }

    /**
     * Sets the diagonal from index from (inclusive) to index to (exclusive).
     */
    private void setDiagonal(Matrix matrix, int from, int to, double value) {
        for (int i = from; i < to; ++i) {
            matrix.set(i, i, value);
        }

    }
}
