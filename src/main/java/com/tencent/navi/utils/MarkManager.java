/*
 * Shows the intersection markers (drawn with a traffic-light icon) on a Tencent map and controls
 * their visibility from the camera zoom. One shared instance owns the marker list. addMarkToMap
 * removes the old markers and requests the intersection list. It adds one marker per entry when
 * the request succeeds, and it installs the zoom and map-click listeners. setVisible,
 * hideInfoWindow and removeAllMarker each act on whatever is in that list at the time of the call.
 */
package com.tencent.navi.utils;

import com.tencent.navi.R;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.fence.IntersectionLocationEntity;
import com.tencent.navi.fence.NavigationRuSiteManager;
import com.tencent.navi.network.MessageCenterHttpSource;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MarkManager {

    /**
     * Markers currently added by this manager. The list is filled only in the success callback of
     * the site-list request, so it may still be empty right after addMarkToMap returns.
     */
    private List<Marker> markers;

    private MarkManager() {
        markers = new ArrayList<>();
    }

    /**
     * Lazy holder idiom: INSTANCE is created when SingletonInstance is first loaded, which happens
     * on the first call here.
     */
    public static MarkManager getInstance() {
        return SingletonInstance.INSTANCE;
    }


    public void addMarkToMap(final TencentMap mTencentMap) {
        if (markers == null) {
            markers = new ArrayList<>();
        }

        // Old markers are removed before the null-map check, so calling with null still clears the
        // map of this manager's markers.
        if (markers.size() > 0) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }

        if (mTencentMap == null) {
            return;
        }

        MessageCenterHttpSource.getNavigationRusSiteList(new IBaseListener<List<IntersectionLocationEntity>>() {
            @Override
            public void onSuccess(List<IntersectionLocationEntity> result) {
                // The fetched list is also handed to NavigationRuSiteManager, so both hold the
                // same data from one request.
                NavigationRuSiteManager.getInstance().setIntersectionLocationEntities(result);
                setMarkers(mTencentMap, result);
            }

            @Override
            public void onError(BaseException e) {

            }
        });

        mTencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                // Two thresholds apply: above 15 the map's own POIs appear, and above 13 the
                // intersection markers do. Zoom 14 shows the markers without POIs. Zoom 16 shows
                // both. Zoom 13 exactly shows neither.
                boolean isShow = cameraPosition.zoom > 15;
                mTencentMap.setPoisEnabled(isShow);

                if (cameraPosition.zoom > 13){
                    setVisible(true);
                }else{
                    setVisible(false);
                }
            }
        });

        // Any tap on empty map area closes the info window of each intersection marker.
        mTencentMap.setOnMapClickListener((LatLng latLng) -> MarkManager.getInstance().hideInfoWindow());

    }

    private void setMarkers(final TencentMap map, List<IntersectionLocationEntity> result) {

        if (map == null) {
            return;
        }

        // One icon descriptor is built once and shared by every marker in the batch. Each marker
        // uses its intersection name as the info-window title.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.navigator_ic_traffic_light_mark);
        for (IntersectionLocationEntity entity : result) {
            Marker marker = map.addMarker(new MarkerOptions(new LatLng(entity.getLatitude(), entity.getLongitude()))
                    .icon(descriptor)
                    .flat(true)
                    .infoWindowEnable(true)
                    .title(entity.getIntersectionName())
            );
            markers.add(marker);
        }

    }

    public void setVisible(boolean isVis){
        if (markers == null || markers.size() == 0) return;
        for (Marker marker : markers) {
            if (marker != null){
                marker.setVisible(isVis);
            }
        }
    }

    public void hideInfoWindow(){
        if (markers == null) return;
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
    }


    /**
     * Removes each marker from the map but does not empty the list.
     */
    public void removeAllMarker() {
        if (markers == null) return;
        for (Marker marker : markers) {
            marker.remove();
        }
    }


    private static class SingletonInstance {
        private static MarkManager INSTANCE = new MarkManager();
    }



}
