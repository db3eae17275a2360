/*
 * Measures progress along a route polyline: the distance from an attachment point to a vertex,
 * remaining minutes, and the time delay from traffic items. getDistanceToPoint builds on
 * getDistanceAlongRoute, and getTrafficDelay builds on getRouteLength. For null or empty lists and
 * the index cases they check, the guards return 0 instead of throwing.
 */
package com.tencent.map.navi.route;

import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.navi.data.TrafficItem;
import navi.util.GeoUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class RouteDistanceHelper {

	public static int getDistanceToPoint(ArrayList<LatLng> pointList, NavAttachedPoint attachedInfo,
			int toIndex, LatLng carLoc) {
		if (pointList == null || pointList.isEmpty() || toIndex >= pointList.size()) {
			return 0;
		}

		LatLng targetLoc = pointList.get(toIndex);
		if (targetLoc == null || carLoc == null) {
			return 0;
		}

		// Without attachment info, the measurement starts at the first route point.
		if (attachedInfo == null) {
			attachedInfo = new NavAttachedPoint();
			attachedInfo.prePointIndex = 0;
			attachedInfo.attached = pointList.get(0);
			attachedInfo.isValidAttach = true;
		}
		int ret = getDistanceAlongRoute(pointList, attachedInfo, toIndex);
		// If the car sits exactly on the target vertex, only the along-route distance is returned.
		if (targetLoc.getLongitude() == carLoc.getLongitude()
				&& targetLoc.getLatitude() == carLoc.getLatitude()) {
			return ret;
		}
		LatLng refLatLng = attachedInfo.attached;
		// When the attachment lies before the target, the straight gap from the target to the car
		// is added; otherwise the gap from the attachment point to the car is added.
		if (attachedInfo.prePointIndex < toIndex) {
			refLatLng = targetLoc;
		}
		ret += GeoUtil.distance(refLatLng, carLoc);
		return ret;
	}

	public static int getDistanceAlongRoute(ArrayList<LatLng> pointList,
			NavAttachedPoint attachedInfo, int toIndex) {
		if (pointList == null || pointList.isEmpty()) {
			return 0;
		}
		if (attachedInfo == null) {
			attachedInfo = new NavAttachedPoint();
			attachedInfo.prePointIndex = 0;
			attachedInfo.attached = pointList.get(0);
			attachedInfo.isValidAttach = true;
		}

		int fromIndex = attachedInfo.prePointIndex;
		// -1 means no attachment; a target at or behind the attachment gives 0 rather than a
		// negative distance.
		if (fromIndex == -1) {
			return 0;
		} else if (fromIndex >= toIndex) {
			return 0;
		}

		int pointSize = pointList.size();
		if (pointSize <= fromIndex || pointSize <= toIndex) {
			return 0;
		}

		if (toIndex == 0) {
			return 0;
		}

		double distance = 0;

		LatLng refLatLng = null;
		// With a valid attachment, the first section starts at the attached point, or at the raw
		// location when none is set; otherwise it starts at vertex fromIndex.
		if (attachedInfo.isValidAttach) {
			refLatLng = attachedInfo.attached;
			if (refLatLng == null) {
				refLatLng = attachedInfo.location;
			}
		} else {
			refLatLng = pointList.get(fromIndex);
		}
		// Example: fromIndex 2, toIndex 5 sums ref->3, 3->4 and 4->5. Sections touching a null
		// point are skipped, and the total is truncated to int.
		for (int i = fromIndex; i < toIndex; i++) {
			float sectionDistance = 0;
			if (i == fromIndex) {
				if (refLatLng == null) {
					continue;
				} else if (pointList.get(fromIndex + 1) == null) {
					continue;
				}
				sectionDistance = GeoUtil.distance(refLatLng, pointList.get(fromIndex + 1));
			} else {
				if (pointList.get(i) == null) {
					continue;
				} else if (pointList.get(i + 1) == null) {
					continue;
				}
				sectionDistance = GeoUtil.distance(pointList.get(i), pointList.get(i + 1));
			}

			distance += sectionDistance;
		}
		return (int) distance;
	}

	public static int secondsToMinutes(int second) {
		// Rounds up and never returns less than 1: 61 gives 2, 120 gives 2, and 0 or a negative
		// value gives 1.
		int minute = second / 60;
		if (second % 60 > 0) {
			minute += 1;
		}
		if (minute <= 0) {
			minute = 1;
		}
		return minute;
	}

	public static double getTrafficDelay(ArrayList<TrafficItem> mTrafficInfo,
			ArrayList<LatLng> mCoords, int index, LatLng latLng, int endIndex) {
		double sumTime = 0;

		if (index >= endIndex) {
			return 0;
		}

		// Items are taken in list order, which must follow the route; each item is priced at its
		// own time/distance rate.
		if (mTrafficInfo != null && mTrafficInfo.size() > 0 && mCoords != null && mCoords.size() > 0
				&& index + 1 < mCoords.size()) {
			for (TrafficItem item : mTrafficInfo) {
				if (item == null) {
					continue;
				} else if (item.getDistance() == 0) {
					continue;
				}

				// 到点在本区间内
				// GPS点已走到后一点的下标上
				if (index >= item.getFromIndex() && index < item.getToIndex()
						&& endIndex < item.getToIndex()) {
					return (GeoUtil.distance(latLng, mCoords.get(index + 1))
							+ getRouteLength(mCoords, index + 1, endIndex))
							* item.getTime() / item.getDistance();
				} else if (index >= item.getFromIndex() && index < item.getToIndex()) {
					sumTime = (GeoUtil.distance(latLng, mCoords.get(index + 1)) + getRouteLength(
							mCoords, index + 1, item.getToIndex())) * item.getTime() / item
							.getDistance();
					// -1 marks that the car's item is counted, so later items are added on.
					index = -1;
				} else if (index == -1) {
					if (endIndex >= item.getFromIndex() && endIndex < item.getToIndex()) {
						sumTime += getRouteLength(mCoords, item.getFromIndex(), endIndex)
								* item.getTime() / item.getDistance();
						break;
					} else {
						// An item lying wholly between the car and endIndex adds its full time.
						sumTime += item.getTime();
					}
				}
			}
		}

		return sumTime;
	}

	/**
	 * 获取线链长度
	 * 
	 * @param coors 坐标点
	 * @param from 起点下标
	 * @param to 终点下标
	 * @return 距离
	 */
	private static double getRouteLength(ArrayList<LatLng> coors, int from, int to) {
		double r = 0;
		// Gives 0 when to is out of range or from is not below to.
		if (coors != null && to < coors.size()) {
			for (int i = from; i < to; i++) {
				r += GeoUtil.distance(coors.get(i), coors.get(i + 1));
			}
		}
		return r;
	}
}
