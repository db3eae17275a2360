/*
 * Binds the ticket-check screen: a code image, refresh controls, a tab bar, a list, two
 * empty-state panels, a buy button and text fields, all under a LinearLayout root. bind resolves
 * the fourteen children one by one, in the order the fields are declared. It builds the holder
 * only when every lookup succeeds, and the first absent view aborts the block and becomes a
 * NullPointerException naming that ID. Both inflate overloads end in bind, so the same checks run
 * whether the layout is inflated here or supplied by the caller.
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

import com.google.android.material.tabs.TabLayout;
import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundFrameLayout;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;
import com.zendalia.maas.app.base.widget.RoundTextView;

public final class FragmentCheckTicketBinding implements ViewBinding {
  /**
   * This is exposed only through getRoot, whose return type narrows ViewBinding's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final RoundLinearLayout rl01;

  @NonNull
  public final RoundLinearLayout rlEmpty01;

  /**
   * This is typed RoundFrameLayout, unlike rlEmpty01, and the generic lookup casts at the
   * assignment in bind, so if the layout uses another class for this ID, binding fails with a
   * ClassCastException.
   */
  @NonNull
  public final RoundFrameLayout rlEmpty02;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tv01;

  @NonNull
  public final RoundTextView tvBuy;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvFace;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartTime;

  /**
   * The constructor is private, so instances come only from bind, which passes only views it
   * found, and callers can use the fields without null checks.
   */
  private FragmentCheckTicketBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCode,
      @NonNull ImageView ivRefresh, @NonNull RoundLinearLayout rl01,
      @NonNull RoundLinearLayout rlEmpty01, @NonNull RoundFrameLayout rlEmpty02,
      @NonNull RecyclerView rv, @NonNull TabLayout tabLayout, @NonNull TextView tv01,
      @NonNull RoundTextView tvBuy, @NonNull TextView tvEnd, @NonNull TextView tvFace,
      @NonNull TextView tvRefresh, @NonNull TextView tvStart, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.ivCode = ivCode;
    this.ivRefresh = ivRefresh;
    this.rl01 = rl01;
    this.rlEmpty01 = rlEmpty01;
    this.rlEmpty02 = rlEmpty02;
    this.rv = rv;
    this.tabLayout = tabLayout;
    this.tv01 = tv01;
    this.tvBuy = tvBuy;
    this.tvEnd = tvEnd;
    this.tvFace = tvFace;
    this.tvRefresh = tvRefresh;
    this.tvStart = tvStart;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout's own root rather than
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_check_ticket, parent, false);
      if (attachToParent) {
        // Attaching happens only after inflation, and a null parent with attachToParent true
        // throws a NullPointerException here.
        parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static FragmentCheckTicketBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // For example, if the layout lacks both tv_end and tv_face, the walk stops at the tenth
      // lookup, tv_end, and only that ID appears in the message.
      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.rl_01;
      RoundLinearLayout rl01 = ViewBindings.findChildViewById(rootView, id);
      if (rl01 == null) {
        break missingId;
      }

      id = R.id.rl_empty_01;
      RoundLinearLayout rlEmpty01 = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty01 == null) {
        break missingId;
      }

      id = R.id.rl_empty_02;
      RoundFrameLayout rlEmpty02 = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty02 == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_01;
      TextView tv01 = ViewBindings.findChildViewById(rootView, id);
      if (tv01 == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      RoundTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_face;
      TextView tvFace = ViewBindings.findChildViewById(rootView, id);
      if (tvFace == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Every local here is non-null, because each null result above left the block through break.
      return new FragmentCheckTicketBinding((LinearLayout) rootView, ivCode, ivRefresh, rl01,
          rlEmpty01, rlEmpty02, rv, tabLayout, tv01, tvBuy, tvEnd, tvFace, tvRefresh, tvStart,
          tvStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
