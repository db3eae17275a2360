// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): the answer to a
// driving query.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingResultObject extends BaseObject {
    public Result result = new Result();

    public static class Result {
        public List<Route> routes = new ArrayList<>();
    }

    public static class Route {
        public List<LatLng> polyline = new ArrayList<>();
    }
}
