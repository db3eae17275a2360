// Stand-in for the Tencent fusion location SDK (com.tencent.map.fusionlocation): one location
// signal as the SDK takes it in for route matching.
package com.tencent.map.fusionlocation;

public interface LocationSignal {
    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    float getBearing();

    float getDirection();

    float getSpeed();

    float getDeltaAngle();

    float getDeltaSpeed();

    int getGpsAvailable();

    float getHdop();

    float getPdop();

    float getVdop();

    int getInOut();

    int getIsEncrypted();

    double getMainConfidence();

    double getQuality();

    int getSatelliteNum();

    int getSourceForRoute();

    long getTickTime();

    int getMotion();

    int getType();

    long getTimestamp();

    int getYear();

    int getMonth();

    int getDay();

    int getHour();

    int getMinute();

    int getSecond();
}
