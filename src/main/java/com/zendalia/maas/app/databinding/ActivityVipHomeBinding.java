/*
 * Wraps the view tree of the activity_vip_home layout, whose root is a LinearLayout, and exposes
 * eighteen of its child views as public final fields. Callers either inflate the layout through
 * one of the two inflate overloads, both of which end in bind, or pass an existing view straight
 * to bind. bind looks up each child once by id, in a fixed order. It stops with a
 * NullPointerException naming the first id it cannot find, so a binding object only exists once
 * every field has been found.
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
import com.zendalia.maas.app.base.widget.RoundLinearLayout;
import com.zendalia.maas.app.base.widget.RoundTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, because the constructor is private; after construction every
 * reference is fixed.
 */
public final class ActivityVipHomeBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind gets it by casting the view it was handed, not by
   * an id lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCC;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivTab;

  /**
   * Declared as the CircleImageView class from the hdodenhof library, so the view under this id
   * must be that class or bind fails with a ClassCastException.
   */
  @NonNull
  public final CircleImageView ivUser;

  @NonNull
  public final ImageView ivVV;

  @NonNull
  public final LinearLayout llCC;

  @NonNull
  public final RoundLinearLayout llVV;

  @NonNull
  public final RecyclerView rv;

  /**
   * tab0, tab1 and tab2 are held as plain View, so only View methods can be used on them without a
   * cast.
   */
  @NonNull
  public final View tab0;

  @NonNull
  public final View tab1;

  @NonNull
  public final View tab2;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final RoundTextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUser;

  /**
   * Stores the references only and does no checks; it relies on bind having already found every
   * view.
   */
  private ActivityVipHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCC, @NonNull ImageView ivLevel, @NonNull ImageView ivTab,
      @NonNull CircleImageView ivUser, @NonNull ImageView ivVV, @NonNull LinearLayout llCC,
      @NonNull RoundLinearLayout llVV, @NonNull RecyclerView rv, @NonNull View tab0,
      @NonNull View tab1, @NonNull View tab2, @NonNull TextView tvDiscount,
      @NonNull TextView tvPhone, @NonNull TextView tvPrice, @NonNull RoundTextView tvSubmit,
      @NonNull TextView tvTitle, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCC = ivCC;
    this.ivLevel = ivLevel;
    this.ivTab = ivTab;
    this.ivUser = ivUser;
    this.ivVV = ivVV;
    this.llCC = llCC;
    this.llVV = llVV;
    this.rv = rv;
    this.tab0 = tab0;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tvDiscount = tvDiscount;
    this.tvPhone = tvPhone;
    this.tvPrice = tvPrice;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.tvUser = tvUser;
  }

  /**
   * Returns the same root instance on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false); with no parent, the layout_ attributes on the root
   * cannot be turned into layout params.
   */
  @NonNull
  public static ActivityVipHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and passes parent only so the root gets matching layout params;
    // attaching here would make inflate return the parent, and bind would then run on the wrong
    // view.
    View root = inflater.inflate(R.layout.activity_vip_home, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all eighteen ids, but rootView itself must be a
   * LinearLayout for the final cast to succeed.
   */
  @NonNull
  public static ActivityVipHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup break straight to the error path below, skipping
    // the constructor; control only leaves the block through such a break or through the return.
    missingId: {
      id = R.id.ivBack;
      // findChildViewById returns null when no view under rootView has the id; its generic result
      // is cast at the assignment, so a view of the wrong class throws ClassCastException here
      // instead of giving null.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCC;
      ImageView ivCC = ViewBindings.findChildViewById(rootView, id);
      if (ivCC == null) {
        break missingId;
      }

      id = R.id.ivLevel;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.ivTab;
      ImageView ivTab = ViewBindings.findChildViewById(rootView, id);
      if (ivTab == null) {
        break missingId;
      }

      id = R.id.ivUser;
      CircleImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.ivVV;
      ImageView ivVV = ViewBindings.findChildViewById(rootView, id);
      if (ivVV == null) {
        break missingId;
      }

      id = R.id.llCC;
      LinearLayout llCC = ViewBindings.findChildViewById(rootView, id);
      if (llCC == null) {
        break missingId;
      }

      id = R.id.llVV;
      RoundLinearLayout llVV = ViewBindings.findChildViewById(rootView, id);
      if (llVV == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tab0;
      View tab0 = ViewBindings.findChildViewById(rootView, id);
      if (tab0 == null) {
        break missingId;
      }

      id = R.id.tab1;
      View tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab2;
      View tab2 = ViewBindings.findChildViewById(rootView, id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      RoundTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUser;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityVipHomeBinding((LinearLayout) rootView, ivBack, ivCC, ivLevel, ivTab,
          ivUser, ivVV, llCC, llVV, rv, tab0, tab1, tab2, tvDiscount, tvPhone, tvPrice, tvSubmit,
          tvTitle, tvUser);
    }
    // id still holds the failed lookup's id, because each step sets it before searching; for
    // example, if ivBack is found but ivCC is missing, id is R.id.ivCC and the name resolves to an
    // entry of the form <package>:id/ivCC.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first missing view, so only one id is reported even when several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
