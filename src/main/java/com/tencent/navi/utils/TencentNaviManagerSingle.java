/*
 * Holds one shared set of Tencent car, ride and walk navigation managers and the current list of
 * planned routes. Each manager is built on first request with the context from
 * NavigationInitUtils, then reused by later callers. The route list is set by one caller and read
 * by index elsewhere.
 */
package com.tencent.navi.utils;

import com.tencent.map.navi.car.TencentCarNaviManager;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.ride.TencentRideNaviManager;
import com.tencent.map.navi.walk.TencentWalkNaviManager;

import java.util.ArrayList;

public class TencentNaviManagerSingle {

    private TencentCarNaviManager mTencentCarNaviManager;
    private TencentRideNaviManager mTencentRideNaviManager;
    private TencentWalkNaviManager mTencentWalkNaviManager;

    private ArrayList<RouteData> routeDatas;

    /**
     * The JVM initializes this holder class, and with it the single instance, on the first
     * getInstance call.
     */
    private static class SingletonInstance{
        private static TencentNaviManagerSingle INSTANCE = new TencentNaviManagerSingle();
    }

    private TencentNaviManagerSingle(){

    }

    public static TencentNaviManagerSingle getInstance(){
        return SingletonInstance.INSTANCE;
    }

    public TencentCarNaviManager getTencentCarNaviManager() {
        // The car manager is built once, with enlarged intersection images and guided lanes turned
        // off. Later calls return the same object, so settings a caller changes on it persist for
        // everyone.
        if (mTencentCarNaviManager == null){
            mTencentCarNaviManager = new TencentCarNaviManager(NavigationInitUtils.getContext());
            //关闭路口放大图
            mTencentCarNaviManager.setEnlargedIntersectionEnabled(false);
            //关闭引导车道功能
            mTencentCarNaviManager.setGuidedLaneEnabled(false);
        }

        return mTencentCarNaviManager;
    }

    public TencentRideNaviManager getTencentRideNaviManager(){
        // Built on first use with default settings.
        if (mTencentRideNaviManager == null){
            mTencentRideNaviManager = new TencentRideNaviManager(NavigationInitUtils.getContext());
        }
        return mTencentRideNaviManager;
    }

    public TencentWalkNaviManager getTencentWalkNaviManager(){
        if (mTencentWalkNaviManager == null){
            mTencentWalkNaviManager = new TencentWalkNaviManager(NavigationInitUtils.getContext());
        }
        return mTencentWalkNaviManager;
    }

    public RouteData getRouteData(int index) {
        // Returns null when no list has been set or the index is past the end; with three routes,
        // index 2 gives the last route and index 3 gives null.
        if (routeDatas == null) {
            return null;
        }
        if (index < routeDatas.size()) {
            return routeDatas.get(index);
        }
        return null;
    }

    public void setRouteDatas(ArrayList<RouteData> routeDatas) {
        // The caller's list is kept by reference, so later changes to it are visible through
        // getRouteData.
        this.routeDatas = routeDatas;
    }
}
