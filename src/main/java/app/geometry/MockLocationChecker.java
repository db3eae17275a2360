/*
 * Grades a location fix for signs of being simulated: checkMockLevel returns 0 for normal, 1 for a
 * disabled GPS provider, a mock-provider flag or an implausible fix, 2 in strict mode when the
 * outdoor flag has been false for over two minutes, and 3 for a jump of over 100 m from the last
 * RMC position. The last two checks depend on state fed in beforehand: updateOutdoorState sets the
 * flag and its time, and parseRmcSentence records the latest RMC latitude and longitude with the
 * current time.
 */
package app.geometry;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

public class MockLocationChecker {
    /**
     * Latest RMC position; its time stays 0 until a sentence is parsed, which keeps the distance
     * check off.
     */
    private Location lastLocation;
    private volatile  boolean outdoorState = true;
    private volatile  long lastOutdoorTime = 0;
    private ClientInfo context;
    public MockLocationChecker(ClientInfo context){
        this.context = context;
        lastLocation = new Location(LocationManager.GPS_PROVIDER);
    }

    /**
     * A fix is rejected when its elapsed-realtime timestamp is 0 (API 17+), or in strict mode when
     * speed and bearing are both exactly 0.
     */
    private boolean isValidLocation(Location location){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                if (location.getElapsedRealtimeNanos() == 0){
                    Logger.debug("FLocprocess","location ElapsedRealtimeNanos = 0 ");
                    return false;
                }
            } catch (Throwable e) {
                Logger.error("FLocprocess","isComplete: ", e);
            }

        }
        if (this.context.getSettings().isStrictMockCheck()
                && location.getSpeed() == 0f && location.getBearing() == 0f) {
            Logger.info("FLocprocess","mockapp fake,location speed bearing is 0");
            return false;
        }
        return true;
    }
    /**
     * Restores the outdoor flag and clears its time, which turns off the code 2 and code 3 checks.
     */
    public void reset(){
        outdoorState = true;
        lastOutdoorTime = 0;
    }
    /**
     * 检测是否有模拟app位置的情况
     * @param loc 待检测的位置
     * @return 0:正常  1/2/3:模拟位置
     */
    public int checkMockLevel(Location loc) {
        // Exceptions in the provider checks are only logged and checking continues; loc must be
        // non-null, since isValidLocation reads it outside this try.
        try {
            LocationManager locationManager = this.context.getLocationManager();
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Logger.record("G", "Mock:4");
                return 1;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (loc.isFromMockProvider()) {
                    Logger.record("G", "Mock:4");
                    return 1;
                }
            }
        } catch (Throwable e) {
            Logger.error("FLocprocess","",e);
        }
        if (!isValidLocation(loc)) {
            Logger.record("G", "Mock:4");
            Logger.debug("FLocprocess","location mock code :4");
            return 1;
        }
        // 1000 * 120 is two minutes: with the flag false and 180000 ms elapsed, 180000 > 120000
        // and the result is 2.
        if (!this.outdoorState  && this.context.getSettings().isStrictMockCheck()
                && (System.currentTimeMillis() - this.lastOutdoorTime) > 1000 * 120) {

            Logger.record("G", "Mock:5");
            Logger.info("FLocprocess","indoor,but has location,mock!!,code :5");
            return 2;
        }


        // Only RMC positions under 30 s old count; a fix 150 m away 10 s after the last sentence
        // returns 3 when the outdoor flag is false, and 0 when it is true.
        if (lastLocation != null && lastLocation.getTime() != 0
                && (System.currentTimeMillis() - lastLocation.getTime() < 1000 * 30)) {
            // 取距离
            float distance = loc.distanceTo(lastLocation);
            if (distance > 100) {
                Logger.info("FLocprocess", "Distance:" + distance);

                if (!this.outdoorState) {
                    Logger.record("G", "D:6:" + distance);
                    Logger.debug("FLocprocess","location mock code :6");
                    return 3;
                }
            }
        }





        return 0;
    }
    /** 更新室内外状态 */
    public void updateOutdoorState(boolean indoorState,long lastOutdoorTime){
        // checkMockLevel treats false here as indoor and counts its two-minute window from
        // lastOutdoorTime.
        this.outdoorState = indoorState;
        this.lastOutdoorTime = lastOutdoorTime;
        if (Logger.isDebugEnabled()) {
            Logger.debug("FLocprocess", "updateInOrOutState,outDoor="+this.outdoorState+",lastoutdoorTime="+this.lastOutdoorTime);
        }
    }
    /**
     * 解析nmea rmc语句,记录其中的经纬度.
     * */
    public void parseRmcSentence(long utcTime, String rmcSentence) {
        // Sentences of five characters or fewer are ignored.
        if (rmcSentence == null || rmcSentence.length() <= 5) {
            return;
        }
        final String spliterStr1 = ",";
        String[] rmcItems2 = null;
        try {
            int commaIndex = rmcSentence.indexOf(spliterStr1);
            String cmdString = commaIndex <= 0 ? null : rmcSentence.substring(0, commaIndex)
                    .trim();
            // Only the $GPRMC, $GNRMC, $BDRMC and $GLRMC headers pass; the charAt(3) test rejects
            // most other sentences before the string comparisons.
            if (cmdString == null || cmdString.length() <= 5 || cmdString.charAt(3) != 'R' ||
                    !("$GPRMC".equals(cmdString) || "$GNRMC".equals(cmdString) || "$BDRMC".equals(cmdString)
                            || "$GLRMC".equals(cmdString))
                    ) {
                return;
            }
            rmcItems2 = rmcSentence.split(spliterStr1);
            // Needs at least six fields and status A in field 2, as in $GNRMC,time,A,lat,N,lon,E;
            // latitude is negated for S in field 4, longitude for W in field 6 when present.
            if (rmcItems2 == null || rmcItems2.length < 6 || !"A".equals(rmcItems2[2])) {
                return;
            }

            //纬度
            lastLocation.setLatitude("S".equals(rmcItems2[4])
                    ? -CipherUtil.parseCoordinate(rmcItems2[3]) : CipherUtil.parseCoordinate(rmcItems2[3]));
            lastLocation.setLongitude(rmcItems2.length > 6 && "W".equals(rmcItems2[6])
                    ? -CipherUtil.parseCoordinate(rmcItems2[5]) : CipherUtil.parseCoordinate(rmcItems2[5]));
            // The stored time is the wall clock at parse time, so the 30-second window in
            // checkMockLevel counts from parsing.
            lastLocation.setTime(System.currentTimeMillis());
            if (Logger.isDebugEnabled()) {
                Logger.info("FLocprocess", "GPRMC:Lat:" + CipherUtil.parseCoordinate(rmcItems2[3]) + ",Lng"+CipherUtil.parseCoordinate(rmcItems2[5]));
            }
        } catch (Exception e) {
            if (Logger.isDebugEnabled()) {
                Logger.error("FLocprocess", "<" + rmcSentence + ">", e);
            }
        }
    }
}
