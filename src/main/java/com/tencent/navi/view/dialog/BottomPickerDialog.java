/*
 * Shows a list of choices in a full-width dialog pinned to the bottom of the screen. Callers chain
 * setData and setOnItemClickListener, then show the dialog. onCreate inflates the layout, sizes
 * the window and calls initView, which hands the stored list to a PickerAdapter and forwards the
 * adapter's item clicks to the caller's listener. The cancel and close buttons only dismiss.
 */
package com.tencent.navi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.navi.R;
import com.tencent.navi.adapter.PickerAdapter;
import com.tencent.navi.databinding.NavigatorDialogPickerBinding;

import java.util.ArrayList;

public class BottomPickerDialog extends Dialog {
    private NavigatorDialogPickerBinding mBinding;
    private OnItemClickListener mOnItemClickListener;
    private PickerAdapter mAdapter;
    /**
     * Starts as an empty list, so initView always has a non-null list to hand to the adapter, even
     * when setData was never called.
     */
    private ArrayList<PickerEntity> mDataList = new ArrayList<>();

    public BottomPickerDialog(@NonNull Context context) {
        super(context, R.style.Navigator_Full_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mBinding = NavigatorDialogPickerBinding.inflate(getLayoutInflater(), null, false);
        setContentView(mBinding.getRoot());
        Window window = getWindow();
        // A transparent background lets the layout's own shape show. Bottom gravity, MATCH_PARENT
        // width and WRAP_CONTENT height give a full-width sheet that is only as tall as its
        // content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        mBinding.tvCancel.setOnClickListener(view -> this.dismiss());
        mBinding.ivClose.setOnClickListener(view -> this.dismiss());
        mAdapter = new PickerAdapter(getContext(), mDataList);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(mAdapter);
        // The outer listener is read when a row is clicked, so it can be set even after the dialog
        // is shown. With no listener, a click does nothing here.
        mAdapter.setOnItemClickListener((view, data, position) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(view, data, position);
            }
        });
        mAdapter.setData(mDataList);
    }

    /**
     * The list is only read in initView, which runs once from onCreate. Call this before the
     * dialog is first shown, or the new items will not appear.
     */
    public BottomPickerDialog setData(ArrayList<PickerEntity> dataList) {
        mDataList = dataList;
        return this;
    }

    public interface OnItemClickListener {
        void onClick(View v, PickerEntity data, int position);
    }

    public BottomPickerDialog setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /**
     * Plain row model. The setters return the entity, so a row can be built in one chained
     * expression.
     */
    public static class PickerEntity {
        private String title;
        private String type;

        public String getTitle() {
            return title;
        }

        public PickerEntity setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getType() {
            return type;
        }

        public PickerEntity setType(String type) {
            this.type = type;
            return this;
        }
    }
}
