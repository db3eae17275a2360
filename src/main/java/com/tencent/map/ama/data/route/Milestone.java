package com.tencent.map.ama.data.route;

/** A distance mark along a route (drawn by the ride/walk views). */
public class Milestone {
}
