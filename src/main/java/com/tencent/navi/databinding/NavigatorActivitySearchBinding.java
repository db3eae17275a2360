/*
 * Binds the navigator_activity_search layout. Its ConstraintLayout root doubles as the container
 * field, alongside a SearchLocationView, a plain View, a NavigatorVoiceView and a
 * NavigatorSearchTitleViewBinding built from the search_title_bar view. inflate hands the new root
 * to bind, which looks up the children in order and wraps the title bar view in that binding
 * before continuing. Any missing id aborts bind with a NullPointerException that names it.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.SearchLocationView;

/** Type: ConstraintLayout */
public final class NavigatorActivitySearchBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout container;

  @NonNull public final SearchLocationView searchLocationView;

  /**
   * Holds a binding object built from the search_title_bar view, not the view itself.
   */
  @NonNull public final NavigatorSearchTitleViewBinding searchTitleBar;

  @NonNull public final View viewSpace;

  @NonNull public final NavigatorVoiceView voiceView;

  private NavigatorActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull SearchLocationView searchLocationView,
      @NonNull NavigatorSearchTitleViewBinding searchTitleBar, @NonNull View viewSpace,
      @NonNull NavigatorVoiceView voiceView) {
    this.rootView = rootView;
    this.container = container;
    this.searchLocationView = searchLocationView;
    this.searchTitleBar = searchTitleBar;
    this.viewSpace = viewSpace;
    this.voiceView = voiceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind casts to
    // ConstraintLayout; passing true would make inflate return parent instead.
    View root = inflater.inflate(R.layout.navigator_activity_search, parent, false);
    // Requires a non-null parent when true; a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // container is the root itself, cast rather than looked up, so container and getRoot return
      // the same view; a root that is not a ConstraintLayout fails here, before any lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.search_location_view;
      SearchLocationView searchLocationView = ViewBindings.findChildViewById(rootView, id);
      if (searchLocationView == null) {
        break missingId;
      }

      id = R.id.search_title_bar;
      // Found as a plain View and handed to NavigatorSearchTitleViewBinding.bind, which receives
      // only this subtree.
      View searchTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (searchTitleBar == null) {
        break missingId;
      }
      // Runs before view_space and voice_view are checked, so any exception from the nested bind
      // surfaces ahead of a missing view later in this list.
      NavigatorSearchTitleViewBinding binding_searchTitleBar = NavigatorSearchTitleViewBinding.bind(searchTitleBar);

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

      return new NavigatorActivitySearchBinding((ConstraintLayout) rootView, container,
          searchLocationView, binding_searchTitleBar, viewSpace, voiceView);
    }
    // id holds the last value assigned before the break, which is the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
