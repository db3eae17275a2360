package com.tencent.map.navi.data;

/** A traffic light on a route. */
public class TrafficLight {
}
