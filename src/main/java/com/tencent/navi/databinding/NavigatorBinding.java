/*
 * Wraps the navigator layout so callers get its root ConstraintLayout and its one required child,
 * a CircleImageView, as typed fields. Both inflate overloads end in bind, which looks the child up
 * once and either builds the binding or throws, so no binding ever exists with a null field.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavigatorBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final CircleImageView ivStartCircle;

  private NavigatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivStartCircle) {
    this.rootView = rootView;
    this.ivStartCircle = ivStartCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; parent only supplies layout params, and
    // attachToParent decides attachment below, which needs a non-null parent when it is true.
    View root = inflater.inflate(R.layout.navigator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.ivStartCircle;
      CircleImageView ivStartCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivStartCircle == null) {
        break missingId;
      }

      return new NavigatorBinding((ConstraintLayout) rootView, ivStartCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
