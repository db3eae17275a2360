/*
 * Wraps the fragment_search_company_rv_item_car_type layout, whose root is itself a RoundTextView,
 * so callers get that view typed without any id lookup. inflate builds the view tree and hands the
 * root to bind, which casts it and exposes it both through getRoot and as tv.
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

public final class FragmentSearchCompanyRvItemCarTypeBinding implements ViewBinding {
  @NonNull
  private final RoundTextView rootView;

  @NonNull
  public final RoundTextView tv;

  private FragmentSearchCompanyRvItemCarTypeBinding(@NonNull RoundTextView rootView,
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
  public static FragmentSearchCompanyRvItemCarTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchCompanyRvItemCarTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root rather than parent, while
    // parent still supplies layout params. Attaching is done by hand below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search_company_rv_item_car_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchCompanyRvItemCarTypeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RoundTextView tv = (RoundTextView) rootView;

    return new FragmentSearchCompanyRvItemCarTypeBinding((RoundTextView) rootView, tv);
  }
}
