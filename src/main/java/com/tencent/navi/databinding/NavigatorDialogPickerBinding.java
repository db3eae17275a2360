/*
 * Binds the picker dialog layout, whose root is the custom MaxHeightLinearLayout; the binding
 * exposes a close icon, a RecyclerView, cancel and title texts and two plain divider views.
 * inflate always goes through bind, which checks the six children in the order iv_close,
 * recycler_view, tv_cancel, tv_title, view_bottom_line, view_line and reports only the first that
 * is missing.
 */
package com.tencent.navi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.navi.R;
import com.tencent.navi.view.MaxHeightLinearLayout;

public final class NavigatorDialogPickerBinding implements ViewBinding {
  /**
   * Typed as MaxHeightLinearLayout, so getRoot returns the custom class and callers need no cast.
   */
  @NonNull private final MaxHeightLinearLayout rootView;

  @NonNull public final ImageView ivClose;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final TextView tvCancel;

  @NonNull public final TextView tvTitle;

  /**
   * viewBottomLine and viewLine are kept as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull public final View viewBottomLine;

  @NonNull public final View viewLine;

  private NavigatorDialogPickerBinding(@NonNull MaxHeightLinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull RecyclerView recyclerView, @NonNull TextView tvCancel,
      @NonNull TextView tvTitle, @NonNull View viewBottomLine, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
    this.viewBottomLine = viewBottomLine;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public MaxHeightLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigatorDialogPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigatorDialogPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used for layout params only; the flag below controls attachment,
    // and a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.navigator_dialog_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigatorDialogPickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Reached only after iv_close was found, so a missing recycler_view is the one reported even
      // if later ids are absent as well.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom_line;
      View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLine == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Every local is non-null by this point, matching the @NonNull fields; the root cast throws
      // ClassCastException if the root is not a MaxHeightLinearLayout.
      return new NavigatorDialogPickerBinding((MaxHeightLinearLayout) rootView, ivClose,
          recyclerView, tvCancel, tvTitle, viewBottomLine, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
