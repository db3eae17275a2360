package com.tencent.map.navi.data;

import android.graphics.Bitmap;

/**
 * Icons that replace the navigation view's own.
 */
public class CustomizedIcons {
    /**
     * Public fields that nothing here checks; any left unset stay null.
     */
    public Bitmap carIcon;
    public Bitmap carIconForWeakGps;
    public Bitmap compassIconForDay;
    public Bitmap compassIconForNight;
}
