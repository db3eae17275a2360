/*
 * Loading dialog with no dim and no cancelling by the user, which spins an image while it is
 * showing. The animation is started in onCreate and stopped in cancel.
 */
package com.tencent.navi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.navi.R;

public class ProgressDialog extends Dialog {
    private Animation mRotateAnimation;

    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.Navigator_Full_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.navigator_dialog_loading, null);
        // The image is looked up inside the loading_view container of the inflated layout.
        ImageView mLoadingView = mRootView.findViewById(R.id.loading_view).findViewById(R.id.iv_loading_view);
        mRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.navigator_loading_animation);
        mLoadingView.startAnimation(mRotateAnimation);
        getWindow().setDimAmount(0.0f);
        setContentView(mRootView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Neither the back key nor an outside touch closes it, so the caller must close it in
        // code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void cancel() {
        // Stops the rotation before the dialog goes away. A direct call to dismiss() does not pass
        // through this override.
        mRotateAnimation.cancel();
        super.cancel();
    }
}
