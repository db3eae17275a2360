/*
 * Holds one process-wide ImageEngine in a lazily created singleton, along with a shared
 * fixed-colour drawable for error placeholders. registerImageEngine sets the engine only while
 * none is set, so later calls leave the current engine in place.
 */
package com.tencent.navi.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.tencent.navi.call.ImageEngine;

public class ImageEngineManager {

    private static class SingletonHolder {
        private static ImageEngineManager instance = new ImageEngineManager();
    }

    private ImageEngineManager(){}

    public static ImageEngineManager getInstance(){
       return SingletonHolder.instance;
    }

    public ImageEngine mImageEngine;

    public void registerImageEngine(ImageEngine imageEngine){
        if (mImageEngine == null) {
            mImageEngine = imageEngine;
        }
    }

    public ImageEngine getImageEngine(){
        return mImageEngine;
    }

    public static final ColorDrawable ERROR_DRAWABLE = new ColorDrawable(Color.parseColor("#f5f5f5"));
}
