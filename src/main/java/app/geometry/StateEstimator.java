/*
 * Static helpers for an inertial filter whose state holds six position and velocity entries
 * followed by a quaternion at indices 6..9. Every helper works in the public static matrices and
 * arrays, so any call may overwrite buffers another helper just filled. propagateState advances
 * the state. buildMeasurementJacobian fills the h and r blocks from the attitude and gravity. The
 * two covariance steps and applyGain combine matrices borrowed from MatrixPool or held in the
 * static scratch fields. computeErrorRotation applies small angle corrections to a quaternion.
 */
package app.geometry;

public class StateEstimator {
    public static Matrix2 transitionF = new Matrix2(6, 6);
    public static Matrix2 processNoiseQ = new Matrix2(6, 3);
    public static Matrix2 rotationScratch = new Matrix2(4, 4);
    public static Matrix2 rotationMatrix = new Matrix2(3, 3);
    public static Matrix2 errorRotation = new Matrix2(3, 3);
    public static Matrix2 gainMatrix = new Matrix2(3, 3);
    public static Matrix2 covarianceP = new Matrix2(15, 15);
    public static Matrix2 scratchP = new Matrix2(15, 15);
    public static Matrix2 scratchGain = new Matrix2(15, 15);
    public static Matrix2 measurementH = new Matrix2(15, 12);
    public static Matrix2 scratchCov = new Matrix2(12, 12);
    public static Matrix2 scratchL = new Matrix2(12, 15);
    public static Matrix2 scratchM = new Matrix2(12, 15);
    public static Matrix2 measurementR = new Matrix2(6, 15);
    public static double[] errorAngles = new double[3];
    public static double[] quatScratch = new double[4];
    public static double[] outputBuffer = new double[10];

    /**
     * state must have exactly ten entries: indices 6..9 are read, and the final copy writes
     * state.length values from the ten-element buffer. errorAngles becomes each rotation row
     * dotted with gravity, minus gyroBias.
     */
    public static void propagateState(double[] state, double[] gravity, double[] angularVelocity, double[] gyroBias, double dt) {
        double[] quat = quatScratch;
        System.arraycopy(state, 6, quat, 0, quat.length);
        RotationUtil.setRotationFromQuaternion(rotationMatrix, quat);
        for (int i = 0; i < errorAngles.length; i++) {
            errorAngles[i] = VectorMath.dot(rotationMatrix.data()[i], gravity);
            errorAngles[i] = errorAngles[i] - gyroBias[i];
        }
        MatrixOps.setDiagonal(transitionF, 1.0);
        MatrixOps.fill(processNoiseQ, 0.0);
        // transitionF adds dt times entries 3..5 to entries 0..2, and processNoiseQ feeds
        // errorAngles in with dt²/2 and dt; for example, dt 0.2 gives 0.02 and 0.2.
        double halfDtSq = (dt * dt) / 2.0;
        for (int i = 0; i < 3; i++) {
            transitionF.set(i, i + 3, dt);
            processNoiseQ.set(i, i, halfDtSq);
            processNoiseQ.set(i + 3, i, dt);
        }
        for (int r = 0; r < 6; r++) {
            outputBuffer[r] = 0.0;
            for (int c = 0; c < 6; c++) {
                outputBuffer[r] = outputBuffer[r] + (transitionF.data()[r][c] * state[c]);
            }
            outputBuffer[r] = outputBuffer[r] + VectorMath.dot(processNoiseQ.data()[r], errorAngles);
        }
        double wx = angularVelocity[0] * dt;
        double wy = angularVelocity[1] * dt;
        double wz = angularVelocity[2] * dt;
        double wMag = VectorMath.norm(angularVelocity) * dt;
        // With zero rotation, the quaternion is carried over unchanged.
        if (wMag != 0) {
            MatrixOps.fill(rotationScratch, 0.0);
            rotationScratch.set(0, 1, wz);
            rotationScratch.set(0, 2, -wy);
            rotationScratch.set(0, 3, wx);
            rotationScratch.set(1, 2, wx);
            rotationScratch.set(1, 3, wy);
            rotationScratch.set(2, 3, wz);
            for (int r = 0; r < 4; r++) {
                for (int c = r + 1; c < 4; c++) {
                    rotationScratch.set(c, r, -rotationScratch.get(r, c));
                }
                double[] vec = rotationScratch.data()[r];
                double[] base = rotationScratch.data()[r];
                double sinHalf = Math.sin(wMag / 2.0);
                double scale = (1.0 / wMag) * sinHalf;
                VectorMath.addScaled(vec, base, scale);
                rotationScratch.set(r, r, Math.cos(wMag / 2.0));
            }
            for (int r = 0; r < 4; r++) {
                outputBuffer[r + 6] = VectorMath.dot(rotationScratch.data()[r], quat);
            }
        } else {
            System.arraycopy(quat, 0, outputBuffer, 6, quat.length);
        }
        System.arraycopy(outputBuffer, 0, state, 0, state.length);
    }

    /**
     * Builds fp = f·pᵀ, then p·fp + q, symmetrises that, and writes fp times the symmetric matrix
     * into result. All four temporaries come from MatrixPool and are returned together at the end.
     */
    public static void propagateCovarianceStep(Matrix2 result, Matrix2 f, Matrix2 p, Matrix2 q) {
        Matrix2 pt = MatrixPool.instance().obtain(p.cols(), p.rows());
        MatrixOps.transposeInto(pt, p);
        Matrix2 fp = MatrixPool.instance().obtain(f.rows(), pt.cols());
        MatrixOps.multiply(fp, f, pt);
        Matrix2 fpfq = MatrixPool.instance().obtain(p.rows(), fp.cols());
        MatrixOps.multiply(fpfq, p, fp);
        MatrixOps.add(fpfq, fpfq, q);
        Matrix2 sym = MatrixPool.instance().obtain(fpfq.rows(), fpfq.rows());
        MatrixOps.symmetrize(sym, fpfq);
        MatrixOps.multiply(result, fp, sym);
        MatrixPool.instance().release(fp, pt, fpfq, sym);
    }

    /**
     * h gets 1/dt on its diagonal, zero when dt is zero, and the rotation blocks; r gets the
     * rotation blocks and identity blocks. Both are scaled by dt at the end: with dt 0.2, the
     * diagonal 5 becomes 1 and the unit entries become 0.2. h is written up to row 8 and column
     * 14, r up to row 14 and column 11.
     */
    public static void buildMeasurementJacobian(Matrix2 h, Matrix2 r, double[] state, double[] gravity, double dt) {
        double[] quat = quatScratch;
        System.arraycopy(state, 6, quat, 0, quat.length);
        Matrix2 rot = rotationMatrix;
        RotationUtil.setRotationFromQuaternion(rot, quat);
        double invDt = (dt != 0) ? (1.0 / dt) : 0.0;
        MatrixOps.setDiagonal(h, invDt);
        MatrixOps.fill(r, 0.0);
        for (int i = 0; i < 3; i++) {
            h.set(i, i + 3, 1.0);
            r.set(i + 9, i + 6, 1.0);
            r.set(i + 12, i + 9, 1.0);
            for (int j = 0; j < 3; j++) {
                h.set(i + 3, j + 9, rot.get(i, j));
                h.set(i + 6, j + 12, -rot.get(i, j));
                r.set(i + 3, j, rot.get(i, j));
                r.set(i + 6, j + 3, -rot.get(i, j));
            }
        }
        for (int i = 0; i < errorAngles.length; i++) {
            errorAngles[i] = VectorMath.dot(rot.data()[i], gravity);
        }
        // rot and rotationMatrix are the same object, so every read of rot must come before this
        // line turns it into the skew matrix of the rotated gravity.
        MatrixOps.fill(rotationMatrix, 0.0);
        rotationMatrix.set(0, 1, -errorAngles[2]);
        rotationMatrix.set(0, 2, errorAngles[1]);
        rotationMatrix.set(1, 2, -errorAngles[0]);
        for (int r2 = 0; r2 < 3; r2++) {
            for (int c = 0; c < r2; c++) {
                rotationMatrix.set(r2, c, -rotationMatrix.get(c, r2));
            }
            for (int c = 0; c < 3; c++) {
                h.set(r2 + 3, c + 6, rotationMatrix.get(r2, c));
            }
        }
        MatrixOps.scale(h, h, dt);
        MatrixOps.scale(r, r, dt);
    }

    /**
     * Like propagateCovarianceStep but without symmetrising: result = p·(f·pᵀ) + q.
     */
    public static void updateCovarianceStep(Matrix2 result, Matrix2 f, Matrix2 p, Matrix2 q) {
        MatrixPool pool = MatrixPool.instance();
        Matrix2 pt = pool.obtain(p.cols(), p.rows());
        MatrixOps.transposeInto(pt, p);
        Matrix2 fp = pool.obtain(f.rows(), pt.cols());
        MatrixOps.multiply(fp, f, pt);
        Matrix2 fpfq = pool.obtain(p.rows(), fp.cols());
        MatrixOps.multiply(fpfq, p, fp);
        MatrixOps.add(result, fpfq, q);
        pool.release(pt, fp, fpfq);
    }

    /**
     * Replaces state with jacobian·state·jacobianᵀ, then adds innovation·C·innovationᵀ. C is
     * block-diagonal, with residual at the top left and measR offset by 6. Both blocks are copied
     * over residual's dimensions, so each must fit within 6×6.
     */
    public static void applyGain(Matrix2 state, Matrix2 jacobian, Matrix2 innovation, Matrix2 residual, Matrix2 measR) {
        MatrixOps.transposeInto(scratchP, jacobian);
        MatrixOps.multiply(scratchGain, state, scratchP);
        MatrixOps.multiply(scratchP, jacobian, scratchGain);
        MatrixOps.copy(state, scratchP);
        MatrixOps.fill(scratchCov, 0.0);
        for (int i = 0; i < residual.rows(); i++) {
            for (int j = 0; j < residual.cols(); j++) {
                scratchCov.set(i, j, residual.get(i, j));
                scratchCov.set(i + 6, j + 6, measR.get(i, j));
            }
        }
        MatrixOps.transposeInto(scratchL, innovation);
        MatrixOps.multiply(scratchM, scratchCov, scratchL);
        MatrixOps.multiply(scratchGain, innovation, scratchM);
        MatrixOps.add(state, state, scratchGain);
    }

    public static void computeErrorRotation(double[] quat, double[] errorAngles) {
        RotationUtil.setRotationFromQuaternion(rotationMatrix, quat);
        MatrixOps.fill(errorRotation, 0.0);
        errorRotation.set(0, 1, -errorAngles[2]);
        errorRotation.set(0, 2, errorAngles[1]);
        errorRotation.set(1, 2, -errorAngles[0]);
        errorRotation.set(1, 0, errorAngles[2]);
        errorRotation.set(2, 0, -errorAngles[1]);
        errorRotation.set(2, 1, errorAngles[0]);
        MatrixOps.scale(errorRotation, errorRotation, -1.0);
        for (int i = 0; i < errorRotation.rows(); i++) {
            errorRotation.set(i, i, 1.0);
        }
        MatrixOps.multiply(gainMatrix, errorRotation, rotationMatrix);
        RotationUtil.rotationToQuaternion(quat, gainMatrix);
    }
}
