/*
 * Binds a ticket-check layout that has every field of FragmentCheckTicketBinding plus a
 * CheckTicketTabView, a NestedScrollView, another LinearLayout, a second rounded panel, and
 * check-time and state text views. bind searches for twenty children in the order the fields are
 * declared. The first missing child ends the labelled block and is reported by its resource name;
 * otherwise all twenty are passed to the private constructor. The inflate overloads only build the
 * tree and, if asked, attach it before handing over to bind, so a view supplied by the caller goes
 * through the same checks.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.CheckTicketTabView;
import com.zendalia.maas.app.base.widget.RoundFrameLayout;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;
import com.zendalia.maas.app.base.widget.RoundTextView;

public final class FragmentCheckTicketFinanceBinding implements ViewBinding {
  /**
   * rootView is not among the searched IDs; it is the view passed to bind, cast to LinearLayout
   * after all the lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * CheckTicketTabView is a project widget, so a layout that declares a different class under
   * check_ticket_tab_view fails with a ClassCastException at the assignment in bind, not with the
   * missing-view message.
   */
  @NonNull
  public final CheckTicketTabView checkTicketTabView;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout ll01;

  @NonNull
  public final NestedScrollView ns01;

  @NonNull
  public final RoundLinearLayout rl01;

  @NonNull
  public final RoundLinearLayout rl02;

  @NonNull
  public final RoundLinearLayout rlEmpty01;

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
  public final TextView tvCheckTime;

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

  @NonNull
  public final TextView tvState;

  /**
   * This takes twenty-one parameters, the root and then the children in lookup order. bind is its
   * only caller, so adding a view means changing the field, this signature, a lookup step and the
   * return together.
   */
  private FragmentCheckTicketFinanceBinding(@NonNull LinearLayout rootView,
      @NonNull CheckTicketTabView checkTicketTabView, @NonNull ImageView ivCode,
      @NonNull ImageView ivRefresh, @NonNull LinearLayout ll01, @NonNull NestedScrollView ns01,
      @NonNull RoundLinearLayout rl01, @NonNull RoundLinearLayout rl02,
      @NonNull RoundLinearLayout rlEmpty01, @NonNull RoundFrameLayout rlEmpty02,
      @NonNull RecyclerView rv, @NonNull TabLayout tabLayout, @NonNull TextView tv01,
      @NonNull RoundTextView tvBuy, @NonNull TextView tvCheckTime, @NonNull TextView tvEnd,
      @NonNull TextView tvFace, @NonNull TextView tvRefresh, @NonNull TextView tvStart,
      @NonNull TextView tvStartTime, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.checkTicketTabView = checkTicketTabView;
    this.ivCode = ivCode;
    this.ivRefresh = ivRefresh;
    this.ll01 = ll01;
    this.ns01 = ns01;
    this.rl01 = rl01;
    this.rl02 = rl02;
    this.rlEmpty01 = rlEmpty01;
    this.rlEmpty02 = rlEmpty02;
    this.rv = rv;
    this.tabLayout = tabLayout;
    this.tv01 = tv01;
    this.tvBuy = tvBuy;
    this.tvCheckTime = tvCheckTime;
    this.tvEnd = tvEnd;
    this.tvFace = tvFace;
    this.tvRefresh = tvRefresh;
    this.tvStart = tvStart;
    this.tvStartTime = tvStartTime;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckTicketFinanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckTicketFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attachToRoot false makes the inflater return the layout root
    // instead of parent.
    View root = inflater.inflate(R.layout.fragment_check_ticket_finance, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      // bind runs after any addView, so if a child is missing, the view is already attached to
      // parent when the NullPointerException is thrown.
      return bind(root);
  }

  @NonNull
  public static FragmentCheckTicketFinanceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // For example, a layout missing only tv_state passes nineteen lookups, builds nothing, and
      // throws with tv_state's resource name, and the views found so far are dropped.
      id = R.id.check_ticket_tab_view;
      CheckTicketTabView checkTicketTabView = ViewBindings.findChildViewById(rootView, id);
      if (checkTicketTabView == null) {
        break missingId;
      }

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

      id = R.id.ll_01;
      LinearLayout ll01 = ViewBindings.findChildViewById(rootView, id);
      if (ll01 == null) {
        break missingId;
      }

      id = R.id.ns01;
      NestedScrollView ns01 = ViewBindings.findChildViewById(rootView, id);
      if (ns01 == null) {
        break missingId;
      }

      id = R.id.rl_01;
      RoundLinearLayout rl01 = ViewBindings.findChildViewById(rootView, id);
      if (rl01 == null) {
        break missingId;
      }

      id = R.id.rl_02;
      RoundLinearLayout rl02 = ViewBindings.findChildViewById(rootView, id);
      if (rl02 == null) {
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

      id = R.id.tv_check_time;
      TextView tvCheckTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckTime == null) {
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

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      return new FragmentCheckTicketFinanceBinding((LinearLayout) rootView, checkTicketTabView,
          ivCode, ivRefresh, ll01, ns01, rl01, rl02, rlEmpty01, rlEmpty02, rv, tabLayout, tv01,
          tvBuy, tvCheckTime, tvEnd, tvFace, tvRefresh, tvStart, tvStartTime, tvState);
    }
    // getResourceName gives the form "package:id/name", so the message shows the XML ID, such as
    // iv_code, not the field name ivCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
