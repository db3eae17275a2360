// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): answers place
// suggestions and route plans from the small data set it ships (data/Places, data/TransitLines)
// instead of asking Tencent's servers. Answers arrive on the main thread, after the call returns.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.data.Place;
import com.tencent.lbssearch.data.Places;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.param.TransitParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.lbssearch.object.result.TransitResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class TencentSearch {
    /** The most suggestions one answer holds. */
    static final int PAGE_SIZE = 10;
    static final int BAD_REQUEST = 400;

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored: answers come from the shipped data set, not Tencent's servers.
     */
    public TencentSearch(Context context) {
    }

    /** Places of the region whose title or address holds the keyword, with their distance from the query's location. */
    public void suggestion(SuggestionParam param, HttpResponseListener<BaseObject> listener) {
        if (param.keyword == null || param.keyword.trim().isEmpty()) {
            fail(listener, "keyword is empty");
            return;
        }
        SuggestionResultObject answer = new SuggestionResultObject();
        answer.message = "query ok";
        for (Place place : Places.search(param.keyword, param.region)) {
            if (answer.data.size() == PAGE_SIZE) break;
            SuggestionResultObject.SuggestionData item = new SuggestionResultObject.SuggestionData();
            item.title = place.title;
            item.address = place.address;
            item.location = new LatLng(place.lat, place.lng);
            if (param.location != null) {
                item._distance = (float) Places.distance(param.location.latitude, param.location.longitude, place.lat, place.lng);
            }
            answer.data.add(item);
        }
        succeed(listener, answer);
    }

    /** Transit plans between the two points: walk, ride, perhaps change once, walk. */
    public void getRoutePlan(TransitParam param, HttpResponseListener<TransitResultObject> listener) {
        if (param.from == null || param.to == null) {
            fail(listener, "from and to are required");
            return;
        }
        TransitResultObject answer = new TransitResultObject();
        answer.message = "query ok";
        answer.result.routes = TransitPlanner.plan(param);
        succeed(listener, answer);
    }

    /** The straight way between the points: the stand-in knows no roads for cars. */
    public void getRoutePlan(DrivingParam param, HttpResponseListener<DrivingResultObject> listener) {
        if (param.from == null || param.to == null) {
            fail(listener, "from and to are required");
            return;
        }
        DrivingResultObject answer = new DrivingResultObject();
        answer.message = "query ok";
        DrivingResultObject.Route route = new DrivingResultObject.Route();
        route.polyline.addAll(Arrays.asList(param.from, param.to));
        answer.result.routes.add(route);
        succeed(listener, answer);
    }

    /** A walk along the straight way between the points. */
    public void getRoutePlan(WalkingParam param, HttpResponseListener<WalkingResultObject> listener) {
        if (!param.checkParams()) {
            fail(listener, "from and to are required");
            return;
        }
        TransitResultObject.Walking walk = TransitPlanner.walk(param.from, param.to, "");
        WalkingResultObject.Route route = new WalkingResultObject.Route();
        route.polyline = walk.polyline;
        route.distance = walk.distance;
        route.duration = walk.duration;
        route.direction = direction(param.from, param.to);
        WalkingResultObject.Step step = new WalkingResultObject.Step();
        step.road_name = "";
        step.distance = walk.distance;
        step.dir_desc = route.direction;
        step.instruction = "向" + route.direction + "步行" + walk.distance + "米";
        step.act_desc = "到达终点";
        route.steps.add(step);
        WalkingResultObject answer = new WalkingResultObject();
        answer.message = "query ok";
        answer.result.routes.add(route);
        succeed(listener, answer);
    }

    private static final List<String> COMPASS = Arrays.asList("北", "东北", "东", "东南", "南", "西南", "西", "西北");

    /** The nearest of the eight compass directions from one point to the other. */
    static String direction(LatLng from, LatLng to) {
        double north = to.latitude - from.latitude;
        double east = (to.longitude - from.longitude) * Math.cos(Math.toRadians(from.latitude));
        double degrees = (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
        return COMPASS.get((int) Math.round(degrees / 45) % 8);
    }

    private <T> void succeed(HttpResponseListener<T> listener, T answer) {
        main.post(() -> listener.onSuccess(200, answer));
    }

    private <T> void fail(HttpResponseListener<T> listener, String message) {
        main.post(() -> listener.onFailure(BAD_REQUEST, message, new IllegalArgumentException(message)));
    }
}
