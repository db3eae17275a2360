/*
 * Binds the views of the activity_blind_subscribe layout, whose root is a LinearLayout, to typed
 * fields: a bottom order bar, two RecyclerViews, a toolbar and a submit button. Callers either
 * call inflate, which creates the view tree and hands it to bind, or call bind on a tree they
 * already have. bind looks up each required child by id. It either returns a binding holding them
 * all or throws, so a returned binding never has a null field.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundTextView;
import com.zendalia.maas.app.base.widget.ToolbarView;

public final class ActivityBlindSubscribeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llOrderBottom;

  @NonNull
  public final RecyclerView rvInfo;

  @NonNull
  public final RecyclerView rvUser;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final RoundTextView tvSubmit;

  private ActivityBlindSubscribeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llOrderBottom, @NonNull RecyclerView rvInfo,
      @NonNull RecyclerView rvUser, @NonNull ToolbarView toolbar,
      @NonNull RoundTextView tvSubmit) {
    this.rootView = rootView;
    this.llOrderBottom = llOrderBottom;
    this.rvInfo = rvInfo;
    this.rvUser = rvUser;
    this.toolbar = toolbar;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes declared on the root element are not turned into
   * layout parameters for any container.
   */
  @NonNull
  public static ActivityBlindSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlindSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand afterwards. When attachToParent
    // is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_blind_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlindSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null and the block is left early, id
    // still holds the first missing id in this order.
    missingId: {
      id = R.id.ll_order_bottom;
      LinearLayout llOrderBottom = ViewBindings.findChildViewById(rootView, id);
      if (llOrderBottom == null) {
        break missingId;
      }

      id = R.id.rv_info;
      RecyclerView rvInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvInfo == null) {
        break missingId;
      }

      id = R.id.rv_user;
      RecyclerView rvUser = ViewBindings.findChildViewById(rootView, id);
      if (rvUser == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      RoundTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children were found, so a root of
      // another class fails here with ClassCastException rather than with the missing-id message.
      return new ActivityBlindSubscribeBinding((LinearLayout) rootView, llOrderBottom, rvInfo,
          rvUser, toolbar, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
