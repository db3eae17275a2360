/*
 * Detects curves in each route's polyline and keeps the sharp ones. extractCurveSegments walks
 * consecutive point triples and opens a curve at the first turn of 5 degrees or more. It adds up
 * turn angle and length while the turn keeps one direction. It closes the curve after more than 50
 * of near-straight distance or when the turn direction changes. computeCurveSegments then keeps
 * the curves that pass filterCurveSegments and stores them on each route.
 */
package com.tencent.map.navi.route;

import com.tencent.map.ama.data.route.CurveSegment;
import com.tencent.map.ama.data.route.Route;
import navi.util.GeoUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class RouteCurveHelper {

	/**
	 * 计算弯道线段
	 */
	public static void computeCurveSegments(ArrayList<Route> list) {
		if (list == null) {
			return;
		}

		for (Route route : list) {
			// Replaces any curve list the route already had.
			route.curveSegments = filterCurveSegments(route.points);
		}
	}

	/**
	 * 过滤全夹角>=60°，长度>=50m 且不成s型的弯道
	 */
	private static ArrayList<CurveSegment> filterCurveSegments(ArrayList<LatLng> points) {
		ArrayList<CurveSegment> curveElements = extractCurveSegments(points);
		ArrayList<CurveSegment> filterCurveElements = new ArrayList<CurveSegment>();
		for (CurveSegment curveElement : curveElements) {
			// 过滤全夹角>=60°，长度>=50m，曲率半径<=200m 且不成s型的弯道
			if (curveElement.getAngle() >= 60 && curveElement.getLength() >= 50 && curveElement.getRadius() <= 200) {
				filterCurveElements.add(curveElement);
			}
		}
		return filterCurveElements;
	}

	/**
	 * 提取弯道线段
	 */
	public static ArrayList<CurveSegment> extractCurveSegments(ArrayList<LatLng> points) {
		ArrayList<CurveSegment> curveElements = new ArrayList<CurveSegment>();
		// points must be non-null; fewer than four points give an empty list, since the loop runs
		// size-3 times.
		int size = points.size();
		CurveSegment curveElement = new CurveSegment();
		boolean fetch = false;
		double deltaTheta = 0;
		double lastSignDeltaTheta = 0;
		double fetchDistance = 0;
		double smoothLen1 = 0;
		float lastLen = 0;
		double thisLen = 0;
		int number1 = 0;
		// A closed curve is kept only if it spans more than this many point indices.
		int initNumber = 8;

		for (int i = 0; i < size - 3; i++) {
			// Unsigned turn at point i+1, from the bearing of i->i+1 to that of i+1->i+2.
			deltaTheta = absTurnAngle(points.get(i), points.get(i + 1), points.get(i + 2));

			lastLen = GeoUtil.distance(points.get(i), points.get(i + 1));

			// Under 5 degrees counts as straight; inside a curve it lengthens the straight run
			// that may end the curve.
			if (Math.abs(deltaTheta) < 5) {
				if (fetch) {
					number1++;

					thisLen = GeoUtil.distance(points.get(i + 1), points.get(i + 2));

					fetchDistance += thisLen;

					if (fetchDistance > 50) {
						fetch = false;
						// The curve ends where the straight run began; the run's segment lengths
						// are subtracted back out before the radius is computed.
						int beginIndex = i - number1 + 1;
						curveElement.setEndIndex(beginIndex);

						if (curveElement.getEndIndex() - curveElement.getStartIndex() > initNumber) {

							for (int j = i + 1; j > beginIndex; j--) {
								thisLen = GeoUtil.distance(points.get(j), points.get(j - 1));
								curveElement.setLength(curveElement.getLength() - thisLen);
							}

							if (curveElement.getAngle() > 0.00001f) {
								// Arc length divided by the angle in radians gives the radius.
								curveElement.setRadius(curveElement.getLength() * 180 / Math.PI / curveElement.getAngle());
							}

							curveElements.add(curveElement);

						}
						curveElement = new CurveSegment();

						// 重置相关标识
						number1 = 0;
						fetchDistance = 0;
						continue;
					} else {
						// Short straight steps stay part of the curve until the run passes 50.
						curveElement.setAngle(curveElement.getAngle() + deltaTheta);
						curveElement.setLength(curveElement.getLength() + thisLen);
					}
				}
			} else {
				if (fetch) {
					// A real turn breaks any straight run, so the straight count restarts.
					number1 = 0;
					double newDeltaTheta = turnAngle(points.get(i), points.get(i + 1), points.get(i + 2));

					// 判断是否为平滑点,正负相反，符号相交的点即为平滑点
					if (newDeltaTheta < 0 && lastSignDeltaTheta > 0 || newDeltaTheta > 0
							&& lastSignDeltaTheta < 0) {
						// Opposite turn sign marks an S-bend: the curve ends at point i+1, and a
						// later turn opens a new one.
						fetch = false;
						fetchDistance = 0;

						curveElement.setEndIndex(i + 1);
						if (curveElement.getEndIndex() - curveElement.getStartIndex() > initNumber) {
							if (curveElement.getAngle() > 0.00001f) {
								curveElement.setRadius(curveElement.getLength() * 180 / Math.PI / curveElement.getAngle());
							}

							curveElements.add(curveElement);

						}

						curveElement = new CurveSegment();
						continue;
					} else {
						// 在弯道中，角度可能会经过0点；
						curveElement.setAngle(curveElement.getAngle() + deltaTheta);

						thisLen = GeoUtil.distance(points.get(i + 1), points.get(i + 2));
						// Restarts the straight-distance tally from this segment instead of adding
						// to it.
						fetchDistance = thisLen;

						curveElement.setLength(curveElement.getLength() + fetchDistance);

						lastSignDeltaTheta = newDeltaTheta;
					}
				} else {
					// Opens a curve at i with its first turn angle and the lengths of the two
					// segments around the turn point.
					curveElement = new CurveSegment();
					curveElement.setStartIndex(i);
					curveElement.setAngle(deltaTheta);

					lastSignDeltaTheta = turnAngle(points.get(i), points.get(i + 1), points.get(i + 2));

					fetch = true;

					fetchDistance = 0;

					smoothLen1 = lastLen + GeoUtil.distance(points.get(i + 1), points.get(i + 2));

					curveElement.setLength(smoothLen1);
					number1 = 0;
				}
			}

		}
		return curveElements;
	}

	private static double absTurnAngle(LatLng point1, LatLng point2, LatLng point3) {
		double angle1 = GeoUtil.bearing(point1, point2);
		double angle2 = GeoUtil.bearing(point2, point3);

		// Wraps the bearing difference into -180..180; e.g. bearings 350 then 10 give -340,
		// corrected to 20.
		double delta = angle2 - angle1;
		if (delta > 180) {
			delta -= 360;
		} else if (delta < -180) {
			delta = angle2 + 360 - angle1;
		}

		return Math.abs(delta);
	}

	/**
	 * Same wrap as absTurnAngle but keeps the sign, so the two turn directions give opposite
	 * signs.
	 */
	private static double turnAngle(LatLng point1, LatLng point2, LatLng point3) {
		double angle1 = GeoUtil.bearing(point1, point2);
		double angle2 = GeoUtil.bearing(point2, point3);

		double delta = angle2 - angle1;
		if (delta > 180) {
			delta -= 360;
		} else if (delta < -180) {
			delta = angle2 + 360 - angle1;
		}

		return delta;
	}
}
