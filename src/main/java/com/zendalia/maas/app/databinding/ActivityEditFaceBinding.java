/*
 * Binds the face-editing layout activity_edit_face to typed fields for a check box, a name field,
 * a CircleImageView, two RoundTextViews, a RoundLinearLayout and an agreement text view. inflate
 * builds the tree from that layout and passes it to bind. bind looks the seven views up in
 * declaration order and either constructs the binding with all of them or throws a
 * NullPointerException naming the first ID it could not find. The fields are final, so a binding
 * always refers to the tree it was built from.
 */
package com.zendalia.maas.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendalia.maas.app.R;
import com.zendalia.maas.app.base.widget.RoundLinearLayout;
import com.zendalia.maas.app.base.widget.RoundTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityEditFaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class neither reads nor sets the checked state; the box starts in whatever state the
   * layout gives it.
   */
  @NonNull
  public final CheckBox cb;

  @NonNull
  public final EditText etName;

  /**
   * CircleImageView comes from the de.hdodenhof library; this class loads no image into it.
   */
  @NonNull
  public final CircleImageView ivUser;

  /**
   * Typed as RoundLinearLayout despite its tv prefix, so TextView methods such as setText are not
   * available on it.
   */
  @NonNull
  public final RoundLinearLayout tvAdd;

  @NonNull
  public final RoundTextView tvSubmit;

  @NonNull
  public final RoundTextView tvUpload;

  @NonNull
  public final TextView tvUserAgreement;

  private ActivityEditFaceBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull EditText etName, @NonNull CircleImageView ivUser,
      @NonNull RoundLinearLayout tvAdd, @NonNull RoundTextView tvSubmit,
      @NonNull RoundTextView tvUpload, @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.cb = cb;
    this.etName = etName;
    this.ivUser = ivUser;
    this.tvAdd = tvAdd;
    this.tvSubmit = tvSubmit;
    this.tvUpload = tvUpload;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditFaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent layout params and stays detached until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_face, parent, false);
    // attachToParent true with a null parent fails here with NullPointerException, after inflation
    // has already run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditFaceBinding bind(@NonNull View rootView) {
    int id;
    // Example: if cb is found but et_name is not, the second check breaks with id equal to
    // R.id.et_name, so the message names et_name and the five later lookups never run.
    missingId: {
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_user;
      CircleImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.tv_add;
      RoundLinearLayout tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      RoundTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      RoundTextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all seven lookups pass; a root of another type fails
      // here with ClassCastException.
      return new ActivityEditFaceBinding((LinearLayout) rootView, cb, etName, ivUser, tvAdd,
          tvSubmit, tvUpload, tvUserAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
