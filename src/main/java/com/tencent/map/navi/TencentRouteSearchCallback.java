/*
 * Receives route search outcomes: success with the routes or failure with a code and message, plus
 * a route-calculation pair that both carry a CalcRouteResult.
 */
package com.tencent.map.navi;

import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.RouteData;

import java.util.ArrayList;

/**
 * Result of a route search.
 */
public interface TencentRouteSearchCallback {

    void onRouteSearchSuccess(ArrayList<RouteData> routes);

    void onRouteSearchFailure(int errorCode, String errorMessage);

    void onCalcRouteSuccess(CalcRouteResult result);

    void onCalcRouteFailure(CalcRouteResult result);
}
