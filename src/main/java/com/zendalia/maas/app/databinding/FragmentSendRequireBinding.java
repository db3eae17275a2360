/*
 * Holds typed references to the six id-tagged views of the fragment_send_require layout, under a
 * ConstraintLayout root. inflate creates the tree from the layout and passes it to bind. bind
 * looks up each view by id and builds the immutable holder only when all six are found, and
 * callers read its public final fields directly. A missing view ends binding with a
 * NullPointerException that names the resource, so a layout edit that drops an id fails at bind
 * time rather than later.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.CircleView;

public final class FragmentSendRequireBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleView cvSend;

  @NonNull
  public final FrameLayout flSend;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvSend;

  private FragmentSendRequireBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleView cvSend, @NonNull FrameLayout flSend, @NonNull ImageView ivBanner,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.cvSend = cvSend;
    this.flSend = flSend;
    this.ivBanner = ivBanner;
    this.rv = rv;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendRequireBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout params from XML are not applied and nothing is
    // attached. Use the three-argument form when those matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendRequireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself. The manual addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_send_require, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendRequireBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view, which
    // skips the return. The lookups run in a fixed order, so when several views are absent only
    // the first in this order is reported.
    missingId: {
      id = R.id.cv_send;
      CircleView cvSend = ViewBindings.findChildViewById(rootView, id);
      if (cvSend == null) {
        break missingId;
      }

      id = R.id.fl_send;
      FrameLayout flSend = ViewBindings.findChildViewById(rootView, id);
      if (flSend == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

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

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentSendRequireBinding((ConstraintLayout) rootView, cvSend, flSend, ivBanner,
          rv, swipeRefreshLayout, tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
