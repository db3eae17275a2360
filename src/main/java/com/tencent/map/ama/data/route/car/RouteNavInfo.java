package com.tencent.map.ama.data.route.car;

/**
 * The guidance details of a car route segment.
 */
public class RouteNavInfo {
}
