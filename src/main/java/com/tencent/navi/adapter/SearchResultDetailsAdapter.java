/*
 * Binds a list of sub-locations, showing each title on a rounded background chosen by whether the
 * system is in night mode. A row tap starts route navigation straight away for collection type
 * "3", using the row's entry and the given activity; for any other type it forwards the tap to the
 * listener passed in the constructor. The list is held by reference and its size gives the row
 * count.
 */
package com.tencent.navi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.navi.R;
import com.tencent.navi.entity.SearchSubPositionDate;
import com.tencent.navi.utils.NavigationJumpUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.navi.utils.SystemUtil;

import java.util.ArrayList;

/**
 * 搜索结果子地点列表适配器
 */
public class SearchResultDetailsAdapter extends RecyclerView.Adapter<SearchResultDetailsAdapter.ViewHolder> {
    private Context mContext;
    private Activity mActivity;
    private ArrayList<SearchSubPositionDate> mSearchSubPoisList;
    /**
     * The constructor replaces this default; only the exact string "3" selects direct navigation,
     * and a null value goes to the listener because equals is called on the literal.
     */
    private String mCollectionType = "3";
    private View.OnClickListener onClickListener;

    public SearchResultDetailsAdapter(Context context, Activity activity, String collectionType, ArrayList<SearchSubPositionDate> searchSubPoisList, View.OnClickListener listener) {
        mContext = context;
        mActivity = activity;
        mSearchSubPoisList = searchSubPoisList;
        mCollectionType = collectionType;
        // Must be non-null whenever the collection type is not "3", since taps call it without a
        // check.
        onClickListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.navigator_item_search_result_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SearchSubPositionDate searchResultItemDate = mSearchSubPoisList.get(position);
        // The title is set only for a non-empty entry; the background and click handler are
        // applied either way.
        if (ObjectUtils.isNotEmpty(searchResultItemDate)) {
            holder.mTvSubPositionName.setText(searchResultItemDate.getTitle());
        }

        //加载对应日夜间模式的背景图
        if (SystemUtil.isNightMode()) {
            holder.itemSearchDetail.setBackground(mContext.getResources().getDrawable(R.drawable.navigator_bg_gray_circle_black));
        } else {
            holder.itemSearchDetail.setBackground(mContext.getResources().getDrawable(R.drawable.navigator_bg_gray_circle_r10));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(mCollectionType)) {//直接跳转到导航
                    NavigationJumpUtils.getTargetRouteToNavigation(searchResultItemDate, mActivity, false);
                } else {//交给外部点击回调处理
                    onClickListener.onClick(v);
                }


            }
        });

    }


    @Override
    public int getItemCount() {
        return mSearchSubPoisList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvSubPositionName;
        private ConstraintLayout itemSearchDetail;

        public ViewHolder(View view) {
            super(view);
            mTvSubPositionName = view.findViewById(R.id.tv_sub_position_name);
            itemSearchDetail = view.findViewById(R.id.item_search_detail);
        }
    }

}
