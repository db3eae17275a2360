// Stand-in for the AndPermission library (com.yanzhenjie.permission.runtime): the permission
// groups its callers ask for, as Android manifest permissions.
package com.yanzhenjie.permission.runtime;

import android.Manifest;

public final class Permission {

    private Permission() {
    }

    public static final class Group {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
