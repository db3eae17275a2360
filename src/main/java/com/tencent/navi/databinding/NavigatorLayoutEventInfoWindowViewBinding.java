/*
 * Wraps the event info window layout, rooted in a LinearLayout, with typed fields for its close
 * and type icons and its five text views. inflate turns the layout resource into views, optionally
 * adds them to a parent, and hands the root to bind, which finds seven required children in a
 * fixed order. The first missing child stops the search and causes a NullPointerException naming
 * it, so a returned binding never holds a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorLayoutEventInfoWindowViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Close icon; bind only finds it, so any click handling is set by the caller.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEventType;

  @NonNull
  public final TextView tvEventType;

  @NonNull
  public final TextView tvEventTypeTips;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationTips;

  @NonNull
  public final TextView tvTitle;

  private NavigatorLayoutEventInfoWindowViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivEventType, @NonNull TextView tvEventType,
      @NonNull TextView tvEventTypeTips, @NonNull TextView tvLocation,
      @NonNull TextView tvLocationTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivEventType = ivEventType;
    this.tvEventType = tvEventType;
    this.tvEventTypeTips = tvEventTypeTips;
    this.tvLocation = tvLocation;
    this.tvLocationTips = tvLocationTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorLayoutEventInfoWindowViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root's layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorLayoutEventInfoWindowViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below returns the inflated root instead of parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.navigator_layout_event_info_window_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorLayoutEventInfoWindowViewBinding bind(@NonNull View rootView) {
    int id;
    // Example: if tv_location is absent, the first four lookups succeed, id is set to tv_location,
    // the break skips the rest and the throw below reports that id.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_event_type;
      ImageView ivEventType = ViewBindings.findChildViewById(rootView, id);
      if (ivEventType == null) {
        break missingId;
      }

      id = R.id.tv_event_type;
      TextView tvEventType = ViewBindings.findChildViewById(rootView, id);
      if (tvEventType == null) {
        break missingId;
      }

      id = R.id.tv_event_type_tips;
      TextView tvEventTypeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTypeTips == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_tips;
      TextView tvLocationTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, e.g. when bind is called on a
      // view from a different layout.
      return new NavigatorLayoutEventInfoWindowViewBinding((LinearLayout) rootView, ivClose,
          ivEventType, tvEventType, tvEventTypeTips, tvLocation, tvLocationTips, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
