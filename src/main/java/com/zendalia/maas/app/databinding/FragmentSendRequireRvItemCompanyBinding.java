/*
 * Binds the fragment_send_require_rv_item_company layout into public final fields: a LinearLayout
 * root with a CircleImageView from the hdodenhof library, a second ImageView and a TextView.
 * inflate builds the tree and bind resolves the three ids. bind throws when any id is missing, so
 * a constructed binding always has every field set.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentSendRequireRvItemCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView iv;

  @NonNull
  public final ImageView ivTel;

  @NonNull
  public final TextView tvCompanyName;

  private FragmentSendRequireRvItemCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView iv, @NonNull ImageView ivTel, @NonNull TextView tvCompanyName) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivTel = ivTel;
    this.tvCompanyName = tvCompanyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendRequireRvItemCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendRequireRvItemCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the method returns this layout's root. parent only supplies layout
    // params, unless attachToParent asks for the manual addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_send_require_rv_item_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendRequireRvItemCompanyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup jumps past the constructor call and leaves id at the failed view. For example,
    // when iv is found but ivTel is not, id is R.id.ivTel, and the code after the block reports
    // ivTel.
    missingId: {
      id = R.id.iv;
      CircleImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ivTel;
      ImageView ivTel = ViewBindings.findChildViewById(rootView, id);
      if (ivTel == null) {
        break missingId;
      }

      id = R.id.tv_companyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      return new FragmentSendRequireRvItemCompanyBinding((LinearLayout) rootView, iv, ivTel,
          tvCompanyName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
