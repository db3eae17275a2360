// Stand-in for the AndPermission library (com.yanzhenjie.permission): asks for runtime permissions
// through the activity's own result registry (the platform permission dialog) and calls back the
// granted or denied action with the permissions asked.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.runtime.PermissionRequest;

public final class AndPermission {

    private AndPermission() {
    }

    /** The context must be an activity (the request is asked through it). */
    public static Option with(Context context) {
        // A Context that is not an activity throws ClassCastException here; AndPermission itself
        // accepts any Context.
        return new Option((Activity) context);
    }

    public static final class Option {
        private final Activity activity;

        Option(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequest runtime() {
            return new PermissionRequest(activity);
        }
    }
}
