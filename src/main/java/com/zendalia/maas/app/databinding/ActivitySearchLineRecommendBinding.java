/*
 * Gives typed access to the activity_search_line_recommend layout: an EditText, a RecyclerView,
 * two Material TabLayouts and a TextView under a LinearLayout root. inflate creates the tree and
 * hands it to bind. bind looks up each id in turn and throws a NullPointerException naming the
 * first absent one. Both TabLayouts are resolved separately, so each needs its own id in the
 * layout.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zendalia.maas.app.R;

public final class ActivitySearchLineRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etTo;

  @NonNull
  public final RecyclerView rvLine;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Looked up under R.id.tabLayout2 independently of tabLayout; the binding fails if either is
   * absent.
   */
  @NonNull
  public final TabLayout tabLayout2;

  @NonNull
  public final TextView tvFrom;

  private ActivitySearchLineRecommendBinding(@NonNull LinearLayout rootView, @NonNull EditText etTo,
      @NonNull RecyclerView rvLine, @NonNull TabLayout tabLayout, @NonNull TabLayout tabLayout2,
      @NonNull TextView tvFrom) {
    this.rootView = rootView;
    this.etTo = etTo;
    this.rvLine = rvLine;
    this.tabLayout = tabLayout;
    this.tabLayout2 = tabLayout2;
    this.tvFrom = tvFrom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchLineRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching; the caller places getRoot() into the
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchLineRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; attaching, if asked for, happens through
    // addView and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_line_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchLineRecommendBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.etTo;
      EditText etTo = ViewBindings.findChildViewById(rootView, id);
      if (etTo == null) {
        break missingId;
      }

      id = R.id.rvLine;
      RecyclerView rvLine = ViewBindings.findChildViewById(rootView, id);
      if (rvLine == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // A layout with only the first TabLayout stops here, and the error names R.id.tabLayout2.
      id = R.id.tabLayout2;
      TabLayout tabLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout2 == null) {
        break missingId;
      }

      id = R.id.tvFrom;
      TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout must succeed, so the layout's top element has to be
      // that class or a subclass.
      return new ActivitySearchLineRecommendBinding((LinearLayout) rootView, etTo, rvLine,
          tabLayout, tabLayout2, tvFrom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
