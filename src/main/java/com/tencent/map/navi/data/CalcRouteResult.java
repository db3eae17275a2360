package com.tencent.map.navi.data;

/**
 * Result of a route calculation, as TencentRouteSearchCallback.onCalcRouteSuccess/Failure hand it.
 */
public class CalcRouteResult {
}
