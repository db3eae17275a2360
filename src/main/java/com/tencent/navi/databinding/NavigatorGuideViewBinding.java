/*
 * Binds the views of the navigator_guide_view layout, whose root is a ConstraintLayout, to typed
 * fields. The inflate overloads build the view tree and hand its root to bind, and bind can also
 * be called on a root inflated elsewhere. bind takes the root itself as container, then looks up
 * six ImageView and TextView children by id. It either throws on the first missing one or returns
 * one instance holding them all.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorGuideViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind fills both from the root it is given.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivLocationCurrent;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivTrafficTips;

  @NonNull
  public final ImageView ivUserSetting;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final TextView tvKnown;

  @NonNull
  public final TextView tvSearch;

  private NavigatorGuideViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivLocationCurrent,
      @NonNull ImageView ivRecord, @NonNull ImageView ivTrafficTips,
      @NonNull ImageView ivUserSetting, @NonNull ImageView ivVoice, @NonNull TextView tvKnown,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.container = container;
    this.ivLocationCurrent = ivLocationCurrent;
    this.ivRecord = ivRecord;
    this.ivTrafficTips = ivTrafficTips;
    this.ivUserSetting = ivUserSetting;
    this.ivVoice = ivVoice;
    this.tvKnown = tvKnown;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the return value is the layout root; parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.navigator_guide_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorGuideViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // Taken from the root rather than looked up, so it can never cause a break; a root that is
      // not a ConstraintLayout throws ClassCastException here before any lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookup order decides which id the error names: with iv_record and tv_known both missing,
      // the message names iv_record.
      id = R.id.iv_location_current;
      ImageView ivLocationCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationCurrent == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_traffic_tips;
      ImageView ivTrafficTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTrafficTips == null) {
        break missingId;
      }

      id = R.id.iv_user_setting;
      ImageView ivUserSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivUserSetting == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.tv_known;
      TextView tvKnown = ViewBindings.findChildViewById(rootView, id);
      if (tvKnown == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      return new NavigatorGuideViewBinding((ConstraintLayout) rootView, container,
          ivLocationCurrent, ivRecord, ivTrafficTips, ivUserSetting, ivVoice, tvKnown, tvSearch);
    }
    // Reached only through a break, with id holding the failed lookup; the resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
