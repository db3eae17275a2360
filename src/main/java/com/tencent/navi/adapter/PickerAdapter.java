/*
 * Shows a list of BottomPickerDialog.PickerEntity items as tappable text rows in a RecyclerView.
 * Each row is inflated from a layout and filled with the entity's title. A tap forwards the view,
 * the entity and the current position to the registered listener. The separator is hidden on the
 * last row, and setData replaces the whole list and redraws every row.
 */
package com.tencent.navi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.navi.R;
import com.tencent.navi.view.dialog.BottomPickerDialog;

import java.util.ArrayList;

/**
 * 底部弹窗布局
 */
public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<BottomPickerDialog.PickerEntity> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public PickerAdapter(Context context, ArrayList<BottomPickerDialog.PickerEntity> list) {
        this.mContext = context;
        mDataList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.navigator_item_picker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null title is shown as empty text, since TextUtils.isEmpty treats null as empty.
        final BottomPickerDialog.PickerEntity entity = mDataList.get(position);
        // 填充数据
        holder.mTvContent.setText(TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle());
        // The listener field is read at tap time, so a listener set after binding still gets
        // clicks; the position is also read then and reflects later moves, while the entity stays
        // the one bound here.
        holder.mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(view, entity, holder.getAdapterPosition());
                }
            }
        });
        // 过滤行分隔线
        holder.mLine.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so after setData(null) the view empties and
        // onBindViewHolder never indexes the list.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setData(ArrayList<BottomPickerDialog.PickerEntity> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvContent;
        private View mLine;

        public ViewHolder(View view) {
            super(view);
            mTvContent = view.findViewById(R.id.tv_content);
            mLine = view.findViewById(R.id.view_line);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, BottomPickerDialog.PickerEntity entity, int pos);
    }
}
