/*
 * Hosts a search panel that shows one of three lists in a single RecyclerView: local search
 * history, collected addresses fetched from the user center, and paged place suggestions from the
 * map search service. All three share one backing list, mSearchResultList. Typed text enters
 * through queryTextChange, which hides the shortcut and tab rows while text is present and calls
 * getSearchLocationResult. That method signs and sends the request, and its OkHttp callback posts
 * list changes to mHandler, whose codes 100, 300 and 400 choose between the list, the no-data tips
 * or the selected tab. Home and company shortcuts come from collection entries typed "1" and "2"
 * or from setHomeData and setCompanyData; most actions cast the context to NavigatorBaseActivity,
 * so the view must live in such an activity.
 */
package com.tencent.navi.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.tencent.navi.R;
import com.tencent.navi.adapter.RecyclerViewNoBugLinearLayoutManager;
import com.tencent.navi.adapter.SearchResultAdapter;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.config.ConstantConfig;
import com.tencent.navi.databinding.NavigatorLayoutHomeSearchLocationBinding;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.MyCollectRouteData;
import com.tencent.navi.entity.SearchResponseData;
import com.tencent.navi.entity.SearchResultItemDate;
import com.tencent.navi.entity.SearchSubPositionDate;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.map.NavigatorSetLocationActivity;
import com.tencent.navi.network.OKHttpClientUtils;
import com.tencent.navi.network.UserCenterHttpSource;
import com.tencent.navi.utils.DeviceUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.tencent.navi.utils.NavigationJumpUtils;
import com.tencent.navi.utils.NavigatorLog;
import com.tencent.navi.utils.NavigatorManager;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.navi.utils.SystemUtil;
import com.tencent.navi.view.dialog.BottomPickerDialog;
import com.tencent.navi.view.pop.EditAddressPop;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * 搜索 位置View
 */
public class SearchLocationView extends LinearLayout implements View.OnClickListener {

    /**
     * Inflated and attached to this layout in initView; all child views are reached through it.
     */
    private NavigatorLayoutHomeSearchLocationBinding mBinding;
    private SearchResultAdapter mSearchResultAdapter;
    /**
     * The adapter receives this same instance at construction, so every mode rewrites it in place
     * (clear, then add) and then notifies. The last entry is usually a footer item whose view type
     * is 3 after history, 2 after collections or the last search page, and 4 when more results may
     * follow.
     */
    private ArrayList<SearchResultItemDate> mSearchResultList = new ArrayList<>();
    /**
     * Collected addresses other than home and company, rebuilt on each successful fetch;
     * showCollectionList copies them into mSearchResultList.
     */
    private ArrayList<SearchResultItemDate> mCollectAddressList = new ArrayList<>();
    private Context mContext;
    /**
     * Keyword of the last request, written by getSearchLocationResult and read by the load-more
     * handler so the next page uses the same query.
     */
    private String mKeyWord = "";
    /**
     * Page of the last request, starting at 1; load more asks for this value plus one.
     */
    private int mPageIndex = 1;

    private ArrayList<BottomPickerDialog.PickerEntity> mPickerEntityArrayList;
    /**
     * Null means the home shortcut is not set, which makes a tap open the set-location screen
     * instead of routing.
     */
    private SearchResultItemDate mHomeLocationData;
    /**
     * Same rule as the home field, for the company shortcut.
     */
    private SearchResultItemDate mCompanyLocationData;

    /**
     * Told after a result item tap, once navigation has been started.
     */
    private OnItemClickListener onClickListener;   //正常点击
    /**
     * Told after a route tap on an item, once route navigation has been started.
     */
    private OnItemClickListener onRouteClickListener;   //路线点击

    //回调接口
    public interface OnItemClickListener {
        //item的点击事件
        void onClick(View view, LocationData data);
    }

    public void setItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setRouteClickListener(OnItemClickListener onRouteClickListener) {
        this.onRouteClickListener = onRouteClickListener;
    }

    public SearchLocationView(Context context) {
        super(context);
        initView(context);
    }

    public SearchLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The history tab is marked selected inside initSearchWorkRecyclerView, so message 400 and
     * onResume treat history as the default tab. The collection fetch starts last, after the
     * binding and adapter exist.
     */
    private void initView(Context context) {
        mContext = context;
        mBinding = NavigatorLayoutHomeSearchLocationBinding.inflate(LayoutInflater.from(context), this, true);
        //初始化SearchKeyWorkRecyclerView
        initSearchWorkRecyclerView(context);

        mBinding.tvHistoryRecord.setOnClickListener(this);
        mBinding.tvCollection.setOnClickListener(this);
        mBinding.tvHomeSetting.setOnClickListener(this);
        mBinding.tvCompanySetting.setOnClickListener(this);
        mBinding.tvHomeMenu.setOnClickListener(this);
        mBinding.tvCompanyMenu.setOnClickListener(this);

        // Only logged-in users fetch collections; for others the shortcuts stay empty unless
        // setHomeData or setCompanyData fill them.
        getAddressCollectionList();
    }

    /**
     * Picks text colours, shortcut icons and the no-data tips styling from SystemUtil.isNightMode:
     * white text and dark icons at night, black text and light icons by day.
     */
    private void initLightMode() {
        if (SystemUtil.isNightMode()) {
            mBinding.tvHomeSetting.setTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_white));
            mBinding.tvCompanySetting.setTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_white));

            mBinding.tvCompanySetting.setHintTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_white));
            mBinding.tvCompanySetting.setHintTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_white));
            mBinding.tvHomeSetting.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.navigator_ic_home_gray, 0, 0, 0);
            mBinding.tvCompanySetting.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.navigator_ic_company_gray, 0, 0, 0);

            mBinding.layoutNoDataTips.tvNoDataNetTips.setTextColor(Color.parseColor("#FFFFFF"));
            mBinding.layoutNoDataTips.ivNoDataNetState.setImageResource(R.drawable.navigator_ic_no_data_dark);
        } else {
            mBinding.tvHomeSetting.setTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_black));
            mBinding.tvCompanySetting.setTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_black));
            mBinding.tvCompanySetting.setHintTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_black));
            mBinding.tvCompanySetting.setHintTextColor(ContextCompat.getColor(mContext, R.color.navigator_color_black));
            mBinding.tvHomeSetting.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.navigator_ic_home_black, 0, 0, 0);
            mBinding.tvCompanySetting.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.navigator_ic_company_black, 0, 0, 0);

            mBinding.layoutNoDataTips.ivNoDataNetState.setImageResource(R.drawable.navigator_ic_no_net_gray);
            mBinding.layoutNoDataTips.tvNoDataNetTips.setTextColor(Color.parseColor("#26303B"));
        }

    }

    /**
     * Builds the two picker titles, edit address and delete, for a BottomPickerDialog.
     */
    private void initPickerList() {
        mPickerEntityArrayList = new ArrayList<>();
        mPickerEntityArrayList.add(new BottomPickerDialog.PickerEntity().setTitle("编辑地址"));
        mPickerEntityArrayList.add(new BottomPickerDialog.PickerEntity().setTitle("删除"));
    }

    /**
     * Bound to the looper of the thread that builds the view, normally the main thread, so work
     * posted from the OkHttp callback runs where views may be changed. Field initializers run
     * before the constructor body, so the handler exists before initView.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 100: search results are already in mSearchResultList. Show the list and turn
                // swipe off; the history and collection views turn it on.
                case 100:
                    //页面刷新
                    mBinding.layoutNoDataTips.getRoot().setVisibility(View.GONE);
                    mBinding.wvSearchRecyclerview.setVisibility(View.VISIBLE);
                    mSearchResultAdapter.notifyDataSetChanged();
                    mSearchResultAdapter.setSwipeEnable(false);
                    NavigatorLog.e("进入搜索刷新完成");
                    break;
                // 300: nothing to show. Callers clear the list and set the tips text before
                // sending it.
                case 300:
                    mBinding.layoutNoDataTips.getRoot().setVisibility(View.VISIBLE);
                    mBinding.wvSearchRecyclerview.setVisibility(View.GONE);
                    mSearchResultAdapter.notifyDataSetChanged();
                    break;
                // 400: reshow whichever tab is selected. It is used when the query is empty,
                // offline or with no results.
                case 400:
                    if (mBinding.tvHistoryRecord.isSelected()) {
                        showAllSearchHistory();
                    } else {
                        showCollectionList();
                    }
                    break;
            }
        }
    };

    private void getAddressCollectionList() {

        if (!NavigationUserManager.getInstance().isLogin()) { //未登录禁止查询
            return;
        }
        ((NavigatorBaseActivity) mContext).showLoadingDialog();
        // On success the collection list is rebuilt from scratch. Type "1" becomes the home
        // shortcut, "2" the company shortcut, and every other type goes to mCollectAddressList;
        // for example, entries typed 1, 3 and 2 give one home, one company and a one-item list. On
        // error nothing changes, and the list on screen is not refreshed here.
        UserCenterHttpSource.getAddressCollectList((NavigatorBaseActivity) mContext, new IBaseListener<ArrayList<MyCollectRouteData>>() {
            @Override
            public void onSuccess(ArrayList<MyCollectRouteData> addressCollectionList) {
                mCollectAddressList.clear();
                for (MyCollectRouteData myCollectData : addressCollectionList) {
                    SearchResultItemDate itemDate = new SearchResultItemDate();
                    itemDate.setAddress(myCollectData.getAddress());
                    itemDate.setTitle(myCollectData.getTitle());

                    itemDate.setAddress(myCollectData.getAddress());
                    itemDate.setId(myCollectData.getId());

                    SearchResultItemDate.LocationBean location = new SearchResultItemDate.LocationBean();
                    location.setLat(myCollectData.getLat());
                    // The service's lon value fills the bean's lng field.
                    location.setLng(myCollectData.getLon());
                    itemDate.setLocation(location);
                    if ("1".equals(myCollectData.getType())) {
                        mHomeLocationData = itemDate;
                        mBinding.tvHomeSetting.setText(myCollectData.getTitle());
                    } else if ("2".equals(myCollectData.getType())) {
                        mCompanyLocationData = itemDate;
                        mBinding.tvCompanySetting.setText(myCollectData.getTitle());
                    } else {
                        mCollectAddressList.add(itemDate);
                    }
                }
            }

            @Override
            public void onError(BaseException exception) {
            }
        });
    }


    private void initSearchWorkRecyclerView(Context context) {

        // Layout manager and adapter are set before any list content exists; later content arrives
        // only through mSearchResultList and notify calls.
        mBinding.wvSearchRecyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));

        mSearchResultAdapter = new SearchResultAdapter(context, mSearchResultList);
        mBinding.wvSearchRecyclerview.setAdapter(mSearchResultAdapter);
        mBinding.tvHistoryRecord.setSelected(true);
        mSearchResultAdapter.setRecyclerView(mBinding.wvSearchRecyclerview);

        // Clearing all history from the adapter goes through the same path used when deletion
        // empties the history.
        mSearchResultAdapter.setOnClearAllSearchRecord(new SearchResultAdapter.OnClearAllSearchRecord() {
            @Override
            public void onClearAllSearchRecord() {
                clearAllSearchHistoryFromService();
            }
        });

        // After the adapter deletes an item, a list of at most one entry is treated as holding
        // only the footer. On the history tab this clears all stored history; on the collection
        // tab it empties the cached collection list, so showCollectionList shows its no-data tips.
        mSearchResultAdapter.setItemDeleteListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, LocationData data, int position) {
                NavigatorLog.e("删除成功", "3");
                NavigatorLog.e("删除成功", "" + mSearchResultList.get(0).getItenViewType());
                if (mBinding.tvHistoryRecord.isSelected()) {
                    if (mSearchResultList.size() <= 1
                            && mSearchResultList.get(0) != null) {
                        mSearchResultList.clear();
                        mSearchResultAdapter.notifyDataSetChanged();
                        clearAllSearchHistoryFromService();
                    }
                } else {
                    if (mSearchResultList.size() <= 1
                            && mSearchResultList.get(0) != null
                            && mBinding.tvCollection.isSelected()) {
                        mCollectAddressList.clear();
                        showCollectionList();
                    }
                }
            }
        });

        // Starts navigation to the tapped place through NavigationJumpUtils, then tells the host.
        mSearchResultAdapter.setItemClickListener((view, data, position) -> {
            NavigationJumpUtils.getTargetCollectionLocationToNavigation((AppCompatActivity) mContext, data, false);
            if (null != onClickListener) {
                onClickListener.onClick(view, data);
            }
        });

        // Starts route navigation to the place, then tells the host.
        mSearchResultAdapter.setRouteClickListener((view, data, position) -> {
            NavigationJumpUtils.getTargetRouteToNavigation(data, (AppCompatActivity) mContext, false);
            //通知绑定的activity，路线开始回调
            if (null != onRouteClickListener) {
                onRouteClickListener.onClick(view, data);
            }
        });

        // Load-more footer tap. It reuses the stored keyword and the saved current city as region
        // and asks for the next page; for example, after page 1 of a query, a tap requests page 2
        // of the same query. getSearchLocationResult stores the index back into mPageIndex.
        mSearchResultAdapter.setLoadMoreClickListener((view, data, position) -> {
            String keyWord = mKeyWord;
            String currContry = SPUtils.getInstance("Navigator").getString("key_curr_location_city");
            String region = currContry;
            mPageIndex = mPageIndex + 1;
            getSearchLocationResult(keyWord, region, mPageIndex);
        });
    }

    /**
     * 清除所有的历史记录
     */
    private void clearAllSearchHistoryFromService() {
        // History is cleared through NavigationUserManager. The tips text and the empty list are
        // set before message 300 shows the no-data view.
        NavigationUserManager.getInstance().clearAllSearchHistoryData();
        //显示出无数据的页面
        mBinding.layoutNoDataTips.tvNoDataNetTips.setText(R.string.navigator_not_history_record);
        mSearchResultList.clear();
        mHandler.sendEmptyMessage(300);
    }

    /**
     * 显示所有的搜索记录
     */
    public void showAllSearchHistory() {

        // Null or empty history shows the no-history tips via message 300. Otherwise the list
        // becomes the records plus a type-3 footer and is shown directly; for example, 5 records
        // give 6 entries.
        ArrayList<SearchResultItemDate> searchHistoryList = NavigationUserManager.getInstance().getSearchHistoryList();
        if (ObjectUtils.isEmpty(searchHistoryList)) {
            mSearchResultList.clear();
            mBinding.layoutNoDataTips.tvNoDataNetTips.setText(R.string.navigator_not_history_record);
            mHandler.sendEmptyMessage(300);
        } else {
            // Data type 1 marks history content for the adapter; collections use 2.
            mSearchResultAdapter.setDataType(1);

            //设置历史记录绘制界面
            mBinding.layoutNoDataTips.getRoot().setVisibility(View.GONE);
            mSearchResultList.clear();
            mSearchResultList.addAll(searchHistoryList);

            SearchResultItemDate itemDate = new SearchResultItemDate();
            itemDate.setItenViewType(3);
            mSearchResultList.add(itemDate);

            //页面刷新
            mBinding.layoutNoDataTips.getRoot().setVisibility(View.GONE);
            mBinding.wvSearchRecyclerview.setVisibility(View.VISIBLE);
            mSearchResultAdapter.notifyDataSetChanged();
            mSearchResultAdapter.setSwipeEnable(true);
        }
    }

    /**
     * 显示收藏列表
     */
    public void showCollectionList() {
        // An empty cached list shows the no-collection tips. Otherwise the collections plus a
        // type-2 footer are shown with swipe on, mirroring the history path.
        if (ObjectUtils.isEmpty(mCollectAddressList)) {
            mSearchResultList.clear();
            mBinding.layoutNoDataTips.tvNoDataNetTips.setText(R.string.navigator_not_collection_record);
            mHandler.sendEmptyMessage(300);
        } else {
            mSearchResultAdapter.setDataType(2);
            mSearchResultList.clear();
            mSearchResultList.addAll(mCollectAddressList);

            SearchResultItemDate itemDate = new SearchResultItemDate();
            itemDate.setItenViewType(2);
            mSearchResultList.add(itemDate);

            //页面刷新
            mBinding.layoutNoDataTips.getRoot().setVisibility(View.GONE);
            mBinding.wvSearchRecyclerview.setVisibility(View.VISIBLE);
            mSearchResultAdapter.notifyDataSetChanged();
            mSearchResultAdapter.setSwipeEnable(true);
        }
    }

    /**
     * 变化时拉取对应的数据
     */
    public void queryTextChange(String newText) {
        // Shortcut rows, tab rows and the divider show only while the text is empty, so typing
        // leaves only search results in the panel.
        mBinding.tvHomeSetting.setVisibility(TextUtils.isEmpty(newText) ? View.VISIBLE : View.GONE);
        mBinding.tvCompanySetting.setVisibility(TextUtils.isEmpty(newText) ? View.VISIBLE : View.GONE);
        mBinding.tvHistoryRecord.setVisibility(TextUtils.isEmpty(newText) ? View.VISIBLE : View.GONE);
        mBinding.tvHistoryCollectionLine.setVisibility(TextUtils.isEmpty(newText) ? View.VISIBLE : View.GONE);
        mBinding.tvCollection.setVisibility(TextUtils.isEmpty(newText) ? View.VISIBLE : View.GONE);
        // Old entries are removed at once, so nothing stale shows while the request runs or when
        // offline.
        mSearchResultList.clear();
        mSearchResultAdapter.notifyDataSetChanged();
        try {
            // Offline with empty text goes back to the selected tab through 400. Offline with text
            // shows the network tips, and no request is sent.
            if (!SystemUtil.isNetworkAvalible(mContext)) {
                mBinding.wvSearchRecyclerview.setVisibility(GONE);
                if (TextUtils.isEmpty(newText)) {
                    mHandler.sendEmptyMessage(400);
                } else {
                    mBinding.layoutNoDataTips.tvNoDataNetTips.setText("网络异常，请检查网络设置");
                    mBinding.layoutNoDataTips.getRoot().setVisibility(VISIBLE);
                }
                return;
            }
            mBinding.wvSearchRecyclerview.setVisibility(VISIBLE);
            // Presets the no-result tips, which message 300 will show if the first page comes back
            // empty.
            mBinding.layoutNoDataTips.tvNoDataNetTips.setText("未找到结果，请尝试更换关键词");
            mBinding.layoutNoDataTips.getRoot().setVisibility(GONE);

            NavigatorLog.e(">>>>>>>>>>>newText:" + newText);
            String district = SPUtils.getInstance("Navigator").getString("key_curr_location_city");
            NavigatorLog.e(">>>>>>>>>>>>>>>district:" + district);
            // Every new text starts again at page 1 with trimmed text and the saved city as
            // region. An empty text still sends a request; if it yields no results, the empty
            // keyword leads back to the tab through 400.
            getSearchLocationResult(newText.trim(), district, 1);
        } catch (Exception e) {
            // Any exception in this path is only logged.
            NavigatorLog.e(">>>>>>>>e:" + e.toString());
        }
    }


    /**
     * 拉取服务器数据
     */
    public void getSearchLocationResult(String searchKeyWord, String region, final int pageIndex) {
        // Stored first, so the load-more handler can continue this query.
        mPageIndex = pageIndex;
        mKeyWord = searchKeyWord;
        String sig = "";
        String keyWork = "";
        try {
            // keyWork only feeds the log below; the request carries the raw keyword.
            keyWork = URLEncoder.encode(searchKeyWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Saves the last keyword to the Navigator preferences under key_search_key_word.
        SPUtils.getInstance("Navigator").put("key_search_key_word", searchKeyWord);
        Log.e("keyWork", keyWork);
        String latPoint = SPUtils.getInstance("Navigator").getString("key_curr_location_latitude");
        String lngPoint = SPUtils.getInstance("Navigator").getString("key_curr_location_longitude");
        // Location parameter is "lat,lng" from the saved position, for example "39.9,116.4".
        // SPUtils returns "" for missing keys, which gives ",".
        String locatePoint = latPoint.concat(",").concat(lngPoint);
        // Signature input: every parameter the request sends (sig aside), sorted by name, with the
        // raw keyword, plus SECRET_KEY, hashed.
        String get = "/ws/place/v1/suggestion/?get_subpois=1&key=" + ConstantConfig.DECODE_KEY + "&keyword=" + searchKeyWord + "&location=" + locatePoint + "&page_index=" + pageIndex + "&page_size=20&region=" + region;
        // signUrl appends the secret directly to this string and returns the MD5 digest as 32
        // lowercase hex characters.
        sig = signUrl(get, ConstantConfig.SECRET_KEY);
        // Same path as in the signed string, on the base URL from ConstantConfig.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(ConstantConfig.getMapSearchUrl().concat("/ws/place/v1/suggestion/")).newBuilder();

        // Each value added here must equal the one in the signed string above, so a change to one
        // parameter needs the same change in both places.
        urlBuilder.addQueryParameter("key", ConstantConfig.DECODE_KEY);
        // addQueryParameter encodes the raw keyword once.
        urlBuilder.addQueryParameter("keyword", searchKeyWord);
        urlBuilder.addQueryParameter("page_index", "" + pageIndex);
        urlBuilder.addQueryParameter("page_size", "20");
        urlBuilder.addQueryParameter("region", region);
        urlBuilder.addQueryParameter("sig", sig);
        urlBuilder.addQueryParameter("get_subpois", "1");
        urlBuilder.addQueryParameter("location", locatePoint);
        //发起请求
        Call call = OKHttpClientUtils.getInstance().getRequest(urlBuilder.build().toString());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged; the list stays as queryTextChange or the load-more
                // handler left it.
                NavigatorLog.e(">>>>>>>>>e:" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A missing or empty body returns without touching the list.
                    if (response == null || response.body() == null) {
                        return;
                    }
                    String bodyData = response.body().string();
                    if (bodyData == null || TextUtils.isEmpty(bodyData)) {
                        return;
                    }
                    NavigatorLog.e(">>>>>>>>>>>>>bodyData:" + bodyData);
                    //解析拿到的数据
                    Gson gson = new Gson();
                    // Gson maps the JSON to SearchResponseData, whose code, result, sub_pois and
                    // message drive the branches below.
                    SearchResponseData searchResponseData = gson.fromJson(bodyData, SearchResponseData.class);
                    NavigatorLog.e(">>>>>>>>>searchResponseData:" + searchResponseData.getResult());
                    // The list changes and the refresh run on the main thread, in this order.
                    mHandler.post(() -> {
                    //处理请求成功的数据
                    if (pageIndex == 1) {  //说明这是第一页
                        // Page 1 replaces whatever is shown.
                        mSearchResultList.clear();
                    } else {   //说明现在已经展示的是加载更多
                        //移除加载更多的item展示
                        int loadMoreIndex = mSearchResultList.size() - 1;
                        // On later pages the last entry is the tapped load-more footer. Removing
                        // it before appending keeps one footer at the end; for example, 20 results
                        // plus a footer make 21 entries, and page 2 first removes index 20.
                        mSearchResultList.remove(loadMoreIndex);
                    }
                    // A non-zero code or a null or empty result falls through to the no-result
                    // branches.
                    if (searchResponseData.getCode() == 0
                            && searchResponseData.getResult() != null
                            && searchResponseData.getResult().size() > 0) {

                        //有则先拿data数据，再判断是否有subpois属性并处理
                        ArrayList<SearchResultItemDate> resultItemDates = searchResponseData.getResult();
                        // Sub-POIs for all results arrive as one flat list and are matched to
                        // their parents below.
                        ArrayList<SearchSubPositionDate> searchSubPositionDate = searchResponseData.getSubPois();

                        // The list is filled first; message 100 then refreshes the adapter.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    for (SearchResultItemDate itemDate : resultItemDates) {
                                        ArrayList<SearchSubPositionDate> searchSubPositionList = itemDate.getSearchSubPositionDate();
                                        // Each result collects the sub-POIs whose parent_id equals
                                        // its id. For example, with result "A" and sub-POIs of
                                        // parents "A" and "B", only the first is attached to "A".
                                        for (SearchSubPositionDate subPositionDate : searchSubPositionDate) {
                                            //判断父亲是否一致
                                            if (itemDate.getId().equals(subPositionDate.getParent_id())) {
                                                searchSubPositionList.add(subPositionDate);
                                            }
                                        }
                                        //添加item对
                                        mSearchResultList.add(itemDate);
                                    }
                                    //再添加一个底部是否可加载更多的item
                                    SearchResultItemDate itemDate = new SearchResultItemDate();
                                    // 20 equals the page_size sent. A full page gets a type-4
                                    // load-more footer; for example, 13 results get a type-2 end
                                    // footer.
                                    if (resultItemDates != null && resultItemDates.size() >= 20) { //说明有更多数据，显示加载更多
                                        itemDate.setItenViewType(4);
                                    } else {//没有更多数据，显示搜索没有更多结果
                                        itemDate.setItenViewType(2);
                                    }
                                    //添加搜索底部item
                                    mSearchResultList.add(itemDate);
                                } catch (Exception e) {
                                    NavigatorLog.e(">>>>>>>>>>>>>e:" + e);
                                }
                            }
                        }).run();
                        mHandler.sendEmptyMessage(100);
                    } else {
                        //搜索关键字为空的情况下，归类为有历史搜索记录的情况下
                        if (TextUtils.isEmpty(searchKeyWord)) {
                            mHandler.sendEmptyMessage(400);
                        } else {
                            //没有更多数据时，如果没有更多数据显示没有更多结果
                            if (mSearchResultList != null && mSearchResultList.size() > 0) {
                                SearchResultItemDate itemDate = new SearchResultItemDate();
                                itemDate.setItenViewType(2);
                                mSearchResultList.add(itemDate);
                                mHandler.sendEmptyMessage(100);
                            } else {
                                //搜索无结果
                                Message msg = new Message();
                                msg.what = 300;
                                if (ObjectUtils.isNotEmpty(searchResponseData.getMessage())
                                        && "缺少必要字段keyword".equals(searchResponseData.getMessage())) {
                                    msg.obj = "请输入搜索关键字";
                                }
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                    });
                } catch (Exception e) {
                    NavigatorLog.e(">>>>>>>>>>>>>>e:" + e.toString());
                }
            }

        });

    }

    /**
     * 签名URL
     */
    private static String signUrl(String path_url, String secret) {
        // The secret is appended without a separator; only the unsigned string is logged.
        String path = path_url + secret;
        NavigatorLog.e("Search", path_url);
        return getMD5String(path);
    }


    /**
     * 获取字符串的md5
     *
     * @param str 字符串
     * @return md5串
     */
    public static String getMD5String(String str) {
        // Null or empty input gives "" without hashing. String.getBytes() uses the platform
        // default charset, UTF-8 on Android, so non-ASCII keywords are hashed as UTF-8 bytes.
        return TextUtils.isEmpty(str) ? "" : getMD5String(str.getBytes());
    }

    /**
     * 利用Java原生的类实现MD5加密,得到一个MD5加密串
     *
     * @param bytes 要加密的字节数组
     * @return MD5加密串
     */
    public static String getMD5String(byte[] bytes) {
        // Returns 32 lowercase hex characters, or null if an MD5 MessageDigest cannot be obtained.
        MessageDigest md;
        char[] hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // 用来将字节转换成 16 进制表示的字符
        String des = null;
        try {
            // 获得MD5消息摘要算法的 MessageDigest 对象
            md = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            md.update(bytes);
            // 完成哈希计算,产生128 位的摘要
            byte[] tmp = md.digest();
            // hex.length * 2 is 32: two characters for each of the 16 digest bytes.
            char[] str = new char[hex.length * 2];
            // 把摘要转换成十六进制的字符串形式
            int k = 0;
            for (byte b : tmp) {
                // The byte is sign-extended to int before the shift, and the mask keeps four bits.
                // For example, byte 0xA7 becomes 0xFFFFFFA7, >>> 4 then & 0xf gives 0xA ('a'), and
                // the low nibble gives 7, so the pair is "a7".
                str[k++] = hex[b >>> 4 & 0xf];  // 取字节中高 4 位的数字转换, >>> 为逻辑右移
                str[k++] = hex[b & 0xf];        // 取字节中低 4 位的数字转换
            }
            des = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return des;
    }


    @Override
    public void onClick(View v) {
        // The history tab needs no login. Collections, shortcuts and their menus send logged-out
        // users to startLogin with argument 2 and finish the host activity.
        int id = v.getId();
        if (id == R.id.tv_history_record) {  //记录
            mBinding.tvHistoryRecord.setSelected(true);
            mBinding.tvCollection.setSelected(false);
            showAllSearchHistory();
        } else if (id == R.id.tv_collection) {  //收藏
            if (!NavigationUserManager.getInstance().isLogin()) { //跳转到登录页面
                NavigatorManager.getInstance().startLogin(mContext, 2);
                ((NavigatorBaseActivity) mContext).finish();
                return;
            }
            mBinding.tvHistoryRecord.setSelected(false);
            mBinding.tvCollection.setSelected(true);
            showCollectionList();
        } else if (id == R.id.tv_home_setting || id == R.id.tv_company_setting) {  //设置home和公司
            if (!NavigationUserManager.getInstance().isLogin()) { //跳转到登录页面
                NavigatorManager.getInstance().startLogin(mContext, 2);
                ((NavigatorBaseActivity) mContext).finish();
                return;
            }
            // With no home saved, this opens set-location with mHomeLauncher so the host receives
            // the result. Otherwise it routes to the saved place and finishes the host.
            if (v.getId() == R.id.tv_home_setting) {
                if (mHomeLocationData == null) {
                    NavigatorSetLocationActivity.openActivity(getContext(), "", null, mHomeLauncher);
                } else {
                    NavigationJumpUtils.getTargetRouteToNavigation(mHomeLocationData, (NavigatorBaseActivity) mContext, false);
                    ((NavigatorBaseActivity) mContext).finish();
                }
            } else {
                if (mCompanyLocationData == null) {
                    NavigatorSetLocationActivity.openActivity(getContext(), "", null, mCompanyLauncher);
                } else {
                    NavigationJumpUtils.getTargetRouteToNavigation(mCompanyLocationData, (NavigatorBaseActivity) mContext, false);
                    ((NavigatorBaseActivity) mContext).finish();
                }
            }
        } else if (id == R.id.tv_home_menu) {  //家地址设置的菜单点击
            if (!NavigationUserManager.getInstance().isLogin()) { //跳转到登录页面
                NavigatorManager.getInstance().startLogin(mContext, 2);
                ((NavigatorBaseActivity) mContext).finish();
                return;
            }
            // With no home saved, the menu acts like the shortcut and opens set-location.
            if (mHomeLocationData == null) {
                NavigatorSetLocationActivity.openActivity(getContext(), "", null, mHomeLauncher);
            } else {
                // With a home saved, the keyboard is hidden and an edit/delete pop is shown 62 dp
                // left of the menu icon. Edit reopens set-location through the home launcher;
                // delete removes the home entry with type 1.
                KeyboardUtils.hideSoftInput((NavigatorBaseActivity) getContext());
                EditAddressPop pop = new EditAddressPop(mContext);
                pop.setEditAddressClickListener(view -> {
                    NavigatorSetLocationActivity.openActivity(getContext(), "", null, mHomeLauncher);
                    pop.dismiss();
                });
                pop.setDeleteClickListener(view -> {
                    deleteCollectionAddress(mHomeLocationData, 1);
                    pop.dismiss();
                });
                //弹出
                pop.showAsDropDown(mBinding.tvHomeMenu, DeviceUtils.dp2px(mContext, -62.0f), 0, 0);
            }
        } else if (id == R.id.tv_company_menu) { //公司地址设置的菜单点击
            if (!NavigationUserManager.getInstance().isLogin()) { //跳转到登录页面
                NavigatorManager.getInstance().startLogin(mContext, 2);
                ((NavigatorBaseActivity) mContext).finish();
                return;
            }
            if (mCompanyLocationData == null) {
                NavigatorSetLocationActivity.openActivity(getContext(), "", null, mCompanyLauncher);
            } else {
                // Mirrors the home menu with the company launcher and delete type 2.
                KeyboardUtils.hideSoftInput((NavigatorBaseActivity) getContext());
                EditAddressPop pop = new EditAddressPop(mContext);
                pop.setEditAddressClickListener(view -> {
                    NavigatorSetLocationActivity.openActivity(getContext(), "", null, mCompanyLauncher);
                    pop.dismiss();
                });
                pop.setDeleteClickListener(view -> {
                    deleteCollectionAddress(mCompanyLocationData, 2);
                    pop.dismiss();
                });
                //弹出
                pop.showAsDropDown(mBinding.tvCompanyMenu, DeviceUtils.dp2px(mContext, -62.0f), 0, 0);
            }
        }

    }

    /**
     * Deletes by the item's id. On success it clears the label and the matching shortcut field, so
     * the next tap opens set-location; type 1 is home and any other value is company. On error
     * nothing changes.
     */
    private void deleteCollectionAddress(SearchResultItemDate locationData, int locationType) {
        UserCenterHttpSource.deleteAddressCollectState((NavigatorBaseActivity) mContext, locationData.getId(), new IBaseListener<String>() {
            @Override
            public void onSuccess(String vo) {
                if (locationType == 1) { //删除家地址
                    mBinding.tvHomeSetting.setText("");
                    mHomeLocationData = null;
                } else { //删除公司地址
                    mBinding.tvCompanySetting.setText("");
                    mCompanyLocationData = null;
                }
            }

            @Override
            public void onError(BaseException exception) {
            }
        });
    }

    /**
     * Supplied by the host through setHomeLauncher; it is passed as is whenever home set-location
     * is opened, so it should be set before the panel is used.
     */
    private ActivityResultLauncher<Intent> mHomeLauncher;

    /**
     * Company counterpart, set through setCompanyLauncher.
     */
    private ActivityResultLauncher<Intent> mCompanyLauncher;

    public void setHomeLauncher(ActivityResultLauncher<Intent> homeLauncher) {
        mHomeLauncher = homeLauncher;
    }

    public void setCompanyLauncher(ActivityResultLauncher<Intent> companyLauncher) {
        mCompanyLauncher = companyLauncher;
    }

    /**
     * Fills the home shortcut from a LocationData, for example one returned by set-location; later
     * home taps then route to it.
     */
    public void setHomeData(LocationData locationData) {
        mHomeLocationData = locationDataToSearchResultItemDate(locationData);
        mBinding.tvHomeSetting.setText(locationData.getTitle());
    }

    /**
     * Company counterpart of setHomeData.
     */
    public void setCompanyData(LocationData locationData) {
        mCompanyLocationData = locationDataToSearchResultItemDate(locationData);
        mBinding.tvCompanySetting.setText(locationData.getTitle());
    }

    public SearchResultItemDate getHomeLocationData() {
        return mHomeLocationData;
    }

    public SearchResultItemDate getCompanyData() {
        return mCompanyLocationData;
    }


    /**
     * Copies address, title and id, and maps latitude and longitude into the bean's lat and lng,
     * matching the shape built from collection entries.
     */
    private SearchResultItemDate locationDataToSearchResultItemDate(LocationData locationData) {
        SearchResultItemDate itemDate = new SearchResultItemDate();
        itemDate.setAddress(locationData.getAddress());
        itemDate.setTitle(locationData.getTitle());
        itemDate.setId(locationData.getId());

        SearchResultItemDate.LocationBean location = new SearchResultItemDate.LocationBean();
        location.setLat(locationData.getLatitude());
        location.setLng(locationData.getLongitude());
        itemDate.setLocation(location);
        return itemDate;
    }

    /**
     * Reloads history from NavigationUserManager only while the history tab is selected; the
     * collection tab is not refetched here.
     */
    public void onResume() {
        if (mBinding.tvHistoryRecord.isSelected()) {
            showAllSearchHistory();
        }
    }
}
