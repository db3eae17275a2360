package com.tencent.navi.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The module's start screen, opened by NavigationHelper.startNavigation. Its map layout
 * (NavigatorActivityMapBinding) joins with the map and navigation views it holds.
 */
public class NavigatorMapActivity extends AppCompatActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NavigatorMapActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
