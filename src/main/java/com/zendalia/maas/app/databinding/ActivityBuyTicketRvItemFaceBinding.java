/*
 * Binds the activity_buy_ticket_rv_item_face layout, whose root is itself a RoundTextView with no
 * children, so bind performs no id lookups.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundTextView;

public final class ActivityBuyTicketRvItemFaceBinding implements ViewBinding {
  @NonNull
  private final RoundTextView rootView;

  @NonNull
  public final RoundTextView tv;

  private ActivityBuyTicketRvItemFaceBinding(@NonNull RoundTextView rootView,
      @NonNull RoundTextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RoundTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyTicketRvItemFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyTicketRvItemFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for addView only when attachToParent is true; otherwise it supplies layout
    // parameters only.
    View root = inflater.inflate(R.layout.activity_buy_ticket_rv_item_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyTicketRvItemFaceBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail first, rootView is checked for null explicitly, so a
    // null argument yields an exception naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tv and the root are the same object, and both casts throw ClassCastException if the inflated
    // root is not a RoundTextView.
    RoundTextView tv = (RoundTextView) rootView;

    return new ActivityBuyTicketRvItemFaceBinding((RoundTextView) rootView, tv);
  }
}
