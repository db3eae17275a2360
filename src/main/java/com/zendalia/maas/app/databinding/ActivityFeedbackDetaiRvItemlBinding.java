/*
 * Binds the layout activity_feedback_detai_rv_iteml, whose root is itself an ImageView with no
 * children to look up. bind therefore does no ID search: it rejects a null root, casts it to
 * ImageView, and stores that same object as both the root and iv.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendalia.maas.app.R;

public final class ActivityFeedbackDetaiRvItemlBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * The same object as rootView, so iv and getRoot() are interchangeable.
   */
  @NonNull
  public final ImageView iv;

  private ActivityFeedbackDetaiRvItemlBinding(@NonNull ImageView rootView, @NonNull ImageView iv) {
    this.rootView = rootView;
    this.iv = iv;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackDetaiRvItemlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackDetaiRvItemlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_feedback_detai_rv_iteml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackDetaiRvItemlBinding bind(@NonNull View rootView) {
    // Needed because no lookup touches rootView before the cast, and casting null succeeds;
    // without this check a null root would yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    ImageView iv = (ImageView) rootView;

    return new ActivityFeedbackDetaiRvItemlBinding((ImageView) rootView, iv);
  }
}
