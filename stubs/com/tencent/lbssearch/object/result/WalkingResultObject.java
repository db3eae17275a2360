// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): the answer to a
// walking query. Durations in minutes, distances in metres.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WalkingResultObject extends BaseObject {
    public Result result = new Result();

    public static class Result {
        public List<Route> routes = new ArrayList<>();
    }

    public static class Route {
        public List<LatLng> polyline = new ArrayList<>();
        public int distance;
        public int duration;
        public String mode = "WALKING";
        /** The compass direction from start to end, e.g. "东南". */
        public String direction;
        public List<Step> steps = new ArrayList<>();
    }

    public static class Step {
        public String road_name;
        public int distance;
        public String instruction;
        public String act_desc;
        public String dir_desc;
    }
}
