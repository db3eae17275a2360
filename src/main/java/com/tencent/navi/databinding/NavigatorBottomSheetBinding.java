/*
 * Binds the bottom sheet layout: a LinearLayout root holding a RecyclerView and a drag view, both
 * found by id. Both inflate overloads route through bind, so the same missing-view check applies
 * whether the layout was inflated here or elsewhere.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorBottomSheetBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Same object as the root, exposed under a second name; bind fills it by casting the root rather
   * than by an id lookup.
   */
  @NonNull public final LinearLayout container;

  @NonNull public final RecyclerView rvAddress;

  @NonNull public final View viewDrag;

  private NavigatorBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull RecyclerView rvAddress, @NonNull View viewDrag) {
    this.rootView = rootView;
    this.container = container;
    this.rvAddress = rvAddress;
    this.viewDrag = viewDrag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the next step, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.navigator_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorBottomSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // The root is cast first, so a root of another view type fails with ClassCastException
      // before any child lookup runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rv_address;
      RecyclerView rvAddress = ViewBindings.findChildViewById(rootView, id);
      if (rvAddress == null) {
        break missingId;
      }

      // Only reached once rv_address was found; if view_drag is missing, id now holds view_drag
      // and that is the name reported.
      id = R.id.view_drag;
      View viewDrag = ViewBindings.findChildViewById(rootView, id);
      if (viewDrag == null) {
        break missingId;
      }

      return new NavigatorBottomSheetBinding((LinearLayout) rootView, container, rvAddress,
          viewDrag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
