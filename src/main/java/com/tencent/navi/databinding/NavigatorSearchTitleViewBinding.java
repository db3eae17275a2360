/*
 * Binds the views of the navigator_search_title_view layout: an EditText, three ImageViews, a
 * TextView, and the root itself. inflate creates the layout and hands its root to bind, and bind
 * can also be called directly with an existing root. Unlike the other fields, container is not
 * looked up by id; it is the root view itself, so container and getRoot() refer to the same
 * ConstraintLayout. A missing child stops binding with a NullPointerException naming its resource
 * id.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;

public final class NavigatorSearchTitleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so changes made through either reference affect the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final TextView tvSearch;

  private NavigatorSearchTitleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EditText etSearch, @NonNull ImageView ivBack,
      @NonNull ImageView ivClear, @NonNull ImageView ivRecord, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.container = container;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivRecord = ivRecord;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorSearchTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorSearchTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent used only for layout params. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.navigator_search_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorSearchTitleViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // No id lookup here, so this step cannot break out of the block. A root that is not a
      // ConstraintLayout throws ClassCastException at this cast instead.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The five lookups run in this order, and the first one that returns null decides which id
      // the exception names. For example, with iv_clear missing, et_search and iv_back succeed and
      // the message names iv_clear.
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same reference already held in container.
      return new NavigatorSearchTitleViewBinding((ConstraintLayout) rootView, container, etSearch,
          ivBack, ivClear, ivRecord, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
