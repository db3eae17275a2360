/*
 * Binds the fragment_send_require_rv_item layout into a holder with one public final field per
 * view: a LinearLayout root holding one LinearLayout, two RecyclerViews and four TextViews.
 * inflate produces the tree and bind resolves each id in turn. All seven must be present or bind
 * throws, so callers can use every field without null checks.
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

import com.zendalia.maas.app.R;

public final class FragmentSendRequireRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvLabel;

  @NonNull
  public final TextView tvCompanyLabel;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNeedStatus;

  private FragmentSendRequireRvItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMore, @NonNull RecyclerView rv, @NonNull RecyclerView rvLabel,
      @NonNull TextView tvCompanyLabel, @NonNull TextView tvCreateTime, @NonNull TextView tvDate,
      @NonNull TextView tvNeedStatus) {
    this.rootView = rootView;
    this.llMore = llMore;
    this.rv = rv;
    this.rvLabel = rvLabel;
    this.tvCompanyLabel = tvCompanyLabel;
    this.tvCreateTime = tvCreateTime;
    this.tvDate = tvDate;
    this.tvNeedStatus = tvNeedStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendRequireRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendRequireRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root. When attachToParent is true the
    // root is added to parent afterward, and parent then must not be null.
    View root = inflater.inflate(R.layout.fragment_send_require_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendRequireRvItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are checked in this order: llMore, rv, rvLabel, tvCompanyLabel, tvCreateTime, tv_date,
    // tv_needStatus. The first null lookup breaks out here with id naming that view.
    missingId: {
      id = R.id.llMore;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rvLabel;
      RecyclerView rvLabel = ViewBindings.findChildViewById(rootView, id);
      if (rvLabel == null) {
        break missingId;
      }

      id = R.id.tvCompanyLabel;
      TextView tvCompanyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyLabel == null) {
        break missingId;
      }

      id = R.id.tvCreateTime;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      // The field name tvDate is the camel-cased form of the id tv_date, so search the layout by
      // the id, not the field name.
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_needStatus;
      TextView tvNeedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedStatus == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other root type throws ClassCastException.
      return new FragmentSendRequireRvItemBinding((LinearLayout) rootView, llMore, rv, rvLabel,
          tvCompanyLabel, tvCreateTime, tvDate, tvNeedStatus);
    }
    // Worked case: if tvCreateTime is absent, id equals R.id.tvCreateTime at the break.
    // getResourceName returns it in package:id/tvCreateTime form, and the exception message ends
    // with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
