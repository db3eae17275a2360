/*
 * Holds typed references to the views of the navigator_navigation_detail_view layout, so callers
 * can reach them without doing their own id lookups. Callers either inflate the layout with one of
 * the two inflate methods or pass an already inflated root to bind. Both routes end in bind, which
 * finds all seven child views by id and only then calls the private constructor. A missing child
 * stops binding with an exception, so a returned instance always has every field filled. The
 * fields are final and are set once.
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

import com.tencent.navi.R;

public final class NavigatorNavigationDetailViewBinding implements ViewBinding {
  /**
   * The inflated root, which getRoot returns. bind casts it to ConstraintLayout, so a root of
   * another type fails with ClassCastException before any binding is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout navigatorBottomContainer;

  @NonNull
  public final TextView tvArriveTime;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvExitNavi;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTraffic;

  @NonNull
  public final View viewLine;

  private NavigatorNavigationDetailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout navigatorBottomContainer, @NonNull TextView tvArriveTime,
      @NonNull TextView tvDistance, @NonNull TextView tvExitNavi, @NonNull TextView tvTime,
      @NonNull TextView tvTraffic, @NonNull View viewLine) {
    this.rootView = rootView;
    this.navigatorBottomContainer = navigatorBottomContainer;
    this.tvArriveTime = tvArriveTime;
    this.tvDistance = tvDistance;
    this.tvExitNavi = tvExitNavi;
    this.tvTime = tvTime;
    this.tvTraffic = tvTraffic;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorNavigationDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorNavigationDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching. The parent, if given, only supplies
    // layout params here, and the addView below does the attaching. Passing true with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.navigator_navigation_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorNavigationDetailViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Lookups run in field order, and the first null breaks out of this block with id still
    // holding that view's id. For example, if tv_distance is absent, the first two lookups
    // succeed, id is R.id.tv_distance, and the message names that resource.
    missingId: {
      id = R.id.navigator_bottom_container;
      ConstraintLayout navigatorBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigatorBottomContainer == null) {
        break missingId;
      }

      id = R.id.tv_arrive_time;
      TextView tvArriveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvArriveTime == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_exit_navi;
      TextView tvExitNavi = ViewBindings.findChildViewById(rootView, id);
      if (tvExitNavi == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_traffic;
      TextView tvTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvTraffic == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new NavigatorNavigationDetailViewBinding((ConstraintLayout) rootView,
          navigatorBottomContainer, tvArriveTime, tvDistance, tvExitNavi, tvTime, tvTraffic,
          viewLine);
    }
    // The label and this local share the name missingId; Java keeps labels in a separate
    // namespace, so they do not clash. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
