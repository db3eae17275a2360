/*
 * A usage guide overlay. Its button hides the view, stores false under key_user_is_guide_usage in
 * the "Navigator" SPUtils store, and then forwards the click to the listener given to
 * setOnClickListener. Because that method is overridden, the listener fires only from the button,
 * never from a tap on the view as a whole.
 */
package com.tencent.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.navi.databinding.NavigatorGuideViewBinding;
import com.blankj.utilcode.util.SPUtils;

public class GuideView extends LinearLayout {
    private NavigatorGuideViewBinding mBinding;
    private OnClickListener mOnClickListener;

    public GuideView(Context context) {
        super(context);
        initView(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mBinding = NavigatorGuideViewBinding
                .inflate(LayoutInflater.from(context), this, true);
        //关闭按钮
        mBinding.tvKnown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // The flag is written before the callback runs, so a listener that reads it
                // already sees false.
                SPUtils.getInstance("Navigator").put("key_user_is_guide_usage", false);
                if (mOnClickListener != null) mOnClickListener.onClick(v);
            }
        });
        // The empty listener makes the container clickable, so taps on it are consumed here
        // instead of reaching views beneath the overlay.
        mBinding.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //NOTHING
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores l instead of calling View's version, so this view itself does not become
        // clickable; passing null removes the callback.
        mOnClickListener = l;
    }

    /**
     * Gives callers the tvSearch text view so they can change its text or look.
     */
    public TextView getTextView() {
        return mBinding.tvSearch;
    }
}
