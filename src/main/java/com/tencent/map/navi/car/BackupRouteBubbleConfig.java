/*
 * Holds four bubble colors for backup routes: time and distance text, each in a day and a night
 * variant, with defaults parsed from hex strings. Each setter returns this, so calls can be
 * chained. equals and hashCode both cover all four colors, so configs that compare equal also hash
 * alike.
 */
package com.tencent.map.navi.car;

import android.graphics.Color;

/**
 * 备选路线面板配置
 */

public class BackupRouteBubbleConfig {

  private int timeColor = Color.parseColor("#333333");//备选路线气泡时间颜色

  private int distanceColor = Color.parseColor("#FF7F7F7F");//备选路线气泡距离颜色

  private int timeColorForNight = Color.parseColor("#FFFFFF");//夜间 备选路线气泡时间颜色

  private int distanceColorForNight = Color.parseColor("#F0F0F0");//夜间 备选路线气泡距离颜色

  /**
   * Compares all four colors; the caller has already checked that config is non-null and of the
   * same class.
   */
  private boolean isEqual(BackupRouteBubbleConfig config) {
    return config.distanceColorForNight == distanceColorForNight
        && config.distanceColor == distanceColor && config.timeColor == timeColor
        && config.timeColorForNight == timeColorForNight;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The exact getClass check means an instance of a subclass never equals a plain instance.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    return isEqual((BackupRouteBubbleConfig) o);
  }

  public int getDistanceColor() {
    return distanceColor;
  }

  public int getDistanceColorForNight() {
    return distanceColorForNight;
  }

  public int getTimeColor() {
    return timeColor;
  }

  public int getTimeColorForNight() {
    return timeColorForNight;
  }

  @Override
  public int hashCode() {
    int result;
    long temp;
    // Each int color is widened to a double, and the bit pattern's high and low halves are folded
    // together by xor before mixing with the multiplier 31. Equal ints give equal doubles, so this
    // stays consistent with equals; a color of 0 contributes 0.
    temp = Double.doubleToLongBits(this.timeColor);
    result = (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(this.distanceColor);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(this.timeColorForNight);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(this.distanceColorForNight);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  /**
   * 备选路线气泡距离颜色
   */
  public BackupRouteBubbleConfig setDistanceColor(int distanceColor) {
    this.distanceColor = distanceColor;
    return this;
  }

  /**
   * 夜间 备选路线气泡距离颜色
   */
  public BackupRouteBubbleConfig setDistanceColorForNight(int distanceColorForNight) {
    this.distanceColorForNight = distanceColorForNight;
    return this;
  }

  /**
   * 备选路线气泡时间颜色
   */
  public BackupRouteBubbleConfig setTimeColor(int timeColor) {
    this.timeColor = timeColor;
    return this;
  }

  /**
   * 夜间 备选路线气泡时间颜色
   */
  public BackupRouteBubbleConfig setTimeColorForNight(int timeColorForNight) {
    this.timeColorForNight = timeColorForNight;
    return this;
  }
}
