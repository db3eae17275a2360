/*
 * Binds the widget_calendar_view layout into public final fields: a LinearLayout root with a
 * RecyclerView, two TextViews, a RoundTextView and a ViewPager2. inflate creates the tree and bind
 * resolves the five ids in order, throwing a NullPointerException that names the first missing
 * one. The resulting object is immutable and holds the same view references for its whole life.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundTextView;

public final class WidgetCalendarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvWeek;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final RoundTextView tvYearMonth;

  @NonNull
  public final ViewPager2 vp;

  private WidgetCalendarViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvWeek, @NonNull TextView tvBack, @NonNull TextView tvConfirm,
      @NonNull RoundTextView tvYearMonth, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.rvWeek = rvWeek;
    this.tvBack = tvBack;
    this.tvConfirm = tvConfirm;
    this.tvYearMonth = tvYearMonth;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so this call returns the layout's own root. addView runs only
    // when attachToParent asks for it, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_calendar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCalendarViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is rvWeek, tvBack, tvConfirm, tvYearMonth, vp. For example, with only vp absent,
    // the first four lookups succeed and the block breaks with id equal to R.id.vp.
    missingId: {
      id = R.id.rvWeek;
      RecyclerView rvWeek = ViewBindings.findChildViewById(rootView, id);
      if (rvWeek == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvYearMonth;
      RoundTextView tvYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvYearMonth == null) {
        break missingId;
      }

      id = R.id.vp;
      // findChildViewById returns the view typed by the variable, so a vp whose layout class is
      // not ViewPager2 throws ClassCastException rather than returning null.
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      return new WidgetCalendarViewBinding((LinearLayout) rootView, rvWeek, tvBack, tvConfirm,
          tvYearMonth, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
