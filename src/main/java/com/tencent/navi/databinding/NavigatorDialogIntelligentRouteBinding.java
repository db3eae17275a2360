/*
 * Binds the intelligent-route dialog layout: a ConstraintLayout root with an IntelligentRouteView,
 * a close ImageView and a title TextView. inflate creates the view tree and bind looks up the
 * three children in declaration order, returning a binding whose fields are all non-null or
 * throwing before one is built.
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
import com.tencent.navi.view.IntelligentRouteView;

public final class NavigatorDialogIntelligentRouteBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Typed as the custom IntelligentRouteView; a view of another class under intelligent_route_view
   * would throw ClassCastException inside bind rather than the missing-view NullPointerException.
   */
  @NonNull public final IntelligentRouteView intelligentRouteView;

  @NonNull public final ImageView ivClose;

  @NonNull public final TextView tvTitle;

  private NavigatorDialogIntelligentRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull IntelligentRouteView intelligentRouteView, @NonNull ImageView ivClose,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.intelligentRouteView = intelligentRouteView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorDialogIntelligentRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-container overload: no layout params are derived from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorDialogIntelligentRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigator_dialog_intelligent_route, parent, false);
    // Attaching is done here rather than by the inflater, so bind always receives the inflated
    // root; a true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorDialogIntelligentRouteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.intelligent_route_view;
      IntelligentRouteView intelligentRouteView = ViewBindings.findChildViewById(rootView, id);
      if (intelligentRouteView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new NavigatorDialogIntelligentRouteBinding((ConstraintLayout) rootView,
          intelligentRouteView, ivClose, tvTitle);
    }
    // getResourceName expands the int id to its full resource name for the message; this line is
    // reached only through a break, so id has always been assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
