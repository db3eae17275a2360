/*
 * Holds a user's id, travel mode and bicycle type; each setter returns this so calls can be
 * chained.
 */
package com.tencent.navi.entity;

import com.tencent.navi.utils.NavigatorManager;

/**
 * 当前用户选择的出行信息，或者车辆选择的出行信息
 */
public class NavigationTravelType {

    private String userId = "";
    /**
     * Evaluated per instance at construction: 0 when NavigatorManager reports finance mode,
     * otherwise 1, so that singleton must be usable before this class is instantiated.
     */
    private int travelType = NavigatorManager.getInstance().isFinance() ? 0 : 1;//出行方式
    private int bicycleType = 0;//自行车类型

    public String getUserId() {
        return userId;
    }

    public NavigationTravelType setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public int getTravelType() {
        return travelType;
    }

    public NavigationTravelType setTravelType(int travelType) {
        this.travelType = travelType;
        return this;
    }

    public int getBicycleType() {
        return bicycleType;
    }

    public NavigationTravelType setBicycleType(int bicycleType) {
        this.bicycleType = bicycleType;
        return this;
    }
}
