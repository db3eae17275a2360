/*
 * Gives typed access to the four TextViews of the activity_search_line_recommend_rv_item_line
 * layout, held under a LinearLayout root. Callers obtain an instance from inflate or from bind on
 * an existing view, and the inflate path always ends in bind. bind resolves each id in field order
 * and refuses to build the object if any lookup comes back null.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class ActivitySearchLineRecommendRvItemLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBus;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvWalkingDistance;

  /**
   * Private and unchecked; bind is the only caller and has already rejected null views.
   */
  private ActivitySearchLineRecommendRvItemLineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBus, @NonNull TextView tvDetail, @NonNull TextView tvDuration,
      @NonNull TextView tvWalkingDistance) {
    this.rootView = rootView;
    this.tvBus = tvBus;
    this.tvDetail = tvDetail;
    this.tvDuration = tvDuration;
    this.tvWalkingDistance = tvWalkingDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchLineRecommendRvItemLineBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchLineRecommendRvItemLineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the optional addView below is the single attach point
    // and the root is not added twice.
    View root = inflater.inflate(R.layout.activity_search_line_recommend_rv_item_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchLineRecommendRvItemLineBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.tvBus;
      TextView tvBus = ViewBindings.findChildViewById(rootView, id);
      if (tvBus == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor means all four TextViews exist, so an absent view is
      // always reported before any instance escapes.
      id = R.id.tvWalkingDistance;
      TextView tvWalkingDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvWalkingDistance == null) {
        break missingId;
      }

      return new ActivitySearchLineRecommendRvItemLineBinding((LinearLayout) rootView, tvBus,
          tvDetail, tvDuration, tvWalkingDistance);
    }
    // The labeled break jumps here with id still set to the failed lookup, so the message
    // identifies exactly one absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
