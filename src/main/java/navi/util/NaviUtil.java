/*
 * Static helpers for the navigation layer that turn engine route, waypoint and matched-location
 * objects into the public data types, and pick route colors from a CarRouteConfig by traffic
 * status, day or night and main or accompanying route. Bitmap helpers crop, scale and round
 * images, and small formatters build duration and distance strings and read the API key. The only
 * shared state is three static caches: two density ratios and the screen width. scaleBitmap has no
 * effect until initScales has run with a Context, because the ratio it divides by starts at 1.0,
 * which it treats as "not set".
 */
package navi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RoutePassPlace;
import com.tencent.map.ama.data.route.RouteWrapper;
import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.car.CarRouteColorConfig;
import com.tencent.map.navi.car.CarRouteColorPalette;
import com.tencent.map.navi.car.CarRouteConfig;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteTrafficStatus;
import com.tencent.map.navi.data.TNKNaviToWayPointInfo;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.navi.route.RouteDistanceHelper;
import com.tencent.map.search.car.CarRouteSearchWaypointsParam;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NaviUtil {
    /**
     * Ratio of 320 dpi to the device densityDpi, set by initScales; 1.0 doubles as "not computed
     * yet", so scaleBitmap returns bitmaps unchanged while it keeps that value.
     */
    private static float scale320 = 1.0f;
    private static float scale480 = 1.0f;
    /**
     * Screen width in pixels, cached by the first getScreenWidth call; 0 means not read yet.
     */
    private static int screenWidth;

    /**
     * Copies each wrapper's fields into a new RouteData, keeping input order; limit, close,
     * fork-point and traffic-light data come straight from the wrapped Route. The same field set
     * is copied in toRouteDataList.
     */
    public static ArrayList<RouteData> toRouteDataFromHolders(ArrayList<RouteWrapper> routes) {
        ArrayList<RouteData> list = new ArrayList<>();
        for (RouteWrapper route : routes) {
            RouteData routeData = new RouteData();
            routeData.setRoutePoints(route.getRoutePoints());
            routeData.setDistanceInfo(route.getDistanceInfo());
            routeData.setDistance(route.getDistance());
            routeData.setRecommendMsg(route.getRecommendMsg());
            routeData.setTime(route.getTime());
            routeData.setTrafficIndexList(route.getTrafficIndexList());
            routeData.setLimitInfo(route.route.limitInfo);
            routeData.setCloseInfo(route.route.closeInfo);
            routeData.setRouteId(route.getRouteId());
            routeData.setTrafficLightNumber(route.getTrafficLightNumber());
            routeData.setFee(route.getFee());
            routeData.setToWayPointInfos(route.getToWayPointInfos());
            routeData.setSegments(route.getSegments());
            routeData.setMilestones(route.getMilestones());
            routeData.setRouteStartPoint(route.getRouteStartPoint());
            routeData.setRouteDestPoint(route.getRouteDestPoint());
            routeData.setTrafficItems(route.getTrafficItems());
            routeData.setRouteExplains(route.getRouteExplains());
            routeData.setForkPoints(route.route.forkPoints);
            routeData.setTrafficLights(route.route.trafficLights);
            list.add(routeData);
        }
        return list;
    }

    public static ArrayList<RouteData> toRouteDataList(ArrayList<Route> res) {
        // Null and empty input both give null rather than an empty list, so callers must check for
        // null.
        if (res == null || res.isEmpty()) {
            return null;
        }
        // Each Route is wrapped first so the wrapper getters supply the derived values that the
        // copy below reads.
        ArrayList<RouteWrapper> holders = new ArrayList<>();
        for (Route route : res) {
            holders.add(new RouteWrapper(route));
        }
        ArrayList<RouteData> list = new ArrayList<>();
        for (RouteWrapper route2 : holders) {
            RouteData routeData = new RouteData();
            routeData.setRoutePoints(route2.getRoutePoints());
            routeData.setDistanceInfo(route2.getDistanceInfo());
            routeData.setDistance(route2.getDistance());
            routeData.setRecommendMsg(route2.getRecommendMsg());
            routeData.setTime(route2.getTime());
            routeData.setTrafficIndexList(route2.getTrafficIndexList());
            routeData.setLimitInfo(route2.route.limitInfo);
            routeData.setCloseInfo(route2.route.closeInfo);
            routeData.setRouteId(route2.getRouteId());
            routeData.setTrafficLightNumber(route2.getTrafficLightNumber());
            routeData.setFee(route2.getFee());
            routeData.setToWayPointInfos(route2.getToWayPointInfos());
            routeData.setSegments(route2.getSegments());
            routeData.setMilestones(route2.getMilestones());
            routeData.setRouteStartPoint(route2.getRouteStartPoint());
            routeData.setRouteDestPoint(route2.getRouteDestPoint());
            routeData.setTrafficItems(route2.getTrafficItems());
            routeData.setRouteExplains(route2.getRouteExplains());
            routeData.setTrafficLights(route2.route.trafficLights);
            routeData.setForkPoints(route2.route.forkPoints);
            list.add(routeData);
        }
        return list;
    }

    /**
     * Builds route-search waypoint params from POIs, converting each coordinate through
     * BitmapLoader.toGeoPoint and carrying the POI id and search type.
     */
    public static ArrayList<CarRouteSearchWaypointsParam> toWaypointParams(ArrayList<NaviPoi> passedNaviPois) {
        if (passedNaviPois == null) {
            return null;
        }
        int count = passedNaviPois.size();
        // Null and empty input both return null; a list made only of null entries gives an empty,
        // non-null list.
        if (count > 0) {
            ArrayList<CarRouteSearchWaypointsParam> wayPoints = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                NaviPoi p = passedNaviPois.get(i);
                // Null entries are skipped, so the result can be shorter than the input and
                // indexes do not line up with it.
                if (p != null) {
                    Poi poi = new Poi();
                    poi.point = BitmapLoader.toGeoPoint(p);
                    poi.uid = p.getPoiId();
                    poi.locationType = p.getSearchNaviPoiType();
                    wayPoints.add(new CarRouteSearchWaypointsParam(poi));
                }
            }
            return wayPoints;
        }
        return null;
    }

    /**
     * Computes, for each pass-through place, the distance and the traffic-aware time from the
     * route start to that place, and stores the list on route.toWayPointInfos. It also changes the
     * caller's RoutePassPlace objects, because out-of-range point indexes are clamped in place.
     */
    public static void fillWayPointInfos(Route route, List<RoutePassPlace> wayPoints) {
        int size;
        // With no waypoints the route's existing toWayPointInfos is left as it was.
        if (wayPoints == null || wayPoints.size() <= 0) {
            return;
        }
        ArrayList<LatLng> routePoint = route.points;
        if (routePoint != null) {
            size = routePoint.size();
        } else {
            size = 0;
        }
        ArrayList<TNKNaviToWayPointInfo> toWayPointInfos = new ArrayList<>();
        for (RoutePassPlace wayPoint : wayPoints) {
            TNKNaviToWayPointInfo info = new TNKNaviToWayPointInfo();
            ArrayList<LatLng> routePoint2 = route.points;
            // The start point is null for a missing or empty point list and is passed to the delay
            // helper as the starting location.
            LatLng latLngStart = (routePoint2 == null || routePoint2.isEmpty()) ? null : route.points.get(0);
            int remainingDis = RouteDistanceHelper.getDistanceAlongRoute(route.points, null, wayPoint.pointIndex);
            int remainingTime = RouteDistanceHelper.secondsToMinutes((int) RouteDistanceHelper.getTrafficDelay(route.trafficItemsList, route.points, 0, latLngStart, wayPoint.pointIndex));
            // under 1 km the time is capped at 20 minutes per km, but at least one minute
            if (remainingDis < 1000) {
                // Worked example: 500 m with a delay of 15 minutes gives min(15, ceil(500 * 20 /
                // 1000) = 10) = 10; 30 m with a delay of 0 gives max(0, 1) = 1.
                remainingTime = Math.max(Math.min(remainingTime, (int) Math.ceil(((remainingDis * 20.0d) * 1.0d) / 1000.0d)), 1);
            }
            info.setRemainDistance(remainingDis);
            info.setRemainTime(remainingTime);
            LatLng latLng = BitmapLoader.toLatLng(wayPoint.point);
            if (latLng != null) {
                info.lat = latLng.getLatitude();
                info.lng = latLng.getLongitude();
            }
            LatLng originalLatLng = BitmapLoader.toLatLng(wayPoint.originalPoint);
            if (originalLatLng != null) {
                info.originalLat = originalLatLng.getLatitude();
                info.originalLng = originalLatLng.getLongitude();
            }
            // The clamp runs after the distance and delay calls, so those calls got the original
            // index. On a route with no points the index becomes -1.
            if (wayPoint.pointIndex > size - 1) {
                wayPoint.pointIndex = size - 1;
            }
            info.setPointIndex(wayPoint.pointIndex);
            toWayPointInfos.add(info);
        }
        route.toWayPointInfos = toWayPointInfos;
    }

    /**
     * Scales the source with its aspect ratio kept, until it covers the whole target, then centers
     * it, so the overflow on one axis is cut off evenly on both sides. Example: 200x100 into
     * 100x100 gives scale max(0.5, 1.0) = 1, a 200x100 rect at left = -50, so 50 px are cut from
     * each side.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int width, int height) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        float scale = Math.max((float) width / originalWidth, (float) height / originalHeight);
        float scaledWidth = originalWidth * scale;
        float scaledHeight = originalHeight * scale;
        float left = (width - scaledWidth) / 2.0f;
        float top = (height - scaledHeight) / 2.0f;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        // The output keeps the source pixel config. If drawing throws, the error is logged and the
        // still blank bitmap is returned.
        Bitmap dest = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        try {
            canvas.drawBitmap(bitmap, null, targetRect, null);
        } catch (Exception e) {
            TLog.e("NaviUtil", 1, e.getMessage());
        }
        return dest;
    }

    /**
     * Returns the stroke (outline) color for a traffic status from the stroke palette for the
     * accompanying or main route and for night or day. A null config falls back to a freshly
     * created default.
     */
    public static int getStatusColorFromPalette(CarRouteConfig config, int status, boolean isAccompany, boolean isNight) {
        int color;
        if (config == null) {
            config = CarRouteConfig.createConfig();
        }
        CarRouteColorConfig colorConfig = isAccompany ? config.getAccompanyRouteColorConfig() : config.getMainRouteColorConfig();
        CarRouteColorPalette palette = isNight ? colorConfig.getNightRouteStrokeColor() : colorConfig.getDayRouteStrokeColor();
        // Status codes map 0 smooth, 1 slow, 2 very slow, 4 jam; 3 and any other value use the
        // unknown color.
        switch (status) {
            case 0:
                color = palette.getSmooth();
                break;
            case 1:
                color = palette.getSlow();
                break;
            case 2:
                color = palette.getVerySlow();
                break;
            case 3:
            default:
                color = palette.getUnknown();
                break;
            case 4:
                color = palette.getJam();
                break;
        }
        return color;
    }

    /**
     * Returns the erase color, used for the passed part of the route, from the fill palette (not
     * the stroke palette) chosen by route role and day or night.
     */
    public static int getRouteEraseColor(CarRouteConfig config, boolean isAccompany, boolean isNight) {
        if (config == null) {
            config = CarRouteConfig.createConfig();
        }
        CarRouteColorConfig colorConfig = isAccompany ? config.getAccompanyRouteColorConfig() : config.getMainRouteColorConfig();
        CarRouteColorPalette palette = isNight ? colorConfig.getNightRouteColor() : colorConfig.getDayRouteColor();
        return palette.getErase();
    }

    /**
     * Builds a RouteData straight from a Route's fields, without a RouteWrapper. Unlike
     * toRouteDataList it sets no route explains or fork points.
     */
    public static RouteData toRouteData(Route route) {
        if (route == null) {
            return null;
        }
        RouteData routeData = new RouteData();
        routeData.setRoutePoints(route.points);
        routeData.setDistanceInfo(route.distanceInfo);
        routeData.setDistance(route.distance);
        routeData.setRecommendMsg(route.recommendMsg);
        routeData.setTime(route.time);
        routeData.setTrafficIndexList(route.trafficIndexList);
        routeData.setLimitInfo(route.limitInfo);
        routeData.setCloseInfo(route.closeInfo);
        routeData.setRouteId(route.getRouteId());
        routeData.setTrafficLightNumber(route.trafficLightNumber);
        routeData.setFee(route.fee);
        routeData.setToWayPointInfos(route.toWayPointInfos);
        routeData.setSegments(route.segments);
        routeData.setMilestones(route.milestones);
        routeData.setTrafficItems(route.trafficItemsList);
        routeData.setTrafficLights(route.trafficLights);
        // The result exists only when both endpoints are present. Each endpoint is set only when
        // its coordinate converts to a non-null LatLng, so one of them can still be missing.
        if (route.from != null && route.to != null) {
            LatLng fromLatLng = BitmapLoader.toLatLng(route.from.point);
            if (fromLatLng != null) {
                routeData.setRouteStartPoint(new NaviPoi(fromLatLng.latitude, fromLatLng.longitude, route.from.uid));
            }
            LatLng toLatLng = BitmapLoader.toLatLng(route.to.point);
            if (toLatLng != null) {
                routeData.setRouteDestPoint(new NaviPoi(toLatLng.latitude, toLatLng.longitude, route.to.uid));
            }
            return routeData;
        }
        // A route that lacks either endpoint is logged and gives null.
        TLog.i("NaviUtil", 1, "route f&t:" + route.from + "," + route.to);
        return null;
    }

    /**
     * Up to and including 60 minutes the value is shown only in minutes (60 gives "60分"); above
     * that it is split into hours and remaining minutes, e.g. 135 gives "2小时15分".
     */
    public static String formatDuration(int totalMinutes) {
        if (totalMinutes <= 60) {
            return totalMinutes + "分";
        }
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        return hours + "小时" + (minutes > 0 ? minutes : 1) + "分";
    }

    /**
     * Splits the route polyline into colored stretches. The helper fills statuses and indexes as
     * parallel lists of traffic states and point indexes, which go into the result with the route
     * id and points.
     */
    public static RouteTrafficStatus getTrafficStatus(Route route) {
        if (route == null) {
            return null;
        }
        ArrayList<Integer> statuses = new ArrayList<>();
        ArrayList<Integer> indexes = new ArrayList<>();
        ArrayList<TrafficItem> trafficItems = route.updateTrafficItems;
        // Refreshed traffic items take priority; the route's original traffic index list is used
        // only when there are none.
        if (trafficItems != null && trafficItems.size() != 0) {
            com.tencent.map.traffic.TrafficPolylineHelper.buildFromTrafficItems(route.points, trafficItems, statuses, indexes);
        } else {
            com.tencent.map.traffic.TrafficPolylineHelper.buildFromTrafficIndex(route.points, route.trafficIndexList, statuses, indexes);
        }
        RouteTrafficStatus status = new RouteTrafficStatus();
        status.setRouteId(route.getRouteId());
        status.setPolylineColors(statuses);
        status.setPolylineIndexs(indexes);
        status.setPoints(route.points);
        return status;
    }

    /**
     * Copies a map-matched position into the public AttachedLocation. A null input gives a
     * default-built object, never null.
     */
    public static AttachedLocation toAttachedLocation(NavAttachedPoint pos) {
        AttachedLocation location = new AttachedLocation();
        if (pos == null) {
            return location;
        }
        location.setTime(pos.timeStamp);
        location.setLongitude(pos.location.longitude);
        location.setLatitude(pos.location.latitude);
        location.setAltitude(pos.altitude);
        location.setAccuracy(pos.accuarcy);
        location.setDirection(pos.locationDirection);
        location.setVelocity(pos.velocity);
        location.setPrePointIndex(pos.prePointIndex);
        location.setProvider(pos.provider);
        location.setFusionProvider(pos.fusionProvider);
        location.setMockGPS(pos.mockGPS);
        location.setRouteID(pos.routeID);
        location.setBackupRoutePoints(pos.backupRoutePoints);
        location.setRemainTrafficLightCount(pos.remainTrafficLightCount);
        location.setLeftDistance(pos.remainDistance);
        location.setLeftTime(pos.remainTime);
        LatLng attachedLatLng = pos.attached;
        // Attached coordinates are copied only when a matched point exists; otherwise they keep
        // their defaults.
        if (attachedLatLng != null) {
            location.setAttachedLatitude(attachedLatLng.latitude);
            location.setAttachedLongitude(pos.attached.longitude);
        }
        // The attached index and road direction are set only for a valid match; otherwise they are
        // left unset and the location is flagged invalid.
        if (pos.isValidAttach) {
            location.setAttachedIndex(pos.prePointIndex);
            location.setRoadDirection(pos.roadDirection);
        } else {
            location.setValid(false);
        }
        return location;
    }

    /**
     * Each ratio is computed only while it still holds 1.0. At 480 dpi, scale320 becomes 320 / 480
     * ≈ 0.667 and scale480 becomes 1.0; at exactly 320 dpi scale320 stays 1.0, so it is recomputed
     * on each call with the same result.
     */
    public static void initScales(Context context) {
        if (scale320 == 1.0f) {
            scale320 = 320.0f / context.getResources().getDisplayMetrics().densityDpi;
        }
        if (scale480 == 1.0f) {
            scale480 = 480.0f / context.getResources().getDisplayMetrics().densityDpi;
        }
    }

    /**
     * Resizes by dividing both sides by scale320, so an image sized for 320 dpi grows on denser
     * screens: at scale 0.667 a 100 px side becomes 150 px. Each side is at least 1 px.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        float f = scale320;
        if (bitmap == null || f == 1.0f) {
            return bitmap;
        }
        float originalWidth = bitmap.getWidth();
        float originalHeight = bitmap.getHeight();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.max((int) (originalWidth / f), 1), Math.max((int) (originalHeight / f), 1), true);
        // When a new bitmap was made, the input is recycled, so callers must use only the returned
        // bitmap afterwards.
        if (!bitmap.isRecycled() && scaledBitmap != bitmap) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    public static String getNaviIconName(int type) {
        // Types 60, 61 and 62 share the end-point icon; every other type maps to its own numbered
        // file name, e.g. 12 gives "navi_icon_12.png".
        String name = (type == 60 || type == 61 || type == 62) ? "navi_icon_end" : "navi_icon_" + type;
        return name + ".png";
    }

    public static float dpToPx(Context context, float dp) {
        // Multiplies by the density and adds 0.5 but keeps the float, so the result is not rounded
        // to whole pixels.
        return (context.getApplicationContext().getResources().getDisplayMetrics().density * dp) + 0.5f;
    }

    public static int spToPx(Context context, float sp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 10
        // sp at scaledDensity 2.75 gives (int) 28.0 = 28.
        return (int) ((context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * sp) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // The width is read once and never refreshed, so later changes to display metrics, such as
        // rotation, are not reflected.
        if (screenWidth == 0) {
            screenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    /**
     * Stretches to exactly width x height by scaling each axis on its own, so the aspect ratio can
     * change: 50x100 to 100x100 uses factors 2 and 1. Filtering is on.
     */
    public static Bitmap scaleBitmapTo(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return bitmap;
        }
        int samplingWidth = bitmap.getWidth();
        int samplingHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float sw = (float) width / samplingWidth;
        float sh = (float) height / samplingHeight;
        matrix.postScale(sw, sh);
        return Bitmap.createBitmap(bitmap, 0, 0, samplingWidth, samplingHeight, matrix, true);
    }

    /**
     * Masks the image with a rounded rectangle: an opaque round rect is drawn first, then the
     * bitmap is drawn with SRC_IN, which keeps source pixels only where the mask has alpha. The
     * output uses ARGB_4444, so color depth is reduced.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-16777216);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
            return output;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        } catch (Exception exp) {
            TLog.e("NaviUtil", 1, exp, new Object[0]);
            return bitmap;
        }
    }

    /**
     * Same masking as roundCorners, but each corner takes its own radii through Path.addRoundRect.
     * The array is read as x,y pairs for four corners, eight values. An array that is too short
     * throws inside the try and returns the original bitmap.
     */
    public static Bitmap roundCornersPerCorner(Bitmap bitmap, float[] radius) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-16777216);
            Path path = new Path();
            path.addRoundRect(rectF, radius, Path.Direction.CW);
            canvas.drawPath(path, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
            return output;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        } catch (Exception exp) {
            TLog.e("NaviUtil", 1, exp, new Object[0]);
            return bitmap;
        }
    }

    /**
     * Builds a two-state selector from the night-aware normal and pressed resources of one
     * drawable id. The negative attribute matches "not pressed", and the two entries cover all
     * states between them.
     */
    public static StateListDrawable createPressedSelector(Context context, int id) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable normalDrawable = getDrawable2(context, NightThemeUtil.getNightDrawable(context, id));
        Drawable selectedDrawable = getDrawable2(context, NightThemeUtil.getPressDrawable(context, id));
        drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        return drawable;
    }

    private static Drawable getDrawable2(Context context, int res) {
        return context.getResources().getDrawable(res);
    }

    /**
     * Resolves the id through the night-theme lookup before loading, so callers get the current
     * theme's variant.
     */
    public static Drawable getDrawable(Context context, int res) {
        return getDrawable2(context, NightThemeUtil.getNightDrawable(context, res));
    }

    /**
     * Returns the fill color (not the stroke color) for a traffic status, with the same status
     * mapping as getStatusColorFromPalette: 3 and unknown codes use the unknown color. The palette
     * is chosen here inside each case by night or day, then by accompanying or main route.
     */
    public static int getStatusColor(CarRouteConfig carRouteConfig, int status, boolean isAccompany, boolean isNight) {
        int color;
        if (carRouteConfig == null) {
            carRouteConfig = CarRouteConfig.createConfig();
        }
        CarRouteColorConfig mainRouteColorConfig = carRouteConfig.getMainRouteColorConfig();
        CarRouteColorConfig accompanyRouteColorConfig = carRouteConfig.getAccompanyRouteColorConfig();
        switch (status) {
            case 0:
                if (isNight) {
                    color = isAccompany ? accompanyRouteColorConfig.getNightRouteColor().getSmooth() : mainRouteColorConfig.getNightRouteColor().getSmooth();
                } else {
                    color = isAccompany ? accompanyRouteColorConfig.getDayRouteColor().getSmooth() : mainRouteColorConfig.getDayRouteColor().getSmooth();
                }
                break;
            case 1:
                if (isNight) {
                    color = isAccompany ? accompanyRouteColorConfig.getNightRouteColor().getSlow() : mainRouteColorConfig.getNightRouteColor().getSlow();
                } else {
                    color = isAccompany ? accompanyRouteColorConfig.getDayRouteColor().getSlow() : mainRouteColorConfig.getDayRouteColor().getSlow();
                }
                break;
            case 2:
                if (isNight) {
                    color = isAccompany ? accompanyRouteColorConfig.getNightRouteColor().getVerySlow() : mainRouteColorConfig.getNightRouteColor().getVerySlow();
                } else {
                    color = isAccompany ? accompanyRouteColorConfig.getDayRouteColor().getVerySlow() : mainRouteColorConfig.getDayRouteColor().getVerySlow();
                }
                break;
            case 3:
            default:
                if (isNight) {
                    color = isAccompany ? accompanyRouteColorConfig.getNightRouteColor().getUnknown() : mainRouteColorConfig.getNightRouteColor().getUnknown();
                } else {
                    color = isAccompany ? accompanyRouteColorConfig.getDayRouteColor().getUnknown() : mainRouteColorConfig.getDayRouteColor().getUnknown();
                }
                break;
            case 4:
                if (isNight) {
                    color = isAccompany ? accompanyRouteColorConfig.getNightRouteColor().getJam() : mainRouteColorConfig.getNightRouteColor().getJam();
                } else {
                    color = isAccompany ? accompanyRouteColorConfig.getDayRouteColor().getJam() : mainRouteColorConfig.getDayRouteColor().getJam();
                }
                break;
        }
        return color;
    }

    /**
     * Builds a new fill palette starting from the default builder for the chosen role and time of
     * day, applies the given colors and puts the palette into the config. Colors missing from the
     * map come from the builder's defaults, not from the config's current palette.
     */
    public static CarRouteConfig applyPaletteOverrides(CarRouteConfig carRouteConfig, HashMap<Integer, Integer> hashMap, boolean isAlternative, boolean isNight) {
        if (carRouteConfig == null) {
            carRouteConfig = CarRouteConfig.createConfig();
        }
        CarRouteColorPalette.Builder paletteBuilder = isAlternative ? 
            (isNight ? CarRouteColorPalette.createAccompanyNightFillBuilder() : CarRouteColorPalette.createAccompanyDayFillBuilder()) : 
            (isNight ? CarRouteColorPalette.createNightMainBuilder() : CarRouteColorPalette.createDayMainBuilder());
        
        // keys are traffic states, -1 stands for the erased (passed) part of the route
        for (Map.Entry<Integer, Integer> entry : hashMap.entrySet()) {
            int status = entry.getKey().intValue();
            switch (status) {
                // Keys outside -1..4 fall through the switch and are ignored.
                case -1:
                    paletteBuilder.setErase(entry.getValue().intValue());
                    break;
                case 0:
                    paletteBuilder.setSmooth(entry.getValue().intValue());
                    break;
                case 1:
                    paletteBuilder.setSlow(entry.getValue().intValue());
                    break;
                case 2:
                    paletteBuilder.setVerySlow(entry.getValue().intValue());
                    break;
                case 3:
                    paletteBuilder.setUnknown(entry.getValue().intValue());
                    break;
                case 4:
                    paletteBuilder.setJam(entry.getValue().intValue());
                    break;
            }
        }
        
        // The returned object is whatever the config setter returns, with the palette for the
        // chosen role and day or night replaced.
        if (isAlternative) {
            if (isNight) {
                return carRouteConfig.setAccompanyRouteColorConfig(carRouteConfig.getAccompanyRouteColorConfig().setNightRouteColor(paletteBuilder.build()));
            } else {
                return carRouteConfig.setAccompanyRouteColorConfig(carRouteConfig.getAccompanyRouteColorConfig().setDayRouteColor(paletteBuilder.build()));
            }
        } else {
            if (isNight) {
                return carRouteConfig.setMainRouteColorConfig(carRouteConfig.getMainRouteColorConfig().setNightRouteColor(paletteBuilder.build()));
            } else {
                return carRouteConfig.setMainRouteColorConfig(carRouteConfig.getMainRouteColorConfig().setDayRouteColor(paletteBuilder.build()));
            }
        }
    }

    /**
     * Gives the same erase color as getRouteEraseColor, with the lookup written as nested
     * conditionals.
     */
    public static int getEraseColorValue(CarRouteConfig carRouteConfig, boolean isAlternative, boolean isNight) {
        if (carRouteConfig == null) {
            carRouteConfig = CarRouteConfig.createConfig();
        }
        if (isAlternative) {
            return isNight ? carRouteConfig.getAccompanyRouteColorConfig().getNightRouteColor().getErase() : carRouteConfig.getAccompanyRouteColorConfig().getDayRouteColor().getErase();
        }
        return isNight ? carRouteConfig.getMainRouteColorConfig().getNightRouteColor().getErase() : carRouteConfig.getMainRouteColorConfig().getDayRouteColor().getErase();
    }

    public static String formatDistance(int meters, boolean domestic) {
        // Only for non-domestic use does a distance under 1 km stay in metres; domestic distances
        // are always shown in kilometres, e.g. 800 gives "0.8公里".
        if (meters < 1000 && !domestic) {
            return meters + "米";
        }
        // The default locale decides the decimal separator, so where it is a comma the ".0" check
        // fails for whole kilometres.
        String dist = String.format(Locale.getDefault(), "%.1f", Double.valueOf(meters / 1000.0d));
        // drop the decimal for whole kilometres and for distances above 1000 km
        if (dist.endsWith(".0") || meters > 1000000) {
            // Whole kilometres lose ".0", e.g. 2000 gives "2"; above 1000 km the last two
            // characters are dropped, e.g. 1234567 gives "1234.6" and then "1234".
            dist = dist.substring(0, dist.length() - 2);
        }
        return dist + "公里";
    }

    /**
     * Returns the same value formatDistance shows, as a number: metres below 1 km for non-domestic
     * use, otherwise kilometres to one decimal, e.g. 1549 gives 1.5.
     */
    public static float parseDistanceKm(int meters, boolean domestic) {
        if (meters < 1000 && !domestic) {
            return meters;
        }
        // The US locale is fixed here so that parseFloat always sees a dot as the decimal
        // separator.
        String dist = String.format(Locale.US, "%.1f", Double.valueOf(meters / 1000.0d));
        if (dist.endsWith(".0")) {
            dist = dist.substring(0, dist.length() - 2);
        }
        try {
            return Float.parseFloat(dist);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Rounds seconds to the nearest minute with a floor of 1, e.g. 89 s gives (int) 1.98 = 1, 90 s
     * gives 2 and 0 s gives 1.
     */
    public static int minutesRoundUp(int seconds) {
        return Math.max((int) (((seconds * 1.0d) / 60.0d) + 0.5d), 1);
    }

    /**
     * Resolution order: a key already held by TencentNavi wins; otherwise, with a Context, the app
     * manifest meta-data is read (flag 128 is GET_META_DATA), first the api_key entry and then the
     * TencentMapSDK entry.
     */
    public static String getApiKey(Context context) {
        String sdkKey = TencentNavi.getKey();
        if (sdkKey != null) {
            return sdkKey;
        }
        String key = "";
        // A null context gives an empty string, while a context whose manifest has neither entry
        // can give null from Bundle.getString.
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                key = metaData.getString("com.tencent.map.api_key");
            }
            // fall back to the older manifest meta-data key
            if (TextUtils.isEmpty(key) && ai.metaData != null) {
                key = ai.metaData.getString("TencentMapSDK");
            }
        } catch (Exception e) {
            TLog.e("NaviUtil", 1, e, new Object[0]);
        }
        return key;
    }

    /** The IMSI as requests carry it: "" when there is none. */
    public static String formatImsi(String imsi) {
        return imsi == null ? "" : imsi.trim();
    }

    public static boolean isKeyValid(Context context) {
        // Reads the stored flag and falls back to true when none has been saved.
        return ((Boolean) PrefUtils.getPref(context, "IsKeyValid", true)).booleanValue();
    }
}
