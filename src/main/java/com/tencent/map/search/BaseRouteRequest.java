package com.tencent.map.search;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.protocol.routesearch.SimplePOIRequestInfo;
import com.tencent.map.ama.protocol.sosomap.Package;
import com.tencent.map.ama.protocol.common.Point;

/** A walking or riding route request: where it goes and how it is packed for the route server. */
public abstract class BaseRouteRequest {
    protected JceRequestManager requestManager;

    public void setRequestManager(JceRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public String getUrl() {
        return SearchUrls.SOSO_MAP_ROUTE_URL;
    }

    /** The packed request; null before a request manager is set. */
    public abstract byte[] toByteArray(String imsi);

    protected byte[] pack(int eCmd, String subCmd, JceStruct req) {
        if (requestManager == null) {
            return null;
        }
        Package pkg = requestManager.buildDefaultPackage(eCmd, subCmd, req);
        return pkg.toByteArray("UTF-8");
    }

    protected static SimplePOIRequestInfo toRequestInfo(Poi poi) {
        SimplePOIRequestInfo info = new SimplePOIRequestInfo();
        info.point = new Point(poi.point.getLongitudeE6(), poi.point.getLatitudeE6());
        info.uid = TextUtils.isEmpty(poi.uid) ? "" : poi.uid;
        info.name = TextUtils.isEmpty(poi.name) ? "" : poi.name;
        return info;
    }
}
