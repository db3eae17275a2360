/*
 * Binds the empty-state view with the rounded background, which has a rounded container and a text
 * view under a FrameLayout root. bind looks up both children by ID, and only if both resolve does
 * it cast the root and build the holder. inflate is a shortcut that builds the tree first and then
 * calls bind.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;

public final class EmptyViewRecyclerviewRoundBgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundLinearLayout roundLinearLayout;

  @NonNull
  public final TextView tv;

  private EmptyViewRecyclerviewRoundBgBinding(@NonNull FrameLayout rootView,
      @NonNull RoundLinearLayout roundLinearLayout, @NonNull TextView tv) {
    this.rootView = rootView;
    this.roundLinearLayout = roundLinearLayout;
    this.tv = tv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewRecyclerviewRoundBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewRecyclerviewRoundBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_view_recyclerview_round_bg, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static EmptyViewRecyclerviewRoundBgBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Unlike bindings whose container is the root, this container is a descendant found by ID,
      // so it is a different view from getRoot.
      id = R.id.roundLinearLayout;
      RoundLinearLayout roundLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundLinearLayout == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type could raise a ClassCastException.
      return new EmptyViewRecyclerviewRoundBgBinding((FrameLayout) rootView, roundLinearLayout, tv);
    }
    // The label and this local share the name missingId, which is legal because Java keeps label
    // names and variable names apart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
