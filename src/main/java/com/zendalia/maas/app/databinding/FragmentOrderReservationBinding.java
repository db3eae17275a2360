/*
 * Binds the fragment_order_reservation layout: its LinearLayout root plus a RecyclerView and a
 * SwipeRefreshLayout found under it by id. inflate hands the inflated root to bind, which either
 * returns the complete binding or throws naming the missing id.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class FragmentOrderReservationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rv;

  /**
   * Found by searching beneath the root at any depth, so bind checks only that both ids exist, not
   * how the two views are nested.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentOrderReservationBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.rv = rv;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderReservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself; attaching happens afterwards via addView.
    View root = inflater.inflate(R.layout.fragment_order_reservation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderReservationBinding bind(@NonNull View rootView) {
    int id;
    // rv is checked first, so if both views are absent the error names rv.
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Root cast to LinearLayout; any other root class fails here.
      return new FragmentOrderReservationBinding((LinearLayout) rootView, rv, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
