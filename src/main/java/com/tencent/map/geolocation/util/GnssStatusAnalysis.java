/*
 * Turns a platform satellite status object into per-snapshot counts: visible satellites,
 * satellites used in the fix, and visible satellites per constellation (GPS, GLONASS, Galileo,
 * BeiDou). processGnssStatus clears the previous snapshot, then takes the GnssStatus path on API
 * 24 and above or the GpsStatus path below it. Each path tallies into locals and publishes them in
 * its finally block. Writers and getters synchronize on the same instance monitor, so a getter
 * never sees a half-written snapshot.
 */
package com.tencent.map.geolocation.util;

import android.annotation.TargetApi;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.Build;

import app.geometry.CipherUtil;
import app.geometry.ExceptionUtil;
import app.geometry.Logger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GnssStatus辅助工具，用于解析GnssStatus
 */
public class GnssStatusAnalysis {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile GnssStatusAnalysis gnssStatusAnalysis;

    /**
     * Signal strength of each satellite in the latest snapshot; the handlers append to it and
     * reset empties it.
     */
    private ArrayList<Float> mSnrList = new ArrayList<>();

    /**
     * The counters hold the last published snapshot; they are overwritten as a set, not
     * incremented across calls.
     */
    private AtomicInteger mVisibleSatellite = new AtomicInteger(0);
    private AtomicInteger mUsedSatellite = new AtomicInteger(0);
    private AtomicInteger mVisGpsSatelliteNum = new AtomicInteger(0);
    private AtomicInteger mVisGlonassSatelliteNum = new AtomicInteger(0);
    private AtomicInteger mVisGalileoSatelliteNum = new AtomicInteger(0);
    private AtomicInteger mVisBeidouSatelliteNum = new AtomicInteger(0);
    private static final String TAG = "GnssStatusAnalysis";

    private GnssStatusAnalysis() {
    }

    public static GnssStatusAnalysis getInstance() {
        if (gnssStatusAnalysis == null) {
            synchronized (GnssStatusAnalysis.class) {
                if (gnssStatusAnalysis == null) {
                    gnssStatusAnalysis = new GnssStatusAnalysis();
                }
            }
        }
        return gnssStatusAnalysis;
    }

    public synchronized int getUsedSatelliteNum() {
        return mUsedSatellite.get();
    }

    public synchronized int getVisBeidouSatelliteNum() {
        return mVisBeidouSatelliteNum.get();
    }

    public synchronized int getVisGalileoSatelliteNum() {
        return mVisGalileoSatelliteNum.get();
    }

    public synchronized int getVisGlonassSatelliteNum() {
        return mVisGlonassSatelliteNum.get();
    }

    public synchronized int getVisGpsSatelliteNum() {
        return mVisGpsSatelliteNum.get();
    }

    public synchronized int getVisSatelliteNum() {
        return mVisibleSatellite.get();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void handleMoreThanN(Object object) {
        int visibleSatellite = 0;
        int usedSatellite = 0;
        int visGpsSatelliteNum = 0;
        int visGlonassSatelliteNum = 0;
        int visGalileoSatelliteNum = 0;
        int visBeidouSatelliteNum = 0;
        try {
            GnssStatus gnssStatus = (GnssStatus) object;
            if (gnssStatus != null) {
                // getSatelliteCount is re-read on each pass, and every index counts as visible
                // whether or not it is used in the fix.
                for (int i = 0; i < gnssStatus.getSatelliteCount(); i++) {
                    visibleSatellite++;
                    // getCn0DbHz gives carrier-to-noise density in dB-Hz. It goes into the same
                    // list that the legacy path fills with getSnr values.
                    mSnrList.add(gnssStatus.getCn0DbHz(i));
                    if (gnssStatus.usedInFix(i)) {
                        usedSatellite++;
                    }
                    switch (gnssStatus.getConstellationType(i)) {
                        case GnssStatus.CONSTELLATION_BEIDOU:
                            visBeidouSatelliteNum++;
                            break;
                        case GnssStatus.CONSTELLATION_GALILEO:
                            visGalileoSatelliteNum++;
                            break;
                        case GnssStatus.CONSTELLATION_GLONASS:
                            visGlonassSatelliteNum++;
                            break;
                        case GnssStatus.CONSTELLATION_GPS:
                            visGpsSatelliteNum++;
                            break;
                    }
                }
            }

        } catch (Throwable throwable) {
            ExceptionUtil.report(TAG, "processNmeaData exception: ", throwable);
        } finally {
            // Because publishing happens in finally, an exception midway stores the partial
            // tallies counted so far rather than keeping the previous snapshot.
            mVisibleSatellite.set(visibleSatellite);
            mUsedSatellite.set(usedSatellite);
            mVisGpsSatelliteNum.set(visGpsSatelliteNum);
            mVisGlonassSatelliteNum.set(visGlonassSatelliteNum);
            mVisGalileoSatelliteNum.set(visGalileoSatelliteNum);
            mVisBeidouSatelliteNum.set(visBeidouSatelliteNum);
            Logger.d(TAG, "usedSatelliteNum: " + usedSatellite + ", visSatelliteNum: " + visibleSatellite + ", visGpsSatelliteNum: " + visGpsSatelliteNum + ", visGlonassSatelliteNum: " + visGlonassSatelliteNum +
                    ", visGalileoSatelliteNum: " + visGalileoSatelliteNum +
                    ", visBeidouSatelliteNum: " + visBeidouSatelliteNum);
        }
    }

    /**
     * Path for devices below API 24. The caller must pass a GpsStatus; a null status or a null
     * satellite list yields all-zero counts.
     */
    private void handleLessThanN(Object object) {
        int visibleSatellite = 0;
        int usedSatellite = 0;
        int visGpsSatelliteNum = 0;
        int visGlonassSatelliteNum = 0;
        int visGalileoSatelliteNum = 0;
        int visBeidouSatelliteNum = 0;
        try {
            GpsStatus gpsStatus = (GpsStatus) object;
            Iterable<GpsSatellite> iterable = gpsStatus == null ? null : gpsStatus.getSatellites();
            if (iterable != null) {
                for (GpsSatellite gpsSatellite : iterable) {
                    visibleSatellite++;
                    mSnrList.add(gpsSatellite.getSnr());
                    if (gpsSatellite.usedInFix()) {
                        usedSatellite++;
                    }
                    // constellation derived from the PRN: 1 GPS, 3 GLONASS, 5 BeiDou, 6 Galileo
                    switch (CipherUtil.getConstellation(gpsSatellite.getPrn())) {
                        // Codes other than these four add only to the visible and used totals.
                        case 5:
                            visBeidouSatelliteNum++;
                            break;
                        case 6:
                            visGalileoSatelliteNum++;
                            break;
                        case 3:
                            visGlonassSatelliteNum++;
                            break;
                        case 1:
                            visGpsSatelliteNum++;
                            break;
                    }
                }
            }
        } catch (Throwable throwable) {
            ExceptionUtil.report(TAG, "processNmeaData exception: ", throwable);
        } finally {
            mVisibleSatellite.set(visibleSatellite);
            mUsedSatellite.set(usedSatellite);
            mVisGpsSatelliteNum.set(visGpsSatelliteNum);
            mVisGlonassSatelliteNum.set(visGlonassSatelliteNum);
            mVisGalileoSatelliteNum.set(visGalileoSatelliteNum);
            mVisBeidouSatelliteNum.set(visBeidouSatelliteNum);
            Logger.d(TAG, "usedSatelliteNum: " + usedSatellite + ", visSatelliteNum: " + visibleSatellite + ", visGpsSatelliteNum: " + visGpsSatelliteNum + ", visGlonassSatelliteNum: " + visGlonassSatelliteNum +
                    ", visGalileoSatelliteNum: " + visGalileoSatelliteNum +
                    ", visBeidouSatelliteNum: " + visBeidouSatelliteNum);
        }

    }

    /**
     * Called before each snapshot so the SNR list holds only the current satellites instead of
     * growing across calls.
     */
    private void reset() {
        mUsedSatellite.set(0);
        mVisibleSatellite.set(0);
        mVisGpsSatelliteNum.set(0);
        mVisBeidouSatelliteNum.set(0);
        mVisGlonassSatelliteNum.set(0);
        mVisGalileoSatelliteNum.set(0);
        mSnrList.clear();
    }

    /**
     * 处理Gnss状态
     */
    public synchronized void processGnssStatus(Object object) {
        reset();
        // Branches on the running SDK level, not on the object's type, so the caller must supply
        // the status class that matches the device's API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            handleMoreThanN(object);
        } else {
            handleLessThanN(object);
        }
    }

}
