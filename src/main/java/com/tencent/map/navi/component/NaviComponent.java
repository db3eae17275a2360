package com.tencent.map.navi.component;

/**
 * A part of the car navigation view that follows the navigation (a map layer, a marker set, ...):
 * the view hands each component the events of the listener kinds it is.
 */
public abstract class NaviComponent {
}
