/*
 * Holds one user's shared navigation settings: route preferences, map orientation, light mode and
 * broadcast mode. Int settings use the constants declared here, and each of those groups defaults
 * to its value 0.
 */
package com.tencent.navi.entity;

/**
 * 当前用户选择的设置公共信息
 */
public class NavigationUserSetting {

  private String userId = "";

  // 0:车头向上
  public static final int CAR_HEAD_UP = 0;
  // 1:车头向北
  public static final int CAR_HEAD_NORTH = 1;

  // 0:自动切换
  public static final int LIGHT_MODE_AUTO = 0;
  // 1:白天模式
  public static final int LIGHT_MODE_DAY = 1;
  // 2:夜间模式
  public static final int LIGHT_MODE_NIGHT = 2;

  // 0:语音播报
  public static final int BROADCAST_MODE_VOICE = 0;
  // 1:静音
  public static final int BROADCAST_MODE_MUTE = 1;

  /**
   * The only route preference that starts true; the other route flags start false. The field name
   * begins with a capital letter, so the setter assigns it without this.
   */
  private boolean IntelligentRecommendation = true;//智能推荐，自行车不传也是true

  /**
   * Each flag is stored independently and no setter clears another, so for example highway and
   * avoidHighwayEnabled can both be true at once.
   */
  private boolean shortTime; //最短时间
  private boolean avoidHighwayEnabled; //不走高速
  private boolean bigRoad; //大路优先,自行车不传也是false
  private boolean avoidCongestionEnabled; //躲避拥堵
  private boolean avoidTollEnabled; //避免收费
  private boolean highway; //高速优先,自行车不传也是false
  /**
   * Defaults come from the first constant of each group. The setters store any int without
   * checking it against those constants, so a value such as 5 is kept as given.
   */
  private int carHead = CAR_HEAD_UP;//车头朝向 0车头向上 1车头向北
  private int lightModel = LIGHT_MODE_AUTO; //导航过程中背景光的模式
  private int broadcastMode = BROADCAST_MODE_VOICE; //导航过程中播报模式

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public boolean isIntelligentRecommendation() {
    return IntelligentRecommendation;
  }

  public void setIntelligentRecommendation(boolean intelligentRecommendation) {
    IntelligentRecommendation = intelligentRecommendation;
  }

  public boolean isShortTime() {
    return shortTime;
  }

  public void setShortTime(boolean shortTime) {
    this.shortTime = shortTime;
  }

  public boolean isHighway() {
    return highway;
  }

  public void setHighway(boolean highway) {
    this.highway = highway;
  }

  public boolean isBigRoad() {
    return bigRoad;
  }

  public void setBigRoad(boolean bigRoad) {
    this.bigRoad = bigRoad;
  }

  public boolean isAvoidCongestionEnabled() {
    return avoidCongestionEnabled;
  }

  public void setAvoidCongestionEnabled(boolean avoidCongestionEnabled) {
    this.avoidCongestionEnabled = avoidCongestionEnabled;
  }

  public boolean isAvoidHighwayEnabled() {
    return avoidHighwayEnabled;
  }

  public void setAvoidHighwayEnabled(boolean avoidHighwayEnabled) {
    this.avoidHighwayEnabled = avoidHighwayEnabled;
  }

  public boolean isAvoidTollEnabled() {
    return avoidTollEnabled;
  }

  public void setAvoidTollEnabled(boolean avoidTollEnabled) {
    this.avoidTollEnabled = avoidTollEnabled;
  }

  public int getCarHead() {
    return carHead;
  }

  public void setCarHead(int carHead) {
    this.carHead = carHead;
  }

  public int getLightModel() {
    return lightModel;
  }

  public void setLightModel(int lightModel) {
    this.lightModel = lightModel;
  }

  public int getBroadcastMode() {
    return broadcastMode;
  }

  public void setBroadcastMode(int broadcastMode) {
    this.broadcastMode = broadcastMode;
  }
}
