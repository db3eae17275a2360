/*
 * Full-screen, transparent search dialog fragment. It opens with the search field focused and the
 * soft keyboard up. A location list view is revealed once the user starts searching. initEvent
 * links the field, the keyboard and the list: focusing the field, raising the keyboard or typing
 * each shows the list and queries it with the current text. Going back, choosing an item or
 * choosing a route all close the dialog, and dismiss hides the keyboard first.
 */
package com.tencent.navi.view.dialog;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.tencent.navi.databinding.NavigatorActivitySearchBinding;
import com.blankj.utilcode.util.KeyboardUtils;
import com.tencent.navi.view.TextWatcherListener;

public class NavigatorMapSearchDialog extends DialogFragment {
    private NavigatorActivitySearchBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On SDK 12 to 18 a single legacy flag value is set. On 19 and later the layout extends
        // under the status and navigation bars, and both bars are hidden in sticky immersive mode.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            window.getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // No dim behind the dialog. Together with zero decor padding and MATCH_PARENT width and
        // height below, this lets the content cover the whole screen while the screen behind stays
        // undimmed.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        mBinding = NavigatorActivitySearchBinding.inflate(inflater);
        initTitleBar();
        initEvent();
        // Focus and keyboard are requested while the view is created, so the user can type at
        // once.
        mBinding.searchTitleBar.etSearch.setFocusable(true);
        mBinding.searchTitleBar.etSearch.requestFocus();
        KeyboardUtils.showSoftInput();
        return mBinding.getRoot();
    }

    private void initTitleBar() {
    }

    protected void initEvent() {
        mBinding.searchTitleBar.etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Acts only while the list is GONE, so regaining focus on an already visible list
                // does not run the query again.
                if (b && mBinding.searchLocationView.getVisibility() == View.GONE) {
                    mBinding.searchLocationView.setVisibility(View.VISIBLE);
                    mBinding.searchLocationView.queryTextChange(
                            mBinding.searchTitleBar.etSearch.getText().toString().trim());
                }
            }
        });

        // A keyboard height above 0 means the keyboard is showing. Like the focus listener, this
        // reveals the list and queries it with the trimmed text only while the list is GONE. The
        // listener is registered on the hosting activity.
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height > 0 && mBinding.searchLocationView.getVisibility() == View.GONE) {
                    mBinding.searchLocationView.setVisibility(View.VISIBLE);
                    mBinding.searchLocationView.queryTextChange(
                            mBinding.searchTitleBar.etSearch.getText().toString().trim());
                }
            }
        });

        // Every text change shows the list and queries it with the text passed in. The clear icon
        // shows only for non-empty text and the record icon only for empty text, so exactly one of
        // the two is visible. For example, typing "a" shows clear and hides record.
        mBinding.searchTitleBar.etSearch.addTextChangedListener(new TextWatcherListener((str) -> {
            mBinding.searchLocationView.setVisibility(View.VISIBLE);
            mBinding.searchLocationView.queryTextChange(str);
            mBinding.searchTitleBar.ivClear.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
            mBinding.searchTitleBar.ivRecord.setVisibility(TextUtils.isEmpty(str) ? View.VISIBLE : View.GONE);
        }));

        // Setting empty text fires the watcher above, which runs an empty query and swaps the
        // icons back.
        mBinding.searchTitleBar.ivClear.setOnClickListener(v -> {
            mBinding.searchTitleBar.etSearch.setText("");
        });
        mBinding.searchTitleBar.ivBack.setOnClickListener(v -> {
            this.dismiss();
        });
        // Both list listeners ignore the type and entity and just close the dialog.
        mBinding.searchLocationView.setItemClickListener((type, entity) -> {
            this.dismiss();
        });
        mBinding.searchLocationView.setRouteClickListener((type, entity) -> {
            this.dismiss();
        });
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before closing so it does not stay up over the screen below. The
        // back, item and route handlers in initEvent all reach this override.
        KeyboardUtils.hideSoftInput(mBinding.searchTitleBar.etSearch);
        super.dismiss();
    }
}
