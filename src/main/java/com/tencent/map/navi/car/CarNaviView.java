/*
 * Runs a car navigation map view. It owns a map, a top navigation panel, an optional info panel
 * and a list of components, and turns navigation callbacks into polylines, markers, camera moves
 * and panel updates. Routes arrive through onUpdateRoutes and the other route callbacks and are
 * stored in routes. They are drawn into polylines under the same route id, then erased up to the
 * car as onUpdateAttachedPoint records each route's passed point index in routePointIndexes. Each
 * attached point moves the car and compass markers, checks day or night and steers the camera by
 * naviMode. Touching the map switches to MODE_BOUNCE, and a main-thread handler runs
 * bounceRunnable after bounceTime to restore lastNaviMode. Markers, the compass and the
 * origin-destination line are only created while naviStarted is true, so onStartNavi must come
 * first; onStopNavi resets the per-navigation state.
 */
package com.tencent.map.navi.car;

import navi.NaviModeRecorder;
import navi.util.BitmapLoader;
import navi.util.BitmapUtils;
import navi.util.DayNightState;
import navi.util.FileUtils;
import navi.util.GeoUtil;
import navi.util.NaviEnvironment;
import navi.util.NaviUtil;
import navi.util.StoragePathHelper;
import navi.util.SunTime;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.tencent.map.ama.data.route.BackupRoute;
import com.tencent.map.ama.data.route.BackupRoutePoint;
import com.tencent.map.ama.data.route.ElectronicEyeMarkerInfo;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RouteAttachedPoint;
import com.tencent.map.ama.data.route.RouteWrapper;
import com.tencent.map.ama.data.route.car.RenderSegment;
import com.tencent.map.ama.data.route.car.RoutePassPoint;
import com.tencent.map.engine.miscellaneous.LaneGuideInfo;
import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.engine.miscellaneous.NavServiceAreaInfo;
import com.tencent.map.navi.DayNightModeChangeCallback;
import com.tencent.map.navi.INaviView;
import com.tencent.map.navi.NaviMapActionCallback;
import com.tencent.map.navi.NaviModeChangeCallback;
import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.anim.MarkerMoveAnimator;
import com.tencent.map.navi.component.CameraChangeComponent;
import com.tencent.map.navi.component.NaviComponent;
import com.tencent.map.navi.component.NaviRouteListener;
import com.tencent.map.navi.component.NaviStateListener;
import com.tencent.map.navi.component.event.EventComponentGroup;
import com.tencent.map.navi.guide.event.NaviEventInfo;
import com.tencent.map.navi.component.follow.FollowMarker;
import com.tencent.map.navi.followmarker.FollowMarkerLayer;
import com.tencent.map.navi.followmarker.FollowMarkerProxy;
import com.tencent.map.navi.component.layer.LayerComponentGroup;
import com.tencent.map.navi.data.CustomizedIcons;
import com.tencent.map.navi.data.GuidedLaneInfo;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.ParallelRoadStatus;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteTrafficStatus;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.navi.protocol.OnEnlargedIntersectionListener;
import com.tencent.map.navi.protocol.RerouteClickListener;
import com.tencent.map.navi.protocol.RoadTypeChangeListener;
import com.tencent.map.navi.route.RenderSegmentHelper;
import com.tencent.map.navi.toast.TencentToastTipsManager;
import com.tencent.map.navi.ui.car.CarNaviInfoPanel;
import com.tencent.map.navi.ui.car.NaviPanelCallbacks;
import com.tencent.map.navi.ui.car.NaviSettingView;
import com.tencent.map.ui.MapCameraController;
import com.tencent.map.ui.CarNaviPanel;
import com.tencent.map.ui.MapContainerView;
import com.tencent.map.ui.NaviMapView;
import com.tencent.map.ui.RouteSectionBuilder;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IntersectionOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.IntersectionOverlayOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * 车导航View，囊括了所有的车导航基础功能
 */
public class CarNaviView extends MapContainerView implements INaviView, NaviMapView {

    /**
     * Default width-to-height ratio of the enlarged intersection area; getIntersectionBound
     * divides the available width by it, so 1020 px of width gives an area 816 px tall.
     */
    public static final float ENLARGED_INTERSECTION_ASPECT_RATIO = 1.25F;
    /**
     * Height in dp reserved above the vector intersection overlay while enlargedProgressVisible is
     * true; getIntersectionBound pushes the overlay's top edge down by this amount.
     */
    public static final float ENLARGED_PROGRESS_PANEL_HEIGHT_DP = 60.0F;

    /**
     * Shared by every instance and set through setTencentMapOptions; initMap falls back to fresh
     * default options when it is null and writes the device id into whichever object it uses.
     */
    private static TencentMapOptions mapOptions;

    /**
     * Custom start-point bitmap; null means the default asset is used, unless startIconHidden is
     * also set, in which case updateStartMarkers removes the start marker instead.
     */
    private Bitmap startIcon;
    private Route currentRoute;//当前路线信息
    /**
     * Assigned only at the very end of onUpdateAttachedPoint, so while a new fix is processed it
     * still holds the previous one, which the camera distance check, marker animation and erase
     * interpolation use as their starting point. It is null before the first fix and after
     * onStopNavi.
     */
    private RouteAttachedPoint attachedPoint;// 导航定位坐标
    private DayNightModeChangeCallback dayNightModeChangeCallback;
    private NaviMapActionCallback naviMapActionCallback;
    private NaviModeChangeCallback naviModeChangeCallback;
    /**
     * The running interpolated erase between two fixes; cancelled whenever a new one starts or the
     * main route changes, so two animations never erase at once.
     */
    private PositionAnimation positionAnimation;
    private CarRouteConfig routeConfig;
    private CarNaviPanel navPanel;
    /**
     * Created in initComponents and also the first entry of components; it receives the
     * visible-region margins both at creation and in setVisibleRegionMargin.
     */
    private FollowMarkerProxy followMarkerManager;
    private OnEnlargedIntersectionListener enlargedIntersectionListener;
    private RerouteClickListener rerouteClickListener;//重新规划点击接口监听
    private RoadTypeChangeListener roadTypeChangeListener;//指定道路接口监听
    private TencentToastTipsManager toastTipsManager;
    private CarNaviInfoPanel infoPanel;// 车辆用信息条
    private MapCameraController cameraController;
    /**
     * Vector enlarged-intersection overlay created by onShowEnlargedIntersectionData; it is
     * non-null only while shown and is removed and nulled by hideEnlargedView or by the next
     * vector image.
     */
    private IntersectionOverlay intersectionOverlay;
    private LatLng startPoint;//当前路线起点
    /**
     * Drawn only while navigating with showOdLine true; animateOdLineStart moves its start along
     * with the car and updateOdLineStart keeps its end at the route destination.
     */
    private Polyline odLine;// 起终点连线
    /**
     * Exit name from the last NavigationData; null means none was shown, and updateExitInfo
     * compares against it so the panel is told to show or hide only when that state flips.
     */
    private String exitName;
    /**
     * Custom icons matched by position to the pass points that have a location; null means every
     * pass point gets the default icon or, when wayPointIconsHidden is set, none.
     */
    private ArrayList<Bitmap> wayPointIcons;
    /**
     * Pass points of the current main route saved by updateWayPointMarkers, so
     * configWayPointMarkerpresentation can redraw the waypoint markers without a route in hand.
     */
    private List<RoutePassPoint> passPoints;
    /**
     * True between onStop and onResume; while set, onUpdateAttachedPoint skips every update and
     * zeroes carMoveDuration.
     */
    private boolean paused;
    /**
     * Set by onStartNavi and cleared by onStopNavi; car and compass markers, the
     * origin-destination line and several setters act only while it is true.
     */
    private boolean naviStarted;
    private Bitmap realStartIcon;
    private LatLng realStartPoint;//当前路线实际起点
    private Bitmap endIcon;
    /**
     * Mode that exitFullViewMode returns to; written by setNaviMode and null until that method
     * first runs.
     */
    private NaviMode previousNaviMode;
    private LatLng endPoint;//当前路线终点
    /**
     * Route-point index of the turn arrow drawn now, or -1 when none; updateTurnArrow returns
     * early on an equal index, so writing -1 forces the next turn index to redraw.
     */
    private int turnArrowIndex;
    private Bitmap realEndIcon;
    private LatLng realEndPoint;//当前路线实际终点
    private Bitmap carIcon;
    /**
     * Last position handed to eraseRoutesTo; non-forced erases that moved less than 2e-05 degrees
     * in both latitude and longitude from it are skipped.
     */
    private LatLng lastErasePosition;
    private Marker carMarker;
    private Bitmap weakGpsCarIcon;
    private Marker compassMarker;
    private Bitmap compassIcon;
    /**
     * Set when configStartPointMarkerpresentation receives a null start bitmap; together with a
     * null startIcon it makes updateStartMarkers remove the start marker rather than draw the
     * default.
     */
    private boolean startIconHidden;
    private Bitmap compassNightIcon;
    private boolean endIconHidden;
    private boolean realEndIconHidden;
    private boolean wayPointIconsHidden;
    /**
     * setAutoScaleMinZoomLevel accepts only 14 to 17; computeZoomAtPoint clamps the automatic zoom
     * to the range from this value up to 18.
     */
    private float autoScaleMinZoomLevel = 15.0F;// 智能比例尺的最小缩放比
    /**
     * -1 means no style was chosen by the caller, so setMapStyleByTime picks styles by day or
     * night; any value set by setMapStyle stops that switching.
     */
    private int mapStyle = -1;
    /**
     * Delay in milliseconds before bounceRunnable restores the saved mode after a map touch;
     * setBounceTime stores seconds times 1000.
     */
    private long bounceTime = 5000L;
    private int arrowSpacing = 150;// 线间距
    /**
     * Fraction of the map width and height where the camera center sits in 3D mode; every other
     * mode uses the 2D pair, and both pairs pass through checkProportionX and checkProportionY.
     */
    private float proportion3DX = 0.5F;
    private float proportion3DY = 0.75F;
    private float proportion2DX = 0.5F;
    private float proportion2DY = 0.75F;
    /**
     * Gates panel creation in initNavPanel, the automatic panel opening in onUpdateNavigationData
     * and the exit-name and GPS calls to navPanel.
     */
    private boolean naviPanelEnabled = true;
    private boolean enlargedIntersectionVisible = true;// 是否显示放大图
    private boolean guidedLaneVisible = true;
    private boolean enlargedProgressVisible = true;
    /**
     * Makes onUpdateNavigationData open panel state 0 only once after initNavPanel, so a panel the
     * user has closed is not reopened by every data update.
     */
    private boolean navPanelAutoShown = false;
    private List<Marker> wayPointMarkers = new ArrayList<>();//普通导航的关键点
    /**
     * Starts true, so the real start marker is drawn only after configStartPointMarkerpresentation
     * supplies a real-start bitmap.
     */
    private boolean realStartIconHidden = true;
    private boolean turnArrowVisible = true;// 转向箭头开
    private boolean eyeVisible3D = true;// 电子眼开 3D
    private boolean eyeVisible2D = true;// 电子眼开 2D
    /**
     * Electronic eye visibility per mode, written by setElectronicEyeMarkerVisible for the current
     * mode and read by isElectronicEyeHidden; overview modes start hidden.
     */
    private boolean eyeVisibleOverview = false;
    private boolean eyeVisibleRemainingOverview = false;
    private ArrayList<Marker> electronicEyeMarkers = new ArrayList<>();//电子眼集合
    private boolean compassVisible3D = true;// 指南针可见 3D
    private boolean compassVisible2D = true;// 指南针可见 2D
    /**
     * Compass visibility per mode, written by setCompassMarkerVisible; applyNaviModeVisuals resets
     * all four to these defaults on every setNaviMode call.
     */
    private boolean compassVisibleOverview = false;
    private boolean compassVisibleRemainingOverview = false;
    /**
     * -1 means unset; getIntersectionBound replaces each unset margin with 10 dp the first time it
     * builds the overlay bounds.
     */
    private int intersectionMarginLeft = -1;
    private int intersectionMarginTop = -1;
    private int intersectionMarginRight = -1;
    private float enlargedIntersectionAspectRatio = ENLARGED_INTERSECTION_ASPECT_RATIO;
    /**
     * -1 means unset; setCarNavPanelMarginTop stores a value only when navPanel exists and the
     * value is not negative.
     */
    private int navPanelMarginTop = -1;
    /**
     * Current navigation mode; MODE_BOUNCE while the user is moving the map and a bounce back is
     * pending.
     */
    private NaviMode naviMode;
    /**
     * The chained assignment starts both fields at 3D mode. In MODE_BOUNCE lastNaviMode holds the
     * mode to restore; right after a bounce it is set to MODE_BOUNCE so the next camera dispatch
     * sees a mode change and jumps instead of animating.
     */
    private NaviMode lastNaviMode = naviMode = NaviMode.MODE_3DCAR_TOWARDS_UP;
    private DayNightMode dayNightMode = DayNightMode.AUTO_MODE;
    /**
     * Day or night state last applied by applyDayNightMode, and the value isNightStatus reports;
     * releaseResources resets it to false.
     */
    private boolean isNight = false;
    /**
     * Set by onChangeRes when resFlag flips; reloadMarkerIcons only does work while it is true and
     * clears it when done.
     */
    private boolean resChanged = false;
    /**
     * Passed through to BitmapLoader.load for every default asset, so the markers must be reloaded
     * when it changes.
     */
    private boolean resFlag = true;
    private boolean gpsStrong = true;
    /**
     * 0 or 1; with 1 every newly drawn route polyline is made eraseable, and setRouteEraseType
     * also applies it to the main polyline.
     */
    private int routeEraseType = 0;
    private boolean bounceEnabled = true;
    private int odLineColor = Color.RED;// 起终点连线的颜色
    private int carMoveDuration = 990;//动画时长
    private boolean showOdLine = false;// 起终点连线是否显示
    /**
     * When false the 3D camera uses zoom 17 and tilt 40 and the 2D camera zoom 17; when true the
     * attached point supplies zoom and tilt.
     */
    private Boolean autoScaleEnabled = Boolean.FALSE;
    /**
     * When navigation has started and this is false, clearAllRouteUI does nothing; onRouteCleared
     * sets it so the next clear removes the route drawing.
     */
    private boolean cleanRoute = true;
    private boolean backupRoutesHidden = false;
    /**
     * Counts fixes in remaining-overview mode so fitRemainingOverview refits the camera only on
     * every fifth one.
     */
    private int overviewCounter = 0;
    /**
     * Extra coordinates that fitCameraToRoute adds to the bounds in remaining-overview mode, set
     * by updateExtraPointsInVisibleRegion.
     */
    private ArrayList<LatLng> extraPoints = new ArrayList<>();
    /**
     * Filled once by initComponents; every broadcast walks this list in order and calls only the
     * components that implement the listener type it needs.
     */
    private final ArrayList<NaviComponent> components = new ArrayList<>();
    /**
     * All known routes by id, main and backups; polylines uses the same keys, and
     * routePointIndexes holds for each route the index of the route point the car has last passed.
     */
    private HashMap<String, Route> routes = new HashMap<>(5);
    private HashMap<String, Polyline> polylines = new HashMap<>(5);
    private HashMap<String, Integer> routePointIndexes = new HashMap<>(5);
    /**
     * False until the first fix after start has been handled; it is passed as the smooth flag, so
     * the first camera move jumps and later ones may animate.
     */
    private boolean cameraInitialized = false;
    /**
     * Main-thread handler for the bounce timer, delayed erases and position animations;
     * releaseResources nulls it and every user checks for null first.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Handed to the info panel by showNaviInfoPanel; it forwards the panel's road type, reroute,
     * day/night, mode and full-view actions to this view and its listeners.
     */
    private NaviSettingView.OnSettingListener settingListener = new NaviSettingView.OnSettingListener() {
        @Override
        public void changeRoadType(int roadType) {
            // Road type changes are only passed on; nothing is redrawn here.
            if (CarNaviView.this.roadTypeChangeListener != null) {
                CarNaviView.this.roadTypeChangeListener.onUpdateRoadType(roadType);
            }
        }

        @Override
        public void continueNavi(int type) {
            // While bouncing, the pending bounce is replaced by an immediate one so the user
            // returns to navigation at once instead of waiting bounceTime.
            if (CarNaviView.this.naviMode == NaviMode.MODE_BOUNCE && CarNaviView.this.handler != null
                    && CarNaviView.this.bounceRunnable != null) {
                CarNaviView.this.handler.removeCallbacks(CarNaviView.this.bounceRunnable);
                CarNaviView.this.handler.postDelayed(CarNaviView.this.bounceRunnable, 0L);
            }
        }

        @Override
        public void onDayNightModeChange(DayNightMode mode) {
            CarNaviView.this.setDayNightMode(mode);
        }

        @Override
        public void onNaviModeChange(NaviMode mode) {
            CarNaviView.this.setNaviMode(mode);
        }

        @Override
        public void onRerouteClick() {
            if (CarNaviView.this.rerouteClickListener != null) {
                CarNaviView.this.rerouteClickListener.onRerouteClick();
            }
        }

        @Override
        public void quitEullView() {
            // Leaves an overview mode for the mode stored in previousNaviMode.
            CarNaviView.this.exitFullViewMode();
        }

        @Override
        public void onClose() {}
    };
    /**
     * Registered with navPanel each time an enlarged view is shown and removed again in
     * hideEnlargedView; closing the view from the panel runs the same cleanup as a hide event.
     */
    private NaviPanelCallbacks.CloseListener enlargedCloseListener = new NaviPanelCallbacks.CloseListener() {
        @Override
        public void onClose() {
            CarNaviView.this.hideEnlargedView();
        }
    };
    /**
     * Attached by bindMapTouch to the MapView or its inner SurfaceView, so every touch reaches
     * onMapTouch.
     */
    private View.OnTouchListener mapTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return CarNaviView.this.onMapTouch(view, event);
        }
    };
    /**
     * Registered on the camera controller by bindMapTouch; each camera change is forwarded to the
     * components that implement CameraChangeComponent, and finished changes are ignored.
     */
    private TencentMap.OnCameraChangeListener cameraChangeListener = new TencentMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
            for (NaviComponent component : CarNaviView.this.components) {
                if (component instanceof CameraChangeComponent) {
                    ((CameraChangeComponent) component).onCameraChange(position);
                }
            }
        }

        @Override
        public void onCameraChangeFinished(CameraPosition position) {}
    };
    // 回弹：恢复到触摸地图前的导航模式
    private Runnable bounceRunnable = new Runnable() {
        @Override
        public void run() {
            // Restores the saved mode, then marks the previous mode as MODE_BOUNCE so
            // dispatchCameraForMode sees a change: 3D mode takes a direct camera move instead of a
            // short animation, and remaining overview refits at once.
            CarNaviView view = CarNaviView.this;
            view.naviMode = view.lastNaviMode;
            CarNaviView.this.lastNaviMode = NaviMode.MODE_BOUNCE;
            CarNaviView.this.applyCameraProportion();
            // Without a fix there is no camera target, so only the mode and the listeners change.
            if (CarNaviView.this.attachedPoint != null) {
                CarNaviView.this.dispatchCameraForMode(CarNaviView.this.attachedPoint,
                        CarNaviView.this.cameraInitialized, CarNaviView.this.naviMode, CarNaviView.this.lastNaviMode);
            }
            // The callback and the route listeners learn the restored mode, the same order
            // setNaviMode uses.
            if (CarNaviView.this.naviModeChangeCallback != null) {
                CarNaviView.this.naviModeChangeCallback.onNaviModeChanged(CarNaviView.this.naviMode);
            }
            for (NaviComponent component : CarNaviView.this.components) {
                if (component instanceof NaviRouteListener) {
                    ((NaviRouteListener) component).onNaviModeChanged(CarNaviView.this.naviMode);
                }
            }
            // The navigation layout and the lane guidance that onMapTouch hid are shown again.
            if (CarNaviView.this.infoPanel != null) {
                CarNaviView.this.infoPanel.showNaviLayout();
            }
            CarNaviView.this.setGuidedLaneVisible(true);
            // The info bar is re-synced; the flag is true because naviMode is no longer
            // MODE_BOUNCE here.
            if (CarNaviView.this.infoPanel != null && CarNaviView.this.navPanel != null) {
                CarNaviView.this.infoPanel.syncNavInfoBar(CarNaviView.this.navPanel.getNavInfoBar(),
                        CarNaviView.this.naviMode != NaviMode.MODE_BOUNCE);
            }
        }
    };
    /**
     * Visible-region margins in pixels used when fitting overview bounds and computing automatic
     * zoom; the constructor sets 190 dp top, 150 dp bottom and 42 dp on each side.
     */
    private int regionMarginTop;
    private int regionMarginBottom;
    private int regionMarginRight;
    private int regionMarginLeft;
    /**
     * Pixel width shared by every route polyline; the constructor starts it at 10 dp and
     * setNaviLineWidth changes it.
     */
    private int naviLineWidth;

    public CarNaviView(Context context) {
        // Delegates to the two-argument constructor with no attributes.
        this(context, null);
    }

    /**
     * 绘制起终点连线
     */
    private void drawOdLine() {
        Route route = this.currentRoute;
        // Each condition matters: a route, a started navigation, no line already drawn and the
        // line switched on; a second call while the line exists draws nothing.
        if (route != null && naviStarted && odLine == null && showOdLine) {
            LatLng from = new LatLng(route.from.point.toLatLng());
            LatLng to = new LatLng(this.currentRoute.to.point.toLatLng());
            RouteAttachedPoint point = this.attachedPoint;
            // The line starts at the snapped location when the fix is attached to the route, else
            // at the raw location, and falls back to the route origin before any fix.
            LatLng start = point != null
                    ? (point.isValidAttach() ? this.attachedPoint.getAttachedLocation() : this.attachedPoint.getLocation())
                    : from;
            ArrayList<LatLng> list = new ArrayList<>();
            list.add(start);
            list.add(to);
            // zIndex 200 keeps the line above the route polylines at 100 and 110; level 2 is the
            // value restoreAfterEnlarged writes back.
            PolylineOptions options = new PolylineOptions().addAll(list).color(odLineColor).lineType(0).width(4.0F)
                    .zIndex(200).level(2);
            odLine = tencentMap.addPolyline(options);
        }
    }

    /**
     * 更新trafficBar
     */
    private void updateTrafficBar() {
        // This only ever shows the traffic bar, and never in overview states; hiding is done by
        // hideTrafficBarIfEnlarged and applyNaviModeVisuals.
        if (navPanel != null && infoPanel != null && !isOverviewState()) {
            infoPanel.setTrafficBarVisible(true);
        }
    }

    /**
     * 重新绘制路线，主路线和备选路线
     */
    private void redrawRoutes() {
        // Recolors the main route and then every backup with the current routeConfig and night
        // flag; the polylines themselves are kept.
        applyTrafficToRoutes(true);
        applyTrafficToRoutes(false);
    }

    private float computeZoom(RouteAttachedPoint point) {
        // With auto scale off every mode uses the fixed zoom 17.
        if (!getAutoScaleEnabled()) {
            return 17.0F;
        }
        // Only these four strategies give a distance-based zoom; any other strategy keeps zoom 17.
        switch (point.getEnlargedStrategy()) {
            case INTERSECTION_ENLARGED:
            case CURVE_ENLARGED:
            case TRAFFICJAM_ENLARGED:
            case NORMALROUTE_ENLARGED:
                return computeZoomAtPoint(point, mapView.getMap().getMapHeight());
            default:
                return 17.0F;
        }
    }

    /**
     * 绘制备选路线
     */
    private void drawBackupRoute(RouteWrapper wrapper) {
        // Hidden backups are not drawn at all; setBackupRoutesHidden(false) rebuilds them from
        // routes.
        if (backupRoutesHidden) {
            return;
        }
        RouteTrafficStatus status = NaviUtil.getTrafficStatus(wrapper.route);
        // Colors and border colors are built with the backup palette; the polyline index list from
        // the same traffic status tells the polyline where each color applies.
        int[] colors = buildColors(status.getPolylineColors(), true);
        int[] borderColors = buildBorderColors(status.getPolylineColors(), true);
        PolylineOptions options = new PolylineOptions();
        // Same setup as drawMainRoute except zIndex 100, below the main route's 110, and the
        // backup erase color.
        options.addAll(wrapper.getPoints()).arrow(true)
                .arrowTexture(BitmapDescriptorFactory.fromAsset("tencentmap/navisdk/color_arrow_texture.png"))
                .color(Color.GREEN)
                .eraseColor(NaviUtil.getEraseColorValue(routeConfig, true, isNightStatus()))
                .lineType(0)
                .arrowSpacing(arrowSpacing).zIndex(100)
                .level(1)
                .width(naviLineWidth)
                .clickable(true)
                .borderWidth(6.0F)
                .borderColors(borderColors)
                .colors(colors, toIntArray(status.getPolylineIndexs()));
        // The tag lets onPolylineTapped hand the tapped route to naviMapActionCallback.
        Polyline polyline = tencentMap.addPolyline(options);
        polyline.setTag(wrapper);
        // Eraseable only when routeEraseType is 1.
        if (routeEraseType == 1) {
            polyline.setEraseable(true);
        }
        if (polylines != null) {
            // Stored under the route id, the same key used by routes and routePointIndexes.
            polylines.put(wrapper.getRouteId(), polyline);
        }
    }

    private void updateWayPointMarkers(RouteWrapper wrapper) {
        // Nothing happens without a route or a map; otherwise all old waypoint markers are removed
        // before new ones are added.
        if (wrapper != null && tencentMap != null) {
            if (!wayPointMarkers.isEmpty()) {
                for (Marker marker : wayPointMarkers) {
                    marker.remove();
                }
                wayPointMarkers.clear();
            }
            List<RoutePassPoint> list = wrapper.getPassPoints();
            // Saved so configWayPointMarkerpresentation can redraw the markers later.
            passPoints = list;
            if (list != null && list.size() != 0) {
                // The default pass-point bitmap is loaded once and shared by every marker that
                // needs it.
                Bitmap bitmap = BitmapLoader.load(getContext(), "line_pass_point.png", resFlag);
                int index = 0;
                // Pass points without a location are skipped before index grows, so custom icons
                // line up with located pass points only.
                for (RoutePassPoint passPoint : passPoints) {
                    LatLng point = passPoint.point;
                    if (point == null) {
                        continue;
                    }
                    if (wayPointIcons != null) {
                        // With a custom list, an entry that exists and is neither null nor
                        // recycled is used, otherwise the default bitmap.
                        if (index < wayPointIcons.size()) {
                            Bitmap icon = wayPointIcons.get(index);
                            Marker marker = tencentMap.addMarker(new MarkerOptions(passPoint.point).anchor(0.5F, 1.0F)
                                    .icon(BitmapDescriptorFactory.fromBitmap(icon != null && !icon.isRecycled()
                                            ? icon : bitmap)).zIndex(-491.0F));
                            wayPointMarkers.add(marker);
                            // A null entry in the custom list adds the marker and removes it at
                            // once, so that pass point shows no icon.
                            if (icon == null && marker != null) {
                                marker.remove();
                            }
                        } else {
                            // Pass points beyond the end of the custom list get the default icon.
                            wayPointMarkers.add(tencentMap.addMarker(new MarkerOptions(passPoint.point).anchor(0.5F, 1.0F)
                                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(-491.0F)));
                        }
                    } else if (!wayPointIconsHidden) {
                        // Without a custom list, markers are drawn only when waypoint icons are
                        // not hidden.
                        wayPointMarkers.add(tencentMap.addMarker(new MarkerOptions(point).anchor(0.5F, 1.0F)
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(-491.0F)));
                    }
                    index++;
                }
                for (Marker marker : wayPointMarkers) {
                    // The info window setting is applied to the new markers in one pass.
                    marker.setInfoWindowEnable(infoWindowEnabled);
                }
            }
        }
    }

    private void fitRouteFromStart() {
        // Full overview fits the camera to the whole route, starting at point 0.
        fitCameraToRoute(0);
    }

    private LatLng getCarPosition() {
        // Snapped location if the fix is attached to the route, else the raw fix, else the car
        // marker position, else null.
        if (attachedPoint != null) {
            if (attachedPoint.isValidAttach()) {
                return attachedPoint.getAttachedLocation();
            }
            return attachedPoint.getLocation();
        }
        if (carMarker == null) {
            return null;
        }
        return carMarker.getPosition();
    }

    private int getCurrMainPrePointIndex() {
        // Returns -1 when there is no main route, no id or no recorded index yet; fitCameraToRoute
        // does nothing on -1 and updateTurnArrow treats it as unknown.
        if (currentRoute != null) {
            String routeId = currentRoute.getRouteId();
            if (routeId != null) {
                if (routePointIndexes != null && routePointIndexes.containsKey(routeId)) {
                    Integer index = routePointIndexes.get(routeId);
                    if (index != null) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    private Rect getIntersectionBound() {
        // Each side margin still at -1 becomes 10 dp on first use and keeps that value afterwards.
        if (intersectionMarginLeft == -1) {
            intersectionMarginLeft = (int) NaviUtil.dpToPx(getContext(), 10.0F);
        }
        if (intersectionMarginTop == -1) {
            intersectionMarginTop = (int) NaviUtil.dpToPx(getContext(), 10.0F);
        }
        if (intersectionMarginRight == -1) {
            intersectionMarginRight = (int) NaviUtil.dpToPx(getContext(), 10.0F);
        }
        // Example: a 1080 px screen with 30 px margins gives width 1020 and height 1020 / 1.25 =
        // 816; with the 60 dp progress bar at 180 px the result is Rect(30, 210, 1050, 1026).
        float width = NaviUtil.getScreenWidth(getContext()) - (intersectionMarginLeft + intersectionMarginRight) * 1.0F;
        float height = width / enlargedIntersectionAspectRatio;
        int progressHeight;
        if (enlargedProgressVisible) {
            progressHeight = (int) NaviUtil.dpToPx(getContext(), ENLARGED_PROGRESS_PANEL_HEIGHT_DP);
        } else {
            progressHeight = 0;
        }
        int left = intersectionMarginLeft;
        int top = intersectionMarginTop;
        return new Rect(left, top + progressHeight, (int) width + left, (int) (top + height + progressHeight));
    }

    private ArrayList<Route> getRouteList() {
        // Returns a new list in the HashMap's iteration order, which does not follow the order
        // routes were added; it is null only if routes is null.
        if (routes == null) {
            return null;
        }
        ArrayList<Route> list = new ArrayList<>(5);
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                TLog.i("[CarNavigation]", 1, "getRouteList " + entry.getValue().getRouteId());
                list.add(entry.getValue());
            }
        }
        return list;
    }

    private void reloadMarkerIcons() {
        // Works only after onChangeRes flagged a resource change; markers showing a custom icon
        // keep it, and only default-icon markers get the reloaded asset.
        if (resChanged) {
            if (startMarker != null && startIcon == null) {
                Bitmap bitmap = BitmapLoader.load(getContext(), "line_start_point.png", resFlag);
                startMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                BitmapUtils.recycle(bitmap);
            }
            if (realStartMarker != null && realStartIcon == null) {
                Bitmap bitmap = BitmapLoader.load(getContext(), "line_start_point.png", resFlag);
                realStartMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                BitmapUtils.recycle(bitmap);
            }
            if (endMarker != null && endIcon == null) {
                Bitmap bitmap = BitmapLoader.load(getContext(), "line_end_point.png", resFlag);
                endMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                BitmapUtils.recycle(bitmap);
            }
            if (realEndMarker != null && realEndIcon == null) {
                Bitmap bitmap = BitmapLoader.load(getContext(), "line_real_end_point.png", resFlag);
                realEndMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                BitmapUtils.recycle(bitmap);
            }
            // Waypoint markers are reloaded only when no custom icon list is set.
            if (wayPointMarkers.size() > 0 && wayPointIcons == null) {
                Bitmap bitmap = BitmapLoader.load(getContext(), "line_pass_point.png", resFlag);
                for (Marker marker : wayPointMarkers) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
                BitmapUtils.recycle(bitmap);
            }
            // The car marker is always reset to the strong-GPS default asset here.
            if (carMarker != null) {
                Bitmap bitmap = BitmapLoader.load(getContext(), "navi_marker_location.png", resFlag);
                carMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                BitmapUtils.recycle(bitmap);
            }
            if (compassMarker != null) {
                // The compass picks its day or night asset from isNight.
                Bitmap bitmap = BitmapLoader.load(getContext(),
                        isNight ? "navi_location_compass_nav_night.png" : "navi_location_compass_nav.png", resFlag);
                compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                BitmapUtils.recycle(bitmap);
            }
            // Cleared so later calls do nothing until resFlag changes again.
            resChanged = false;
        }
    }

    private void removeMarkers() {
        // Every map marker this view owns is removed and nulled, then components refresh their own
        // markers.
        if (this.carMarker != null) {
            this.carMarker.remove();
            this.carMarker = null;
        }
        if (this.compassMarker != null) {
            this.compassMarker.remove();
            this.compassMarker = null;
        }
        if (this.startMarker != null) {
            this.startMarker.remove();
            this.startMarker = null;
        }
        if (this.realStartMarker != null) {
            this.realStartMarker.remove();
            this.realStartMarker = null;
        }
        if (this.endMarker != null) {
            this.endMarker.remove();
            this.endMarker = null;
        }
        if (this.realEndMarker != null) {
            this.realEndMarker.remove();
            this.realEndMarker = null;
        }
        // Electronic eyes and waypoints go too; the lists are cleared so no removed marker is
        // reused.
        clearElectronicEyeMarkers();
        for (Marker marker : this.wayPointMarkers) {
            marker.remove();
        }
        this.wayPointMarkers.clear();
        // Route listeners are told to refresh their markers after this view's markers are gone.
        for (NaviComponent component : this.components) {
            if (component instanceof NaviRouteListener) {
                ((NaviRouteListener) component).updateMarkers();
            }
        }
    }

    private void removeAllPolylines() {
        // Removes every route polyline from the map and empties the registry, leaving routes and
        // routePointIndexes as they are.
        if (polylines != null && !polylines.isEmpty()) {
            for (Map.Entry<String, Polyline> entry : polylines.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().remove();
                }
            }
            polylines.clear();
        }
    }

    private void releaseResources() {
        // Panel first, then route drawing, then the handler; once handler is null, bounce, delayed
        // erase and position animation posts are all skipped.
        if (navPanel != null) {
            navPanel.release();
            navPanel = null;
        }
        clearAllRouteUI();
        if (handler != null) {
            // Pending bounce and every other posted runnable are dropped before the handler is
            // released.
            handler.removeCallbacks(bounceRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mapView != null) {
            // The MapView leaves the layout and the map references are dropped; methods that check
            // tencentMap or cameraController for null stop drawing after this.
            removeView(mapView);
            mapView = null;
        }
        if (tencentMap != null) {
            tencentMap = null;
        }
        if (cameraController != null) {
            cameraController = null;
        }
        isNight = false;
        if (wayPointIcons != null) {
            wayPointIcons.clear();
            wayPointIcons = null;
        }
    }

    private void updateCameraForRoute() {
        // The controller's old sections are cleared first; when RouteSectionBuilder cannot build
        // sections for the route, none are set.
        cameraController.clear();
        RouteSectionBuilder routeSectionBuilder = new RouteSectionBuilder();
        if (currentRoute != null && routeSectionBuilder.setRoute(currentRoute)) {
            cameraController.setRouteSections(routeSectionBuilder.sections, routeSectionBuilder.points);
        }
    }

    private void hideElectronicEyeMarkers() {
        // Only hides the markers; showElectronicEyeMarkers can bring them back without rebuilding.
        for (Marker marker : electronicEyeMarkers) {
            marker.setVisible(false);
        }
    }

    private void hideEnlargedView() {
        boolean hidden;
        // The panel's enlarged view is closed only if panel state 2 is showing; hidden records
        // whether it was, and controls the notifications below.
        if (navPanel != null && navPanel.isShowing(2)) {
            navPanel.hideEnlargedIntersection();
            navPanel.removeEnlargedCloseListener(enlargedCloseListener);
            hidden = true;
        } else {
            hidden = false;
        }
        // Records whether a vector overlay was removed, passed to the components so they can tell
        // the two kinds of enlarged view apart.
        Boolean overlayRemoved = Boolean.FALSE;
        if (intersectionOverlay != null) {
            intersectionOverlay.remove();
            intersectionOverlay = null;
            overlayRemoved = Boolean.TRUE;
        }
        // Markers, line level and traffic bar are restored even when nothing was showing.
        restoreAfterEnlarged();
        if (hidden) {
            // The listener and the route components hear about the hide only when the panel was
            // actually showing it.
            if (enlargedIntersectionListener != null) {
                enlargedIntersectionListener.onHideEnlargedIntersection();
            }
        }
        if (hidden) {
            for (NaviComponent component : components) {
                if (component instanceof NaviRouteListener) {
                    ((NaviRouteListener) component).onEnlargedIntersectionHide(overlayRemoved);
                }
            }
        }
        // The info bar is re-synced; the flag is false while bouncing.
        if (infoPanel != null && navPanel != null) {
            infoPanel.syncNavInfoBar(navPanel.getNavInfoBar(), naviMode != NaviMode.MODE_BOUNCE);
        }
    }

    private void hideTrafficBarIfEnlarged() {
        // The traffic bar is hidden only while panel state 2 is showing.
        if (navPanel != null && infoPanel != null && navPanel.isShowing(2)) {
            infoPanel.setTrafficBarVisible(false);
        }
    }

    private void initComponents() {
        (followMarkerManager = new FollowMarkerProxy(mapView, getContext()))
                .setOnMarkerClickListener(new FollowMarker.OnMarkerClickListener() {
                    @Override
                    public void onMarkerClick(Marker marker) {
                        CarNaviView.this.onMarkerTapped(marker);
                    }
                });
        // Margins known at construction time are passed on; setVisibleRegionMargin updates them
        // later.
        followMarkerManager.setVisibleRegionMargin(regionMarginTop, regionMarginRight, regionMarginBottom, regionMarginLeft);
        components.add(followMarkerManager);
        components.addAll(followMarkerManager.getComponents());
        components.addAll(new LayerComponentGroup(mapView, getContext()).getComponents());
        components.addAll(new EventComponentGroup(mapView, getContext()).getComponents());
    }

    private void bindMapTouch() {
        // The camera listener is attached first; with a legacy map version the MapView itself
        // takes the touch listener, otherwise the first SurfaceView child does.
        if (cameraController != null && mapView != null) {
            cameraController.setOnCameraChangeListener(cameraChangeListener);
            if (BitmapLoader.isLegacyVersion(mapView.getMap().getVersion())) {
                mapView.setOnTouchListener(mapTouchListener);
                return;
            }
            // 触摸事件绑定到地图内部的SurfaceView上
            int childCount = mapView.getChildCount();
            View view = null;
            // After the loop view is the first SurfaceView child or null, because every
            // non-matching child sets it back to null.
            for (int i = 0; i < childCount; i++) {
                view = mapView.getChildAt(i);
                if (view != null) {
                    if (view instanceof SurfaceView) {
                        break;
                    }
                    view = null;
                }
            }
            if (view != null) {
                view.setOnTouchListener(mapTouchListener);
            }
        }
    }

    private void initMap() {
        // The shared static options are used when set, otherwise fresh defaults.
        TencentMapOptions options = CarNaviView.mapOptions;
        if (options == null) {
            options = new TencentMapOptions();
        }
        // The device id is written into the options object itself, so shared options carry it into
        // later instances too.
        options.setCustomUserID(TencentNavi.getDeviceId(getContext()));
        mapView = new MapView(getContext(), options);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        addView(mapView, params);
        (tencentMap = mapView.getMap(options)).setMapStyle(1012);
        UiSettings uiSettings = tencentMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        tencentMap.getUiSettings().setZoomControlsEnabled(false);
        tencentMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Compass, zoom controls and location button are turned off, and zoom 17 matches the fixed
        // navigation zoom.
        tencentMap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));
        tencentMap.setDrawPillarWith2DStyle(true);
        cameraController = new MapCameraController(tencentMap);
        // Camera config files are copied from assets into a directory under the storage base path,
        // which is created first if needed.
        String dirPath = StoragePathHelper.getBaseDir(getContext()) + "navi_mconfig";
        FileUtils.ensureDir(dirPath);
        AssetManager assets = getContext().getAssets();
        try {
            NaviEnvironment.init(getContext().getApplicationContext());
            String[] files = assets.list("tencentmap" + File.separator + "mconfig");
            for (String file : files) {
                // A failed copy is logged and the loop goes on with the next file.
                if (!FileUtils.copyAssetFile(getContext(), "tencentmap/mconfig/" + file, dirPath + "/" + file)) {
                    TLog.e("[CarNavigation]", 1, "isCopyNo:" + file);
                }
            }
        } catch (Exception e) {
            TLog.e("[CarNavigation]", 1, "" + e.getMessage());
        }
        cameraController.setConfigPath(dirPath);
        // Polyline taps go to onPolylineTapped, which reports tagged routes to
        // naviMapActionCallback.
        tencentMap.setOnPolylineClickListener(new TencentMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline, LatLng latLng) {
                CarNaviView.this.onPolylineTapped(polyline, latLng);
            }
        });
    }

    private void initNavPanel() {
        // Needs tencentMap, so initMap must run first; the panel starts in state 0 without
        // animation and is opened later by onUpdateNavigationData.
        applyCameraProportion();
        if (naviPanelEnabled) {
            (navPanel = new CarNaviPanel(getContext(), this)).setNightMode(isNightStatus());
            navPanel.setPanelState(0, false);
            navPanelAutoShown = false;
        }
    }

    private void setAllPolylineLevel(String routeId) {
        // Gives the main route zIndex 110 and every other polyline 100, matching the values used
        // when they are drawn.
        if (routeId != null && !routeId.isEmpty()) {
            if (polylines != null && !polylines.isEmpty()) {
                for (String key : polylines.keySet()) {
                    Polyline polyline = polylines.get(key);
                    if (polyline == null) {
                        continue;
                    }
                    if (routeId.equals(key)) {
                        polyline.setZIndex(110);
                        continue;
                    }
                    polyline.setZIndex(100);
                }
            }
        }
    }

    private void setMapStyleByTime(boolean night) {
        // A caller-chosen style wins; otherwise night gives 1013 and day gives 1009 with traffic
        // on or 1012 without.
        if (mapStyle != -1) {
            return;
        }
        if (night) {
            tencentMap.setMapStyle(1013);
        } else {
            tencentMap.setMapStyle(tencentMap.isTrafficEnabled() ? 1009 : 1012);
        }
    }

    private void setNoneMode(NaviMode lastMode) {
        // After releaseResources the handler is null and touches no longer change the mode.
        TLog.d("[CarNavigation]", 4, "setNoneMode");
        if (handler == null) {
            return;
        }
        // Entering MODE_BOUNCE notifies the callback and route listeners, then saves the mode to
        // return to.
        NaviMode mode = naviMode = NaviMode.MODE_BOUNCE;
        if (naviModeChangeCallback != null) {
            naviModeChangeCallback.onNaviModeChanged(mode);
        }
        for (NaviComponent component : components) {
            if (component instanceof NaviRouteListener) {
                ((NaviRouteListener) component).onNaviModeChanged(naviMode);
            }
        }
        this.lastNaviMode = lastMode;
        // Any pending bounce is dropped and a new one is scheduled bounceTime from now, only when
        // bounce is enabled.
        handler.removeCallbacks(bounceRunnable);
        if (bounceEnabled) {
            handler.postDelayed(bounceRunnable, bounceTime);
        }
    }

    /**
     * 根据新的导航模式判断面板是否能显示
     */
    private void setPanelVisbleByNaviModel(NaviMode mode) {
        // Only overview modes act, by closing the enlarged view; in MODE_BOUNCE the saved mode
        // decides, and a saved MODE_BOUNCE is only logged.
        if (mode != NaviMode.MODE_OVERVIEW && mode != NaviMode.MODE_REMAINING_OVERVIEW) {
            if (mode != NaviMode.MODE_3DCAR_TOWARDS_UP && mode != NaviMode.MODE_2DMAP_TOWARDS_NORTH) {
                if (mode == NaviMode.MODE_BOUNCE) {
                    if (lastNaviMode != NaviMode.MODE_BOUNCE) {
                        setPanelVisbleByNaviModel(lastNaviMode);
                    } else {
                        TLog.e("[CarNavigation]", 1, "mLastNaviMode: MODE_BOUNCE");
                    }
                }
            }
        } else {
            hideEnlargedView();
        }
    }

    /**
     * 使用TencentMapOptions
     */
    public static void setTencentMapOptions(TencentMapOptions options) {
        // Affects only instances created afterwards, since initMap reads it during construction.
        CarNaviView.mapOptions = options;
    }

    private void removeNonCurrentBackupRoutes() {
        // Removes every polyline except the main one, but routes keeps all entries so the backups
        // can be redrawn later.
        if (!polylines.isEmpty() && currentRoute != null) {
            Iterator<Map.Entry<String, Polyline>> iterator = polylines.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Polyline> entry = iterator.next();
                if (!entry.getKey().equals(currentRoute.getRouteId())) {
                    entry.getValue().remove();
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the map.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 清除电子眼
     */
    private void clearElectronicEyeMarkers() {
        // Removes the markers from the map and empties the list.
        for (Marker marker : electronicEyeMarkers) {
            marker.remove();
        }
        electronicEyeMarkers.clear();
    }

    private void unbindMapTouch() {
        // Detaches from both the MapView and its SurfaceView, since bindMapTouch used one or the
        // other.
        if (cameraController != null && mapView != null) {
            cameraController.setOnCameraChangeListener((TencentMap.OnCameraChangeListener) null);
            mapView.setOnTouchListener(null);
            int childCount = mapView.getChildCount();
            View view = null;
            for (int i = 0; i < childCount; i++) {
                view = mapView.getChildAt(i);
                if (view != null) {
                    if (view instanceof SurfaceView) {
                        break;
                    }
                    view = null;
                }
            }
            if (view != null) {
                view.setOnTouchListener(null);
            }
        }
    }

    /**
     * 移除起终点连线
     */
    private void removeOdLine() {
        if (odLine != null) {
            // Nulled so drawOdLine can draw a fresh line later.
            odLine.remove();
            odLine = null;
        }
    }

    /**
     * 放大图关闭后恢复Markers
     */
    private void restoreAfterEnlarged() {
        // The real end marker is made visible, the line goes back to level 2 and the traffic bar
        // is shown again outside overview.
        if (realEndMarker != null) {
            realEndMarker.setVisible(true);
        }
        setOdLineLevel(2);
        updateTrafficBar();
    }

    /**
     * 恢复导航模式
     */
    private void restoreNaviMode() {
        // Used when navigation stops while bouncing, so naviMode returns to the saved mode instead
        // of staying in MODE_BOUNCE.
        if (naviMode == NaviMode.MODE_BOUNCE) {
            naviMode = lastNaviMode;
        }
    }

    /**
     * 显示电子眼
     */
    private void showElectronicEyeMarkers() {
        // Callers first check isElectronicEyeHidden, so markers are shown only in modes where eyes
        // are enabled.
        for (Marker marker : electronicEyeMarkers) {
            marker.setVisible(true);
        }
    }

    public void onClearElectronicEye() {
        // Public entry that removes all electronic eye markers.
        clearElectronicEyeMarkers();
    }

    public void clearAllRouteUI() {
        // During navigation the route drawing stays until onRouteCleared sets cleanRoute.
        if (naviStarted && !cleanRoute) {
            return;
        }
        // Polylines, markers, camera sections, component routes, the line, the enlarged view and
        // lane guidance all go; turnArrowIndex -1 lets the next turn redraw.
        removeAllPolylines();
        removeMarkers();
        if (cameraController != null) {
            cameraController.clear();
        }
        for (NaviComponent component : components) {
            if (component instanceof NaviRouteListener) {
                ((NaviRouteListener) component).clearRoutes();
            }
        }
        if (odLine != null) {
            odLine.remove();
            odLine = null;
        }
        hideEnlargedView();
        onHideGuidedLane();
        turnArrowIndex = -1;
    }

    public void clearExtraPointsInVisibleRegion() {
        // Only empties the list; the camera is refit at the next remaining-overview fit.
        extraPoints.clear();
    }

    public void configEndPointMarkerpresentation(Bitmap endBitmap, Bitmap realEndBitmap) {
        // Old markers are removed first; a null bitmap hides that marker for later routes, a
        // non-null one is stored and drawn now if the point is known.
        if (endMarker != null) {
            endMarker.remove();
        }
        if (realEndMarker != null) {
            realEndMarker.remove();
        }
        if (endBitmap == null) {
            endMarker = null;
            endIconHidden = true;
            endIcon = null;
        } else {
            endIcon = endBitmap;
            // Before a route sets endPoint only the icon is stored, and updateEndMarkers draws it
            // later.
            if (endPoint != null) {
                (endMarker = tencentMap.addMarker(new MarkerOptions(endPoint).anchor(0.5F, 0.5F)
                        .icon(BitmapDescriptorFactory.fromBitmap(endBitmap)).zIndex(-500.0F)))
                        .setInfoWindowEnable(infoWindowEnabled);
            }
        }
        // Same rules for the real end marker, anchored at its bottom center and drawn above the
        // end marker at -490.
        if (realEndBitmap == null) {
            realEndMarker = null;
            realEndIconHidden = true;
            realEndIcon = null;
        } else {
            realEndIcon = realEndBitmap;
            if (realEndPoint != null) {
                (realEndMarker = tencentMap.addMarker(new MarkerOptions(realEndPoint).anchor(0.5F, 1.0F)
                        .icon(BitmapDescriptorFactory.fromBitmap(realEndBitmap)).zIndex(-490.0F)))
                        .setInfoWindowEnable(infoWindowEnabled);
            }
        }
    }

    public void configStartPointMarkerpresentation(Bitmap startBitmap, Bitmap realStartBitmap) {
        // Same rules as the end markers: null hides, a bitmap is stored and drawn now if the start
        // point is already known.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (realStartMarker != null) {
            realStartMarker.remove();
        }
        if (startBitmap == null) {
            startMarker = null;
            startIconHidden = true;
            startIcon = null;
        } else {
            startIcon = startBitmap;
            if (startPoint != null) {
                (startMarker = tencentMap.addMarker(new MarkerOptions(startPoint).anchor(0.5F, 0.5F)
                        .icon(BitmapDescriptorFactory.fromBitmap(startBitmap)).zIndex(-500.0F)))
                        .setInfoWindowEnable(infoWindowEnabled);
            }
        }
        if (realStartBitmap == null) {
            realStartMarker = null;
            realStartIconHidden = true;
            realStartIcon = null;
        } else {
            realStartIcon = realStartBitmap;
            // The real start marker is drawn only when a real start point came from a start POI.
            if (realStartPoint != null) {
                (realStartMarker = tencentMap.addMarker(new MarkerOptions(realStartPoint).anchor(0.5F, 1.0F)
                        .icon(BitmapDescriptorFactory.fromBitmap(realStartBitmap)).zIndex(-490.0F)))
                        .setInfoWindowEnable(infoWindowEnabled);
            }
        }
    }

    public void configWayPointMarkerpresentation(ArrayList<Bitmap> icons) {
        // All waypoint markers are removed before the new icons apply; a null list hides waypoint
        // icons from now on.
        for (Marker marker : wayPointMarkers) {
            marker.remove();
        }
        wayPointMarkers.clear();
        if (icons == null) {
            wayPointIconsHidden = true;
            wayPointIcons = null;
        } else {
            wayPointIcons = icons;
            // Nothing is drawn until a route has supplied pass points.
            if (passPoints != null && passPoints.size() != 0) {
                int index = 0;
                int size = wayPointIcons.size();
                for (RoutePassPoint passPoint : passPoints) {
                    if (passPoint.point == null) {
                        continue;
                    }
                    // The default bitmap is loaded for each pass point and used when no usable
                    // custom icon exists.
                    Bitmap bitmap = BitmapLoader.load(getContext(), "line_pass_point.png", resFlag);
                    if (index < size) {
                        Bitmap icon = icons.get(index);
                        MarkerOptions options = new MarkerOptions(passPoint.point).anchor(0.5F, 1.0F);
                        if (icon != null && !icon.isRecycled()) {
                            bitmap = icon;
                        }
                        MarkerOptions iconOptions = options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                                .zIndex(-491.0F);
                        Marker marker = tencentMap.addMarker(iconOptions);
                        wayPointMarkers.add(marker);
                        // A null or recycled custom entry removes its marker at once, so that pass
                        // point shows nothing.
                        if (icon == null || icon.isRecycled()) {
                            marker.remove();
                        }
                    } else {
                        // Pass points beyond the end of the list get the default icon.
                        wayPointMarkers.add(tencentMap.addMarker(new MarkerOptions(passPoint.point).anchor(0.5F, 1.0F)
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(-491.0F)));
                    }
                    index++;
                }
            }
        }
        // Info windows follow the current setting for every marker in the list.
        for (Marker marker : wayPointMarkers) {
            marker.setInfoWindowEnable(infoWindowEnabled);
        }
    }

    /**
     * 如果目前是全览模式或者剩余路线全览模式，那么恢复到上一次的模式
     */
    public void exitFullViewMode() {
        // Only acts in overview modes; if the saved mode is itself an overview, 3D mode is used
        // instead so the call always leaves overview.
        if (naviMode == NaviMode.MODE_OVERVIEW || naviMode == NaviMode.MODE_REMAINING_OVERVIEW) {
            if (previousNaviMode == NaviMode.MODE_OVERVIEW || previousNaviMode == NaviMode.MODE_REMAINING_OVERVIEW) {
                previousNaviMode = NaviMode.MODE_3DCAR_TOWARDS_UP;
            }
            setNaviMode(previousNaviMode);
        }
    }

    public boolean getAutoScaleEnabled() {
        // Unboxes the Boolean field set by setAutoScaleEnabled.
        return autoScaleEnabled;
    }

    public float getEnlargedIntersectionAspectRatio() {
        return enlargedIntersectionAspectRatio;
    }

    @Override
    public TencentMap getMap() {
        // Only defers to the container's map.
        return super.getMap();
    }

    public NaviMode getNaviMode() {
        return naviMode;
    }

    public void hideNaviInfoPanel() {
        // Hides the info panel without removing it; showNaviInfoPanel makes it visible again.
        if (infoPanel != null) {
            infoPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 是否回弹到正常导航模式
     */
    public boolean isBounceEnabled() {
        // When false, touches still enter MODE_BOUNCE but no bounce back is scheduled.
        return bounceEnabled;
    }

    /**
     * 是否是夜间模式
     */
    public boolean isNightStatus() {
        return isNight;
    }

    @Override
    public void onChangeRes(boolean resFlag) {
        // resChanged is raised only when the flag actually changes, so repeated calls with the
        // same value reload nothing.
        if (this.resFlag != resFlag) {
            resChanged = true;
        }
        this.resFlag = resFlag;
        reloadMarkerIcons();
        // State listeners are told the new flag even when it is unchanged.
        for (NaviComponent component : components) {
            if (component instanceof NaviStateListener) {
                ((NaviStateListener) component).onResChanged(resFlag);
            }
        }
    }

    @Override
    public void onDeleteBackupRoutes(ArrayList<String> list) {
        // For each id the route, its polyline and its point index are removed; unknown ids are
        // only logged.
        if (list != null && !list.isEmpty() && polylines != null) {
            if (routes != null) {
                Set<String> keySet = routes.keySet();
                for (String routeId : list) {
                    if (keySet.contains(routeId)) {
                        TLog.i("[CarNavigation]", 1, "onDeleteBackupRoute_mRoutes: " + routeId);
                        routes.remove(routeId);
                    } else {
                        TLog.e("[CarNavigation]", 1, "onDeleteBackupRoute_notfound: " + routeId);
                    }
                    Polyline polyline = polylines.get(routeId);
                    if (polyline != null) {
                        TLog.i("[CarNavigation]", 1, "onDeleteBackupRoute_polylineMap: " + routeId);
                        polyline.remove();
                        polylines.remove(routeId);
                    }
                    if (routePointIndexes != null) {
                        routePointIndexes.remove(routeId);
                    }
                }
                // Route listeners receive the full remaining route list with the main route id.
                for (NaviComponent component : components) {
                    if (component instanceof NaviRouteListener) {
                        ((NaviRouteListener) component).onRoutesUpdated(getRouteList(), currentRoute.getRouteId());
                    }
                }
                TLog.d("nora", 1, "onDeleteBackupRoutes..." + Thread.currentThread());
            }
        }
    }

    @Override
    public void onDestroy() {
        // The container's own teardown runs before this view releases its panel, drawing and
        // handler.
        super.onDestroy();
        releaseResources();
    }

    @Override
    public void onGpsStatusChanged(boolean isStrong) {
        // Repeated reports of the same state are ignored.
        if (gpsStrong == isStrong) {
            return;
        }
        gpsStrong = isStrong;
        if (carMarker != null) {
            Bitmap bitmap;
            // Strong GPS uses the custom car icon if usable, weak GPS the custom weak icon;
            // otherwise the matching default asset.
            if (isStrong) {
                bitmap = carIcon != null && !carIcon.isRecycled() ? carIcon
                        : BitmapLoader.load(getContext(), "navi_marker_location.png", resFlag);
            } else {
                bitmap = weakGpsCarIcon != null && !weakGpsCarIcon.isRecycled() ? weakGpsCarIcon
                        : BitmapLoader.load(getContext(), "navi_marker_weak_location.png", resFlag);
            }
            carMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        // The panel is told the state only while the navigation panel is enabled.
        if (naviPanelEnabled) {
            if (navPanel != null) {
                navPanel.setGpsStatus(Boolean.valueOf(isStrong));
            }
        }
    }

    @Override
    public void onHideEnlargedIntersection() {
        // Engine hide events run the same cleanup as closing from the panel.
        TLog.d("[CarNavigation]", 4, "Enlarged hide");
        hideEnlargedView();
    }

    @Override
    public void onHideGuidedLane() {
        // Passing null to the panel clears the lane picture.
        if (navPanel != null) {
            navPanel.setGuidedLane((Bitmap) null);
        }
        if (infoPanel != null) {
            infoPanel.onHideGuidedLane();
        }
    }

    public boolean onMarkerClick(Marker marker) {
        // Public entry for marker taps; true means the tap was handled as a route selection.
        return onMarkerTapped(marker);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onPolylineClick(Polyline polyline, LatLng latLng) {
        // Public entry for polyline taps.
        onPolylineTapped(polyline, latLng);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing paused lets onUpdateAttachedPoint resume; carMoveDuration stays 0 for the first
        // resumed fix.
        paused = false;
    }

    @Override
    public void onShowEnlargedIntersection(Bitmap bitmap) {
        TLog.d("[CarNavigation]", 4, "Enlarged bitmap");
        // Nothing is shown for a null bitmap, when enlarged views are off, without a panel or in
        // overview states.
        if (bitmap == null) {
            return;
        }
        if (!enlargedIntersectionVisible) {
            return;
        }
        if (navPanel == null) {
            return;
        }
        if (isOverviewState()) {
            return;
        }
        // The false flag marks a bitmap picture rather than vector data.
        navPanel.showEnlargedIntersection(bitmap, false);
        navPanel.setEnlargedCloseListener(enlargedCloseListener);
        setPanelVisbleByNaviModel(naviMode);
        // The traffic bar is hidden while the enlarged view covers it.
        hideTrafficBarIfEnlarged();
        if (enlargedIntersectionListener != null) {
            enlargedIntersectionListener.onShowEnlargedIntersection();
        }
        // Components learn a bitmap view is showing; Boolean.FALSE is the same flag
        // onEnlargedIntersectionHide gets for bitmaps.
        for (NaviComponent component : components) {
            if (component instanceof NaviRouteListener) {
                ((NaviRouteListener) component).onEnlargedIntersectionShow(Boolean.FALSE);
            }
        }
        if (infoPanel != null) {
            infoPanel.syncNavInfoBar(navPanel.getNavInfoBar(), false);
        }
    }

    @Override
    public void onShowGuidedLane(Bitmap bitmap) {
        // When lane guidance is off the picture is dropped, not stored for later.
        if (!guidedLaneVisible) {
            return;
        }
        if (navPanel != null) {
            navPanel.setGuidedLane(bitmap);
        }
        if (infoPanel != null) {
            infoPanel.onShowGuidedLane(bitmap);
        }
    }

    @Override
    public void onSmartLocEnd() {
        // Hides the info panel's smart location indicator.
        if (infoPanel != null) {
            infoPanel.hideSmartLo();
        }
    }

    @Override
    public void onSmartLocStart() {
        // Shows the info panel's smart location indicator.
        if (infoPanel != null) {
            infoPanel.showSmartLo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartNavi() {
        // Touch binding first, then the clear; the clear still runs because naviStarted is false
        // until the next line, and cleanRoute is then set false so later clears keep the drawing.
        bindMapTouch();
        clearAllRouteUI();
        naviStarted = true;
        cleanRoute = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Set so onUpdateAttachedPoint skips updates while stopped; the toast manager is released
        // and rebuilt on the next toast.
        paused = true;
        if (toastTipsManager != null) {
            toastTipsManager.release();
            toastTipsManager = null;
        }
    }

    @Override
    public void onStopNavi() {
        // All pending posts are removed, including bounce and delayed erases.
        if (handler != null) {
            handler.removeCallbacks(bounceRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        if (navPanel != null) {
            navPanel.setGpsStatus(Boolean.TRUE);
        }
        // A weak-GPS car icon is swapped back to the strong icon, since gpsStrong is forced true
        // below.
        if (!gpsStrong) {
            Bitmap bitmap = carIcon != null && !carIcon.isRecycled() ? carIcon
                    : BitmapLoader.load(getContext(), "navi_marker_location.png", resFlag);
            if (carMarker != null) {
                carMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
        gpsStrong = true;
        unbindMapTouch();
        // While bouncing, naviMode returns to the saved mode.
        restoreNaviMode();
        // Per-navigation state is reset: the next start initializes the camera again, and the
        // first fix has no previous point.
        naviStarted = false;
        cameraInitialized = false;
        attachedPoint = null;
        lastErasePosition = null;
        exitName = null;
        turnArrowIndex = -1;
        // Routes and point indexes are cleared but polylines and markers stay until
        // clearAllRouteUI runs.
        if (routes != null && !routes.isEmpty()) {
            routes.clear();
        }
        if (routePointIndexes != null && !routePointIndexes.isEmpty()) {
            routePointIndexes.clear();
        }
        // Route listeners are told navigation stopped.
        for (NaviComponent component : components) {
            if (component instanceof NaviRouteListener) {
                ((NaviRouteListener) component).onNaviStopped();
            }
        }
    }

    @Override
    public void onUpdateBackupRoutesTraffic(ArrayList<RouteTrafficStatus> list) {
        // Each backup is recolored and then erased up to the car at once.
        if (list != null && !list.isEmpty()) {
            for (RouteTrafficStatus status : list) {
                updateTraffic(status);
                eraseRouteToCar(status.getRouteId());
            }
        }
    }

    /**
     * 更新导航数据
     */
    @Override
    public void onUpdateNavigationData(NavigationData navigationData) {
        // The panel opens only once, and not when it already shows state 0 or state 2.
        if (navPanel != null && !navPanelAutoShown && naviPanelEnabled && !navPanel.isShowing(0)
                && !navPanel.isShowing(2)) {
            navPanel.setPanelState(0, true);
            navPanelAutoShown = true;
        }
        if (navPanel != null) {
            // Turn icons, next road, tips map and exit name go to the panel; the info panel gets
            // the whole data object.
            navPanel.setTurnIcon(navigationData.getTurnIcon());
            navPanel.setNextTurnIcon(navigationData.getNextTurnIcon());
            navPanel.setNextRoad(navigationData.getDistanceToNextRoad(), navigationData.getNextRoadName());
            navPanel.setTipsMap(navigationData.isShowingTipsMap(), navigationData.getTipsText(),
                    navigationData.getNextMapRemainingDistance(), navigationData.getNextMapTotalDistance());
            updateExitInfo(navigationData);
        }
        if (infoPanel != null) {
            infoPanel.onUpdateNavigationData(navigationData);
        }
    }

    @Override
    public void onUpdateTraffic(RouteTrafficStatus status) {
        updateTraffic(status);
        // After release the erase is not posted and the info panel is not updated.
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CarNaviView.this.eraseRouteToCar(status.getRouteId());
            }
        }, 16L);
        if (infoPanel != null) {
            infoPanel.onUpdateTraffic(status);
        }
    }

    public void removeEnlargedIntersection() {
        // Outside navigation nothing is shown, so nothing is hidden.
        if (naviStarted) {
            hideEnlargedView();
        }
    }

    public void setAutoScaleEnabled(Boolean enabled) {
        // Read on every camera update; takes effect from the next fix.
        this.autoScaleEnabled = enabled;
    }

    public void setAutoScaleMinZoomLevel(float level) {
        // Values outside 14 to 17 are ignored and the old level stays.
        if (level >= 14.0F && level <= 17.0F) {
            this.autoScaleMinZoomLevel = level;
        }
    }

    public void setBackupRouteBubbleConfig(BackupRouteBubbleConfig backupRouteBubbleConfig) {
        // The bubble config goes to every FollowMarkerLayer component.
        for (NaviComponent component : components) {
            if (component instanceof FollowMarkerLayer) {
                ((FollowMarkerLayer) component).setBubbleConfig(backupRouteBubbleConfig);
            }
        }
    }

    public void setBackupRoutesHidden(boolean hidden) {
        this.backupRoutesHidden = hidden;
        // Hiding removes backup polylines at once; showing rebuilds everything through
        // onUpdateRoutes, which also clears routePointIndexes until the next fix.
        if (hidden) {
            removeNonCurrentBackupRoutes();
        } else if (currentRoute != null) {
            onUpdateRoutes(getRouteList(), currentRoute.getRouteId());
        }
        // Backup bubbles follow the same visibility.
        setBackupBubbleVisible(!this.backupRoutesHidden);
    }

    public void setBounceEnabled(boolean enabled) {
        this.bounceEnabled = enabled;
        // Only a pending bounce is affected: it is cancelled, and rescheduled for a full
        // bounceTime when enabled.
        if (naviMode == NaviMode.MODE_BOUNCE) {
            if (handler != null) {
                if (bounceRunnable != null) {
                    handler.removeCallbacks(bounceRunnable);
                    if (enabled) {
                        handler.postDelayed(bounceRunnable, bounceTime);
                    }
                }
            }
        }
    }

    public void setBounceTime(int seconds) {
        // Non-positive values are ignored; 3 seconds becomes 3000 ms, and a pending bounce
        // restarts with the new delay.
        if (seconds > 0) {
            bounceTime = seconds * 1000L;
            if (naviMode == NaviMode.MODE_BOUNCE) {
                if (handler != null) {
                    if (bounceRunnable != null) {
                        handler.removeCallbacks(bounceRunnable);
                        if (bounceEnabled) {
                            handler.postDelayed(bounceRunnable, bounceTime);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置车导航界面信息面板的上边距
     */
    public void setCarNavPanelMarginTop(int marginTop) {
        // Negative values and calls made before the panel exists are ignored, and then the value
        // is not stored.
        if (marginTop >= 0) {
            if (navPanel != null) {
                this.navPanelMarginTop = marginTop;
                navPanel.setMargin(-1, marginTop, -1, -1, 0);
            }
        }
    }

    public void setCarRouteConfig(CarRouteConfig carRouteConfig) {
        // Routes are recolored at once during navigation; otherwise the config is used at the next
        // draw.
        this.routeConfig = carRouteConfig;
        if (naviStarted) {
            redrawRoutes();
        }
    }

    public void setCompassMarkerVisible(boolean visible) {
        // The marker changes now, and the value is stored for the current mode; nothing is stored
        // while bouncing.
        if (compassMarker != null) {
            compassMarker.setVisible(visible);
        }
        if (naviMode == NaviMode.MODE_3DCAR_TOWARDS_UP) {
            compassVisible3D = visible;
        } else if (naviMode == NaviMode.MODE_2DMAP_TOWARDS_NORTH) {
            compassVisible2D = visible;
        } else if (naviMode == NaviMode.MODE_OVERVIEW) {
            compassVisibleOverview = visible;
        } else if (naviMode == NaviMode.MODE_REMAINING_OVERVIEW) {
            compassVisibleRemainingOverview = visible;
        }
    }

    public void setCustomizedIcons(CustomizedIcons customizedIcons) {
        // null is ignored. Each new icon is compared by reference with the old one, so only the
        // marker whose icon really changed is updated.
        if (customizedIcons == null) {
            return;
        }
        Bitmap newCarIcon = customizedIcons.carIcon;
        boolean carIconSame = this.carIcon == newCarIcon;
        Bitmap newWeakGpsCarIcon = customizedIcons.carIconForWeakGps;
        boolean weakGpsIconSame = this.weakGpsCarIcon == newWeakGpsCarIcon;
        this.carIcon = newCarIcon;
        this.weakGpsCarIcon = newWeakGpsCarIcon;
        Bitmap newCompassIcon = customizedIcons.compassIconForDay;
        boolean compassIconSame = this.compassIcon == newCompassIcon;
        Bitmap newCompassNightIcon = customizedIcons.compassIconForNight;
        boolean compassNightIconSame = this.compassNightIcon == newCompassNightIcon;
        this.compassIcon = newCompassIcon;
        this.compassNightIcon = newCompassNightIcon;
        // Only the icon for the current GPS state is applied; the other takes effect when the
        // state flips.
        if (this.carMarker != null) {
            boolean strong = this.gpsStrong;
            if (strong && !carIconSame) {
                Bitmap bitmap = newCarIcon != null && !newCarIcon.isRecycled() ? this.carIcon
                        : BitmapLoader.load(getContext(), "navi_marker_location.png", this.resFlag);
                this.carMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            } else if (!strong && !weakGpsIconSame) {
                Bitmap bitmap = newWeakGpsCarIcon != null && !newWeakGpsCarIcon.isRecycled() ? this.weakGpsCarIcon
                        : BitmapLoader.load(getContext(), "navi_marker_weak_location.png", this.resFlag);
                this.carMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
        // Likewise only the icon for the current day or night state is applied.
        if (this.compassMarker != null) {
            if (!isNightStatus() && !compassIconSame) {
                Bitmap bitmap = this.compassIcon != null && !this.compassIcon.isRecycled() ? this.compassIcon
                        : BitmapLoader.load(getContext(), "navi_location_compass_nav.png", this.resFlag);
                this.compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            } else if (isNightStatus() && !compassNightIconSame) {
                Bitmap bitmap = this.compassNightIcon != null && !this.compassNightIcon.isRecycled()
                        ? this.compassNightIcon
                        : BitmapLoader.load(getContext(), "navi_location_compass_nav_night.png", this.resFlag);
                this.compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
    }

    public void setDayNightMode(DayNightMode mode) {
        // Setting the same mode again does nothing.
        if (this.dayNightMode == mode) {
            return;
        }
        this.dayNightMode = mode;
        if (DayNightMode.AUTO_MODE == mode) {
            // AUTO mode decides from sun times at the last snapped location; without one, nothing
            // changes until syncDayNightWithRoute runs on the next fix.
            if (attachedPoint != null && attachedPoint.getAttachedLocation() != null) {
                SunTime.updateTimes(attachedPoint.getAttachedLocation());
                boolean nightMode = SunTime.isNightMode();
                if (isNight != nightMode) {
                    applyDayNightMode(nightMode);
                }
            }
        } else {
            // Fixed modes apply at once: night only for NIGHT_MODE, day for any other.
            applyDayNightMode(DayNightMode.NIGHT_MODE == mode);
        }
    }

    public void setDayNightModeChangeCallback(DayNightModeChangeCallback callback) {
        this.dayNightModeChangeCallback = callback;
    }

    public void setElectronicEyeMarkerVisible(boolean visible) {
        // Showing respects the per-mode flags through isElectronicEyeHidden; hiding is immediate.
        if (visible && !isElectronicEyeHidden()) {
            showElectronicEyeMarkers();
        } else if (!visible) {
            hideElectronicEyeMarkers();
        }
        // The value is stored for the current mode, so switching modes restores each mode's
        // choice; nothing is stored while bouncing.
        if (naviMode == NaviMode.MODE_3DCAR_TOWARDS_UP) {
            eyeVisible3D = visible;
        } else if (naviMode == NaviMode.MODE_2DMAP_TOWARDS_NORTH) {
            eyeVisible2D = visible;
        } else if (naviMode == NaviMode.MODE_OVERVIEW) {
            eyeVisibleOverview = visible;
        } else if (naviMode == NaviMode.MODE_REMAINING_OVERVIEW) {
            eyeVisibleRemainingOverview = visible;
        }
    }

    public void setEnlargedIntersectionAspectRatio(float ratio) {
        // Ratios outside 1 to 2 are ignored.
        if (!(ratio < 1.0F) && !(ratio > 2.0F)) {
            this.enlargedIntersectionAspectRatio = ratio;
            if (navPanel != null) {
                navPanel.setEnlargedAspectRatio(ratio);
            }
        }
    }

    public void setEnlargedIntersectionListener(OnEnlargedIntersectionListener listener) {
        this.enlargedIntersectionListener = listener;
    }

    public void setEnlargedIntersectionProgressVisible(boolean visible) {
        // The flag is stored only when the panel exists; it changes the height
        // getIntersectionBound reserves.
        if (navPanel != null) {
            this.enlargedProgressVisible = visible;
            navPanel.setEnlargedProgressVisible(visible);
        }
    }

    /**
     * 设置放大图使得其不会以全屏显示，而是偏移了一定的margin
     */
    public void setEnlargedIntersectionRegionMargin(int left, int top, int right) {
        // Negative margins are stored as 0; an overlay that is showing gets new bounds right away.
        intersectionMarginLeft = left >= 0 ? left : 0;
        intersectionMarginTop = top >= 0 ? top : 0;
        intersectionMarginRight = right >= 0 ? right : 0;
        if (navPanel != null) {
            navPanel.setEnlargedMargin(left, top, right);
        }
        if (navPanel != null && enlargedIntersectionVisible) {
            if (intersectionOverlay != null) {
                intersectionOverlay.setBounds(getIntersectionBound());
            }
            navPanel.setMargin(left, top, right, 0, 2);
        }
    }

    public void setEnlargedIntersectionVisible(boolean visible) {
        // The flag is stored always; a view that is showing is closed only during navigation.
        this.enlargedIntersectionVisible = visible;
        if (!naviStarted) {
            return;
        }
        if (!visible) {
            hideEnlargedView();
        }
    }

    public void setGuidedLaneVisible(boolean visible) {
        // The flag is stored only when the panel exists; otherwise onShowGuidedLane keeps using
        // the old value.
        if (navPanel != null) {
            this.guidedLaneVisible = visible;
            navPanel.setGuidedLaneVisible(visible);
        }
    }

    public void setMapStyle(int style) {
        // Any value set here stops setMapStyleByTime from changing the style.
        this.mapStyle = style;
        tencentMap.setMapStyle(style);
    }

    public void setNaviFixingProportion2D(float x, float y) {
        // Out-of-range values fall back to 0.5 and 0.75, and the camera center updates at once if
        // 2D is active.
        proportion2DX = checkProportionX(x);
        proportion2DY = checkProportionY(y);
        applyCameraProportion();
    }

    public void setNaviFixingProportion3D(float x, float y) {
        // Same checks as the 2D setter, applied only while in 3D mode.
        proportion3DX = checkProportionX(x);
        proportion3DY = checkProportionY(y);
        applyCameraProportion();
    }

    public void setNaviFollowLineColor(HashMap<Integer, Integer> hashMap) {
        // Overrides go into the palette with flag true, the flag buildColors uses for backup
        // lines, and only non-main routes are recolored.
        if (hashMap != null && !hashMap.isEmpty()) {
            routeConfig = NaviUtil.applyPaletteOverrides(routeConfig, hashMap, true, isNightStatus());
            if (naviStarted) {
                applyTrafficToRoutes(false);
            }
        }
    }

    public void setNaviLineArrowSpacing(int spacing) {
        // Non-positive spacing is ignored; existing polylines are updated only once a route
        // exists.
        if (spacing <= 0) {
            return;
        }
        this.arrowSpacing = spacing;
        if (currentRoute == null) {
            return;
        }
        for (Map.Entry<String, Polyline> entry : polylines.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                PolylineOptions polylineOptions = entry.getValue().getPolylineOptions();
                if (polylineOptions != null) {
                    // The width is applied again along with the new options.
                    entry.getValue().setPolylineOptions(polylineOptions.arrowSpacing(this.arrowSpacing));
                    entry.getValue().setWidth(naviLineWidth);
                }
            }
        }
    }

    public void setNaviLineColor(HashMap<Integer, Integer> hashMap) {
        // Overrides go into the main palette and only the main route is recolored.
        if (hashMap != null && !hashMap.isEmpty()) {
            routeConfig = NaviUtil.applyPaletteOverrides(routeConfig, hashMap, false, isNightStatus());
            if (naviStarted) {
                applyTrafficToRoutes(true);
            }
        }
    }

    /**
     * 设置导航线宽度
     */
    public void setNaviLineWidth(int width) {
        // Non-positive widths are ignored, but existing polylines still get the current width
        // again.
        if (width > 0) {
            this.naviLineWidth = width;
        }
        if (currentRoute == null) {
            return;
        }
        for (Map.Entry<String, Polyline> entry : polylines.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                entry.getValue().setWidth(this.naviLineWidth);
            }
        }
    }

    public void setNaviMapActionCallback(NaviMapActionCallback callback) {
        this.naviMapActionCallback = callback;
    }

    /**
     * 设置导航模式
     */
    public void setNaviMode(NaviMode targetMode) {
        // MODE_BOUNCE can only be entered by touching the map; asking for it here is ignored.
        if (targetMode != NaviMode.MODE_BOUNCE) {
            // previousNaviMode keeps the mode before this call (while bouncing, the mode the bounce
            // would return to) so exitFullViewMode can return to it.
            NaviMode prevMode = this.naviMode;
            previousNaviMode = prevMode == NaviMode.MODE_BOUNCE ? lastNaviMode : prevMode;
            this.naviMode = targetMode;
            lastNaviMode = targetMode;
            // The requested mode is recorded and the camera center and markers switch to it.
            NaviModeRecorder.record(targetMode);
            applyCameraProportion();
            applyNaviModeVisuals(targetMode);
            if (attachedPoint != null) {
                updateCarMarker(attachedPoint);
                updateCompassMarker(attachedPoint);
                // prevMode is passed as the last mode, so a mode change gives the 3D camera a
                // direct move and refits remaining overview at once.
                dispatchCameraForMode(attachedPoint, cameraInitialized, this.naviMode, prevMode);
            }
            if (naviModeChangeCallback != null) {
                naviModeChangeCallback.onNaviModeChanged(this.naviMode);
            }
            for (NaviComponent component : components) {
                if (component instanceof NaviRouteListener) {
                    ((NaviRouteListener) component).onNaviModeChanged(this.naviMode);
                }
            }
            // A pending bounce is cancelled so it cannot override the mode just chosen.
            if (handler != null) {
                if (bounceRunnable != null) {
                    handler.removeCallbacks(bounceRunnable);
                }
            }
        }
    }

    public void setNaviModeChangeCallback(NaviModeChangeCallback callback) {
        this.naviModeChangeCallback = callback;
    }

    @Deprecated
    public void setNaviPanelEnabled(boolean enabled) {
        // Same as setNavigationPanelVisible.
        this.naviPanelEnabled = enabled;
        setNavigationPanelVisible(enabled);
    }

    public void setNavigationPanelVisible(boolean visible) {
        // The flag changes even without a panel; with one, visibility and margin apply and, when
        // enabled, a panel in state 2 is set back to state 0 and given the GPS state.
        this.naviPanelEnabled = visible;
        if (navPanel != null) {
            navPanel.setPanelVisible(visible);
            setCarNavPanelMarginTop(navPanelMarginTop);
            if (this.naviPanelEnabled) {
                if (navPanel.isShowing(2)) {
                    navPanel.setPanelState(0, false);
                }
                navPanel.setGpsStatus(Boolean.valueOf(gpsStrong));
            }
        }
    }

    public void setODLineColor(int color) {
        // The color is stored always and applied to a drawn line only during navigation.
        this.odLineColor = color;
        if (!naviStarted) {
            return;
        }
        if (odLine != null) {
            odLine.setColor(color);
        }
    }

    public void setOnRoadTypeChangeListener(RoadTypeChangeListener listener) {
        this.roadTypeChangeListener = listener;
    }

    public boolean setOnTouchListener(View view, MotionEvent motionEvent) {
        // A two-argument overload, not the View listener setter; it runs the map touch logic
        // directly.
        return onMapTouch(view, motionEvent);
    }

    public void setPonitInfoWindowEnable(boolean enabled) {
        // Stored for markers created later and applied to every existing point marker.
        this.infoWindowEnabled = enabled;
        if (startMarker != null) {
            startMarker.setInfoWindowEnable(enabled);
        }
        if (realStartMarker != null) {
            realStartMarker.setInfoWindowEnable(this.infoWindowEnabled);
        }
        if (endMarker != null) {
            endMarker.setInfoWindowEnable(this.infoWindowEnabled);
        }
        if (realEndMarker != null) {
            realEndMarker.setInfoWindowEnable(this.infoWindowEnabled);
        }
        for (Marker marker : wayPointMarkers) {
            if (marker != null) {
                marker.setInfoWindowEnable(this.infoWindowEnabled);
            }
        }
    }

    public void setRerouteClickListener(RerouteClickListener listener) {
        this.rerouteClickListener = listener;
    }

    public void setRouteEraseType(int type) {
        // Values other than 0 and 1 are ignored; only the main polyline is updated here.
        if (type == 0 || type == 1) {
            this.routeEraseType = type;
        }
        if (currentRoute == null) {
            return;
        }
        Polyline polyline = getPolyline(currentRoute.getRouteId());
        if (polyline != null) {
            polyline.setEraseable(this.routeEraseType == 1);
        }
    }

    public void setShowODLine(boolean show) {
        // Repeating the current value does nothing; outside navigation only the flag changes.
        if (this.showOdLine == show) {
            return;
        }
        this.showOdLine = show;
        if (!naviStarted) {
            return;
        }
        if (show) {
            drawOdLine();
        } else {
            removeOdLine();
        }
    }

    public void setTrafficBubbleEnabled(boolean enabled) {
        // Every state listener is told whether traffic bubbles are on.
        for (NaviComponent component : components) {
            if (component instanceof NaviStateListener) {
                ((NaviStateListener) component).setTrafficBubble(enabled);
            }
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        // The style is chosen again, since the day style depends on traffic.
        tencentMap.setTrafficEnabled(enabled);
        setMapStyleByTime(isNight);
    }

    public void setTurnArrowVisible(boolean visible) {
        // Repeating the current value does nothing; turnArrowIndex -1 makes the next turn redraw
        // its arrow when shown again.
        if (visible == turnArrowVisible) {
            return;
        }
        turnArrowVisible = visible;
        if (currentRoute == null) {
            return;
        }
        Polyline polyline = getPolyline(currentRoute.getRouteId());
        if (polyline != null && !visible) {
            polyline.cleanTurnArrow();
            turnArrowIndex = -1;
        } else {
            turnArrowIndex = -1;
        }
    }

    public void setVisibleRegionMargin(int top, int right, int bottom, int left) {
        // Negative margins become 0; the camera is moved again for the current fix with the same
        // mode as before and after.
        regionMarginTop = top < 0 ? 0 : top;
        regionMarginRight = right < 0 ? 0 : right;
        regionMarginBottom = bottom < 0 ? 0 : bottom;
        regionMarginLeft = left < 0 ? 0 : left;
        if (attachedPoint != null) {
            dispatchCameraForMode(attachedPoint, cameraInitialized, naviMode, naviMode);
        }
        if (followMarkerManager != null) {
            followMarkerManager.setVisibleRegionMargin(regionMarginTop, regionMarginRight, regionMarginBottom,
                    regionMarginLeft);
        }
    }

    /**
     * 展示车导航信息面板
     */
    public CarNaviInfoPanel showNaviInfoPanel() {
        // The panel is created and added only once; later calls reapply mode, map and visibility.
        if (infoPanel == null) {
            infoPanel = new CarNaviInfoPanel(getContext());
            CarNaviInfoPanel.NaviInfoPanelConfig naviConfig = new CarNaviInfoPanel.NaviInfoPanelConfig();
            infoPanel.setNaviInfoPanelConfig(naviConfig);
            infoPanel.setOnSettingListener(settingListener);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            addView(infoPanel, layoutParams);
        }
        infoPanel.setDayNightMode(dayNightMode);
        infoPanel.setTencentMap(tencentMap);
        infoPanel.setVisibility(View.VISIBLE);
        // The map logo is moved to clear the panel, using 80 dp and 6 dp margins.
        tencentMap.getUiSettings().setLogoPositionWithMargin(0, 0, (int) NaviUtil.dpToPx(getContext(), 80.0F),
                (int) NaviUtil.dpToPx(getContext(), 6.0F), 0);
        return infoPanel;
    }

    public void showServiceAreaInfo(boolean show) {
        // The config is written back only when the rest-area flag actually changes.
        if (infoPanel == null) {
            return;
        }
        CarNaviInfoPanel.NaviInfoPanelConfig naviConfig = infoPanel.getNaviInfoPanelConfig();
        if (naviConfig != null && naviConfig.isShowRestArea() != show) {
            naviConfig.setShowRestArea(show);
            infoPanel.setNaviInfoPanelConfig(naviConfig);
        }
    }

    public void updateExtraPointsInVisibleRegion(ArrayList<LatLng> arrayList) {
        // A null or empty list is ignored rather than clearing the old points; in remaining
        // overview the camera refits at once.
        if (arrayList != null && arrayList.size() >= 1) {
            extraPoints.clear();
            extraPoints.addAll(arrayList);
            if (naviMode == NaviMode.MODE_REMAINING_OVERVIEW) {
                fitCameraToRoute(getCurrMainPrePointIndex());
            }
        }
    }

    public CarNaviView(Context context, AttributeSet attributeSet) {
        // Delegates with the default style attribute 0.
        this(context, attributeSet, 0);
    }

    private float compute2DZoom(RouteAttachedPoint point) {
        // With auto scale on, the 2D zoom comes straight from the attached point.
        if (!getAutoScaleEnabled()) {
            return 17.0F;
        }
        return point.navZoom;
    }

    public CarNaviView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Default margins 42 dp sides, 190 dp top and 150 dp bottom, line width 10 dp; map, panel
        // and components are then built in that order.
        int horizontalMargin = (int) NaviUtil.dpToPx(context, 42.0F);
        int topMargin = (int) NaviUtil.dpToPx(context, 190.0F);
        int bottomMargin = (int) NaviUtil.dpToPx(context, 150.0F);
        regionMarginTop = topMargin;
        regionMarginBottom = bottomMargin;
        regionMarginRight = horizontalMargin;
        regionMarginLeft = horizontalMargin;
        naviLineWidth = (int) NaviUtil.dpToPx(context, 10.0F);
        initMap();
        initNavPanel();
        initComponents();
    }

    /**
     * 绘制电子眼
     */
    public void onShowElectronicEyeMarkers(ArrayList<ElectronicEyeMarkerInfo> list) {
        // Nothing is drawn before the map exists or after release.
        if (this.tencentMap == null) {
            return;
        }
        // Walks the list from its end, reusing existing markers one by one from the front of the
        // old list.
        ListIterator<ElectronicEyeMarkerInfo> iterator = list.listIterator(list.size());
        ArrayList<Marker> markers = new ArrayList<>();
        while (iterator.hasPrevious()) {
            ElectronicEyeMarkerInfo info = iterator.previous();
            Bitmap icon = info.icon;
            LatLng position = info.position;
            if (icon != null && !icon.isRecycled()) {
                float anchorX = 0.0F;
                // When no old marker is left a new one is added, anchored at the bottom left or,
                // with alignRight, the bottom right.
                if (electronicEyeMarkers.size() == 0) {
                    MarkerOptions options = new MarkerOptions(position).icon(BitmapDescriptorFactory.fromBitmap(icon));
                    if (info.alignRight) {
                        anchorX = 1.0F;
                    }
                    markers.add(tencentMap.addMarker(options.anchor(anchorX, 1.0F).zIndex(-100.0F).visible(true)
                            .fastLoad(false)));
                } else {
                    Marker marker = electronicEyeMarkers.get(0);
                    marker.setPosition(position);
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
                    if (info.alignRight) {
                        anchorX = 1.0F;
                    }
                    marker.setAnchor(anchorX, 1.0F);
                    markers.add(marker);
                    // A reused marker leaves the old list so clearElectronicEyeMarkers below
                    // cannot remove it.
                    electronicEyeMarkers.remove(0);
                }
                // The source icon is recycled after use; a null or recycled icon is only logged.
                BitmapUtils.recycle(icon);
                continue;
            }
            TLog.e("[CarNavigation]", 1, "[onShowElectronicEyeMarker] nul or recycled!");
        }
        // Old markers not reused are removed, then the new list replaces the old one and is hidden
        // if eyes are off in this mode.
        clearElectronicEyeMarkers();
        electronicEyeMarkers = markers;
        if (isElectronicEyeHidden()) {
            hideElectronicEyeMarkers();
        }
    }

    private void fitCameraToRoute(int startIndex) {
        // -1, meaning no known index, and a missing or empty route do nothing.
        if (startIndex < 0) {
            return;
        }
        if (currentRoute == null) {
            return;
        }
        ArrayList<LatLng> points = currentRoute.points;
        if (points == null) {
            return;
        }
        int size = points.size();
        if (size <= 0) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Bounds cover the route from startIndex to its end, so passing the car's index fits only
        // the remaining route.
        for (int i = startIndex; i < size; i++) {
            LatLng latLng = points.get(i);
            if (latLng != null) {
                builder.include(latLng);
            }
        }
        if (naviMode == NaviMode.MODE_REMAINING_OVERVIEW) {
            if (extraPoints != null && extraPoints.size() > 0) {
                for (LatLng latLng : extraPoints) {
                    // Extra points at exactly 0,0 are skipped.
                    if (latLng.latitude == 0.0 && latLng.longitude == 0.0) {
                        continue;
                    }
                    builder.include(latLng);
                }
            }
        }
        LatLng carPosition = getCarPosition();
        // The car joins the bounds unless it is at 0,0.
        if (carPosition != null && (carPosition.latitude != 0.0 || carPosition.longitude != 0.0)) {
            builder.include(carPosition);
        }
        LatLngBounds bounds;
        try {
            // Building fails when no point was included; the failure is logged and the camera
            // stays.
            bounds = builder.build();
        } catch (Exception e) {
            TLog.e("[CarNavigation]", 1, "carPosition:" + carPosition + ",startIndex:" + startIndex + ",iPtSize:" + size);
            return;
        }
        // Zoom is computed for the same margins so components can react before the animation.
        float zoom = cameraController.calculateZoom(bounds.northeast, bounds.southwest, 0.0F, regionMarginLeft,
                regionMarginRight, regionMarginTop, regionMarginBottom, false);
        animateCameraWithZoom(CameraUpdateFactory.newLatLngBoundsRect(bounds, regionMarginLeft, regionMarginRight,
                regionMarginTop, regionMarginBottom), zoom);
    }

    private void drawMainRoute(RouteWrapper routeWrapper) {
        // Does nothing without a main route; an old polyline with the same id is removed before
        // redrawing.
        if (currentRoute == null) {
            return;
        }
        Polyline oldPolyline = getPolyline(routeWrapper.getRouteId());
        if (oldPolyline != null) {
            oldPolyline.remove();
        }
        RouteTrafficStatus status = NaviUtil.getTrafficStatus(routeWrapper.route);
        int[] colors = buildColors(status.getPolylineColors(), false);
        int[] borderColors = buildBorderColors(status.getPolylineColors(), false);
        PolylineOptions polylineOptions = new PolylineOptions();
        // Same setup as backups but with the main palette and zIndex 110 above them.
        polylineOptions.addAll(routeWrapper.getPoints()).arrow(true)
                .arrowTexture(BitmapDescriptorFactory.fromAsset("tencentmap/navisdk/color_arrow_texture.png"))
                .color(Color.GREEN)
                .eraseColor(NaviUtil.getEraseColorValue(routeConfig, false, isNightStatus()))
                .lineType(0)
                .arrowSpacing(arrowSpacing).zIndex(110)
                .level(1)
                .width(naviLineWidth)
                .clickable(true)
                .borderWidth(6.0F)
                .borderColors(borderColors)
                .colors(colors, toIntArray(status.getPolylineIndexs()));
        Polyline polyline = tencentMap.addPolyline(polylineOptions);
        polyline.setTag(routeWrapper);
        if (routeEraseType == 1) {
            polyline.setEraseable(true);
        }
        if (polylines != null) {
            polylines.put(routeWrapper.getRouteId(), polyline);
        }
        // A fresh polyline has no arrow, so -1 lets the next turn draw one; camera sections are
        // rebuilt for the route.
        turnArrowIndex = -1;
        updateCameraForRoute();
    }

    private void updateExitInfo(NavigationData navigationData) {
        // The panel is told only on a change between no exit name and some exit name; the stored
        // name then follows the data.
        if (exitName == null && hasExitName(navigationData)) {
            onShowExitName(navigationData.getExitName());
        } else if (exitName != null && !hasExitName(navigationData)) {
            onHideExitName();
        }
        if (navigationData != null) {
            exitName = navigationData.getExitName();
        }
    }

    /**
     * 展示矢量放大图
     */
    public void onShowEnlargedIntersectionData(byte[] data) {
        TLog.d("[CarNavigation]", 4, "Enlarged Vector data");
        // Any old overlay is removed before the checks, so even a rejected image clears the
        // previous one.
        if (intersectionOverlay != null) {
            intersectionOverlay.remove();
            intersectionOverlay = null;
        }
        if (!enlargedIntersectionVisible) {
            return;
        }
        if (navPanel == null) {
            return;
        }
        if (isOverviewState()) {
            return;
        }
        // Bounds come from getIntersectionBound, so margins, ratio and the progress bar shape the
        // overlay.
        IntersectionOverlayOptions options = new IntersectionOverlayOptions().bounds(getIntersectionBound())
                .roundedCorner(true).data(data);
        intersectionOverlay = cameraController.addIntersectionOverlay(options);
        // null bitmap with true marks vector data; components get Boolean.TRUE.
        navPanel.showEnlargedIntersection(null, true);
        navPanel.setEnlargedCloseListener(enlargedCloseListener);
        if (enlargedIntersectionListener != null) {
            enlargedIntersectionListener.onShowEnlargedIntersection();
        }
        for (NaviComponent component : components) {
            if (component instanceof NaviRouteListener) {
                ((NaviRouteListener) component).onEnlargedIntersectionShow(Boolean.TRUE);
            }
        }
        setPanelVisbleByNaviModel(naviMode);
        hideTrafficBarIfEnlarged();
        if (infoPanel != null) {
            infoPanel.syncNavInfoBar(navPanel.getNavInfoBar(), false);
        }
    }

    /**
     * 更新路线点坐标索引
     */
    private void updateRouteIndices(RouteAttachedPoint routeAttachedPoint) {
        if (routeAttachedPoint == null) {
            // Needs a main route; callers make sure one exists.
            return;
        }
        if (routePointIndexes == null) {
            return;
        }
        // A fix attached to the route records its passed point; an unattached fix before the first
        // camera update records 0, and later it keeps the last index.
        if (routeAttachedPoint.isValidAttach()) {
            routePointIndexes.put(currentRoute.getRouteId(), routeAttachedPoint.getPrePointIndex());
        } else if (!cameraInitialized) {
            routePointIndexes.put(currentRoute.getRouteId(), 0);
        }
        ArrayList<BackupRoutePoint> backupRoutePoints = routeAttachedPoint.getBackupRoutePoints();
        if (backupRoutePoints == null) {
            return;
        }
        // Backup routes follow the same rule with their own ids.
        for (BackupRoutePoint point : backupRoutePoints) {
            if (point.isValidAttach()) {
                routePointIndexes.put(point.getRouteID(), point.getPointIndex());
                continue;
            }
            if (!cameraInitialized) {
                routePointIndexes.put(point.getRouteID(), 0);
            }
        }
    }

    private void updateStartMarkers(RouteWrapper routeWrapper) {
        // The start marker sits on the first route point; the real start comes from the start POI
        // when there is one.
        if (routeWrapper.getPoints() != null && routeWrapper.getPoints().size() != 0) {
            startPoint = routeWrapper.getPoints().get(0);
            NaviPoi startPoi = routeWrapper.getStartPoi();
            if (startPoi != null) {
                realStartPoint = new LatLng(startPoi.getLatitude(), startPoi.getLongitude());
            }
            Bitmap icon = this.startIcon;
            // A hidden start without a custom icon removes the marker; an existing marker only
            // moves, keeping its icon.
            if (icon == null && startIconHidden) {
                if (startMarker != null) {
                    startMarker.remove();
                }
            } else {
                if (startMarker != null) {
                    startMarker.setPosition(startPoint);
                } else {
                    if (icon != null && !icon.isRecycled()) {
                        startMarker = tencentMap.addMarker(new MarkerOptions(startPoint).anchor(0.5F, 0.5F)
                                .icon(BitmapDescriptorFactory.fromBitmap(this.startIcon)).zIndex(-500.0F));
                    } else {
                        Bitmap bitmap = BitmapLoader.load(getContext(), "line_start_point.png", resFlag);
                        startMarker = tencentMap.addMarker(new MarkerOptions(startPoint).anchor(0.5F, 0.5F)
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(-500.0F));
                    }
                    startMarker.setInfoWindowEnable(infoWindowEnabled);
                }
            }
            Bitmap realIcon = this.realStartIcon;
            // realStartIconHidden starts true, so without a custom icon the real start marker is
            // removed.
            if (realIcon == null && realStartIconHidden) {
                if (realStartMarker != null) {
                    realStartMarker.remove();
                }
            } else {
                if (realStartMarker != null) {
                    realStartMarker.setPosition(realStartPoint);
                } else {
                    if (realIcon != null && !realIcon.isRecycled()) {
                        realStartMarker = tencentMap.addMarker(new MarkerOptions(realStartPoint).anchor(0.5F, 1.0F)
                                .icon(BitmapDescriptorFactory.fromBitmap(this.realStartIcon)).zIndex(-490.0F));
                    } else {
                        Bitmap bitmap = BitmapLoader.load(getContext(), "line_real_start_point.png", resFlag);
                        realStartMarker = tencentMap.addMarker(new MarkerOptions(realStartPoint).anchor(0.5F, 1.0F)
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(-490.0F));
                    }
                    realStartMarker.setInfoWindowEnable(infoWindowEnabled);
                }
            }
        }
    }

    private void updateCompassMarker(RouteAttachedPoint point) {
        // Only during navigation; the compass is created once with the icon for the current day or
        // night state.
        if (tencentMap != null && naviStarted) {
            if (compassMarker == null) {
                Bitmap bitmap;
                if (compassIcon != null && !compassIcon.isRecycled() && !isNight) {
                    bitmap = compassIcon;
                } else {
                    bitmap = compassNightIcon != null && !compassNightIcon.isRecycled() && isNight ? compassNightIcon
                            : BitmapLoader.load(getContext(),
                            isNight ? "navi_location_compass_nav_night.png" : "navi_location_compass_nav.png", resFlag);
                }
                (compassMarker = tencentMap.addMarker(new MarkerOptions(point.getAttachedLocation()).anchor(0.5F, 0.5F)
                        .zIndex(900.0F).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).flat(true)))
                        .setInfoWindowEnable(false);
            }
            // Visibility follows the per-mode flags on every fix.
            if (isCompassHidden()) {
                compassMarker.setVisible(false);
            } else {
                compassMarker.setVisible(true);
            }
            // Type 1 moves the compass without rotating it.
            moveMarker(compassMarker, point, 1);
        }
    }

    private void applyCameraProportion() {
        if (tencentMap == null) {
            return;
        }
        // Only 3D mode uses the 3D center; 2D, overview and bounce use the 2D pair.
        if (NaviMode.MODE_3DCAR_TOWARDS_UP == naviMode) {
            tencentMap.setCameraCenterProportion(proportion3DX, proportion3DY);
        } else {
            tencentMap.setCameraCenterProportion(proportion2DX, proportion2DY);
        }
    }

    public void onClearRouteMarkers(String routeId) {
        // The id is not used; every route listener refreshes its markers.
        for (NaviComponent component : components) {
            if (component instanceof NaviRouteListener) {
                ((NaviRouteListener) component).updateMarkers();
            }
        }
    }

    public void onRouteCleared() {
        // Lets the next clearAllRouteUI remove the drawing even during navigation.
        cleanRoute = true;
    }

    /**
     * 3D模式下移动摄像机
     */
    private void moveCamera3D(RouteAttachedPoint point, boolean smooth, NaviMode navMode, NaviMode lastNavMode) {
        // Example: a direction of 90 degrees gives a camera bearing of 270.
        LatLng target = point.getAttachedLocation();
        //车画面的旋转角度
        float bearing = 360.0F - point.getDirection();
        float zoom = computeZoom(point);
        float tilt = computeTilt(point);
        // Smooth animation happens only when the mode is unchanged and the car moved less than 100
        // m since the stored fix; otherwise the camera moves directly.
        if (smooth) {
            LatLng current = point.getAttachedLocation();
            LatLng previous;
            if (attachedPoint != null) {
                previous = attachedPoint.getAttachedLocation();
            } else {
                previous = null;
            }
            double distance = current != null && previous != null
                    ? GeoUtil.haversineDistance(previous.latitude, previous.longitude, current.latitude,
                    current.longitude)
                    : 0.0;
            if (navMode == lastNavMode && distance < 100.0) {
                moveCameraTo(target, bearing, tilt, zoom, true);
            } else {
                moveCameraWithUpdate(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(target)
                        .bearing(bearing).tilt(tilt).zoom(zoom).build()), target);
            }
        } else {
            moveCameraWithUpdate(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(target)
                    .bearing(bearing).tilt(tilt).zoom(zoom).build()), target);
        }
    }

    public void onShowExitName(String name) {
        // Sent only when the navigation panel is enabled and exists.
        if (naviPanelEnabled) {
            if (navPanel != null) {
                navPanel.showExitName(name);
            }
        }
    }

    public void onHideExitName() {
        // Same conditions as onShowExitName.
        if (naviPanelEnabled) {
            if (navPanel != null) {
                navPanel.hideExitName();
            }
        }
    }

    private boolean isTurnArrowVisible() {
        // Read by updateTurnArrow before drawing.
        return turnArrowVisible;
    }

    @Override
    public void onNaviEvent(NaviEventInfo event) {
        // Each navigation event goes to every route listener.
        for (NaviComponent component : components) {
            if (component instanceof NaviRouteListener) {
                ((NaviRouteListener) component).onNaviEvent(event);
            }
        }
    }

    public void onShowToast(int type, String text) {
        // Toasts show only when the info panel exists and its config allows them; the manager is
        // created lazily.
        if (infoPanel != null && infoPanel.getNaviInfoPanelConfig() != null
                && infoPanel.getNaviInfoPanelConfig().isShowToast()) {
            if (toastTipsManager == null) {
                toastTipsManager = new TencentToastTipsManager();
            }
            toastTipsManager.showTips(getContext(), type, text, dayNightMode);
        }
    }

    public void onUpdateAttachedPoint(RouteAttachedPoint routeAttachedPoint) {
        //app进入后台，无需进行数据UI更新
        if (paused) {
            carMoveDuration = 0;
            return;
        }
        if (currentRoute == null) {
            return;
        }
        if (routeAttachedPoint == null) {
            return;
        }
        // The turn arrow is checked before the indexes update, so it is compared with the previous
        // passed index.
        if (routeAttachedPoint.getTurnIndex() != -1) {
            updateTurnArrow(routeAttachedPoint.getTurnIndex());
        }
        // Indexes, day or night, car and compass go first, since the camera and erase steps below
        // read them.
        updateRouteIndices(routeAttachedPoint);
        syncDayNightWithRoute(routeAttachedPoint);
        updateCarMarker(routeAttachedPoint);
        updateCompassMarker(routeAttachedPoint);
        // The line animates from the previous fix or, on the first fix, stays in place.
        if (attachedPoint != null) {
            animateOdLineStart(attachedPoint, routeAttachedPoint);
        } else {
            animateOdLineStart(routeAttachedPoint, routeAttachedPoint);
        }
        NaviMode mode = naviMode;
        // In full overview the camera is set only once; later fixes leave it for the user.
        if (mode == NaviMode.MODE_OVERVIEW) {
            boolean initialized = cameraInitialized;
            if (!initialized) {
                dispatchCameraForMode(routeAttachedPoint, initialized, mode, mode);
            }
        } else {
            dispatchCameraForMode(routeAttachedPoint, cameraInitialized, mode, mode);
        }
        cameraInitialized = true;
        // Interpolated erasing is used only for attached fixes; above zoom 19 steps come every 33
        // ms, above 18 every 67 ms, otherwise 1000 ms means a single erase.
        if (routeAttachedPoint.isValidAttach()) {
            long interval = 1000L;
            if (tencentMap.getCameraPosition().zoom > 19.0F) {
                interval = 33L;
            } else if (tencentMap.getCameraPosition().zoom > 18.0F) {
                interval = 67L;
            }
            startPositionAnimation(routeAttachedPoint, interval);
        }
        // Stored last so every step above could still read the previous fix.
        attachedPoint = routeAttachedPoint;
        for (NaviComponent component : components) {
            if (component instanceof NaviRouteListener) {
                ((NaviRouteListener) component).onLocationChanged(routeAttachedPoint);
            }
        }
    }

    private float computeTilt(RouteAttachedPoint point) {
        // With auto scale off the 3D tilt is fixed at 40.
        if (!getAutoScaleEnabled()) {
            return 40.0F;
        }
        return point.navTilt;
    }

    private void applyNaviModeVisuals(NaviMode mode) {
        // Compass flags reset on every mode change; electronic eye flags are kept.
        compassVisible3D = true;
        compassVisible2D = true;
        compassVisibleOverview = false;
        compassVisibleRemainingOverview = false;
        // 3D and 2D show compass and eyes, overviews hide both, and MODE_BOUNCE leaves them alone.
        if (mode != NaviMode.MODE_3DCAR_TOWARDS_UP && mode != NaviMode.MODE_2DMAP_TOWARDS_NORTH) {
            if (mode == NaviMode.MODE_OVERVIEW || mode == NaviMode.MODE_REMAINING_OVERVIEW) {
                if (compassMarker != null) {
                    compassMarker.setVisible(false);
                }
                hideElectronicEyeMarkers();
            }
        } else {
            if (compassMarker != null) {
                compassMarker.setVisible(true);
            }
            showElectronicEyeMarkers();
        }
        setPanelVisbleByNaviModel(naviMode);
        if (infoPanel != null) {
            infoPanel.setNaviMode(mode);
        }
        // In overview the traffic bar is always hidden; elsewhere it is hidden only while panel
        // state 2 shows.
        if (infoPanel != null) {
            if (!isOverviewState()) {
                if (navPanel != null && navPanel.isShowing(2)) {
                    infoPanel.setTrafficBarVisible(false);
                }
            } else {
                infoPanel.setTrafficBarVisible(false);
            }
        }
        // Route listeners learn whether the view is now in an overview state.
        for (NaviComponent component : components) {
            if (component instanceof NaviRouteListener) {
                ((NaviRouteListener) component).onOverviewStateChanged(isOverviewState());
            }
        }
    }

    /**
     * 将路线擦除到当前车辆位置
     */
    private void eraseRouteToCar(String routeId) {
        // Needs a route, a fix and a recorded index for that route; then it erases to the snapped
        // location.
        if (currentRoute != null) {
            if (routePointIndexes != null) {
                if (attachedPoint == null) {
                    return;
                }
                Integer index = routePointIndexes.get(routeId);
                if (index == null) {
                    return;
                }
                LatLng position = attachedPoint.getAttachedLocation();
                eraseRouteTo(index.intValue(), position, routeId);
            }
        }
    }

    /**
     * 移动车标
     */
    private void updateCarMarker(RouteAttachedPoint routeAttachedPoint) {
        // The car marker is created once during navigation, with the custom icon if usable; zIndex
        // 910 keeps it above the compass.
        if (tencentMap != null && naviStarted) {
            if (carMarker == null) {
                Bitmap bitmap = carIcon != null && !carIcon.isRecycled() ? carIcon
                        : BitmapLoader.load(getContext(), "navi_marker_location.png", resFlag);
                (carMarker = tencentMap.addMarker(new MarkerOptions(routeAttachedPoint.getAttachedLocation())
                        .anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(910.0F).flat(true)
                        .clockwise(false))).setInfoWindowEnable(infoWindowEnabled);
            }
            // Type 0 moves and rotates the car marker.
            moveMarker(carMarker, routeAttachedPoint, 0);
        }
    }

    private void showRouteOverlay(Route route) {
        if (route != null && tencentMap != null) {
            // The route becomes current before the points check, so a route without points becomes
            // current but is not drawn.
            this.currentRoute = route;
            RouteWrapper routeWrapper = new RouteWrapper(route);
            if (route.points == null) {
                TLog.e("[CarNavigation]", 1, "showRouteOverlay route point null!");
                return;
            }
            // Main line first, then end, start and waypoint markers, then the origin-destination
            // line.
            drawMainRoute(routeWrapper);
            updateEndpointMarkers(routeWrapper);
            updateWayPointMarkers(routeWrapper);
            drawOdLine();
        }
    }

    private void applyTrafficToRoutes(boolean mainRoute) {
        // true recolors only the main route and stops there; false recolors every other route.
        if (routes != null && !routes.isEmpty()) {
            if (currentRoute != null) {
                String routeId = currentRoute.getRouteId();
                if (routeId != null) {
                    for (String key : routes.keySet()) {
                        Route route = routes.get(key);
                        if (route == null) {
                            continue;
                        }
                        if (mainRoute && routeId.equals(key)) {
                            updateTraffic(NaviUtil.getTrafficStatus(route));
                            return;
                        }
                        if (!mainRoute && !routeId.equals(key)) {
                            updateTraffic(NaviUtil.getTrafficStatus(route));
                        }
                    }
                }
            }
        }
    }

    private void updateTraffic(RouteTrafficStatus status) {
        // Only valid statuses for a route with a drawn polyline are used.
        if (currentRoute != null && isValidTrafficStatus(status)) {
            TLog.i("carnaviview", 1, "updateTraffic=" + status.getRouteId());
            if (polylines != null) {
                Polyline polyline = polylines.get(status.getRouteId());
                if (polyline != null) {
                    if (routes != null) {
                        Route route = routes.get(status.getRouteId());
                        if (route != null) {
                            // Ferry segments are handled before colors are built from the status.
                            handleFerry(route, status.getPoints(), status.getPolylineColors(),
                                    status.getPolylineIndexs());
                            int[] colors;
                            int[] borderColors;
                            // The main route uses the main palette and erase color, any other
                            // route the backup ones.
                            if (status.getRouteId().equals(currentRoute.getRouteId())) {
                                colors = buildColors(status.getPolylineColors(), false);
                                borderColors = buildBorderColors(status.getPolylineColors(), false);
                                polyline.eraseColor(NaviUtil.getRouteEraseColor(routeConfig, false, isNightStatus()));
                            } else {
                                colors = buildColors(status.getPolylineColors(), true);
                                borderColors = buildBorderColors(status.getPolylineColors(), true);
                                polyline.eraseColor(NaviUtil.getRouteEraseColor(routeConfig, true, isNightStatus()));
                            }
                            polyline.setColors(colors, toIntArray(status.getPolylineIndexs()));
                            polyline.setBorderColors(borderColors);
                            polyline.setWidth(naviLineWidth);
                        }
                    }
                }
            }
        }
    }

    private void setBackupBubbleVisible(boolean visible) {
        // Backup bubbles belong to the FollowMarkerLayer components.
        for (NaviComponent component : components) {
            if (component instanceof FollowMarkerLayer) {
                ((FollowMarkerLayer) component).setVisible(visible);
            }
        }
    }

    private void updateEndpointMarkers(RouteWrapper routeWrapper) {
        // Start markers first, then end markers.
        updateStartMarkers(routeWrapper);
        updateEndMarkers(routeWrapper);
    }

    private boolean isElectronicEyeHidden() {
        // True when the current mode's eye flag is false; in MODE_BOUNCE the flag of the saved
        // mode decides.
        NaviMode overview = NaviMode.MODE_OVERVIEW;
        NaviMode mode = this.naviMode;
        if (overview != mode || eyeVisibleOverview) {
            NaviMode remaining = NaviMode.MODE_REMAINING_OVERVIEW;
            if (remaining != mode || eyeVisibleRemainingOverview) {
                NaviMode car3D = NaviMode.MODE_3DCAR_TOWARDS_UP;
                if (car3D != mode || eyeVisible3D) {
                    NaviMode map2D = NaviMode.MODE_2DMAP_TOWARDS_NORTH;
                    if (map2D != mode || eyeVisible2D) {
                        NaviMode bounce = NaviMode.MODE_BOUNCE;
                        if ((bounce != mode || overview != lastNaviMode || eyeVisibleOverview)
                                && (bounce != mode || car3D != lastNaviMode || eyeVisible3D)
                                && (bounce != mode || map2D != lastNaviMode || eyeVisible2D)
                                && (bounce != mode || remaining != lastNaviMode || eyeVisibleRemainingOverview)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private void updateTurnArrow(int index) {
        // Repeating the same turn index does nothing.
        if (currentRoute != null && polylines != null) {
            Polyline polyline = getPolyline(currentRoute.getRouteId());
            if (index == this.turnArrowIndex) {
                return;
            }
            this.turnArrowIndex = index;
            // Arrows draw only when enabled; a turn behind the passed route point clears the old
            // arrow without drawing a new one.
            if (isTurnArrowVisible() && this.turnArrowIndex >= 0 && polyline != null) {
                polyline.cleanTurnArrow();
                int currMainPrePointIndex = getCurrMainPrePointIndex();
                if (-1 != currMainPrePointIndex && this.turnArrowIndex < currMainPrePointIndex) {
                    TLog.i("[CarNavigation]", 1,
                            "turn index : " + this.turnArrowIndex + ", attach index : " + currMainPrePointIndex);
                    return;
                }
                List<LatLng> list = getRoutePoints(currentRoute.getRouteId());
                // The route point is looked up in the polyline's own point list and that index is
                // passed to addTurnArrow.
                if (list != null && list.size() > 0 && polyline.getPoints() != null && this.turnArrowIndex < list.size()) {
                    LatLng latLng = list.get(this.turnArrowIndex);
                    polyline.addTurnArrow(polyline.getPoints().indexOf(latLng), 5);
                }
            }
        }
    }

    /**
     * 监测白天黑夜的变化
     */
    private void syncDayNightWithRoute(RouteAttachedPoint routeAttachedPoint) {
        // Only AUTO mode follows sun times at the snapped location.
        if (routeAttachedPoint != null && DayNightMode.AUTO_MODE == dayNightMode) {
            SunTime.updateTimes(routeAttachedPoint.getAttachedLocation());
            boolean nightMode = SunTime.isNightMode();
            if (isNight != nightMode) {
                applyDayNightMode(nightMode);
            }
            // Also reapplies when the shared DayNightState differs from this view's flag.
            if (DayNightState.night != isNight) {
                applyDayNightMode(nightMode);
            }
        }
    }

    public void onUpdateRoutes(List<Route> list, String mainRouteId) {
        // A null or empty list or null main id is ignored; otherwise all polylines, routes and
        // indexes are rebuilt.
        if (list != null && !list.isEmpty() && mainRouteId != null) {
            TLog.i("[CarNavigation]", 1, "onUpdateRoute: " + mainRouteId);
            removeAllPolylines();
            if (routes != null && !routes.isEmpty()) {
                routes.clear();
            }
            routePointIndexes.clear();
            for (Route route : list) {
                String routeId = route.getRouteId();
                routes.put(routeId, route);
                // If the main id is not in the list, the old currentRoute stays.
                if (mainRouteId.equals(routeId)) {
                    currentRoute = route;
                }
            }
            // Backups are drawn first, then showRouteOverlay draws the main route and markers.
            for (Route route : list) {
                if (!mainRouteId.equals(route.getRouteId())) {
                    drawBackupRoute(new RouteWrapper(route));
                    TLog.i("[CarNavigation]", 1, "onUpdateRoute_backup: " + route.getRouteId());
                }
            }
            showRouteOverlay(currentRoute);
            // Route listeners get the list as passed.
            for (NaviComponent component : components) {
                if (component instanceof NaviRouteListener) {
                    ((NaviRouteListener) component).onRoutesUpdated(list, mainRouteId);
                }
            }
        }
    }

    private int[] buildBorderColors(ArrayList<Integer> list, boolean backup) {
        // Border colors use the palette for each traffic status; an empty list gives null.
        if (list != null && list.size() > 0) {
            int size = list.size();
            int[] result = new int[size];
            for (int i = 0; i < size; i++) {
                int value = list.get(i).intValue();
                result[i] = NaviUtil.getStatusColorFromPalette(routeConfig, value, backup, isNightStatus());
            }
            return result;
        }
        return null;
    }

    private boolean isCompassHidden() {
        // True when the current mode's compass flag is false; in MODE_BOUNCE the saved mode is
        // checked against the flags in the conditions below.
        NaviMode overview = NaviMode.MODE_OVERVIEW;
        NaviMode mode = this.naviMode;
        if (overview != mode || compassVisibleOverview) {
            NaviMode remaining = NaviMode.MODE_REMAINING_OVERVIEW;
            if (remaining != mode || compassVisibleRemainingOverview) {
                NaviMode car3D = NaviMode.MODE_3DCAR_TOWARDS_UP;
                if (car3D != mode || compassVisible3D) {
                    NaviMode map2D = NaviMode.MODE_2DMAP_TOWARDS_NORTH;
                    if (map2D != mode || compassVisible2D) {
                        NaviMode bounce = NaviMode.MODE_BOUNCE;
                        if ((bounce != mode || overview != lastNaviMode || compassVisibleRemainingOverview)
                                && (bounce != mode || car3D != lastNaviMode || compassVisible3D)
                                && (bounce != mode || map2D != lastNaviMode || compassVisible2D)
                                && (bounce != mode || remaining != lastNaviMode || compassVisibleRemainingOverview)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public void onInnerAddBackupRoutes(ArrayList<Route> list) {
        if (list != null) {
            int size = list.size();
            // Each new backup is stored, given index 0 and drawn.
            if (size != 0 && routes != null) {
                for (int i = 0; i < size; i++) {
                    Route route = list.get(i);
                    TLog.i("[CarNavigation]", 1, "onInnerAddBackupRoutes: " + route.getRouteId());
                    routes.put(route.getRouteId(), route);
                    if (routePointIndexes != null) {
                        routePointIndexes.put(route.getRouteId(), 0);
                    }
                    drawBackupRoute(new RouteWrapper(route));
                }
                if (currentRoute == null) {
                    return;
                }
                // The main line is redrawn when it exists; the new polyline is unerased, so it is
                // erased up to the car again.
                Polyline polyline = getPolyline(currentRoute.getRouteId());
                if (polyline != null) {
                    polyline.remove();
                    drawMainRoute(new RouteWrapper(currentRoute));
                }
                eraseRouteToCar(currentRoute.getRouteId());
                // Route listeners get the full route list.
                for (NaviComponent component : components) {
                    if (component instanceof NaviRouteListener) {
                        ((NaviRouteListener) component).onRoutesUpdated(getRouteList(), currentRoute.getRouteId());
                    }
                }
            }
        }
    }

    public void onInnerRouteDidChange(Route route) {
        TLog.i("[CarNavigation]", 1,
                "onInnerRouteDidChange : " + (route != null ? route.getRouteId() : "null!"));
        if (route != null && polylines != null) {
            String routeId = route.getRouteId();
            if (routeId != null && currentRoute != null) {
                // Unknown ids and the current main id are ignored.
                if (routes.get(routeId) == null) {
                    TLog.e("[CarNavigation]", 1, "mRoutes without routeID!");
                    return;
                }
                if (routeId.equals(currentRoute.getRouteId())) {
                    return;
                }
                currentRoute = routes.get(routeId);
                // All lines are redrawn with the new main route.
                removeAllPolylines();
                for (Map.Entry<String, Route> entry : routes.entrySet()) {
                    if (entry != null && entry.getValue() != null && !routeId.equals(entry.getValue().getRouteId())) {
                        drawBackupRoute(new RouteWrapper(entry.getValue()));
                    }
                }
                drawMainRoute(new RouteWrapper(currentRoute));
                if (attachedPoint != null) {
                    // Any running interpolation is cancelled, then every route is erased to the
                    // car with force, skipping the small-move check.
                    if (positionAnimation != null) {
                        positionAnimation.cancel();
                    }
                    eraseRoutesTo(attachedPoint.getAttachedLocation(), true);
                }
                // zIndex values are set again and listeners are told the new main id.
                setAllPolylineLevel(currentRoute.getRouteId());
                for (NaviComponent component : components) {
                    if (component instanceof NaviRouteListener) {
                        ((NaviRouteListener) component).onMainRouteChanged(currentRoute.getRouteId());
                    }
                }
            }
        }
    }

    public void onUpdateServiceArea(NavServiceAreaInfo info) {
        // Service area info only goes to the info panel.
        if (infoPanel != null) {
            infoPanel.setNavServiceAreaInfo(info);
        }
    }

    public void onUpdateParallelRoadStatus(ParallelRoadStatus status) {
        // Parallel road status only goes to the info panel.
        if (infoPanel != null) {
            infoPanel.updateParallelRoad(status);
        }
    }

    private void onPolylineTapped(Polyline polyline, LatLng latLng) {
        // Only polylines tagged with a RouteWrapper count.
        if (naviMapActionCallback != null && polyline != null && polyline.getTag() instanceof RouteWrapper) {
            RouteWrapper tag = (RouteWrapper) polyline.getTag();
            if (tag != null) {
                naviMapActionCallback.onFollowRouteClick(tag.route);
            }
        }
    }

    private boolean onMarkerTapped(Marker marker) {
        // Markers tagged with a known route id report that route; true ends the tap.
        if (naviMapActionCallback != null && marker != null && marker.getTag() instanceof String) {
            String tag = (String) marker.getTag();
            if (routes.containsKey(tag)) {
                naviMapActionCallback.onFollowRouteClick(routes.get(tag));
                return true;
            }
        }
        return false;
    }

    private boolean onMapTouch(View view, MotionEvent event) {
        // Only touches on the map or its surface count.
        if (!(view instanceof MapView) && !(view instanceof SurfaceView)) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        NaviMode mode = this.naviMode;
        // While bouncing, each touch restarts the timer, hiding enlarged view and lane guidance;
        // the info panel shows its pause layout.
        if (mode == NaviMode.MODE_BOUNCE) {
            if (handler != null) {
                if (bounceRunnable != null) {
                    handler.removeCallbacks(bounceRunnable);
                    if (bounceEnabled) {
                        onHideEnlargedIntersection();
                        setGuidedLaneVisible(false);
                        handler.postDelayed(bounceRunnable, bounceTime);
                    }
                    if (infoPanel != null) {
                        infoPanel.showPauseLayout();
                    }
                    // false lets the map handle the touch too.
                    return false;
                }
            }
        }
        // The first touch saves the current mode and enters MODE_BOUNCE.
        setNoneMode(mode);
        return false;
    }

    private boolean hasExitName(NavigationData navigationData) {
        // null and empty names count as no exit name.
        return navigationData != null && navigationData.getExitName() != null
                && !navigationData.getExitName().isEmpty();
    }

    private void dispatchCameraForMode(RouteAttachedPoint point, boolean smooth, NaviMode mode, NaviMode lastMode) {
        // MODE_BOUNCE falls through every branch, so the camera stays where the user put it.
        if (cameraController != null && tencentMap != null) {
            if (mode == NaviMode.MODE_3DCAR_TOWARDS_UP) {
                moveCamera3D(point, smooth, mode, lastMode);
            } else if (mode == NaviMode.MODE_2DMAP_TOWARDS_NORTH) {
                moveCamera2D(point, smooth);
            } else if (mode == NaviMode.MODE_OVERVIEW) {
                fitRouteFromStart();
            } else if (mode == NaviMode.MODE_REMAINING_OVERVIEW) {
                fitRemainingOverview(lastMode);
            }
        }
    }

    private float computeZoomAtPoint(RouteAttachedPoint point, int mapHeight) {
        // Unattached fixes use zoom 17.
        if (!point.isValidAttach()) {
            return 17.0F;
        }
        int top = this.regionMarginTop;
        int left = this.regionMarginLeft;
        int right = this.regionMarginRight;
        // The bottom margin is the map height below the car; at 0.75 and 2000 px that is 500 px.
        int bottom = (int) ((1.0F - proportion3DY) * mapHeight);
        LatLng carPosition = getCarPosition();
        double distance = GeoUtil.distance(carPosition, point.getEnlargedPoint());
        LatLng target;
        try {
            // 以车辆位置为起点向北偏移相同距离得到参考点
            double latitude = carPosition.latitude + distance / 6.378137E06 * 180.0 / 3.141592653589793;
            target = new LatLng(latitude, carPosition.longitude);
        } catch (Exception e) {
            return 17.0F;
        }
        float zoom = cameraController.calculateZoom(carPosition, target, point.navTilt, left, right, top, bottom, true);
        if (point.getEnlargedStrategy() == NavAttachedPoint.EnlargedStrategy.INTERSECTION_ENLARGED) {
            float enlargedDistance = point.enlargedDistance;
            // Near an intersection the zoom moves toward enlargedZoom: 150 m away, zoom 16 and
            // target 18 gives 17.5.
            if (enlargedDistance < 600.0F && enlargedDistance > 0.0F) {
                zoom += (point.enlargedZoom - zoom) * ((600.0F - enlargedDistance) / 600.0F);
            }
        }
        // The result is clamped between autoScaleMinZoomLevel and 18.
        return Math.min(Math.max(zoom, autoScaleMinZoomLevel), 18.0F);
    }

    private void moveCamera2D(RouteAttachedPoint point, boolean smooth) {
        // North-up flat camera with bearing 0 and tilt 0.
        LatLng target = point.getAttachedLocation();
        float zoom = compute2DZoom(point);
        float tilt = getFlatTilt(point);
        if (smooth) {
            moveCameraTo(target, 0.0F, tilt, zoom, false);
        } else {
            moveCameraWithUpdate(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(target)
                    .bearing(0.0F).tilt(tilt).zoom(zoom).build()), target);
        }
    }

    // 剩余全览模式下每5次定位才调整一次视野
    private void fitRemainingOverview(NaviMode lastMode) {
        // The counter cycles 1 to 5 after the first fix, so the camera refits on the first fix,
        // every fifth fix, and whenever the mode just changed.
        if (overviewCounter % 5 == 0 || lastMode != NaviMode.MODE_REMAINING_OVERVIEW) {
            fitCameraToRoute(getCurrMainPrePointIndex());
        }
        overviewCounter = overviewCounter % 5 + 1;
    }

    private void moveCameraWithUpdate(CameraUpdate update, LatLng latLng) {
        // Any running animation stops first so it does not fight the new move.
        if (tencentMap != null) {
            tencentMap.stopAnimation();
        }
        if (cameraController != null) {
            cameraController.moveCamera(update, latLng);
        }
    }

    private void moveCameraTo(LatLng target, float bearing, float tilt, float zoom, boolean flag) {
        // Same stop-then-move rule, with an animated move.
        if (tencentMap != null) {
            tencentMap.stopAnimation();
        }
        if (cameraController != null) {
            cameraController.animateTo(target, bearing, tilt, zoom, flag);
        }
    }

    private void animateCameraWithZoom(CameraUpdate update, float zoom) {
        // Components hear of the start with the zoom, then of cancel or finish; the animation
        // lasts 10 ms.
        if (tencentMap != null) {
            tencentMap.stopAnimation();
            for (NaviComponent component : components) {
                if (component instanceof NaviRouteListener) {
                    ((NaviRouteListener) component).onCameraAnimationStart(zoom);
                }
            }
            tencentMap.animateCamera(update, 10L, new TencentMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    for (NaviComponent component : CarNaviView.this.components) {
                        if (component instanceof NaviRouteListener) {
                            ((NaviRouteListener) component).onCameraAnimationCancel();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    for (NaviComponent component : CarNaviView.this.components) {
                        if (component instanceof NaviRouteListener) {
                            ((NaviRouteListener) component).onCameraAnimationFinish();
                        }
                    }
                }
            });
        }
    }

    private boolean isOverviewState() {
        // 3D and 2D count as navigating, and so does MODE_BOUNCE from them; everything else counts
        // as overview.
        NaviMode mode = this.naviMode;
        if (mode != NaviMode.MODE_3DCAR_TOWARDS_UP) {
            if (mode != NaviMode.MODE_2DMAP_TOWARDS_NORTH) {
                if (mode == NaviMode.MODE_BOUNCE) {
                    if (lastNaviMode == NaviMode.MODE_3DCAR_TOWARDS_UP
                            || lastNaviMode == NaviMode.MODE_2DMAP_TOWARDS_NORTH) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    private void setOdLineLevel(int level) {
        // Only a drawn line is changed.
        if (odLine != null) {
            odLine.setLevel(level);
        }
    }

    /**
     * 动画移动起终点连线的起点
     */
    private void animateOdLineStart(RouteAttachedPoint previousPoint, RouteAttachedPoint currentPoint) {
        // Start and end use snapped locations when attached; example: at fraction 0.5 the line
        // starts halfway between them.
        LatLng start = previousPoint.isValidAttach() ? previousPoint.getAttachedLocation() : previousPoint.getLocation();
        LatLng end = currentPoint.isValidAttach() ? currentPoint.getAttachedLocation() : currentPoint.getLocation();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(carMoveDuration);
        // The default 990 ms comes back after each animation.
        carMoveDuration = 990;
        final LatLng target = end;
        final LatLng origin = start;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (Float) valueAnimator.getAnimatedValue();
                LatLng position = new LatLng((target.latitude - origin.latitude) * fraction + origin.latitude,
                        (target.longitude - origin.longitude) * fraction + origin.longitude);
                CarNaviView.this.updateOdLineStart(position);
            }
        });
        animator.start();
    }

    private void updateOdLineStart(LatLng position) {
        // The line end stays at the route destination.
        if (odLine == null) {
            return;
        }
        ArrayList<LatLng> list = new ArrayList<>();
        list.add(position);
        list.add(currentRoute.to.point.toLatLng());
        odLine.setPoints(list);
    }

    private void updateEndMarkers(RouteWrapper routeWrapper) {
        // The end marker sits on the last route point and the real end comes from the end POI.
        if (routeWrapper.getPoints() != null) {
            int size = routeWrapper.getPoints().size();
            if (size != 0) {
                List<LatLng> list = routeWrapper.getPoints();
                size--;
                endPoint = list.get(size);
                NaviPoi endPoi = routeWrapper.getEndPoi();
                if (endPoi != null) {
                    realEndPoint = new LatLng(endPoi.getLatitude(), endPoi.getLongitude());
                }
                Bitmap icon = endIcon;
                if (icon == null && endIconHidden) {
                    if (endMarker != null) {
                        endMarker.remove();
                    }
                    endMarker = null;
                } else {
                    if (endMarker != null) {
                        endMarker.setPosition(endPoint);
                    } else {
                        if (icon != null && !icon.isRecycled()) {
                            endMarker = tencentMap.addMarker(new MarkerOptions(endPoint).anchor(0.5F, 0.5F)
                                    .icon(BitmapDescriptorFactory.fromBitmap(endIcon)).zIndex(-500.0F));
                        } else {
                            Bitmap bitmap = BitmapLoader.load(getContext(), "line_end_point.png", resFlag);
                            endMarker = tencentMap.addMarker(new MarkerOptions(endPoint).anchor(0.5F, 0.5F)
                                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(-500.0F));
                        }
                        endMarker.setInfoWindowEnable(infoWindowEnabled);
                    }
                }
                Bitmap realIcon = this.realEndIcon;
                // Hidden real end markers are removed; otherwise the same draw rules as the end
                // marker apply.
                if (realIcon == null && realEndIconHidden) {
                    if (realEndMarker != null) {
                        realEndMarker.remove();
                    }
                    realEndMarker = null;
                } else {
                    if (realEndMarker != null) {
                        realEndMarker.setPosition(realEndPoint);
                    } else {
                        if (realIcon != null && !realIcon.isRecycled()) {
                            realEndMarker = tencentMap.addMarker(new MarkerOptions(realEndPoint).anchor(0.5F, 1.0F)
                                    .icon(BitmapDescriptorFactory.fromBitmap(this.realEndIcon)).zIndex(-490.0F));
                        } else {
                            Bitmap bitmap = BitmapLoader.load(getContext(), "line_real_end_point.png", resFlag);
                            realEndMarker = tencentMap.addMarker(new MarkerOptions(realEndPoint).anchor(0.5F, 1.0F)
                                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(-490.0F));
                        }
                        realEndMarker.setInfoWindowEnable(infoWindowEnabled);
                    }
                }
            }
        }
    }

    private void eraseRoutesTo(LatLng position, boolean force) {
        if (currentRoute != null && routePointIndexes != null) {
            // Unforced erases skip moves below 2e-05 degrees, about 2 m.
            if (!force) {
                LatLng last = this.lastErasePosition;
                if (last != null && position != null && Math.abs(position.latitude - last.latitude) < 2e-05
                        && Math.abs(position.longitude - this.lastErasePosition.longitude) < 2e-05) {
                    return;
                }
            }
            this.lastErasePosition = position;
            // Every route with a recorded index is erased to the same position.
            for (String routeId : routePointIndexes.keySet()) {
                Integer index = routePointIndexes.get(routeId);
                if (index != null) {
                    eraseRouteTo(index.intValue(), position, routeId);
                }
            }
        }
    }

    private void startPositionAnimation(RouteAttachedPoint point, long interval) {
        if (positionAnimation != null) {
            positionAnimation.cancel();
        }
        // Short intervals interpolate; 1000 ms erases once at the new fix.
        if (interval < 1000L) {
            RouteAttachedPoint previous = this.attachedPoint;
            PositionAnimation animation = new PositionAnimation(System.currentTimeMillis(),
                    previous == null ? null : previous.getAttachedLocation(), point.getAttachedLocation(), interval);
            this.positionAnimation = animation;
            animation.start();
        } else {
            eraseRoutesTo(point.getAttachedLocation(), false);
        }
    }

    /**
     * 在相邻两个路线点之间找到离当前位置最近的折线点，并擦除到该点
     */
    private void eraseRouteTo(int index, LatLng position, String routeId) {
        Polyline polyline = getPolyline(routeId);
        List<LatLng> list = getRoutePoints(routeId);
        // Needs a polyline, route points, a valid position and an index with a following point.
        if (polyline != null && list != null && index > -1 && position != null && polyline.getPoints() != null
                && index < list.size() - 1) {
            LatLng from = list.get(index);
            LatLng to = list.get(index + 1);
            int eraseIndex = polyline.getPoints().indexOf(from);
            int endIndex = polyline.getPoints().indexOf(to);
            double latitude = position.latitude;
            double longitude = position.longitude;
            double minDistance = GeoUtil.haversineDistance(from.latitude, from.longitude, latitude, longitude);
            // Walks polyline points between the two route points while each is closer to the car,
            // stopping at the first farther one.
            for (int i = eraseIndex + 1; i < endIndex; i++) {
                LatLng point = polyline.getPoints().get(i);
                double distance = GeoUtil.haversineDistance(point.latitude, point.longitude, latitude, longitude);
                if (!(distance < minDistance)) {
                    break;
                }
                minDistance = distance;
                eraseIndex = i;
            }
            // The erase stops at the nearest point found, ending at the car position.
            polyline.eraseTo(eraseIndex, position);
        }
    }

    private Polyline getPolyline(String routeId) {
        // null ids and unknown routes give null.
        if (routeId != null) {
            if (polylines != null) {
                Polyline polyline = polylines.get(routeId);
                if (polyline != null) {
                    return polyline;
                }
            }
        }
        return null;
    }

    private List<LatLng> getRoutePoints(String routeId) {
        // Missing routes and empty point lists give null.
        if (routes != null) {
            Route route = routes.get(routeId);
            if (route != null) {
                List<LatLng> points = route.points;
                if (points != null && !points.isEmpty()) {
                    return points;
                }
            }
        }
        return null;
    }

    private void moveMarker(Marker marker, RouteAttachedPoint point, int type) {
        boolean isCarMarker;
        if (type == 0) {
            isCarMarker = true;
        } else {
            isCarMarker = false;
        }
        // In overviews and bounce the marker animates over 1000 ms from the previous fix; without
        // one it jumps.
        if (NaviMode.MODE_3DCAR_TOWARDS_UP != naviMode && NaviMode.MODE_2DMAP_TOWARDS_NORTH != naviMode) {
            marker.setInMapCenterState(false);
            if (attachedPoint != null) {
                LatLng[] positions = {attachedPoint.getAttachedLocation(), point.getAttachedLocation()};
                if (positions[0] == null || positions[1] == null) {
                    return;
                }
                new MarkerMoveAnimator(marker, 1000L, positions, isCarMarker).start();
            } else {
                marker.setPosition(point.getAttachedLocation());
                if (isCarMarker) {
                    marker.setRotation(point.getDirection());
                }
            }
        } else {
            // In 3D and 2D the marker is kept in map-center state and only the car rotates.
            marker.setInMapCenterState(true);
            if (isCarMarker) {
                marker.setRotation(point.getDirection());
            }
        }
    }

    private void applyDayNightMode(boolean night) {
        if (tencentMap == null) {
            return;
        }
        // State listeners hear first, then the shared DayNightState updates.
        for (NaviComponent component : components) {
            if (component instanceof NaviStateListener) {
                ((NaviStateListener) component).onDayNightChanged(night);
            }
        }
        // The callback fires only when the shared state changes.
        if (DayNightState.night != night) {
            if (dayNightModeChangeCallback != null) {
                dayNightModeChangeCallback.onDayNightModeChanged(night);
            }
        }
        DayNightState.night = night;
        for (NaviComponent component : components) {
            if (component instanceof NaviRouteListener) {
                ((NaviRouteListener) component).onDayNightChanged(night);
            }
        }
        if (infoPanel != null) {
            infoPanel.setDayNightMode(dayNightMode);
            infoPanel.setDayNightStatus(night);
        }
        // The compass gets the night or day icon, loading and caching the default when no custom
        // one exists.
        if (night) {
            isNight = true;
            if (compassMarker != null) {
                if (compassNightIcon != null) {
                    compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(compassNightIcon));
                } else {
                    Bitmap bitmap = BitmapLoader.load(getContext(), "navi_location_compass_nav_night.png", resFlag);
                    compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    compassNightIcon = bitmap;
                }
            }
            setMapStyleByTime(true);
        } else {
            isNight = false;
            if (compassMarker != null) {
                if (compassIcon != null) {
                    compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(compassIcon));
                } else {
                    Bitmap bitmap = BitmapLoader.load(getContext(), "navi_location_compass_nav.png", resFlag);
                    compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    compassIcon = bitmap;
                }
            }
            setMapStyleByTime(false);
        }
        if (navPanel != null) {
            navPanel.setNightMode(night);
        }
        // Routes are recolored with the new palette.
        redrawRoutes();
    }

    private int[] buildColors(ArrayList<Integer> list, boolean backup) {
        // Colors come from the palette for each status value; empty gives null.
        if (list != null && list.size() > 0) {
            int size = list.size();
            int[] result = new int[size];
            for (int i = 0; i < size; i++) {
                int value = list.get(i).intValue();
                result[i] = NaviUtil.getStatusColor(routeConfig, value, backup, isNightStatus());
            }
            return result;
        }
        return null;
    }

    private int[] toIntArray(List<Integer> list) {
        // Copies Integer values into an int array; empty gives null.
        if (list != null && list.size() > 0) {
            int size = list.size();
            int[] result = new int[size];
            for (int i = 0; i < size; i++) {
                result[i] = list.get(i).intValue();
            }
            return result;
        }
        return null;
    }

    private boolean isValidTrafficStatus(RouteTrafficStatus routeTrafficStatus) {
        if (routeTrafficStatus == null) {
            return false;
        }
        ArrayList<LatLng> points = routeTrafficStatus.getPoints();
        ArrayList<Integer> polylineColors = routeTrafficStatus.getPolylineColors();
        ArrayList<Integer> polylineIndexs = routeTrafficStatus.getPolylineIndexs();
        String routeId = routeTrafficStatus.getRouteId();
        // Needs an id with a drawn polyline, at least two points, and color and index lists.
        if (routeId != null) {
            if (polylines != null && polylines.get(routeId) != null && points != null && points.size() > 1
                    && polylineColors != null && polylineIndexs != null) {
                return true;
            }
        }
        TLog.e("carnaviview", 1, "notValidForTrafficStatus");
        return false;
    }

    private void handleFerry(Route route, ArrayList<LatLng> points, ArrayList<Integer> colors,
            ArrayList<Integer> indexes) {
        ArrayList<RenderSegment> renderSegments;
        boolean hasSegments;
        // Splitting runs only when the route has render segments and matching color and index
        // counts.
        if (route != null && (renderSegments = route.mRenderSegments) != null && renderSegments.size() != 0) {
            hasSegments = true;
        } else {
            hasSegments = false;
        }
        if (hasSegments) {
            int size = indexes.size();
            if (size != 0 && size == colors.size()) {
                TLog.i("CarNaviView", 1, "hasFerry");
                RenderSegmentHelper.splitRouteSegments(route, points, colors, indexes);
            }
        }
    }

    private float checkProportionX(float value) {
        // Values outside 0.25 to 0.75 become 0.5.
        return value < 0.25F || value > 0.75F ? 0.5F : value;
    }

    private float getFlatTilt(RouteAttachedPoint point) {
        // 2D tilt is always 0.
        return 0.0F;
    }

    private float checkProportionY(float value) {
        // Values outside 0.25 to 0.75 become 0.75.
        return value < 0.25F || value > 0.75F ? 0.75F : value;
    }

    public void onNaviPaused() {}

    public void onNaviResumed() {}

    @Override
    public void onAddBackupRoutes(ArrayList<RouteData> list) {}

    @Override
    public void onGpsRssiChanged(int rssi) {}

    @Override
    public void onGpsStrongNotify() {}

    @Override
    public void onGpsWeakNotify() {}

    @Override
    public void onRouteDidChange(RouteData routeData, ArrayList<TrafficItem> list) {}

    @Override
    public void onShowGuidedLaneInfo(GuidedLaneInfo info) {}

    @Override
    public void onUpdateTraffic(String routeId, int counter, int segmentIndex, ArrayList<LatLng> trafficPoints,
            ArrayList<TrafficItem> trafficItems, boolean finished) {}

    /**
     * 在两次定位之间按时间插值擦除路线
     */
    // ---- NaviMapView: the names the event hub and the manager call, handed to this view's own ----

    @Override
    public void showRoutes(List<Route> routes, String currentRouteId) {
        // Route lists from the hub go through onUpdateRoutes.
        onUpdateRoutes(routes, currentRouteId);
    }

    @Override
    public void onRouteUpdate(List<Route> routes, String focusedRouteId) {
        // Route updates take the same path.
        onUpdateRoutes(routes, focusedRouteId);
    }

    @Override
    public void onRouteChanged(Route route) {
        // Main route changes go through onInnerRouteDidChange.
        onInnerRouteDidChange(route);
    }

    @Override
    public void onBackupRoutesAdded(ArrayList<Route> routes) {
        // New backup routes go through onInnerAddBackupRoutes.
        onInnerAddBackupRoutes(routes);
    }

    /** The backup routes come with onBackupRoutesAdded; this notice carries nothing to draw. */
    @Override
    public void onBackupRoutes(ArrayList<BackupRoute> routes) {
    }

    @Override
    public void onAttachedPoint(RouteAttachedPoint point) {
        // Fixes go through onUpdateAttachedPoint.
        onUpdateAttachedPoint(point);
    }

    @Override
    public void onParallelRoad(ParallelRoadStatus status) {
        // Parallel road status goes to the info panel.
        onUpdateParallelRoadStatus(status);
    }

    @Override
    public void onMapImage(byte[] image) {
        // Image data is shown as a vector enlarged view.
        onShowEnlargedIntersectionData(image);
    }

    @Override
    public void onRouteInfo(int id, String info) {
        // Route info appears as a toast of that type.
        onShowToast(id, info);
    }

    @Override
    public void onViewTextUpdate(String text) {
        // Text updates appear as type 0 toasts.
        onShowToast(0, text);
    }

    @Override
    public void onViewPause() {
        // Pause from the hub does nothing here.
        onNaviPaused();
    }

    @Override
    public void onViewResume() {
        // Resume from the hub does nothing here.
        onNaviResumed();
    }

    @Override
    public void onViewReset() {
        // Reset allows the next clear to remove drawing.
        onRouteCleared();
    }

    @Override
    public void onViewRefresh() {
        // Refresh asks components to update markers.
        onClearRouteMarkers(currentRoute != null ? currentRoute.getRouteId() : null);
    }

    /** A route tap goes out through the NaviMapActionCallback; the hub's echo needs nothing. */
    @Override
    public void onFollowRouteClick(String routeId) {
    }

    /** Lane pictures come with onShowGuidedLane. */
    @Override
    public void onLaneEvent(LaneGuideInfo laneInfo) {
    }

    /** The manager lets the view go: its routes and markers leave the map. */
    @Override
    public void release() {
        // Release clears route drawing, subject to cleanRoute during navigation.
        clearAllRouteUI();
    }

    /**
     * Erases routes between two fixes in steps until 1000 ms have passed, reposting itself on the
     * main handler.
     */
    class PositionAnimation implements Runnable {
        private boolean cancelled = false;
        private final long startTime;
        private final LatLng from;
        private final LatLng to;
        private final long interval;

        PositionAnimation(long startTime, LatLng from, LatLng to, long interval) {
            this.startTime = startTime;
            this.from = from;
            this.to = to;
            this.interval = interval;
        }

        void cancel() {
            // Cancels and removes pending runs.
            cancelled = true;
            if (CarNaviView.this.handler != null) {
                CarNaviView.this.handler.removeCallbacks(this);
            }
        }

        void start() {
            if (CarNaviView.this.handler != null) {
                // The first step runs on the next handler turn.
                CarNaviView.this.handler.post(this);
            }
        }

        @Override
        public void run() {
            if (!cancelled) {
                LatLng target = this.to;
                if (target != null) {
                    // Without a previous fix it erases once at the target.
                    if (this.from == null) {
                        CarNaviView.this.eraseRoutesTo(target, false);
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: with 67 ms steps, at 938 ms the fraction is 0.938, and 938 plus 67
                    // passes 1000, so it stops there.
                    float fraction = (currentTimeMillis - startTime) / 1000.0F;
                    // Fractions outside 0 to 1 stop the animation.
                    if (!(fraction > 1.0F) && !(fraction < 0.0F)) {
                        double progress = fraction;
                        LatLng position = new LatLng(from.latitude + (to.latitude - from.latitude) * progress,
                                from.longitude + (to.longitude - from.longitude) * progress);
                        CarNaviView.this.eraseRoutesTo(position, false);
                        if (currentTimeMillis - startTime + interval > 1000.0F) {
                            return;
                        }
                        if (CarNaviView.this.handler != null) {
                            CarNaviView.this.handler.postDelayed(this, interval);
                        }
                    }
                }
            }
        }
    }
}
