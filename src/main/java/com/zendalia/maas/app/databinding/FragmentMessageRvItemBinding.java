/*
 * Binds one fragment_message_rv_item layout, whose root is a RoundLinearLayout, to six typed child
 * views. Inflating goes through bind, which fetches each view by id in order and builds the
 * binding only when all six exist; otherwise it throws a NullPointerException naming the first
 * absent id. Each binding is independent, and its only state is the final view references.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.CircleView;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;

public final class FragmentMessageRvItemBinding implements ViewBinding {
  /**
   * Typed as the app's RoundLinearLayout, so getRoot returns that class directly; bind's cast
   * means the inflated root must be one.
   */
  @NonNull
  private final RoundLinearLayout rootView;

  @NonNull
  public final ImageView iv;

  /**
   * ivRedPoint must be the app's CircleView class; a different class under that id fails the typed
   * lookup with ClassCastException.
   */
  @NonNull
  public final CircleView ivRedPoint;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnReadCount;

  private FragmentMessageRvItemBinding(@NonNull RoundLinearLayout rootView, @NonNull ImageView iv,
      @NonNull CircleView ivRedPoint, @NonNull TextView tvContent, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvUnReadCount) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivRedPoint = ivRedPoint;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUnReadCount = tvUnReadCount;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is passed with attachToParent false, the root receives layout params built for
    // that parent without being added to it.
    View root = inflater.inflate(R.layout.fragment_message_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageRvItemBinding bind(@NonNull View rootView) {
    int id;
    // The block exits at the first null; with tvTime absent, iv, ivRedPoint and tvContent were
    // found, id equals R.id.tvTime, and the two later views are skipped.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ivRedPoint;
      CircleView ivRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivRedPoint == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnReadCount;
      TextView tvUnReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnReadCount == null) {
        break missingId;
      }

      // Only reached when all six lookups succeed.
      return new FragmentMessageRvItemBinding((RoundLinearLayout) rootView, iv, ivRedPoint,
          tvContent, tvTime, tvTitle, tvUnReadCount);
    }
    // The resolved name replaces the bare integer so the failing id is readable in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
