package com.tencent.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.map.navi.data.NavigationData;
import com.tencent.navi.databinding.NavigatorNavigationDetailViewBinding;
import com.tencent.navi.utils.NavigatorCommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The navigation screens' bottom panel (layout navigator_navigation_detail_view): what is left of
 * the route as the SDK computes it (distance, time, arrival) and the exit button.
 */
public class NavigationDetailView extends FrameLayout {

    private final NavigatorNavigationDetailViewBinding mBinding;

    public NavigationDetailView(Context context) {
        this(context, null);
    }

    public NavigationDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true: the inflated layout becomes this view's child.
        mBinding = NavigatorNavigationDetailViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Shows the remaining distance (metres), the remaining time (minutes) and the arrival time.
     */
    public void setNavigationData(NavigationData data) {
        // null leaves the values shown last.
        if (data == null) {
            return;
        }
        mBinding.tvDistance.setText("剩余" + NavigatorCommonUtils.formatDistance(data.getLeftDistance()));
        mBinding.tvTime.setText(NavigatorCommonUtils.parseTime(data.getLeftTime()));
        // Left time is in minutes: 25 left at 14:10 shows 14:35到达. 60_000L keeps the product in
        // long.
        Date arrive = new Date(System.currentTimeMillis() + data.getLeftTime() * 60_000L);
        // Local 24-hour clock with no date, so an arrival after midnight shows only the hour.
        mBinding.tvArriveTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(arrive) + "到达");
    }

    /** Shows the route's traffic lights ahead. */
    public void setTrafficLightNumber(int number) {
        mBinding.tvTraffic.setText("红绿灯" + number + "个");
    }

    public void setOnExitNaviListener(OnClickListener listener) {
        mBinding.tvExitNavi.setOnClickListener(listener);
    }
}
