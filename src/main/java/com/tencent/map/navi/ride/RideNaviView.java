/*
 * Drives a riding-navigation map view. It takes navigation engine callbacks and draws the route
 * line and its start, end, way-point and milestone markers. It moves a car marker and a compass
 * marker along each attached location and steers the camera by the current NaviMode. A route
 * arrives through onUpdateCurrentRoute and applyRoute. Each onUpdateAttachedLocation moves the
 * markers, erases the travelled part of the line and moves the camera, and it still reads the
 * stored attachedLocation as the previous fix until the end of that call. Dragging the map
 * switches to MODE_BOUNCE, and a main-thread Handler later restores pendingMode; onStartNavi must
 * precede the route and location updates meant to show, since it clears route graphics and enables
 * the car and compass markers.
 */
package com.tencent.map.navi.ride;

import navi.util.BitmapLoader;
import navi.util.BitmapUtil;
import navi.NaviModeRecorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.map.ama.data.route.RouteWrapper;
import com.tencent.map.ama.data.route.Milestone;
import com.tencent.map.ama.data.route.car.WayPoint;
import com.tencent.map.navi.NaviMapActionCallback;
import com.tencent.map.navi.NaviModeChangeCallback;
import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.TencentRideNaviListener;
import com.tencent.map.navi.anim.MarkerMoveAnimator;
import com.tencent.map.navi.car.DayNightMode;
import com.tencent.map.navi.car.NaviMode;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.CustomizedIcons;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.TNKNaviToWayPointInfo;
import com.tencent.map.navi.route.RouteDataConverter;
import com.tencent.map.navi.protocol.RoadTypeChangeListener;
import com.tencent.map.navi.ui.car.CarNaviInfoPanel;
import com.tencent.map.navi.ui.car.NaviSettingView;
import com.tencent.map.navisdk.R;
import com.tencent.map.ui.CarNaviPanel;
import com.tencent.map.ui.CameraController;
import com.tencent.map.ui.MapContainerView;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RideNaviView extends MapContainerView implements TencentRideNaviListener {

    /**
     * Owns camera moves and the traffic-section route display. initMap creates it on the new map,
     * registerTouchListener attaches its camera listener, and unregisterTouchListener detaches
     * that listener again on stop.
     */
    private CameraController cameraController;
    /**
     * Shared by every instance and read only by initMap during construction, so
     * setTencentMapOptions must run before a view is created for the options to apply. When it is
     * null, a fresh TencentMapOptions is used.
     */
    private static TencentMapOptions mapOptions;
    private List<Marker> passPointMarkers = new ArrayList<>();
    private RouteData routeData;
    private LatLng startPoint;
    private LatLng routeStartPoint;
    private LatLng routeEndPoint;
    private LatLng routeDestPoint;
    private boolean naviStarted;
    private boolean gpsOk = true;
    private AttachedLocation attachedLocation;
    /**
     * Keyed by route id. drawRoutePolyline puts each newly drawn line here, so a repeated id
     * overwrites the older entry, while erasing, restyling and removal act only on routePolyline.
     */
    private HashMap<String, Polyline> routePolylines = new HashMap<String, Polyline>();
    /**
     * 路线点
     */
    private List<LatLng> routePoints;

    /**
     * Car marker that follows the attached location. updateCarMarker creates it lazily once
     * navigation has started, and removeAllMarkers clears it, so it is rebuilt with the current
     * icon after each clear.
     */
    private Marker carMarker4;
    /**
     * Compass marker drawn just under the car (zIndex 9 against the car's 10). updateCompassMarker
     * creates it, and shouldHideCompass shows or hides it per mode.
     */
    private Marker compassMarker;
    private Marker auxCompassMarker;

    /**
     * Custom car icons from setCustomizedIcons; when null, the asset icons are loaded instead.
     * Only those freshly loaded asset bitmaps are released in onGpsStatusChanged.
     */
    private Bitmap carIcon;
    private Bitmap carIconForWeakGps;

    private Bitmap startPointIcon;
    private Bitmap startPointRealIcon;
    private Bitmap endPointIcon;
    private Bitmap endPointRealIcon;
    private ArrayList<Bitmap> wayPointIcons;
    private Bitmap compassIconForDay;
    private Bitmap compassIconForNight;

    private Polyline routePolyline;

    /**
     * 当前导航模式
     */
    private NaviMode naviMode = NaviMode.MODE_3DCAR_TOWARDS_UP;
    /**
     * 回弹结束后恢复的模式
     */
    private NaviMode pendingMode = NaviMode.MODE_3DCAR_TOWARDS_UP;
    /**
     * 当前昼夜模式
     */
    private DayNightMode dayNightMode = DayNightMode.DAY_MODE;
    /**
     * nightMode picks the night or day compass asset name. dayMode is the flag handed to
     * BitmapLoader on every asset read, and onChangeRes sets it.
     */
    private boolean nightMode = false;
    private boolean dayMode = true;
    // 资源切换后需要刷新标记图标
    private boolean iconsDirty = false;

    /**
     * False until the first location update after a start. That update moves the camera without
     * the short-jump path, and in overview mode it is the only location update that refits the
     * route.
     */
    private boolean cameraAnimated = false;
    /**
     * Index of the route point before the car, taken from the last valid attached location. It is
     * -1 until a route or a valid fix sets it, and erasePolylineTo ignores negative values.
     */
    private int prePointIndex = -1;


    /**
     * Screen proportion of the camera centre in 3D follow mode; the 2D pair below serves every
     * other mode. The setters replace values outside 0.25..0.75 with these defaults.
     */
    private float proportion3DX = 0.5f;
    private float proportion3DY = 0.75f;

    private float proportion2DX = 0.5f;
    private float proportion2DY = 0.75f;

    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN. Above 2, the touch is treated as a
     * drag that enters or extends MODE_BOUNCE.
     */
    private int touchCount = 0;
    // 导航线擦除类型，为 1 时导航线可擦除
    private int routeEraseType = 0;

    // 地图操作回调
    private NaviMapActionCallback mapActionCallback;
    // 切换回调
    private NaviModeChangeCallback modeChangeCallback;
    /**
     * Main-thread handler that runs bounceRunnable. releaseResources sets it to null, after which
     * bounce scheduling is skipped.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Margins for overview camera fits. setVisibleRegionMargin never lets them drop below these
     * starting values.
     */
    private int visibleMarginTop = 40;
    private int visibleMarginBottom = 20;
    private int visibleMarginLeft = 10;
    private int visibleMarginRight = 10;
    /**
     * When false, the top panel stays hidden and onUpdateNavigationData stops feeding it.
     */
    private boolean naviPanelEnabled = true;
    private CarNaviPanel naviPanel;
    private int naviLineWidth = 0; // 0采用地图默认宽度
    private int arrowSpacing = 100;// 导航线箭头间距
    private int lineColor = 0xff00cc66; // 导航线颜色
    private int eraseColor = 0xffc2c2c2;// 擦除部分颜色
    private CarNaviInfoPanel naviInfoPanel;
    private RoadTypeChangeListener roadTypeCallback;
    /**
     * Delay before bounceRunnable restores the pending mode. setBounceTime converts seconds, so 3
     * becomes 3000.
     */
    private long bounceTimeMillis = 5000;// 默认5秒
    private boolean bounceEnabled = true;// 默认开启
    private ArrayList<Marker> milestoneMarkers;
    /**
     * Mode active before the last setNaviMode call, or the pending mode if the view was bouncing
     * then. exitFullViewMode returns to it.
     */
    private NaviMode previousMode;// 上一个模式
    /**
     * Cycles through 1..5 in remaining-overview mode, so the route is refitted on the first update
     * and then on every fifth.
     */
    private int overviewFrameCounter = 0;
    // 3D模式下罗盘是否显示
    private boolean towards3DCompassVisible = true;
    // 2D模式下罗盘是否显示
    private boolean towards2DCompassVisible = true;
    // 全览模式下罗盘是否显示
    private boolean overviewCompassVisible = false;
    // 剩余全览模式下罗盘是否显示
    private boolean remainingOverviewCompassVisible = false;

    /**
     * Extra points kept in the remaining-overview frame; entries at 0,0 are skipped when fitting.
     */
    private ArrayList<LatLng> extraPoints = new ArrayList<LatLng>();


    /**
     * Way points rebuilt from the route's TNKNaviToWayPointInfo list;
     * configWayPointMarkerpresentation redraws markers from this list.
     */
    private List<WayPoint> wayPoints = new ArrayList<>();

    /**
     * A config method sets these when passed a null icon. With no custom icon stored, the update
     * methods then remove that marker instead of drawing the asset default. startRealIconRemoved
     * starts true, so the real start marker stays hidden until a custom icon is supplied. The real
     * end marker, by contrast, is drawn by default.
     */
    private boolean startPointIconRemoved;
    private boolean startRealIconRemoved = true;
    private boolean endPointIconRemoved;
    private boolean endPointRealIconRemoved;
    private boolean wayPointIconRemoved;

    /**
     * Set by onStop and cleared by onResume; while true, onUpdateAttachedLocation drops every
     * location.
     */
    private boolean paused;

    /**
     * 缩放等级
     */
    private int zoomLevel = 18;

    // 传感器方向，-1 表示尚未设置
    private float carDirection = -1F;

    @Override
    public void onStartNavi() {
        // Touch and camera listeners are hooked first, so drags and camera moves are tracked from
        // the start of navigation.
        registerTouchListener();
        // Removes any route line and markers already on the map. The line comes back only when
        // applyRoute next runs, and the car and compass markers are created by the next fix now
        // that naviStarted is true.
        clearAllRouteUI();
        naviStarted = true;
    }

    @Override
    public void onStopNavi() {
        // Cancels a pending bounce restore and any other queued work before the mode is restored
        // below.
        if (handler != null) {
            handler.removeCallbacks(bounceRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        unregisterTouchListener();
        // If a drag left the view bouncing, naviMode returns to the saved mode, so the next start
        // does not begin in MODE_BOUNCE.
        restorePendingMode();
        naviStarted = false;
        // Resetting these makes the next navigation start fresh. Its first fix is not animated
        // from an old position, and the road direction rotates the car until the sensor reports
        // again.
        cameraAnimated = false;
        attachedLocation = null;
        carDirection = -1F;
    }

    @Override
    public void onArrivedDestination() {

    }

    @Override
    public void onOffRoute() {

    }

    @Override
    public void onRecalculateRouteSuccess(ArrayList<RouteData> routes) {

    }

    @Override
    public int onVoiceBroadcast(NaviTts tts) {
        return 0;
    }

    @Override
    public void onGpsRssiChanged(int rssi) {

    }

    @Override
    public void onGpsStrongNotify() {

    }

    @Override
    public void onGpsWeakNotify() {

    }

    @Override
    public void onGpsStatusChanged(boolean gpsOK) {
        // Ignores a repeated report of the same state, so icons are not reloaded on each call.
        if (this.gpsOk == gpsOK) {
            return;
        }
        this.gpsOk = gpsOK;
        // gps弱信号显示开关
        if (carMarker4 != null) {
            // Uses the custom icon for the new state if set, otherwise the matching asset from the
            // current day/night resources.
            Bitmap carBitmap = null;
            if (gpsOK) {
                if (carIcon != null) {
                    carBitmap = carIcon;
                } else {
                    carBitmap = BitmapLoader.readAssetBitmap(getContext(), "navi_marker_location.png", dayMode);
                }
            } else {
                if (carIconForWeakGps != null) {
                    carBitmap = carIconForWeakGps;
                } else {
                    carBitmap = BitmapLoader.readAssetBitmap(getContext(), "navi_marker_weak_location.png", dayMode);
                }
            }
            carMarker4.setIcon(BitmapDescriptorFactory.fromBitmap(carBitmap));
            // Only an asset bitmap loaded just above is released; custom icons stay held by their
            // fields for later swaps.
            if (carBitmap != carIcon && carBitmap != carIconForWeakGps) {
                BitmapUtil.release(carBitmap);// 释放bitmap
            }
        }
        // 更新导航面板,弱信号状态
        if (naviPanel != null) {
            naviPanel.setGPSSignal(gpsOK);
        }
    }

    @Override
    public void onUpdateAttachedLocation(AttachedLocation attachedLocation) {
        // Locations arriving between onStop and onResume are dropped.
        if (paused) {
            return;
        }
        if (attachedLocation != null) {
            // 更新吸附点的前一个路线点索引
            if (attachedLocation.isValid()) {
                // Only a valid fix updates prePointIndex, so an invalid one keeps the last known
                // segment for erasing.
                prePointIndex = attachedLocation.getPrePointIndex();
            }
            // 更新小车位置
            updateCarMarker(attachedLocation);

            // 更新罗盘
            updateCompassMarker(attachedLocation);

            // 移除已经过的里程碑
            removePassedMilestones(attachedLocation.getAttachedIndex());

            // 移动camera
            if (this.naviMode == NaviMode.MODE_OVERVIEW) {
                // In overview, the camera is framed only while cameraAnimated is still false, i.e.
                // on the first fix after start. Other modes move it on every fix, animated from
                // the second fix on.
                if (!cameraAnimated) {
                    moveCameraToLocation(attachedLocation, false, naviMode, naviMode);
                }
            } else {
                moveCameraToLocation(attachedLocation, cameraAnimated, naviMode, naviMode);
            }
            cameraAnimated = true;
            // In the two follow modes, the camera-change listener erases the line. In these modes
            // moveCameraToLocation does not follow the car, so the fix itself drives erasing.
            if (NaviMode.MODE_BOUNCE == this.naviMode
                    || NaviMode.MODE_OVERVIEW == this.naviMode
                    || NaviMode.MODE_REMAINING_OVERVIEW == this.naviMode) {
                erasePassedRoute(attachedLocation);
            }
            // Stored last, so that the distance check in moveCameraToLocation and the start point
            // of the marker slide in moveMarkerToLocation both see the previous fix.
            this.attachedLocation = attachedLocation;
        }
    }


    @Override
    public void onUpdateNavigationData(NavigationData navData) {
        // 融合NavigationData更新顶部面板
        if (naviPanel != null && naviPanelEnabled) {
            // initNaviPanel leaves the panel INVISIBLE, and it becomes visible with the first data
            // received.
            if (naviPanel.getVisibility() == View.INVISIBLE) {
                naviPanel.setVisibility(View.VISIBLE);
            }
            naviPanel.updateTurnIcon(navData.getTurnIcon());
            naviPanel.updateDistance(navData.getDistanceToNextRoad());
            naviPanel.updateRoadName(navData.getNextRoadName());
            naviPanel.updateNextTurnIcon(navData.getNextTurnIcon());
        }
        if (naviInfoPanel != null) {
            naviInfoPanel.onUpdateNavigationData(navData);
        }
    }

    @Override
    public void onUpdateCurrentRoute(RouteData routeData) {
        TLog.d("onUpdateTraffic", 4/*info*/, "onUpdateRoute");
        if (routeData == null) {
            return;
        }
        // Point indexes of the old route no longer apply, so erasing restarts from the first point
        // of the new one.
        prePointIndex = 0;
        applyRoute(routeData);
    }

    @Override
    public void onChangeRes(boolean dayMode) {
        // Icons are reloaded only when the resource set actually flips; otherwise
        // refreshMarkerIcons returns early.
        if (this.dayMode != dayMode) {
            iconsDirty = true;
        }
        this.dayMode = dayMode;
        // 地图支持根据样式变化更换线路和marker图标
        refreshMarkerIcons();
    }

    @Override
    public void onDirectionUpdateBySensor(float attitude) {
        // 根据传感器方向旋转小车
        if (carMarker4 != null) {
            // Maps negative angles into 0..360, e.g. -30 becomes 330.
            if (attitude < 0) {
                attitude = 360 - Math.abs(attitude);
            }
            // Rotates only on the first reading or when the heading moves more than 7.5 degrees.
            // From 100, a reading of 105 is ignored and 110 rotates the car. Once carDirection is
            // set, moveMarkerToLocation stops applying the road direction to the car.
            if (carDirection == -1F || Math.abs(attitude - carDirection) > 7.5) {
                carDirection = attitude;
                carMarker4.setRotation(attitude);
            }
        }
    }

    public RideNaviView(Context context) {
        this(context, null);
    }

    public RideNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initMap must run before updateNaviPanel, because applyCameraProportion needs the map.
     */
    public RideNaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMap();
        updateNaviPanel();

    }

    @Override
    public TencentMap getMap() {
        return super.getMap();
    }

    /**
     * 获取导航模式
     */
    public NaviMode getNaviMode() {
        return naviMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * 应用新的路线并刷新路线相关的绘制
     */
    private void applyRoute(RouteData routeData) {
        // Without a map nothing can be drawn, and the route is then not stored either.
        if (routeData == null || map == null) {
            return;
        }
        // routeData and routePoints are assigned first. refreshTrafficOverlay, the erasing methods
        // and fitRouteBounds read these fields, not the argument.
        this.routeData = routeData;
        routePoints = routeData.getRoutePoints();
        drawRoutePolyline(routeData);
        updateRouteMarkers(routeData);
        updateWayPointMarkers(routeData);
        refreshTrafficOverlay();
        drawMilestones(routeData.getMilestones());
    }

    /**
     * 更新路线起点图标
     */
    private void updateStartPointMarkers(RouteData routeData) {
        // startPoint is the first polyline point, while routeStartPoint comes from the route's
        // start POI. Their markers use anchors 0.5,0.5 and 0.5,1 respectively.
        startPoint = routeData.getRoutePoints().get(0);
        // 完整起点
        NaviPoi routeStartGeoPoint = routeData.getRouteStartPoint();
        if (routeStartGeoPoint != null) {
            routeStartPoint = new LatLng(routeStartGeoPoint.getLatitude(), routeStartGeoPoint.getLongitude());
        }
        // A marker is removed only when no custom icon is stored and a null icon was configured.
        // Otherwise an existing marker is moved, and a missing one is created with the custom or
        // asset icon.
        if (startPointIcon == null && startPointIconRemoved) {
            if (centerMarker != null) {
                centerMarker.remove();
            }
        } else {
            if (centerMarker != null) {
                centerMarker.setPosition(startPoint);
            } else {
                if (startPointIcon != null) {
                    centerMarker = map.addMarker(new MarkerOptions(startPoint)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(startPointIcon)));
                } else {
                    Bitmap defaultStartBitmap = BitmapLoader.readAssetBitmap(getContext(), "line_start_point.png", dayMode);
                    centerMarker = map.addMarker(new MarkerOptions(startPoint)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(defaultStartBitmap)));
                }
                centerMarker.setInfoWindowEnable(mapInitialized);
            }
        }
        // startRealIconRemoved starts true, so without startPointRealIcon this marker is not
        // drawn.
        if (startPointRealIcon == null && startRealIconRemoved) {
            if (carMarker != null) {
                carMarker.remove();
            }
        } else {
            if (carMarker != null) {
                carMarker.setPosition(routeStartPoint);
            } else {
                if (startPointRealIcon != null) {
                    carMarker = map.addMarker(new MarkerOptions(routeStartPoint)
                            .anchor(0.5f, 1)
                            .icon(BitmapDescriptorFactory.fromBitmap(startPointRealIcon))
                            .zIndex(1f));
                } else {
                    Bitmap defaultStartBitmap = BitmapLoader.readAssetBitmap(getContext(), "line_real_start_point.png", dayMode);
                    carMarker = map.addMarker(new MarkerOptions(routeStartPoint)
                            .anchor(0.5f, 1)
                            .icon(BitmapDescriptorFactory.fromBitmap(defaultStartBitmap))
                            .zIndex(1f));
                }
                carMarker.setInfoWindowEnable(mapInitialized);
            }
        }
    }

    /**
     * 更新路线终点图标
     */
    private void updateEndPointMarkers(RouteData routeData) {
        // The last route point places the end marker; routeDestPoint is taken from the route's
        // destination POI when present.
        int routeSize = routeData.getRoutePoints() != null ? routeData.getRoutePoints().size() : 0;
        routeEndPoint = routeData.getRoutePoints().get(routeSize - 1);
        // 完整的终点
        NaviPoi routeDestGeoPoint = routeData.getRouteDestPoint();
        if (routeDestGeoPoint != null) {
            routeDestPoint = new LatLng(routeDestGeoPoint.getLatitude(), routeDestGeoPoint.getLongitude());
        }
        if (this.endPointIcon == null && endPointIconRemoved) {
            if (routeMarker != null) {
                routeMarker.remove();
            }
            this.routeMarker = null;
        } else {
            if (routeMarker != null) {
                routeMarker.setPosition(routeEndPoint);
            } else {
                if (this.endPointIcon != null) {
                    this.routeMarker = map.addMarker(new MarkerOptions(routeEndPoint)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(endPointIcon)));
                } else {
                    Bitmap defaultEndBitmap = BitmapLoader.readAssetBitmap(getContext(), "line_end_point.png", dayMode);
                    routeMarker = map.addMarker(new MarkerOptions(routeEndPoint)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(defaultEndBitmap)));
                }
                routeMarker.setInfoWindowEnable(mapInitialized);
            }
        }

        // endPointRealIconRemoved starts false, so the real destination marker is drawn with the
        // asset icon unless a null icon was configured.
        if (endPointRealIcon == null && endPointRealIconRemoved) {
            if (destinationMarker != null) {
                destinationMarker.remove();
            }
            this.destinationMarker = null;
        } else {
            if (destinationMarker != null) {
                destinationMarker.setPosition(routeDestPoint);
            } else {
                if (endPointRealIcon != null) {
                    destinationMarker = map.addMarker(new MarkerOptions(routeDestPoint)
                            .anchor(0.5f, 1)
                            .icon(BitmapDescriptorFactory.fromBitmap(endPointRealIcon))
                            .zIndex(1f));
                } else {
                    Bitmap dafualtRealEndBitmap = BitmapLoader.readAssetBitmap(getContext(), "line_real_end_point.png", dayMode);
                    destinationMarker = map.addMarker(new MarkerOptions(routeDestPoint)
                            .anchor(0.5f, 1)
                            .icon(BitmapDescriptorFactory.fromBitmap(dafualtRealEndBitmap))
                            .zIndex(1f));
                }
                destinationMarker.setInfoWindowEnable(mapInitialized);
            }
        }
    }

    /**
     * 更新路线途经点图标
     */
    private void updateWayPointMarkers(RouteData routeData) {
        if (routeData == null) {
            return;
        }
        if (map == null) {
            return;
        }
        // Existing way-point markers are kept as they are. They are rebuilt only after
        // removeAllMarkers or configWayPointMarkerpresentation has emptied the list.
        if (passPointMarkers.size() > 0) {
            return;
        }
        // wayPoints is refilled from each route, so a later configWayPointMarkerpresentation draws
        // the current route's points.
        if (this.wayPoints != null) {
            this.wayPoints.clear();
        }
        ArrayList<TNKNaviToWayPointInfo> toWayPointInfos = routeData.getToWayPointInfos();
        if (toWayPointInfos != null) {
            int size = toWayPointInfos.size();
            if (size == 0)
                return;
            for (int i = 0; i < size; i++) {
                WayPoint wayPoint = new WayPoint();
                wayPoint.latLng = new LatLng(toWayPointInfos.get(i).getOriginalLat(), toWayPointInfos.get(i).getOriginalLng());
                toWayPointInfos.get(i).getPointIndex();
                this.wayPoints.add(wayPoint);
            }
        }
        if (wayPoints == null || wayPoints.size() == 0) {
            return;
        }

        Bitmap defaultWayPointBitmap = BitmapLoader.readAssetBitmap(getContext(), "line_pass_point.png", dayMode);

        // index advances only for way points with a position, so the i-th drawable way point takes
        // the i-th custom icon.
        int index = 0;
        for (WayPoint wayPoint : wayPoints) {
            if (wayPoint.latLng == null) {
                continue;
            }
            // With a custom list, entry i is used when non-null. A null entry still adds a marker
            // to passPointMarkers but removes it from the map, so that point shows nothing. Points
            // beyond the list get the asset icon. Without a list, asset icons are drawn unless a
            // null list was configured.
            if (wayPointIcons != null) {
                if (index < wayPointIcons.size()) {
                    // 不为NULL时使用替换的资源
                    Bitmap customizedBitmap = wayPointIcons.get(index);
                    Bitmap icon = customizedBitmap != null
                            ? customizedBitmap
                            : defaultWayPointBitmap;
                    Marker marker = map.addMarker(new MarkerOptions(wayPoint.latLng)
                            .anchor(0.5f, 1)
                            .icon(BitmapDescriptorFactory.fromBitmap(icon)));
                    passPointMarkers.add(marker);
                    if (customizedBitmap == null && marker != null) {
                        marker.remove();
                    }
                } else {
                    Marker marker = map.addMarker(new MarkerOptions(wayPoint.latLng)
                            .anchor(0.5f, 1)
                            .icon(BitmapDescriptorFactory.fromBitmap(defaultWayPointBitmap)));
                    passPointMarkers.add(marker);
                }
            } else if (!this.wayPointIconRemoved) {
                Marker marker = map.addMarker(new MarkerOptions(wayPoint.latLng)
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory.fromBitmap(defaultWayPointBitmap)));
                passPointMarkers.add(marker);
            }
            index++;
        }
        // Applies the info-window setting held in mapInitialized to every way-point marker.
        for (Marker marker : passPointMarkers) {
            marker.setInfoWindowEnable(mapInitialized);
        }
    }

    /**
     * 资源切换后用默认图标刷新未自定义的标记
     */
    private void refreshMarkerIcons() {
        // Only onChangeRes sets this flag, and only when dayMode flips.
        if (!iconsDirty) {
            return;
        }
        // Only markers without a custom icon are reloaded, since custom bitmaps do not depend on
        // resources.
        if (centerMarker != null && startPointIcon == null) {
            Bitmap bitmap = BitmapLoader.readAssetBitmap(getContext(), "line_start_point.png", dayMode);
            centerMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        if (carMarker != null && startPointRealIcon == null) {
            Bitmap bitmap = BitmapLoader.readAssetBitmap(getContext(), "line_real_start_point.png", dayMode);
            carMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        if (routeMarker != null && endPointIcon == null) {
            Bitmap bitmap = BitmapLoader.readAssetBitmap(getContext(), "line_end_point.png", dayMode);
            routeMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        if (destinationMarker != null && endPointRealIcon == null) {
            Bitmap bitmap = BitmapLoader.readAssetBitmap(getContext(), "line_real_end_point.png", dayMode);
            destinationMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        if (passPointMarkers.size() > 0 && wayPointIcons == null) {
            Bitmap bitmap = BitmapLoader.readAssetBitmap(getContext(), "line_pass_point.png", dayMode);
            for (Marker marker : passPointMarkers) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
        // The car marker is reloaded for the current GPS state, using the custom icon when
        // present.
        if (carMarker4 != null) {
            Bitmap bitmap = gpsOk
                    ? (carIcon != null ? carIcon : BitmapLoader.readAssetBitmap(getContext(), "navi_marker_location.png", dayMode))
                    : (carIconForWeakGps != null ? carIconForWeakGps : BitmapLoader.readAssetBitmap(getContext(), "navi_marker_weak_location.png", dayMode));
            carMarker4.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        if (compassMarker != null) {
            Bitmap bitmap = BitmapLoader.readAssetBitmap(getContext(),
                    nightMode ? "navi_location_compass_nav_night.png" : "navi_location_compass_nav.png", dayMode);
            compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        // Cleared last, so a later onChangeRes with the same mode does nothing.
        iconsDirty = false;
    }

    /**
     * Replaces the drawn route line. The old routePolyline is removed, and a new one is built from
     * all route points with the arrow texture, current colours and arrow spacing, set to level 1
     * and registered under the route id. Colours and spacing are read only here, so their setters
     * affect the next line drawn.
     */
    private void drawRoutePolyline(RouteData routeData) {
        if (routePolyline != null) {
            routePolyline.remove();
        }
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(routeData.getRoutePoints())
                .arrow(true)
                .arrowTexture(BitmapDescriptorFactory.fromAsset("tencentmap/navisdk/color_arrow_texture.png"))
                .color(lineColor)
                .eraseColor(eraseColor)
                .lineType(0)
                .arrowSpacing(arrowSpacing);

        routePolyline = map.addPolyline(polylineOptions);
        routePolyline.setLevel(1);
        // Erasability and a non-zero width are applied after creation; width 0 keeps the map
        // default.
        if (routeEraseType == 1) {
            routePolyline.setEraseable(true);//设置是否可以擦除
        }
        if (naviLineWidth != 0) {
            routePolyline.setWidth(naviLineWidth);
        }
        routePolylines.put(routeData.getRouteId(), routePolyline);
    }

    private void updateRouteMarkers(RouteData routeData) {
        updateStartPointMarkers(routeData);
        updateEndPointMarkers(routeData);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates resume from the next fix.
        paused = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here, onUpdateAttachedLocation ignores fixes until onResume.
        paused = true;
    }

    /**
     * Hooks the camera-change listener used for erasing and the drag listener. When
     * BitmapLoader.isVersionSupported returns true for the map version, the touch listener goes on
     * the MapView itself. Otherwise it goes on the first SurfaceView child, and if none exists no
     * touch listener is set.
     */
    private void registerTouchListener() {
        if (cameraController == null || mapView == null) {
            return;
        }
        cameraController.setCameraChangeListener(cameraChangeListener);
        int version = mapView.getMap().getVersion();
        boolean lowVersion = BitmapLoader.isVersionSupported(version);
        if (lowVersion) {
            mapView.setOnTouchListener(touchListener);
        } else {
            // After the loop, childAt holds the first SurfaceView child or null, because each
            // non-matching child resets it.
            View childAt = null;
            int count = mapView.getChildCount();
            for (int i = 0; i < count; i++) {
                childAt = mapView.getChildAt(i);
                if (childAt != null && childAt instanceof SurfaceView) {
                    break;
                } else {
                    childAt = null;
                }
            }
            if (childAt != null) {
                childAt.setOnTouchListener(touchListener);
            }
        }
    }

    /**
     * The camera starts at zoomLevel, 18. Only clicked polylines carrying a RouteWrapper tag are
     * reported.
     */
    private void initMap() {
        // Options from setTencentMapOptions win over a fresh default object, and the device id is
        // set as custom user id on whichever is used.
        TencentMapOptions mapOptions2Use = mapOptions != null
                ? mapOptions
                : new TencentMapOptions();
        mapOptions2Use.setCustomUserID(TencentNavi.getDeviceId(getContext()));
        mapView = new MapView(getContext(), mapOptions2Use);
        MarginLayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mapView, params);
        map = mapView.getMap(mapOptions2Use);
        map.setMapStyle(1012);
        // 默认关闭地图上的指南针
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        map.setDrawPillarWith2DStyle(true);

        // The controller wraps this map, so it must exist before registerTouchListener or
        // refreshTrafficOverlay use it.
        cameraController = new CameraController(map);

        map.setOnPolylineClickListener(new TencentMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline, LatLng latLng) {
                if (mapActionCallback != null) {
                    RouteWrapper tag = (RouteWrapper) polyline.getTag();
                    if (tag != null) {
                        mapActionCallback.onFollowRouteClick(tag.route);
                    }
                }
            }
        });
    }

    /**
     * 初始化导航面板
     */
    private void initNaviPanel() {
        // The panel is created once and hidden again on every call; onUpdateNavigationData shows
        // it when data arrives.
        if (naviPanel == null) {
            naviPanel = new CarNaviPanel(getContext());
            addView(naviPanel);
        }
        naviPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置路线擦除样式
     *
     * @param type 0 或 1，为 1 时导航线可擦除
     */
    public void setRouteEraseType(int type) {
        // Values other than 0 or 1 are ignored, but the current type is still applied to the drawn
        // line.
        if (type == 0 || type == 1) {
            routeEraseType = type;
        }
        if (routePolyline != null) {
            routePolyline.setEraseable(routeEraseType == 1);
        }
    }

    /**
     * 设置CameraUpdate可视区域四边距离，只适用于导航过程中的 全览模式和剩余全览模式
     *
     * @param marginTop    TencentNavi SDK 默认值 40
     * @param marginRight  TencentNavi SDK 默认值 10
     * @param marginBottom TencentNavi SDK 默认值 20
     * @param marginLeft   TencentNavi SDK 默认值 10
     */
    public void setVisibleRegionMargin(int marginTop, int marginRight, int marginBottom, int marginLeft) {
        // 设置下限
        this.visibleMarginTop = Math.max(marginTop, 40);
        // Each margin is raised to its default minimum. For example, (30, 50, 20, 5) gives top 40,
        // right 50, bottom 20 and left 10.
        this.visibleMarginRight = Math.max(marginRight, 10);
        this.visibleMarginBottom = Math.max(marginBottom, 20);
        this.visibleMarginLeft = Math.max(marginLeft, 10);
        // 刷新视野
        if (attachedLocation != null) {
            // Reframes at once, so the new margins show without waiting for the next fix; only the
            // overview modes use them.
            moveCameraToLocation(attachedLocation, cameraAnimated, naviMode, naviMode);
        }
    }

    /**
     * 更新布局
     */
    private void updateNaviPanel() {
        // Applies the centre proportion for the current mode, then builds the top panel if it is
        // enabled.
        applyCameraProportion();
        if (naviPanelEnabled) {
            initNaviPanel();
        }
    }

    /**
     * 注销camera，mapview 监听
     */
    private void unregisterTouchListener() {
        // Detaches the camera listener and clears the touch listener on both the MapView and its
        // first SurfaceView child, covering either place registerTouchListener may have used.
        if (cameraController == null || mapView == null) {
            return;
        }
        cameraController.setCameraChangeListener(null);
        mapView.setOnTouchListener(null);
        View childAt = null;
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            childAt = mapView.getChildAt(i);
            if (childAt != null && childAt instanceof SurfaceView) {
                break;
            } else {
                childAt = null;
            }
        }
        if (childAt != null) {
            childAt.setOnTouchListener(null);
        }
    }

    /**
     * 处于回弹状态时恢复为回弹前的模式
     */
    private void restorePendingMode() {
        if (naviMode == NaviMode.MODE_BOUNCE) {
            naviMode = pendingMode;
        }
    }

    /**
     * 进入回弹模式，到时后恢复为传入的模式
     */
    private void setNoneMode(NaviMode mode) {
        TLog.d("navisdk", 4/*info*/, "setNoneMode");
        if (handler == null) {
            return;
        }
        // The callback learns of MODE_BOUNCE before the mode to return to is saved in pendingMode.
        this.naviMode = NaviMode.MODE_BOUNCE;
        if (modeChangeCallback != null) {
            modeChangeCallback.onNaviModeChanged(this.naviMode);
        }
        this.pendingMode = mode;
        // Any earlier timer is dropped, so only one restore is pending. With bounce disabled, the
        // view stays in MODE_BOUNCE until setNaviMode, setBounceEnabled(true), continueNavi or
        // onStopNavi.
        handler.removeCallbacks(bounceRunnable);
        if (bounceEnabled) {
            handler.postDelayed(bounceRunnable, bounceTimeMillis);
        }
    }

    /**
     * Ends a bounce. It restores pendingMode, resets pendingMode to MODE_BOUNCE, reapplies the
     * centre proportion for the restored mode and recentres on the last fix. It then notifies the
     * callback and switches the info panel back to its navigation layout.
     */
    private Runnable bounceRunnable = new Runnable() {
        @Override
        public void run() {
            RideNaviView.this.naviMode = RideNaviView.this.pendingMode;
            RideNaviView.this.pendingMode = NaviMode.MODE_BOUNCE;
            applyCameraProportion();
            if (attachedLocation != null) {
                // 相机回到小车位置
                moveCameraToLocation(attachedLocation, cameraAnimated, naviMode, naviMode);
            }
            if (modeChangeCallback != null) {
                modeChangeCallback.onNaviModeChanged(RideNaviView.this.naviMode);
            }
            if (naviInfoPanel != null) {
                naviInfoPanel.showNaviLayout();
            }
        }
    };


    /**
     * In the two follow modes, each camera change erases the line up to the camera target,
     * searching the segment that starts at prePointIndex.
     */
    private TencentMap.OnCameraChangeListener cameraChangeListener = new TencentMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (NaviMode.MODE_3DCAR_TOWARDS_UP == naviMode
                    || NaviMode.MODE_2DMAP_TOWARDS_NORTH == naviMode) {
                erasePolylineTo(prePointIndex, cameraPosition.target);
            }
        }

        @Override
        public void onCameraChangeFinished(CameraPosition cameraPosition) {

        }

    };

    /**
     * Counts a gesture's moves. Once past 2 moves, every further event of that gesture, including
     * ACTION_UP, enters or prolongs MODE_BOUNCE. Returning false leaves the event to the map.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchCount++;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
            }
            if (touchCount > 2) {
                // Outside a bounce, the current mode is saved and a bounce starts. During one, the
                // timer restarts, so the restore waits bounceTimeMillis after the latest move.
                if (naviMode != NaviMode.MODE_BOUNCE || handler == null || bounceRunnable == null) {
                    setNoneMode(naviMode);
                } else {
                    handler.removeCallbacks(bounceRunnable);
                    if (bounceEnabled) {
                        handler.postDelayed(bounceRunnable, bounceTimeMillis);
                    }
                }
                if (naviInfoPanel != null) {
                    naviInfoPanel.showPauseLayout();
                }
            }
            return false;
        }

    };

    /**
     * 移除所有的路线UI
     */
    public void clearAllRouteUI() {
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        // This also drops the car and compass markers, so the next fix after start recreates them.
        removeAllMarkers();
    }

    /**
     * 移除小车、罗盘、起终点、途经点及里程碑标记
     */
    private void removeAllMarkers() {
        if (carMarker4 != null) {
            carMarker4.remove();
            carMarker4 = null;
        }
        if (compassMarker != null) {
            compassMarker.remove();
            compassMarker = null;
        }
        if (centerMarker != null) {
            centerMarker.remove();
            centerMarker = null;
        }
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        if (routeMarker != null) {
            routeMarker.remove();
            routeMarker = null;
        }
        if (destinationMarker != null) {
            destinationMarker.remove();
            destinationMarker = null;
        }
        if (auxCompassMarker != null) {
            auxCompassMarker.remove();
            auxCompassMarker = null;
        }
        for (Marker marker : passPointMarkers) {
            marker.remove();
        }
        passPointMarkers.clear();
        // Milestones are cleared last; a missing or empty list ends early after the other markers
        // are gone.
        if (milestoneMarkers == null || milestoneMarkers.size() == 0) {
            return;
        }
        for (Marker milestoneMarker : milestoneMarkers) {
            milestoneMarker.remove();
        }
        milestoneMarkers.clear();
    }

    /**
     * Tears down in dependency order: the panel, then map graphics while the map still exists,
     * then pending bounce work, and only then the views and map references. Once map is null, the
     * map-dependent update steps return early.
     */
    private void releaseResources() {
        if (naviPanel != null) {
            naviPanel.release();
            removeView(naviPanel);
            naviPanel = null;
        }
        clearAllRouteUI();
        if (handler != null) {
            handler.removeCallbacks(bounceRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mapView != null) {
            removeView(mapView);
            mapView = null;
        }
        if (this.map != null) {
            this.map = null;
        }
        if (cameraController != null) {
            cameraController = null;
        }
        this.nightMode = false;
        if (this.wayPointIcons != null) {
            this.wayPointIcons.clear();
            this.wayPointIcons = null;
        }
    }

    /**
     * 重新绘制路线分段
     */
    private void refreshTrafficOverlay() {
        // 无论如何都先清空旧的
        cameraController.clear();
        // 生成新的分段
        RouteDataConverter routeDataConverter = new RouteDataConverter();
        // The old sections are cleared even if parsing fails, so a route that cannot be parsed
        // shows no traffic sections.
        if (routeData != null && routeDataConverter.parse(routeData)) {
            cameraController.showRoute(routeDataConverter.sections, routeDataConverter.routePoints);
        }
    }

    /**
     * 外部配置起点图标
     *
     * @param startIcon     导航起点Bitmap
     * @param startRealIcon 路线起点Bitmap
     */
    public void configStartPointMarkerpresentation(Bitmap startIcon, Bitmap startRealIcon) {
        // Removes both start markers and redraws them with the given icons. A null icon is stored
        // as removed, so later route updates keep that marker hidden. A non-null icon is drawn at
        // once when its position is known from an earlier route, and is otherwise kept for the
        // next updateStartPointMarkers.
        if (centerMarker != null) {
            centerMarker.remove();
        }
        if (carMarker != null) {
            carMarker.remove();
        }
        if (startIcon == null) {
            this.centerMarker = null;
            this.startPointIconRemoved = true;
            this.startPointIcon = null;
        } else {
            this.startPointIcon = startIcon;
            if (startPoint != null) {
                this.centerMarker = map.addMarker(new MarkerOptions(startPoint)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(startIcon)));
                this.centerMarker.setInfoWindowEnable(mapInitialized);
            }
        }
        if (startRealIcon == null) {
            this.carMarker = null;
            this.startRealIconRemoved = true;
            this.startPointRealIcon = null;
        } else {
            this.startPointRealIcon = startRealIcon;
            if (routeStartPoint != null) {
                this.carMarker = map.addMarker(new MarkerOptions(routeStartPoint)
                        .anchor(0.5f, 1f)
                        .icon(BitmapDescriptorFactory.fromBitmap(startRealIcon))
                        .zIndex(1f));
                this.carMarker.setInfoWindowEnable(mapInitialized);
            }
        }
    }

    /**
     * 外部设置终点图标
     *
     * @param endPointBitmap 导航终点Bitmap
     * @param realEndPoint   真实终点反推Bitmap
     */
    public void configEndPointMarkerpresentation(Bitmap endPointBitmap, Bitmap realEndPoint) {

        // Same scheme as the start markers, applied to routeEndPoint and routeDestPoint.
        if (routeMarker != null) {
            routeMarker.remove();
        }
        if (destinationMarker != null) {
            destinationMarker.remove();
        }
        if (endPointBitmap == null) {
            this.routeMarker = null;
            this.endPointIconRemoved = true;
            this.endPointIcon = null;
        } else {
            this.endPointIcon = endPointBitmap;
            if (routeEndPoint != null) {
                this.routeMarker =
                        map.addMarker(new MarkerOptions(routeEndPoint)
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromBitmap(endPointBitmap)));
                routeMarker.setInfoWindowEnable(mapInitialized);
            }
        }
        if (realEndPoint == null) {
            this.destinationMarker = null;
            this.endPointRealIconRemoved = true;
            this.endPointRealIcon = null;
        } else {
            this.endPointRealIcon = realEndPoint;
            if (routeDestPoint != null) {
                this.destinationMarker =
                        map.addMarker(new MarkerOptions(routeDestPoint)
                                .anchor(0.5f, 1f)
                                .icon(BitmapDescriptorFactory.fromBitmap(realEndPoint)));
                destinationMarker.setInfoWindowEnable(mapInitialized);
            }
        }
    }

    /**
     * 自定义途经点图标
     *
     * @param wayPointIcons 途经点图标，为 null 时不显示途经点
     */
    public void configWayPointMarkerpresentation(ArrayList<Bitmap> wayPointIcons) {
        // Removes all way-point markers, then redraws them from wayPoints. A null list also hides
        // way points on later route updates. Otherwise each drawable point uses its custom icon, a
        // null entry hides that point, and points beyond the list get the asset icon.
        for (Marker marker : passPointMarkers) {
            marker.remove();
        }
        passPointMarkers.clear();

        if (wayPointIcons == null) {
            this.wayPointIconRemoved = true;
            this.wayPointIcons = null;
        } else {
            this.wayPointIcons = wayPointIcons;
            if (wayPoints == null || wayPoints.size() == 0) {
                return;
            }
            Bitmap defaultWayPointBitmap;
            int index = 0;
            int wayIconSize = wayPointIcons.size();
            for (WayPoint wayPoint : wayPoints) {
                if (wayPoint.latLng == null) {
                    continue;
                }
                defaultWayPointBitmap = BitmapLoader.readAssetBitmap(getContext(), "line_pass_point.png", dayMode);
                if (index < wayIconSize) {
                    // 不为NULL时使用替换的资源
                    Bitmap customizedBitmap = wayPointIcons.get(index);
                    Bitmap icon = customizedBitmap != null
                            ? customizedBitmap
                            : defaultWayPointBitmap;
                    Marker marker = map.addMarker(new MarkerOptions(wayPoint.latLng)
                            .anchor(0.5f, 1)
                            .icon(BitmapDescriptorFactory.fromBitmap(icon)));
                    passPointMarkers.add(marker);
                    if (customizedBitmap == null) {
                        marker.remove();
                    }
                } else {
                    Marker marker = map.addMarker(new MarkerOptions(wayPoint.latLng)
                            .anchor(0.5f, 1)
                            .icon(BitmapDescriptorFactory.fromBitmap(defaultWayPointBitmap)));
                    passPointMarkers.add(marker);
                }
                index++;
            }
        }
        for (Marker marker : passPointMarkers) {
            marker.setInfoWindowEnable(mapInitialized);
        }

    }

    /**
     * 获取小车位置
     */
    private LatLng getCarPosition() {
        if (this.attachedLocation != null) {
            // A valid fix gives the road-snapped position, otherwise the raw one. With no fix, the
            // car marker's position is used, or null when there is no marker.
            return this.attachedLocation.isValid()
                    ? new LatLng(this.attachedLocation.getAttachedLatitude(), this.attachedLocation.getAttachedLongitude())
                    : new LatLng(this.attachedLocation.getLatitude(), this.attachedLocation.getLongitude());
        }
        if (carMarker4 == null) {
            return null;
        }
        return carMarker4.getPosition();
    }

    /**
     * 绘制里程碑
     */
    private void drawMilestones(ArrayList<Milestone> milestones) {
        // Old milestone markers are removed before the new ones are added, also when the new list
        // is null or empty.
        if (this.milestoneMarkers != null) {
            for (Marker milestoneMarker : this.milestoneMarkers) {
                milestoneMarker.remove();
            }
            this.milestoneMarkers.clear();
        }
        if (milestones == null) {
            return;
        }
        int size = milestones.size();
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            Milestone milestone = milestones.get(i);
            int distance = milestone.getDistance();
            // Whole kilometres print without decimals, e.g. 3000 gives 3km; others get one
            // decimal, e.g. 2500 gives 2.5km.
            String text = distance % 1000 == 0
                    ? distance / 1000 + "km"
                    : new DecimalFormat("0.0").format(distance * 0.001) + "km";
            Bitmap milestoneBitmap = createMilestoneBitmap(text);
            addMilestoneMarker(milestoneBitmap, milestone.getIndex(), new LatLng(milestone.getLatitude(), milestone.getLongitude()));
        }
    }

    /**
     * Adds a milestone marker tagged with its route point index, which removePassedMilestones
     * compares with the car's attached index. Markers the map fails to create are skipped.
     */
    private void addMilestoneMarker(Bitmap bitmap, int idx, LatLng point) {
        Marker marker = map.addMarker(new MarkerOptions(point)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 1));
        if (marker == null) {
            return;
        }
        marker.setInfoWindowEnable(false);
        marker.setTag(idx);
        if (milestoneMarkers == null) {
            milestoneMarkers = new ArrayList<>();
        }
        milestoneMarkers.add(marker);
    }

    /**
     * Renders the milestone layout, with its distance text, into a bitmap used as the marker icon.
     */
    private Bitmap createMilestoneBitmap(String text) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.milestones_marker_layout, null);
        TextView text1 = view.findViewById(R.id.tv_mil_distance);
        text1.setText(text);
        return BitmapUtil.toBitmap(view);
    }

    /**
     * Removes milestones whose route index the car has passed. The first marker's tag is taken as
     * the lowest, so nothing is scanned until the index goes beyond it. The list is walked
     * backwards so removals do not shift unvisited entries. For example, tags 10, 40 and 80 with
     * index 45 remove the first two and keep 80.
     */
    private void removePassedMilestones(int index) {
        if (milestoneMarkers == null || milestoneMarkers.size() == 0) {
            return;
        }
        int size = milestoneMarkers.size();
        if (index <= (int) milestoneMarkers.get(0).getTag()) {
            return;
        }
        for (int i = size - 1; i >= 0; i--) {
            Marker marker = milestoneMarkers.get(i);
            if (index > (int) marker.getTag()) {
                marker.remove();
                milestoneMarkers.remove(marker);
            }
        }
    }

    /**
     * 在地图上擦除走过的路线
     */
    private void erasePassedRoute(AttachedLocation location) {
        if (location == null) {
            return;
        }
        if (!location.isValid()) {
            return;
        }
        if (routePolyline == null) {
            return;
        }
        // The road-snapped point is the erase target.
        LatLng dot = new LatLng(location.getAttachedLatitude(), location.getAttachedLongitude());
        /**
         * 情况1：如果能直接找到当前位置，那么就按照当前位置擦除;
         */
        int index = routePolyline.getPoints().indexOf(dot);
        // An exact match among the drawn points erases straight to it.
        if (index >= 0) {
            routePolyline.eraseTo(index, dot);
            return;
        }
        /**
         * 情况2：如果当前点找不到，则取最临近两点（它必然在绘制点中）；
         */
        // 1.判断当前的位置是属于routePoints上的哪个坐标点
        // 2.在所有的MapRoutePoints中，去获取index
        if (routePoints == null || routePoints.size() <= 0) {
            return;
        }
        // The snapped point lies between route point prePointIndex and the next one, and the last
        // route point has no following segment to search.
        if (location.getPrePointIndex() >= (routePoints.size() - 1)) {
            return;
        }
        LatLng edge1 = routePoints.get(location.getPrePointIndex());
        LatLng edge2 = routePoints.get(location.getPrePointIndex() + 1);
        // Both segment ends are looked up in the polyline's own point list, whose indexes need not
        // match routePoints.
        int edge1Index = routePolyline.getPoints().indexOf(edge1);
        int edge2Index = routePolyline.getPoints().indexOf(edge2);
        int returnIndex = edge1Index;
        double para_x = dot.latitude;
        double para_y = dot.longitude;
        /**
         * 从pre + 1到next这个范围里面找一个离坐标点最近的下标idx
         */
        double currentLimit = BitmapLoader.haversineDistance(edge1.latitude, edge1.longitude, para_x, para_y);
        // Scans polyline points strictly between the two ends and keeps the one closest by
        // haversine distance, starting from the first end. With ends at 12 and 16, it tests 13, 14
        // and 15.
        for (int i = edge1Index + 1; i < edge2Index; i++) {
            LatLng target = routePolyline.getPoints().get(i);
            double tmp = BitmapLoader.haversineDistance(target.latitude, target.longitude, para_x, para_y);
            if (tmp < currentLimit) {
                currentLimit = tmp;
                returnIndex = i;
            }
        }
        routePolyline.eraseTo(returnIndex, dot);
    }

    /**
     * Creates the car marker on the first fix after onStartNavi, with the custom or asset icon,
     * flat and above the compass at zIndex 10, then moves it. Before the start, or without a map,
     * fixes leave it untouched.
     */
    private void updateCarMarker(AttachedLocation location) {
        if (map == null) {
            return;
        }
        if (!naviStarted) {
            return;
        }
        if (carMarker4 == null) {
            Bitmap carBitmap = this.carIcon;
            if (carBitmap == null) {
                carBitmap = BitmapLoader.readAssetBitmap(getContext(), "navi_marker_location.png", dayMode);
            }
            carMarker4 = map.addMarker(new MarkerOptions(new LatLng(location.getAttachedLatitude(), location.getAttachedLongitude()))
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(carBitmap))
                    .zIndex(10f)
                    .flat(true)
                    .clockwise(false));
            carMarker4.setInfoWindowEnable(mapInitialized);
        }
        moveMarkerToLocation(carMarker4, location, 0);
    }

    /**
     * Erases the line up to dot for the follow modes. It finds both ends of segment index in the
     * polyline's points and walks forward from the first while the distance to dot keeps
     * shrinking. For example, distances 30, 20 and 25 from the first end select the second point.
     */
    private void erasePolylineTo(int index, LatLng dot) {
        if (index <= -1 || dot == null) {
            return;
        }
        if (routePoints == null || routePoints.size() <= 0) {
            return;
        }
        if (routePolyline == null || routePolyline.getPoints() == null) {
            return;
        }
        if (index >= (routePoints.size() - 1)) {
            return;
        }
        LatLng edge1 = routePoints.get(index);
        LatLng edge2 = routePoints.get(index + 1);
        int edge1Index = routePolyline.getPoints().indexOf(edge1);
        int edge2Index = routePolyline.getPoints().indexOf(edge2);
        int cursor = edge1Index;
        int returnIndex;
        double para_x = dot.latitude;
        double para_y = dot.longitude;
        /**
         * 从pre开始向next方向查找，直到与坐标点的距离不再减小
         */
        double currentLimit = BitmapLoader.haversineDistance(edge1.latitude, edge1.longitude, para_x, para_y);
        double previousLimit;
        do {
            previousLimit = currentLimit;
            returnIndex = cursor++;
            // The walk stops before edge2Index, so the chosen point never reaches the segment's
            // far end.
            if (cursor >= edge2Index) {
                break;
            }
            LatLng target = routePolyline.getPoints().get(cursor);
            currentLimit = BitmapLoader.haversineDistance(target.latitude, target.longitude, para_x, para_y);
        } while (currentLimit < previousLimit);
        routePolyline.eraseTo(returnIndex, dot);
    }

    /**
     * Positions the camera for naviMode; previousNaviMode matters only in the animated 3D branch.
     * MODE_BOUNCE has no branch here, so a bouncing view keeps the camera where the drag left it.
     */
    private void moveCameraToLocation(AttachedLocation location, boolean animated, NaviMode naviMode, NaviMode
            previousNaviMode) {
        if (cameraController == null || map == null) {
            return;
        }

        // The map bearing is the road direction mirrored, e.g. a road direction of 90 gives 270.
        float bearing = 360f - location.getRoadDirection();

        float zoom = zoomLevel;
        LatLng carPosition = new LatLng(location.getAttachedLatitude(), location.getAttachedLongitude());

        // In animated 3D, an unchanged mode and a jump under 100 from the previous fix use the
        // controller's moveCamera; the distance is measured from this.attachedLocation, which
        // still holds that fix. A mode change or longer jump animates instead. Animated 2D moves
        // north-up with no tilt.
        if (animated) {
            if (naviMode == NaviMode.MODE_3DCAR_TOWARDS_UP) {
                float tilt = 40f;
                CameraPosition build;
                double distance = 0;
                LatLng s = new LatLng(location.getAttachedLatitude(), location.getAttachedLongitude());
                if (this.attachedLocation != null) {
                    LatLng tar = new LatLng(this.attachedLocation.getAttachedLatitude(), this.attachedLocation.getAttachedLongitude());
                    distance = BitmapLoader.haversineDistance(tar.latitude, tar.longitude, s.latitude, s.longitude);
                }
                if (naviMode == previousNaviMode && distance < 100) {
                    cameraController.moveCamera(carPosition, bearing, tilt, zoom, true);
                } else {
                    build = CameraPosition.builder()
                            .target(carPosition)
                            .bearing(bearing)
                            .tilt(tilt)
                            .zoom(zoom)
                            .build();
                    cameraController.animateCamera(CameraUpdateFactory.newCameraPosition(build), carPosition);
                }
            } else if (naviMode == NaviMode.MODE_2DMAP_TOWARDS_NORTH) {
                cameraController.moveCamera(carPosition, 0, 0, zoom, false);
            }
        } else {
            // Unanimated calls, such as the first fix after start, animate straight to the target
            // position in either follow mode.
            CameraPosition build;
            if (naviMode == NaviMode.MODE_3DCAR_TOWARDS_UP) {
                float tilt = 40f;
                build = CameraPosition.builder()
                        .target(carPosition)
                        .bearing(bearing)
                        .tilt(tilt)
                        .zoom(zoom)
                        .build();
                cameraController.animateCamera(CameraUpdateFactory.newCameraPosition(build), carPosition);
            } else if (naviMode == NaviMode.MODE_2DMAP_TOWARDS_NORTH) {
                build = CameraPosition.builder()
                        .target(carPosition)
                        .bearing(0)
                        .tilt(0)
                        .zoom(zoom)
                        .build();
                cameraController.animateCamera(CameraUpdateFactory.newCameraPosition(build), carPosition);
            }
        }
        // Overview refits the whole route from point 0 on every call.
        if (naviMode == NaviMode.MODE_OVERVIEW) {
            fitRouteBounds(0);
        }

        if (naviMode == NaviMode.MODE_REMAINING_OVERVIEW) {
            // Throttles remaining-overview refits. The counter starts at 0, so the first call
            // fits. It then runs through 1..5 and fits again on reaching 5, i.e. on every fifth
            // call.
            if (overviewFrameCounter % 5 == 0) {
                fitRouteBounds(prePointIndex);
            }
            overviewFrameCounter = overviewFrameCounter % 5 + 1;
        }
    }

    private void updateCompassMarker(AttachedLocation location) {
        if (map == null|| !naviStarted) {
            return;
        }
        // Created once per navigation after start, flat on the map at zIndex 9, just below the
        // car.
        if (compassMarker == null) {
            // When nightMode is false, a custom day icon is used. When nightMode is true, only a
            // custom night icon counts. With neither, the asset named for nightMode is loaded.
            Bitmap defaultCompass = this.compassIconForDay != null
                    ? this.compassIconForDay
                    : null;
            if (defaultCompass == null || nightMode) {
                defaultCompass = this.compassIconForNight != null && nightMode
                        ? this.compassIconForNight
                        : null;
            }
            if (defaultCompass == null) {
                defaultCompass = BitmapLoader.readAssetBitmap(getContext(),
                        nightMode ? "navi_location_compass_nav_night.png" : "navi_location_compass_nav.png", dayMode);
            }
            compassMarker = map.addMarker(new MarkerOptions(new LatLng(location.getAttachedLatitude(), location.getAttachedLongitude()))
                    .anchor(0.5f, 0.5f)
                    .zIndex(9f)
                    .icon(BitmapDescriptorFactory.fromBitmap(defaultCompass))
                    .flat(true));
            compassMarker.setInfoWindowEnable(false);
        }
        // Visibility is rechecked on every fix, so mode flags and bounce state take effect on the
        // next update.
        if (shouldHideCompass()) {
            compassMarker.setVisible(false);
        } else {
            compassMarker.setVisible(true);
        }
        // Type 1 marks the compass, so moveMarkerToLocation does not rotate it.
        moveMarkerToLocation(compassMarker, location, 1);
    }

    /**
     * 根据路线点的索引进行"路线"和"终点"放大显示
     *
     * @param prePointIndex 起始路线点索引
     */
    private void fitRouteBounds(int prePointIndex) {
        if (routeData == null) {
            return;
        }
        List<LatLng> routePoints = routeData.getRoutePoints();
        if (routePoints == null) {
            return;
        }
        int size = routePoints.size();
        if (size <= 0) {
            return;
        }
        // The frame holds route points from prePointIndex to the end, the extra points in
        // remaining overview, and the car position; points at 0,0 are left out.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = prePointIndex; i < size; i++) {
            LatLng point = routePoints.get(i);
            if (point != null) {
                builder.include(point);
            }
        }
        // 累计额外的点到视野中
        if (naviMode == NaviMode.MODE_REMAINING_OVERVIEW) {
            if (extraPoints != null && extraPoints.size() > 0) {
                for (LatLng point : extraPoints) {
                    if (point.latitude == 0 && point.longitude == 0) {
                        continue;
                    }
                    builder.include(point);
                }
            }
        }
        // 累计小车位置
        LatLng carPosition = getCarPosition();
        if (carPosition != null && (carPosition.latitude != 0 || carPosition.longitude != 0)) {
            builder.include(carPosition);
        }
        LatLngBounds bounds = builder.build();
        // 动态获取车头导航面板的高度，如果有的话
        int topMargin = visibleMarginTop;
        // The top margin grows by the panel height so the frame accounts for the panel.
        if (naviPanel != null) {
            topMargin = naviPanel.getPanelHeightWithTop() + visibleMarginTop;
        }
        if (map != null) {
            // camera 直接移动地图
            map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, visibleMarginLeft, visibleMarginRight, topMargin, visibleMarginBottom));
        }
    }

    /**
     * 是否需要隐藏小指南针
     *
     * @return true则隐藏，false则显示
     */
    private boolean shouldHideCompass() {
        if (NaviMode.MODE_OVERVIEW == naviMode && !overviewCompassVisible) {
            return true;
        }
        if (NaviMode.MODE_REMAINING_OVERVIEW == naviMode && !remainingOverviewCompassVisible) {
            return true;
        }
        if (NaviMode.MODE_3DCAR_TOWARDS_UP == naviMode && !towards3DCompassVisible) {
            return true;
        }
        if (NaviMode.MODE_2DMAP_TOWARDS_NORTH == naviMode && !towards2DCompassVisible) {
            return true;
        }
        // While bouncing, the flag of the mode to be restored decides.
        if (NaviMode.MODE_BOUNCE == naviMode) {
            return (NaviMode.MODE_OVERVIEW == pendingMode && !overviewCompassVisible)
                    || (NaviMode.MODE_3DCAR_TOWARDS_UP == pendingMode && !towards3DCompassVisible)
                    || (NaviMode.MODE_2DMAP_TOWARDS_NORTH == pendingMode && !towards2DCompassVisible)
                    || (NaviMode.MODE_REMAINING_OVERVIEW == pendingMode && !remainingOverviewCompassVisible);
        }

        return false;
    }

    /**
     * In follow modes, the marker is set to map-centre state and not moved here. In other modes it
     * leaves that state and slides over 1000 ms from the previous fix to the new one, or jumps
     * there when there is no previous fix. markerType 0, the car, takes the road direction only
     * until a sensor direction arrives.
     */
    private void moveMarkerToLocation(Marker marker, AttachedLocation location, int markerType) {

        if (NaviMode.MODE_3DCAR_TOWARDS_UP == naviMode
                || NaviMode.MODE_2DMAP_TOWARDS_NORTH == naviMode) {
            marker.setInMapCenterState(true);
            if (markerType == 0 && carDirection == -1F) {
                marker.setRotation(location.getRoadDirection());
            }
            return;
        }

        marker.setInMapCenterState(false);
        LatLng destPoint = new LatLng(location.getAttachedLatitude(), location.getAttachedLongitude());
        if (this.attachedLocation != null) {
            LatLng startPoint = new LatLng(this.attachedLocation.getAttachedLatitude(), this.attachedLocation.getAttachedLongitude());
            LatLng[] points = {startPoint, destPoint};
            MarkerMoveAnimator markerAnimation = new MarkerMoveAnimator(marker, 1000L, points, false);
            markerAnimation.start();
        } else {
            marker.setPosition(destPoint);
        }
        if (markerType == 0 && carDirection == -1F) {
            marker.setRotation(location.getRoadDirection());
        }
    }

    /**
     * Stores the checked 3D proportions and applies them at once only in 3D mode; other modes keep
     * using the 2D pair.
     */
    public void setNaviFixingProportion3D(float proportionX, float proportionY) {
        this.proportion3DX = clampProportionX(proportionX);
        this.proportion3DY = clampProportionY(proportionY);
        applyCameraProportion();
    }

    public void setNaviFixingProportion2D(float proportionX, float proportionY) {
        this.proportion2DX = clampProportionX(proportionX);
        this.proportion2DY = clampProportionY(proportionY);
        applyCameraProportion();
    }

    /**
     * Out-of-range values fall back to the default rather than the nearest bound. For example, 0.9
     * gives 0.5 here and 0.75 in clampProportionY.
     */
    private float clampProportionX(float value) {
        if (value < 0.25f || value > 0.75f) {
            value = 0.5f;
        }
        return value;
    }

    private float clampProportionY(float value) {
        if (value < 0.25f || value > 0.75f) {
            value = 0.75f;
        }
        return value;
    }

    /**
     * 应用相机中心点比例
     */
    private void applyCameraProportion() {
        // MODE_3DCAR_TOWARDS_UP uses the 3D pair; every other mode, including overview and bounce,
        // uses the 2D pair.
        if (this.map == null) return;
        if (NaviMode.MODE_3DCAR_TOWARDS_UP == naviMode) {
            this.map.setCameraCenterProportion(proportion3DX, proportion3DY);
        } else {
            this.map.setCameraCenterProportion(proportion2DX, proportion2DY);
        }
    }

    /**
     * 是否开启回弹
     *
     * @param enable 是否开启
     */
    public void setBounceEnabled(boolean enable) {
        // Changing the setting during a bounce restarts the timer from now, or cancels it when
        // disabled, leaving the view in MODE_BOUNCE.
        bounceEnabled = enable;
        if (naviMode == NaviMode.MODE_BOUNCE) {
            if (handler != null && bounceRunnable != null) {
                handler.removeCallbacks(bounceRunnable);
                if (bounceEnabled) {
                    handler.postDelayed(bounceRunnable, bounceTimeMillis);
                }
            }
        }
    }

    public boolean isBounceEnabled() {
        return bounceEnabled;
    }

    public void setBounceTime(int second) {
        // Non-positive values are ignored. A value of 3 sets 3000 ms, and a running bounce timer
        // restarts with the new length.
        if (second <= 0) {
            return;
        }
        bounceTimeMillis = second * 1000L;
        if (naviMode == NaviMode.MODE_BOUNCE) {
            if (handler != null && bounceRunnable != null) {
                handler.removeCallbacks(bounceRunnable);
                if (bounceEnabled) {
                    handler.postDelayed(bounceRunnable, bounceTimeMillis);
                }
            }
        }
    }

    /**
     * 开启关闭罗盘
     *
     * @param visible true 显示， false 隐藏
     */
    public void setCompassMarkerVisible(boolean visible) {
        // Only the current mode's flag is stored; in MODE_BOUNCE none is, so the next fix resets
        // visibility through shouldHideCompass. setNaviMode later resets all four flags.
        if (compassMarker != null) {
            compassMarker.setVisible(visible);
        }
        if (this.naviMode == NaviMode.MODE_3DCAR_TOWARDS_UP) {
            towards3DCompassVisible = visible;
        } else if (this.naviMode == NaviMode.MODE_2DMAP_TOWARDS_NORTH) {
            towards2DCompassVisible = visible;
        } else if (this.naviMode == NaviMode.MODE_OVERVIEW) {
            overviewCompassVisible = visible;
        } else if (this.naviMode == NaviMode.MODE_REMAINING_OVERVIEW) {
            remainingOverviewCompassVisible = visible;
        }
    }

    /**
     * 设置自定义的小车和罗盘图标
     */
    public void setCustomizedIcons(CustomizedIcons icons) {
        // A null argument changes nothing; otherwise all four icon fields are replaced, including
        // with null.
        if (icons == null) {
            return;
        }
        Bitmap carIcon = icons.carIcon;
        this.carIcon = carIcon;
        Bitmap carIconForWeakGps = icons.carIconForWeakGps;
        this.carIconForWeakGps = carIconForWeakGps;
        compassIconForDay = icons.compassIconForDay;
        compassIconForNight = icons.compassIconForNight;
        // The car marker changes only if an icon for the current GPS state was given; otherwise it
        // keeps its icon until the next state change or resource refresh.
        if (carMarker4 != null && carIcon != null && gpsOk) {
            carMarker4.setIcon(BitmapDescriptorFactory.fromBitmap(carIcon));
        } else if (carMarker4 != null && carIconForWeakGps != null && !gpsOk) {
            carMarker4.setIcon(BitmapDescriptorFactory.fromBitmap(carIconForWeakGps));
        }
        // isNightStatus chooses which custom compass icon is applied to an existing marker.
        if (compassMarker != null && compassIconForDay != null && !isNightStatus()) {
            compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(compassIconForDay));
        } else if (compassMarker != null && compassIconForNight != null && isNightStatus()) {
            compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(compassIconForNight));
        }
    }

    /**
     * 设置模式回调
     */
    public void setNaviModeChangeCallback(NaviModeChangeCallback
                                                  naviModeChangeCallback) {
        this.modeChangeCallback = naviModeChangeCallback;
    }

    /**
     * 设置地图Action回调
     */
    public void setNaviMapActionCallback(NaviMapActionCallback
                                                 naviMapActionCallback) {
        this.mapActionCallback = naviMapActionCallback;
    }

    /**
     * 是否显示导航面板
     */
    public void setNaviPanelEnabled(boolean enabled) {
        // Disabling only hides the panel. Enabling builds it if needed, and it stays hidden until
        // navigation data arrives.
        this.naviPanelEnabled = enabled;
        if (naviPanelEnabled) {
            updateNaviPanel();
        } else {
            if (naviPanel != null) {
                naviPanel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Switches to a user-chosen mode. MODE_BOUNCE is refused here, since only drags enter it. The
     * new mode becomes both current and pending, markers and camera are updated from the last fix,
     * and proportions and compass visibility are refreshed. Listeners are notified, and any
     * pending bounce restore is cancelled.
     */
    public void setNaviMode(NaviMode naviMode) {
        // 过滤掉回弹状态
        if (naviMode == NaviMode.MODE_BOUNCE) {
            return;
        }
        // The raw previous mode goes to moveCameraToLocation, so a switch into 3D animates.
        // previousMode instead keeps the pending mode when bouncing, for exitFullViewMode.
        NaviMode localPreviousMode = this.naviMode;
        previousMode = this.naviMode == NaviMode.MODE_BOUNCE ? pendingMode : this.naviMode;
        this.naviMode = naviMode;
        this.pendingMode = naviMode;

        if (attachedLocation != null) {
            if (map != null) {
                // Stops any running camera animation before the new mode's camera move starts.
                map.stopAnimation();
            }
            // 更新小车
            updateCarMarker(attachedLocation);

            // 更新罗盘
            updateCompassMarker(attachedLocation);

            // 移动camera
            moveCameraToLocation(attachedLocation, cameraAnimated, this.naviMode, localPreviousMode);
        }

        NaviModeRecorder.record(naviMode);

        applyCameraProportion();

        // 展示或隐藏CompassMarker
        updateCompassVisibility(naviMode);

        if (modeChangeCallback != null) {
            modeChangeCallback.onNaviModeChanged(this.naviMode);
        }

        if (handler != null && bounceRunnable != null) {
            handler.removeCallbacks(bounceRunnable);
        }
    }

    /**
     * Every switch resets the four per-mode compass flags to their defaults, shown in follow modes
     * and hidden in overviews, and discards earlier setCompassMarkerVisible choices. It then shows
     * or hides the compass, the aux compass and the panel's towards view to match.
     */
    private void updateCompassVisibility(NaviMode naviMode) {
        // 每次模式切换时都要刷新是否显示指南针
        this.towards3DCompassVisible = true;
        this.towards2DCompassVisible = true;
        this.overviewCompassVisible = false;
        this.remainingOverviewCompassVisible = false;
        if (naviMode == NaviMode.MODE_3DCAR_TOWARDS_UP
                || naviMode == NaviMode.MODE_2DMAP_TOWARDS_NORTH) {
            if (compassMarker != null) {
                compassMarker.setVisible(true);
            }
            if (this.auxCompassMarker != null) {
                this.auxCompassMarker.setVisible(true);
            }
            if (this.naviPanel != null) {
                this.naviPanel.setTowardsVisible(true);
            }
        } else if (naviMode == NaviMode.MODE_OVERVIEW
                || naviMode == NaviMode.MODE_REMAINING_OVERVIEW) {
            if (compassMarker != null) {
                compassMarker.setVisible(false);
            }
            if (this.auxCompassMarker != null) {
                this.auxCompassMarker.setVisible(false);
            }
            if (this.naviPanel != null) {
                this.naviPanel.setTowardsVisible(false);
            }
        }
        if (this.naviInfoPanel != null) {
            this.naviInfoPanel.setNaviMode(naviMode);
        }
    }

    /**
     * 设置导航线宽(resize)
     *
     * @param width 线宽，大于 0 时生效
     */
    public void setNaviLineWidth(int width) {
        // Non-positive widths keep the stored width, which is still applied to the current line.
        if (width > 0) {
            naviLineWidth = width;
        }
        if (routePolyline != null) {
            routePolyline.setWidth(naviLineWidth);
        }
    }

    /**
     * 设置导航线箭头间距
     *
     * @param spacing 间距，大于 0 时生效
     */
    public void setNaviLineArrowSpacing(int spacing) {
        // Only stored; the new spacing takes effect when the next route line is drawn.
        if (spacing > 0) {
            arrowSpacing = spacing;
        }
    }

    /**
     * 设置导航线颜色和擦除部分颜色
     */
    public void setNaviLineColor(int walkedColor, int nonWalkedColor) {
        // Both colours are only stored; drawRoutePolyline reads them for the next line.
        lineColor = walkedColor;
        eraseColor = nonWalkedColor;
    }

    /**
     * 显示导航信息面板
     */
    public CarNaviInfoPanel showNaviInfoPanel() {
        // Built once with only the current-speed view enabled. Its setting listener forwards mode
        // changes, full-view exit, road type changes and immediate bounce ends to this view.
        if (naviInfoPanel == null) {
            naviInfoPanel = new CarNaviInfoPanel(getContext());
            // 只显示当前车速
            CarNaviInfoPanel.NaviInfoPanelConfig config = new CarNaviInfoPanel.NaviInfoPanelConfig();
            config.setCurrentSpeedEnable(true);
            config.setTrafficBarEnable(false);
            config.setLimitAndRoadEnable(false);
            config.setChangeRoadEnable(false);
            config.setTrafficViewEnable(false);
            config.setTtsViewEnable(false);
            config.setDayNightViewEnable(false);
            naviInfoPanel.setNaviInfoPanelConfig(config);
            naviInfoPanel.setOnSettingListener(new NaviSettingView.OnSettingListener() {
                @Override
                public void onNaviModeChange(NaviMode mode) {
                    RideNaviView.this.setNaviMode(mode);
                }

                @Override
                public void onDayNightModeChange(DayNightMode mode) {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void quitEullView() {
                    RideNaviView.this.exitFullViewMode();
                }

                @Override
                public void changeRoadType(int i) {
                    if (RideNaviView.this.roadTypeCallback != null) {
                        RideNaviView.this.roadTypeCallback.onUpdateRoadType(i);
                    }
                }

                @Override
                public void onRerouteClick() {

                }

                @Override
                public void continueNavi(int i) {//立即结束回弹
                    // Reposts bounceRunnable with no delay, so the pending mode is restored on the
                    // next main-loop pass; outside a bounce nothing happens.
                    if (RideNaviView.this.naviMode == NaviMode.MODE_BOUNCE
                            && RideNaviView.this.handler != null
                            && RideNaviView.this.bounceRunnable != null) {
                        RideNaviView.this.handler.removeCallbacks(RideNaviView.this.bounceRunnable);
                        RideNaviView.this.handler.postDelayed(RideNaviView.this.bounceRunnable, 0);
                    }
                }
            });
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(naviInfoPanel, layoutParams);
        }
        // Every call refreshes the day/night mode and the map, and makes the panel visible again
        // after hideNaviInfoPanel.
        naviInfoPanel.setDayNightMode(dayNightMode);
        naviInfoPanel.setTencentMap(map);
        // 显示隐藏的视图
        naviInfoPanel.setVisibility(VISIBLE);
        return naviInfoPanel;
    }

    public void hideNaviInfoPanel() {
        if (this.naviInfoPanel != null) {
            this.naviInfoPanel.setVisibility(GONE);
        }
    }

    /**
     * 退出全览模式
     */
    public void exitFullViewMode() {
        // Acts only in MODE_OVERVIEW, returning to the mode recorded by the last setNaviMode.
        if (naviMode == NaviMode.MODE_OVERVIEW) {
            this.setNaviMode(previousMode);
        }
    }

    /**
     * 更新剩余全览时需要纳入视野的额外点
     *
     * @param extraPoints 额外点集合
     */
    public void updateExtraPointsInVisibleRegion(ArrayList<LatLng> extraPoints) {
        // Null or empty input keeps the current points; clearExtraPointsInVisibleRegion is how
        // they are emptied. The points are copied into the view's own list.
        if (extraPoints == null || extraPoints.size() < 1) {
            return;
        }
        this.extraPoints.clear();
        this.extraPoints.addAll(extraPoints);
        // In remaining overview, the camera is refit at once instead of waiting for the throttled
        // refit.
        if (naviMode == NaviMode.MODE_REMAINING_OVERVIEW) {
            fitRouteBounds(prePointIndex);
        }
    }

    /**
     * 清空额外点
     */
    public void clearExtraPointsInVisibleRegion() {
        extraPoints.clear();
    }

    public boolean isNightStatus() {
        return false;
    }

    /**
     * 设置起终点及途经点是否可显示信息窗
     *
     * @param hasInfo 是否可显示
     */
    public void setPonitInfoWindowEnable(boolean hasInfo) {
        // mapInitialized is the value every start, end and way-point marker creation passes to
        // setInfoWindowEnable, so markers created later follow this setting too.
        this.mapInitialized = hasInfo;
        if (centerMarker != null) {
            centerMarker.setInfoWindowEnable(hasInfo);
        }
        if (carMarker != null) {
            carMarker.setInfoWindowEnable(mapInitialized);
        }
        if (routeMarker != null) {
            routeMarker.setInfoWindowEnable(mapInitialized);
        }
        if (destinationMarker != null) {
            destinationMarker.setInfoWindowEnable(mapInitialized);
        }
        for (Marker marker : passPointMarkers) {
            if (marker != null) {
                marker.setInfoWindowEnable(mapInitialized);
            }
        }
    }

    /**
     * Static and shared by every instance. It affects only views constructed afterwards, since
     * initMap reads it once.
     */
    public static void setTencentMapOptions(TencentMapOptions options) {
        mapOptions = options;
    }

}
