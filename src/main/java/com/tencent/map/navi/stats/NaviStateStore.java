package com.tencent.map.navi.stats;

/**
 * Collects the state of a navigation session for the SDK's statistics.
 */
public abstract class NaviStateStore {
}
