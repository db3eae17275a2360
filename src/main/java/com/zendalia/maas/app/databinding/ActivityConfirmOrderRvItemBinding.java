/*
 * Binds the row layout activity_confirm_order_rv_item, a LinearLayout root holding a divider view
 * and a left and right text view. inflate builds the row and passes it to bind, which finds line,
 * tvLeft and tvRight in that order and throws a NullPointerException naming the first one absent.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class ActivityConfirmOrderRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvLeft;

  /**
   * Typed as AppCompatTextView while tvLeft is a plain TextView; each field's type is the class
   * its lookup casts to.
   */
  @NonNull
  public final AppCompatTextView tvRight;

  private ActivityConfirmOrderRvItemBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull TextView tvLeft, @NonNull AppCompatTextView tvRight) {
    this.rootView = rootView;
    this.line = line;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmOrderRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmOrderRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A row meant for a RecyclerView should be inflated with attachToParent false, because
    // RecyclerView adds rows itself; true would call addView on it directly.
    View root = inflater.inflate(R.layout.activity_confirm_order_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmOrderRvItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      // The assignment casts the generic result, so a tvRight view that is not an
      // AppCompatTextView throws ClassCastException here rather than reaching the null check.
      AppCompatTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      return new ActivityConfirmOrderRvItemBinding((LinearLayout) rootView, line, tvLeft, tvRight);
    }
    // Reached only through a break, with id naming the first of the three views that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
