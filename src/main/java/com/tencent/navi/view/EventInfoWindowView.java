/*
 * Shows one road event as a map marker's info window. Each constructor inflates the bound layout.
 * setData then fills the event icon, type label, title and location from a RoadEventInfo. The
 * close icon hides the info window of the marker passed to setMarker, so setMarker must be called
 * first or closing does nothing.
 */
package com.tencent.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.navi.R;
import com.tencent.navi.databinding.NavigatorLayoutEventInfoWindowViewBinding;
import com.tencent.navi.entity.RoadEventInfo;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class EventInfoWindowView extends LinearLayout {
    /**
     * Marker that owns this info window; it stays null until setMarker is called.
     */
    private Marker mMarker;
    private NavigatorLayoutEventInfoWindowViewBinding mBinding;

    public EventInfoWindowView(Context context) {
        super(context);
        initView(context);
    }

    public EventInfoWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EventInfoWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this with true attaches the inflated layout as a child of this LinearLayout, so
        // the binding's views are the ones displayed.
        mBinding = NavigatorLayoutEventInfoWindowViewBinding.inflate(
                LayoutInflater.from(context), this, true);
        mBinding.ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });
    }

    public void setMarker(Marker mMarker) {
        this.mMarker = mMarker;
    }

    public void closeWindow() {
        // The null check makes a close click before setMarker a harmless no-op.
        if (mMarker != null) mMarker.hideInfoWindow();
    }

    /**
     * info must not be null, since its getters are called without a check.
     */
    public void setData(RoadEventInfo info) {
        // 1 = road construction, anything else is shown as an accident
        if (info.getEventType() == 1) {
            mBinding.ivEventType.setImageResource(R.drawable.navigator_ic_road_construction_round);
            mBinding.tvEventType.setText("道路施工");
            mBinding.tvTitle.setText("前方施工");
        } else {
            mBinding.ivEventType.setImageResource(R.drawable.navigator_ic_traffic_accident_round);
            mBinding.tvEventType.setText("车辆碰撞");
            mBinding.tvTitle.setText("前方事故");
        }
        // The location line always comes from the event's title, whatever the type.
        mBinding.tvLocation.setText(info.getTitle());
    }
}
