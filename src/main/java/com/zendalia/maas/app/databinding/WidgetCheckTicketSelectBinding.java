/*
 * Binds widget_check_ticket_select, a LinearLayout root with ten required descendants, to typed
 * public fields. Both inflate overloads end in bind, which looks up each child by id in
 * declaration order. bind stops at the first absent view and throws with that view's resource
 * name. A binding holds only final references, keeps no other state and registers no listeners.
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
import com.zendalia.maas.app.base.widget.RoundFrameLayout;

public final class WidgetCheckTicketSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the ten public fields is non-null once construction succeeds, because bind reaches the
   * constructor only after every lookup found its view.
   */
  @NonNull
  public final ImageView iv01;

  @NonNull
  public final ImageView iv02;

  @NonNull
  public final ImageView ivArrow01;

  @NonNull
  public final ImageView ivArrow02;

  @NonNull
  public final LinearLayout ll001;

  @NonNull
  public final LinearLayout ll002;

  @NonNull
  public final RoundFrameLayout rf01;

  @NonNull
  public final RoundFrameLayout rf02;

  @NonNull
  public final TextView tv01;

  @NonNull
  public final TextView tv02;

  private WidgetCheckTicketSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv01,
      @NonNull ImageView iv02, @NonNull ImageView ivArrow01, @NonNull ImageView ivArrow02,
      @NonNull LinearLayout ll001, @NonNull LinearLayout ll002, @NonNull RoundFrameLayout rf01,
      @NonNull RoundFrameLayout rf02, @NonNull TextView tv01, @NonNull TextView tv02) {
    this.rootView = rootView;
    this.iv01 = iv01;
    this.iv02 = iv02;
    this.ivArrow01 = ivArrow01;
    this.ivArrow02 = ivArrow02;
    this.ll001 = ll001;
    this.ll002 = ll002;
    this.rf01 = rf01;
    this.rf02 = rf02;
    this.tv01 = tv01;
    this.tv02 = tv02;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCheckTicketSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCheckTicketSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach false even when attaching is requested, and the method adds
    // it itself. A true attachToParent with a null parent therefore throws at addView, not inside
    // the inflater.
    View root = inflater.inflate(R.layout.widget_check_ticket_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCheckTicketSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves this block it holds the id of the
    // missing view. For example, if iv01 and iv02 are found but ivArrow01 is not, id equals
    // R.id.ivArrow01, the remaining seven lookups are skipped, and the message names that
    // resource.
    missingId: {
      id = R.id.iv01;
      ImageView iv01 = ViewBindings.findChildViewById(rootView, R.id.iv01);
      if (iv01 == null) {
        break missingId;
      }

      id = R.id.iv02;
      ImageView iv02 = ViewBindings.findChildViewById(rootView, R.id.iv02);
      if (iv02 == null) {
        break missingId;
      }

      id = R.id.ivArrow01;
      ImageView ivArrow01 = ViewBindings.findChildViewById(rootView, R.id.ivArrow01);
      if (ivArrow01 == null) {
        break missingId;
      }

      id = R.id.ivArrow02;
      ImageView ivArrow02 = ViewBindings.findChildViewById(rootView, R.id.ivArrow02);
      if (ivArrow02 == null) {
        break missingId;
      }

      id = R.id.ll001;
      LinearLayout ll001 = ViewBindings.findChildViewById(rootView, R.id.ll001);
      if (ll001 == null) {
        break missingId;
      }

      id = R.id.ll002;
      LinearLayout ll002 = ViewBindings.findChildViewById(rootView, R.id.ll002);
      if (ll002 == null) {
        break missingId;
      }

      id = R.id.rf01;
      RoundFrameLayout rf01 = ViewBindings.findChildViewById(rootView, R.id.rf01);
      if (rf01 == null) {
        break missingId;
      }

      id = R.id.rf02;
      RoundFrameLayout rf02 = ViewBindings.findChildViewById(rootView, R.id.rf02);
      if (rf02 == null) {
        break missingId;
      }

      id = R.id.tv01;
      TextView tv01 = ViewBindings.findChildViewById(rootView, R.id.tv01);
      if (tv01 == null) {
        break missingId;
      }

      id = R.id.tv02;
      TextView tv02 = ViewBindings.findChildViewById(rootView, R.id.tv02);
      if (tv02 == null) {
        break missingId;
      }

      // The root cast happens last. A root that is not a LinearLayout throws ClassCastException
      // only after all ten children were found; if a child is missing, the missing-view exception
      // wins.
      return new WidgetCheckTicketSelectBinding((LinearLayout) rootView, iv01, iv02, ivArrow01,
          ivArrow02, ll001, ll002, rf01, rf02, tv01, tv02);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
