/*
 * Gives typed access to the activity_search_line layout: two EditTexts, an ImageView and two
 * RecyclerViews under a LinearLayout root. The inflate overloads build the tree and defer to bind.
 * bind resolves the five ids in declared order and stops at the first one that is absent. The
 * result is built only once all five views are found, so none of its public fields is ever null.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class ActivitySearchLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFrom;

  @NonNull
  public final EditText etTo;

  @NonNull
  public final ImageView ivChangeDirection;

  @NonNull
  public final RecyclerView rvLine;

  @NonNull
  public final RecyclerView rvTab;

  /**
   * Stores the views as given and does no checks of its own, relying on bind to have done them.
   */
  private ActivitySearchLineBinding(@NonNull LinearLayout rootView, @NonNull EditText etFrom,
      @NonNull EditText etTo, @NonNull ImageView ivChangeDirection, @NonNull RecyclerView rvLine,
      @NonNull RecyclerView rvTab) {
    this.rootView = rootView;
    this.etFrom = etFrom;
    this.etTo = etTo;
    this.ivChangeDirection = ivChangeDirection;
    this.rvLine = rvLine;
    this.rvTab = rvTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, leaving the explicit addView as the only
    // place the root joins the parent.
    View root = inflater.inflate(R.layout.activity_search_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchLineBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.etFrom;
      EditText etFrom = ViewBindings.findChildViewById(rootView, id);
      if (etFrom == null) {
        break missingId;
      }

      id = R.id.etTo;
      EditText etTo = ViewBindings.findChildViewById(rootView, id);
      if (etTo == null) {
        break missingId;
      }

      // Reached only after both EditTexts were found, so a failure from here on reports
      // R.id.ivChangeDirection or a later id.
      id = R.id.ivChangeDirection;
      ImageView ivChangeDirection = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeDirection == null) {
        break missingId;
      }

      id = R.id.rvLine;
      RecyclerView rvLine = ViewBindings.findChildViewById(rootView, id);
      if (rvLine == null) {
        break missingId;
      }

      id = R.id.rvTab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      return new ActivitySearchLineBinding((LinearLayout) rootView, etFrom, etTo, ivChangeDirection,
          rvLine, rvTab);
    }
    // For example, with rvLine absent the thrown message is the fixed prefix followed by the
    // resource name for R.id.rvLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
