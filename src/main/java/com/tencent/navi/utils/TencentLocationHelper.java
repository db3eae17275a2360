/*
 * Runs continuous Tencent location updates and feeds each good fix to three places: the shared
 * LocationManager, an optional result callback, and the map's location-source listener.
 * startLocation registers this object with the Tencent location manager. activate only stores the
 * map's listener, so both calls are needed before the map follows the device. deactivate
 * unregisters this object from the manager. Status changes go only to the callback.
 */
package com.tencent.navi.utils;

import android.content.Context;
import android.location.Location;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;

/**
 * 连续定位，并作为地图的定位源
 */

public class TencentLocationHelper implements LocationSource, TencentLocationListener {
    /**
     * Kept so each call can look up the shared TencentLocationManager.
     */
    private Context mContext;

    //位置改变监听
    private OnLocationChangedListener mOnLocationChangedListener;
    //定位结果监听
    private LocationCallback mLocationCallback;

    public TencentLocationHelper(Context context) {
        mContext = context;
    }

    /**
     * Results whose error is not ERROR_OK are dropped without notifying anyone, so listeners keep
     * the last good fix.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        //定位结果回调
        if (error == TencentLocation.ERROR_OK){
            // The map listener takes an android Location, so provider, accuracy, altitude,
            // bearing, coordinates, speed and time are copied across from the SDK fix.
            Location location = new Location(tencentLocation.getProvider());
            location.setAccuracy(tencentLocation.getAccuracy());
            location.setAltitude(tencentLocation.getAltitude());
            location.setBearing(tencentLocation.getBearing());
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());
            location.setSpeed(tencentLocation.getSpeed());
            location.setTime(tencentLocation.getTime());
            // The shared current location is updated before either listener runs.
            LocationManager.getInstance().setCurrentLocation(tencentLocation);
            if (mLocationCallback != null){
                mLocationCallback.onLocation(tencentLocation);
            }

            if (mOnLocationChangedListener != null){
                mOnLocationChangedListener.onLocationChanged(location);
            }
        }
    }

    @Override
    public void onStatusUpdate(String s, int statu, String des) {
        //状态回调
        if (mLocationCallback != null){
            // Status code 1 maps to isValid true and any other code to false; the first argument
            // is passed as the message, and the description is not forwarded.
            mLocationCallback.onStatus(statu == 1,s);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Only stores the listener; updates start only through startLocation.
        mOnLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        TencentLocationManager manager = TencentLocationManager.getInstance(mContext,null);
        // Stops updates to this helper; the stored listener and callback stay set and are used
        // again if startLocation is called later.
        manager.removeUpdates(this);
    }

    public void startLocation(LocationCallback locationCallback){
        // Replaces any earlier callback, so only the most recent caller hears about results.
        mLocationCallback = locationCallback;

        TencentLocationManager manager = TencentLocationManager.getInstance(mContext,null);
        // The coordinate type is set before the request, so the fixes delivered here are in
        // GCJ-02.
        manager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        // Requests a fix every 1000 ms, with GPS allowed, direction data included and request
        // level 3.
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(1000) //定位间隔
                .setAllowGPS(true) //是否使用GPS
                .setAllowDirection(true)//返回方向信息
                .setRequestLevel(3);//请求级别
        int err = manager.requestLocationUpdates(request,this, 0);

        // A failed registration is only logged; the caller is not told, and the stored callback
        // then gets nothing.
        if (err != TencentLocation.ERROR_OK) {
            NavigatorLog.d("定位错误，错误原因：" + err);
        } else {
            NavigatorLog.d( "定位成功");
        }
    }

    public TencentLocation getLastLocation(){
        TencentLocationManager manager = TencentLocationManager.getInstance(mContext,null);
        // Reads the SDK's cached last fix without starting or waiting for an update.
        return manager.getLastKnownLocation();
    }

    @Override
    public void onGnssInfoChanged(Object o) {

    }

    @Override
    public void onNmeaMsgChanged(String s) {

    }


    /**
     * Receives status changes and good fixes from this helper; onLocation runs before the map
     * listener is updated.
     */
    public interface LocationCallback{
        void onStatus(boolean isValid,String msg);
        void onLocation(TencentLocation location);
    }
}
