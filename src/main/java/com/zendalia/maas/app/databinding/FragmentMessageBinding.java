/*
 * Binds the fragment_message layout: inflate builds it, and bind finds the four child views
 * ivClear, rv, statusBarView2 and tvTitle under the root and returns them with the root as one
 * object, or throws naming the first view not found.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final RecyclerView rv;

  /**
   * Declared as plain View, so any view class under R.id.statusBarView2 is accepted; only its
   * presence is checked.
   */
  @NonNull
  public final View statusBarView2;

  @NonNull
  public final TextView tvTitle;

  private FragmentMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClear,
      @NonNull RecyclerView rv, @NonNull View statusBarView2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.rv = rv;
    this.statusBarView2 = statusBarView2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root comes back; attaching, when requested,
    // is a separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; a null at any step breaks out with id still set to that step's
    // id.
    missingId: {
      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.statusBarView2;
      View statusBarView2 = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so a root of another class fails with
      // ClassCastException after all lookups pass.
      return new FragmentMessageBinding((LinearLayout) rootView, ivClear, rv, statusBarView2,
          tvTitle);
    }
    // getResourceName yields the package:type/entry form, so a missing list gives a message ending
    // in :id/rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
