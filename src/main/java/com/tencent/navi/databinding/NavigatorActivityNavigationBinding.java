/*
 * Binds the views of the navigator_activity_navigation layout to final typed fields. inflate
 * builds the tree and passes its root to bind. bind finds the five required children by id in
 * alphabetical order and constructs the binding only after all of them are found. The first absent
 * id aborts with a NullPointerException that names it.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.map.navi.car.CarNaviView;
import com.tencent.navi.R;
import com.tencent.navi.view.NavigationDetailView;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.TrafficLightTimingView;

public final class NavigatorActivityNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CarNaviView carNaviView;

  /**
   * Declared and looked up as a TextView.
   */
  @NonNull
  public final TextView ivGensui;

  @NonNull
  public final NavigationDetailView ndvCustomNavigationLayout;

  @NonNull
  public final TrafficLightTimingView trafficTimingView;

  @NonNull
  public final NavigatorVoiceView voiceView;

  private NavigatorActivityNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CarNaviView carNaviView, @NonNull TextView ivGensui,
      @NonNull NavigationDetailView ndvCustomNavigationLayout,
      @NonNull TrafficLightTimingView trafficTimingView, @NonNull NavigatorVoiceView voiceView) {
    this.rootView = rootView;
    this.carNaviView = carNaviView;
    this.ivGensui = ivGensui;
    this.ndvCustomNavigationLayout = ndvCustomNavigationLayout;
    this.trafficTimingView = trafficTimingView;
    this.voiceView = voiceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, already cast to ConstraintLayout there; no child field
    // shares this reference.
    return rootView;
  }

  @NonNull
  public static NavigatorActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivityNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout params during inflation, and attaching happens
    // in the next step. A true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.navigator_activity_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorActivityNavigationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A failed lookup leaves id at the id just tried and jumps past this block to the error path.
    missingId: {
      // The search order decides which id is reported: if both car_navi_view and voice_view are
      // absent, the message names car_navi_view.
      id = R.id.car_navi_view;
      CarNaviView carNaviView = ViewBindings.findChildViewById(rootView, id);
      if (carNaviView == null) {
        break missingId;
      }

      id = R.id.iv_gensui;
      TextView ivGensui = ViewBindings.findChildViewById(rootView, id);
      if (ivGensui == null) {
        break missingId;
      }

      id = R.id.ndv_custom_navigation_layout;
      NavigationDetailView ndvCustomNavigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (ndvCustomNavigationLayout == null) {
        break missingId;
      }

      id = R.id.traffic_timing_view;
      TrafficLightTimingView trafficTimingView = ViewBindings.findChildViewById(rootView, id);
      if (trafficTimingView == null) {
        break missingId;
      }

      id = R.id.voice_view;
      NavigatorVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, and
      // that happens only after every child has been found.
      return new NavigatorActivityNavigationBinding((ConstraintLayout) rootView, carNaviView,
          ivGensui, ndvCustomNavigationLayout, trafficTimingView, voiceView);
    }
    // Converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
