package com.tencent.navi.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The module's fragments inflate their binding in onCreateView; once that view exists their data
 * is read (the views show it), their views are set up and their listeners set. They show the loading dialog of the
 * module's screen that holds them.
 */
public abstract class NavigatorBaseFragment extends Fragment {

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initEvent();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super runs first, so the fragment's view is fully set up before the three steps use it.
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: data is read before views are set up, and listeners come last, so no
        // listener fires on half-built views.
        initData();
        initView();
        initEvent();
    }

    /** The module's screen this fragment sits in, or null in another host. */
    public NavigatorBaseActivity getBaseActivity() {
        return getActivity() instanceof NavigatorBaseActivity ? (NavigatorBaseActivity) getActivity() : null;
    }

    public void showLoadingDialog() {
        // getBaseActivity is re-read rather than cached, because the host can change or detach
        // between calls.
        if (getBaseActivity() != null) {
            // When the fragment is not in a NavigatorBaseActivity, or is detached (getActivity is
            // null), no dialog is shown.
            getBaseActivity().showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoadingDialog();
        }
    }
}
