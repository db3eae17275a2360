/*
 * Binds R.layout.fragment_home_recommend_line_rv_item, whose root is a RoundLinearLayout, and
 * holds seven child views, among them a nested RecyclerView. The inflate overloads create the
 * layout and pass its root to bind. bind looks up the children in declaration order and calls the
 * private constructor only when none is null; otherwise it throws a NullPointerException that
 * names the first missing id.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.CircleView;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;
import com.zendalia.maas.app.base.widget.RoundTextView;

public final class FragmentHomeRecommendLineRvItemBinding implements ViewBinding {
  /**
   * bind sets this by casting the view it receives, so binding a view that is not a
   * RoundLinearLayout fails with a ClassCastException once all seven children are found.
   */
  @NonNull
  private final RoundLinearLayout rootView;

  /**
   * Only the reference is held here. Setting an adapter or layout manager on this nested list is
   * left to the code that uses the binding.
   */
  @NonNull
  public final RecyclerView rv;

  /**
   * Declared as CircleView, so the view under R.id.tv001 must be that class or a subclass, or the
   * assignment in bind fails.
   */
  @NonNull
  public final CircleView tv001;

  @NonNull
  public final RoundTextView tvDistance;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStart;

  private FragmentHomeRecommendLineRvItemBinding(@NonNull RoundLinearLayout rootView,
      @NonNull RecyclerView rv, @NonNull CircleView tv001, @NonNull RoundTextView tvDistance,
      @NonNull TextView tvEnd, @NonNull TextView tvOldPrice, @NonNull TextView tvPrice,
      @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.rv = rv;
    this.tv001 = tv001;
    this.tvDistance = tvDistance;
    this.tvEnd = tvEnd;
    this.tvOldPrice = tvOldPrice;
    this.tvPrice = tvPrice;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeRecommendLineRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form for callers that attach the view themselves. It passes a null parent
    // with attachToParent false, so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeRecommendLineRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns this layout's root rather than
    // parent. Attaching by hand below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_recommend_line_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeRecommendLineRvItemBinding bind(@NonNull View rootView) {
    int id;
    // If rv, tv001 and tvDistance are found but tvEnd is not, control leaves this block with id
    // equal to R.id.tvEnd. The views already found are dropped, and the later ids are not checked.
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv001;
      CircleView tv001 = ViewBindings.findChildViewById(rootView, id);
      if (tv001 == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      RoundTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvEnd;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      TextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views. The cast of rootView happens here,
      // after every lookup.
      return new FragmentHomeRecommendLineRvItemBinding((RoundLinearLayout) rootView, rv, tv001,
          tvDistance, tvEnd, tvOldPrice, tvPrice, tvStart);
    }
    // The resource name from getResourceName makes the error point at the exact id the layout is
    // missing, not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
