/*
 * Gives typed access to the activity_search_car layout, whose root LinearLayout is exposed both
 * through getRoot and as the ll field. bind looks up a FrameLayout, an ImageView and a TextView by
 * id and reuses the root for ll without any lookup. It throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class ActivitySearchCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView ivBack;

  /**
   * Refers to the same object as rootView; bind casts the root rather than searching for a child.
   */
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView tvTitle;

  private ActivitySearchCarBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fl,
      @NonNull ImageView ivBack, @NonNull LinearLayout ll, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fl = fl;
    this.ivBack = ivBack;
    this.ll = ll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters at this step; it receives the root
    // through the addView below only if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCarBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Taken from the root itself, so this step cannot fail and leaves id unchanged; a root that
      // is not a LinearLayout throws ClassCastException instead.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The same cast root is passed twice, once as rootView and once as ll.
      return new ActivitySearchCarBinding((LinearLayout) rootView, fl, ivBack, ll, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
