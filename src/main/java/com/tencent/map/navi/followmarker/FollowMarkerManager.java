/*
 * Keeps one bubble marker per route id on a Tencent map, drawn from a shared inflated layout whose
 * texts, colors and direction-specific background come from a FollowMarkerInfo and the current
 * BackupRouteBubbleConfig. showMarker is the entry point: it creates, moves or recreates the
 * marker for a route id. The markers and markerInfos maps share the same keys, so night-mode and
 * config changes can redraw every bubble from the stored infos. The context field must be set
 * before any marker is built, because inflation and background lookup read it. Disabling removes
 * all markers and their infos, and the measured bubble size is cached in static fields shared by
 * all instances.
 */
package com.tencent.map.navi.followmarker;

import navi.util.NightThemeUtil;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.map.navi.car.BackupRouteBubbleConfig;
import com.tencent.map.navi.followmarker.helper.FollowMarkerHelper;
import com.tencent.map.navi.followmarker.model.FollowMarkerInfo;
import com.tencent.map.navisdk.R;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the backup route bubble markers on the map.
 */
public class FollowMarkerManager implements FollowMarkerLayer {
    public Context context;
    /**
     * Map markers keyed by route id. The same key is set as each marker's tag, and the click
     * listener checks it so that markers this class did not add are ignored.
     */
    private HashMap<String, Marker> markers = new HashMap(5);
    /**
     * Last info drawn for each route id. showMarker compares against it to decide whether a marker
     * must move or be rebuilt, and refreshMarkers redraws from it.
     */
    private HashMap<String, FollowMarkerInfo> markerInfos = new HashMap(5);
    private TencentMap tencentMap = null;
    private BackupRouteBubbleConfig bubbleConfig;
    private boolean nightMode = false;
    /**
     * A single inflated layout reused for every build, so each icon must be rendered from it
     * before the next build overwrites its texts and background.
     */
    private View bubbleView;
    /**
     * Bubble size in pixels from the first measureView call. It is static, so every instance
     * shares it, and nothing here resets it.
     */
    private static int cachedWidth;
    private static int cachedHeight;
    private FollowMarkerProxy.MarkerClickListener markerClickListener;
    private boolean enabled = true;

    FollowMarkerManager(TencentMap tencentMap) {
        this.tencentMap = tencentMap;
        bubbleConfig = new BackupRouteBubbleConfig();

        // Replaces any marker click listener already set on the map. A click reaches
        // markerClickListener only when the marker's tag is a key in markers, and the handler
        // always returns false, so it never reports the click as consumed.
        this.tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    if (markerClickListener != null) {
                        String markTag = (String) marker.getTag();
                        if (markTag != null && markers.containsKey(markTag)) {
                            markerClickListener.onMarkerClicked(marker);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Recreates all markers from the stored infos.
     */
    private void refreshMarkers() {
        if (!enabled) {
            return;
        }

        if (markerInfos.isEmpty()) {
            return;
        }

        // clearMarkers empties markerInfos, so the loop below iterates a copy taken beforehand.
        HashMap<String, FollowMarkerInfo> infos = new HashMap<String, FollowMarkerInfo>(markerInfos);
        // When no markers exist, showMarker below creates each one fresh, because markers holds no
        // key for it.
        if (!markers.isEmpty()) {
            clearMarkers();
        }

        for (Map.Entry<String, FollowMarkerInfo> entry : infos.entrySet()) {
            showMarker(entry.getValue(), entry.getKey());
        }
    }

    void setNightMode(boolean isNight) {
        // The shared theme flag is written on every call, but markers are redrawn only when the
        // mode actually changes.
        NightThemeUtil.nightMode = isNight;
        if (this.nightMode != isNight) {
            this.nightMode = isNight;
            refreshMarkers();
        }
    }

    void clearMarkers() {
        removeMarkers();
    }

    @Override
    public void setMarkerClickListener(FollowMarkerProxy.MarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    @Override
    public void setBubbleConfig(BackupRouteBubbleConfig config) {
        boolean isEqual = true;
        // A null config counts as equal, so it is ignored and the current config stays.
        if (config != null) {
            isEqual = bubbleConfig.equals(config);
        }
        if (!isEqual) {
            bubbleConfig = config;
        }
        // changed: remove all old markers, then recreate
        if (!isEqual) {
            // removeMarkers also clears markerInfos, so the infos are restored before
            // refreshMarkers redraws them.
            HashMap<String, FollowMarkerInfo> infos = new HashMap<String, FollowMarkerInfo>(markerInfos);
            removeMarkers();
            markerInfos.putAll(infos);
            refreshMarkers();
        }
    }

    private void removeMarkers() {
        // Entries holding a null marker are skipped. Both maps are emptied afterwards, so
        // refreshMarkers has nothing to redraw until new infos are stored.
        for (Map.Entry<String, Marker> entry : markers.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                entry.getValue().remove();
            }
        }
        markers.clear();
        markerInfos.clear();
    }

    int[] resolveAnchor(FollowMarkerInfo info) {
        // Returns width and height in pixels, not an anchor. Once a nonzero size is cached, it is
        // returned for every info, even when that info's texts would measure differently.
        if (cachedWidth != 0 && cachedHeight != 0) {
            return new int[]{cachedWidth, cachedHeight};
        }

        View bubbleView = buildBubbleView(info, bubbleConfig);
        return measureView(bubbleView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }

        this.enabled = enabled;
        // Disabling removes markers and infos. Enabling again draws nothing by itself; only later
        // showMarker calls draw.
        if (!enabled) {
            clearMarkers();
        }
    }

    void showMarker(FollowMarkerInfo info, String routeId) {
        if (!enabled) {
            return;
        }

        if (info == null || routeId == null) {
            TLog.e("[FMarker]", 1, "showFMarker_info or tag nul!");
            return;
        }
        // For a new route id, the marker and its info are stored together. If createMarker returns
        // null for an info without a point, the null is stored, and later calls for this id stop
        // at the null check below.
        if (!markers.containsKey(routeId)) {
            Marker label = createMarker(info, routeId);
            markers.put(routeId, label);
            markerInfos.put(routeId, info);
        } else {
            Marker marker = markers.get(routeId);
            if (marker == null) {
                TLog.e("[FMarker]", 1, "showFMarker_getTag_null:" + routeId);
                return;
            }
            if (info.point == null) {
                TLog.e("[FMarker]", 1, "showFMarker_null == info.point!");
                return;
            }

            FollowMarkerInfo oldInfo = markerInfos.get(routeId);
            boolean isEqualRoute = FollowMarkerHelper.isEqualRoute(oldInfo, info);
            boolean isEqualPosition = isEqualRoute && FollowMarkerHelper.isEqualPosition(oldInfo, info);
            // Example: with the same route and position but a different location, the marker is
            // moved and its icon and anchor are rebuilt. When all three match, nothing changes. A
            // different route or position removes the marker and adds a new one.
            if (isEqualRoute && isEqualPosition) {
                boolean isEqualLocation = FollowMarkerHelper.isEqualLocation(oldInfo, info);
                if (!isEqualLocation) {
                    TLog.d("[FMarker]", 1, "!FMarkerHelper.isEqualLocation!");
                    markerInfos.put(routeId, info);

                    marker.setPosition(info.point.latLng);
                    int[] anchor = getAnchorForDirection(info.point.direction);
                    // getAnchorForDirection always returns three values, so this check always
                    // passes.
                    if (anchor != null && anchor.length == 3) {
                        marker.setIcon(createIcon(info));
                        marker.setAnchor(anchor[0], anchor[1]);
                    }
                }
            } else {
                TLog.d("[FMarker]", 1, "!FMarkerHelper.isEqualLocation&!FMarkerHelper.isEqualPosition");
                marker.remove();
                markers.put(routeId, createMarker(info, routeId));
                markerInfos.put(routeId, info);
            }
        }
    }

    //create/change icon on Map
    private Marker createMarker(FollowMarkerInfo info, String tag) {
        if (info.point == null) {
            return null;
        }
        // placement holds anchor x, anchor y and the background drawable id, read by index.
        int[] placement = getAnchorForDirection(info.point.direction);
        // A zIndex of -110 keeps the bubble below markers with a higher z index. The route id tag
        // is what the click listener matches.
        MarkerOptions options = new MarkerOptions(info.point.latLng)
                .icon(createIcon(info))
                .anchor(placement[0], placement[1])
                .zIndex(-110)
                .tag(tag)
                .fastLoad(false);

        Marker marker = tencentMap.addMarker(options);
        marker.setClickable(true);
        marker.setInfoWindowEnable(false);
        return marker;
    }

    // direction: 1 left-bottom, 2 left-top, 4 right-top, anything else right-bottom
    private int[] getAnchorForDirection(int direction) {
        // Anchor (1,1) pins the bubble's right-bottom corner to the point, so the bubble opens up
        // and to the left. Anchor (0,0) pins its left-top corner, so it opens down and to the
        // right.
        switch (direction) {
            case 2:
                return new int[]{1, 1, NightThemeUtil.findDrawableId(context, R.drawable.tnk_left_top)};
            case 1:
                return new int[]{1, 0, NightThemeUtil.findDrawableId(context, R.drawable.tnk_left_low)};
            case 4:
                return new int[]{0, 1, NightThemeUtil.findDrawableId(context, R.drawable.tnk_right_top)};
            default:
                return new int[]{0, 0, NightThemeUtil.findDrawableId(context, R.drawable.tnk_right_low)};
        }
    }

    BitmapDescriptor createIcon(FollowMarkerInfo info) {
        View view = buildBubbleView(info, bubbleConfig);
        // The shared view is turned into a bitmap here, before any later build reuses it.
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Build the bubble view reused for both measurement and icon rendering.
     */
    private View buildBubbleView(FollowMarkerInfo info, BackupRouteBubbleConfig config) {
        if (bubbleView == null) {
            bubbleView = View.inflate(context, R.layout.tnk_follow_marker_layout, null);
        }
        View view = bubbleView;
        TextView tvCostTime = (TextView) view.findViewById(R.id.tv_time);
        tvCostTime.setText(info.getTimeText());

        TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        tvDistance.setText(info.getDistanceText());

        TextView tvTurnTraffic = (TextView) view.findViewById(R.id.tv_traffic);
        tvTurnTraffic.setText(info.getTrafficText());

        ImageView imgIcon = (ImageView) view.findViewById(R.id.img_traffic_icon);

        // info.point must be non-null here, because its direction picks the background drawable.
        int[] anchor = getAnchorForDirection(info.point.direction);
        View marker = view.findViewById(R.id.follow_marker_layout);
        applyBackground(marker, anchor[2]);

        // Without a config, the layout's own text colors are kept.
        if (config == null) return view;
        int timeColor, distColor;
        if (!nightMode) {
            timeColor = config.getTimeColor();
            distColor = config.getDistanceColor();
        } else {
            timeColor = config.getTimeColorForNight();
            distColor = config.getDistanceColorForNight();
        }
        tvCostTime.setTextColor(timeColor);
        tvDistance.setTextColor(distColor);
        // The traffic text and the icon tint both use the distance color.
        tvTurnTraffic.setTextColor(distColor);
        imgIcon.setColorFilter(distColor);

        return view;
    }

    /**
     * set background
     */
    private void applyBackground(View target, int bgResId) {
        // Context.getDrawable exists from API 21 onward; older versions go through Resources.
        if (Build.VERSION.SDK_INT >= 21) {
            target.setBackground(context.getDrawable(bgResId));
        } else {
            target.setBackgroundDrawable(context.getResources().getDrawable(bgResId));
        }
    }

    public int[] measureView(View v) {
        v.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the view take its natural size with no parent limit.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Writing the static cache here makes resolveAnchor skip measuring from now on.
        cachedWidth = v.getMeasuredWidth();
        cachedHeight = v.getMeasuredHeight();
        return new int[]{cachedWidth, cachedHeight};
    }
}
