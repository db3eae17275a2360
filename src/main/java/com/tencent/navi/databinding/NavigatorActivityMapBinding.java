/*
 * Gives typed, final references to the views of the navigator_activity_map layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up every required child by
 * id and only then calls the private constructor, so a finished instance never holds a null view.
 * An absent child ends binding with an exception that names its id, and a root that is not a
 * ConstraintLayout fails its cast.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;
import com.tencent.navi.view.GuideView;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.TrafficLightTimingView;
import com.tencent.navi.view.TrafficLocationView;

public final class NavigatorActivityMapBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is not a separate child: bind casts the root itself into this field, so container and
   * getRoot() refer to the same layout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView etSearch;

  @NonNull
  public final ConstraintLayout etSearchRoot;

  @NonNull
  public final GuideView guideView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final LinearLayout searchBgRoot;

  @NonNull
  public final TrafficLocationView trafficLocationView;

  @NonNull
  public final TrafficLightTimingView trafficTimingView;

  @NonNull
  public final View viewSearchBg;

  @NonNull
  public final NavigatorVoiceView voiceView;

  /**
   * Arguments are positional and several share a type (three ImageViews, and two ConstraintLayouts
   * besides the root), so a swapped pair still compiles and wires the wrong view. Keep this order
   * in step with the call at the end of bind.
   */
  private NavigatorActivityMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView etSearch,
      @NonNull ConstraintLayout etSearchRoot, @NonNull GuideView guideView,
      @NonNull ImageView ivBack, @NonNull ImageView ivClear, @NonNull ImageView ivRecord,
      @NonNull LinearLayout searchBgRoot, @NonNull TrafficLocationView trafficLocationView,
      @NonNull TrafficLightTimingView trafficTimingView, @NonNull View viewSearchBg,
      @NonNull NavigatorVoiceView voiceView) {
    this.rootView = rootView;
    this.container = container;
    this.etSearch = etSearch;
    this.etSearchRoot = etSearchRoot;
    this.guideView = guideView;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivRecord = ivRecord;
    this.searchBgRoot = searchBgRoot;
    this.trafficLocationView = trafficLocationView;
    this.trafficTimingView = trafficTimingView;
    this.viewSearchBg = viewSearchBg;
    this.voiceView = voiceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is neither attached nor given layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent here only supplies the
    // root's layout params. Attaching is done just below, and the same root then goes to bind.
    View root = inflater.inflate(R.layout.navigator_activity_map, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorActivityMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so control reaches the error path after the block. A full pass returns from inside it.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run in alphabetical order of id name, and only the first absent one is reported.
      // If both iv_clear and voice_view are absent, binding stops at iv_clear and the message
      // names only that id.
      id = R.id.et_search;
      TextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.et_search_root;
      ConstraintLayout etSearchRoot = ViewBindings.findChildViewById(rootView, id);
      if (etSearchRoot == null) {
        break missingId;
      }

      id = R.id.guide_view;
      GuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.search_bg_root;
      LinearLayout searchBgRoot = ViewBindings.findChildViewById(rootView, id);
      if (searchBgRoot == null) {
        break missingId;
      }

      id = R.id.traffic_location_view;
      TrafficLocationView trafficLocationView = ViewBindings.findChildViewById(rootView, id);
      if (trafficLocationView == null) {
        break missingId;
      }

      id = R.id.traffic_timing_view;
      TrafficLightTimingView trafficTimingView = ViewBindings.findChildViewById(rootView, id);
      if (trafficTimingView == null) {
        break missingId;
      }

      id = R.id.view_search_bg;
      View viewSearchBg = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchBg == null) {
        break missingId;
      }

      id = R.id.voice_view;
      NavigatorVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      return new NavigatorActivityMapBinding((ConstraintLayout) rootView, container, etSearch,
          etSearchRoot, guideView, ivBack, ivClear, ivRecord, searchBgRoot, trafficLocationView,
          trafficTimingView, viewSearchBg, voiceView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
