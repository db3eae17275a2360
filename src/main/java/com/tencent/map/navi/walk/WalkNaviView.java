/*
 * Draws and steers a walking-navigation map view: the constructor builds the map and a turn panel,
 * and navigation listener callbacks then drive everything else. Route updates go from
 * onUpdateCurrentRoute into showRoute, which draws the route line, start, end and way-point
 * markers and milestone labels; location updates go through onUpdateAttachedLocation, which moves
 * a location marker and a compass marker, drops passed milestones, moves the camera for the
 * current NaviMode and erases the walked part of the line. naviMode and bounceTargetMode work as a
 * small state machine: a drag on the map switches to MODE_BOUNCE, and bounceRunnable, posted on a
 * main-looper Handler, restores the remembered mode after bounceDelayMillis. onStartNavi must come
 * before location updates can create markers, and onStopNavi cancels pending bounces and detaches
 * the touch listeners; the public setters adjust icons, colours, margins and camera anchors,
 * updating markers that already exist.
 */
package com.tencent.map.navi.walk;

import navi.NaviModeRecorder;
import navi.util.BitmapLoader;
import navi.util.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.map.ama.data.route.Milestone;
import com.tencent.map.ama.data.route.RouteWrapper;
import com.tencent.map.ama.data.route.car.WayPoint;
import com.tencent.map.navi.NaviMapActionCallback;
import com.tencent.map.navi.NaviModeChangeCallback;
import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.TencentWalkNaviListener;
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
import com.tencent.map.navi.ui.car.CarNaviInfoPanel;
import com.tencent.map.navi.ui.car.NaviSettingView;
import com.tencent.map.navisdk.R;
import com.tencent.map.ui.CameraController;
import com.tencent.map.ui.CarNaviPanel;
import com.tencent.map.ui.MapContainerView;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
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
import java.util.Iterator;
import java.util.List;

public class WalkNaviView extends MapContainerView implements TencentWalkNaviListener
{
  /**
   * Shared by every instance; when non-null, initMapView reuses this object (and writes the device
   * id into it) instead of building fresh options.
   */
  private static TencentMapOptions mapOptions;
  /**
   * Custom location-marker icon used while GPS is available; when null the bundled asset is loaded
   * instead.
   */
  private Bitmap carIcon ;
  private NaviMapActionCallback mapActionCallback;
  private NaviModeChangeCallback modeChangeCallback;
  private AttachedLocation attachedLocation;
  /**
   * Route currently shown, set by showRoute; fitRouteBounds and updateCameraRoute read its points.
   */
  private RouteData routeData;
  private CarNaviInfoPanel naviInfoPanel;
  private CarNaviPanel naviPanel;
  private CameraController cameraController;
  private LatLng startPoint;
  private Polyline routePolyline;
  /**
   * Custom location-marker icon used while GPS is weak; when null the weak-location asset is
   * loaded.
   */
  private Bitmap weakGpsCarIcon;
  private LatLng endPoint;
  /**
   * Custom way-point icons matched to way points by position in the list; a null entry makes that
   * way point's marker disappear.
   */
  private ArrayList<Bitmap> wayPointIcons;
  /**
   * Points of the current route, kept so a route index such as prePointIndex can be mapped to
   * vertices of the drawn polyline.
   */
  private List<LatLng> routePoints;
  private Bitmap compassDayIcon;
  /**
   * Mode in force before the latest setNaviMode call, resolved through bounce to its target;
   * exitFullViewMode returns to it.
   */
  private NaviMode lastNaviMode;
  private LatLng realStartPoint;
  /**
   * Milestone label markers, each tagged with its Integer route index and kept in drawing order;
   * created lazily by addMilestoneMarker.
   */
  private ArrayList<Marker> milestoneMarkers;
  /**
   * Rebuilt from the route's way-point infos by drawWayPointMarkers and reused by
   * configWayPointMarkerpresentation to redraw icons.
   */
  private List<WayPoint> wayPoints = new ArrayList<>();
  private Bitmap compassNightIcon;
  private LatLng destPoint;
  private Bitmap startIcon ;
  /**
   * Moving location marker, created on the first location update while navigating and drawn above
   * the compass (z 10 against 9).
   */
  private Marker carMarker3;
  private Bitmap realStartIcon ;
  private Marker compassMarker;
  private Bitmap endIcon;
  private Marker secondaryCompassMarker;
  private Bitmap realEndIcon;
  /**
   * Set by onStop and cleared by onResume; location updates are dropped while it is true.
   */
  private boolean stopped;
  /**
   * Only while true do location updates create and move the location and compass markers.
   */
  private boolean navigating;
  /**
   * The four hidden flags below are set when a config method is passed a null icon; the draw
   * methods then remove that marker as long as no custom icon is set.
   */
  private boolean startIconHidden;
  private boolean endIconHidden;
  private boolean realEndIconHidden;
  private boolean wayPointIconHidden;
  private List<Marker> wayPointMarkers = new ArrayList();
  /**
   * Chooses between the normal and weak-GPS location icons; onGpsStatusChanged only acts when the
   * value changes.
   */
  private boolean gpsAvailable = true;
  /**
   * Polylines keyed by route id, filled by drawRoutePolyline.
   */
  private HashMap<String, Polyline> routePolylines = new HashMap();
  private NaviMode naviMode;
  /**
   * Chained assignment: both naviMode and bounceTargetMode start as MODE_3DCAR_TOWARDS_UP, since
   * naviMode has no initializer of its own.
   */
  private NaviMode bounceTargetMode = naviMode = NaviMode.MODE_3DCAR_TOWARDS_UP;
  private DayNightMode dayNightMode = DayNightMode.DAY_MODE;
  /**
   * Chooses the night compass asset; dayMode is what BitmapLoader gets to pick day or night asset
   * variants.
   */
  private boolean nightMode = false;
  private boolean dayMode = true;
  /**
   * Set by onChangeRes when dayMode flips; refreshMarkerIcons reloads assets only while it is true
   * and then clears it.
   */
  private boolean iconsDirty = false;
  /**
   * False until the first location update after navigation starts or stops; updateCamera uses it
   * to choose a full camera reposition over a lighter follow animation.
   */
  private boolean following = false;
  /**
   * Route index of the point before the attached position; -1 makes eraseRouteToPoint do nothing,
   * and onUpdateCurrentRoute resets it to 0.
   */
  private int prePointIndex = -1;
  /**
   * Camera anchor as fractions of view width and height, one pair for the 3D mode and one for all
   * others; 0.75 puts the location in the lower quarter. The setters keep each value within 0.25
   * to 0.75.
   */
  private float camera3DCenterX = 0.5F;
  private float camera3DCenterY = 0.75F;
  private float camera2DCenterX = 0.5F;
  private float camera2DCenterY = 0.75F;
  /**
   * Count of ACTION_MOVE events since the last ACTION_DOWN; more than 2 counts as a drag.
   */
  private int touchMoveCount = 0;
  /**
   * Only 0 or 1 is accepted; 1 makes the route polyline erasable.
   */
  private int routeEraseType = 0;
  /**
   * Main-looper handler that runs bounceRunnable; releaseMapResources sets it to null, after which
   * setNoneMode does nothing and no bounce is scheduled.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Padding in pixels for fitRouteBounds; setVisibleRegionMargin keeps these defaults as minimums,
   * and the top value also gets the panel height added.
   */
  private int topMargin = 40;
  private int bottomMargin = 20;
  private int leftMargin = 10;
  private int rightMargin = 10;
  private boolean naviPanelEnabled = true;
  /**
   * 0 keeps the polyline's default width; setNaviLineWidth only stores positive values.
   */
  private int naviLineWidth = 0;
  private int arrowSpacing = 100;
  /**
   * ARGB colours passed to PolylineOptions as the line colour and the erase colour for the walked
   * part.
   */
  private int lineColor = -16724890;
  private int eraseColor = -4013374;
  /**
   * Delay before bounceRunnable restores the remembered mode; setBounceTime stores seconds times
   * 1000, so 5000 is five seconds.
   */
  private long bounceDelayMillis = 5000L;
  private boolean bounceEnabled = true;
  /**
   * Cycles through 1 to 5 in remaining-overview mode so the camera is refit only every fifth
   * location update.
   */
  private int remainingOverviewCounter = 0;
  /**
   * Compass visibility per mode, read by isCompassHidden and set by setCompassMarkerVisible;
   * updateNaviModeUI resets them to these defaults on every mode change.
   */
  private boolean compassVisibleTowardsUp = true;
  private boolean compassVisibleTowardsNorth = true;
  private boolean compassVisibleOverview = false;
  private boolean compassVisibleRemainingOverview = false;
  /**
   * Extra points the remaining-overview fit must include; points at exactly 0,0 are skipped.
   */
  private ArrayList<LatLng> extraPoints = new ArrayList();
  private boolean realStartIconHidden = true;
  private int defaultZoom = 18;
  /**
   * Last heading applied from the sensor, or -1 if there is none yet; while it is -1 the road
   * direction rotates the location marker instead.
   */
  private float lastRotation = -1.0F;

  /**
   * Ends a bounce: naviMode goes back to the remembered target, and bounceTargetMode is then set
   * to MODE_BOUNCE.
   */
  private Runnable bounceRunnable = new Runnable(){
	@Override
    public void run()
    {
	    naviMode = bounceTargetMode;
	    bounceTargetMode = NaviMode.MODE_BOUNCE;
	    // The anchor is applied before moving the camera so the restored mode's 3D or 2D
	    // proportions are used.
	    applyCameraCenterProportion();
	    if (attachedLocation != null)
	      updateCamera(attachedLocation, following, naviMode, naviMode);
	    if (modeChangeCallback != null)
	      modeChangeCallback.onNaviModeChanged(naviMode);
	    if (naviInfoPanel != null)
	      naviInfoPanel.showNaviLayout();
    }
  };
  
  /**
   * In the two follow modes the location marker is pinned to the map centre (see
   * updateMarkerPosition), so the camera target stands in for the position and the line is erased
   * to it on every camera move.
   */
  private TencentMap.OnCameraChangeListener cameraChangeListener = new TencentMap.OnCameraChangeListener()
  {
	@Override
    public void onCameraChangeFinished(CameraPosition paramCameraPosition)
    {
    }

	@Override
    public void onCameraChange(CameraPosition paramCameraPosition)
    {
      if ((NaviMode.MODE_3DCAR_TOWARDS_UP == naviMode) || (NaviMode.MODE_2DMAP_TOWARDS_NORTH == naviMode))
        eraseRouteToPoint(prePointIndex, paramCameraPosition.target);
    }
  };
  
  /**
   * Counts move events per gesture; once past 2, each further event restarts the bounce countdown,
   * so the restore fires bounceDelayMillis after the last movement, including the ACTION_UP that
   * ends the drag. Returning false lets the map still handle the gesture.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener(){
	@Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
      if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
        touchMoveCount = 0;
      else if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)
        touchMoveCount = (1 + touchMoveCount);
      else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
        paramView.performClick();
      if (touchMoveCount > 2)
      {
        // Already bouncing: only re-arm the timer so the remembered mode is kept; otherwise
        // setNoneMode stores the current mode as the target and enters bounce.
        if ((naviMode == NaviMode.MODE_BOUNCE) && (handler != null) && (bounceRunnable != null))
        {
          handler.removeCallbacks(bounceRunnable);
          if (bounceEnabled)
            handler.postDelayed(bounceRunnable, bounceDelayMillis);
        }
        else
        {
          setNoneMode(naviMode);
        }
        if (naviInfoPanel != null)
          naviInfoPanel.showPauseLayout();
      }
      return false;
    }
  };

  public WalkNaviView(Context paramContext)
  {
    this(paramContext, null);
  }

  public WalkNaviView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  /**
   * initMapView must run first because resetNaviPanel applies the camera anchor to the map it
   * creates.
   */
  public WalkNaviView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initMapView();
    resetNaviPanel();
  }

  /**
   * Only MODE_3DCAR_TOWARDS_UP uses the 3D pair; 2D, overview and bounce all get the 2D pair, and
   * nothing happens before the map exists.
   */
  private void applyCameraCenterProportion()
  {
    if (map == null)
      return;
    if (NaviMode.MODE_3DCAR_TOWARDS_UP == naviMode)
    {
      this.map.setCameraCenterProportion(camera3DCenterX, camera3DCenterY);
      return;
    }
    this.map.setCameraCenterProportion(camera2DCenterX, camera2DCenterY);
  }

  /**
   * Out-of-range input falls back to the default instead of being clamped to the nearest bound:
   * 0.9 gives 0.5, not 0.75.
   */
  private float clampCenterProportionX(float paramFloat)
  {
    if ((paramFloat < 0.25F) || (paramFloat > 0.75F))
      paramFloat = 0.5F;
    return paramFloat;
  }

  /**
   * Same check as for X but with default 0.75: 0.1 gives 0.75 and 0.4 is kept.
   */
  private float clampCenterProportionY(float paramFloat)
  {
    if ((paramFloat < 0.25F) || (paramFloat > 0.75F))
      paramFloat = 0.75F;
    return paramFloat;
  }

  /**
   * The drawn end point is the last route point and the real destination comes from the route's
   * destination POI; existing markers are moved rather than recreated, and the destination pin is
   * bottom-anchored at z 1 while the end dot is centred.
   */
  private void drawEndMarkers(RouteData data)
  {
	//终点
    int int1;
    if (data.getRoutePoints() != null)
    {
        int1 = data.getRoutePoints().size();
    }
    else
    {
        int1 = 0;
    }

    List<LatLng> routePoints = data.getRoutePoints();
    this.endPoint = routePoints.get(int1 - 1);
    //实际终点
    NaviPoi localPOI = data.getRouteDestPoint();
    if (localPOI != null)
      this.destPoint = new LatLng(localPOI.getLatitude(), localPOI.getLongitude());

    // The end marker is removed only when no custom icon exists and the hidden flag is set;
    // otherwise it is moved, or created with the custom icon or the default asset.
    if (this.endIcon == null && this.endIconHidden)
    {
    	if (this.routeMarker != null)
    	{
    		this.routeMarker.remove();
    	}
    	this.routeMarker = null;
    }
    else
    {
    	if(this.routeMarker != null)
    	{
    		this.routeMarker.setPosition(this.endPoint);
    	}
    	else
    	{
    		if(this.endIcon != null)
            {
    			this.routeMarker = this.map.addMarker(new MarkerOptions(this.endPoint).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromBitmap(this.endIcon)));
            }
    		else
            {
        		Bitmap bitmap=BitmapLoader.loadBitmap(getContext(), "line_end_point.png", dayMode);
        		this.routeMarker = this.map.addMarker(new MarkerOptions(this.endPoint).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            }
    		this.routeMarker.setInfoWindowEnable(this.mapInitialized);
    	}

    }

    // Same rule for the destination marker, keyed on realEndIcon and realEndIconHidden.
    if (this.realEndIcon==null && this.realEndIconHidden)
    {
    	if (this.destinationMarker != null)
    	{
    		this.destinationMarker.remove();
    	}
    	this.destinationMarker = null;
    }
    else
    {
    	if(this.destinationMarker != null)
    	{
    		this.destinationMarker.setPosition(this.destPoint);
    	}
    	else
    	{
    		if(this.realEndIcon != null)
            {
    			this.destinationMarker =  this.map.addMarker(new MarkerOptions(this.destPoint).anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromBitmap(this.realEndIcon)).zIndex(1.0F));
            }
    		else
            {
        		Bitmap bitmap=BitmapLoader.loadBitmap(getContext(), "line_real_end_point.png", dayMode);
    			this.destinationMarker =  this.map.addMarker(new MarkerOptions(this.destPoint).anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(1.0F));
            }
        	this.destinationMarker.setInfoWindowEnable(this.mapInitialized);
    	}


    }

  }

  /**
   * Removes any old milestone markers, then draws one label per milestone tagged with its route
   * index; a null or empty list leaves no milestones.
   */
  private void drawMilestones(ArrayList<Milestone> localArrayList)
  {
	//绘制里程marker
    if (milestoneMarkers != null)
    {
    	Iterator<Marker> localIterator1 = milestoneMarkers.iterator();
        while (localIterator1.hasNext())
        {
          localIterator1.next().remove();
        }
        milestoneMarkers.clear();
    }


    if (localArrayList == null)
    	return;

    int n=0;
    int j;
    Milestone localMilestone2;

    //遍历里程碑
    if (localArrayList.size() == 0) {
    	return;
    }
    for (j = localArrayList.size(); n < j; n++) {
    	//当前遍历里程碑
        localMilestone2 = localArrayList.get(n);
        int k = localMilestone2.getDistance();

        String disStr;
        // Distances are in metres: 3000 gives "3km" and 2500 goes through the one-decimal format
        // to "2.5km".
        if (k % 1000 == 0) {
          disStr = k / 1000 + "km";
        } else {
          DecimalFormat localDecimalFormat = new DecimalFormat("0.0");
          disStr = localDecimalFormat.format(0.001D * k) + "km";
        }
        Bitmap bitmap=createMilestoneBitmap(disStr);
        addMilestoneMarker(bitmap, localMilestone2.getIndex(), new LatLng(localMilestone2.getLatitude(), localMilestone2.getLongitude()));
    }
  }

  /**
   * Replaces the previous route line with a new arrowed polyline using the current colours, arrow
   * spacing, erase type and width, so changes to those setters show up on the next draw.
   */
  private void drawRoutePolyline(RouteData paramRouteData)
  {
    if (this.routePolyline != null)
    	this.routePolyline.remove();
    PolylineOptions localObject;
    localObject = new PolylineOptions().addAll(paramRouteData.getRoutePoints()).arrow(true).arrowTexture(BitmapDescriptorFactory.fromAsset("tencentmap/navisdk/color_arrow_texture.png")).color(this.lineColor).eraseColor(this.eraseColor).lineType(0).arrowSpacing(this.arrowSpacing);
    this.routePolyline = this.map.addPolyline(localObject);
    this.routePolyline.setLevel(1);
    if (this.routeEraseType == 1)
    	this.routePolyline.setEraseable(true);
    if (this.naviLineWidth != 0)
    	this.routePolyline.setWidth(this.naviLineWidth);
    this.routePolylines.put(paramRouteData.getRouteId(), this.routePolyline);
  }

  private void drawWayPointMarkers(RouteData paramRouteData)
  {
    // Runs only while no way-point markers exist, so a later route keeps the old markers until
    // clearAllRouteUI or configWayPointMarkerpresentation empties the list.
    if ((paramRouteData == null) || (this.map == null) || (this.wayPointMarkers.size() > 0))
      return;
    if (this.wayPoints != null)
      this.wayPoints.clear();
    ArrayList<TNKNaviToWayPointInfo> localArrayList = paramRouteData.getToWayPointInfos();
    //将经过点信息转化为WayPoint信息
	int j=0;
    if (localArrayList != null)
    {
    	j = localArrayList.size();
      if (j != 0)
      {
	      for (int k = 0; k < j; k++)
	      {
	          WayPoint localWayPoint = new WayPoint();
	          localWayPoint.position = new LatLng(localArrayList.get(k).getOriginalLat(), localArrayList.get(k).getOriginalLng());
	          localArrayList.get(k).getPointIndex();
	          this.wayPoints.add(localWayPoint);
	      }
      }
    }

    if ((this.wayPoints == null) || (this.wayPoints.size() == 0))
    {
    	return;
    }
    // m counts only way points with a position and picks the matching entry in wayPointIcons.
    int m = 0;
    Bitmap localBitmap=BitmapLoader.loadBitmap(getContext(), "line_pass_point.png", dayMode);
    Iterator<WayPoint> localIterator = this.wayPoints.iterator();
    //遍历经过点，添加Marker
    while (localIterator.hasNext())
    {
      WayPoint localWayPoint = localIterator.next();
      if (localWayPoint.position == null)
        continue;
      // With a custom list, an entry past its end gets the default asset; a null entry still adds
      // a marker and removes it at once, though it stays in wayPointMarkers. Without a list the
      // default is drawn unless wayPointIconHidden is set.
      if (this.wayPointIcons != null)
      {
        if (m < this.wayPointIcons.size())
        {
            Bitmap iconBitmap = this.wayPointIcons.get(m);
            Marker localMarker = this.map.addMarker(new MarkerOptions(localWayPoint.position).anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromBitmap(iconBitmap != null ? iconBitmap : localBitmap)));
            this.wayPointMarkers.add(localMarker);
            if ((iconBitmap == null) && (localMarker != null))
              localMarker.remove();
        }
        else
        {
      	  Marker localMarker = this.map.addMarker(new MarkerOptions(localWayPoint.position).anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromBitmap(localBitmap)));
      	  this.wayPointMarkers.add(localMarker);
        }
      }
      else if (!this.wayPointIconHidden)
      {
        this.wayPointMarkers.add(this.map.addMarker(new MarkerOptions(localWayPoint.position).anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromBitmap(localBitmap))));
      }
      m++;
    }
    Iterator<Marker> localIterator1 = this.wayPointMarkers.iterator();
    while (localIterator1.hasNext())
      localIterator1.next().setInfoWindowEnable(this.mapInitialized);
  }

  /**
   * Erases the line up to the attached position: directly when it equals a polyline vertex,
   * otherwise at the vertex of the current segment closest to it.
   */
  private void eraseRouteToLocation(AttachedLocation paramAttachedLocation)
  {
    if ((paramAttachedLocation == null) || (!paramAttachedLocation.isValid()) || (this.routePolyline == null))
      return;
    LatLng attachedLatLng = new LatLng(paramAttachedLocation.getAttachedLatitude(), paramAttachedLocation.getAttachedLongitude());
    int attachedIndex = this.routePolyline.getPoints().indexOf(attachedLatLng);
    //找到此点在路线中的序号
    if (attachedIndex >= 0)
    {
    	this.routePolyline.eraseTo(attachedIndex, attachedLatLng);
    	return;
    }
    // prePointIndex must leave room for the next route point, since both ends of the segment are
    // read.
    if ((this.routePoints == null) || (this.routePoints.size() <= 0) || (paramAttachedLocation.getPrePointIndex() >= -1 + this.routePoints.size()))
      return;
    LatLng startLatLng = this.routePoints.get(paramAttachedLocation.getPrePointIndex());
    LatLng endLatLng = this.routePoints.get(1 + paramAttachedLocation.getPrePointIndex());
    int eraseIndex = this.routePolyline.getPoints().indexOf(startLatLng);
    int endIndex = this.routePolyline.getPoints().indexOf(endLatLng);
    double latitude = attachedLatLng.latitude;
    double longitude = attachedLatLng.longitude;
    double minDistance = BitmapLoader.calculateDistance(startLatLng.latitude, startLatLng.longitude, latitude, longitude);
    // Scans the vertices strictly between the segment's ends for the nearest one. Example: from
    // indices 10 to 14 with distances 8, 5, 3 and 6 metres for 10 to 13, the minimum moves 8 to 5
    // to 3 and stays at 3, so the erase goes to index 12.
    int index = eraseIndex + 1;
    while (index < endIndex)
    {
      LatLng point = this.routePolyline.getPoints().get(index);
      double distance = BitmapLoader.calculateDistance(point.latitude, point.longitude, latitude, longitude);
      int nearestIndex;
      if (distance < minDistance)
      {
    	  nearestIndex = index;
      }
      else
      {
    	  nearestIndex = eraseIndex;
    	  distance = minDistance;
      }

      ++index;
      eraseIndex = nearestIndex;
      minDistance = distance;
    }
    this.routePolyline.eraseTo(eraseIndex, attachedLatLng);
  }

  /**
   * Used by the camera listener: starting at the segment's first vertex, it walks forward while
   * the distance to the point keeps shrinking and erases to the last vertex before it grows.
   */
  private void eraseRouteToPoint(int paramInt, LatLng paramLatLng)
  {
    if ((paramInt <= -1) || (paramLatLng == null))
      return;
    if ((this.routePoints == null) || (this.routePoints.size() <= 0))
      return;
    if ((this.routePolyline == null) || (this.routePolyline.getPoints() == null) || (paramInt >= -1 + this.routePoints.size()))
      return;
    LatLng startLatLng = this.routePoints.get(paramInt);
    LatLng endLatLng = this.routePoints.get(1 + paramInt);
    int index = this.routePolyline.getPoints().indexOf(startLatLng);
    int endIndex = this.routePolyline.getPoints().indexOf(endLatLng);
    double latitude = paramLatLng.latitude;
    double longitude = paramLatLng.longitude;
    // Example with distances 8, 5, 3, 6 from vertex 10 on: 5 and 3 keep shrinking, 6 stops the
    // loop, and the erase goes to 12. Unlike eraseRouteToLocation it stops at the first rise and
    // never reaches endIndex.
    double distance = BitmapLoader.calculateDistance(startLatLng.latitude, startLatLng.longitude, latitude, longitude);
    double lastDistance;
    int eraseIndex;
    //沿路线向前查找，直到距离不再减小
    do
    {
      lastDistance = distance;
      eraseIndex = index++;
      if (index >= endIndex)
        break;
      LatLng point = this.routePolyline.getPoints().get(index);
      distance = BitmapLoader.calculateDistance(point.latitude, point.longitude, latitude, longitude);
    } while (distance < lastDistance);
    this.routePolyline.eraseTo(eraseIndex, paramLatLng);
  }

  /**
   * Fits the camera around route points from the given index on (0 for the whole route), plus
   * extra points in remaining-overview mode and the current location.
   */
  private void fitRouteBounds(int paramInt)
  {
    if (this.routeData == null)
      return;
    List<LatLng> localList = this.routeData.getRoutePoints();
    if ((localList == null) || (localList.size() <= 0))
      return;
    LatLngBounds.Builder localBuilder = new LatLngBounds.Builder();
    int i = localList.size();
    int j = paramInt;

    LatLng localLatLng2;
    while (j < i)
    {
      localLatLng2 = localList.get(j);
      if (localLatLng2 != null)
        localBuilder.include(localLatLng2);
      ++j;
    }

    Iterator<LatLng> localIterator;
    if ((this.naviMode == NaviMode.MODE_REMAINING_OVERVIEW) && (this.extraPoints != null) && (this.extraPoints.size() > 0))
    {
      localIterator = this.extraPoints.iterator();
      while (localIterator.hasNext())
      {
        LatLng localLatLng3 = localIterator.next();
        if ((localLatLng3.latitude == 0.0D) && (localLatLng3.longitude == 0.0D))
          continue;
        localBuilder.include(localLatLng3);
      }
    }

    // A location of exactly 0,0 is treated as missing and left out of the bounds.
    LatLng localLatLng1 = getCarPosition();
    if ((localLatLng1 != null) && ((localLatLng1.latitude != 0.0D) || (localLatLng1.longitude != 0.0D)))
      localBuilder.include(localLatLng1);
    LatLngBounds localLatLngBounds = localBuilder.build();
    // The top padding also clears the turn panel when it exists.
    int k = (this.naviPanel == null) ? this.topMargin : this.naviPanel.getPanelHeightWithTop() + this.topMargin;
    if (this.map != null)
      this.map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(localLatLngBounds, this.leftMargin, this.rightMargin, k, this.bottomMargin));
  }

  /**
   * Prefers the position snapped to the route, falls back to the raw fix when the attached
   * location is invalid, and before any location uses the location marker, giving null if there is
   * none.
   */
  private LatLng getCarPosition()
  {
	if(attachedLocation!=null)
	{
		if(attachedLocation.isValid())
		{
			double d3 = attachedLocation.getAttachedLatitude();
			double d4 = attachedLocation.getAttachedLongitude();
			return  new LatLng(d3, d4);
		}
		else			{
			double d1 = attachedLocation.getLatitude();
			double d2 = attachedLocation.getLongitude();
			return  new LatLng(d1, d2);
		}
  	}
	else
	{
		if(this.carMarker3==null)
			return null;
		return this.carMarker3.getPosition();
	}
  }

  /**
   * Returns true when the flag of the current mode is off; in bounce the flag of the mode being
   * returned to is used.
   */
  private boolean isCompassHidden()
  {
    boolean bool = true;
    if ((NaviMode.MODE_OVERVIEW == this.naviMode) && (!this.compassVisibleOverview))
      return bool;
    if ((NaviMode.MODE_REMAINING_OVERVIEW == this.naviMode) && (!this.compassVisibleRemainingOverview))
      return bool;
    if ((NaviMode.MODE_3DCAR_TOWARDS_UP == this.naviMode) && (!this.compassVisibleTowardsUp))
      return bool;
    if ((NaviMode.MODE_2DMAP_TOWARDS_NORTH == this.naviMode) && (!this.compassVisibleTowardsNorth))
      return bool;
    if ((NaviMode.MODE_BOUNCE == this.naviMode) && (NaviMode.MODE_OVERVIEW == this.bounceTargetMode) && (!this.compassVisibleOverview))
      return bool;
    if ((NaviMode.MODE_BOUNCE == this.naviMode) && (NaviMode.MODE_3DCAR_TOWARDS_UP == this.bounceTargetMode) && (!this.compassVisibleTowardsUp))
      return bool;
    if ((NaviMode.MODE_BOUNCE == this.naviMode) && (NaviMode.MODE_2DMAP_TOWARDS_NORTH == this.bounceTargetMode) && (!this.compassVisibleTowardsNorth))
      return bool;
    if ((NaviMode.MODE_BOUNCE == this.naviMode) && (NaviMode.MODE_REMAINING_OVERVIEW == this.bounceTargetMode) && (!this.compassVisibleRemainingOverview))
      return bool;
    return false;
  }

  /**
   * Reloads the default assets for markers that have no custom icon, so a day or night switch
   * swaps them; custom icons stay. The compass asset is always reloaded, chosen by nightMode.
   */
  private void refreshMarkerIcons()
  {
	  Bitmap localBitmap=null;

    if (!iconsDirty)
      return;
    if ((this.centerMarker != null) && (this.startIcon == null))
    {
       localBitmap = BitmapLoader.loadBitmap(getContext(), "line_start_point.png", this.dayMode);
      centerMarker.setIcon(BitmapDescriptorFactory.fromBitmap(localBitmap));
    }
    if ((this.carMarker != null) && (this.realStartIcon == null))
    {
    	localBitmap = BitmapLoader.loadBitmap(getContext(), "line_start_point.png", this.dayMode);
        carMarker.setIcon(BitmapDescriptorFactory.fromBitmap(localBitmap));
    }
    if ((this.routeMarker != null) && (this.endIcon == null))
    {
    	localBitmap = BitmapLoader.loadBitmap(getContext(), "line_end_point.png", this.dayMode);
        routeMarker.setIcon(BitmapDescriptorFactory.fromBitmap(localBitmap));
    }
    if ((this.destinationMarker != null) && (this.realEndIcon == null))
    {
    	localBitmap = BitmapLoader.loadBitmap(getContext(), "line_real_end_point.png", this.dayMode);
        destinationMarker.setIcon(BitmapDescriptorFactory.fromBitmap(localBitmap));
    }
    if ((this.wayPointMarkers.size() > 0) && (this.wayPointIcons == null))
    {
    	 localBitmap = BitmapLoader.loadBitmap(getContext(), "line_pass_point.png", this.dayMode);
    	 Iterator<Marker> resultIterator = this.wayPointMarkers.iterator();
         while (resultIterator.hasNext())
         {
        	 resultIterator.next().setIcon(BitmapDescriptorFactory.fromBitmap(localBitmap));
         }
    }

    // Only the location marker whose icon for the current GPS state is not custom is refreshed.
    if ((this.carMarker3 != null) && ((this.gpsAvailable ? this.carIcon : this.weakGpsCarIcon) == null))
    	{
		    localBitmap = BitmapLoader.loadBitmap(getContext(), this.gpsAvailable ? "navi_marker_location.png" : "navi_marker_weak_location.png", this.dayMode);
			carMarker3.setIcon(BitmapDescriptorFactory.fromBitmap(localBitmap));
    	}
    if (this.compassMarker != null)
    {
      boolean l = nightMode;
      String str="";
      if (l)
    	  str="navi_location_compass_nav_night.png";
      else
    	  str="navi_location_compass_nav.png";
      localBitmap=BitmapLoader.loadBitmap(this.getContext(), str, this.dayMode);
      compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(localBitmap));
    }
    this.iconsDirty = false;
  }

  /**
   * Panel, route graphics and markers are removed while the map still exists; then pending
   * callbacks are dropped and the handler, map view, map and camera controller references are
   * cleared.
   */
  private void releaseMapResources()
  {
    if (this.naviPanel != null)
    {
      this.naviPanel.release();
      removeView(this.naviPanel);
      this.naviPanel = null;
    }
    clearAllRouteUI();
    if (this.handler != null)
    {
      // removeCallbacksAndMessages(null) removes every pending message, bounceRunnable included;
      // the handler is then nulled so later bounce requests do nothing.
      handler.removeCallbacks(bounceRunnable);
      handler.removeCallbacksAndMessages(null);
      this.handler = null;
    }
    if (mapView != null)
    {
      removeView(this.mapView);
      this.mapView = null;
    }
    if (map != null)
      this.map = null;
    if (cameraController != null)
      this.cameraController = null;
    this.nightMode = false;
    if (this.wayPointIcons != null)
    {
      this.wayPointIcons.clear();
      this.wayPointIcons = null;
    }
  }

  private void updateCameraRoute()
  {
    // The controller is reset first so a route that fails to convert leaves it without the old
    // route.
    this.cameraController.reset();
    RouteDataConverter converter = new RouteDataConverter();
    if ((this.routeData != null) && (converter.convert(this.routeData)))
      this.cameraController.setRoute(converter.points, converter.segments);
  }

  /**
   * Mirrors registerTouchListeners, clearing the camera listener and the touch listener on both
   * the map view and its surface child.
   */
  private void unregisterTouchListeners()
  {
    if ((this.cameraController == null) || (this.mapView == null))
    {
    	return;
    }
    this.cameraController.setCameraChangeListener(null);
    this.mapView.setOnTouchListener(null);
    
    View paramView=null;
    int j = this.mapView.getChildCount();
    // The listener is also cleared on the first SurfaceView child, the same view that
    // registerTouchListeners uses on its fallback path.
    for(int i=0;i<j;i++)
    {
    		    paramView = this.mapView.getChildAt(i);
                if (paramView == null)
                  continue;
                if ((paramView instanceof SurfaceView))
                  break;
                // Reset on each non-matching child so paramView is null after the loop when no
                // SurfaceView exists.
                paramView = null;
    }
    if (paramView != null)
      paramView.setOnTouchListener(null);
}

  /**
   * Applies the camera anchor and, when enabled, makes sure the turn panel exists but stays
   * invisible.
   */
  private void resetNaviPanel()
  {
    applyCameraCenterProportion();
    if (naviPanelEnabled)
      initNaviPanel();
  }

  /**
   * Leaving bounce returns to the mode it was waiting to restore; other modes are kept.
   */
  private void restoreBounceMode()
  {
    if (this.naviMode == NaviMode.MODE_BOUNCE)
    {
    	naviMode = bounceTargetMode;
    }
    return;
  }

  /**
   * Enters bounce: the callback hears MODE_BOUNCE, targetMode is stored for bounceRunnable, and
   * the timer is armed only if bounce is enabled. Once the handler is released nothing happens.
   */
  private void setNoneMode(NaviMode targetMode)
  {
	NaviModeChangeCallback naviModeChangeCallback = null;
	NaviMode temp = null;
	
	TLog.d("navisdk", 4, "setNoneMode");
	if(this.handler==null)
		return;
	
	temp = NaviMode.MODE_BOUNCE;
	this.naviMode = temp;
	naviModeChangeCallback = this.modeChangeCallback;
	if ( naviModeChangeCallback != null )
	{
		naviModeChangeCallback.onNaviModeChanged(temp);
	}
	this.bounceTargetMode = targetMode;
	
	this.handler.removeCallbacks(bounceRunnable);
	if (this.bounceEnabled)
		this.handler.postDelayed(bounceRunnable, bounceDelayMillis);
  }

  /**
   * The bearing is the inverse of road direction, so 90 degrees gives 270. Without following a
   * full camera position is set; with it the 3D mode checks how far the location moved. Overview
   * modes refit bounds, and bounce leaves the camera alone.
   */
  private void updateCamera(AttachedLocation location, boolean flag, NaviMode navimode, NaviMode navimode1)
  {
	  //更新地图
	if ((this.cameraController == null) || (this.map == null))
      return;
    float rout = 360.0f-location.getRoadDirection();
    LatLng target = new LatLng(location.getAttachedLatitude(), location.getAttachedLongitude());
    float zoom = this.defaultZoom;
    
    if(!flag)
    {
    	if (navimode == NaviMode.MODE_3DCAR_TOWARDS_UP)
        {
        	CameraPosition cameraPosition = CameraPosition.builder().target(target).bearing(rout).tilt(40.0F).zoom(zoom).build();
            this.cameraController.animateTo(CameraUpdateFactory.newCameraPosition(cameraPosition), target);
        }
        else if (navimode == NaviMode.MODE_2DMAP_TOWARDS_NORTH)
        {
        	CameraPosition cameraPosition = CameraPosition.builder().target(target).bearing(0.0F).tilt(0.0F).zoom(zoom).build();
        	this.cameraController.animateTo(CameraUpdateFactory.newCameraPosition(cameraPosition), target);
        }
    }
    else
    {
    	// attachedLocation still holds the previous update here, since onUpdateAttachedLocation
    	// assigns it only after the camera is moved.
    	if (navimode == NaviMode.MODE_3DCAR_TOWARDS_UP)
    	{
			double distSame = 0;// 两次更新位置间距离
			LatLng latLng = null;// 缓存上个位置
			LatLng position = null;

			position = new LatLng(location.getAttachedLatitude(), location.getAttachedLongitude());
			if (attachedLocation != null) {
				latLng = new LatLng(attachedLocation.getAttachedLatitude(), attachedLocation.getAttachedLongitude());
				distSame = BitmapLoader.calculateDistance(latLng.latitude,latLng.longitude,
				// 计算距离
						position.latitude, position.longitude);
			}

			// Same mode and under 100 m of movement use the controller's follow animation; a mode
			// change or a longer jump resets the whole camera position.
			if ((navimode == navimode1) && (distSame < 100.0D)) {
				cameraController.animateTo(target, rout, 40.0F, zoom, true);
			} else {
				CameraPosition cameraPosition = CameraPosition.builder().target(target).bearing(rout).tilt(40.0F).zoom(zoom).build();
				cameraController.animateTo(CameraUpdateFactory.newCameraPosition(cameraPosition), target);
			}
        }
        else if (navimode == NaviMode.MODE_2DMAP_TOWARDS_NORTH)
        {
        	this.cameraController.animateTo(target, 0.0F, 0.0F, zoom, false);
        }
        
    }
    if (navimode==NaviMode.MODE_OVERVIEW)
    {
    	this.fitRouteBounds(0);
    }
    if (navimode==NaviMode.MODE_REMAINING_OVERVIEW)
    {
    	// Counter 0 refits and becomes 1, then 2 to 5 skip; at 5 the modulo gives 0 again, so
    	// refits happen on calls 1, 6, 11 and so on.
    	if (this.remainingOverviewCounter % 5 == 0)
        this.fitRouteBounds(this.prePointIndex);
      this.remainingOverviewCounter = (1 + this.remainingOverviewCounter % 5);
    }
  }

  /**
   * Creates the location marker flat and rotating counter-clockwise at the first position, using
   * carIcon or the default asset, then positions it like the compass.
   */
  private void updateCarMarker(AttachedLocation paramAttachedLocation)
  {
    if ((this.map == null) || (!this.navigating))
      return;
    BitmapDescriptor localBitmapDescriptor;
    if (this.carMarker3 == null)
    {
      if (this.carIcon != null)
        localBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(this.carIcon);
      else
        localBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapLoader.loadBitmap(getContext(), "navi_marker_location.png", this.dayMode));
      this.carMarker3 = this.map.addMarker(new MarkerOptions(new LatLng(paramAttachedLocation.getAttachedLatitude(), paramAttachedLocation.getAttachedLongitude())).anchor(0.5F, 0.5F).icon(localBitmapDescriptor).zIndex(10.0F).flat(true).clockwise(false));
      this.carMarker3.setInfoWindowEnable(this.mapInitialized);
    }
    updateMarkerPosition(this.carMarker3, paramAttachedLocation, 0);
  }

  private void updateCompassMarker(AttachedLocation paramAttachedLocation)
  {
    if ((this.map == null) || (!this.navigating))
      return;
    if (this.compassMarker == null)
    {
      // Uses the custom day icon outside night mode, the custom night icon in night mode, and
      // otherwise the asset matching nightMode.
      Bitmap localBitmap1 = this.compassDayIcon;
      if ((localBitmap1 == null) || (this.nightMode))
      {
        localBitmap1 = this.compassNightIcon;
        if ((localBitmap1 == null) || (!this.nightMode))
        {
          String str;
          if (this.nightMode)
            str = "navi_location_compass_nav_night.png";
          else
            str = "navi_location_compass_nav.png";
          localBitmap1 = BitmapLoader.loadBitmap(getContext(), str, this.dayMode);
        }
      }
      this.compassMarker = this.map.addMarker(new MarkerOptions(new LatLng(paramAttachedLocation.getAttachedLatitude(), paramAttachedLocation.getAttachedLongitude())).anchor(0.5F, 0.5F).zIndex(9.0F).icon(BitmapDescriptorFactory.fromBitmap(localBitmap1)).flat(true));
      this.compassMarker.setInfoWindowEnable(false);
    }
    // Visibility is recomputed on every update, so setCompassMarkerVisible lasts only until the
    // next location update.
    if (isCompassHidden())
    	this.compassMarker.setVisible(false);
    else
    	this.compassMarker.setVisible(true);
    // Flag 1 tells updateMarkerPosition not to rotate the compass.
    updateMarkerPosition(this.compassMarker, paramAttachedLocation, 1);
  }

  private void updateEndpointMarkers(RouteData routeData)
  {
    updateStartMarker(routeData);
    drawEndMarkers(routeData);
  }

  /**
   * In the follow modes the marker is pinned to the map centre and the camera moves instead; in
   * the others it is animated from the previous position to the new one over 1000 ms, or placed
   * directly when there is no previous position.
   */
  private void updateMarkerPosition(Marker paramMarker, AttachedLocation loclocation, int flag)
  {
    if ((NaviMode.MODE_3DCAR_TOWARDS_UP == this.naviMode) || (NaviMode.MODE_2DMAP_TOWARDS_NORTH == this.naviMode))
    {
      paramMarker.setInMapCenterState(true);
      // Only the location marker (flag 0) takes the road direction, and only until a sensor
      // heading has set lastRotation.
      if ((flag == 0) && (this.lastRotation == -1.0F))
        paramMarker.setRotation(loclocation.getRoadDirection());
      return;
    }
    paramMarker.setInMapCenterState(false);
    LatLng hisPosition=new LatLng(loclocation.getAttachedLatitude(), loclocation.getAttachedLongitude());
    if (this.attachedLocation != null)
    {
    	LatLng startPosition=new LatLng(this.attachedLocation.getAttachedLatitude(), this.attachedLocation.getAttachedLongitude());
    	LatLng[] latLngsArray={startPosition, hisPosition};
      new MarkerMoveAnimator(paramMarker, 1000L, latLngsArray, false).start();
    }
    else
    {
    	paramMarker.setPosition(hisPosition);
    }

    if ((flag == 0) && (this.lastRotation == -1.0F))
      paramMarker.setRotation(loclocation.getRoadDirection());
  }
  
  /**
   * Resets the per-mode compass flags, then shows compass markers and the turn panel in the follow
   * modes and hides them in the overview modes; bounce changes no visibility.
   */
  private void updateNaviModeUI(NaviMode naviMode)
  {
	this.compassVisibleTowardsUp = true;
    this.compassVisibleTowardsNorth = true;
    this.compassVisibleOverview = false;
    this.compassVisibleRemainingOverview = false;
    
    if(naviMode == NaviMode.MODE_3DCAR_TOWARDS_UP || naviMode== NaviMode.MODE_2DMAP_TOWARDS_NORTH)
    {
    	if(this.compassMarker != null)
    	{
    		compassMarker.setVisible(true);
    	}
    	if(this.secondaryCompassMarker!=null)
    	{
    		secondaryCompassMarker.setVisible(true);
    	}
    	if(this.naviPanel!=null)
    	{
    		naviPanel.setVisibleState(true);
    	}
    }
    else if(naviMode == NaviMode.MODE_OVERVIEW || naviMode== NaviMode.MODE_REMAINING_OVERVIEW)
    {
    	if(this.compassMarker != null)
    	{
    		compassMarker.setVisible(false);
    	}
    	if(this.secondaryCompassMarker!=null)
    	{
    		secondaryCompassMarker.setVisible(false);
    	}
    	if(this.naviPanel!=null)
    	{
    		naviPanel.setVisibleState(false);
    	}
    }
    
    if(this.naviInfoPanel!=null)
    {
    	this.naviInfoPanel.setNaviMode(naviMode);
    }
  }

  private void updateStartMarker(RouteData data)
  {
	  //起始点
	  this.startPoint = data.getRoutePoints().get(0);
	  // The start dot sits on the first route point and the pin on the route's start POI; they
	  // follow the same rules as the end markers.
	  NaviPoi start=data.getRouteStartPoint();
	  if(start!=null)
	  {
		  this.realStartPoint = new LatLng(start.getLatitude(), start.getLongitude());
	  }
	  // Here the marker is removed but the field keeps the old reference.
	  if (this.startIcon == null && this.startIconHidden)
	  {
		  if (this.centerMarker != null)
		  {
			  this.centerMarker.remove();
		  }
	  }
	  else
	  {
		  if (this.centerMarker!= null)
		  {
			  this.centerMarker.setPosition(this.startPoint);
		  }
		  else{
			  if(this.startIcon != null)
		      {
		   		this.centerMarker = this.map.addMarker(new MarkerOptions(this.startPoint).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromBitmap(this.startIcon)));
		      }
		   	else
		      {
		   		Bitmap localBitmap=BitmapLoader.loadBitmap(getContext(), "line_start_point.png", dayMode);
		   		this.centerMarker = this.map.addMarker(new MarkerOptions(this.startPoint).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromBitmap(localBitmap)));
		      }
			  this.centerMarker.setInfoWindowEnable(this.mapInitialized);
		  }
	  }    
		
	if (this.realStartIcon == null && this.realStartIconHidden)
	{
		if (this.carMarker!= null)
		{
			this.carMarker.remove();
		}
	}
	else
	{
		if(this.carMarker!=null)
		{
			this.carMarker.setPosition(this.realStartPoint);
		}
		else
		{
			if(this.realStartIcon != null)
		    {
		    	this.carMarker = this.map.addMarker(new MarkerOptions(this.realStartPoint).anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromBitmap(this.realStartIcon)).zIndex(1.0F));
		    }
		    else
		    {
		    	Bitmap localBitmap=BitmapLoader.loadBitmap(getContext(), "line_real_start_point.png", this.dayMode);
		    	this.carMarker = this.map.addMarker(new MarkerOptions(this.realStartPoint).anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromBitmap(localBitmap)).zIndex(1.0F));
		    }
		  this.carMarker.setInfoWindowEnable(this.mapInitialized);
		}
	}
  }

  public void clearAllRouteUI()
  {
    if (routePolyline != null)
    {
      routePolyline.remove();
      this.routePolyline = null;
    }
    removeAllMarkers();
  }

  public void clearExtraPointsInVisibleRegion()
  {
    this.extraPoints.clear();
  }

  /**
   * Replaces both end markers at once with custom icons; a null icon marks that marker hidden.
   * Markers are recreated only when their position is already known, otherwise the next route draw
   * creates them.
   */
  public void configEndPointMarkerpresentation(Bitmap bitmap, Bitmap bitmap1)
  {
    if (routeMarker != null)
    {
      routeMarker.remove();
    }
    if (destinationMarker != null)
    {
      destinationMarker.remove();
    }
    if (bitmap != null)
    {
      endIcon = bitmap;
      if (endPoint != null)
      {
        routeMarker = map.addMarker((new MarkerOptions(endPoint)).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        routeMarker.setInfoWindowEnable(mapInitialized);
      }
    }
    else
    {
      routeMarker = null;
      endIconHidden = true;
      endIcon = null;
    }
    if (bitmap1 != null)
    {
      realEndIcon = bitmap1;
      if (destPoint != null)
      {
        destinationMarker = map.addMarker((new MarkerOptions(destPoint)).anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromBitmap(bitmap1)));
        destinationMarker.setInfoWindowEnable(mapInitialized);
      }
    } else
    {
      destinationMarker = null;
      realEndIconHidden = true;
      realEndIcon = null;
    }
  }

  /**
   * Same as the end-point version for the start dot and the bottom-anchored start pin.
   */
  public void configStartPointMarkerpresentation(Bitmap bitmap, Bitmap bitmap1)
  {
    if (centerMarker != null)
    {
      centerMarker.remove();
    }
    if (carMarker != null)
    {
      carMarker.remove();
    }
    if (bitmap != null)
    {
      startIcon = bitmap;
      if (startPoint != null)
      {
        centerMarker = map.addMarker((new MarkerOptions(startPoint)).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        centerMarker.setInfoWindowEnable(mapInitialized);
      }
    } else
    {
      centerMarker = null;
      startIconHidden = true;
      startIcon = null;
    }

    if (bitmap1 != null)
    {
      realStartIcon = bitmap1;
      if (realStartPoint != null)
      {
        carMarker = map.addMarker((new MarkerOptions(realStartPoint)).anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromBitmap(bitmap1)).zIndex(1.0F));
        carMarker.setInfoWindowEnable(mapInitialized);
      }
    } else
    {
      carMarker = null;
      realStartIconHidden = true;
      realStartIcon = null;
    }
  }


  /**
   * Removes every way-point marker and redraws them from the stored wayPoints, using the same
   * null-entry and past-the-end rules as drawWayPointMarkers; a null list hides them.
   */
  public void configWayPointMarkerpresentation(ArrayList<Bitmap> arraylist)
  {
  	Iterator<Marker> iterator1 = wayPointMarkers.iterator();
  	Marker marker;
  	do
  	{
  		if (!iterator1.hasNext())
  		{
  			break;
  		}
  		marker = iterator1.next();
  		marker.remove();
  	} while (true);
  	wayPointMarkers.clear();
	if (arraylist == null)
  	{
  		wayPointIconHidden = true;
  		wayPointIcons = null;
  	} else
  	{
  		wayPointIcons = arraylist;
  		if (wayPoints != null && wayPoints.size() != 0)
  		{
  			int i = 0;
              Iterator<WayPoint> localIterator = this.wayPoints.iterator();
  			int k = wayPointIcons.size();//有图片的经过点数量：
  			WayPoint wayPoint;
  			do
  			{
  				if (!localIterator.hasNext())
  				{
  					break;
  				}
  				wayPoint = localIterator.next();
  				if (wayPoint.position == null)
  				{
  					continue;
  				}
  				// The default asset is loaded again for each way point with a position.
  				Bitmap localBitmap=BitmapLoader.loadBitmap(getContext(), "line_pass_point.png", dayMode);
  				if (i < k)
  				{
  					Bitmap bitmap = arraylist.get(i);
                    MarkerOptions markerOption=new MarkerOptions(wayPoint.position).anchor(0.5F, 1.0F);
                    if(bitmap!=null)
                    {
                    	markerOption = markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    }
                    else
                    {
                    	markerOption = markerOption.icon(BitmapDescriptorFactory.fromBitmap(localBitmap));
                    }
  					Marker marker1 = map.addMarker(markerOption);
  					wayPointMarkers.add(marker1);
  					if (bitmap == null)
  					{
  						marker1.remove();
  					}
  				} else
  				{
  					 Marker passMarker = map.addMarker(new MarkerOptions(wayPoint.position).anchor(0.5F, 1.0F).icon(BitmapDescriptorFactory.fromBitmap(localBitmap)));
                     wayPointMarkers.add(passMarker);
  				}
  				i++;
  			} while (true);
  		}
  	}
  	Marker marker2;
  	// The update clause enables info windows on each marker right after it is taken from the
  	// iterator.
  	for (Iterator<Marker> iterator2 = wayPointMarkers.iterator(); iterator2.hasNext(); marker2.setInfoWindowEnable(mapInitialized))
  	{
  		marker2 = iterator2.next();
  	}
  }

  /**
   * Has effect only in full overview, returning to the mode that was active before it.
   */
  public void exitFullViewMode()
  {
    if (this.naviMode == NaviMode.MODE_OVERVIEW)
      setNaviMode(this.lastNaviMode);
  }

  @Override
  public TencentMap getMap()
  {
    return super.getMap();
  }

  public NaviMode getNaviMode()
  {
    return this.naviMode;
  }

  public void hideNaviInfoPanel()
  {
    // 8 is View.GONE.
    if (this.naviInfoPanel != null)
      this.naviInfoPanel.setVisibility(8);
  }

  /**
   * Builds the map view to fill this container, turns off the built-in compass, zoom and location
   * controls, sets the default zoom and wraps the map in the camera controller.
   */
  private void initMapView()
  {
	TencentMapOptions tencentOption;
    if (mapOptions != null)
    {
      tencentOption = mapOptions;
    }
    else
    {
    	tencentOption = new TencentMapOptions();
    }
    tencentOption.setCustomUserID(TencentNavi.getDeviceId(getContext()));
    mapView = new MapView(getContext(), tencentOption);
    // -1 for both sizes is MATCH_PARENT.
    addView(this.mapView, new FrameLayout.LayoutParams(-1, -1));
    map = mapView.getMap(tencentOption);
    map.setMapStyle(1012);
    //隐藏指南针、缩放控件和定位按钮
    map.getUiSettings().setCompassEnabled(false);
    map.getUiSettings().setZoomControlsEnabled(false);
    map.getUiSettings().setMyLocationButtonEnabled(false);
    map.moveCamera(CameraUpdateFactory.zoomTo(this.defaultZoom));
    map.setDrawPillarWith2DStyle(true);
    this.cameraController = new CameraController(map);

    this.map.setOnPolylineClickListener(new TencentMap.OnPolylineClickListener()
    {
        @Override
        public void onPolylineClick(Polyline paramPolyline, LatLng paramLatLng)
        {
          if (mapActionCallback != null)
          {
            // Only a polyline carrying a RouteWrapper tag is reported; the route polyline has none.
            RouteWrapper localRouteWrapper = (RouteWrapper)paramPolyline.getTag();
            if (localRouteWrapper != null)
              mapActionCallback.onFollowRouteClick(localRouteWrapper.route);
          }
        }
    });
  }

  /**
   * The panel is created once and kept invisible (4 is View.INVISIBLE) until
   * onUpdateNavigationData first shows it.
   */
  private void initNaviPanel()
  {
    if (naviPanel == null)
    {
      naviPanel = new CarNaviPanel(getContext());
      addView(naviPanel);
    }
    naviPanel.setVisibility(4);
  }

  public boolean isBounceEnabled()
  {
    return this.bounceEnabled;
  }

  public boolean isNightStatus()
  {
    // Always false, so setCustomizedIcons only applies the day compass icon.
    return false;
  }

  @Override
  public void onArrivedDestination()
  {
  }

  @Override
  public void onChangeRes(boolean paramBoolean)
  {
    // The flag is the day flag; icons are marked dirty only when it actually changes, otherwise
    // refreshMarkerIcons returns at once.
    if (this.dayMode != paramBoolean)
      this.iconsDirty = true;
    this.dayMode = paramBoolean;
    refreshMarkerIcons();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    releaseMapResources();
  }

  /**
   * Turns sensor headings into 0 to 360 degrees, so -30 becomes 330, and rotates the location
   * marker only when it differs from the last applied value by more than 7.5 degrees: after 100,
   * 105 is skipped and 110 applied.
   */
  @Override
  public void onDirectionUpdateBySensor(float paramFloat)
  {
    if (this.carMarker3 != null)
    {
	  float f=paramFloat;
      if (f < 0.0f)
    	  f=(360.0f-Math.abs(paramFloat));

      if ((this.lastRotation == -1.0F) || (Math.abs(f - this.lastRotation) > 7.5D))
      {
        this.lastRotation = f;
        this.carMarker3.setRotation(f);
      }
    }
  }

  @Override
  public void onGpsRssiChanged(int paramInt)
  {
  }

  @Override
  public void onGpsStatusChanged(boolean paramBoolean)
  {
	Bitmap bitmap=null;
    // Only a change of state swaps the location icon and updates the panel's GPS signal.
    if (this.gpsAvailable == paramBoolean)
    	  return;
  
    this.gpsAvailable = paramBoolean;
    if (carMarker3 != null){
		      if (gpsAvailable) {
		    	  bitmap=carIcon;
		    	  if (bitmap == null)
		    		  bitmap=BitmapLoader.loadBitmap(getContext(), "navi_marker_location.png", dayMode);
		      }else{
		    	  bitmap=weakGpsCarIcon;
		    	  if (bitmap == null)
		    		  bitmap=BitmapLoader.loadBitmap(getContext(), "navi_marker_weak_location.png", dayMode);
		      }
  carMarker3.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
  // Bitmaps loaded from assets are released once set, while custom icons are kept for later reuse.
  if ((bitmap != carIcon) && (bitmap != weakGpsCarIcon))
    BitmapUtils.releaseBitmap(bitmap);
  }
    if (naviPanel != null)
    {
    	naviPanel.setGPSSignal(this.gpsAvailable);
    }
  }

  @Override
  public void onGpsStrongNotify()
  {
  }

  @Override
  public void onGpsWeakNotify()
  {
  }

  @Override
  public void onOffRoute()
  {
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRecalculateRouteSuccess(ArrayList<RouteData> paramArrayList)
  {
  }

  @Override
  public void onRestart()
  {
    super.onRestart();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Location updates resume being processed.
    this.stopped = false;
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStartNavi()
  {
    // Touch and camera listeners attach first, then route graphics drawn earlier are cleared, and
    // only after navigating becomes true do location updates create the location and compass
    // markers.
    registerTouchListeners();
    clearAllRouteUI();
    this.navigating = true;
  }

  @Override
  public void onStop()
  {
    super.onStop();
    // From here onUpdateAttachedLocation returns early.
    this.stopped = true;
  }

  @Override
  public void onStopNavi()
  {
    if (this.handler != null)
    {
      handler.removeCallbacks(bounceRunnable);
      handler.removeCallbacksAndMessages(null);
    }
    unregisterTouchListeners();
    // A view left in bounce returns to its target mode so it does not stay in bounce after
    // navigation.
    restoreBounceMode();
    this.navigating = false;
    // Resetting following and the last location makes the next session start with a full camera
    // reposition and a direct marker placement.
    this.following = false;
    this.attachedLocation = null;
    // Lets the road direction rotate the location marker again until a new sensor heading arrives.
    this.lastRotation = -1.0F;
  }


  @Override
  public void onUpdateAttachedLocation(AttachedLocation paramAttachedLocation)
  {
    // Dropped while the view is stopped.
    if (this.stopped)
      return;
    if (paramAttachedLocation == null)
    	return;
    // An invalid location still moves the markers but keeps the previous route index for erasing.
    if (paramAttachedLocation.isValid())
    	this.prePointIndex = paramAttachedLocation.getPrePointIndex();
    // Markers and camera are updated while attachedLocation still holds the previous fix, which
    // updateMarkerPosition and updateCamera compare against.
    updateCarMarker(paramAttachedLocation);
    updateCompassMarker(paramAttachedLocation);
    removePassedMilestones(paramAttachedLocation.getAttachedIndex());
    // In full overview the camera is set only on the first fix; later fixes leave it unchanged.
    if (this.naviMode == NaviMode.MODE_OVERVIEW)
    {
    	if(!this.following)
    	{
        	updateCamera(paramAttachedLocation, false, this.naviMode, this.naviMode);
    	}
    }
    else
    {
    	updateCamera(paramAttachedLocation, this.following, this.naviMode, this.naviMode);
    }
    this.following = true;
    // Follow modes erase through the camera listener; bounce and the overview modes erase here
    // from the snapped position.
    if ((NaviMode.MODE_BOUNCE == this.naviMode) || (NaviMode.MODE_OVERVIEW == this.naviMode) || (NaviMode.MODE_REMAINING_OVERVIEW == this.naviMode))
    	eraseRouteToLocation(paramAttachedLocation);
    this.attachedLocation = paramAttachedLocation;
  }

  @Override
  public void onUpdateCurrentRoute(RouteData paramRouteData)
  {
    TLog.d("onUpdateTraffic", 4, "onUpdateRoute");
    if (paramRouteData == null)
      return;
    // A new route restarts erasing from its first point.
    this.prePointIndex = 0;
    showRoute(paramRouteData);
  }

  @Override
  public void onUpdateNavigationData(NavigationData paramNavigationData)
  {
    if ((this.naviPanel != null) && (this.naviPanelEnabled))
    {
      // The panel starts invisible and is shown on the first navigation data when enabled.
      if (this.naviPanel.getVisibility() == 4)
    	  this.naviPanel.setVisibility(0);
      this.naviPanel.updateTurnIcon(paramNavigationData.getTurnIcon());
      this.naviPanel.setDistance(paramNavigationData.getDistanceToNextRoad());
      this.naviPanel.setRoadName(paramNavigationData.getNextRoadName());
      this.naviPanel.setNextTurnIcon(paramNavigationData.getNextTurnIcon());
    }
    if (this.naviInfoPanel != null)
    	this.naviInfoPanel.onUpdateNavigationData(paramNavigationData);
  }


  @Override
  public int onVoiceBroadcast(NaviTts paramNaviTts)
  {
    // Returns 0 without handling the broadcast.
    return 0;
  }

  /**
   * Removes and forgets every marker this view draws, including way points and milestones.
   */
  private void removeAllMarkers()
  {
    if (this.carMarker3 != null)
    {
    	this.carMarker3.remove();
    	this.carMarker3 = null;
    }
    if (this.compassMarker != null)
    {
    	this.compassMarker.remove();
    	this.compassMarker = null;
    }
    if (this.centerMarker != null)
    {
    	this.centerMarker.remove();
    	this.centerMarker = null;
    }
    if (this.carMarker != null)
    {
    	this.carMarker.remove();
    	this.carMarker = null;
    }
    if (this.routeMarker != null)
    {
    	this.routeMarker.remove();
    	this.routeMarker = null;
    }
    if (this.destinationMarker != null)
    {
    	this.destinationMarker.remove();
    	this.destinationMarker = null;
    }
    if (this.secondaryCompassMarker != null)
    {
    	this.secondaryCompassMarker.remove();
    	this.secondaryCompassMarker = null;
    }

    for (Iterator<Marker> localIterator = this.wayPointMarkers.iterator();localIterator.hasNext();)
      localIterator.next().remove();
    this.wayPointMarkers.clear();
    if ((this.milestoneMarkers != null) && (this.milestoneMarkers.size() != 0))
    {
      Iterator<Marker> localIterator2 = this.milestoneMarkers.iterator();
      while (localIterator2.hasNext())
        localIterator2.next().remove();
      this.milestoneMarkers.clear();
    }
  }

  /**
   * Removes milestone markers whose tagged route index the position has passed. The quick exit
   * assumes the first marker has the smallest index; iterating backwards keeps removals from
   * skipping entries. Example: tags 120, 340, 560 and index 400 remove 340 and 120.
   */
  private void removePassedMilestones(int paramInt)
  {
	  if ((this.milestoneMarkers == null) || (this.milestoneMarkers.size() == 0))
	        return;
	  
	  if (paramInt <= ((Integer)milestoneMarkers.get(0).getTag()).intValue())
	  {
		  return;
	  }
	  
	  for (int i = -1 + milestoneMarkers.size();i>=0;i--)
	  {
		  Marker m=milestoneMarkers.get(i);
		  if (paramInt > ((Integer)m.getTag()).intValue())
		  {
			  m.remove();
			  milestoneMarkers.remove(m);
		  }
	  }
  }

  /**
   * When already bouncing the timer restarts, or is just cancelled if bounce was disabled, leaving
   * the view in bounce until a mode is set.
   */
  public void setBounceEnabled(boolean paramBoolean)
  {
    this.bounceEnabled = paramBoolean;
    if ((this.naviMode == NaviMode.MODE_BOUNCE) && (this.handler != null) && (this.bounceRunnable != null))
    {
      handler.removeCallbacks(bounceRunnable);
      if (this.bounceEnabled)
    	  this.handler.postDelayed(bounceRunnable, bounceDelayMillis);
    }
  }

  public void setBounceTime(int paramInt)
  {
    if (paramInt <= 0)
      return;
    // Seconds to milliseconds, so 3 gives 3000; zero or negative input is ignored.
    this.bounceDelayMillis = (paramInt * 1000L);
    if ((this.naviMode == NaviMode.MODE_BOUNCE) && (this.handler != null) && (this.bounceRunnable != null))
    {
      handler.removeCallbacks(bounceRunnable);
      if (this.bounceEnabled)
        this.handler.postDelayed(bounceRunnable, bounceDelayMillis);
    }
  }

  public void setCompassMarkerVisible(boolean paramBoolean)
  {
    if (this.compassMarker != null)
    	compassMarker.setVisible(paramBoolean);
    // Stores the choice only for the four regular modes; in bounce just the marker changes until
    // the next update recomputes it.
    if (this.naviMode == NaviMode.MODE_3DCAR_TOWARDS_UP)
    {
    	this.compassVisibleTowardsUp = paramBoolean;
    }
    else if (this.naviMode == NaviMode.MODE_2DMAP_TOWARDS_NORTH)
    {
    	this.compassVisibleTowardsNorth = paramBoolean;
    }
    else if (this.naviMode == NaviMode.MODE_OVERVIEW)
    {
    	this.compassVisibleOverview = paramBoolean;
    }
    else if (this.naviMode == NaviMode.MODE_REMAINING_OVERVIEW)
    {
    	this.compassVisibleRemainingOverview = paramBoolean;
    }
  }

  /**
   * Stores all four custom icons and applies them to existing markers only where a matching icon
   * exists for the current GPS state; null input is ignored.
   */
  public void setCustomizedIcons(CustomizedIcons icons)
  {
    if (icons == null)
      return;
    carIcon = icons.carIcon;
    weakGpsCarIcon = icons.carIconForWeakGps;
    compassDayIcon = icons.compassIconForDay;
    compassNightIcon = icons.compassIconForNight;
    if ((carMarker3 != null) && (carIcon != null) && (gpsAvailable))
      carMarker3.setIcon(BitmapDescriptorFactory.fromBitmap(carIcon));
    else if((carMarker3 != null) && (weakGpsCarIcon != null)&&(!this.gpsAvailable))
    	carMarker3.setIcon(BitmapDescriptorFactory.fromBitmap(weakGpsCarIcon));
    
    if ((compassMarker != null) && (compassDayIcon != null) && (!isNightStatus()))
      compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(compassDayIcon));
    else if((compassMarker != null) && (compassNightIcon != null)&&(isNightStatus()))
    	compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(compassNightIcon));
  }

  public void setNaviFixingProportion2D(float paramFloat1, float paramFloat2)
  {
    // Each value is checked by the clamp helpers and the anchor is reapplied at once.
    this.camera2DCenterX = clampCenterProportionX(paramFloat1);
    this.camera2DCenterY = clampCenterProportionY(paramFloat2);
    applyCameraCenterProportion();
  }

  public void setNaviFixingProportion3D(float paramFloat1, float paramFloat2)
  {
    this.camera3DCenterX = clampCenterProportionX(paramFloat1);
    this.camera3DCenterY = clampCenterProportionY(paramFloat2);
    applyCameraCenterProportion();
  }

  public void setNaviLineArrowSpacing(int paramInt)
  {
    // Only positive spacing is kept, and it takes effect on the next route draw.
    if (paramInt > 0)
      this.arrowSpacing = paramInt;
  }

  public void setNaviLineColor(int paramInt1, int paramInt2)
  {
    // Stored only; the colours apply to the next route polyline drawn.
    this.lineColor = paramInt1;
    this.eraseColor = paramInt2;
  }

  public void setNaviLineWidth(int paramInt)
  {
    // A non-positive width keeps the previous value, which is still applied to the current
    // polyline.
    if (paramInt > 0)
      this.naviLineWidth = paramInt;
    if (this.routePolyline != null)
    	this.routePolyline.setWidth(this.naviLineWidth);
  }

  public void setNaviMapActionCallback(NaviMapActionCallback paramNaviMapActionCallback)
  {
    this.mapActionCallback = paramNaviMapActionCallback;
  }

  public void setNaviMode(NaviMode paramNaviMode)
  {
    // Bounce cannot be set directly; it is entered only through a drag.
    if (paramNaviMode == NaviMode.MODE_BOUNCE)
      return;
    NaviMode previousMode = this.naviMode;
    // Coming out of bounce, the mode being returned to is remembered rather than MODE_BOUNCE.
    this.lastNaviMode = (previousMode == NaviMode.MODE_BOUNCE) ? this.bounceTargetMode : previousMode;
    this.bounceTargetMode = this.naviMode = paramNaviMode;
    // With a known location, the current camera animation stops and markers and camera are
    // recomputed; passing previousMode lets updateCamera use the short 3D animation only if the
    // mode did not change.
    if (this.attachedLocation != null)
    {
      if (this.map != null)
        this.map.stopAnimation();
      updateCarMarker(this.attachedLocation);
      updateCompassMarker(this.attachedLocation);
      updateCamera(this.attachedLocation, this.following, this.naviMode, previousMode);
    }
    NaviModeRecorder.record(paramNaviMode);
    applyCameraCenterProportion();
    updateNaviModeUI(paramNaviMode);
    if (this.modeChangeCallback != null)
      this.modeChangeCallback.onNaviModeChanged(this.naviMode);
    // An explicit mode change cancels any pending bounce restore.
    if ((this.handler != null) && (bounceRunnable != null))
      handler.removeCallbacks(bounceRunnable);
  }

  public void setNaviModeChangeCallback(NaviModeChangeCallback paramNaviModeChangeCallback)
  {
    this.modeChangeCallback = paramNaviModeChangeCallback;
  }

  public void setNaviPanelEnabled(boolean paramBoolean)
  {
    this.naviPanelEnabled = paramBoolean;
    // Enabling recreates the panel if needed but keeps it invisible until navigation data arrives.
    if (paramBoolean)
    {
    	resetNaviPanel();
    }
    else if (this.naviPanel != null)
    {
        this.naviPanel.setVisibility(4);
    }
  }

  public void setPonitInfoWindowEnable(boolean paramBoolean)
  {
    // The same flag sets the info-window state of markers created later.
    this.mapInitialized = paramBoolean;
    if (this.centerMarker != null)
    	this.centerMarker.setInfoWindowEnable(this.mapInitialized);
    if (this.carMarker != null)
    	this.carMarker.setInfoWindowEnable(this.mapInitialized);
    if (this.routeMarker != null)
    	this.routeMarker.setInfoWindowEnable(this.mapInitialized);
    if (this.destinationMarker != null)
    	this.destinationMarker.setInfoWindowEnable(this.mapInitialized);

    Marker localMarker;
    for (Iterator<Marker> localIterator = this.wayPointMarkers.iterator();localIterator.hasNext();)
    {
      localMarker = localIterator.next();
      if (localMarker != null)
        localMarker.setInfoWindowEnable(this.mapInitialized);
    }
  }

  public void setRouteEraseType(int paramInt)
  {
    // Values other than 0 and 1 are ignored, but the stored type is still reapplied to the current
    // polyline.
    if ((paramInt == 0) || (paramInt == 1))
      this.routeEraseType = paramInt;
    if (this.routePolyline != null)
      this.routePolyline.setEraseable(this.routeEraseType == 1);
  }

  public void setVisibleRegionMargin(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // Arguments are top, right, bottom, left; each is raised to its default minimum, so a top of 0
    // becomes 40 while 120 is kept.
    this.topMargin = Math.max(paramInt1, 40);
    this.rightMargin = Math.max(paramInt2, 10);
    this.bottomMargin = Math.max(paramInt3, 20);
    this.leftMargin = Math.max(paramInt4, 10);
    if (this.attachedLocation != null)
    	updateCamera(this.attachedLocation, this.following, this.naviMode, this.naviMode);
  }

  public CarNaviInfoPanel showNaviInfoPanel()
  {
    // Created once with speed, traffic, lane, road-change, voice and day-night features turned
    // off; its listener forwards mode changes and exiting full view to this view.
    if (this.naviInfoPanel == null)
    {
      this.naviInfoPanel = new CarNaviInfoPanel(getContext());
      CarNaviInfoPanel.NaviInfoPanelConfig naviInfoPanelConfig = new CarNaviInfoPanel.NaviInfoPanelConfig();
      naviInfoPanelConfig.setCurrentSpeedEnable(false);
      naviInfoPanelConfig.setTrafficBarEnable(false);
      naviInfoPanelConfig.setLimitAndRoadEnable(false);
      naviInfoPanelConfig.setChangeRoadEnable(false);
      naviInfoPanelConfig.setTrafficViewEnable(false);
      naviInfoPanelConfig.setTtsViewEnable(false);
      naviInfoPanelConfig.setDayNightViewEnable(false);
      this.naviInfoPanel.setNaviInfoPanelConfig(naviInfoPanelConfig);
      this.naviInfoPanel.setOnSettingListener(new NaviSettingView.OnSettingListener()
      {
    	@Override
        public void onDayNightModeChange(DayNightMode paramDayNightMode)
        {
        }

    	@Override
        public void changeRoadType(int paramInt)
        {
        }

    	@Override
        public void continueNavi(int paramInt)
        {
          // Continue ends a bounce at once by posting the restore with no delay, whether or not
          // bounce is enabled.
          if ((naviMode == NaviMode.MODE_BOUNCE) && (handler != null) && (bounceRunnable != null))
          {
            handler.removeCallbacks(bounceRunnable);
            handler.postDelayed(bounceRunnable, 0L);
          }
        }

    	@Override
        public void onClose()
        {
        }
        
    	@Override
        public void onNaviModeChange(NaviMode paramNaviMode)
        {
          setNaviMode(paramNaviMode);
        }

    	@Override
        public void onRerouteClick()
        {
        }

    	@Override
        public void quitEullView()
        {
          exitFullViewMode();
        }
      });
      // Full width (-1) and wrapped height (-2).
      addView(this.naviInfoPanel, new FrameLayout.LayoutParams(-1, -2));
    }
    // Each call reapplies day-night mode and map and makes the panel visible.
    this.naviInfoPanel.setDayNightMode(this.dayNightMode);
    this.naviInfoPanel.setTencentMap(this.map);
    this.naviInfoPanel.setVisibility(0);
    return this.naviInfoPanel;
  }

  private void showRoute(RouteData paramRouteData)
  {
    if ((paramRouteData == null) || (this.map == null))
    	return;
    // Route and points are stored first because erasing, bounds fitting and the camera route all
    // read them.
    this.routeData = paramRouteData;
    this.routePoints = paramRouteData.getRoutePoints();
    drawRoutePolyline(paramRouteData);
    updateEndpointMarkers(paramRouteData);
    drawWayPointMarkers(paramRouteData);
    updateCameraRoute();
    drawMilestones(paramRouteData.getMilestones());
  }

  public void updateExtraPointsInVisibleRegion(ArrayList<LatLng> paramArrayList)
  {
    // Null or empty lists are ignored, so clearExtraPointsInVisibleRegion is the only way to empty
    // the points.
    if ((paramArrayList == null) || (paramArrayList.size() < 1))
      return;
    this.extraPoints.clear();
    this.extraPoints.addAll(paramArrayList);
    // In remaining overview the camera is refit at once to include the new points.
    if (naviMode == NaviMode.MODE_REMAINING_OVERVIEW)
      fitRouteBounds(this.prePointIndex);
  }
  
  private void registerTouchListeners()
  {
    if ((this.cameraController == null) || (this.mapView == null))
      return;
    this.cameraController.setCameraChangeListener(this.cameraChangeListener);
    // When BitmapLoader accepts the map version the listener goes on the map view; otherwise it
    // goes on the first SurfaceView child.
    if (BitmapLoader.isVersionSupported(this.mapView.getMap().getVersion()))
    {
      mapView.setOnTouchListener(touchListener);
      return;
    }

    View localView=null;
    int j = this.mapView.getChildCount();
    for(int i=0;i<j;i++)
    {
    		    localView = this.mapView.getChildAt(i);
                if (localView == null)
                  continue;
                if ((localView instanceof SurfaceView))
                  break;
                // Reset on each non-matching child so nothing is attached when no SurfaceView
                // exists.
                localView = null;
    }
    if (localView != null)
      localView.setOnTouchListener(touchListener);

  }
  
  private void addMilestoneMarker(Bitmap bitmap, int i, LatLng latlng)
  {
      // Bottom-anchored label marker with its info window off.
      Marker marker = map.addMarker((new MarkerOptions(latlng)).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5F, 1.0F));
      if (marker == null)
      {
          return;
      } else
      {
          marker.setInfoWindowEnable(false);
          // The route index tag is what removePassedMilestones compares against the attached
          // index.
          marker.setTag(Integer.valueOf(i));
          if (milestoneMarkers == null)
          {
              milestoneMarkers = new ArrayList();
          }
          milestoneMarkers.add(marker);
          return;
      }
  }
  
  private Bitmap createMilestoneBitmap(String distance)
  {
      // A fresh layout is inflated for each label, filled with the distance text and rendered into
      // a bitmap for the marker icon.
      View layout = LayoutInflater.from(getContext()).inflate(R.layout.milestones_marker_layout, null);
      TextView distanceTextView = (TextView)layout.findViewById(R.id.tv_mil_distance);
      distanceTextView.setText(distance);
      return BitmapUtils.createBitmapFromView(layout);
  }

}
