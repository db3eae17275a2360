/*
 * Finds route render segments of type 30 and rewrites a route's split-point lists so that each
 * such segment becomes its own span of type 3.
 */
package com.tencent.map.navi.route;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.car.RenderSegment;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class RenderSegmentHelper {

	/**
	 * Null or empty input gives false.
	 */
	public static boolean containsSpecialSegment(ArrayList<RenderSegment> segments) {
		if (segments == null || segments.size() == 0)
			return false;
		for (RenderSegment segment : segments) {
			if (segment.getType() == 30) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Mutates both lists: coordList holds split indices and typeList the type starting at each; a
	 * sentinel entry for the last coordinate is added and removed again for each special segment.
	 */
	public static Object[] splitRouteSegments(Route route, ArrayList<LatLng> coor,
			ArrayList<Integer> typeList, ArrayList<Integer> coordList) {
		int traCount = 3;
		int specialTra = 30;

		int size = route.mRenderSegments.size();
		for (int i = 0; i < size; i++) {
			RenderSegment renderSegment = route.mRenderSegments.get(i);
			if (renderSegment.getType() == specialTra) {
				// Temporary closing entry of type 0 at the last coordinate, so the searches below
				// always have an upper bound for start and end.
				coordList.add(coor.size() - 1);
				typeList.add(0);
				int start = renderSegment.getCoorStart();
				int end = renderSegment.getCoorEnd();
				int startCoorIndex = 0;
				int endCoorIndex = 0;
				// 处理coor下标添加结点下标,找到离start最近，小于start的下标，并在coorList分割点下标中插入start
				for (int j = 0; j < coordList.size() - 1; j++) {
					if (start < coordList.get(j)) {
						continue;
					}
					if (start > coordList.get(j + 1)) {
						continue;
					}
					// The start goes right after the last split point at or below it.
					startCoorIndex = j + 1;
					coordList.add(startCoorIndex, start);
					typeList.add(startCoorIndex, traCount);
					break;
				}
				// 找到离end最近，大于end的下标，并在coorlist分割点下标中插入end
				for (int j = startCoorIndex; j < coordList.size() - 1; j++) {
					if (end < coordList.get(j)) {
						continue;
					}
					if (end > coordList.get(j + 1)) {
						continue;
					}
					endCoorIndex = j + 1;
					coordList.add(endCoorIndex, end);
					// If other split points lie between start and end, the end takes the type in
					// force just before it; otherwise it takes the type in force before the
					// special span.
					if (endCoorIndex != (startCoorIndex + 1)) {
						typeList.add(endCoorIndex, typeList.get(j));
						break;
					}
					typeList.add(endCoorIndex, typeList.get(startCoorIndex - 1));
					break;
				}
				int coorSize = coordList.size();
				// Removes the closing entry and every split point strictly between start and end,
				// walking backwards so removals do not shift indices still to visit. Example:
				// points [0,10,20], types [1,2,1], 31 coordinates, segment 5..15 gives [0,5,15,20]
				// and [1,3,2,1].
				if (endCoorIndex - startCoorIndex > 1) {
					coorSize--;
					for (int k = coorSize; k >= 0; k--) {
						if (coorSize == k || k < endCoorIndex && k > startCoorIndex) {
							coordList.remove(k);
							typeList.remove(k);
						}
					}
					continue;
				}
				coorSize--;
				coordList.remove(coorSize);
				typeList.remove(coorSize);
			}
		}

		return new Object[] { coordList, typeList };
	}
}
