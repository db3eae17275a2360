// Stand-in for the AndPermission library (com.yanzhenjie.permission.runtime): one runtime request.
// Permissions already held are granted at once; the rest are asked through the activity's result
// registry, and the answer goes to onGranted (all given) or onDenied (with those refused).
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionRequest {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String[]... groups) {
        LinkedHashSet<String> all = new LinkedHashSet<>(permissions);
        for (String[] group : groups) {
            all.addAll(Arrays.asList(group));
        }
        permissions.clear();
        permissions.addAll(all);
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            deliver(new ArrayList<>());
            return;
        }
        // Without a ComponentActivity, this stub reports every permission not yet held as refused
        // and never asks the user. AndPermission asks for them through its own transparent
        // activity, whatever context it is given.
        if (!(activity instanceof ComponentActivity)) {
            deliver(missing);
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "andpermission_" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    List<String> refused = new ArrayList<>();
                    for (String permission : missing) {
                        if (!Boolean.TRUE.equals(result.get(permission))) {
                            refused.add(permission);
                        }
                    }
                    deliver(refused);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private void deliver(List<String> refused) {
        if (refused.isEmpty()) {
            if (granted != null) granted.onAction(new ArrayList<>(permissions));
        } else if (denied != null) {
            denied.onAction(refused);
        }
    }
}
