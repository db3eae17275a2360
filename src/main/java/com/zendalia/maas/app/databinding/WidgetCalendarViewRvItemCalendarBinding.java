/*
 * Wraps the widget_calendar_view_rv_item_calendar layout, whose root is itself a RecyclerView. No
 * id lookups are needed, and rv is the same object that getRoot returns.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zendalia.maas.app.R;

public final class WidgetCalendarViewRvItemCalendarBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rv;

  private WidgetCalendarViewRvItemCalendarBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCalendarViewRvItemCalendarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCalendarViewRvItemCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the RecyclerView root itself. With attachToParent true the root
    // is then added to parent by hand, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.widget_calendar_view_rv_item_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCalendarViewRvItemCalendarBinding bind(@NonNull View rootView) {
    // Rejecting null here gives a NullPointerException named rootView, since the casts below
    // accept null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView rv = (RecyclerView) rootView;

    return new WidgetCalendarViewRvItemCalendarBinding((RecyclerView) rootView, rv);
  }
}
