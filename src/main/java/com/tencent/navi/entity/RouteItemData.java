/*
 * Holds the display texts for one route option plus whether it is selected. All descriptive values
 * are stored as ready-made strings. The class implements Serializable, and every field is a
 * boolean or String, so an instance can be written with Java serialization.
 */
package com.tencent.navi.entity;

import java.io.Serializable;

/**
 * 多路线条目数据
 */
public class RouteItemData implements Serializable {

    /**
     * Starts false; its accessors are named getIsSelected and setIsSelected rather than the usual
     * boolean form.
     */
    private boolean isSelected = false;
    /**
     * 推荐信息
     */
    private String mRecommendMsg;
    /**
     * 预估到达时间
     */
    private String mTime;
    /**
     * 距离描述
     */
    private String mDistanceInfo;
    /**
     * 过路费描述
     */
    private String fee;
    /**
     * 路线红绿灯数
     */
    private String trafficLightNumber;

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public String getRecommendMsg() {
        return mRecommendMsg;
    }

    public void setRecommendMsg(String mRecommendMsg) {
        this.mRecommendMsg = mRecommendMsg;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public String getDistanceInfo() {
        return mDistanceInfo;
    }

    public void setDistanceInfo(String mDistanceInfo) {
        this.mDistanceInfo = mDistanceInfo;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTrafficLightNumber() {
        return trafficLightNumber;
    }

    public void setTrafficLightNumber(String trafficLightNumber) {
        this.trafficLightNumber = trafficLightNumber;
    }
}
