/*
 * Binds the activity_blind_subscribe_rv_item layout, a LinearLayout row holding an edit field, an
 * image, a divider view, a nested RecyclerView and two text views. inflate builds the row and
 * delegates to bind. bind resolves all six children by id in a fixed order and throws with the
 * resource name of the first one that is absent.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class ActivityBlindSubscribeRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText et;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvValue;

  private ActivityBlindSubscribeRvItemBinding(@NonNull LinearLayout rootView, @NonNull EditText et,
      @NonNull ImageView iv, @NonNull View line, @NonNull RecyclerView rv, @NonNull TextView tvName,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.et = et;
    this.iv = iv;
    this.line = line;
    this.rv = rv;
    this.tvName = tvName;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlindSubscribeRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlindSubscribeRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_blind_subscribe_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the descendants of rootView, and its result is cast to
   * each declared type on assignment. A view with the right id but a different class therefore
   * raises ClassCastException rather than being treated as missing.
   */
  @NonNull
  public static ActivityBlindSubscribeRvItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // line is declared as a plain View, so any view type carrying this id is accepted.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after every child was found, so a root of another
      // type fails here with ClassCastException.
      return new ActivityBlindSubscribeRvItemBinding((LinearLayout) rootView, et, iv, line, rv,
          tvName, tvValue);
    }
    // getResourceName turns the saved id into a string such as package:id/tvValue; if only tvValue
    // is absent, the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
