// Stand-in for the map base library's route-match result (com.tencent.pangu.mapbase.common, a
// native struct): a location matched to the route. Nothing in this build produces one.
package com.tencent.pangu.mapbase.common;

public class MatchLocationInfo {
}
