package com.tencent.navi.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The module's fragments inflate their binding in onCreateView; their views are set up, their
 * listeners set and their data loaded once that view exists. They show the loading dialog of the
 * module's screen that holds them.
 */
public abstract class NavigatorBaseFragment extends Fragment {

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initEvent();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    /** The module's screen this fragment sits in, or null in another host. */
    public NavigatorBaseActivity getBaseActivity() {
        return getActivity() instanceof NavigatorBaseActivity ? (NavigatorBaseActivity) getActivity() : null;
    }

    public void showLoadingDialog() {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoadingDialog();
        }
    }
}
