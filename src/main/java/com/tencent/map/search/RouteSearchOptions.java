package com.tencent.map.search;

/** Options of a route search; each kind of route has its own (car: CarRouteSearchOptions). */
public class RouteSearchOptions {
}
