/*
 * Tracks an indoor position with a cloud of particles (250 when started from a fix) constrained by
 * a barricade grid of walkable cells. onSensorUpdate is the entry point: until initialized it
 * waits for a fix with accuracy exactly 10, sets up the barometric floor filter, loads that
 * floor's barricades and scatters particles around the fix. Afterwards each call moves every
 * particle by the step in sensorValue, zeroes those whose path crosses a wall, weights them by
 * agreement with the step direction and, when an accepted fix arrives, by distance to it, then
 * resamples and recomputes the mean state. A floor change agreed by the floor filter and the fix
 * reloads barricades and raises noiseScale.
 */
package app.geometry;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class ParticleFilterEstimator {
    /**
     * Resolved once when the class loads and shared by all instances for loading barricades and
     * floor grids.
     */
    private static final File dataDir = AppContext.getInstance().getExternalFilesDir("data");
    /**
     * <p/>
     * Whether the one-time initialization has been completed.
     */
    private boolean initialized = false;

    /**
     * <p/>
     * Barricade grid of the current floor.
     */
    private Barricades floorMap;

    /**
     * <p/>
     * The number of particles in the particle filter.
     */
    private int particleCount;

    /**
     * <p/>
     * Number of values stored per particle.
     */
    private int stateDim;

    /**
     * <p/>
     * Particles backup array.
     */
    private double[][] particleBackup;


    /**
     * <p/>
     * Random number generator.
     */
    private Random random = new Random();

    /**
     * <p/>
     * The filter state vector (px, vx, py, vy) of the current estimation result.
     */
    private Matrix3 state;

    /**
     * Each row is one particle: [0] x and [1] y in the fixes' coordinates, [2] a step-length
     * multiplier drawn around 0.7, [3] a heading in radians.
     */
    private double[][] particles;

    /**
     * Set to 1 on scatter and after resampling, then multiplied down by wall checks, direction
     * agreement and fix distance.
     */
    private double[] weights;

    private FloorFilter floorFilter;
    private String floorName;
    /**
     * Noise multiplier: 10 after a particle scatter or floor switch, moved halfway toward 1 by
     * each accepted fix (10, 5.5, 3.25, 2.125). Motion noise grows with its square root, and
     * larger values sharpen both the direction penalty and the distance weighting.
     */
    private double noiseScale;
    private Matrix3 covariance;
    /**
     * Particle spread from the last resample, copied into the covariance diagonal by
     * updateEstimate.
     */
    private double stdX, stdY;
    /**
     * Last accepted fix position (the start position at first); the cloud is re-scattered here
     * when every particle is blocked by walls.
     */
    private double lastY;
    private double lastX;
    /**
     * Circular mean of particle headings; NaN until the first estimate after a step.
     */
    private double heading;

    public ParticleFilterEstimator() {
        reset();
    }

    /**
     * Positions are averaged directly but headings through summed sines and cosines, so headings
     * near +179° and -179° average to about ±180° rather than 0°. Velocity slots are held at zero.
     */
    private void updateEstimate() {
        double sumX = 0;
        double sumY = 0;
        double sumSin = 0;
        double sumCos = 0;
        for (int i = 0; i < particleCount; i++) {
            sumX += particles[i][0];
            sumY += particles[i][1];
            sumSin += Math.sin(particles[i][3]);
            sumCos += Math.cos(particles[i][3]);
        }

        state.set(0, 0, sumX / particleCount);
        state.set(1, 0, 0);
        state.set(2, 0, sumY / particleCount);
        state.set(3, 0, 0);
        heading = Math.atan2(sumSin, sumCos);
        // The diagonal takes stdX and stdY as computed in resampleParticles, with 1 in both
        // velocity slots.
        covariance.set(0, 0, stdX);
        covariance.set(1, 1, 1);
        covariance.set(2, 2, stdY);
        covariance.set(3, 3, 1);
    }

    /**
     * <p/>
     * Whether this estimator is ready to use.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * <p/>
     * Clear the status of this estimator back to "idle".
     */
    public void reset() {
        // Returns to the state onSensorUpdate treats as uninitialized, so the next valid fix
        // rebuilds everything; noiseScale goes back to 1 and heading to NaN.
        initialized = false;
        floorMap = null;
        particleCount = 0;
        stateDim = 0;
        particles = null;
        particleBackup = null;
        weights = null;
        state = null;
        covariance = null;
        stdY = 0;
        stdX = 0;
        lastY = 0;
        lastX = 0;
        noiseScale = 1;
        heading = Double.NaN;
        floorName = null;
        floorFilter = null;
    }

    public Matrix3 getState() {
        return state;
    }

    public Matrix3 getCovariance() {
        return covariance;
    }

    public double getHeadingRad() {
        // Rotates by a quarter turn and wraps negatives once, so atan2 output in [-π, π] maps into
        // [0, 2π): -π/2 gives 0 and -π gives 3π/2. A NaN heading stays NaN, since NaN < 0 is
        // false.
        double h = heading + Math.PI / 2;
        if (h < 0) h += 2 * Math.PI;
        return h;
    }

    public String getFloorName() {
        // Reports the floor filter's result, not the floorName field; null until a floor filter
        // exists and has a result.
        if (floorFilter == null || floorFilter.getResult() == null) {
            return null;
        }
        return floorFilter.getResult().getFloorName();
    }

    private void initParticles(double centerX, double centerY) throws IllegalStateException {
        long timerStart = System.currentTimeMillis();
        // Rejection sampling: positions are drawn from a Gaussian with standard deviation 5 around
        // the centre and kept only if they land in an in-bounds walkable 0.2-wide cell measured
        // from GridOrigin; i advances only on acceptance.
        for (int i = 0; i < particleCount; ) {
            double x = random.nextGaussian() * 5 + centerX;
            double y = random.nextGaussian() * 5 + centerY;
            int gridX = (int) Math.floor((x - GridOrigin.getOrigin()[0]) / 0.2);
            int gridY = (int) Math.floor((y - GridOrigin.getOrigin()[1]) / 0.2);
            if (!(gridX < 0 || gridY < 0 || gridX >= floorMap.getDimensions()[0] || gridY >= floorMap.getDimensions()[1] || !floorMap.getWalkable()[gridX][gridY])) {
                particles[i][0] = x;
                particles[i][1] = y;
                particles[i][2] = 0.7 + (random.nextDouble() - 0.5) * 1;
                particles[i][3] = (random.nextDouble() - 0.5) * Math.PI * 2;
                weights[i] = 1;
                i++;
            }
            // Without this limit a centre far from walkable cells would loop forever; the thrown
            // exception is caught by the callers in initFromLocation and onSensorUpdate.
            if (System.currentTimeMillis() - timerStart > 300) {
                throw new IllegalStateException("timeout! init failed!");
            }
        }
        // A fresh scatter is uncertain, so noise goes to 10 and later fixes shrink it.
        noiseScale = 10;
        Logger.d("#GRIND#DtPfEstimator", "particle filter soft reset!");
    }

    private boolean isValidLocation(LocationInfo lastLocationInfo) {
        // Only fixes with a building, a floor and an accuracy of exactly 10 count; others never
        // initialize, switch floors or reweight particles.
        return lastLocationInfo != null && lastLocationInfo.getBuildingId() != null && lastLocationInfo.getFloorName() != null && lastLocationInfo.getAccuracy() == 10;
    }

    private void loadMapData(LocationInfo nlpDataInfo) {
        try {
            // If the load throws, floorMap keeps its old value; a null result clears it, which
            // turns off the wall checks and the step-only resample.
            floorMap = MapDataManager.getInstance().loadBarricades(dataDir, nlpDataInfo.getBuildingId(), nlpDataInfo.getFloorName());
            if (floorMap == null) {
                Logger.w("DTPF", "no data,"+nlpDataInfo.getBuildingId()+","+nlpDataInfo.getFloorName());
            } else {
                double[] origin = GridOrigin.getOrigin();
                Logger.w("PDR", String.format(Locale.ENGLISH,"lloShift,%.3f,%.3f", origin[0], origin[1]));
            }
            if (Logger.isLoggable())
                Logger.d("#GRIND#DtPfEstimator", "Finished loading map data, " + (floorMap == null ? "failed" : "succeed"));
        } catch (Exception e) {
            Logger.e("#GRIND#DtPfEstimator", "loading map data failed", e);
            Logger.w("DTPF", "ld map,"+ExceptionUtil.describe(e));
        }
    }

    public void initFilter(int particleCount, double posX, double posY, double velX, double velY, Barricades floorMap) throws IllegalStateException {
        this.stateDim = 4;
        this.particleCount = particleCount;
        this.floorMap = floorMap;
        this.particles = new double[particleCount][4];
        this.weights = new double[particleCount];
        int gridX = (int) Math.floor((posX - GridOrigin.getOrigin()[0]) / 0.2);
        int gridY = (int) Math.floor((posY - GridOrigin.getOrigin()[1]) / 0.2);
        if (Logger.isLoggable()) Logger.d("#GRIND#DtPfEstimator", "timetick! " + System.currentTimeMillis() + "Init XY and grid:" + posX + "," + posY + "," + gridX + "," + gridY);

        // initParticles may throw on timeout before initialized is set, leaving the estimator
        // uninitialized with its arrays already replaced.
        initParticles(posX, posY);
        if (Logger.isLoggable()) Logger.d("#GRIND#DtPfEstimator", "timetick! " + System.currentTimeMillis() + " init DtPf init after while");
        // the velocity arguments are not used; the state starts at rest
        this.state = new Matrix3(new double[][]{
                {posX},
                {0.0},
                {posY},
                {0.0}
        });
        this.covariance = Matrix3.diagonal(new double[]{10, 1, 10, 1});
        this.heading = Double.NaN;
        if (Logger.isLoggable())
            Logger.d("#GRIND#DtPfEstimator", "PF has X" + state.get(0, 0));
        this.lastX = posX;
        this.lastY = posY;
        // Must be particleCount by 4, since resampleParticles copies every particle into it each
        // round.
        this.particleBackup = new double[this.particleCount][this.stateDim];
        initialized = true;
        // Initial spread matches the standard deviation 5 used to scatter the particles.
        stdX = 5;
        stdY = 5;
        if (Logger.isLoggable()) Logger.d("#GRIND#DtPfEstimator", "indoor pf estimator initialized\uff1a" + posX + ", " + posY);
    }

    private double updateWithLocation(double[] data, LocationInfo nlpDataInfo, boolean reset) {
        if (nlpDataInfo != null) {
            if (Logger.isLoggable())
                Logger.d("#GRIND#DtPfEstimator", "nlpDataInfo for PF: " + nlpDataInfo.toString());
            if (nlpDataInfo.getAccuracy() != 10)
                Logger.d("#GRIND#DtPfEstimator", "nlpDataInfo discarded since accuracy is not 10");
            if (reset) {
                noiseScale = 10;
            }
        }
        // Bearing of the step direction vector (data[0], data[1]) shifted a quarter turn and
        // wrapped into [-π, π] through atan2 of its sine and cosine; for (0, -1), atan2(0, 1) is
        // 0, so absHeading is -π/2.
        double absHeading = Math.atan2(data[0], -data[1]) - Math.PI / 2;
        absHeading = Math.atan2(Math.sin(absHeading), Math.cos(absHeading));
        // data[2] is the turn applied to every particle and data[3] the step length; a length of 0
        // marks a call without a step.
        double head = GeoMath2.normalizeAngle(data[2]);
        double stepLength = data[3];
        double stepRelBearing = data[7];

        //compute prediction
        boolean hasMapData = floorMap != null;
        // Prediction runs even without a step: at stepLength 0 the moves and position noise
        // vanish, but headings still turn and pick up noise and the multipliers are redrawn.
        propagateParticles(stepLength, absHeading, head, hasMapData, true, data[0], data[1]);

        if (nlpDataInfo != null && nlpDataInfo.getAccuracy() == 10) {
            lastX = nlpDataInfo.getX();
            lastY = nlpDataInfo.getY();
            double x = nlpDataInfo.getX();
            double y = nlpDataInfo.getY();
            double accuracy = nlpDataInfo.getAccuracy();
            // Updated before reweighting, so this fix is already weighed with the reduced noise.
            noiseScale = (0.5 * noiseScale + 0.5);
            if (reweightParticles(x, y, accuracy)) {
                resampleParticles(1);
            } else {
                initParticles(lastX, lastY);
            }
        } else if (stepLength != 0) {
            // Without a fix, resampling needs a map; with no map the direction-agreement factors
            // keep multiplying across steps until the next accepted fix.
            if (floorMap != null) {
                resampleParticles(0);
            }
        }

        // The published state changes only on a step; a fix arriving with zero step length
        // reweights and resamples but leaves getState unchanged.
        if (stepLength != 0) {
            updateEstimate();
        }
        return 1;
    }

    private void propagateParticles(double stepLength, double absHeading, double head, boolean hasMapData, boolean adjustWeight, double dirX, double dirY) {
        boolean atLeastOneParticleSurvived = false;
        for (int i = 0; i < particleCount; i++) {
            double oldX = particles[i][0];
            double oldY = particles[i][1];
            // Arc motion model: the particle moves along a circle turned by head. A head of
            // exactly 0 uses the straight-line limit of the arc.
            double xX = head == 0 ? stepLength * particles[i][2] * Math.cos(particles[i][3]) : stepLength * particles[i][2] / head * (Math.sin(particles[i][3] + head) - Math.sin(particles[i][3]));
            // Both components use the particle's own multiplier [2]; with head 0.1 rad, stepLength
            // 1, multiplier 0.7 and heading 0, x moves 7·sin(0.1) ≈ 0.699 and y moves -7·(cos(0.1)
            // - 1) ≈ 0.035.
            double yX = head == 0 ? stepLength * particles[i][2] * Math.sin(particles[i][3]) : -(stepLength * particles[i][2] / head * (Math.cos(particles[i][3] + head) - Math.cos(particles[i][3])));
            // Position noise scales with both sqrt(noiseScale) and step length, so a zero-length
            // step adds none.
            this.particles[i][0] += xX + (random.nextGaussian() * 0.2 * Math.sqrt(noiseScale)) * stepLength;
            this.particles[i][1] += yX + (random.nextGaussian() * 0.2 * Math.sqrt(noiseScale)) * stepLength;
            // Redrawn uniformly every call over 0.7 ± 0.1·sqrt(noiseScale), about ±0.32 at
            // noiseScale 10.
            this.particles[i][2] = 0.7 + (random.nextDouble() - 0.5) * 0.2 * Math.sqrt(noiseScale);
            this.particles[i][3] += head + (random.nextGaussian() * 0.2 * Math.sqrt(noiseScale));
            if (hasMapData) {
                // Old and new positions are converted to 0.2-wide grid cells from GridOrigin
                // before the wall test.
                boolean pathBlocked = isPathBlocked((int) Math.floor((oldX - GridOrigin.getOrigin()[0]) / 0.2), (int) Math.floor((oldY - GridOrigin.getOrigin()[1]) / 0.2), (int) Math.floor((particles[i][0] - GridOrigin.getOrigin()[0]) / 0.2), (int) Math.floor((particles[i][1] - GridOrigin.getOrigin()[1]) / 0.2));
                if (pathBlocked) {
                    // Blocked particles keep their moved position but weigh nothing, so resampling
                    // discards them.
                    weights[i] *= 0;
                }
                atLeastOneParticleSurvived |= weights[i] != 0;
            }

            if (stepLength != 0 && adjustWeight) {
                // agreement between the step direction and the particle's movement, mapped to [0, 1]
                double directionAgreement = ((dirX * xX + dirY * yX) / GeoMath2.norm(new double[]{dirX, dirY}) / GeoMath2.norm(new double[]{xX, yX}) + 1) / 2;
                // The exponent noiseScale·0.2 sets how hard disagreement is punished: at
                // noiseScale 10 a particle moving 90° off the step direction has agreement 0.5 and
                // its weight is multiplied by 0.25, and one moving straight opposite by 0.
                weights[i] *= Math.pow(directionAgreement, noiseScale * 0.2);
            }
        }
        if (hasMapData && !atLeastOneParticleSurvived) {
            // Every particle hit a wall, so the cloud is re-scattered around the last accepted
            // fix; this can throw on timeout.
            initParticles(lastX, lastY);
        }
    }

    /**
     * Whether the straight move between two grid cells leaves the map or crosses a non-walkable cell.
     */
    private boolean isPathBlocked(int fromX, int fromY, int toX, int toY) {
        // An endpoint off the grid counts as blocked, so particles cannot leave the map.
        if (fromX < 0 || fromY < 0 || toX < 0 || toY < 0 || fromX > floorMap.getDimensions()[0] - 1 || fromY > floorMap.getDimensions()[1] - 1 || toX > floorMap.getDimensions()[0] - 1 || toY > floorMap.getDimensions()[1] - 1) {
            return true;
        }
        // The start cell's walkability is not tested, only the destination and the cells between.
        if (!floorMap.getWalkable()[toX][toY]) {
            return true;
        }
        double dx = toX - fromX;
        double dy = toY - fromY;
        // Samples the segment once per cell along the longer axis, starting from the centre of the
        // start cell: from (0,0) to (3,1) steps is 3 and points i = 1, 2 fall in cells (1,0) and
        // (2,1). When both cells are equal, steps is 0 and the loop does not run.
        final double steps = Math.max(Math.abs(dx), Math.abs(dy));
        double dxStep = dx * floorMap.getCellSize() / steps;
        double dyStep = dy * floorMap.getCellSize() / steps;
        for (int i = 1; i < steps; i++) {
            double currentX = (fromX + 0.5) * floorMap.getCellSize() + i * dxStep;
            double currentY = (fromY + 0.5) * floorMap.getCellSize() + i * dyStep;
            int gridX = (int) Math.floor(currentX / floorMap.getCellSize());
            int gridY = (int) Math.floor(currentY / floorMap.getCellSize());
            if (!floorMap.getWalkable()[gridX][gridY]) {
                return true;
            }
        }
        return false;
    }

    private boolean reweightParticles(double posX, double posY, double accuracy) {
        double dist2 = Double.POSITIVE_INFINITY;
        // i是每个质点
        for (int i = 0; i < particleCount; i++) {
            double[] matrix = new double[2];
            matrix[0] = posX - particles[i][0];
            matrix[1] = posY - particles[i][1];

            double tempDist2 = GeoMath2.sumSquares(matrix);
            // Gaussian likelihood exp(-d²·noiseScale / (10·accuracy)); with accuracy 10 and
            // noiseScale 10 a particle 3 units from the fix keeps exp(-0.9) ≈ 0.41 of its weight,
            // and the shared 1/accuracy factor cancels when resampling normalizes.
            this.weights[i] *= Math.exp(-tempDist2 / accuracy / (10 / noiseScale)) / accuracy;
            if (tempDist2 < dist2) {
                dist2 = tempDist2;
            }
        }
        return true;
    }

    private void resampleParticles(int stateIndex) {
        //backup current state
        for (int i = 0; i < particleCount; i++) {
            // Particles are overwritten in place while later picks must still read the old set,
            // hence the copy.
            System.arraycopy(particles[i], 0, particleBackup[i], 0, 4);
        }
        //normalize weights
        double sumWeight = GeoMath2.sum(weights);
        for (int i = 0; i < particleCount; i++) {
            // If all weights are zero the sum is 0 and weights become NaN; then no threshold is
            // crossed, every particle keeps its current values and both spreads come out as 0.
            weights[i] /= sumWeight;
        }
        //resampling
        double shift = random.nextDouble();

        double sumPx = 0;
        double sumPy = 0;
        double sumPx2 = 0;
        double sumPy2 = 0;
        for (int i = 0; i < particleCount; i++) {
            // Systematic resampling: one random shift gives evenly spaced thresholds, and each
            // picks the first particle whose cumulative weight exceeds it. With weights 0.1, 0.2,
            // 0.3, 0.4 and shift 0.5, thresholds 0.125, 0.375, 0.625, 0.875 pick particles 1, 2,
            // 3, 3.
            double zeta = (i + shift) / particleCount;

            double cumw = 0;
            // A linear scan per threshold makes resampling quadratic in particleCount.
            for (int j = 0; j < particleCount; j++) {
                cumw += weights[j];

                if (cumw > zeta) {
                    System.arraycopy(particleBackup[j], 0, particles[i], 0, 4);

                    sumPx += particles[i][0];
                    sumPy += particles[i][1];
                    sumPx2 += particles[i][0] * particles[i][0];
                    sumPy2 += particles[i][1] * particles[i][1];

                    break;
                }
            }
        }

        Arrays.fill(weights, 1);
        // Population standard deviation of the resampled positions from running sums, as mean of
        // squares minus squared mean.
        stdX = Math.sqrt(sumPx2 / particleCount - sumPx * sumPx / particleCount / particleCount);
        stdY = Math.sqrt(sumPy2 / particleCount - sumPy * sumPy / particleCount / particleCount);
        if (Logger.isLoggable()) Logger.d("#GRIND#DtPfEstimator", "stdPx and stdPy: " + stdX + "," + stdY);
        Arrays.fill(weights, 1);
    }

    public void onSensorUpdate(double[] sensorValue, LocationInfo nlpDataInfo, long timeStamp) {
        if (!this.isInitialized()) {
            // Before initialization only a valid fix does anything; sensor data without one is
            // dropped.
            if (isValidLocation(nlpDataInfo)) {
                if (Logger.isLoggable())
                    Logger.d("#GRIND#DtPfEstimator", "building_floor: " + nlpDataInfo.getBuildingId() + "_" + nlpDataInfo.getFloorName());
                boolean flrInited = initFloorFilter(nlpDataInfo, timeStamp);
                Logger.w("FLR", "init="+flrInited);
                // Prefers the floor filter's floor when it initialized, otherwise the fix's floor.
                this.floorName = (flrInited && floorFilter != null) ? floorFilter.getResult().getFloorName() : nlpDataInfo.getFloorName();
                // If no barricades load, initFilter is skipped and initialized stays false, so the
                // next valid fix retries the whole setup.
                initFromLocation(nlpDataInfo);
            }
        } else {
            boolean reset = false;
            boolean sensorFloorChanged = false;
            if (isValidLocation(nlpDataInfo)) {
                String floorNameFromKalman = nlpDataInfo.getFloorName();
                try {
                    if (floorFilter != null && floorFilter.isActive()) {
                        FloorGrid floorGridHolder = MapDataManager.getInstance().loadFloorGrid(dataDir, nlpDataInfo.getBuildingId());
                        if (floorGridHolder != null) {
                            double floorHeight = floorGridHolder.getFloorHeights().get(nlpDataInfo.getFloorName());
                            floorFilter.update(floorHeight, SensorUtil.getSensorValue(), timeStamp, true);
                            floorNameFromKalman = floorFilter.getResult().getFloorName();
                        }
                    }
                } catch (Exception e) {
                    Logger.w("DTPF", "fl fltr,"+ExceptionUtil.describe(e));
                    // Any exception from loading the floor grid, looking up the floor height or
                    // updating the filter falls back to the fix's own floor.
                    floorNameFromKalman = nlpDataInfo.getFloorName();
                }
                // The fix is used only when the floor filter agrees with its floor; otherwise it
                // is withheld and the step is applied alone.
                if (floorNameFromKalman.equals(nlpDataInfo.getFloorName())) {
                    sensorFloorChanged = false;
                    if (!floorNameFromKalman.equals(this.floorName)) {
                        this.floorName = floorNameFromKalman;
                        // A newly agreed floor loads its barricades and flags reset, so
                        // updateWithLocation sets noiseScale to 10 before this fix brings it to
                        // 5.5; the particles are not re-scattered.
                        loadMapData(nlpDataInfo);
                        reset = true;
                        Logger.d("#GRIND#DtPfEstimator", "replaced barricades");
                    }
                } else {
                    sensorFloorChanged = true;
                }
            } else {
                sensorFloorChanged = true;
            }
            try {
                // Passing null makes updateWithLocation apply the step without reweighting by the
                // fix.
                updateWithLocation(sensorValue, sensorFloorChanged ? null : nlpDataInfo, reset);
            } catch (IllegalStateException e) {
                Logger.w("DTPF", "upd,"+ExceptionUtil.describe(e));
                // This comes from a timed-out re-scatter; clearing initialized makes the next
                // valid fix rebuild from scratch.
                initialized = false;
            }
        }
    }

    private boolean initFloorFilter(LocationInfo nlpDataInfo, long timestamp) {
        FloorGrid floorGridHolder = null;
        try {
            floorGridHolder = MapDataManager.getInstance().loadFloorGrid(dataDir, nlpDataInfo.getBuildingId());
        } catch (Exception e) {
            Logger.e("#GRIND#DtPfEstimator", "load FLG failed!", e);
            Logger.w("FLR", "load FLG,"+ExceptionUtil.describe(e));
        }
        if (floorGridHolder != null) {
            try {
                // floorFilter is assigned before init runs, so it stays set even when init throws
                // or returns false.
                floorFilter = new FloorFilter();
                Logger.w("FLR", String.format(Locale.ENGLISH,"flr init,%.3f,%s",
                        SensorUtil.getSensorValue(), nlpDataInfo.getFloorName()));
                return floorFilter.init(
                        floorGridHolder,
                        nlpDataInfo.getFloorName(),
                        SensorUtil.getSensorValue(),
                        timestamp);
            } catch (Exception e) {
                Logger.e("#GRIND#DtPfEstimator", "init floor filter failed!", e);
                Logger.w("FLR", "init FLF,"+ExceptionUtil.describe(e));
            }
        } else {
            Logger.w("FLR", "no fl data,"+nlpDataInfo.getBuildingId()+","+nlpDataInfo.getFloorName());
        }
        return false;
    }

    private void initFromLocation(LocationInfo nlpDataInfo) {
        // Failures here are logged, and initialized stays false so a later valid fix tries again.
        loadMapData(nlpDataInfo);

        if (floorMap != null) {
            try {
                if (Logger.isLoggable())
                    Logger.d("#GRIND#DtPfEstimator", "timetick! " + System.currentTimeMillis() + " init DtPf init");
                initFilter(250, nlpDataInfo.getX(), nlpDataInfo.getY(), 0, 10, floorMap);
                if (Logger.isLoggable())
                    Logger.d("#GRIND#DtPfEstimator", "timetick! " + System.currentTimeMillis() + " init DtPf init finished");
            } catch (Exception e) {
                Logger.e("#GRIND#DtPfEstimator", "init DtPf failed", e);
                Logger.w("DTPF", "init,"+ExceptionUtil.describe(e));
            }
        } else {
            Logger.d("#GRIND#DtPfEstimator", "No map layout data");
        }
    }

}
