// Stand-in for the Tencent fusion location SDK (com.tencent.map.fusionlocation): satellite status.
package com.tencent.map.fusionlocation.model;

public class TencentGnssInfo {
}
