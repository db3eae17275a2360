/*
 * Relays navigation events from whatever thread produces them to the main thread, then fans each
 * one out to registered INaviView views (some events reach only NaviMapView instances),
 * TencentNaviCallback callbacks and TencentNaviListener listeners. Each public post method packs
 * its payload into a Message and sends it to a MessageHandler bound to the main Looper. Ints go in
 * arg1 or arg2, and objects or small Object arrays go in obj. The handler's handleMessage unpacks
 * the message by its what code and calls the matching private notify method. init must run first:
 * apart from postStopNavi called on the main thread, the post methods do nothing while the handler
 * is null. release discards queued messages and drops the handler, views and listeners, so later
 * posts are ignored again. dispatchVoiceBroadcast and notifyDirection run on the caller's thread
 * instead of queueing, and so does postStopNavi when it is already on the main thread.
 */
package com.tencent.map.navi;

import navi.util.NaviUtil;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.map.ama.data.route.BackupRoute;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RouteAttachedPoint;
import com.tencent.map.ama.data.route.RouteEvent;
import com.tencent.map.engine.miscellaneous.AttachedEventPoint;
import com.tencent.map.engine.miscellaneous.LaneGuideInfo;
import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.GuidedLaneInfo;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.ParallelRoadStatus;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteTrafficStatus;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.navi.guide.event.NaviEventInfo;
import com.tencent.map.ui.NaviMapView;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NaviEventHub {

	/**
	 * Static, so every NaviEventHub instance shares this one lock. init, release,
	 * postNavigationData, postAttachedLocation and postLaneEvent serialize on it.
	 */
	private static final byte[] LOCK = new byte[0];
	/**
	 * Created in init on the main Looper, so every queued notification runs on the main thread. It
	 * is null before init and after release, and while it is null the post methods send nothing.
	 */
	private Handler handler;
	/**
	 * Views registered through addView. Entries are unique because addView checks contains before
	 * adding.
	 */
	private ArrayList<INaviView> views;
	/**
	 * Set only through setCallbacks. init does not create this list and release does not clear it,
	 * so callbacks survive a release followed by init.
	 */
	private ArrayList<TencentNaviCallback> callbacks;
	/**
	 * Created by init when null, or replaced by setListeners. release clears it and drops it.
	 */
	private ArrayList<TencentNaviListener> listeners;

	NaviEventHub() {
	}

	/**
	 * Each field is created only when it is null, so a second init keeps the existing handler,
	 * views and listeners.
	 */
	public void init() {
		synchronized (LOCK) {
			if (handler == null) {
				handler = new MessageHandler(Looper.getMainLooper());
			}
			if (views == null) {
				views = new ArrayList<INaviView>();
			}
			if (listeners == null) {
				listeners = new ArrayList<TencentNaviListener>();
			}
		}
	}

	public void release() {
		synchronized (LOCK) {
			if (handler != null) {
				// Passing null removes every pending message and runnable, so nothing posted
				// before release reaches views or listeners afterwards.
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
			if (views != null) {
				views.clear();
				views = null;
			}
			if (listeners != null) {
				// setListeners stores the caller's list itself, so this clear also empties the
				// list the caller passed in.
				listeners.clear();
				listeners = null;
			}
		}
	}

	public void setCallbacks(final ArrayList<TencentNaviCallback> callbacks) {
		// Keeps the given list reference, so later changes the caller makes to that list show up
		// in dispatch. Passing null stops callback delivery.
		this.callbacks = callbacks;
	}

	public void setListeners(final ArrayList<TencentNaviListener> listeners) {
		// Replaces whatever list init created. Passing null stops listener delivery until init
		// runs again and creates a fresh list.
		this.listeners = listeners;
	}

	public void addView(final INaviView view) {
		// Null views and duplicates are ignored. Nothing is added before init or after release,
		// because views is null then.
		if (view != null && views != null && !views.contains(view)) {
			views.add(view);
		}
	}

	public void removeView(final INaviView view) {
		if (view != null && views != null && views.contains(view)) {
			views.remove(view);
		}
	}

	public void clearViews() {
		if (views != null && views.size() > 0) {
			views.clear();
		}
	}

	/**
	 * Start reaches NaviMapView views first, then callbacks, then listeners. It runs on the main
	 * thread through MSG_NOTIFY_START_NAVI.
	 */
	private void notifyStartNavi() {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onStartNavi();
				}
			}
		}
		if (callbacks != null) {
			for (TencentNaviCallback cb : callbacks) {
				cb.onStartNavi();
			}
		}
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				listener.onStartNavi();
			}
		}
	}
	
	/**
	 * Always returns false, so the early returns in notifyBackupRoutes and notifyParallelRoad
	 * never fire.
	 */
	private boolean isSuppressed() {
		return false;
	}

	/**
	 * Same fan-out order as notifyStartNavi. postStopNavi calls it directly on the main thread and
	 * through MSG_NOTIFY_STOP_NAVI from other threads.
	 */
	private void notifyStopNavi() {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onStopNavi();
				}
			}
		}
		if (callbacks != null) {
			for (TencentNaviCallback cb : callbacks) {
				cb.onStopNavi();
			}
		}
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				listener.onStopNavi();
			}
		}
	}

	/**
	 * Reached only from handleMessage's MSG_NOTIFY_VIEW_RESUME case, and only NaviMapView views
	 * are told.
	 */
	private void notifyViewResume() {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onViewResume();
				}
			}
		}
	}

	private void notifyViewPause() {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onViewPause();
				}
			}
		}
	}

	private void notifyViewReset() {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onViewReset();
				}
			}
		}
	}

	/**
	 * Reached through MSG_NOTIFY_VIEW_CHANGE, the code postViewChange sends.
	 */
	private void notifyViewRefresh() {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onViewRefresh();
				}
			}
		}
	}

	private void notifyViewTextUpdate(String text) {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onViewTextUpdate(text);
				}
			}
		}
	}

	private void notifyRouteUpdate(List<Route> routes, String focusedId) {
		if (views != null) {
			for (INaviView view : views) {
				// instanceof is false for a null entry, so null views are skipped here without a
				// separate check.
				if (view instanceof NaviMapView) {
					((NaviMapView) view).onRouteUpdate(routes, focusedId);
				}
			}
			// Listeners are told only when views is not null and an id was given. If no route
			// matches the id, route stays null and the null is handed to
			// NaviUtil.toRouteData. A null routes list with a non-null id throws here.
			if (listeners != null && focusedId != null) {
				// Linear search by id in which the first matching route wins. For example, routes
				// [A, B] with focusedId equal to B's id selects B after two comparisons.
				Route route = null;
				for (Route r : routes) {
					if (focusedId.equals(r.getRouteId())) {
						route = r;
						break;
					}
				}
				for (TencentNaviListener listener : listeners) {
					listener.onUpdateCurrentRoute(NaviUtil.toRouteData(route));
				}
			}
		}
	}

	private void notifyRouteInfo(int id, String info) {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onRouteInfo(id, info);
				}
			}
		}
	}

	/**
	 * A null route is dropped before any view is told.
	 */
	private void notifyRouteDidChange(Route route) {
		if (route == null) {
			return;
		}
		if (views != null) {
			ArrayList<TrafficItem> updateTrafficItems = route.updateTrafficItems;
			// Prefers the incremental traffic list and falls back to the full trafficItemsList
			// when the incremental one is null or empty. For example, an empty update list and a
			// five-item full list hand all five items to the views. If both are null, null is
			// passed on.
			if (updateTrafficItems == null || updateTrafficItems.size() == 0) {
				updateTrafficItems = route.trafficItemsList;
			}
			for (INaviView view : views) {
				// A NaviMapView receives both onRouteChanged with the raw Route and
				// onRouteDidChange with converted RouteData. Other views receive only the second
				// call.
				if (view instanceof NaviMapView) {
					((NaviMapView) view).onRouteChanged(route);
				}
				if (view != null) {
					// toRouteData runs inside the loop, so the conversion is repeated once per
					// view.
					view.onRouteDidChange(NaviUtil.toRouteData(route), updateTrafficItems);
				}
			}
		}
	}

	/**
	 * Only NaviMapView views receive backup routes, and a null list is passed on unchecked.
	 */
	private void notifyBackupRoutes(ArrayList<BackupRoute> routes) {
		if (isSuppressed()) return;
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onBackupRoutes(routes);
				}
			}
		}
	}

	private void notifyDeleteBackupRoutes(ArrayList<String> routeIds) {
		// Logs the current thread on every call, before the null and empty checks.
		TLog.d("navdev", 1, "didDeleteBackupRoutes..." + Thread.currentThread());
		// postDeleteBackupRoutes already filters out null lists, so in practice the empty check
		// below is what stops a delivery.
		if (routeIds == null) {
			return;
		}
		if (routeIds.size() == 0) {
			return;
		}
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onDeleteBackupRoutes(routeIds);
				}
			}
		}
	}

	/**
	 * A null list returns early, but an empty list still reaches the views.
	 */
	private void notifyBackupRoutesAdded(ArrayList<Route> routes) {
		if (routes == null) {
			return;
		}
		if (views != null) {
			for (INaviView view : views) {
				// Same dual dispatch as notifyRouteDidChange. NaviMapView gets the raw routes, and
				// every non-null view gets a list converted by toRouteDataList, once per view.
				if (view instanceof NaviMapView) {
					((NaviMapView) view).onBackupRoutesAdded(routes);
				}
				if (view != null) {
					view.onAddBackupRoutes(NaviUtil.toRouteDataList(routes));
				}
			}
		}
	}

	/**
	 * Only postBackupTraffic queues MSG_NOTIFY_BACKUPTRAFFIC, and it filters out null and empty
	 * lists, so statuses here always has at least one entry.
	 */
	private void notifyBackupRoutesTraffic(ArrayList<RouteTrafficStatus> statuses) {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onUpdateBackupRoutesTraffic(statuses);
				}
			}
		}
	}

	/**
	 * The bitmap is passed as given, including null, to every non-null view.
	 */
	private void notifyEnlargedIntersection(Bitmap bitmap) {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onShowEnlargedIntersection(bitmap);
				}
			}
		}
	}

	private void notifyHideEnlarged() {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onHideEnlargedIntersection();
				}
			}
		}
	}

	private void notifyGuidedLane(GuidedLaneInfo info) {
		// A null info returns early. Otherwise each view gets the bitmap first and then the full
		// info.
		if (info == null) {
			return;
		}
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onShowGuidedLane(info.getBitmap());
					view.onShowGuidedLaneInfo(info);
				}
			}
		}
	}

	private void notifyHideGuidedLane() {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onHideGuidedLane();
				}
			}
		}
	}

	/**
	 * Off-route goes to callbacks and then listeners; views are not told.
	 */
	private void notifyOffRoute() {
		if (callbacks != null) {
			for (TencentNaviCallback cb : callbacks) {
				cb.onOffRoute();
			}
		}
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				listener.onOffRoute();
			}
		}
	}

	/**
	 * Arrival goes to callbacks and then listeners; views are not told.
	 */
	private void notifyArrived() {
		if (callbacks != null) {
			for (TencentNaviCallback cb : callbacks) {
				cb.onArrivedDestination();
			}
		}
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				listener.onArrivedDestination();
			}
		}
	}

	/**
	 * Only callbacks receive the waypoint index, which arrives through msg.arg1.
	 */
	private void notifyPassedWayPoint(int id) {
		if (callbacks != null) {
			for (TencentNaviCallback cb : callbacks) {
				cb.onPassedWayPoint(id);
			}
		}
	}

	/**
	 * Converts the engine's NavAttachedPoint into a RouteAttachedPoint and hands it to NaviMapView
	 * views only. postAttachedPoint already refuses null points, so the null check here is a
	 * second guard.
	 */
	private void notifyAttachedPoint(NavAttachedPoint aPoint) {
		if (aPoint == null) return;

		RouteAttachedPoint point = new RouteAttachedPoint();
		point.setExtraInfo(aPoint.routeID);
		point.setValidAttach(aPoint.isValidAttach);
		point.setLocation(aPoint.location);
		point.setAttachedLocation(aPoint.attached);
		point.setSegmentIndex(aPoint.segmentIndex);
		point.setPrePointIndex(aPoint.prePointIndex);
		point.setDirection(aPoint.roadDirection);
		// locationDirection, timeStamp and highway enter through the onFloatUpdated, onLongUpdated
		// and onFlagUpdated hooks rather than plain setters.
		point.onFloatUpdated(aPoint.locationDirection);
		point.setSpeed(aPoint.velocity);
		point.onLongUpdated(aPoint.timeStamp);
		point.onFlagUpdated(aPoint.highway);

		float overlook2D = aPoint.overlookingFor2D;
		float zoom2D = aPoint.zoomlevelFor2D;
		// From the 2D pair only the zoom is stored, as navZoom. The 3D pair fills defaultTilt and
		// defaultZoom.
		point.navZoom = zoom2D;
		float overlook3D = aPoint.overlookingFor3D;
		float zoom3D = aPoint.zoomlevelFor3D;
		point.defaultTilt = overlook3D;
		point.defaultZoom = zoom3D;

		point.setBackupRoutePoints(aPoint.backupRoutePoints);
		// Remaining distance, remaining time and remaining traffic-light count are stored through
		// setLane, setSequence and setOffset, in that order.
		point.setLane(aPoint.remainDistance);
		point.setSequence(aPoint.remainTime);
		point.setOffset(aPoint.remainTrafficLightCount);

		point.setEnlargedStrategy(aPoint.enlargedStrategy);
		point.setMatchedLocation(aPoint.enlargedEventPoint);
		point.setPointIndex(aPoint.nextIntersectionPointIndex);
		// The distance to the next intersection is stored in the public bearing field.
		point.bearing = aPoint.nextIntersectionDistance;

		AttachedEventPoint eventPoint = aPoint.eventPoint;
		// A RouteEvent is built only when the engine supplied an event point and the point reports
		// a valid attach. Otherwise onEventUpdated is never called for this point.
		if (eventPoint != null && point.isValidAttach()) {
			RouteEvent event = new RouteEvent();
			event.setType(eventPoint.type);
			event.setDistance(eventPoint.distance);
			event.setTime(eventPoint.time);
			event.setValue(eventPoint.value);
			event.setExtra(eventPoint.extra);
			point.onEventUpdated(event);
		}
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onAttachedPoint(point);
				}
			}
		}
	}

	private void notifyParallelRoad(ParallelRoadStatus status) {
		if (isSuppressed()) return;
		if (callbacks != null) {
			for (TencentNaviCallback cb : callbacks) {
				cb.onUpdateParallelRoadStatus(status);
				// Each callback gets two calls: the status, then a road type. The road type is the
				// status's first hint road type, or 0 when status is null, so a null status
				// produces onUpdateRoadType(0).
				int type = status != null ? status.getFirstHintRoadType() : 0;
				cb.onUpdateRoadType(type);
			}
		}
		if (views != null) {
			for (INaviView view : views) {
				// NaviMapView views then receive the same status, null included.
				if (view instanceof NaviMapView) {
					((NaviMapView) view).onParallelRoad(status);
				}
			}
		}
	}

	private void notifyGpsStatus(boolean flag) {
		// The flag comes from msg.arg1 == 1, so only postGpsStatus(true), which encodes 1, arrives
		// here as true.
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onGpsStatusChanged(flag);
				}
			}
		}
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				listener.onGpsStatusChanged(flag);
			}
		}
	}

	private void notifyGpsStrong() {
		// A strong signal is reported to views only, while notifyGpsWeak below also reaches
		// listeners.
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onGpsStrongNotify();
				}
			}
		}
	}
	
	private void notifyGpsWeak() {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onGpsWeakNotify();
				}
			}
		}
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				listener.onGpsWeakNotify();
			}
		}
	}

	private void notifyGpsRssi(int rssi) {
		// rssi travels unchanged through msg.arg1 from postGpsRssi.
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onGpsRssiChanged(rssi);
				}
			}
		}
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				listener.onGpsRssiChanged(rssi);
			}
		}
	}

	private void notifyNaviEvent(NaviEventInfo info) {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onNaviEvent(info);
				}
			}
		}
	}

	private void notifyMapImage(byte[] image) {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onMapImage(image);
				}
			}
		}
	}

	private int notifyVoiceBroadcast(NaviTts ttsInfo) {
		// Starts at 1 and drops to 0 once any callback or listener returns 0. Every receiver is
		// still called after a 0. For example, callbacks returning 1 and 0 plus a listener
		// returning 1 are all invoked, and the result is 0. With no receivers at all the result is
		// 1.
		int isVaild = 1;
		// A null ttsInfo returns 0 without calling anyone.
		if (ttsInfo == null) return 0;
		if (callbacks != null) {
			for (TencentNaviCallback cb : callbacks) {
				int valid = cb.onVoiceBroadcast(ttsInfo);
				if (valid == 0 && isVaild != 0) {
					isVaild = 0;
				}
			}
		}
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				int valid = listener.onVoiceBroadcast(ttsInfo);
				if (valid == 0 && isVaild != 0) {
					isVaild = 0;
				}
			}
		}
		return isVaild;
	}

	private void notifyTrafficMessage(Message msg) {
		// Unpacks the array built by postTrafficUpdate. Index 0 is the route id, 1 the traffic
		// items, 2 the points and 3 the boxed isAllTraffic flag. The indexes here and in
		// postTrafficUpdate must change together.
		Object[] obj = (Object[]) msg.obj;
		String routeID = (String) obj[0];
		// Unboxing is safe because postTrafficUpdate boxes a primitive boolean, so obj[3] is never
		// null.
		boolean isAllTraffic = (Boolean) obj[3];
		@SuppressWarnings("unchecked")
		ArrayList<TrafficItem> trafficItems = (ArrayList<TrafficItem>) obj[1];
		@SuppressWarnings("unchecked")
		ArrayList<LatLng> points = (ArrayList<LatLng>) obj[2];
		// arg1 carries the total distance and arg2 the remaining distance, as set by
		// postTrafficUpdate.
		int totalDistance = msg.arg1;
		int remainDistance = msg.arg2;

		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onUpdateTraffic(routeID, totalDistance, remainDistance, points, trafficItems, isAllTraffic);
				}
			}
		}
	}
	/**
	 * Uses the onUpdateTraffic overload that takes a single RouteTrafficStatus, passed through as
	 * given.
	 */
	private void notifyTrafficStatus(RouteTrafficStatus status) {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onUpdateTraffic(status);
				}
			}
		}
	}


	/**
	 * The location is passed as given, null included, first to callbacks and then to listeners.
	 */
	private void notifyAttachedLocation(AttachedLocation location) {
		if (callbacks != null) {
			for (TencentNaviCallback cb : callbacks) {
				cb.onUpdateAttachedLocation(location);
			}
		}
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				listener.onUpdateAttachedLocation(location);
			}
		}
	}

	/**
	 * postCurrentRoute does not queue null routes, so route is non-null here.
	 */
	private void notifyCurrentRoute(RouteData route) {
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				listener.onUpdateCurrentRoute(route);
			}
		}
	}

	/**
	 * postNavigationData does not queue null data, so every view and listener gets a non-null
	 * object.
	 */
	private void notifyNavigationData(NavigationData data) {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					view.onUpdateNavigationData(data);
				}
			}
		}
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				listener.onUpdateNavigationData(data);
			}
		}
	}

	/**
	 * isday arrives boxed in msg.obj from postResChange and is unboxed in handleMessage.
	 */
	private void notifyChangeRes(boolean isday) {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onChangeRes(isday);
				}
			}
		}
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				listener.onChangeRes(isday);
			}
		}
	}

	/**
	 * Reached through MSG_NOTIFY_HINT_TEXT, so routeID holds the string given to postHintText.
	 * Null strings return early, and only NaviMapView views are told.
	 */
	private void notifyFollowRouteClick(String routeID) {
		if (routeID == null) {
			return;
		}
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onFollowRouteClick(routeID);
				}
			}
		}
	}

	private void notifySmartLoc(int tag) {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null) {
					// Tag 0 maps to onSmartLocStart and 1 to onSmartLocEnd. Any other value
					// reaches no view.
					if (tag == 0) {
						view.onSmartLocStart();
					} else if (tag == 1) {
						view.onSmartLocEnd();
					}
				}
			}
		}
	}

	/**
	 * laneInfo is passed through unchanged, null included.
	 */
	private void notifyLaneEvent(LaneGuideInfo laneInfo) {
		if (views != null) {
			for (INaviView view : views) {
				if (view != null && view instanceof NaviMapView) {
					((NaviMapView) view).onLaneEvent(laneInfo);
				}
			}
		}
	}

	/**
	 * Public and synchronous, so it runs on the caller's thread unless reached through
	 * MSG_NOTIFY_DIRECTION with a boxed Float. Only ride and walk listener subtypes receive the
	 * direction; other listeners are skipped.
	 */
	public void notifyDirection(float direction) {
		if (listeners != null) {
			for (TencentNaviListener listener : listeners) {
				if (listener instanceof TencentRideNaviListener) {
					((TencentRideNaviListener) listener).onDirectionUpdateBySensor(direction);
				} else if (listener instanceof TencentWalkNaviListener) {
					((TencentWalkNaviListener) listener).onDirectionUpdateBySensor(direction);
				}
			}
		}
	}

	public void onHintText(String text) {
	}

	/**
	 * The speed the speed monitor measures while riding; no view or listener takes it.
	 */
	public void postSpeed(float speed) {
	}

	/**
	 * Runs the broadcast on the caller's thread and returns its 0 or 1 directly, because a queued
	 * message could not carry the result back to the caller.
	 */
	public int dispatchVoiceBroadcast(NaviTts ttsInfo) {
		return notifyVoiceBroadcast(ttsInfo);
	}

	public void postPassedWayPoint(String routeID, int id) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// The waypoint index travels in arg1.
			msg.arg1 = id;
			msg.what = MessageHandler.MSG_NOTIFY_PASSED_WAYPOINT;
			handler.sendMessage(msg);
		}
	}

	public void postArrived(String routeID) {
		if (handler != null) {
			handler.sendEmptyMessage(MessageHandler.MSG_NOTIFY_ARRIVED);
		}
	}

	public void postOffRoute() {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MessageHandler.MSG_NOTIFY_OFFROUTE;
			handler.sendMessage(msg);
		}
	}

	public void postGpsStatus(final boolean flag) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// The boolean is encoded as 1 or 0 in arg1 and decoded in handleMessage as arg1 == 1.
			int status = flag ? 1 : 0;
			msg.arg1 = status;
			msg.what = MessageHandler.MSG_NOTIFY_GPSSTATUS;
			handler.sendMessage(msg);
		}
	}
	
	public void postGpsStrong() {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MessageHandler.MSG_NOTIFY_GPS_STRONG;
			handler.sendMessage(msg);
		}
	}

	public void postGpsWeak() {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MessageHandler.MSG_NOTIFY_GPS_WEAK;
			handler.sendMessage(msg);
		}
	}

	public void postGpsRssi(int rssi) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.arg1 = rssi;
			msg.what = MessageHandler.MSG_NOTIFY_GPS_RSSI;
			handler.sendMessage(msg);
		}
	}

	public void postNaviText(String text) {
		if (handler != null) {
			handler.sendEmptyMessage(MessageHandler.MSG_NOTIFY_NAVITEXT);
		}
	}

	public void postMapImage(String routeID, byte[] image) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// The image array goes into obj by reference, and the views receive that same array on
			// the main thread.
			msg.obj = image;
			msg.what = MessageHandler.MSG_NOTIFY_MAP_IMAGE;
			handler.sendMessage(msg);
		}
	}

	public void postEnablestate(boolean isEnable) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			int status = isEnable ? 1 : 0;
			msg.arg1 = status;
			msg.what = MessageHandler.MSG_NOTIFY_SETROUTE_ENABLE;
			handler.sendMessage(msg);
		}
	}

	public void postAttachedPoint(NavAttachedPoint point) {
		// Null points are never queued.
		if (handler != null && point != null) {
			Message msg = handler.obtainMessage();
			msg.obj = point;
			msg.what = MessageHandler.MSG_NOTIFY_ATTACHED_POINT;
			handler.sendMessage(msg);
		}
	}

	public void postParallelRoad(ParallelRoadStatus status) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = status;
			msg.what = MessageHandler.MSG_NOTIFY_PARALLEL_ROAD;
			handler.sendMessage(msg);
		}
	}
	
	public void postTrafficStatus(RouteTrafficStatus status) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = status;
			msg.what = MessageHandler.MSG_NOTIFY_TRAFFIC_STATUS;
			handler.sendMessage(msg);
		}
	}
	
	public void postBackupTraffic(ArrayList<RouteTrafficStatus> statuses) {
		// Null and empty lists are dropped before the handler is checked, so
		// notifyBackupRoutesTraffic only ever sees a non-empty list.
		if (statuses == null) return;
		if (statuses.isEmpty()) return;
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = statuses;
			msg.what = MessageHandler.MSG_NOTIFY_BACKUPTRAFFIC;
			handler.sendMessage(msg);
		}
	}

	public void postNavigationData(final String routeID, NavigationData naviData) {
		// Holding LOCK keeps release from nulling the handler between the null check and
		// sendMessage. Null data is not queued.
		synchronized (LOCK) {
			if (handler != null && naviData != null) {
				Message msg = handler.obtainMessage();
				msg.obj = naviData;
				msg.what = MessageHandler.MSG_NOTIFY_CHANGE_NAVIDATA;
				handler.sendMessage(msg);
			}
		}
	}

	public void postAttachedLocation(AttachedLocation location) {
		// Same locking as postNavigationData, but a null location is still queued and delivered.
		synchronized (LOCK) {
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.obj = location;
				msg.what = MessageHandler.MSG_NOTIFY_ATTACHED_LOCATION;
				handler.sendMessage(msg);
			}
		}
	}

	public void postCurrentRoute(RouteData route) {
		// Null routes are not queued.
		if (handler != null && route != null) {
			Message msg = handler.obtainMessage();
			msg.what = MessageHandler.MSG_NOTIFY_CHANGE_CURRENT_ROUTE;
			msg.obj = route;
			handler.sendMessage(msg);
		}
	}

	public void postTrafficUpdate(final String routeID, final int totalDistance, final int distance, final ArrayList<LatLng> points, final ArrayList<TrafficItem> trafficItems, boolean isAllTraffic) {
		// Logs on every call, even when the handler is null and nothing is queued.
		TLog.d("navisdk", 2, "onUpdateTraffic totalDistance: " + totalDistance + ", remainDistance: " + distance);
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// isAllTraffic is autoboxed into slot 3. The slot order must match what
			// notifyTrafficMessage reads.
			msg.obj = (new Object[]{routeID, trafficItems, points, isAllTraffic});
			msg.arg1 = totalDistance;
			msg.arg2 = distance;
			msg.what = MessageHandler.MSG_NOTIFY_UPDATE_TRAFFIC;
			handler.sendMessage(msg);
		}
	}

	public void postResChange(boolean isday) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// isday is autoboxed to Boolean, which MSG_NOTIFY_RES_CHANGE unboxes.
			msg.obj = isday;
			msg.what = MessageHandler.MSG_NOTIFY_RES_CHANGE;
			handler.sendMessage(msg);
		}
	}

	public void postEnlargedImage(String routeID, Bitmap image) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = image;
			msg.what = MessageHandler.MSG_NOTIFY_ENLARGED_BITMAP;
			handler.sendMessage(msg);
		}
	}

	public void postHideEnlarged(String routeID) {
		if (handler != null) {
			handler.sendEmptyMessage(MessageHandler.MSG_NOTIFY_HIDE_ENLARGED);
		}
	}

	public void postViewChange(String routeID) {
		if (handler != null) {
			handler.sendEmptyMessage(MessageHandler.MSG_NOTIFY_VIEW_CHANGE);
		}
	}

	public void postFollowRoute(String routeID, ArrayList<LatLng> points) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// Packs the route id and points. handleMessage hands both only to the callbacks'
			// onFollowRouteClick.
			msg.obj = new Object[]{routeID, points};
			msg.what = MessageHandler.MSG_NOTIFY_FOLLOW_ROUTE_CLICK;
			handler.sendMessage(msg);
		}

	}

	public void postBackupRoutes(String routeID, ArrayList<BackupRoute> routes) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = routes;
			msg.what = MessageHandler.MSG_NOTIFY_BACKUP_ROUTES;
			handler.sendMessage(msg);
		}

	}

	public void postGuidedLane(final String routeID, GuidedLaneInfo laneInfo) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = laneInfo;
			msg.what = MessageHandler.MSG_NOTIFY_GUIDEDLANE;
			handler.sendMessage(msg);
		}
	}

	public void postHideGuidedLane(String routeID) {
		if (handler != null) {
			handler.sendEmptyMessage(MessageHandler.MSG_NOTIFY_HIDE_GUIDEDLANE);
		}
	}

	public void postSmartLoc(int tag) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// What the tag means is decided in notifySmartLoc.
			msg.arg1 = tag;
			msg.what = MessageHandler.MSG_NOTIFY_SMARTLOC;
			handler.sendMessage(msg);
		}
	}

	public void postLaneEvent(LaneGuideInfo laneInfo) {
		if (handler != null) {
			synchronized (LOCK) {
				Message msg = handler.obtainMessage();
				msg.obj = laneInfo;
				msg.what = MessageHandler.MSG_NOTIFY_LANEEVENT;
				handler.sendMessage(msg);
			}
		}
	}

	public void postRouteUpdate(List<Route> r, String id) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// Packs the route list and the focused id, which the MSG_NOTIFY_ROUTEUPDATE case
			// unpacks in the same order.
			msg.obj = new Object[]{r, id};
			msg.what = MessageHandler.MSG_NOTIFY_ROUTEUPDATE;
			handler.sendMessage(msg);
		}
	}

	public void postBackupRouteList(ArrayList<Route> routes) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = routes;
			msg.what = MessageHandler.MSG_NOTIFY_BACKUPROUTELIST_ADDED;
			handler.sendMessage(msg);
		}
	}

	public void postDeleteBackupRoutes(ArrayList<String> ids) {
		// Null lists are dropped here, and empty ones later in notifyDeleteBackupRoutes.
		if (handler != null && ids != null) {
			Message msg = handler.obtainMessage();
			msg.obj = ids;
			msg.what = MessageHandler.MSG_NOTIFY_BACKUPROUTELIST_DELETED;
			handler.sendMessage(msg);
		}
	}

	public void postRoute(Route route) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = route;
			msg.what = MessageHandler.MSG_NOTIFY_ROUTE;
			handler.sendMessage(msg);
		}
	}

	public void postNaviEvent(NaviEventInfo event) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = event;
			msg.what = MessageHandler.MSG_NOTIFY_NAVI_EVENT;
			handler.sendMessage(msg);
		}
	}

	public void postHintText(String hintText) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// handleMessage hands this string to notifyFollowRouteClick.
			msg.obj = hintText;
			msg.what = MessageHandler.MSG_NOTIFY_HINT_TEXT;
			handler.sendMessage(msg);
		}
	}

	public void postRouteInfo(int id, String info) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// id is autoboxed to Integer. handleMessage unpacks it inside a try, so a malformed
			// array is swallowed and no view is told.
			msg.obj = new Object[] { id,info };
			msg.what = MessageHandler.MSG_NOTIFY_ROUTE_INFO;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 导航已经开始
	 */
	public void postStartNavi() {
		// Queued like the other events, so start receivers run on the main thread after any
		// messages already waiting.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MessageHandler.MSG_NOTIFY_START_NAVI;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 停止导航
	 */
	public void postStopNavi() {
		// On the main thread the stop notification runs at once, before this method returns, even
		// if the handler is null. Messages queued earlier are still delivered after it. From any
		// other thread the stop is queued behind them instead.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			notifyStopNavi();
			return;
		}
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MessageHandler.MSG_NOTIFY_STOP_NAVI;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Non-static inner class, so handleMessage reads the hub's views, callbacks and listeners at
	 * delivery time. A view added after an event was posted still receives that event.
	 */
	private class MessageHandler extends Handler {

		/**
		 * Codes for msg.what. The post methods set them and handleMessage switches on them, so
		 * each value must stay distinct.
		 */
		public static final int MSG_NOTIFY_OFFROUTE = 1004;
		public static final int MSG_NOTIFY_ARRIVED = 1003;
		public static final int MSG_NOTIFY_GPSSTATUS = 1006;
		public static final int MSG_NOTIFY_PASSED_WAYPOINT = 1008;
		public static final int MSG_NOTIFY_NAVITEXT = 1020;
		public static final int MSG_NOTIFY_HINT_TEXT = 1044;
		public static final int MSG_NOTIFY_SETROUTE_ENABLE = 1005;
		public static final int MSG_NOTIFY_MAP_IMAGE = 1042;
		public static final int MSG_NOTIFY_ENLARGED_BITMAP = 1011;
		public static final int MSG_NOTIFY_UPDATE_TRAFFIC = 10221;
		public static final int MSG_NOTIFY_RES_CHANGE = 1027;
		public static final int MSG_NOTIFY_ATTACHED_POINT = 1002;
		public static final int MSG_NOTIFY_ATTACHED_LOCATION = 1028;
		public static final int MSG_NOTIFY_CHANGE_CURRENT_ROUTE = 1040;
		public static final int MSG_NOTIFY_CHANGE_NAVIDATA = 1024;
		public static final int MSG_NOTIFY_GPS_STRONG = 1039;
		public static final int MSG_NOTIFY_GPS_WEAK = 1038;
		public static final int MSG_NOTIFY_GPS_RSSI = 1007;
		public static final int MSG_NOTIFY_FOLLOW_ROUTE_CLICK = 1031;
		public static final int MSG_NOTIFY_VIEW_TEXT = 1032;
		public static final int MSG_NOTIFY_BACKUP_ROUTES = 1015;
		public static final int MSG_NOTIFY_VIEW_CHANGE = 1016;
		public static final int MSG_NOTIFY_GUIDEDLANE = 1017;
		public static final int MSG_NOTIFY_HIDE_GUIDEDLANE = 1018;
		public static final int MSG_NOTIFY_LANEEVENT = 1035;
		public static final int MSG_NOTIFY_SMARTLOC = 1037;
		public static final int MSG_NOTIFY_DIRECTION = 1041;
		public static final int MSG_NOTIFY_ROUTEUPDATE = 1001;
		public static final int MSG_NOTIFY_BACKUPROUTELIST_ADDED = 1047;
		public static final int MSG_NOTIFY_BACKUPROUTELIST_DELETED = 1046;
		public static final int MSG_NOTIFY_START_NAVI = 1025;
		public static final int MSG_NOTIFY_STOP_NAVI = 1026;
		public static final int MSG_NOTIFY_VIEW_RESUME = 1009;
		public static final int MSG_NOTIFY_VIEW_PAUSE = 1010;
		public static final int MSG_NOTIFY_HIDE_ENLARGED = 1012;
		public static final int MSG_NOTIFY_PARALLEL_ROAD = 1023;
		public static final int MSG_NOTIFY_VIEW_RESET = 1033;
		public static final int MSG_NOTIFY_NAVI_EVENT = 1043;
		public static final int MSG_NOTIFY_ROUTE = 1045;
		public static final int MSG_NOTIFY_TRAFFIC_STATUS = 1048;
		public static final int MSG_NOTIFY_BACKUPTRAFFIC = 1049;
		public static final int MSG_NOTIFY_ROUTE_INFO = 1036;

		public MessageHandler(Looper looper) {
			// init always passes the main Looper, which puts message delivery on the main thread.
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Handler's own handleMessage is empty, so this call does not affect dispatch.
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			// A what code with no case below is ignored.
			switch (msg.what) {
				case MSG_NOTIFY_GPS_STRONG: {
					notifyGpsStrong();
				}
				break;
				case MSG_NOTIFY_GPS_WEAK: {
					notifyGpsWeak();
				}
				break;
				case MSG_NOTIFY_OFFROUTE: {
					notifyOffRoute();
				}
				break;
				case MSG_NOTIFY_ARRIVED: {
					notifyArrived();
				}
				break;
				case MSG_NOTIFY_PASSED_WAYPOINT: {
					notifyPassedWayPoint(msg.arg1);
				}
				break;
				case MSG_NOTIFY_GPSSTATUS: {
					notifyGpsStatus(msg.arg1 == 1);
				}
				break;
				case MSG_NOTIFY_GPS_RSSI: {
					notifyGpsRssi(msg.arg1);
				}
				break;
				case MSG_NOTIFY_ATTACHED_POINT: {
					NavAttachedPoint point = (NavAttachedPoint) msg.obj;
					notifyAttachedPoint(point);
				}
				break;
				case MSG_NOTIFY_ATTACHED_LOCATION: {
					AttachedLocation location = (AttachedLocation) msg.obj;
					notifyAttachedLocation(location);
				}
				break;
				case MSG_NOTIFY_MAP_IMAGE: {
					byte[] image = (byte[]) msg.obj;
					notifyMapImage(image);
				}
				break;
				case MSG_NOTIFY_NAVI_EVENT: {
					NaviEventInfo event = (NaviEventInfo) msg.obj;
					notifyNaviEvent(event);
				}
				break;
				case MSG_NOTIFY_TRAFFIC_STATUS: {
					RouteTrafficStatus status = (RouteTrafficStatus) msg.obj;
					notifyTrafficStatus(status);
				}
				break;
				case MSG_NOTIFY_BACKUPTRAFFIC: {
					ArrayList<RouteTrafficStatus> statuses = (ArrayList<RouteTrafficStatus>) msg.obj;
					notifyBackupRoutesTraffic(statuses);
				}
				break;
				case MSG_NOTIFY_UPDATE_TRAFFIC: {
					notifyTrafficMessage(msg);
				}
				break;
				case MSG_NOTIFY_CHANGE_CURRENT_ROUTE: {
					RouteData route = (RouteData) msg.obj;
					notifyCurrentRoute(route);
				}
				break;
				case MSG_NOTIFY_CHANGE_NAVIDATA: {
					NavigationData naviData = (NavigationData) msg.obj;
					notifyNavigationData(naviData);
				}
				break;
				case MSG_NOTIFY_RES_CHANGE: {
					boolean isday = (Boolean) msg.obj;
					notifyChangeRes(isday);
				}
				break;
				case MSG_NOTIFY_ENLARGED_BITMAP: {
					Bitmap bitmap = (Bitmap) msg.obj;
					notifyEnlargedIntersection(bitmap);
				}
				break;
				case MSG_NOTIFY_FOLLOW_ROUTE_CLICK: {
					// Handled inline instead of through a notify method. Only callbacks receive
					// the route id and points; views and listeners do not.
					Object[] obj = (Object[]) msg.obj;
					String routeID = (String) obj[0];
					@SuppressWarnings("unchecked")
					ArrayList<LatLng> points = (ArrayList<LatLng>) obj[1];
					if (callbacks != null) {
						for (TencentNaviCallback cb : callbacks) {
							cb.onFollowRouteClick(routeID, points);
						}
					}
				}
				break;
				case MSG_NOTIFY_BACKUP_ROUTES: {
					@SuppressWarnings("unchecked")
					ArrayList<BackupRoute> routes = (ArrayList<BackupRoute>) msg.obj;
					notifyBackupRoutes(routes);
				}
				break;
				case MSG_NOTIFY_VIEW_CHANGE: {
					notifyViewRefresh();
				}
				break;
				case MSG_NOTIFY_VIEW_RESET: {
					notifyViewReset();
				}
				break;
				case MSG_NOTIFY_GUIDEDLANE: {
					GuidedLaneInfo laneInfo = (GuidedLaneInfo) msg.obj;
					notifyGuidedLane(laneInfo);
				}
				break;
				case MSG_NOTIFY_HIDE_GUIDEDLANE: {
					notifyHideGuidedLane();
				}
				break;
				case MSG_NOTIFY_SMARTLOC: {
					notifySmartLoc(msg.arg1);
				}
				break;
				case MSG_NOTIFY_DIRECTION: {
					// Expects a boxed Float in obj; unboxing a null would throw.
					float direction = (Float) msg.obj;
					notifyDirection(direction);
				}
				break;
				case MSG_NOTIFY_LANEEVENT: {
					LaneGuideInfo laneInfo = (LaneGuideInfo) msg.obj;
					if (laneInfo != null) {
						notifyLaneEvent(laneInfo);
					} else {
						notifyLaneEvent(null);
					}
				}
				break;
				case MSG_NOTIFY_ROUTEUPDATE: {
					Object[] obj = (Object[]) msg.obj;
					@SuppressWarnings("unchecked")
					List<Route> r = (List<Route>) obj[0];
					String id = (String) obj[1];
					notifyRouteUpdate(r, id);
				}
				break;
				case MSG_NOTIFY_BACKUPROUTELIST_ADDED: {
					@SuppressWarnings("unchecked")
					ArrayList<Route> routes = (ArrayList<Route>) msg.obj;
					notifyBackupRoutesAdded(routes);
				}
				break;
				case MSG_NOTIFY_BACKUPROUTELIST_DELETED: {
					@SuppressWarnings("unchecked")
					ArrayList<String> ids = (ArrayList<String>) msg.obj;
					notifyDeleteBackupRoutes(ids);
				}
				break;
				case MSG_NOTIFY_ROUTE: {
					Route route = (Route) msg.obj;
					notifyRouteDidChange(route);
				}
				break;
				case MSG_NOTIFY_START_NAVI: {
					notifyStartNavi();
				}
				break;
				case MSG_NOTIFY_STOP_NAVI: {
					notifyStopNavi();
				}
				break;
				case MSG_NOTIFY_ROUTE_INFO: {
					try {
						// Any cast or index failure in these two reads is caught and dropped.
						int id=(Integer) ((Object[]) msg.obj)[0];
						String info = (String) ((Object[]) msg.obj)[1];
						notifyRouteInfo(id, info);
					} catch (Exception e) {
					}

				}
				break;
				case MSG_NOTIFY_VIEW_RESUME: {
					notifyViewResume();
				}
				break;
				case MSG_NOTIFY_VIEW_PAUSE: {
					notifyViewPause();
				}
				break;
				case MSG_NOTIFY_HIDE_ENLARGED: {
					notifyHideEnlarged();
				}
				break;
				case MSG_NOTIFY_PARALLEL_ROAD: {
					ParallelRoadStatus status = (ParallelRoadStatus) msg.obj;
					notifyParallelRoad(status);
				}
				break;
				case MSG_NOTIFY_VIEW_TEXT: {
					String text = (String) msg.obj;
					notifyViewTextUpdate(text);
				}
				break;
				case MSG_NOTIFY_HINT_TEXT: {
					String text = (String) msg.obj;
					// The hint text posted by postHintText is routed to notifyFollowRouteClick.
					notifyFollowRouteClick(text);
				}
				break;
			}
		}
	}
}
