package com.tencent.map.navi.data;

/** One manoeuvre section of a route (car segments extend it). */
public class RouteSegment {
}
