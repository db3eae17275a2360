/*
 * Copies endpoint choices from a NavigationServiceProtocol into the static fields of SearchUrls,
 * after initializing NaviEnvironment with the given context. For each of four services
 * (authentication, route search, traffic, offline engine), the protocol's type value picks the
 * primary URL (1) or the alternate URL (2). Any other value leaves the existing SearchUrls field
 * as it was. The final URLs then drive the flags: routeFlag follows whether an offline engine URL
 * is set, and trafficFlag follows a WGS84 coordinate type.
 */
package com.tencent.map.navi;

import com.tencent.map.search.SearchUrls;
import navi.util.NaviEnvironment;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.navi.surport.logutil.TLog;

public class NavigationServiceManager
{
    public static void setServiceProtocol(Context context, NavigationServiceProtocol navigationServiceProtocol)
    {
        // A null protocol returns before NaviEnvironment.init, so no environment setup or URL
        // change happens.
        if (navigationServiceProtocol == null) {
            return;
        }
        NaviEnvironment.init(context);
        // A type other than 1 or 2 keeps whatever checkKeyUrl held before, and that older value is
        // what gets logged below.
        if (navigationServiceProtocol.getAuthenticationUrlType() == 1) {
            SearchUrls.checkKeyUrl = navigationServiceProtocol.getPrimaryAuthenticationUrl();
        } else if (navigationServiceProtocol.getAuthenticationUrlType() == 2) {
            SearchUrls.checkKeyUrl = navigationServiceProtocol.getAlternateAuthenticationUrl();
        }
        TLog.e("navisdk", 1, "AUTHENTICATION_URL:" + SearchUrls.checkKeyUrl);
        if (navigationServiceProtocol.getRouteSearchUrlType() == 1) {
            SearchUrls.routeUrl = navigationServiceProtocol.getPrimaryRouteSearchUrl();
        } else if (navigationServiceProtocol.getRouteSearchUrlType() == 2) {
            SearchUrls.routeUrl = navigationServiceProtocol.getAlternateRouteSearchUrl();
        }
        TLog.e("navisdk", 1, "CAR_ROUTE_SEARCH_URL:" + SearchUrls.routeUrl);
        if (navigationServiceProtocol.getTrafficSearchUrlType() == 1) {
            SearchUrls.trafficUrl = navigationServiceProtocol.getPrimaryTrafficSearchUrl();
        } else if (navigationServiceProtocol.getTrafficSearchUrlType() == 2) {
            SearchUrls.trafficUrl = navigationServiceProtocol.getAlternateTrafficSearchUrl();
        }
        TLog.e("navisdk", 1, "CAR_TRAFFIC_SEARCH_URL:" + SearchUrls.trafficUrl);
        if (navigationServiceProtocol.getOfflineEngineUrlType() == 1) {
            SearchUrls.offlineNavUrl = navigationServiceProtocol.getPrimaryOfflineEngineUrl();
        } else if (navigationServiceProtocol.getOfflineEngineUrlType() == 2) {
            SearchUrls.offlineNavUrl = navigationServiceProtocol.getAlternateOfflineEngineUrl();
        }
        TLog.e("navisdk", 1, "OFFLINE_ENGINE_URL:" + SearchUrls.offlineNavUrl);
        // This reads the final offlineNavUrl, which may be a value left from an earlier call when
        // the offline type was neither 1 nor 2.
        if (TextUtils.isEmpty(SearchUrls.offlineNavUrl)) {
            SearchUrls.routeFlag = Boolean.valueOf(false);
        } else {
            SearchUrls.routeFlag = Boolean.valueOf(true);
        }
        // The match ignores case through toLowerCase, so "WGS84" also sets the flag; any other
        // coordinate type leaves trafficFlag unchanged rather than setting it false.
        if ((!TextUtils.isEmpty(navigationServiceProtocol.getCoordinateType())) && (navigationServiceProtocol.getCoordinateType().toLowerCase().equals("wgs84"))) {
            SearchUrls.trafficFlag = Boolean.valueOf(true);
        }
        // These three flags are reset to false on every call with a non-null protocol.
        SearchUrls.offlineFlag = Boolean.valueOf(false);
        SearchUrls.ssoFlag = Boolean.valueOf(false);
        SearchUrls.keyFlag = Boolean.valueOf(false);
    }
}
