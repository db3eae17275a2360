/*
 * Caps the height a parent offers this LinearLayout at 80% of the screen height, measured once
 * when the view is created, and keeps the parent's measure mode before normal LinearLayout
 * measuring runs.
 */
package com.tencent.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * <pre>
 *     desc   : 限制最大高度的LinearLayout，测量时高度不超过mMaxHeight。
 * </pre>
 */
public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * 最大高度，默认是屏幕高度的80%
     */
    int mMaxHeight = (int) (ScreenUtils.getScreenHeight() *0.8);


    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }


    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In the layout editor preview the spec is passed through unchanged.
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Example: a 2000 px screen gives a cap of 1600, so AT_MOST 1800 becomes AT_MOST 1600
        // while AT_MOST 1200 passes unchanged.
        height = height > mMaxHeight ? mMaxHeight : height;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, mode));

    }

}
