/*
 * Wraps widget_label_blue, a layout whose root RoundTextView doubles as its only bound view, so
 * getRoot() and tv hand back one object. Both inflate overloads funnel into bind, which performs
 * no child lookups.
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

import java.util.Objects;

public final class WidgetLabelBlueBinding implements ViewBinding {
  @NonNull
  private final RoundTextView rootView;

  @NonNull
  public final RoundTextView tv;

  private WidgetLabelBlueBinding(@NonNull RoundTextView rootView, @NonNull RoundTextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RoundTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLabelBlueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLabelBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument given to the inflater is always false. When attachToParent is true, the
    // root is added through addView, so a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_label_blue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLabelBlueBinding bind(@NonNull View rootView) {
    // A null root raises NullPointerException with the message rootView. A non-RoundTextView root
    // raises ClassCastException on the next line.
    Objects.requireNonNull(rootView, "rootView");
    RoundTextView tv = (RoundTextView) rootView;

    return new WidgetLabelBlueBinding((RoundTextView) rootView, tv);
  }
}
