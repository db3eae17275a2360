/*
 * Wraps widget_calendar_view_rv_item_week, whose root TextView is also its only bound view, so tv
 * and getRoot() return the same instance. Both inflate paths end in bind, which looks up no
 * children.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendalia.maas.app.R;

import java.util.Objects;

public final class WidgetCalendarViewRvItemWeekBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tv;

  private WidgetCalendarViewRvItemWeekBinding(@NonNull TextView rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCalendarViewRvItemWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCalendarViewRvItemWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. addView runs only when attachToParent is true, and at that
    // point a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_calendar_view_rv_item_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCalendarViewRvItemWeekBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView. A root that is
    // not a TextView fails at the cast below instead.
    Objects.requireNonNull(rootView, "rootView");
    TextView tv = (TextView) rootView;

    return new WidgetCalendarViewRvItemWeekBinding((TextView) rootView, tv);
  }
}
