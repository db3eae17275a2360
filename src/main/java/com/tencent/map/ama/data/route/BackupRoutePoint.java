package com.tencent.map.ama.data.route;

/** Where the current location lies on one backup route. */
public class BackupRoutePoint {
}
