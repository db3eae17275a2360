/*
 * Binds common_activity_single_fragment, whose root is itself a ViewPager. rootView and vp refer
 * to the same object, so bind does no child lookup and only checks for null and casts.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zendalia.maas.app.R;

public final class CommonActivitySingleFragmentBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager vp;

  private CommonActivitySingleFragmentBinding(@NonNull ViewPager rootView, @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_activity_single_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivitySingleFragmentBinding bind(@NonNull View rootView) {
    // Rejects a null root by name; the casts below would pass null through, leaving both fields
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // vp is the root itself, not a child found by id; a root of any other class throws
    // ClassCastException here.
    ViewPager vp = (ViewPager) rootView;

    return new CommonActivitySingleFragmentBinding((ViewPager) rootView, vp);
  }
}
