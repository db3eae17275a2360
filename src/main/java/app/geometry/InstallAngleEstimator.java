/*
 * Estimates three angles (alpha, beta, gamma) whose rotation turns each buffered sample vector
 * (v1, z, ratio) into (speed, 0, 0), scoring each sample by the L1 distance from that target.
 * addSample stores samples in a fixed ring buffer and, at set sample counts, runs a CalcTask
 * either on the calling thread or on a new thread. The task calls calculateInstallAngle, which
 * scans gamma from initialAngles, refines all three angles with a damped Gauss-Newton loop driven
 * by computeErrors and computeJacobian, and then checks each axis separately. Accepted results go
 * to the static volatile bestParams and bestError, and the running flag makes addSample drop input
 * while a task body runs.
 */
package app.geometry;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class InstallAngleEstimator {
    /**
     * Each row holds [v1, z, ratio, speed]. addSample overwrites rows in ring order, and the
     * fitting methods read rows from index 0 up to the length of the array they fill.
     */
    private double[][] sampleBuffer;
    /**
     * Set to true only inside CalcTask.run, so samples that arrive between thread start and that
     * point are still stored.
     */
    private AtomicBoolean running;
    private boolean bufferFull;
    /**
     * Drives both the ring index and the schedule of calculations, and is wrapped in addSample
     * before it can grow without bound.
     */
    private int sampleCount;
    private int windowSize;
    /**
     * These two fields are static, so every instance reads and writes the same result; reset on
     * any instance clears bestParams for all of them.
     */
    public static volatile double[] bestParams;
    public static volatile double bestError;
    /**
     * Sum of the speed column over all windowSize rows, including rows that are still zero because
     * nothing has been written to them yet.
     */
    private double windowSum;
    /**
     * The four 3x3 scratch matrices are reused on every iteration of calculateInstallAngle; this
     * instance holds a single set of them.
     */
    private Matrix2 normalMatrix;
    private Matrix2 dampingMatrix;
    private Matrix2 inverseMatrix;
    private Matrix2 jtjMatrix;
    /**
     * Starting point for the search. The array is stored by reference, and calculateInstallAngle
     * returns null while it is null.
     */
    private double[] initialAngles;
    private int maxIterations;

    public InstallAngleEstimator() {
        normalMatrix = new Matrix2(3, 3);
        dampingMatrix = new Matrix2(3, 3);
        inverseMatrix = new Matrix2(3, 3);
        maxIterations = 100;
        jtjMatrix = new Matrix2(3, 3);
        windowSize = 200;
        sampleBuffer = new double[windowSize][4];
        running = new AtomicBoolean(false);
        reset();
    }

    public static double[] getBestParams() {
        return bestParams;
    }

    /**
     * Example with maxIter 100 and iteration 25: seed = [pi/2, 1.5*pi, 1.25*pi]. For iteration
     * values 0 to maxIter all three seeds stay within [0, 2*pi], so a reseed passes the bounds
     * test.
     */
    private void seedAngles(double[] seed, int iteration, int maxIter) {
        seed[0] = (2.0 * Math.PI * iteration) / maxIter;
        seed[1] = (2.0 * Math.PI * (maxIter - iteration)) / maxIter;
        seed[2] = (2.0 * Math.PI * (maxIter + iteration)) / maxIter / 2.0;
    }

    /**
     * Clears the buffer, the counters and the shared result, and sets bestError to
     * Double.MAX_VALUE so that any later fit can be accepted as the first one.
     */
    public void reset() {
        if (Logger.isEnabled()) {
            Logger.log("EvaInsAng", "reset()");
        }
        sampleCount = 0;
        windowSum = 0;
        bufferFull = false;
        ArrayFormatter.fill(sampleBuffer, 0.0);
        bestParams = null;
        initialAngles = null;
        bestError = Double.MAX_VALUE;
        running.set(false);
    }

    public void setInitialAngles(double[] angles) {
        initialAngles = angles;
    }

    /**
     * Samples that arrive while a task runs are discarded, not queued.
     */
    public void addSample(double v1, double z, double ratio, double speed) {
        if (running.get()) {
            return;
        }
        // ring buffer of samples, with a running sum of the speed column
        int idx = sampleCount % windowSize;
        // Removing the speed being overwritten before adding the new one keeps windowSum equal to
        // the sum of the stored speeds. Example: at sampleCount 205, idx is 5 and the speed stored
        // in row 5 by sample 5 leaves the sum.
        windowSum -= sampleBuffer[idx][3];
        windowSum += speed;
        sampleBuffer[idx][0] = v1;
        sampleBuffer[idx][1] = z;
        sampleBuffer[idx][2] = ratio;
        sampleBuffer[idx][3] = speed;
        if (sampleCount == windowSize - 1) {
            bufferFull = true;
        }
        ++sampleCount;
        // On wrap, 10000000 becomes 10000000 % 200 + 400 = 400. The count stays at or above
        // windowSize, so the buffer still counts as full, and the ring phase is unchanged because
        // 400 % 200 equals 10000000 % 200.
        if (sampleCount >= 10000000) {
            sampleCount = (sampleCount % windowSize + windowSize * 2);
        }
        boolean calc = false;
        // While the window is filling, a fit is attempted at counts 100, 125, 150, 175 and 200,
        // and only until a first result exists.
        if (sampleCount >= 100) {
            if (sampleCount <= windowSize) {
                if (sampleCount % 25 == 0) {
                    if (bestParams == null) {
                        calc = true;
                    }
                }
            }
        }
        // Once the window is full, a fit runs every 25 samples until a result exists and every 50
        // samples after that.
        if (sampleCount >= windowSize) {
            int interval = (bestParams == null) ? 25 : 50;
            if (sampleCount % interval == 0) {
                calc = true;
            }
        }
        if (calc) {
            // Because windowSum covers all windowSize slots, at count 100 the 100 stored speeds
            // must sum to more than 200, which means a mean above 2, before a fit runs.
            if (windowSum > 1.0 * windowSize) {
                Thread calcThread = new Thread(new CalcTask(sampleCount), "th_loc_tmp");
                // Calling run on an unstarted Thread executes the task on the caller's thread, so
                // with VdrLog enabled addSample blocks until the fit ends.
                if (VdrLog.enabled) {
                    calcThread.run();
                } else {
                    calcThread.start();
                }
            }
        }
    }

    // Levenberg-Marquardt fit of the three install angles over the first num samples
    private double[] calculateInstallAngle(double[] outError, int num) {
        if (initialAngles == null) {
            return null;
        }
        DoubleArrayPool pf = DoubleArrayPool.getInstance();
        double[] angles = pf.obtain(3);

        double initError = searchInitialAngle(angles, num, 100);
        if (Logger.isEnabled()) {
            Logger.log("EvaInsAng", "calculateInstallAngle - initialError:" + initError + ",init random angle:" +
                    ArrayFormatter.format(angles, 8, true));
        }
        // An initial scan error above 5 ends the fit early, so the iterative loop never starts
        // from a poor guess.
        if (initError > 5.0) {
            return null;
        }

        double[] residuals = pf.obtain(num);
        double[] trialResiduals = pf.obtain(num);
        Matrix2 jacobian = MatrixPool.getInstance().obtain(num, 3);
        double[][] jac = jacobian.getData();
        double[] atb = pf.obtain(angles.length);
        double[] delta = pf.obtain(angles.length);
        computeErrors(residuals, angles, sampleBuffer);
        double prevError = Math.sqrt(VectorMath.dot(residuals, residuals) / residuals.length);
        double minError = prevError;
        // bestAngles is a plain array and not pooled because it is the value returned; the pooled
        // arrays are recycled before the method returns.
        double[] bestAngles = new double[angles.length];
        double[] trialAngles = pf.obtain(angles.length);
        System.arraycopy(angles, 0, bestAngles, 0, angles.length);
        MatrixSolver solver = MatrixSolver.obtain(3);
        // lambda scales the diagonal of JtJ. A large value makes steps short and close to gradient
        // descent, and a small value makes them close to Gauss-Newton.
        double lambda = 100.0;

        for (int i = 0; i < maxIterations; ++i) {
            computeJacobian(jac, angles, sampleBuffer);
            computeErrors(residuals, angles, sampleBuffer);
            MatrixOps.fill(normalMatrix, 0.0);
            MatrixOps.fill(dampingMatrix, 0.0);

            // Builds the symmetric JtJ and atb = Jt * residuals, then places lambda times the JtJ
            // diagonal in normalMatrix and the identity in dampingMatrix.
            for (int r = 0; r < 3; ++r) {
                for (int c = 0; c < 3; ++c) {
                    double sum = 0.0;
                    for (int k = 0; k < jac.length; ++k) {
                        sum += jac[k][r] * jac[k][c];
                    }
                    jtjMatrix.set(r, c, sum);
                }
                normalMatrix.set(r, r, lambda * jtjMatrix.get(r, r));
                dampingMatrix.set(r, r, 1.0);
                atb[r] = 0.0;
                for (int k = 0; k < residuals.length; ++k) {
                    atb[r] += jac[k][r] * residuals[k];
                }
            }

            // inverse of (JtJ + lambda * diag(JtJ)), solved against the identity
            MatrixOps.add(normalMatrix, normalMatrix, jtjMatrix);
            solver.decompose(normalMatrix);
            solver.solve(inverseMatrix, dampingMatrix);

            Matrix2 inv = inverseMatrix;
            for (int r = 0; r < inv.getRowCount(); ++r) {
                // delta = -(JtJ + lambda*diag(JtJ))^-1 * Jt r, which is the damped step that
                // lowers the summed squared residuals.
                delta[r] = -VectorMath.dot(inv.getData()[r], atb);
            }
            VectorMath.add(trialAngles, angles, delta);

            computeErrors(trialResiduals, trialAngles, sampleBuffer);
            double trialError = Math.sqrt(VectorMath.dot(trialResiduals, trialResiduals) / trialResiduals.length);
            // expectedError is the reduction in error predicted by the quadratic model, -(g.delta
            // + 0.5 * delta' JtJ delta), and is used only to decide whether to reseed after an
            // out-of-bounds step.
            double dotJF = VectorMath.dot(atb, delta);

            // atb is reused as scratch here; the gradient it held has already been consumed by
            // dotJF.
            for (int r = 0; r < 3; ++r) {
                atb[r] = VectorMath.dot(jtjMatrix.getData()[r], delta);
            }
            double dotFad = VectorMath.dot(atb, delta);
            double expectedError = -(dotJF + 0.5 * dotFad);

            for (int r = 0; r < 3; ++r) {
                atb[r] = VectorMath.dot(normalMatrix.getData()[r], delta);
                atb[r] += lambda * delta[r];
            }
            // Compares the actual change in squared RMS with the damped quadratic form of the
            // step. Because the numerator is an absolute value, a step can pass this test even
            // when the error rises; bestAngles only follows steps that lower it.
            double actualError = Math.abs(prevError * prevError - trialError * trialError) /
                    (2.0 * VectorMath.dot(atb, delta));
            // Each angle must stay within [0, 2*pi]. A step that leaves this range is never taken.
            boolean outOfBounds = trialAngles[0] < 0.0 || trialAngles[0] > 2.0 * Math.PI ||
                    trialAngles[1] < 0.0 || trialAngles[1] > 2.0 * Math.PI ||
                    trialAngles[2] < 0.0 || trialAngles[2] > 2.0 * Math.PI;

            if (actualError > 1.0E-4 && !outOfBounds) {
                // Accepted steps shrink lambda by 4 with a floor of 10, for example 100, 25, 10,
                // 10.
                lambda = Math.max(lambda / 4.0, 10.0);
                System.arraycopy(trialAngles, 0, angles, 0, angles.length);
                prevError = trialError;
                if (prevError < minError) {
                    System.arraycopy(angles, 0, bestAngles, 0, bestAngles.length);
                    minError = prevError;
                }
            } else if (outOfBounds) {
                if (expectedError > 1.0) {
                    seedAngles(angles, i, maxIterations);
                }
                lambda = 100.0;
            } else {
                // A rejected in-range step raises lambda by 5 with a cap of 100, for example 10,
                // 50, 100.
                lambda = Math.min(lambda * 5.0, 100.0);
            }
        }
        MatrixSolver.recycle(solver);

        if (VdrLog.enabled || Logger.isEnabled()) {
            VdrLog.log("EvaInsAng", "mSampleSpeed:" + ArrayFormatter.formatRows(sampleBuffer, 8));
            VdrLog.log("EvaInsAng", "minError:" + minError);
            VdrLog.log("EvaInsAng", "bestParams:" + ArrayFormatter.format(bestAngles, 8, true));
        }
        pf.recycle(angles, trialAngles, atb, delta, residuals, trialResiduals);
        MatrixPool.getInstance().recycle(jacobian);

        double[] checkX = pf.obtain(num);
        double[] checkY = pf.obtain(num);
        double[] checkZ = pf.obtain(num);
        computeAxisErrors(checkX, checkY, checkZ, bestAngles, sampleBuffer);
        double rmsX = Math.sqrt(VectorMath.dot(checkX, checkX) / checkX.length);
        double rmsY = Math.sqrt(VectorMath.dot(checkY, checkY) / checkY.length);
        double rmsZ = Math.sqrt(VectorMath.dot(checkZ, checkZ) / checkZ.length);
        pf.recycle(checkX, checkY, checkZ);
        // The per-axis limit scales inversely with the number of samples used: num 200 gives 1.0
        // and num 100 gives 2.0. All three axis RMS values must fall below it, or the fit is
        // dropped.
        double thresh = (double) windowSize / num * 1.0;
        if (Logger.isEnabled()) {
            Logger.log("EvaInsAng", "errorFLV:" + rmsX + "," + rmsY + "," + rmsZ + ";thresholdErr:" + thresh);
        }
        if (rmsX < thresh && rmsY < thresh && rmsZ < thresh) {
            outError[0] = minError;
            return bestAngles;
        }
        return null;
    }

    /**
     * Holds alpha and beta at their initial values and keeps the gamma that gives the lowest RMS.
     * If steps is below 2 it returns 0 and leaves outAngles unchanged.
     */
    private double searchInitialAngle(double[] outAngles, int num, int steps) {
        if (steps < 2) {
            return 0;
        }
        System.arraycopy(initialAngles, 0, outAngles, 0, 3);
        DoubleArrayPool pf = DoubleArrayPool.getInstance();
        double[] residuals = pf.obtain(num);
        computeErrors(residuals, outAngles, sampleBuffer);
        double bestError = Math.sqrt(VectorMath.dot(residuals, residuals) / residuals.length);
        double[] trial = pf.obtain(3);
        System.arraycopy(initialAngles, 0, trial, 0, 3);

        // scan the third angle over a full turn
        for (int i = 1; i < steps; ++i) {
            // With 100 steps, gamma moves in steps of 2*pi/100, about 0.063 rad. The value i = 0
            // is skipped because the starting angles were already scored.
            trial[2] = i * 2.0 * Math.PI / steps;
            computeErrors(residuals, trial, sampleBuffer);
            double error = Math.sqrt(VectorMath.dot(residuals, residuals) / residuals.length);
            if (error < bestError) {
                System.arraycopy(trial, 0, outAngles, 0, 3);
                bestError = error;
            }
        }
        pf.recycle(residuals, trial);
        return bestError;
    }

    /**
     * Applies the rotation Rz(gamma)*Ry(beta)*Rx(alpha) to each sample vector. Example: with all
     * angles 0 and the sample (3, 0.1, -0.2, 3), the error is 0 + 0.1 + 0.2 = 0.3.
     */
    private void computeErrors(double[] errors, double[] angles, double[][] samples) {
        double alpha = angles[0];
        double beta = angles[1];
        double gamma = angles[2];
        double sa = Math.sin(alpha);
        double ca = Math.cos(alpha);
        double sb = Math.sin(beta);
        double cb = Math.cos(beta);
        double sc = Math.sin(gamma);
        double cc = Math.cos(gamma);

        for (int i = 0; i < errors.length; ++i) {
            double[] sample = samples[i];
            double vx = sample[0];
            double vy = sample[1];
            double vz = sample[2];
            double speed = sample[3];
            double rx = cc * cb * vx + (-sc * ca + cc * sb * sa) * vy + (sc * sa + cc * sb * ca) * vz;
            double ry = sc * cb * vx + (cc * ca + sc * sb * sa) * vy + (-cc * sa + sc * sb * ca) * vz;
            double rz = -sb * vx + cb * sa * vy + cb * ca * vz;
            errors[i] = Math.abs(rx - speed) + Math.abs(ry) + Math.abs(rz);
        }
    }

    /**
     * Uses the same rotation as computeErrors but keeps the three absolute terms apart, so
     * calculateInstallAngle can require every axis to fit, not just their sum.
     */
    private void computeAxisErrors(double[] errX, double[] errY, double[] errZ, double[] angles, double[][] samples) {
        double alpha = angles[0];
        double beta = angles[1];
        double gamma = angles[2];
        double sa = Math.sin(alpha);
        double ca = Math.cos(alpha);
        double sb = Math.sin(beta);
        double cb = Math.cos(beta);
        double sc = Math.sin(gamma);
        double cc = Math.cos(gamma);

        for (int i = 0; i < errX.length; ++i) {
            double[] sample = samples[i];
            double vx = sample[0];
            double vy = sample[1];
            double vz = sample[2];
            double speed = sample[3];
            double rx = cc * cb * vx + (-sc * ca + cc * sb * sa) * vy + (sc * sa + cc * sb * ca) * vz;
            double ry = sc * cb * vx + (cc * ca + sc * sb * sa) * vy + (-cc * sa + sc * sb * ca) * vz;
            double rz = -sb * vx + cb * sa * vy + cb * ca * vz;
            errX[i] = Math.abs(rx - speed);
            errY[i] = Math.abs(ry);
            errZ[i] = Math.abs(rz);
        }
    }

    // partial derivatives of each sample's error with respect to alpha, beta and gamma
    private void computeJacobian(double[][] jacobian, double[] angles, double[][] samples) {
        double alpha = angles[0];
        double beta = angles[1];
        double gamma = angles[2];
        double sa = Math.sin(alpha);
        double ca = Math.cos(alpha);
        double sb = Math.sin(beta);
        double cb = Math.cos(beta);
        double sc = Math.sin(gamma);
        double cc = Math.cos(gamma);

        // Differentiates the L1 error term by term, using x/|x| as the sign of each rotated
        // component. A component that is exactly zero gives 0/0, which is NaN in Java double
        // arithmetic.
        for (int i = 0; i < jacobian.length; ++i) {
            double[] sample = samples[i];
            double vx = sample[0];
            double vy = sample[1];
            double vz = sample[2];
            double speed = sample[3];
            double sbSc = sb * sc;
            double ccSa = cc * sa;
            double rYz = sbSc * ca - ccSa;
            double ccCa = cc * ca;
            double vxCb = vx * cb;
            double vxCbSc = vxCb * sc;
            double rotY = (sbSc * sa + ccCa) * vy + vz * rYz + vxCbSc;
            double scSa = sc * sa;
            double sbCc = sb * cc;
            double rXz = scSa + sbCc * ca;
            double sbCcSa = sbCc * sa;
            double scCa = sc * ca;
            double vxCbCc = vxCb * cc;
            double errX = vz * rXz + (sbCcSa - scCa) * vy + vxCbCc - speed;
            double vyCb = vy * cb;
            double vzCb = vz * cb;
            double vxSb = vx * sb;
            double rotZ = vyCb * sa + vzCb * ca - vxSb;
            // Sum of d(ry)/d(alpha)*sign(ry), d(rx)/d(alpha)*sign(rx - speed) and
            // d(rz)/d(alpha)*sign(rz), where rotY, errX and rotZ recompute those components.
            double dAlpha = ((-sb * sc * sa - ccCa) * vz + rYz * vy) * rotY / Math.abs(rotY)
                    + (rXz * vy + (scCa - sbCcSa) * vz) * errX / Math.abs(errX)
                    + (vyCb * ca - vzCb * sa) * rotZ / Math.abs(rotZ);
            double rotY2 = (scSa * sb + ccCa) * vy + (scCa * sb - ccSa) * vz + vx * sc * cb;
            double errX2 = (ccSa * sb - scCa) * vy + (ccCa * sb + scSa) * vz + vx * cc * cb - speed;
            double vySa = vy * sa;
            double vzCa = vz * ca;
            double negRotZ = vxSb - vySa * cb - vzCa * cb;
            double negVx = -vx;
            // negRotZ is -rz, so its derivative factor is negated to match, and the third term
            // still equals d(rz)/d(beta)*sign(rz).
            double dBeta = (negVx * sc * sb + vySa * sc * cb + vzCa * sc * cb) * rotY2 / Math.abs(rotY2)
                    + (negVx * cc * sb + vySa * cc * cb + vzCa * cc * cb) * errX2 / Math.abs(errX2)
                    + (vySa * sb + vzCa * sb + vxCb) * negRotZ / Math.abs(negRotZ);
            double caSb = ca * sb;
            double saSb = sa * sb;
            double rotX = (scSa + caSb * cc) * vz + (saSb * cc - scCa) * vy + vxCbCc;
            double caSbSc = caSb * sc;
            double rotY3 = (saSb * sc + ccCa) * vy + (caSbSc - ccSa) * vz + vxCbSc;
            // rz does not depend on gamma, so dGamma has two terms: d(ry)/d(gamma) = rx times
            // sign(ry), and d(rx)/d(gamma) = -ry times sign(rx - speed).
            double dGammaY = rotX * rotY3 / Math.abs(rotY3);
            double errX3 = rotX - speed;
            double dGamma = dGammaY + (vy * (-sa * sb * sc - ccCa) + vz * (ccSa - caSbSc) - vxCbSc) * errX3 / Math.abs(errX3);
            jacobian[i][0] = dAlpha;
            jacobian[i][1] = dBeta;
            jacobian[i][2] = dGamma;
        }
    }

    /**
     * Holds the sample count from the moment the task was created, so the number of rows it fits
     * does not depend on samples added later.
     */
    class CalcTask implements Runnable {
        private int sampleCount;
        private double[] errorOut = new double[1];

        public CalcTask(int count) {
            sampleCount = count;
        }

        @Override
        public void run() {
            try {
                running.set(true);
                // Fits only the rows written so far while the window is filling, for example 100
                // rows at count 100, and fits all windowSize rows after that.
                int useCount = sampleCount >= windowSize ? windowSize : sampleCount;
                double[] tempParams = calculateInstallAngle(errorOut, useCount);
                if (VdrLog.enabled) {
                    VdrLog.log("EvaInsAng", "tmpBestParams:" + ArrayFormatter.format(tempParams, 8, true));
                }
                if (tempParams == null) {
                    return;
                }
                // The first non-null fit is published with no comparison.
                if (bestParams == null) {
                    bestParams = tempParams;
                    bestError = errorOut[0];
                    Logger.record("VDR", String.format(Locale.ENGLISH, "install angle first:%s,%.2f",
                            ArrayFormatter.format(bestParams, 6, true), bestError));
                    if (VdrLog.enabled) {
                        VdrLog.log("EvaInsAng", "sBestParams-firstGot:" + ArrayFormatter.format(bestParams, 8, true));
                    }
                    return;
                }

                // Re-scores the published angles on the current buffer, which may hold newer
                // samples than those they were fitted to.
                double[] checkErrors = DoubleArrayPool.getInstance().obtain(useCount);
                computeErrors(checkErrors, bestParams, sampleBuffer);
                double rmsError = Math.sqrt(VectorMath.dot(checkErrors, checkErrors) / checkErrors.length);
                DoubleArrayPool.getInstance().recycle(checkErrors);

                boolean update = false;
                // Replaces the result when the new fit error is lower, or when the old angles now
                // score above about sqrt(2) times their stored error. Example: with bestError 0.5
                // and a re-scored RMS of 0.8, which is above 0.707, the result is replaced even if
                // the new error is 0.6.
                if (errorOut[0] < bestError) {
                    update = true;
                } else if (rmsError > 1.414 * bestError) {
                    update = true;
                }
                if (update) {
                    bestParams = tempParams;
                    bestError = errorOut[0];
                    Logger.record("VDR", String.format(Locale.ENGLISH, "install angle update:%s,%.2f",
                            ArrayFormatter.format(bestParams, 6, true), bestError));
                    if (VdrLog.enabled) {
                        VdrLog.log("EvaInsAng", "sBestParams:" + ArrayFormatter.format(bestParams, 8, true));
                    }
                }
            } catch (Throwable t) {
                // Any failure during the fit clears the shared result, so later calls to addSample
                // treat the estimator as having no result and schedule fits every 25 samples
                // again.
                bestParams = null;
                if (Logger.isEnabled()) {
                    Logger.logError("EvaInsAng", "cal ins ang error.", t);
                }
            } finally {
                // Always clears the flag, including after an early return, so addSample accepts
                // samples again.
                running.set(false);
            }
        }
    }
}
