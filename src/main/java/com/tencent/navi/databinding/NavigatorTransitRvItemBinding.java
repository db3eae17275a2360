/*
 * Holds the fourteen child views of the navigator_transit_rv_item layout under a LinearLayout
 * root. ivStartCircle and ivEndCircle are typed as the library CircleImageView, and tvTitle as the
 * project's RoundTextView. Instances come only from bind, called directly or through either
 * inflate overload. bind finds every child by id in a fixed order and builds the binding only once
 * all of them exist. When a lookup fails, bind stops there and throws a NullPointerException
 * carrying that id's resource name, so it never returns a partly filled binding.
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
import com.tencent.navi.widget.RoundTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavigatorTransitRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTransit;

  /**
   * Typed as CircleImageView, so the view with id ivEndCircle must be that class. The generic
   * lookup result is cast on assignment, and any other type throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivEndCircle;

  @NonNull
  public final ImageView ivMyLocation;

  @NonNull
  public final CircleImageView ivStartCircle;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llBus;

  @NonNull
  public final LinearLayout llMyLocation;

  @NonNull
  public final LinearLayout llWalking;

  @NonNull
  public final TextView tvDestination;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvEndStation;

  @NonNull
  public final TextView tvStartStation;

  /**
   * Typed as RoundTextView, so the view with id tvTitle must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundTextView tvTitle;

  @NonNull
  public final TextView tvWalkDetail;

  /**
   * Private, so only bind creates instances, after checking every argument for null.
   */
  private NavigatorTransitRvItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTransit, @NonNull CircleImageView ivEndCircle,
      @NonNull ImageView ivMyLocation, @NonNull CircleImageView ivStartCircle, @NonNull View line,
      @NonNull LinearLayout llBus, @NonNull LinearLayout llMyLocation,
      @NonNull LinearLayout llWalking, @NonNull TextView tvDestination,
      @NonNull TextView tvDetail, @NonNull TextView tvEndStation,
      @NonNull TextView tvStartStation, @NonNull RoundTextView tvTitle,
      @NonNull TextView tvWalkDetail) {
    this.rootView = rootView;
    this.clTransit = clTransit;
    this.ivEndCircle = ivEndCircle;
    this.ivMyLocation = ivMyLocation;
    this.ivStartCircle = ivStartCircle;
    this.line = line;
    this.llBus = llBus;
    this.llMyLocation = llMyLocation;
    this.llWalking = llWalking;
    this.tvDestination = tvDestination;
    this.tvDetail = tvDetail;
    this.tvEndStation = tvEndStation;
    this.tvStartStation = tvStartStation;
    this.tvTitle = tvTitle;
    this.tvWalkDetail = tvWalkDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorTransitRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorTransitRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the addView below attaches, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.navigator_transit_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorTransitRvItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Resource ids in this layout use camelCase names that match the field names one to one.
    // Lookups run in field order, so with both tvDetail and tvTitle missing the exception names
    // tvDetail, the earlier one.
    missingId: {
      id = R.id.clTransit;
      ConstraintLayout clTransit = ViewBindings.findChildViewById(rootView, id);
      if (clTransit == null) {
        break missingId;
      }

      id = R.id.ivEndCircle;
      CircleImageView ivEndCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivEndCircle == null) {
        break missingId;
      }

      id = R.id.ivMyLocation;
      ImageView ivMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivMyLocation == null) {
        break missingId;
      }

      id = R.id.ivStartCircle;
      CircleImageView ivStartCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivStartCircle == null) {
        break missingId;
      }

      // line is kept as a plain View, so a view of any type with this id is accepted.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.llBus;
      LinearLayout llBus = ViewBindings.findChildViewById(rootView, id);
      if (llBus == null) {
        break missingId;
      }

      id = R.id.llMyLocation;
      LinearLayout llMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (llMyLocation == null) {
        break missingId;
      }

      id = R.id.llWalking;
      LinearLayout llWalking = ViewBindings.findChildViewById(rootView, id);
      if (llWalking == null) {
        break missingId;
      }

      id = R.id.tvDestination;
      TextView tvDestination = ViewBindings.findChildViewById(rootView, id);
      if (tvDestination == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvEndStation;
      TextView tvEndStation = ViewBindings.findChildViewById(rootView, id);
      if (tvEndStation == null) {
        break missingId;
      }

      id = R.id.tvStartStation;
      TextView tvStartStation = ViewBindings.findChildViewById(rootView, id);
      if (tvStartStation == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RoundTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWalkDetail;
      TextView tvWalkDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvWalkDetail == null) {
        break missingId;
      }

      // All fourteen lookups succeeded at this point. The root cast needs a LinearLayout.
      return new NavigatorTransitRvItemBinding((LinearLayout) rootView, clTransit, ivEndCircle,
          ivMyLocation, ivStartCircle, line, llBus, llMyLocation, llWalking, tvDestination,
          tvDetail, tvEndStation, tvStartStation, tvTitle, tvWalkDetail);
    }
    // id holds the last value assigned, which is the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
