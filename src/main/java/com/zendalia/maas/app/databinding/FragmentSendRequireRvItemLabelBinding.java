/*
 * Wraps the fragment_send_require_rv_item_label layout, whose root is itself a RoundTextView. bind
 * needs no id lookups and exposes that one view both as getRoot and as tv.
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

public final class FragmentSendRequireRvItemLabelBinding implements ViewBinding {
  @NonNull
  private final RoundTextView rootView;

  @NonNull
  public final RoundTextView tv;

  private FragmentSendRequireRvItemLabelBinding(@NonNull RoundTextView rootView,
      @NonNull RoundTextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RoundTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendRequireRvItemLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendRequireRvItemLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_send_require_rv_item_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendRequireRvItemLabelBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException named rootView before
    // the cast, since casting null would succeed silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tv and the root are the same object; a root of any other type fails with ClassCastException.
    RoundTextView tv = (RoundTextView) rootView;

    return new FragmentSendRequireRvItemLabelBinding((RoundTextView) rootView, tv);
  }
}
