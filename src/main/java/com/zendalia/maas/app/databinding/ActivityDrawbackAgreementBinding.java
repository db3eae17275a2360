/*
 * Binds the layout activity_drawback_agreement, a LinearLayout root with one required text view,
 * tv_content. inflate builds the tree and calls bind, which returns a binding only when tv_content
 * is found and otherwise throws a NullPointerException naming that ID.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

public final class ActivityDrawbackAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child exposed; any other view in the layout is reachable only through getRoot().
   */
  @NonNull
  public final TextView tvContent;

  private ActivityDrawbackAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawbackAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawbackAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, even when attachToParent is true, so root is the inflated
    // layout that bind requires rather than parent.
    View root = inflater.inflate(R.layout.activity_drawback_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawbackAgreementBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the block has a single early exit; when tv_content is missing, id is
    // R.id.tv_content and that name appears in the exception message.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even though tv_content was
      // found.
      return new ActivityDrawbackAgreementBinding((LinearLayout) rootView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
