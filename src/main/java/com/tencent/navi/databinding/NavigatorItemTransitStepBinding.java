/*
 * Holds typed references to the three children of one transit step row, found once by bind after
 * inflate has built the view tree. bind checks iv_walk, tv_bus and tv_subway in that order and
 * throws on the first one absent, so a binding is only returned with every field set.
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

public final class NavigatorItemTransitStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWalk;

  @NonNull
  public final TextView tvBus;

  @NonNull
  public final TextView tvSubway;

  private NavigatorItemTransitStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivWalk, @NonNull TextView tvBus, @NonNull TextView tvSubway) {
    this.rootView = rootView;
    this.ivWalk = ivWalk;
    this.tvBus = tvBus;
    this.tvSubway = tvSubway;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorItemTransitStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorItemTransitStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root itself; the optional parent only
    // supplies layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.navigator_item_transit_step, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorItemTransitStepBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for every failed lookup; id keeps the last id tried,
    // which is the missing one.
    missingId: {
      id = R.id.iv_walk;
      ImageView ivWalk = ViewBindings.findChildViewById(rootView, id);
      if (ivWalk == null) {
        break missingId;
      }

      id = R.id.tv_bus;
      TextView tvBus = ViewBindings.findChildViewById(rootView, id);
      if (tvBus == null) {
        break missingId;
      }

      id = R.id.tv_subway;
      TextView tvSubway = ViewBindings.findChildViewById(rootView, id);
      if (tvSubway == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException.
      return new NavigatorItemTransitStepBinding((ConstraintLayout) rootView, ivWalk, tvBus,
          tvSubway);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
