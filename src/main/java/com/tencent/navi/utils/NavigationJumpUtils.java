/*
 * Turns several kinds of location records into LocationData and opens the matching navigation
 * screens. Each getTargetRouteToNavigation overload builds the target point from its input and
 * funnels into navigationTipsFromDistance. That method reads the last saved current position and
 * opens the route-selection screen. The current position always comes from getCurrentLocationData,
 * which reads the "Navigator" SharedPreferences store. If that store has no coordinates, no screen
 * opens.
 */
package com.tencent.navi.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.MyCollectRouteData;
import com.tencent.navi.entity.SearchDetailsEventData;
import com.tencent.navi.entity.SearchResultItemDate;
import com.tencent.navi.entity.SearchSubPositionDate;
import com.tencent.navi.map.NavigationActivity;
import com.tencent.navi.map.NavigationRideActivity;
import com.tencent.navi.map.NavigationRouteActivity;
import com.tencent.navi.map.NavigationWalkActivity;
import com.tencent.navi.map.NavigatorAddressListActivity;
import com.tencent.navi.map.NavigatorCollectionLocationActivity;
import com.tencent.navi.map.NavigatorConfirmLocationActivity;

import java.util.ArrayList;

public class NavigationJumpUtils {

    /**
     * Runs only when the record and both its coordinates are non-empty; otherwise it silently does
     * nothing.
     */
    public static void getTargetRouteToNavigation(MyCollectRouteData data, Activity aty, boolean isEnableVoice) {
        if (ObjectUtils.isNotEmpty(data) && ObjectUtils.isNotEmpty(data.getLat())
                && ObjectUtils.isNotEmpty(data.getLon())) {
            LocationData navigationLocationData = new LocationData(data.getLat(), data.getLon(), data.getAddress(), data.getTitle());
            navigationTipsFromDistance(aty, navigationLocationData, isEnableVoice);
        }
    }

    public static void getTargetRouteToNavigation(SearchSubPositionDate data, Activity aty, boolean isEnableVoice) {

        if (ObjectUtils.isEmpty(data)) {
            return;
        }

        SearchSubPositionDate.LocationBean location = data.getLocation();

        // Search results carry their own district, so this overload uses the five-argument
        // LocationData constructor. The collected-route overload does not pass a district.
        LocationData navigationLocationData = new LocationData(location.getLat(), location.getLng(), data.getAddress(), data.getTitle(), data.getDistrict());
        navigationTipsFromDistance(aty, navigationLocationData, isEnableVoice);
    }

    /**
     * 从当前位置打开路线选择页面
     */
    public static void navigationTipsFromDistance(Activity aty, LocationData targetLocationData, boolean isEnableVoice) {

        LocationData currLocationData = getCurrentLocationData();

        if (ObjectUtils.isEmpty(currLocationData) || ObjectUtils.isEmpty(targetLocationData)) {
            return;
        }

        getDistanceByNavigationLocationData(targetLocationData);
        NavigationRouteActivity.openActivity(aty, currLocationData, targetLocationData, isEnableVoice);

    }

    /**
     * Same as navigationTipsFromDistance, but the caller supplies the start point instead of
     * reading the saved position.
     */
    public static void getTargetRouteToNavigation(Activity aty, LocationData currLocationData, LocationData targetLocationData, boolean isEnableVoice) {

        if (ObjectUtils.isEmpty(currLocationData) || ObjectUtils.isEmpty(targetLocationData)) {
            return;
        }

        getDistanceByNavigationLocationData(targetLocationData);
        NavigationRouteActivity.openActivity(aty, currLocationData, targetLocationData, isEnableVoice);
    }

    public static void getTargetRouteToNavigation(SearchResultItemDate data, Activity aty, boolean isEnableVoice) {

        if (ObjectUtils.isEmpty(data)) {
            return;
        }

        SearchResultItemDate.LocationBean location = data.getLocation();

        LocationData navigationLocationData = new LocationData(location.getLat(), location.getLng(), data.getAddress(), data.getTitle(), data.getDistrict());
        navigationTipsFromDistance(aty, navigationLocationData, isEnableVoice);
    }


    public static void getTargetRouteToNavigation(LocationData data, Activity aty, boolean isEnableVoice) {

        if (ObjectUtils.isEmpty(data)) {
            return;
        }

        navigationTipsFromDistance(aty, data, isEnableVoice);
    }




    /**
     * 通过点对象获得与当前位置的距离
     */
    public static Double getDistanceByNavigationLocationData(LocationData targetLocationData) {
        // The current position is read again here, not passed in, so the result reflects the
        // preferences at the time of this call.
        LocationData currLocationData = getCurrentLocationData();
        if (ObjectUtils.isNotEmpty(targetLocationData) && ObjectUtils.isNotEmpty(currLocationData)) {
            Double distance = TencentLocationUtils.distanceBetween(
                    Double.valueOf(targetLocationData.getLatitude()),
                    Double.valueOf(targetLocationData.getLongitude()),
                    Double.valueOf(currLocationData.getLatitude()),
                    Double.valueOf(currLocationData.getLongitude()));
            return distance;
        }
        // 0.0 means there was no target or no saved position, not that the distance is zero.
        return 0.0;

    }


    public static LocationData getNavigationLocationData(SearchDetailsEventData data) {
        if (ObjectUtils.isNotEmpty(data) && ObjectUtils.isNotEmpty(data.getLat())
                && ObjectUtils.isNotEmpty(data.getLon())) {
            // Returns null when the record or either coordinate is empty, so callers must check
            // before navigating.
            return new LocationData(Double.valueOf(data.getLat()), Double.valueOf(data.getLon()), data.getAddress(), data.getTitle());
        }
        return null;
    }

    public static LocationData getCurrentLocationData() {
        // Each field is read from the "Navigator" preferences. A missing key yields an empty
        // string, which fails the isNotEmpty check below.
        String latitude = SPUtils.getInstance("Navigator").getString("key_curr_location_latitude");
        String longitude = SPUtils.getInstance("Navigator").getString("key_curr_location_longitude");
        String address = SPUtils.getInstance("Navigator").getString("key_curr_location_address");
        String city = SPUtils.getInstance("Navigator").getString("key_curr_location_city");
        String title = SPUtils.getInstance("Navigator").getString("key_curr_location_title");
        // Only the two coordinates are required; address, title and city may be empty. Non-numeric
        // saved coordinates make parseDouble throw NumberFormatException.
        if (ObjectUtils.isNotEmpty(latitude) && ObjectUtils.isNotEmpty(longitude))
            return new LocationData(Double.parseDouble(latitude), Double.parseDouble(longitude), address, title, city);
        return null;
    }

    public static void getTargetCollectionLocationToNavigation(Activity activity, LocationData data, boolean isEnableVoice) {
        // Passes the saved current position as-is, including null when none is stored.
        NavigatorCollectionLocationActivity.openActivity(activity, getCurrentLocationData(), data, isEnableVoice);
    }

    /**
     * 设置地址列表页面
     */
    public static void getSetAddressListActivity(Activity activity, String title, ArrayList<SearchResultItemDate> mDataSourceList, boolean isEnableVoice) {
        NavigatorAddressListActivity.openActivity(activity, title, mDataSourceList, isEnableVoice);
    }

    /**
     * 设置选择结果页面
     */
    public static void getConfirmLocationActivity(Activity activity, String title, String createTime, ArrayList<SearchResultItemDate> mDataSourceList, boolean isEnableVoice) {
        NavigatorConfirmLocationActivity.openActivity(activity, title, createTime, mDataSourceList, isEnableVoice);
    }

    // type: 1 驾车, 2 步行, 3 骑行
    public static void getNavigatorActivity(Activity activity, Boolean isMulti, int strategy, LocationData startLocation, LocationData endLocation, int type) {
        // Any type other than 1, 2 or 3 opens nothing.
        if (type == 1) {
            NavigationActivity.openActivity(activity, isMulti, strategy, startLocation, endLocation);
        } else if (type == 2) {
            NavigationWalkActivity.openActivity(activity, isMulti, strategy, startLocation, endLocation);
        } else if (type == 3) {
            NavigationRideActivity.openActivity(activity, isMulti, strategy, startLocation, endLocation);
        }

    }
    /**
     * Defaults to type 1, so this overload always opens the driving navigation screen.
     */
    public static void getNavigatorActivity(Activity activity, Boolean isMulti, int strategy, LocationData startLocation, LocationData endLocation) {
        getNavigatorActivity(activity,isMulti,strategy, startLocation, endLocation, 1);
    }
}
