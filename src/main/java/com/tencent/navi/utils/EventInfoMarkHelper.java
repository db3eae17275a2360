/*
 * Keeps the map's road-event markers in step with the latest list of construction and accident
 * events, recording each one under its event id in one shared map. setMarkers first removes
 * markers whose id is missing from the new list. Then, for each new event the remind setting
 * allows, it speaks a warning, adds a flat marker with the matching icon, tags the marker with the
 * event and opens its info window. The other methods act on every recorded marker: showing or
 * hiding them, closing their windows, or removing them and emptying the record.
 */
package com.tencent.navi.utils;

import android.content.Context;
import android.view.View;

import com.tencent.map.voice.TtsHelper;
import com.tencent.navi.R;
import com.tencent.navi.entity.NavigationUserRemindSetting;
import com.tencent.navi.entity.RoadEventInfo;
import com.tencent.navi.view.EventInfoWindowView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventInfoMarkHelper {
	//管理信息窗与事件markermap，用于切换marker的view
	private Map<String, Marker> mMarkWindowMap = new HashMap<>();

	/**
	 * Removes every recorded marker from the map and empties the record, so the next setMarkers
	 * call adds and announces every event again; the mapView argument is not read.
	 */
	public void addMarkToMap(TencentMap mapView) {
		if (mMarkWindowMap == null) {
			mMarkWindowMap = new HashMap<>();
		}
		if (mMarkWindowMap.size() > 0) {
			for (Marker marker : mMarkWindowMap.values()) {
				marker.remove();
			}
			mMarkWindowMap.clear();
		}


	}

	public void setMarkers(final TencentMap mMapView, List<RoadEventInfo> roadEventInfos, final Context mContext, NavigationUserRemindSetting remindSetting) {
		if (mMapView == null) {
			return;
		}
		if (roadEventInfos != null && roadEventInfos.size() > 0) {
			NavigatorLog.e("返回了事件数据");

			// A recorded marker survives only if its key equals some event id in the new list, and
			// the iterator's remove lets the map shrink during the loop; for example, recorded A
			// and B with a new list of B and C keeps only B.
			Iterator<Map.Entry<String, Marker>> iterator = mMarkWindowMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Marker> markerEntry = iterator.next();
				Boolean contains = false;
				for (RoadEventInfo curRruuidEventInfo : roadEventInfos) {
					if (markerEntry.getKey().equals(curRruuidEventInfo.getId())) {
						contains = true;
						break;
					}

				}
				if (!contains) {
					Marker marker = markerEntry.getValue();
					marker.remove();
					iterator.remove();
				}
			}

			for (final RoadEventInfo roadEventInfo : roadEventInfos) {
				// Skips construction events (type 1) or accident events (type 2) that the user
				// turned off, and events that already have a marker, so a repeated list is not
				// spoken twice; any type other than 1 gets the accident text and icon.
				if ((!remindSetting.isConstructionRemind() && roadEventInfo.getEventType() == 1)
						|| (!remindSetting.isAccidentRemind() && roadEventInfo.getEventType() == 2)
						|| (mMarkWindowMap.containsKey(roadEventInfo.getId()))
						) {
					continue;
				}

				// 播报
				TtsHelper.getInstance().readSpeechText(roadEventInfo.getEventType() == 1 ? "请注意," + roadEventInfo.getTitle() + "道路施工" : "请注意," + roadEventInfo.getTitle() + "交通事故", true, mContext);
				BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(roadEventInfo.getEventType() == 1 ? R.drawable.navigator_ic_road_construction : R.drawable.navigator_ic_traffic_accident);
				MarkerOptions markerOptions = new MarkerOptions(new LatLng(roadEventInfo.getEventLat(), roadEventInfo.getEventLon()))
						.icon(icon)
						.flat(true)
						.viewInfoWindow(true)
						.infoWindowEnable(true);
				// The map holds a single adapter, so each event replaces it; the adapter reads the
				// event from the marker's tag, so every window shows its own event.
				mMapView.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
					@Override
					public View getInfoWindow(Marker marker) {
						Object tag = marker.getTag();
						if (!(tag instanceof RoadEventInfo)) {
							return null;
						}
						EventInfoWindowView view = new EventInfoWindowView(mContext);
						view.setData((RoadEventInfo) tag);
						view.setMarker(marker);
						return view;
					}

					@Override
					public View getInfoContents(Marker marker) {
						return null;
					}
				});
				Marker marker = mMapView.addMarker(markerOptions);
				marker.setTag(roadEventInfo);
				// A marker is recorded as soon as it is added.
				mMarkWindowMap.put(roadEventInfo.getId(), marker);
				marker.setClickable(true);
				marker.showInfoWindow();
			}
		} else {
			NavigatorLog.e("没有事件数据");
			// A null or empty list means no events remain, so every marker is cleared.
			removeAllMarker();
		}
	}

	//隐藏或者显示所有的marker（不直接remove）
	public void setVisible(boolean visible) {
		// Markers stay in the record while hidden, so they can be shown again without being
		// rebuilt.
		if (mMarkWindowMap == null || mMarkWindowMap.size() == 0) {
			return;
		}
		for (Marker marker : mMarkWindowMap.values()) {
			if (marker != null) {
				marker.setVisible(visible);
			}
		}
	}

	//隐藏infowindow
	public void hideInfoWindow() {
		if (mMarkWindowMap == null) {
			return;
		}
		for (Marker marker : mMarkWindowMap.values()) {
			marker.hideInfoWindow();
		}
	}


	/**
	 * 清除事件marker，动态更新的事件点
	 */
	public void removeAllMarker() {
		if (mMarkWindowMap == null) {
			return;
		}

		for (Marker marker : mMarkWindowMap.values()) {
			marker.remove();
		}
		mMarkWindowMap.clear();
	}
}
