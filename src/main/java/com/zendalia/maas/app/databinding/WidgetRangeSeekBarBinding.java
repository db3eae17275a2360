/*
 * Binds widget_range_seek_bar, a LinearLayout root whose six required descendants are a
 * FrameLayout, an ImageView, a ConstraintLayout, a plain View and two TextViews. The inflate
 * overloads inflate, optionally attach, and delegate to bind. bind resolves the children in a
 * fixed order and throws with the resource name of the first one absent.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class WidgetRangeSeekBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * circleViewEnd is a FrameLayout while circleViewStart is an ImageView. The layout must use
   * matching view classes, or the assignment from findChildViewById throws ClassCastException.
   */
  @NonNull
  public final FrameLayout circleViewEnd;

  @NonNull
  public final ImageView circleViewStart;

  @NonNull
  public final ConstraintLayout cl;

  /**
   * Typed as a plain View, so any view class carrying the id looked up in bind satisfies this
   * field.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvStart;

  private WidgetRangeSeekBarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout circleViewEnd, @NonNull ImageView circleViewStart,
      @NonNull ConstraintLayout cl, @NonNull View line, @NonNull TextView tvEnd,
      @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.circleViewEnd = circleViewEnd;
    this.circleViewStart = circleViewStart;
    this.cl = cl;
    this.line = line;
    this.tvEnd = tvEnd;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRangeSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRangeSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself. addView does so only for attachToParent true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_range_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRangeSeekBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup records its id first, so a break leaves id pointing at the missing view. If
      // circle_view_end is absent, for example, no further lookup runs.
      id = R.id.circle_view_end;
      FrameLayout circleViewEnd = ViewBindings.findChildViewById(rootView, R.id.circle_view_end);
      if (circleViewEnd == null) {
        break missingId;
      }

      id = R.id.circle_view_start;
      ImageView circleViewStart = ViewBindings.findChildViewById(rootView, R.id.circle_view_start);
      if (circleViewStart == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, R.id.cl);
      if (cl == null) {
        break missingId;
      }

      // This id is read from the com.king.zxing library's R class rather than the app's. The
      // layout's view must carry that resource id, and a miss here produces a message naming that
      // resource.
      id = com.king.zxing.R.id.line;
      View line = ViewBindings.findChildViewById(rootView, com.king.zxing.R.id.line);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvEnd;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, R.id.tvEnd);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, R.id.tvStart);
      if (tvStart == null) {
        break missingId;
      }

      // The root cast comes after all six lookups succeed. A root of another type therefore
      // surfaces as ClassCastException only when every child was found.
      return new WidgetRangeSeekBarBinding((LinearLayout) rootView, circleViewEnd, circleViewStart,
          cl, line, tvEnd, tvStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
