/*
 * Gives typed access to the activity_search_line_rv_item_tab layout, whose root is a
 * ConstraintLayout rather than a LinearLayout. bind finds an ImageView, a plain View, a
 * RoundLinearLayout and a TextView by id. It builds the holder only when all four are present and
 * otherwise throws a NullPointerException naming the first absent id.
 */
package com.zendalia.maas.app.databinding;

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

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;

public final class ActivitySearchLineRvItemTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv;

  /**
   * Typed as plain View, so any view class under R.id.line satisfies the lookup; only its absence
   * fails.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RoundLinearLayout rl;

  @NonNull
  public final TextView tv;

  private ActivitySearchLineRvItemTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iv, @NonNull View line, @NonNull RoundLinearLayout rl,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.iv = iv;
    this.line = line;
    this.rl = rl;
    this.tv = tv;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchLineRvItemTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchLineRvItemTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; a true attachToParent adds the root through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_line_rv_item_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchLineRvItemTabBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rl;
      RoundLinearLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Casting to ConstraintLayout means bind accepts only a root of that class or a subclass;
      // any other root throws ClassCastException.
      return new ActivitySearchLineRvItemTabBinding((ConstraintLayout) rootView, iv, line, rl, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
