/*
 * Binds the widget_calendar_view2 layout into a holder of public final fields: a LinearLayout root
 * holding a RecyclerView, a ViewPager2, a RoundTextView and seven TextViews. Compared with
 * WidgetCalendarViewBinding it adds tvCount and the start and end date and week text views, and it
 * shares the rvWeek, tvBack, tvConfirm, tvYearMonth and vp id names. inflate builds the tree and
 * passes the root to bind. bind resolves all ten ids and throws if any is missing, so a
 * constructed binding never has a null field.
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

public final class WidgetCalendarView2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvWeek;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvEndWeek;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartWeek;

  @NonNull
  public final RoundTextView tvYearMonth;

  @NonNull
  public final ViewPager2 vp;

  private WidgetCalendarView2Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvWeek, @NonNull TextView tvBack, @NonNull TextView tvConfirm,
      @NonNull TextView tvCount, @NonNull TextView tvEndDate, @NonNull TextView tvEndWeek,
      @NonNull TextView tvStartDate, @NonNull TextView tvStartWeek,
      @NonNull RoundTextView tvYearMonth, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.rvWeek = rvWeek;
    this.tvBack = tvBack;
    this.tvConfirm = tvConfirm;
    this.tvCount = tvCount;
    this.tvEndDate = tvEndDate;
    this.tvEndWeek = tvEndWeek;
    this.tvStartDate = tvStartDate;
    this.tvStartWeek = tvStartWeek;
    this.tvYearMonth = tvYearMonth;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCalendarView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCalendarView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the LinearLayout root, not parent. The root is added to parent
    // only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.widget_calendar_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCalendarView2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ten lookups run in field order. The first one that returns null breaks out with id still
    // holding its resource id, which skips the constructor.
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

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvEndWeek;
      TextView tvEndWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvEndWeek == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tvStartWeek;
      TextView tvStartWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvStartWeek == null) {
        break missingId;
      }

      // tvYearMonth is a RoundTextView while the other text fields are plain TextViews. Changing
      // this view's class in the layout without changing this type gives a ClassCastException
      // here.
      id = R.id.tvYearMonth;
      RoundTextView tvYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvYearMonth == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout, and the ten found views go to the constructor in
      // declaration order.
      return new WidgetCalendarView2Binding((LinearLayout) rootView, rvWeek, tvBack, tvConfirm,
          tvCount, tvEndDate, tvEndWeek, tvStartDate, tvStartWeek, tvYearMonth, vp);
    }
    // Worked case: tvEndWeek is missing but the five views before it exist. Then id is
    // R.id.tvEndWeek here, getResourceName yields a name ending in id/tvEndWeek, and the message
    // reads "Missing required view with ID:" followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
