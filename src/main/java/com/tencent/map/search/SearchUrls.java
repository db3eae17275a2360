/*
 * Holds endpoint addresses and on/off flags as public mutable statics, assigned once by the static
 * initializer when the class loads.
 */
package com.tencent.map.search;

public class SearchUrls {
    /**
     * offlineFlag and trafficFlag are not set by the initializer, so they stay null until
     * assigned, and unboxing them before then throws NullPointerException.
     */
    public static Boolean offlineFlag;
    public static String SOSO_SSO_URL;
    public static Boolean ssoFlag;
    public static String SOSO_MAP_CHECK_KEY_URL;
    public static Boolean keyFlag;
    public static String SOSO_MAP_ROUTE_URL;
    public static Boolean routeFlag;
    public static String SOSO_MAP_TRAFFIC_URL;
    public static Boolean trafficFlag;
    public static String offilneNavUrl;
    public SearchUrls() {
    }

    static {
        SOSO_SSO_URL = "https://newsso.map.qq.com";
        SOSO_MAP_ROUTE_URL = "https://sdkgw.map.qq.com/nav/route";
        routeFlag = true;
        SOSO_MAP_TRAFFIC_URL = "https://sdkgw.map.qq.com/nav/traffic";
        offilneNavUrl = "https://offlinenav.map.qq.com";
        SOSO_MAP_CHECK_KEY_URL = "https://apikey.map.qq.com/mkey/index.php/mkey/check";
        ssoFlag = true;
        keyFlag = true;
    }
}
