/*
 * Shows one list of place entries in which the last entry is always drawn as a footer: a plain
 * tip, a clear-history footer or a load-more footer, chosen by that entry's own view-type field.
 * Every other entry is drawn as a swipeable row. Binding highlights the stored search keyword in
 * each title and shows or hides distance, serial and route controls by the list type set through
 * setDataType. Tapping a row or its route button first saves the entry to search history through
 * NavigationUserManager, then calls the matching listener. Swipe delete either removes a history
 * entry locally, or deletes a collected address on the server and removes it once that succeeds.
 * The list is held by reference and edited in place, and setRecyclerView must be called before
 * open swipe menus can be closed from code.
 */
package com.tencent.navi.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.navi.R;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.SearchResultItemDate;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.network.UserCenterHttpSource;
import com.tencent.navi.utils.NavigatorLog;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.navi.view.swipemenu.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 搜索结果列表适配器
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; only the last list entry can map to one of the
     * three footer codes.
     */
    private final int SEARCH_ITEM_TYPE = 1;//item
    private final int SEARCH_FOOTER_TYPE = 2;//只提示无更多数据 --历史记录用
    private final int SEARCH_FOOTER_CLEAR_TYPE = 3;//清除搜索记录 --历史记录用
    private final int SEARCH_FOOTER_LOAD_MORE = 4;//加载更多
    private Context mContext;
    private ArrayList<SearchResultItemDate> mSearchResultList;
    private OnItemClickListener onClickListener;
    private OnItemClickListener onRouteClickListener;
    private OnItemClickListener onItemDeleteListener;
    private OnItemClickListener onSearchLoadMoreListener;
    /**
     * When false, rows bind with swiping turned off and any open menu closed.
     */
    private boolean mSwipeEnable = true;
    /**
     * Layout position of the row whose swipe menu last changed state, or -1 before any has; used
     * to close that row's menu when another row opens or the list scrolls.
     */
    private int expandPosition = -1;
    /**
     * Set only by setRecyclerView; while null, reduceItem returns without doing anything.
     */
    private RecyclerView mRecyclerView;
    /**
     * Besides the listed values, binding also tests for 4, which shows a distance label beside the
     * address.
     */
    private int dataType = 1;//1、搜索历史列表2、收藏地址列表3、搜索结果5、傻瓜列表
    /**
     * Read by the view holder constructors, so a change reaches only holders created afterwards,
     * and read again during binding.
     */
    private boolean mLightModeEnable = true;
    private OnClearAllSearchRecord mOnClearAllSearchRecord;

    /**
     * The list is kept by reference, so deletions made here also change the caller's list, and
     * changes made by the caller need a notify call to show.
     */
    public SearchResultAdapter(Context context, ArrayList<SearchResultItemDate> searchResultList) {
        mContext = context;
        this.mSearchResultList = searchResultList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields the four codes handled below, so the null default is not
        // reached for this adapter's own types.
        View view = null;
        switch (viewType) {
            case SEARCH_ITEM_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.navigator_item_search_result, parent, false);
                return new SearchResultAdapter.ViewHolder(view);
            case SEARCH_FOOTER_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.navigator_layout_search_footer_view, parent, false);
                return new SearchResultAdapter.FooterViewHolder(view);
            case SEARCH_FOOTER_CLEAR_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.navigator_layout_search_footer_clear, parent, false);
                return new SearchResultAdapter.FooterViewHolder(view);
            case SEARCH_FOOTER_LOAD_MORE:
                view = LayoutInflater.from(mContext).inflate(R.layout.navigator_layout_load_more, parent, false);
                return new SearchResultAdapter.LoadMoreViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case SEARCH_ITEM_TYPE:
                // The position is used directly as the list index; the footer cases below never
                // read the list.
                final SearchResultItemDate searchResultItemDate = mSearchResultList.get(position);
                final ViewHolder itemHolder = (ViewHolder) holder;
                try {
                    if (ObjectUtils.isNotEmpty(searchResultItemDate)) {
                        // Keyword read from the "Navigator" preferences; only its first occurrence
                        // in the title is coloured, and only when the title contains it.
                        String keyWord = SPUtils.getInstance("Navigator").getString("key_search_key_word");
                        String title = searchResultItemDate.getTitle();
                        String htmlText = "";
                        if (title.contains(keyWord)) {
                            int offset = title.indexOf(keyWord);
                            // Keyword at the start: title "ABCD" with keyword "AB" gives a blue
                            // "AB" followed by a black "CD".
                            if (offset == 0) {//搜索词标题前
                                String keyWordStr = title.substring(0, keyWord.length());
                                String strText = title.substring(keyWord.length(), title.length());
                                if (mLightModeEnable) {
                                    htmlText = "<font color='#0086f5'>" + keyWordStr + "</font>" +
                                            "<font color='#000000'>" + strText + "</font>";
                                }
                            } else {//搜索词标题中部或尾部
                                // Example: title "ABCDEF", keyword "CD": offset 2, strText1 "AB",
                                // keyWordStr spans 2 to 4 giving "CD", strText2 spans 4 to 6
                                // giving "EF"; any substring failure falls back to colouring the
                                // whole title.
                                try {
                                    String strText1 = title.substring(0, offset);
                                    String keyWordStr = title.substring(offset, (strText1.concat(keyWord)).length());
                                    String strText2 = title.substring((strText1.concat(keyWordStr)).length(), title.length());
                                    if (mLightModeEnable) {
                                        htmlText = "<font color='#000000'>" + strText1 + "</font>" +
                                                "<font color='#0086f5'>" + keyWordStr + "</font>" +
                                                "<font color='#000000'>" + strText2 + "</font>";
                                    }
                                } catch (Exception e) {
                                    if (mLightModeEnable) {
                                        htmlText = "<font color='#0086f5'>" + title + "</font>";
                                    }
                                }
                            }
                            // A title without the keyword keeps its plain text but still goes
                            // through Html.fromHtml below.
                            title = htmlText;
                        }
                        itemHolder.dividerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.navigator_color_E4E4E4));
                        itemHolder.mTvLocationName.setText(Html.fromHtml(title));
                        itemHolder.mTvLocationAddress.setText(searchResultItemDate.getAddress());
                        // Type 4 shows the distance followed by a separator, e.g. 1530 becomes
                        // "1.5km  |  ".
                        if (dataType == 4) {
                            String distance = formatDistance(searchResultItemDate.get_distance());
                            itemHolder.mTvLocationDistance.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(distance)) {
                                itemHolder.mTvLocationDistance.setText(distance + "  |  ");
                            }
                        } else {
                            itemHolder.mTvLocationDistance.setVisibility(View.GONE);
                        }

                        // Hidden here for types 3 and 5, but the type-5 block below runs
                        // afterwards and sets it again, so its visibility is decided there.
                        if (dataType == 3
                                || dataType == 5) {
                            itemHolder.mTvGoToThe.setVisibility(View.GONE);
                        } else {
                            itemHolder.mTvGoToThe.setVisibility(View.VISIBLE);
                        }
                        //傻瓜版搜索列表
                        if (dataType == 5) {
                            String distance = formatDistance(searchResultItemDate.get_distance());
                            if (!TextUtils.isEmpty(distance)) {
                                itemHolder.mTvRightDistance.setText(distance);
                            }
                            itemHolder.mTvSerial.setText(String.valueOf(holder.getAdapterPosition() + 1));
                            itemHolder.mTvSerial.setVisibility(View.VISIBLE);
                            itemHolder.mTvRightDistance.setVisibility(View.VISIBLE);
                            itemHolder.mTvGoToThe.setVisibility(View.GONE);
                            itemHolder.mIvSearchLocationState.setVisibility(View.GONE);
                        } else {
                            itemHolder.mTvSerial.setVisibility(View.GONE);
                            itemHolder.mTvRightDistance.setVisibility(View.GONE);
                            itemHolder.mTvGoToThe.setVisibility(View.VISIBLE);
                            itemHolder.mIvSearchLocationState.setVisibility(View.VISIBLE);
                        }
                        itemHolder.mTvLocationName.setTextColor(mContext.getResources().getColor(R.color.navigator_color_ff26303b));
                        if (mLightModeEnable) {
                            itemHolder.mTvLocationAddress.setTextColor(mContext.getResources().getColor(R.color.navigator_color_999999));
                        }

                    }
                } catch (Exception e) {
                    // Any exception in the text setup is only logged, so the listeners below are
                    // still attached.
                    NavigatorLog.e(">>>>>>>>>>>>>>e:" + e.toString());
                }
                if (mLightModeEnable) {
                    itemHolder.mIvSearchLocationState.setImageResource(R.drawable.navigator_ic_location_gray);
                }

                // The listeners capture this entry and the bind-time position, which is what
                // callbacks receive; the entry's location must be non-null or building
                // LocationData throws.
                itemHolder.mainItemView.setOnClickListener(v -> {
                    addOneSearchHistoryToService(searchResultItemDate);//保存搜索历史
                    if (onClickListener != null) {
                        LocationData data = new LocationData(
                                searchResultItemDate.getLocation().getLat(),
                                searchResultItemDate.getLocation().getLng(),
                                searchResultItemDate.getAddress(), searchResultItemDate.getTitle(),searchResultItemDate.getDistrict());
                        onClickListener.onClick(v, data, position);
                    }
                });
                itemHolder.mTvGoToThe.setOnClickListener(v -> {
                    addOneSearchHistoryToService(searchResultItemDate);//保存搜索历史
                    if (onRouteClickListener != null) {
                        LocationData data = new LocationData(
                                searchResultItemDate.getLocation().getLat(),
                                searchResultItemDate.getLocation().getLng(),
                                searchResultItemDate.getAddress(), searchResultItemDate.getTitle(),searchResultItemDate.getDistrict());
                        onRouteClickListener.onClick(v, data, position);
                    }
                });

                // An open menu on a recycled holder is closed unless this is the tracked expanded
                // row; when a row's menu changes state, the previously tracked row is closed and
                // this row becomes the tracked one.
                if (mSwipeEnable) {
                    itemHolder.mSwipeMenuLayout.setSwipeEnable(true);
                    if (position != expandPosition) {
                        if (itemHolder.mSwipeMenuLayout.isMenuOpen()) {
                            itemHolder.mSwipeMenuLayout.smoothCloseMenu();
                        }
                    }
                    itemHolder.mSwipeMenuLayout.setOnStateChangeListener(isOpen -> {
                        if (position != expandPosition) {
                            reduceItem(expandPosition);
                            expandPosition = position;
                        }
                    });
                } else {
                    itemHolder.mSwipeMenuLayout.setSwipeEnable(false);
                    if (itemHolder.mSwipeMenuLayout.isMenuOpen()) {
                        itemHolder.mSwipeMenuLayout.smoothCloseMenu();
                    }
                }
                // Only types 1 and 2 act on a delete tap; other types ignore it.
                itemHolder.mTvDelete.setOnClickListener(v -> {
                    LocationData data = new LocationData(
                            searchResultItemDate.getLocation().getLat(),
                            searchResultItemDate.getLocation().getLng(),
                            searchResultItemDate.getAddress(), searchResultItemDate.getTitle(),searchResultItemDate.getDistrict());
                    // History deletion is local and immediate: the manager drops the record, the
                    // entry leaves the shared list and all rows rebind before the delete callback
                    // runs.
                    if (dataType == 1) { //删除搜索历史
                        NavigationUserManager.getInstance().clearSearchHistoryData(searchResultItemDate);
                        itemHolder.mSwipeMenuLayout.smoothCloseMenu();//关闭
                        mSearchResultList.remove(searchResultItemDate);//删除本地
                        notifyDataSetChanged();
                        if (onItemDeleteListener != null) {
                            onItemDeleteListener.onClick(v, data, position);
                        }
                    } else if (dataType == 2) { //删除收藏地址
                        // Collected addresses carry their id in the callback data and are removed
                        // only after the server confirms.
                        data.setId(searchResultItemDate.getId());
                        deleteCollectionAddress(searchResultItemDate, itemHolder.mSwipeMenuLayout, v, data, position);
                    }
                });
                break;

            case SEARCH_FOOTER_CLEAR_TYPE:
                // The clear-all footer forwards to the registered callback; with none set the tap
                // does nothing.
                holder.itemView.setOnClickListener(v -> {
                    if (ObjectUtils.isNotEmpty(mOnClearAllSearchRecord)) {
                        mOnClearAllSearchRecord.onClearAllSearchRecord();
                    }
                });
                break;
            case SEARCH_FOOTER_LOAD_MORE:
                // The load-more footer calls the listener with null data and position 0, since it
                // has no entry of its own.
                holder.itemView.setOnClickListener(v -> {
                    if (onSearchLoadMoreListener != null) {
                        onSearchLoadMoreListener.onClick(v, null, 0);
                    }
                });

                break;
            default:

        }
    }


    /**
     * Also stores the view for reduceItem; the scroll listener closes the tracked open menu when
     * one scroll step moves more than 30 pixels vertically in either direction.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mSwipeEnable) {
                    if (Math.abs(dy) > 30) reduceItem(expandPosition);
                }
            }
        });
    }

    private void setLightModeEnable(boolean enable) {
        this.mLightModeEnable = enable;
    }

    /**
     * Rebinds every row so each applies the new swipe setting.
     */
    public void setSwipeEnable(boolean enable) {
        this.mSwipeEnable = enable;
        notifyDataSetChanged();
    }

    /**
     * No rebind follows, so set this before data is shown or notify afterwards.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Closes the swipe menu of the row at this layout position only if that row is on screen and
     * its root view is a SwipeMenuLayout; rows off screen are skipped and get closed by the
     * bind-time check when reused.
     */
    private void reduceItem(int position) {
        if (mRecyclerView == null || mRecyclerView.findViewHolderForLayoutPosition(position) == null ||
                !(mRecyclerView.findViewHolderForLayoutPosition(position).itemView instanceof SwipeMenuLayout)) {
            return;
        }
        final SwipeMenuLayout swipeLayout = (SwipeMenuLayout) mRecyclerView.findViewHolderForLayoutPosition(position).itemView;
        swipeLayout.smoothCloseMenu();
        mRecyclerView.postDelayed(() -> {

        }, 100);
    }

    /**
     * Example: 2500 gives "2.5公里", while 350 gives "350.0米" because the float is concatenated
     * directly.
     */
    private String getFormatDistance(float dis) {
        if (dis >= 1000.0f) {
            return String.format(Locale.getDefault(), "%.1f", dis / 1000.0) + "公里";
        } else {
            return dis + "米";
        }
    }

    /**
     * The context must be a NavigatorBaseActivity or the cast throws. On success the menu closes,
     * the entry leaves the shared list, all rows rebind and the delete listener gets the original
     * view, data and bind-time position; on error the row stays as it was.
     */
    private void deleteCollectionAddress(final SearchResultItemDate item,
                                         final SwipeMenuLayout swipeMenuLayout,
                                         View view, LocationData locationData, int position) {
        UserCenterHttpSource.deleteAddressCollectState((NavigatorBaseActivity) mContext, item.getId(), new IBaseListener<String>() {
            @Override
            public void onSuccess(String s) {
                swipeMenuLayout.smoothCloseMenu();
                mSearchResultList.remove(item);
                notifyDataSetChanged();
                NavigatorLog.e("删除成功", "1");
                if (onItemDeleteListener != null) {
                    NavigatorLog.e("删除成功", "2");
                    onItemDeleteListener.onClick(view, locationData, position);
                }
            }

            @Override
            public void onError(BaseException e) {
            }
        });
    }

    /**
     * Only the last position can be a footer, decided by that entry's type field: 3 gives
     * clear-history, 4 load-more, anything else the plain tip. Example: with five entries,
     * positions 0 to 3 are rows and 4 is a footer, so the last entry is never drawn as a place
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mSearchResultList.size() == position + 1) {
            SearchResultItemDate searchResultItemDate = mSearchResultList.get(position);
            if (searchResultItemDate.getItenViewType() == 3) {//清除搜索历史
                return SEARCH_FOOTER_CLEAR_TYPE;
            } else if (searchResultItemDate.getItenViewType() == 4) {
                return SEARCH_FOOTER_LOAD_MORE;
            } else {
                return SEARCH_FOOTER_TYPE;
            }
        } else {
            return SEARCH_ITEM_TYPE;
        }

    }

    @Override
    public int getItemCount() {
        return mSearchResultList.size();
    }

    /**
     * One callback shape for row clicks, route clicks, deletes and load-more; load-more passes
     * null data and position 0.
     */
    public interface OnItemClickListener {
        void onClick(View view, LocationData locationData, int position);
    }

    public interface OnClearAllSearchRecord {
        void onClearAllSearchRecord();
    }

    /**
     * Inner holder classes read the adapter's context and light-mode flag when constructed.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTips;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_buttom_tips);
            if (mLightModeEnable) {
                tvTips.setTextColor(mContext.getResources().getColor(R.color.navigator_color_ff8e9eb4));
            }
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivClearHistory;
        private TextView tvButtomTips;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvButtomTips = itemView.findViewById(R.id.tv_buttom_tips);
            ivClearHistory = itemView.findViewById(R.id.iv_clear_history);
            if (mLightModeEnable) {
                tvButtomTips.setTextColor(mContext.getResources().getColor(R.color.navigator_color_ff8e9eb4));
                // findViewById returns null when the inflated footer layout lacks this view, so
                // the tint is applied only when it is present.
                if (ivClearHistory != null) {
                    ivClearHistory.setColorFilter(mContext.getResources().getColor(R.color.navigator_color_ff8e9eb4));
                }
            }
        }
    }

    /**
     * The name and address colours set here in light mode are set again during binding, so binding
     * decides what shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvSearchLocationState;
        private final TextView mTvSerial;
        private final TextView mTvRightDistance;
        private TextView mTvLocationName;
        private TextView mTvLocationAddress;
        private TextView mTvLocationDistance;
        private LinearLayout mLlLocationDetails;
        private RecyclerView mRvLocationDetails;
        private View dividerView;
        private ConstraintLayout mainItemView;
        private SwipeMenuLayout mSwipeMenuLayout;
        private TextView mTvGoToThe;
        private TextView mTvDelete;

        public ViewHolder(View view) {
            super(view);
            mIvSearchLocationState = view.findViewById(R.id.iv_search_location_state);
            mTvSerial = view.findViewById(R.id.tv_serial);
            mTvRightDistance = view.findViewById(R.id.tv_right_distance);
            mTvLocationName = view.findViewById(R.id.tv_location_name);
            mTvLocationAddress = view.findViewById(R.id.tv_location_address);
            mTvLocationDistance = view.findViewById(R.id.tv_location_distance);
            mLlLocationDetails = view.findViewById(R.id.ll_location_details);
            mRvLocationDetails = view.findViewById(R.id.rv_location_details);
            dividerView = view.findViewById(R.id.divider_view);
            mainItemView = view.findViewById(R.id.item_view);
            mSwipeMenuLayout = view.findViewById(R.id.swipe_layout);
            mTvGoToThe = view.findViewById(R.id.tv_go_to_the);
            mTvDelete = view.findViewById(R.id.tv_delete);
            if (mLightModeEnable) {
                view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.navigator_color_white));
                mTvLocationName.setTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_ff427cff));
                mTvLocationAddress.setTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_999999));
                mTvLocationDistance.setTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_999999));
                mTvGoToThe.setTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_black));
            }
        }
    }


    /**
     * Example: 1530 gives "1.5km" with the decimal separator of the default locale, exactly 1000
     * gives "1.0km", and 850 gives "850m".
     */
    private String formatDistance(long distanceNum) {
        String distance;
        if (distanceNum >= 1000) {
            distance = String.format(Locale.getDefault(), "%.1f", distanceNum / 1000.0) + "km";
        } else {
            distance = distanceNum + "m";
        }
        return distance;
    }

    /**
     * 新增 一条 历史记录数据
     */
    private void addOneSearchHistoryToService(SearchResultItemDate itemDate) {
        // Runs before either click callback, so the entry is stored even when no listener is set.
        NavigationUserManager.getInstance().setSearchHistoryData(itemDate);
    }

    public void setOnClearAllSearchRecord(OnClearAllSearchRecord onClearAllSearchRecord) {
        mOnClearAllSearchRecord = onClearAllSearchRecord;
    }

    public void setItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setItemDeleteListener(OnItemClickListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setRouteClickListener(OnItemClickListener onRouteClickListener) {
        this.onRouteClickListener = onRouteClickListener;
    }

    public void setLoadMoreClickListener(OnItemClickListener onSearchLoadMoreListener) {
        this.onSearchLoadMoreListener = onSearchLoadMoreListener;
    }


}
