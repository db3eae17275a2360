/*
 * Turns orientation-sensor azimuth readings into a heading for a map marker, corrected for the
 * screen's rotation and kept in the range -180 to 180 degrees. The caller registers and
 * unregisters the listener around its lifecycle and may set a marker at any time. Without a
 * marker, the heading is still tracked.
 */
package com.tencent.navi.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class SensorEventHelper implements SensorEventListener {
    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private float mAngle;
    private long lastTime = 0;
    private final int TIME_SENSOR = 100;
    /** 随方向旋转的地图标记*/
    private Marker mMarker;

    public SensorEventHelper(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener() {
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings that arrive within 100 ms of the last applied update are skipped. lastTime
        // moves only when a new angle is accepted.
        if (System.currentTimeMillis() - lastTime < TIME_SENSOR){
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
            return;
        }
        float x = event.values[0];
        x += getScreenRotationOnPhone(mContext);
        // Example: a reading of 350 on a screen turned 90 degrees gives 440, which becomes 80. A
        // reading of 300 on an upright screen gives 300, which becomes -60.
        x %= 360.0F;
        if (x > 180.0F) {
            x -= 360;
        } else if (x < -180.0F) {
            x += 360;
        }
        // Changes smaller than 3 degrees are ignored. A NaN angle fails this test, so it gets
        // through and is stored as 0.
        if (Math.abs(mAngle - x) < 3.0f) {
            return;
        }
        mAngle = Float.isNaN(x) ? 0 : x;
        if (mMarker != null) {
            mMarker.setRotation(mAngle + 375.0F);
        }
        lastTime = System.currentTimeMillis();
    }

    public static int getScreenRotationOnPhone(Context context) {
        final Display display =((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;

            case Surface.ROTATION_180:
                return 180;

            case Surface.ROTATION_270:
                // ROTATION_270 is returned as -90, which points the same way as 270. ROTATION_0
                // falls through to the default.
                return -90;

            default:
                return 0;
        }
    }
}
