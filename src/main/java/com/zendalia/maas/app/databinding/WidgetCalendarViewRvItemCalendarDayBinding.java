/*
 * Binds a calendar-day row inflated from widget_calendar_view_rv_item_calendar_day to typed
 * fields. Both inflate overloads end in bind. bind casts the root to LinearLayout, then looks up
 * three required children in a fixed order. Callers therefore get either a fully filled binding or
 * an exception naming the first absent view.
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
import com.zendalia.maas.app.base.widget.RoundFrameLayout;

public final class WidgetCalendarViewRvItemCalendarDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root view, because bind fills it by casting the root rather
   * than by a child lookup.
   */
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final RoundFrameLayout rf;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvRemark;

  private WidgetCalendarViewRvItemCalendarDayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ll, @NonNull RoundFrameLayout rf, @NonNull TextView tvDay,
      @NonNull TextView tvRemark) {
    this.rootView = rootView;
    this.ll = ll;
    this.rf = rf;
    this.tvDay = tvDay;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCalendarViewRvItemCalendarDayBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCalendarViewRvItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but the attach
    // argument is always false. Attaching happens only through addView below, so attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_calendar_view_rv_item_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCalendarViewRvItemCalendarDayBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When a break leaves this block, id still names
    // the view that was missing. For example, if rf is found but tvDay is not, id equals
    // R.id.tvDay.
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child lookup
      // runs.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.rf;
      RoundFrameLayout rf = ViewBindings.findChildViewById(rootView, R.id.rf);
      if (rf == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, R.id.tvDay);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, R.id.tvRemark);
      if (tvRemark == null) {
        break missingId;
      }

      return new WidgetCalendarViewRvItemCalendarDayBinding((LinearLayout) rootView, ll, rf, tvDay,
          tvRemark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
