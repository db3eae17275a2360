/*
 * Shows one route option as a title with time, distance and traffic text, and switches its colours
 * to mark it as selected or not. Every constructor ends in the three-argument one, which inflates
 * the layout into this view and then looks up the child views that the setters and setSelect write
 * to.
 */
package com.tencent.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.navi.R;

public class RouteView extends LinearLayout {

    private AppCompatTextView routeViewTitle;
    private AppCompatTextView routeViewTime;
    private AppCompatTextView routeViewDistance;
    private AppCompatTextView routeViewTraffic;
    private AppCompatImageView mRouteViewIvTraffic;

    public RouteView(Context context) {
        this(context, null);
    }

    public RouteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this view as parent with attachToRoot true puts the layout's children directly
        // under this LinearLayout. initView has to run after this call, because findViewById only
        // finds the children once they are attached.
        LayoutInflater.from(context).inflate(R.layout.navigator_layout_route_view, this, true);
        initView();
    }

    /**
     * Setting true gives the title, time, distance and traffic text one highlight colour resource,
     * gives the title a tinted background and tints the traffic icon the same colour. Setting
     * false restores a muted title with its own background, darker body text and a muted icon
     * tint, so calling it again with false fully undoes a selection.
     */
    public void setSelect(boolean isSelect) {

        if (isSelect) {
            routeViewTitle.setTextColor(getResources().getColor(R.color.navigator_color_0086f5));
            routeViewTitle.setBackgroundResource(R.drawable.navigator_bg_e2f1fe_radius8);
            routeViewTime.setTextColor(getResources().getColor(R.color.navigator_color_0086f5));
            routeViewDistance.setTextColor(getResources().getColor(R.color.navigator_color_0086f5));
            routeViewTraffic.setTextColor(getResources().getColor(R.color.navigator_color_0086f5));
            // The colour filter recolours the icon image itself so that it matches the text state.
            mRouteViewIvTraffic.setColorFilter(getResources().getColor(R.color.navigator_color_0086f5));
        } else {
            routeViewTitle.setTextColor(getResources().getColor(R.color.navigator_color_888888));
            routeViewTitle.setBackgroundResource(R.drawable.navigator_bg_efefef_radius8);
            routeViewTime.setTextColor(getResources().getColor(R.color.navigator_color_262a34));
            routeViewDistance.setTextColor(getResources().getColor(R.color.navigator_color_262a34));
            routeViewTraffic.setTextColor(getResources().getColor(R.color.navigator_color_262a34));
            mRouteViewIvTraffic.setColorFilter(getResources().getColor(R.color.navigator_color_999999));
        }
    }

    public void setRouteTitle(String text) {
        routeViewTitle.setText(text);
    }

    public void setRouteTime(String text) {
        routeViewTime.setText(text);
    }

    public void setRouteDistance(String distance) {
        routeViewDistance.setText(distance);
    }

    public void setRouteraffic(String text) {
        routeViewTraffic.setText(text);
    }

    /**
     * Each cast expects the layout to hold AppCompat views under these ids. If an id is missing,
     * findViewById returns null and the matching setter throws a NullPointerException.
     */
    private void initView() {
        routeViewTitle = (AppCompatTextView) findViewById(R.id.route_view_title);
        routeViewTime = (AppCompatTextView) findViewById(R.id.route_view_time);
        routeViewDistance = (AppCompatTextView) findViewById(R.id.route_view_distance);
        routeViewTraffic = (AppCompatTextView) findViewById(R.id.route_view_traffic);
        mRouteViewIvTraffic = (AppCompatImageView) findViewById(R.id.route_view_iv_traffic);
    }
}
