/*
 * Holds one position fix together with where it landed on a route: the raw, matched and attached
 * points, the segment, point and previous-point indices, sequence, offset, lane, speed and
 * direction. Each of these goes through a plain getter or setter with no checks and no copying.
 * Public fields beside them carry camera zoom, tilt and bearing, along with the
 * enlarged-intersection distance and zoom. An optional list of backup route points travels with
 * the fix. toString gives a summary only when both the raw and the attached locations are present.
 */
package com.tencent.map.ama.data.route;

import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class RouteAttachedPoint {
   private LatLng location;
   private LatLng matchedLocation;
   private LatLng attachedLocation;
   /**
    * Written by setSegmentIndex and shown by toString; there is no getter for it in this class.
    */
   private int segmentIndex;
   private int sequence;
   private float speed;
   private float direction;
   private int offset;
   private int prePointIndex;
   /**
    * Starts false, so a fix counts as not attached until setValidAttach(true) is called.
    */
   private boolean validAttach;
   private int pointIndex;
   private String extraInfo;
   private int lane;
   /**
    * Public camera values that callers may overwrite directly; both zoom fields start at 17 and
    * both tilt fields start at 40.
    */
   public float defaultZoom = 17.0F;
   public float defaultTilt = 40.0F;
   public float bearing;
   public float navZoom = 17.0F;
   /** The car view's camera tilt while following; the enlarged intersection ahead: its point,
    *  how far it is and the zoom to show it at; the point index of the next turn's arrow (-1:
    *  none). */
   public float navTilt = 40.0F;
   /**
    * Left at the float default of 0 until a caller assigns it.
    */
   public float enlargedDistance;
   public float enlargedZoom;
   private LatLng enlargedPoint;
   private int turnIndex = -1;

   public LatLng getEnlargedPoint() {
      return enlargedPoint;
   }

   public int getTurnIndex() {
      return turnIndex;
   }
   private NavAttachedPoint.EnlargedStrategy enlargedStrategy;
   private ArrayList<BackupRoutePoint> backupRoutePoints;

   public NavAttachedPoint.EnlargedStrategy getEnlargedStrategy() {
      return this.enlargedStrategy;
   }

   public LatLng getMatchedLocation() {
      return this.matchedLocation;
   }

   public LatLng getLocation() {
      return this.location;
   }

   public int getSequence() {
      return this.sequence;
   }

   public int getOffset() {
      return this.offset;
   }

   public void setSegmentIndex(int segmentIndex) {
      this.segmentIndex = segmentIndex;
   }

   /**
    * Returns an empty string, not a partial summary, when either location or attachedLocation is
    * null. Otherwise it lists validity, both points, segment index, previous-point index,
    * direction and speed. It leaves out sequence, offset, lane, point index and the camera fields.
    */
   public String toString() {
      return this.location != null && this.attachedLocation != null
         ? "[isValidAttach: "
            + this.validAttach
            + ", location: "
            + this.location
            + ", attached: "
            + this.attachedLocation
            + ", segmentIndex: "
            + this.segmentIndex
            + ", prePointIndex: "
            + this.prePointIndex
            + ", direction:"
            + this.direction
            + ", speed: "
            + this.speed
            + "]"
         : "";
   }

   public void setEnlargedStrategy(NavAttachedPoint.EnlargedStrategy enlargedStrategy) {
      this.enlargedStrategy = enlargedStrategy;
   }

   public void setMatchedLocation(LatLng matchedLocation) {
      this.matchedLocation = matchedLocation;
   }

   public void setLocation(LatLng location) {
      this.location = location;
   }

   public void setSequence(int sequence) {
      this.sequence = sequence;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   public int getPointIndex() {
      return this.pointIndex;
   }

   public void setValidAttach(boolean validAttach) {
      this.validAttach = validAttach;
   }

   public void setSpeed(float speed) {
      this.speed = speed;
   }

   public void setPointIndex(int pointIndex) {
      this.pointIndex = pointIndex;
   }

   public int getPrePointIndex() {
      return this.prePointIndex;
   }

   public int getLane() {
      return this.lane;
   }

   public String getExtraInfo() {
      return this.extraInfo;
   }

   public void setPrePointIndex(int prePointIndex) {
      this.prePointIndex = prePointIndex;
   }

   public void setLane(int lane) {
      this.lane = lane;
   }

   public void setExtraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
   }

   public void setDirection(float direction) {
      this.direction = direction;
   }

   public boolean isValidAttach() {
      return this.validAttach;
   }

   public LatLng getAttachedLocation() {
      return this.attachedLocation;
   }

   public void setAttachedLocation(LatLng attachedLocation) {
      this.attachedLocation = attachedLocation;
   }

   public float getDirection() {
      return this.direction;
   }

   public void onEventUpdated(RouteEvent event) {
   }

   public void onLongUpdated(long value) {
   }

   public void onFloatUpdated(float value) {
   }

   public void onFlagUpdated(boolean value) {
   }

   /**
    * Null until setBackupRoutePoints is called, so callers must check before iterating.
    */
   public ArrayList<BackupRoutePoint> getBackupRoutePoints() {
      return this.backupRoutePoints;
   }

   /**
    * Keeps the caller's list object itself, so later changes the caller makes to that list show up
    * through getBackupRoutePoints.
    */
   public void setBackupRoutePoints(ArrayList<BackupRoutePoint> backupRoutePoints) {
      this.backupRoutePoints = backupRoutePoints;
   }
}
