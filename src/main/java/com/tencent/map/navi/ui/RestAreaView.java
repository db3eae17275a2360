package com.tencent.map.navi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.map.engine.miscellaneous.LaneGuideInfo;

/**
 * The car info panel's notice of a service area ahead: shown while navigation reports one.
 */
public class RestAreaView extends TextView {

    public RestAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("前方服务区");
    }

    public void updateServiceArea(LaneGuideInfo info) {
        setVisibility(info != null ? VISIBLE : GONE);
    }
}
