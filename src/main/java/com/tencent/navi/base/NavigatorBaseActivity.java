package com.tencent.navi.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The module's screens: the HTTP sources dismiss the screen's loading dialog once a reply came.
 */
public abstract class NavigatorBaseActivity extends AppCompatActivity {

    public void dismissLoadingDialog() {
    }
}
