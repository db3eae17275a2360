/*
 * Binds the navigator_activity_navigation_walk layout: a ConstraintLayout root holding a
 * WalkNaviView, a NavigationDetailView, a NavigatorVoiceView and a TextView named ivGensui. Both
 * inflate overloads end in bind. bind finds the four children by id and constructs the binding
 * only when all four exist; otherwise it throws with the name of the missing id. The fields are
 * final and set once, so a binding stays tied to the view tree it was made from.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.map.navi.walk.WalkNaviView;
import com.tencent.navi.R;
import com.tencent.navi.view.NavigationDetailView;
import com.tencent.navi.view.NavigatorVoiceView;

/** Type: ConstraintLayout */
public final class NavigatorActivityNavigationWalkBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView ivGensui;

  @NonNull public final NavigationDetailView ndvCustomNavigationLayout;

  @NonNull public final NavigatorVoiceView voiceView;

  @NonNull public final WalkNaviView walkNaviView;

  /**
   * Reachable only from bind, after every argument has passed its null check.
   */
  private NavigatorActivityNavigationWalkBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ivGensui,
      @NonNull NavigationDetailView ndvCustomNavigationLayout, @NonNull NavigatorVoiceView voiceView,
      @NonNull WalkNaviView walkNaviView) {
    this.rootView = rootView;
    this.ivGensui = ivGensui;
    this.ndvCustomNavigationLayout = ndvCustomNavigationLayout;
    this.voiceView = voiceView;
    this.walkNaviView = walkNaviView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorActivityNavigationWalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorActivityNavigationWalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself; attaching is done by
    // hand below, which keeps bind's cast on the root valid.
    View root = inflater.inflate(R.layout.navigator_activity_navigation_walk, parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorActivityNavigationWalkBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The id iv_gensui fills the field ivGensui; lookups go in this order and stop at the first
      // absent id.
      id = R.id.iv_gensui;
      TextView ivGensui = ViewBindings.findChildViewById(rootView, id);
      if (ivGensui == null) {
        break missingId;
      }

      id = R.id.ndv_custom_navigation_layout;
      NavigationDetailView ndvCustomNavigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (ndvCustomNavigationLayout == null) {
        break missingId;
      }

      id = R.id.voice_view;
      NavigatorVoiceView voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      id = R.id.walk_navi_view;
      WalkNaviView walkNaviView = ViewBindings.findChildViewById(rootView, id);
      if (walkNaviView == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout; any other root type fails with
      // ClassCastException even after all four lookups succeed.
      return new NavigatorActivityNavigationWalkBinding((ConstraintLayout) rootView, ivGensui,
          ndvCustomNavigationLayout, voiceView, walkNaviView);
    }
    // id still holds the value set just before the failed lookup; if voice_view is missing, for
    // example, the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
