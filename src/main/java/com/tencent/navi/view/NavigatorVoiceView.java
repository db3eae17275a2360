package com.tencent.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.navi.databinding.NavigatorVoiceViewBinding;

/**
 * The voice assistant's panel that the module's screens place in their layouts (layout
 * navigator_voice_view: standby, listening with the heard text, and recognising).
 */
public class NavigatorVoiceView extends FrameLayout {

    public NavigatorVoiceView(Context context) {
        this(context, null);
    }

    public NavigatorVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigatorVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The binding is not kept; the inflated layout becomes this view's child.
        NavigatorVoiceViewBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
