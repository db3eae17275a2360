/*
 * Mutable holder for truck width, length, height, weight, axle count, axle load and truck type.
 * Each field has one getter and one setter and no validation. truckType defaults to 2 and all
 * other fields default to zero.
 */
package com.tencent.map.navi.car;

public class TruckRouteSearchParams
{
  /**
   * 车宽
   */
  private float width;

  /**
   * 车长
   */
  private float length;

  /**
   * 车高
   */
  private float high;

  /**
   * 车重
   */
  private float weight;

  /**
   * 轴数
   */
  private int axcnt;

  /**
   * 轴重
   */
  private int axload;

  /**
   * 货车类型
   */
  private int truckType = 2;

  public int getAxcnt()
  {
      return axcnt;
  }

  public int getAxload()
  {
      return axload;
  }

  public float getHigh()
  {
      return high;
  }

  public float getLength()
  {
      return length;
  }

  public int getTruckType()
  {
      return truckType;
  }

  public float getWeight()
  {
      return weight;
  }

  public float getWidth()
  {
      return width;
  }

  public void setAxcnt(int axcnt)
  {
      this.axcnt = axcnt;
  }

  public void setAxload(int axload)
  {
      this.axload = axload;
  }

  public void setHigh(float high)
  {
      this.high = high;
  }

  public void setLength(float length)
  {
      this.length = length;
  }

  /**
   * Replaces the default type of 2; any int is accepted.
   */
  public void setTruckType(int truckType)
  {
      this.truckType = truckType;
  }

  /**
   * No range check, so zero or negative weights are stored as given.
   */
  public void setWeight(float weight)
  {
      this.weight = weight;
  }

  public void setWidth(float width)
  {
      this.width = width;
  }
}
