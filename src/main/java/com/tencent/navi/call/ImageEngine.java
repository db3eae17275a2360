package com.tencent.navi.call;

import android.widget.ImageView;

/**
 * The host's image loader, registered through NavigationHelper.registerImageEngine.
 */
public interface ImageEngine {

    /**
     * The host's loader puts url into imageView and decides how placeholder is used.
     */
    void loadImage(String url, ImageView imageView, int placeholder);
}
