package com.tencent.map.ama.data.route;

/**
 * A backup route offered during navigation.
 */
public class BackupRoute {
}
