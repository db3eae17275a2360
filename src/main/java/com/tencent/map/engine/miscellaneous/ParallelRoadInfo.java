/*
 * Carries attributes of a road reported alongside the current one. These cover flow, speed limit,
 * type, width, length, toll, traffic, grade, lane count, position, name, status and whether the
 * road is parallel. Each setter assigns its value with no range check or conversion. Numeric
 * fields therefore read 0 and reference fields read null until something sets them. The name and
 * address hooks take a value but do nothing with it.
 */
package com.tencent.map.engine.miscellaneous;

import com.tencent.map.navi.data.ParallelRoadStatus;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class ParallelRoadInfo {
   private int flow;
   private int speedLimit;
   private int roadType;
   private int direction;
   private float width;
   private float length;
   private int toll;
   private int traffic;
   private int roadLevel;
   private LatLng position;
   /**
    * Null until setRoadName is called; nothing here replaces a missing name with a default.
    */
   private String roadName;
   private int grade;
   private int laneCount;
   /**
    * May be null if setRoadStatus was never called, so readers of getRoadStatus need to handle
    * that case.
    */
   private ParallelRoadStatus roadStatus;
   /**
    * Starts false, so a road counts as not parallel until setParallel(true) is called.
    */
   private boolean parallel;

   public float getWidth() {
      return this.width;
   }

   public float getLength() {
      return this.length;
   }

   public int getSpeedLimit() {
      return this.speedLimit;
   }

   public int getRoadType() {
      return this.roadType;
   }

   public int getFlow() {
      return this.flow;
   }

   public int getToll() {
      return this.toll;
   }

   public int getTraffic() {
      return this.traffic;
   }

   public void onNameUpdated(String name) {
   }

   public void onAddressUpdated(String address) {
   }

   public int getRoadLevel2() {
      return this.roadLevel;
   }

   public int getGrade() {
      return this.grade;
   }

   public void setLength(float length) {
      this.length = length;
   }

   public void setWidth(float width) {
      this.width = width;
   }

   public void setSpeedLimit(int speedLimit) {
      this.speedLimit = speedLimit;
   }

   public void setRoadType(int roadType) {
      this.roadType = roadType;
   }

   public void setFlow(int flow) {
      this.flow = flow;
   }

   public void setToll(int toll) {
      this.toll = toll;
   }

   public void setTraffic(int traffic) {
      this.traffic = traffic;
   }

   public void setGrade(int grade) {
      this.grade = grade;
   }

   public void setDirection(int direction) {
      this.direction = direction;
   }

   public void setLaneCount(int laneCount) {
      this.laneCount = laneCount;
   }

   public int getRoadLevel() {
      return this.direction;
   }

   public int getLaneCount() {
      return this.laneCount;
   }

   public void setPosition(LatLng position) {
      this.position = position;
   }

   public LatLng getPosition() {
      return this.position;
   }

   public void setRoadName(String roadName) {
      this.roadName = roadName;
   }

   public void setRoadStatus(ParallelRoadStatus roadStatus) {
      this.roadStatus = roadStatus;
   }

   public ParallelRoadStatus getRoadStatus() {
      return this.roadStatus;
   }

   public String getRoadName() {
      return this.roadName;
   }

   public boolean isParallel() {
      return this.parallel;
   }

   public void setParallel(boolean Parallel) {
      this.parallel = Parallel;
   }
}
