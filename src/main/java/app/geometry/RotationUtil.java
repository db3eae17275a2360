/*
 * Converts between three-angle Euler input, four-element quaternions with the scalar in q[3], and
 * 3×3 rotation matrices held in Matrix2. The quaternion-to-matrix path works in a static scratch
 * array shared by all callers.
 */
package app.geometry;

import java.util.Arrays;

public class RotationUtil {
    private static final double[] tmpBuffer = new double[6]; // 四元数转旋转矩阵的中间量

    /**
     * Angle euler[0] drives cr/sr, euler[1] drives cp/sp and euler[2] drives cy/sy. All-zero
     * angles give the identity.
     */
    public static void setRotationFromEuler(Matrix2 rot, double[] euler) {
        double cr = Math.cos(euler[0]);
        double sr = Math.sin(euler[0]);
        double cp = Math.cos(euler[1]);
        double sp = Math.sin(euler[1]);
        double cy = Math.cos(euler[2]);
        double sy = Math.sin(euler[2]);
        rot.set(0, 0, cy * cp);
        rot.set(0, 1, sy * cp);
        rot.set(0, 2, -sp);
        rot.set(1, 0, -sy * cr + cy * sp * sr);
        rot.set(1, 1, cy * cr + sp * sy * sr);
        rot.set(1, 2, cp * sr);
        rot.set(2, 0, sy * sr + cy * sp * cr);
        rot.set(2, 1, -cy * sr + sp * sy * cr);
        rot.set(2, 2, cp * cr);
    }

    /**
     * q needs at least four entries. Scaling by 2 over the squared norm makes a non-unit
     * quaternion give a proper rotation, and an all-zero quaternion gives the identity. For
     * example, (0,0,0,1) has norm 1 and scale 2, so every off-diagonal product is zero and the
     * identity results.
     */
    public static void setRotationFromQuaternion(Matrix2 rot, double[] q) {
        Arrays.fill(tmpBuffer, 0.0);
        for (int i = 0; i < q.length; i++) {
            tmpBuffer[i] = q[i] * q[i];
        }
        // Slot 4 holds q1²+q2², needed for the (0,0) diagonal and for the norm.
        tmpBuffer[4] = tmpBuffer[1] + tmpBuffer[2];
        double norm = tmpBuffer[0] + tmpBuffer[3] + tmpBuffer[4];
        if (norm != 0) {
            tmpBuffer[5] = 2.0 / norm;
        } else {
            tmpBuffer[5] = 0.0;
        }
        rot.fill(0.0);
        rot.set(0, 0, 1.0 - tmpBuffer[5] * tmpBuffer[4]);
        rot.set(1, 1, 1.0 - tmpBuffer[5] * (tmpBuffer[0] + tmpBuffer[2]));
        rot.set(2, 2, 1.0 - tmpBuffer[5] * (tmpBuffer[0] + tmpBuffer[1]));
        // From here the slots are reused for products already scaled by 2 over the norm, so the
        // diagonal must be written first.
        tmpBuffer[0] = tmpBuffer[5] * q[0];
        tmpBuffer[1] = tmpBuffer[5] * q[1];
        tmpBuffer[4] = tmpBuffer[5] * q[2] * q[3];
        tmpBuffer[5] = tmpBuffer[0] * q[1];
        rot.set(0, 1, tmpBuffer[5] - tmpBuffer[4]);
        rot.set(1, 0, tmpBuffer[5] + tmpBuffer[4]);
        tmpBuffer[4] = tmpBuffer[1] * q[3];
        tmpBuffer[5] = tmpBuffer[0] * q[2];
        rot.set(0, 2, tmpBuffer[5] + tmpBuffer[4]);
        rot.set(2, 0, tmpBuffer[5] - tmpBuffer[4]);
        tmpBuffer[4] = tmpBuffer[0] * q[3];
        tmpBuffer[5] = tmpBuffer[1] * q[2];
        rot.set(1, 2, tmpBuffer[5] - tmpBuffer[4]);
        rot.set(2, 1, tmpBuffer[5] + tmpBuffer[4]);
    }

    /**
     * Writes (x, y, z, w) into quaternion[0..3] in the layout setRotationFromQuaternion reads. A
     * non-negative trace uses the w-based formula; otherwise the largest diagonal element picks
     * the branch, which keeps the square root away from zero. The identity gives trace 3, s = 2,
     * and so (0,0,0,1).
     */
    public static void rotationToQuaternion(double[] quaternion, Matrix2 rot) {
        double r00 = rot.get(0, 0);
        double r01 = rot.get(0, 1);
        double r02 = rot.get(0, 2);
        double r10 = rot.get(1, 0);
        double r11 = rot.get(1, 1);
        double r12 = rot.get(1, 2);
        double r20 = rot.get(2, 0);
        double r21 = rot.get(2, 1);
        double r22 = rot.get(2, 2);
        double trace = r00 + r11 + r22;
        double qx;
        double qy;
        double qz;
        double qw;
        if (trace >= 0.0) {
            double s = Math.sqrt(trace + 1.0);
            qw = s * 0.5;
            s = 0.5 / s;
            qx = (r21 - r12) * s;
            qy = (r02 - r20) * s;
            qz = (r10 - r01) * s;
        } else if ((r00 > r11) && (r00 > r22)) {
            double s = Math.sqrt(r00 + 1.0 - r11 - r22);
            double inv = 0.5 / s;
            qz = (r02 + r20) * inv;
            qx = s * 0.5;
            qw = (r21 - r12) * inv;
            qy = (r10 + r01) * inv;
        } else if (r11 > r22) {
            double s = Math.sqrt(r11 + 1.0 - r00 - r22);
            double inv = 0.5 / s;
            qz = (r21 + r12) * inv;
            qx = (r10 + r01) * inv;
            qy = s * 0.5;
            qw = (r02 - r20) * inv;
        } else {
            double s = Math.sqrt(r22 + 1.0 - r00 - r11);
            double inv = 0.5 / s;
            qx = (r02 + r20) * inv;
            qy = (r21 + r12) * inv;
            qz = s * 0.5;
            qw = (r10 - r01) * inv;
        }
        // Zeroing first leaves any entries past index 3 at zero.
        Arrays.fill(quaternion, 0.0);
        quaternion[0] = qx;
        quaternion[1] = qy;
        quaternion[2] = qz;
        quaternion[3] = qw;
    }
}
