/*
 * Binds the navigator_activity_set_location layout: a ConstraintLayout root with an EditText, an
 * ImageView, a TextView, a RecyclerView, two plain Views, a NavigatorVoiceView, and two nested
 * bindings, NavigatorLayoutNoDataNetTipsBinding and NavigatorTitleBarBinding. Both inflate
 * overloads funnel into bind. bind resolves the nine ids in a fixed order, wraps each of the two
 * views that have their own binding type as soon as it is found, and only then calls the private
 * constructor. A missing id stops bind with a NullPointerException naming that id, so no partly
 * filled binding is returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;
import com.tencent.navi.view.NavigatorVoiceView;

/** Type: ConstraintLayout */
public final class NavigatorActivitySetLocationBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final EditText etSearch;

  @NonNull public final ImageView ivClear;

  /**
   * A binding object wrapping the layout_no_data_tips view, not a View itself.
   */
  @NonNull public final NavigatorLayoutNoDataNetTipsBinding layoutNoDataTips;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final NavigatorTitleBarBinding titleBar;

  @NonNull public final TextView tvSearch;

  @NonNull public final View viewLine;

  @NonNull public final View viewSpace;

  @NonNull public final NavigatorVoiceView voiceView;

  /**
   * Called only from bind, so every argument has already passed its null check.
   */
  private NavigatorActivitySetLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearch, @NonNull ImageView ivClear,
      @NonNull NavigatorLayoutNoDataNetTipsBinding layoutNoDataTips,
      @NonNull RecyclerView recyclerView, @NonNull NavigatorTitleBarBinding titleBar, @NonNull TextView tvSearch, @NonNull View viewLine,
      @NonNull View viewSpace, @NonNull NavigatorVoiceView voiceView) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.layoutNoDataTips = layoutNoDataTips;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvSearch = tvSearch;
    this.viewLine = viewLine;
    this.viewSpace = viewSpace;
    this.voiceView = voiceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): with no parent, no layout params are built for
   * the root and nothing is attached.
   */
  @NonNull
  public static NavigatorActivitySetLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivitySetLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root; with true, inflate
    // would return parent, and bind's cast would target the wrong view.
    View root = inflater.inflate(R.layout.navigator_activity_set_location, parent, false);
    // parent must be non-null when attaching, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorActivitySetLocationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow this order; with both et_search and tv_search absent, only et_search is
      // reported.
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.layout_no_data_tips;
      // Looked up as a plain View and then wrapped by NavigatorLayoutNoDataNetTipsBinding.bind;
      // that nested bind runs before recycler_view is checked.
      View layoutNoDataTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDataTips == null) {
        break missingId;
      }
      NavigatorLayoutNoDataNetTipsBinding binding_layoutNoDataTips = NavigatorLayoutNoDataNetTipsBinding.bind(layoutNoDataTips);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Same pattern for title_bar: the nested binding is built here, between the recycler_view
      // and tv_search checks.
      NavigatorTitleBarBinding binding_titleBar = NavigatorTitleBarBinding.bind(titleBar);

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.voice_view;
      NavigatorVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      // Passes the nested bindings, not the raw views found for layout_no_data_tips and title_bar;
      // the cast requires a ConstraintLayout root.
      return new NavigatorActivitySetLocationBinding((ConstraintLayout) rootView, etSearch, ivClear,
          binding_layoutNoDataTips, recyclerView, binding_titleBar, tvSearch, viewLine, viewSpace, voiceView);
    }
    // Reached only through a break; id then holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
