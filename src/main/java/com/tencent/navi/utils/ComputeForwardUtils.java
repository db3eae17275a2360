/*
 * Detects, from successive pairs of coordinates, when the distance between them has grown 30
 * metres or more past the smallest distance seen. rusTransferStateCheck keeps the time of the last
 * accepted check and the running minimum in static fields that every caller shares. A first call
 * or a gap over 5 seconds resets that state, and calls within 1 second of the last update only
 * refresh the minimum. getDistance gives metres; getAngle gives a bearing that the private
 * checkForward compares with a cached first bearing. init clears all three shared values.
 */
package com.tencent.navi.utils;

public class ComputeForwardUtils {
    private static final Double limitAngle = 30d;
    /**
     * The same 30 serves as degrees for the bearing check and as metres for the distance check,
     * matching getDistance's unit.
     */
    private static final Double limitDistance = limitAngle;

    // 上一次检查的时间
    private static Long lastTime = 0L;
    // 第一次缓存的两坐标的角度
    private static Double firstAngle = -1d;
    // 最小的距离
    private static Double minDistance = Double.MAX_VALUE;

    /**
     * lastTime 0 means no check yet, firstAngle -1 means no bearing cached, and MAX_VALUE lets the
     * next distance become the minimum.
     */
    public static void init() {
        lastTime = 0L;
        firstAngle = -1d;
        minDistance = Double.MAX_VALUE;
    }

	public static Boolean rusTransferStateCheck(Double preLat, Double preLon, Double latitude, Double longitude) {
        Boolean isTransfer = false;
        try {
            // Null, zero or negative values count as invalid, so only points with positive
            // latitude and longitude are evaluated.
            if (preLat == null || preLat <= 0 || preLon == null || preLon <= 0 ||
                latitude == null || longitude == null || latitude <= 0 || longitude <= 0) {
                return false;
            }
            // After a reset the finally block stamps lastTime, so with calls at 0 s, 0.5 s and 1.2
            // s the first resets, the second only updates the minimum, and the third is compared.
            if (lastTime <= 0 || System.currentTimeMillis() - lastTime > 5000) {
                //首次检查或间隔时间大于5s 就当前一次计算
                init();
                return false;
            }
            // Distance in metres between the previous and current point; the minimum is updated
            // even on calls that return early below.
            Double dis = getDistance(preLat, preLon, latitude, longitude);
            if (dis < minDistance) {
                minDistance = dis;
            }
            if (System.currentTimeMillis() - lastTime < 1000) {
                //时间间隔是在1s内，不判断前进
                return false;
            }
            // A minimum of 12 m and a current 45 m differ by 33 m, which reaches 30, so state
            // resets and true is returned.
            if (dis - minDistance >= limitDistance) {
                init();
                return true;
            }
        } finally {
            // Runs on every exit, early returns included; lastTime advances only when unset or at
            // least 1 s old, so the 1 s window counts from the last advance, not from the latest
            // call.
            if (lastTime <= 0 || System.currentTimeMillis() - lastTime >= 1000) {
                lastTime = System.currentTimeMillis();
            }
        }
        return isTransfer;
    }


    /**
     * Invalid input returns true; the first valid call only caches the bearing, and later calls
     * return true when it differs by more than 30 degrees, such as 10 then 45. Only init clears
     * firstAngle.
     */
    private static Boolean checkForward(Double preLat, Double preLon, Double latitude, Double longitude) {
        if (preLat == null || preLat <= 0 || preLon == null || preLon <= 0
                || latitude == null || longitude == null || latitude <= 0 || longitude <= 0) {
            return true;
        }
        // 取两个 坐标的 角度
        Double  angle = getAngle(preLat,preLon,latitude, longitude);
        if (firstAngle < 0) {
            firstAngle = angle;
            return false;
        }
        // 如果和第一缓存的角度相差±30° ，将认为是前进
        if (Math.abs(firstAngle - angle) > limitAngle) {
            return true;
        }
        // 否则不是，继续等待
        return false;
    }

    /**
     * Bearing from the first point to the second, counter-clockwise from east: equal longitudes
     * give 90 when the second point is north, 270 when south, and -1 for identical points.
     */
    public static double getAngle(double fLati, double fLong, double sLati, double sLong) {
        double DLo, MidA, AngleA, AngleAR, Temp1, Temp2, Temp3, LatiP, LatiS, LongP, LongS;
        //计算两点是否在同一水平或者垂直线上
        LatiP = fLati / 180 * Math.PI;
        LatiS = sLati / 180 * Math.PI;
        LongP = fLong / 180 * Math.PI;
        LongS = sLong / 180 * Math.PI;

        if (LongP == LongS) {
            if (LatiP > LatiS) {
                return 270.0;
            } else if (LatiP < LatiS) {
                return 90.0;
            } else {
                return -1;
            }
        }

        DLo = LongP - LongS;
        MidA = LatiP - LatiS;
        Temp1 = 4 * Math.pow(Math.sin(MidA / 2), 2);
        Temp2 = Math.pow(Math.sin(DLo / 2) * (Math.cos(LatiP) - Math.cos(LatiS)), 2);
        Temp3 = Math.sqrt(Temp1 - Temp2);    //虚点正弦值，不完全是虚点的
        Temp2 = Math.sin(Math.abs(DLo) / 2);
        Temp1 = (Math.cos(LatiP) + Math.cos(LatiS)) * Temp2;
        AngleAR = Temp3 / Temp1;

        AngleA = (Math.atan(AngleAR) / (Math.PI)) * 180;
        // The atan angle A lies in 0 to 90 and is placed by direction: A for north-east, 360-A
        // south-east, 180-A north-west, 180+A south-west; equal latitudes give A = 0, so 0
        // eastward and 180 westward.
        if (LongP > LongS) {
            if (LatiP > LatiS) {
                AngleA = 180 + AngleA;
            } else {
                AngleA = 180 - AngleA;
            }
        } else {
            if (LatiP > LatiS) {
                AngleA = 360 - AngleA;
            }
        }
        return AngleA;
    }

    /**
     * Haversine distance on a sphere of radius 6378.137 km, returned in metres.
     */
    private static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = lat1 * Math.PI / 180.0;
        double radLat2 = lat2 * Math.PI / 180.0;
        double a = radLat1 - radLat2;
        double b = lng1 * Math.PI / 180.0 - lng2 * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378.137;// EARTH_RADIUS;
        // Rounds to 4 decimals of a kilometre, e.g. 0.038612 km becomes 0.0386 km and then 38.6 m.
        s = Math.round(s * 10000) * 1.0 / 10000;
        s *= 1000; //本来输出结果单位是千米， 这里转成 米
        return s;
    }
    /**
     * Prints distances from one fixed point to five nearby points as a manual check of
     * getDistance.
     */
    public static void main(String[] args){
        System.out.println(getDistance(28.31913892361745 , 112.60146885207143,
                28.3187918429522 , 112.60138570743914));
        System.out.println(getDistance(28.31913892361745 , 112.60146885207143,
                28.31846601109437 , 112.60137766105765));

        System.out.println(getDistance(28.31913892361745 , 112.60146885207143,
                28.31913802392876 , 112.60164353844414));

        System.out.println(getDistance(28.31913892361745 , 112.60146885207143,
                28.319145822824023 , 112.60181481651648));

        System.out.println(getDistance(28.31913892361745 , 112.60146885207143,
                28.319140623613496 , 112.60198314138165));
    }
}
