/*
 * Supplies logging-only defaults for every EasyPermissions callback, so an implementer overrides
 * just the ones it needs; all entries use the tag "OK".
 */
package com.zendalia.maas.app.base.listener

import com.blankj.utilcode.util.LogUtils
import pub.devrel.easypermissions.EasyPermissions

interface PermissionCallbacks : EasyPermissions.PermissionCallbacks {
    /**
     * Logs only the request code; the permission names and grant results are not read.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        LogUtils.dTag("OK", "requestCode:$requestCode, ")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtils.dTag("OK", "onPermissionsGranted,requestCode:$requestCode, perms:${perms.joinToString()}")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtils.eTag("OK", "onPermissionsDenied,requestCode:$requestCode, perms:${perms.joinToString()}")
    }

}
