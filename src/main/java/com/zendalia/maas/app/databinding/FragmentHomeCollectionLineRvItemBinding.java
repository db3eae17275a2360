/*
 * Binds R.layout.fragment_home_collection_line_rv_item, whose root is a RoundLinearLayout holding
 * three TextViews. inflate creates the layout and passes its root to bind, which finds tvFrom,
 * tvLineName and tvTo in that order and builds the instance only when all three exist.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;

public final class FragmentHomeCollectionLineRvItemBinding implements ViewBinding {
  /**
   * bind sets this by casting the view it is given, so a root of any other class fails with a
   * ClassCastException after the three lookups.
   */
  @NonNull
  private final RoundLinearLayout rootView;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvLineName;

  @NonNull
  public final TextView tvTo;

  private FragmentHomeCollectionLineRvItemBinding(@NonNull RoundLinearLayout rootView,
      @NonNull TextView tvFrom, @NonNull TextView tvLineName, @NonNull TextView tvTo) {
    this.rootView = rootView;
    this.tvFrom = tvFrom;
    this.tvLineName = tvLineName;
    this.tvTo = tvTo;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeCollectionLineRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeCollectionLineRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root, not parent. Attaching, if
    // requested, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_collection_line_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeCollectionLineRvItemBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the code breaks out with id naming that view. For example, it holds
    // R.id.tvLineName when tvFrom exists but tvLineName does not, and tvTo is then never checked.
    missingId: {
      id = R.id.tvFrom;
      TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tvLineName;
      TextView tvLineName = ViewBindings.findChildViewById(rootView, id);
      if (tvLineName == null) {
        break missingId;
      }

      id = R.id.tvTo;
      TextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      return new FragmentHomeCollectionLineRvItemBinding((RoundLinearLayout) rootView, tvFrom,
          tvLineName, tvTo);
    }
    // Turns the id into its resource name so the NullPointerException message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
