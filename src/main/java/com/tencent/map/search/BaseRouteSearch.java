package com.tencent.map.search;

import android.content.Context;

import com.tencent.map.navi.search.core.RouteSerializerApi;
import com.tencent.map.navisdk.R;

/** What every route search holds: the application's context. */
public class BaseRouteSearch {
    protected Context context;
    /** The SIM's subscriber id; apps may not read it since Android 10, so it stays null. */
    protected String imsi;

    public BaseRouteSearch(Context context) {
        this.context = context;
        // Every search re-inits the serializer and rewrites the shared route URL, so the last one
        // constructed wins.
        RouteSerializerApi.init(context);
        // the route server is a setting (res/values/sdk.xml), in place of the fixed host in SearchUrls
        SearchUrls.SOSO_MAP_ROUTE_URL = context.getString(R.string.navi_search_url) + "nav/route";
    }
}
