/*
 * Bounds a RecyclerView's height: it sets a minimum and stores a maximum derived from screen
 * height, lets the minHeight and maxHeight attributes override them, and measures with the maximum
 * as an AT_MOST limit.
 */
package com.tencent.navi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.navi.R;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * <pre>
 *     desc   : 限制最大高度的RecyclerView，默认最小高度为屏幕高度的30%，最大高度为屏幕高度的70%，
 *              可通过maxHeight、minHeight属性修改。
 * </pre>
 */
public class MaxHeightRecyclerView extends RecyclerView {


    /**
     * A value of 0 or below leaves measuring to the parent's spec.
     */
    private int mMaxHeight = 0;

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Example: a 2000 px screen gives a minimum of 600 and a maximum of 1400 before any
        // attribute is read.
        int minHeight = (int) (ScreenUtils.getScreenHeight() *0.3);
        mMaxHeight = (int) (ScreenUtils.getScreenHeight() *0.7);
        setMinimumHeight(minHeight);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigatorMaxHeightRecyclerView);
        if (a.hasValue(R.styleable.NavigatorMaxHeightRecyclerView_maxHeight)) {
            // getLayoutDimension also accepts match_parent and wrap_content, which come back
            // negative and so switch the cap off in onMeasure.
            mMaxHeight = a.getLayoutDimension(R.styleable.NavigatorMaxHeightRecyclerView_maxHeight,
                    mMaxHeight);
        }
        if (a.hasValue(R.styleable.NavigatorMaxHeightRecyclerView_minHeight)) {
            setMinimumHeight(a.getLayoutDimension(R.styleable.NavigatorMaxHeightRecyclerView_minHeight, minHeight));
        }

        // The TypedArray must not be read after it is recycled here.
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        if (mMaxHeight > 0) {
            // The parent's own height size and mode are replaced, not combined, so the view may
            // ask for up to mMaxHeight even when the parent offered less.
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }


}
