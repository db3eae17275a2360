/*
 * Parses NMEA sentences and keeps, for each of four satellite systems, the latest DOP values, used
 * and visible satellite counts and fix status, plus a total of visible satellites. The public
 * processNmeaData picks a system from the talker prefix and a sentence type from the next three
 * characters. It then passes both to the private overload, which splits the sentence on commas and
 * writes fields into the matching record. One lazily created instance owns the records. Its
 * methods are synchronized, and callers read the records through getSatelliteSystem and
 * getTotalVisibleSatelliteNum.
 */
package com.tencent.map.geolocation.util;

import app.geometry.ExceptionUtil;
import app.geometry.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * NMEA数据解析
 */
public class NmeaAnalysis {
    private static final String TAG = "NmeaAnalysis";
    private static volatile NmeaAnalysis mNmeaAnalysis;
    private volatile int mTotalVisibleSatelliteNum = 0;
    /**
     * Static, but filled only by the private constructor, with one record for each SYSTEM_
     * constant from 0 to 3, keyed by that constant.
     */
    private static volatile Map<Integer, SatelliteSystem> mSatelliteSystems;
    public static final int SYSTEM_GPS = 0;
    public static final int SYSTEM_GLONASS = 1;
    public static final int SYSTEM_GALILEO = 2;
    public static final int SYSTEM_BEIDOU = 3;

    public static final int PROTOCOL_GSA = 0;
    public static final int PROTOCOL_GSV = 1;
    public static final int PROTOCOL_RMC = 2;

    /**
     * Double-checked locking: because the field is volatile, the unlocked first check sees only a
     * fully built instance, and the lock keeps the constructor, and so the map fill, to a single
     * run.
     */
    public static NmeaAnalysis getInstance() {
        if (mNmeaAnalysis == null) {
            synchronized (NmeaAnalysis.class) {
                if (mNmeaAnalysis == null) {
                    mNmeaAnalysis = new NmeaAnalysis();
                }
            }
        }
        return mNmeaAnalysis;
    }

    private NmeaAnalysis() {
        mSatelliteSystems = new HashMap<>();
        mSatelliteSystems.put(SYSTEM_GPS, new GpsSatelliteSystem());
        mSatelliteSystems.put(SYSTEM_GLONASS, new GlonassSatelliteSystem());
        mSatelliteSystems.put(SYSTEM_GALILEO, new GalileoSatelliteSystem());
        mSatelliteSystems.put(SYSTEM_BEIDOU, new BeidouSatelliteSystem());
    }

    /**
     * A mutable record per system. Only the outer class writes it, through these private setters,
     * which a nested class lets it call. Each field keeps its last value until a sentence of the
     * matching type arrives for that system.
     */
    public static abstract class SatelliteSystem {
        /**
         * Set by each subclass constructor to its SYSTEM_ constant, so it equals the record's map
         * key.
         */
        public int SYSTEM;
        /**
         * 可见/在视卫星数量
         */
        private int visibleNum;
        /**
         * 使用卫星数量
         */
        private int usedNum;
        /**
         * PDOP 位置精度因子
         */
        private float pdop;
        /**
         * HDOP 水平精度因子
         */
        private float hdop;
        /**
         * VDOP 垂直精度因子
         */
        private float vdop;
        /**
         * 定位数据是否有效
         */
        private int isAvailable;

        public float getHdop() {
            return hdop;
        }

        /**
         * Returns 1 after an RMC status of "A", and 0 after "V", after any other status, or before
         * any RMC was parsed.
         */
        public int getIsAvailable() {
            return isAvailable;
        }

        public float getPdop() {
            return pdop;
        }

        public int getUsedNum() {
            return usedNum;
        }

        public float getVdop() {
            return vdop;
        }

        public int getVisibleNum() {
            return visibleNum;
        }

        private void setHdop(float hdop) {
            this.hdop = hdop;
        }

        private void setIsAvailable(int isAvailable) {
            this.isAvailable = isAvailable;
        }

        private void setPdop(float pdop) {
            this.pdop = pdop;
        }

        private void setUsedNum(int usedNum) {
            this.usedNum = usedNum;
        }

        private void setVdop(float vdop) {
            this.vdop = vdop;
        }

        private void setVisibleNum(int visibleNum) {
            this.visibleNum = visibleNum;
        }

        @Override
        public String toString() {
            return "SatelliteSystem{" +
                    "SYSTEM=" + SYSTEM +
                    ", visibleNum=" + visibleNum +
                    ", usedNum=" + usedNum +
                    ", pdop=" + pdop +
                    ", hdop=" + hdop +
                    ", vdop=" + vdop +
                    ", isAvailable=" + isAvailable +
                    '}';
        }
    }

    static class GpsSatelliteSystem extends SatelliteSystem {
        public GpsSatelliteSystem() {
            SYSTEM = SYSTEM_GPS;
        }
    }

    static class GlonassSatelliteSystem extends SatelliteSystem {
        public GlonassSatelliteSystem() {
            SYSTEM = SYSTEM_GLONASS;
        }
    }

    static class GalileoSatelliteSystem extends SatelliteSystem {
        public GalileoSatelliteSystem() {
            SYSTEM = SYSTEM_GALILEO;
        }
    }

    static class BeidouSatelliteSystem extends SatelliteSystem {
        public BeidouSatelliteSystem() {
            SYSTEM = SYSTEM_BEIDOU;
        }
    }

    /**
     * Returns the shared live record, so later sentences change the values a caller holds. It
     * returns null for any key outside 0 to 3.
     */
    public synchronized SatelliteSystem getSatelliteSystem(int system) {
        return mSatelliteSystems.get(system);
    }

    private void setTotalVisibleSatelliteNum(int totalVisibleSatelliteNum) {
        mTotalVisibleSatelliteNum = totalVisibleSatelliteNum;
    }

    /**
     * Sum of the four records' visible counts, refreshed only when a GSV sentence with a count
     * field is parsed. It is 0 before that.
     */
    public int getTotalVisibleSatelliteNum() {
        return mTotalVisibleSatelliteNum;
    }

    /**
     * 处理NMEA数据（GSA、GSV、RMC）
     */
    public synchronized boolean processNmeaData(String nmeaMsg) {
        // $GNRMC,000000.000,V,0000.0000,N,00000.0000,E,,,060180,,,N*52
        // $GLGSV,3,3,12,68,09,023,30*67
        // $GNGSA,A,1,,,,,,,,,,,,,,,,*2C
        // $GNGSA,A,1,,,,,,,,,,,,,,,,*2C
        // $GPGSV,3,3,10,20,09,051,16*76
        // $GPGSV,2,2,5,18,16,270,28,50,0,314,38,0*4D

        if (nmeaMsg == null || nmeaMsg.length() < 7) {
            // Returns false for null or for messages under 7 characters. The two substrings below
            // need at least 6 characters.
            return false;
        }
        int protocol;   //协议
        int system; //定位系统
        // The talker is the first three characters including '$'. Upper-casing lets "$gpgsv"
        // match, while an unknown prefix such as "$GB" returns false.
        String tempHead = nmeaMsg.substring(0, 3).toUpperCase();
        switch (tempHead) {
            case "$GP":
                system = SYSTEM_GPS;
                break;
            case "$GL":
                system = SYSTEM_GLONASS;
                break;
            case "$GN":
                // The "$GN" combined talker describes the whole fix, so it is stored under the GPS
                // slot, which callers read first.
                system = SYSTEM_GPS;
                break;
            case "$GA":
                system = SYSTEM_GALILEO;
                break;
            case "$BD":
                system = SYSTEM_BEIDOU;
                break;
            default:
                return false;
        }
        // Characters 3 to 5 give the sentence type. For example, "$GLGSV,3,3,12,..." resolves to
        // GLONASS and GSV.
        String tempTag = nmeaMsg.substring(3, 6)
                .toUpperCase();
        switch (tempTag) {
            case "GSA": {
                protocol = PROTOCOL_GSA;
                break;
            }
            case "GSV": {
                protocol = PROTOCOL_GSV;
                break;
            }
            case "RMC": {
                protocol = PROTOCOL_RMC;
                break;
            }
            default:
                return false;
        }

        // Returns true for any recognised talker and type, even if field parsing in the overload
        // fails.
        return processNmeaData(nmeaMsg, system, protocol);
    }

    /**
     * 单条NMEA数据解析
     */
    private synchronized boolean processNmeaData(String nmeaMsg, int system, int protocol) {
        try {

            // The last field still carries the "*checksum" suffix, which the GSA branch strips.
            String[] contents = nmeaMsg.split(",");
            int len = contents.length;
            switch (protocol) {
                case PROTOCOL_GSA:
                    float pdop = 0;
                    float hdop = 0;
                    float vdop = 0;
                    try {
                        // PDOP, HDOP and VDOP are the last three fields. For
                        // "$GNGSA,A,1,,,,,,,,,,,,,,,,*2C" the third-from-last field is empty, so
                        // parseFloat throws; the error is logged and all three are stored as 0.
                        pdop = Float.parseFloat(contents[len - 3]);
                        hdop = Float.parseFloat(contents[len - 2]);
                        vdop = Float.parseFloat(contents[len - 1].split("\\*")[0]);
                    } catch (Throwable e) {
                        Logger.log(TAG, "parse gsa error : " + nmeaMsg);
                    }
                    mSatelliteSystems.get(system).setPdop(pdop);
                    mSatelliteSystems.get(system).setHdop(hdop);
                    mSatelliteSystems.get(system).setVdop(vdop);
                    int usedNum = 0;
                    // Fields 3 to 14 are the twelve used-satellite slots, and each non-empty one
                    // counts. With fewer than 15 fields the index throws into the outer catch
                    // after the DOPs are stored, leaving usedNum unchanged.
                    for (int i = 3; i <= 14; i++) {
                        if (contents[i].length() > 0) {
                            usedNum++;
                        }
                    }
                    mSatelliteSystems.get(system).setUsedNum(usedNum);

                    break;
                case PROTOCOL_GSV:
                    int visibleNum;
                    // Needs at least five fields, because field 3 holds satellites in view. For
                    // "$GPGSV,3,3,10,20,09,051,16*76" there are 8 fields, so visibleNum becomes
                    // 10. A non-numeric count throws into the outer catch.
                    if ((len - 1) > 3) {
                        visibleNum = Integer.parseInt(contents[3]);
                        mSatelliteSystems.get(system).setVisibleNum(visibleNum);
                        // The total is recomputed from all four slots each time, so it mixes the
                        // latest counts from different moments.
                        setTotalVisibleSatelliteNum(mSatelliteSystems.get(SYSTEM_GPS).getVisibleNum() + mSatelliteSystems.get(SYSTEM_GLONASS).getVisibleNum() + mSatelliteSystems.get(SYSTEM_GALILEO).getVisibleNum() + mSatelliteSystems.get(SYSTEM_BEIDOU).getVisibleNum());
                    }
                    break;
                case PROTOCOL_RMC:
                    int isAvailable = 0;
                    // Field 2 is the status. A sentence with fewer than three fields throws into
                    // the outer catch and leaves isAvailable unchanged.
                    switch (contents[2]) {
                        case "A":
                            isAvailable = 1;
                            break;
                        case "V":
                            isAvailable = 0;
                            break;
                        default:
                            break;
                    }
                    mSatelliteSystems.get(system).setIsAvailable(isAvailable);
                    break;
            }

        } catch (Exception e) {
            // The exception is logged and swallowed. Updates written before the failure stay in
            // place, and the method still returns true.
            ExceptionUtil.logException(TAG, "processNmeaData exception: ", e);
        }
        return true;
    }

}
