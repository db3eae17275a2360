/*
 * Stores one user's reminder switches, split into reminders while driving and reminders during
 * navigation. Every flag starts true, so a new instance has all reminders on until a setter turns
 * one off. Setters return nothing, unlike NavigationTravelType, so calls cannot be chained.
 */
package com.tencent.navi.entity;

/**
 * 当前用户选择的路线偏好信息（车或者自行车是一个人）
 */
public class NavigationUserRemindSetting {

    /**
     * Empty string rather than null by default; setUserId does no check, so null can still be
     * stored.
     */
    private String userId = "";
    /**
     * These three flags cover the driving case; the navigation-phase fields below hold traffic
     * light, construction and accident reminders separately, so turning off one does not change
     * its counterpart.
     */
    private boolean trafficLightRemind = true; // 行驶过程中主动提醒红绿灯状态
    private boolean constructionRemind = true; // 行驶过程中在路程的所有施工点进行提醒
    private boolean accidentRemind = true; // 行驶过程中在路程的所有事故点进行提醒
    private boolean navigationTrafficLightRemind = true; // 导航过程中主动提醒红绿灯状态
    /**
     * Start, red-light and green-wave switches exist only on the navigation side and have no
     * driving counterpart.
     */
    private boolean navigationStartRemind = true; // 靠近红绿灯通行提醒
    private boolean navigationRunRedLightRemind = true; // 闯红灯提醒
    private boolean navigationGreenWaveTrafficRemind = true; // 绿波导航开关
    private boolean navigationConstructionRemind = true; // 导航过程中在路程的所有施工点进行提醒
    private boolean navigationAccidentRemind = true; // 导航过程中在路程的所有事故点进行提醒

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isTrafficLightRemind() {
        return trafficLightRemind;
    }

    public void setTrafficLightRemind(boolean trafficLightRemind) {
        this.trafficLightRemind = trafficLightRemind;
    }

    public boolean isConstructionRemind() {
        return constructionRemind;
    }

    public void setConstructionRemind(boolean constructionRemind) {
        this.constructionRemind = constructionRemind;
    }

    public boolean isAccidentRemind() {
        return accidentRemind;
    }

    public void setAccidentRemind(boolean accidentRemind) {
        this.accidentRemind = accidentRemind;
    }

    public boolean isNavigationTrafficLightRemind() {
        return navigationTrafficLightRemind;
    }

    public void setNavigationTrafficLightRemind(boolean navigationTrafficLightRemind) {
        this.navigationTrafficLightRemind = navigationTrafficLightRemind;
    }

    public boolean isNavigationStartRemind() {
        return navigationStartRemind;
    }

    public void setNavigationStartRemind(boolean navigationStartRemind) {
        this.navigationStartRemind = navigationStartRemind;
    }

    public boolean isNavigationRunRedLightRemind() {
        return navigationRunRedLightRemind;
    }

    public void setNavigationRunRedLightRemind(boolean navigationRunRedLightRemind) {
        this.navigationRunRedLightRemind = navigationRunRedLightRemind;
    }

    public boolean isNavigationGreenWaveTrafficRemind() {
        return navigationGreenWaveTrafficRemind;
    }

    public void setNavigationGreenWaveTrafficRemind(boolean navigationGreenWaveTrafficRemind) {
        this.navigationGreenWaveTrafficRemind = navigationGreenWaveTrafficRemind;
    }

    /**
     * The two construction flags are stored separately; neither getter consults the other, and the
     * same holds for the accident pair.
     */
    public boolean isNavigationConstructionRemind() {
        return navigationConstructionRemind;
    }

    public void setNavigationConstructionRemind(boolean navigationConstructionRemind) {
        this.navigationConstructionRemind = navigationConstructionRemind;
    }

    public boolean isNavigationAccidentRemind() {
        return navigationAccidentRemind;
    }

    public void setNavigationAccidentRemind(boolean navigationAccidentRemind) {
        this.navigationAccidentRemind = navigationAccidentRemind;
    }
}
