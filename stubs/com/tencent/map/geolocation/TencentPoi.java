// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): a place near a fix.
package com.tencent.map.geolocation;

/**
 * Empty here; the SDK's TencentPoi carries the place's name, address and coordinates.
 */
public class TencentPoi {
}
