/*
 * Converts server POI records and compressed coordinate strings into map data. toPoi falls back to
 * the request's start or end POI when a server record can't be used, and parseCoors decodes a
 * delta-encoded coordinate polyline that applyCoors attaches to a route.
 */
package com.tencent.map.search.car;

import navi.util.GeoUtil;
import navi.util.StringUtil2;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.protocol.routesearch.SimplePOIResultInfo;
import com.tencent.map.navi.beacon.GeoPoint;
import com.tencent.map.search.RouteSearchParam;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class SearchResultUtil {
    /**
     * 根据poi数据返回poi信息
     *
     * @param data 服务器经纬度原始数据
     * @return poi
     */
    public static Poi toPoi(SimplePOIResultInfo data, String source, RouteSearchParam request) {

        // source picks the fallback: "start" uses the request's from POI, "dest" its to POI, and
        // any other value has none, so a failed conversion returns null.
        Poi poi = null;

        try {
            poi = convertPoi(data);
            // A server POI without a name keeps its own point but takes name, address and uid from
            // the matching request POI.
            if(StringUtil2.isEmpty(poi.name)) {
                if ("start".equals(source)) {
                    poi.name = request.getFrom().name;
                    poi.addr = request.getFrom().addr;
                    poi.uid = request.getFrom().uid;
                } else if ("dest".equals(source)) {
                    poi.name = request.getTo().name;
                    poi.addr = request.getTo().addr;
                    poi.uid = request.getTo().uid;
                }
            }

        } catch (Exception e) {
            // Reached when data or its point is null.
            if ("start".equals(source)) {
                poi = request.getFrom().briefClone();
            } else if ("dest".equals(source)) {
                poi = request.getTo().briefClone();
            }
        }

        return poi;
    }

    private static Poi convertPoi(SimplePOIResultInfo data) throws Exception {
        if (data == null) {
            throw new Exception("SEARCH DATA EXCEPTION !!!");
        }

        if (data.point == null) {
            throw new Exception("SEARCH DATA EXCEPTION !!!");
        }

        Poi poi = new Poi();
        poi.name = data.query;
        poi.point = new GeoPoint(data.point.latitude, data.point.longitude);
        poi.uid = data.uid;
        return poi;
    }

    /**
     * Fewer than two tokens leaves the route untouched, keeping its earlier coors and points.
     */
    public static void applyCoors(String coors, Route tmpRoute) {
        if(StringUtil2.isEmpty(coors)) {
            return;
        }

        String tmp[] = coors.split(",");
        if(tmp.length < 2) {
            return;
        }
        tmpRoute.coors = coors;
        tmpRoute.points = parseCoors(coors);
    }

    /**
     * The first pair is absolute; each later pair is divided by 100 and added to the previous
     * point. E.g. "1000,2000,50,-100" yields (1000,2000), then (1000.5,1999), truncated to
     * (1000,1999) before GeoUtil.mercatorToLatLng. An odd trailing token is ignored, and a
     * non-numeric token throws NumberFormatException.
     */
    public static ArrayList<LatLng> parseCoors(String coors) {
        ArrayList<LatLng> geoPoints = new ArrayList<>();
        if(StringUtil2.isEmpty(coors)) {
            return geoPoints;
        }

        String tmp[] = coors.split(",");
        if(tmp.length < 2) {
            return geoPoints;
        }
        double x[] = new double[tmp.length / 2];
        double y[] = new double[tmp.length / 2];
        for (int i = 0; i < x.length; i++) {
            x[i] = Double.valueOf(tmp[2 * i]);
            y[i] = Double.valueOf(tmp[2 * i + 1]);
        }
        geoPoints.add(GeoUtil.mercatorToLatLng((int) x[0], (int) y[0]));
        for (int i=1; i < x.length; i++) {
            // 再累进
            x[i] = x[i - 1] + x[i] / 100.0;
            y[i] = y[i - 1] + y[i] / 100.0;
            geoPoints.add(GeoUtil.mercatorToLatLng((int) x[i], (int) y[i]));
        }
        return geoPoints;
    }
}
