/*
 * Binds the navigator_activity_navigation_ride layout to four typed child fields plus its root.
 * inflate creates the tree and hands the root to bind. bind looks up each child by id and stops at
 * the first one that is absent, reporting it by resource name. Otherwise it calls the private
 * constructor with every view it found.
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

import com.tencent.map.navi.ride.RideNaviView;
import com.tencent.navi.R;
import com.tencent.navi.view.NavigationDetailView;
import com.tencent.navi.view.NavigatorVoiceView;

public final class NavigatorActivityNavigationRideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared and looked up as a TextView.
   */
  @NonNull
  public final TextView ivGensui;

  @NonNull
  public final NavigationDetailView ndvCustomNavigationLayout;

  @NonNull
  public final RideNaviView rideNaviView;

  @NonNull
  public final NavigatorVoiceView voiceView;

  private NavigatorActivityNavigationRideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ivGensui, @NonNull NavigationDetailView ndvCustomNavigationLayout,
      @NonNull RideNaviView rideNaviView, @NonNull NavigatorVoiceView voiceView) {
    this.rootView = rootView;
    this.ivGensui = ivGensui;
    this.ndvCustomNavigationLayout = ndvCustomNavigationLayout;
    this.rideNaviView = rideNaviView;
    this.voiceView = voiceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same object that bind received; bind casts it to ConstraintLayout, so a root of any other
    // type fails there with ClassCastException.
    return rootView;
  }

  @NonNull
  public static NavigatorActivityNavigationRideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivityNavigationRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the root detached, and a non-null parent only
    // contributes layout params. Any attaching is done by the next step.
    View root = inflater.inflate(R.layout.navigator_activity_navigation_ride, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorActivityNavigationRideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A break leaves id at the last id tried, which is exactly the one the error path below names.
    missingId: {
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

      // If ride_navi_view is absent but the two earlier ids are present, binding stops here and
      // names ride_navi_view, even when voice_view is also absent.
      id = R.id.ride_navi_view;
      RideNaviView rideNaviView = ViewBindings.findChildViewById(rootView, id);
      if (rideNaviView == null) {
        break missingId;
      }

      id = R.id.voice_view;
      NavigatorVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      return new NavigatorActivityNavigationRideBinding((ConstraintLayout) rootView, ivGensui,
          ndvCustomNavigationLayout, rideNaviView, voiceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
