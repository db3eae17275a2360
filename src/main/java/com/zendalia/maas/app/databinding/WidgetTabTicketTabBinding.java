/*
 * Binds widget_tab_ticket_tab, a LinearLayout root with three required children: two ImageViews
 * and a TextView. Inflation paths end in bind, which finds the children in a fixed order and
 * throws with the resource name of the first absent one. The binding keeps only final references
 * to these views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class WidgetTabTicketTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tv;

  private WidgetTabTicketTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView ivArrow, @NonNull TextView tv) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivArrow = ivArrow;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabTicketTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabTicketTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. addView does that when attachToParent is true, so a
    // null parent with true throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_tab_ticket_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabTicketTabBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it names the missing view. For example, a
    // layout with iv but without ivArrow stops here with id equal to R.id.ivArrow and never looks
    // up tv.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, R.id.iv);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, R.id.ivArrow);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root of another type throws
      // ClassCastException only when every child exists.
      return new WidgetTabTicketTabBinding((LinearLayout) rootView, iv, ivArrow, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
