/*
 * Binds the traffic light timing layout, whose root is a ConstraintLayout. It holds three numbered
 * light slots, each with an ImageView, a LinearLayout and a timing TextView. An advice slot has
 * the same three views plus its own ConstraintLayout, and there is a speed ImageView with content
 * and tips texts and a divider view. inflate creates the tree detached, optionally adds it to a
 * parent and calls bind. bind resolves seventeen children by id in field-name order and throws on
 * the first absent one, so a returned binding has every field non-null.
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

public final class NavigatorLayoutTrafficLightTimingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Separate from the advice LinearLayout below. Both are required, and this one is looked up
   * first.
   */
  @NonNull
  public final ConstraintLayout clAdvice;

  @NonNull
  public final ImageView ivLightAdvice;

  @NonNull
  public final ImageView ivLightOne;

  @NonNull
  public final ImageView ivLightThree;

  @NonNull
  public final ImageView ivLightTwo;

  @NonNull
  public final ImageView ivSpeed;

  /**
   * This is the same object as rootView. bind assigns it from the cast root instead of an id
   * lookup, so it can never be reported missing, and getRoot() returns this same instance.
   */
  @NonNull
  public final ConstraintLayout lightTimingContainer;

  @NonNull
  public final LinearLayout llLightAdvice;

  @NonNull
  public final LinearLayout llLightOne;

  @NonNull
  public final LinearLayout llLightThree;

  @NonNull
  public final LinearLayout llLightTwo;

  @NonNull
  public final TextView tvLightTimingAdvice;

  @NonNull
  public final TextView tvLightTimingOne;

  @NonNull
  public final TextView tvLightTimingThree;

  @NonNull
  public final TextView tvLightTimingTwo;

  @NonNull
  public final TextView tvSpeedContent;

  @NonNull
  public final TextView tvSpeedTips;

  /**
   * Typed as plain View, so any widget carrying the view_line id satisfies it, unlike the other
   * fields, which also require a matching class.
   */
  @NonNull
  public final View viewLine;

  private NavigatorLayoutTrafficLightTimingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdvice, @NonNull ImageView ivLightAdvice,
      @NonNull ImageView ivLightOne, @NonNull ImageView ivLightThree, @NonNull ImageView ivLightTwo,
      @NonNull ImageView ivSpeed, @NonNull ConstraintLayout lightTimingContainer,
      @NonNull LinearLayout llLightAdvice, @NonNull LinearLayout llLightOne,
      @NonNull LinearLayout llLightThree, @NonNull LinearLayout llLightTwo,
      @NonNull TextView tvLightTimingAdvice, @NonNull TextView tvLightTimingOne,
      @NonNull TextView tvLightTimingThree, @NonNull TextView tvLightTimingTwo,
      @NonNull TextView tvSpeedContent, @NonNull TextView tvSpeedTips, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clAdvice = clAdvice;
    this.ivLightAdvice = ivLightAdvice;
    this.ivLightOne = ivLightOne;
    this.ivLightThree = ivLightThree;
    this.ivLightTwo = ivLightTwo;
    this.ivSpeed = ivSpeed;
    this.lightTimingContainer = lightTimingContainer;
    this.llLightAdvice = llLightAdvice;
    this.llLightOne = llLightOne;
    this.llLightThree = llLightThree;
    this.llLightTwo = llLightTwo;
    this.tvLightTimingAdvice = tvLightTimingAdvice;
    this.tvLightTimingOne = tvLightTimingOne;
    this.tvLightTimingThree = tvLightTimingThree;
    this.tvLightTimingTwo = tvLightTimingTwo;
    this.tvSpeedContent = tvSpeedContent;
    this.tvSpeedTips = tvSpeedTips;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorLayoutTrafficLightTimingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without container-derived layout params.
    // The caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorLayoutTrafficLightTimingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is this layout's root. attachToParent set
    // to true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.navigator_layout_traffic_light_timing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorLayoutTrafficLightTimingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_advice;
      // ViewBindings.findChildViewById is generic, and the assignment to a typed local casts its
      // result. A view with the right id but the wrong class throws ClassCastException here rather
      // than taking the missing-id path.
      ConstraintLayout clAdvice = ViewBindings.findChildViewById(rootView, id);
      if (clAdvice == null) {
        break missingId;
      }

      id = R.id.iv_light_advice;
      ImageView ivLightAdvice = ViewBindings.findChildViewById(rootView, id);
      if (ivLightAdvice == null) {
        break missingId;
      }

      id = R.id.iv_light_one;
      ImageView ivLightOne = ViewBindings.findChildViewById(rootView, id);
      if (ivLightOne == null) {
        break missingId;
      }

      id = R.id.iv_light_three;
      ImageView ivLightThree = ViewBindings.findChildViewById(rootView, id);
      if (ivLightThree == null) {
        break missingId;
      }

      id = R.id.iv_light_two;
      ImageView ivLightTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivLightTwo == null) {
        break missingId;
      }

      id = R.id.iv_speed;
      ImageView ivSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed == null) {
        break missingId;
      }

      // The root itself becomes lightTimingContainer, so id is not reassigned before this step.
      // The cast runs after the first six lookups, so a root that is not a ConstraintLayout fails
      // here before the rest are checked.
      ConstraintLayout lightTimingContainer = (ConstraintLayout) rootView;

      // The advice LinearLayout is checked before the numbered slots' LinearLayouts, following the
      // field-name order used throughout. For example, if ll_light_advice and ll_light_two are
      // both absent, the message names ll_light_advice.
      id = R.id.ll_light_advice;
      LinearLayout llLightAdvice = ViewBindings.findChildViewById(rootView, id);
      if (llLightAdvice == null) {
        break missingId;
      }

      id = R.id.ll_light_one;
      LinearLayout llLightOne = ViewBindings.findChildViewById(rootView, id);
      if (llLightOne == null) {
        break missingId;
      }

      id = R.id.ll_light_three;
      LinearLayout llLightThree = ViewBindings.findChildViewById(rootView, id);
      if (llLightThree == null) {
        break missingId;
      }

      id = R.id.ll_light_two;
      LinearLayout llLightTwo = ViewBindings.findChildViewById(rootView, id);
      if (llLightTwo == null) {
        break missingId;
      }

      id = R.id.tv_light_timing_advice;
      TextView tvLightTimingAdvice = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTimingAdvice == null) {
        break missingId;
      }

      id = R.id.tv_light_timing_one;
      TextView tvLightTimingOne = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTimingOne == null) {
        break missingId;
      }

      id = R.id.tv_light_timing_three;
      TextView tvLightTimingThree = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTimingThree == null) {
        break missingId;
      }

      id = R.id.tv_light_timing_two;
      TextView tvLightTimingTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTimingTwo == null) {
        break missingId;
      }

      id = R.id.tv_speed_content;
      TextView tvSpeedContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedContent == null) {
        break missingId;
      }

      id = R.id.tv_speed_tips;
      TextView tvSpeedTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTips == null) {
        break missingId;
      }

      // This is the last lookup. A missing divider is reported only after the other sixteen
      // children were all found.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so the root and lightTimingContainer arguments
      // refer to one object.
      return new NavigatorLayoutTrafficLightTimingBinding((ConstraintLayout) rootView, clAdvice,
          ivLightAdvice, ivLightOne, ivLightThree, ivLightTwo, ivSpeed, lightTimingContainer,
          llLightAdvice, llLightOne, llLightThree, llLightTwo, tvLightTimingAdvice, tvLightTimingOne,
          tvLightTimingThree, tvLightTimingTwo, tvSpeedContent, tvSpeedTips, viewLine);
    }
    // id still holds the last value assigned before the break, which is the first missing view.
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
