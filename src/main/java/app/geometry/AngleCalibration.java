/*
 * Holds the install angle in a volatile static shared by all callers, and logs each value passed
 * to setInstallAngle.
 */
package app.geometry;

public class AngleCalibration {
    public static volatile double[] installAngle=null;
    public static volatile double spareValue=0;
    public static void setInstallAngle(double[] angle) {
        AngleCalibration.installAngle = angle;
        Logger.e("VDR","setInstallAngle"+ ArrayFormatter.format(angle,6,true));
    }
}
