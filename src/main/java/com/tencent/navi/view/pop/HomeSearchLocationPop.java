/*
 * Shows a full-screen popup of place suggestions for text typed outside it, and can also load or
 * clear the user's stored search history on a user service. queryTextChange sets the no-network or
 * no-result tips and then calls getSearchLocationResult, which signs the suggestion query with MD5
 * and sends it through OkHttp. Its callback runs on an OkHttp thread, so list changes and adapter
 * refreshes are posted to mHandler. Message codes drive the view: 100 shows and refreshes the
 * list, 300 shows the tips, and 200 does nothing. Tapping a result starts navigation to it and
 * dismisses the popup.
 */
package com.tencent.navi.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.navi.R;
import com.tencent.navi.adapter.RecyclerViewNoBugLinearLayoutManager;
import com.tencent.navi.adapter.SearchResultAdapter;
import com.tencent.navi.config.ConstantConfig;
import com.tencent.navi.databinding.NavigatorLayoutHomeSearchLocationBinding;
import com.tencent.navi.entity.SearchHistoryData;
import com.tencent.navi.entity.SearchResponseData;
import com.tencent.navi.entity.SearchResultItemDate;
import com.tencent.navi.entity.SearchSubPositionDate;
import com.tencent.navi.network.OKHttpClientUtils;
import com.tencent.navi.utils.NavigationJumpUtils;
import com.tencent.navi.utils.NavigatorLog;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.navi.utils.SystemUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * 搜索地址的弹框
 */
public class HomeSearchLocationPop extends PopupWindow {
    private final NavigatorLayoutHomeSearchLocationBinding mBinding;
    private Context mContext;
    /**
     * Passed to the adapter at construction and then refilled in place with clear and add, never
     * replaced, with notifyDataSetChanged after changes.
     */
    private ArrayList<SearchResultItemDate> mSearchResultList = new ArrayList<>();
    private SearchResultAdapter mSearchResultAdapter;
    private Activity mActivity;
    /**
     * Bound to the looper of the thread that builds the popup, so the views are touched on that
     * thread; construction needs a thread that has a Looper.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Hides the tips, shows the list and redraws it from mSearchResultList.
                case 100:
                    mBinding.layoutNoDataTips.getRoot().setVisibility(View.GONE);
                    mBinding.wvSearchRecyclerview.setVisibility(View.VISIBLE);
                    mSearchResultAdapter.notifyDataSetChanged();
                    break;
                case 200:
                    break;
                // Shows the tips without hiding the list; if that list was cleared just before,
                // only the tips remain visible.
                case 300:
                    mBinding.layoutNoDataTips.getRoot().setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public HomeSearchLocationPop(Context context, Activity activity) {
        super(context);
        this.mContext = context;
        mActivity = activity;
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not focusable, so focus and keyboard input stay in the window behind and typing can go
        // on while results show.
        setFocusable(false);
        mBinding = NavigatorLayoutHomeSearchLocationBinding.inflate(LayoutInflater.from(context));
        mBinding.wvSearchRecyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
        mSearchResultAdapter = new SearchResultAdapter(context, mSearchResultList);
        mBinding.wvSearchRecyclerview.setAdapter(mSearchResultAdapter);
        // The adapter's clear-all action sends a DELETE to the history service; mSearchResultList
        // is not changed here.
        mSearchResultAdapter.setOnClearAllSearchRecord(new SearchResultAdapter.OnClearAllSearchRecord() {
            @Override
            public void onClearAllSearchRecord() {
                clearAllSearchHistoryFromService();
            }
        });
        // The tapped item, with its title, address and location, goes to NavigationJumpUtils, and
        // then the popup closes.
        mSearchResultAdapter.setItemClickListener((v, searchResultItemDate, position) -> {
            NavigationJumpUtils.getTargetCollectionLocationToNavigation(mActivity, searchResultItemDate, false);
            dismiss();
        });
        setContentView(mBinding.getRoot());
    }

    /**
     * 清空搜索地址记录
     */
    private void clearAllSearchHistoryFromService() {
        // On a success status this sends 200, which handleMessage ignores, so the screen does not
        // change after a clear.
        OKHttpClientUtils.getInstance().deleteRequest(ConstantConfig.USER_SERVICE_BASE_URL.concat(ConstantConfig.HISTORY_ADDRESS)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NavigatorLog.e("e:" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                NavigatorLog.e(">>>>>>>>>>responseStr:" + responseStr);
                Gson gson = new Gson();
                // The body is read before the status check, so it is logged on failure too.
                if (OKHttpClientUtils.checkRequestIsSuccessByState(response.code())) {
                    NavigatorLog.e(">>>>>>>>>>删除成功");
                    mHandler.sendEmptyMessage(200);
                } else {
                    NavigatorLog.e(">>>>>>>>>>response.code():" + response.code());
                    NavigatorLog.e(">>>>>>>>>>response.message():" + response.message());
                }
            }
        });
    }

    /**
     * Asks for the first page of up to 100 history records and turns each into a result item.
     */
    private void getAllSearchHistoryFromService() {
        JsonObject postMessage = new JsonObject();
        postMessage.addProperty("limit", "100");
        postMessage.addProperty("page", "1");
        OKHttpClientUtils.getInstance().postRequest(ConstantConfig.USER_SERVICE_BASE_URL.concat(ConstantConfig.HISTORY_ADDRESS_PAGE), postMessage).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NavigatorLog.e("e:" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                NavigatorLog.e(">>>>>>>>>>responseStr:" + responseStr);
                Gson gson = new Gson();
                // The list is emptied before the status check, but message 100 goes out only when
                // records are present, so a failed or empty reply leaves an emptied list that is
                // not redrawn.
                mSearchResultList.clear();
                SearchHistoryData searchHistoryData = gson.fromJson(responseStr, SearchHistoryData.class);
                if (OKHttpClientUtils.checkRequestIsSuccessByState(response.code())) {
                    if (ObjectUtils.isNotEmpty(searchHistoryData)) {
                        if (ObjectUtils.isNotEmpty(searchHistoryData.getRecords()) && searchHistoryData.getRecords().size() > 0) {
                            for (SearchHistoryData.SearchHistoryItem searchHistoryItem : searchHistoryData.getRecords()) {
                                SearchResultItemDate data = new SearchResultItemDate();
                                data.setAddress(searchHistoryItem.getAddress());
                                data.setTitle(searchHistoryItem.getTitle());
                                SearchResultItemDate.LocationBean locationBean = new SearchResultItemDate.LocationBean();
                                // The record's lat and lon become the item's location lat and lng,
                                // the same shape the suggestion results use.
                                locationBean.setLat(searchHistoryItem.getLat());
                                locationBean.setLng(searchHistoryItem.getLon());
                                data.setLocation(locationBean);
                                mSearchResultList.add(data);
                                NavigatorLog.e(">>>>>>>>>>>>>>>searchHistoryItem.getTitle():" + searchHistoryItem.getTitle());
                            }
                            // A data-less item of view type 3 is appended after the records.
                            SearchResultItemDate searchResultItemDate = new SearchResultItemDate();
                            searchResultItemDate.setItenViewType(3);
                            mSearchResultList.add(searchResultItemDate);
                            mHandler.sendEmptyMessage(100);
                        }
                    }
                    NavigatorLog.e(">>>>>>>>>>获取成功");
                } else {
                    NavigatorLog.e(">>>>>>>>>>response.code():" + response.code());
                    NavigatorLog.e(">>>>>>>>>>response.message():" + response.message());
                }
            }
        });
    }

    /**
     * 输入框文字改变
     */
    public void queryTextChange(String newText) {
        try {
            // When online, the list is shown and the no-result text is preset but hidden; message
            // 300 reveals it later.
            if (SystemUtil.isNetworkAvalible(mContext)) {
                mBinding.wvSearchRecyclerview.setVisibility(View.VISIBLE);
                mBinding.layoutNoDataTips.tvNoDataNetTips.setText("未找到结果，请尝试更换关键词");
                mBinding.layoutNoDataTips.getRoot().setVisibility(View.GONE);
                // Text colour and icon follow night mode, both online and offline.
                if (SystemUtil.isNightMode()) {
                    mBinding.layoutNoDataTips.tvNoDataNetTips.setTextColor(Color.parseColor("#FFFFFF"));
                    mBinding.layoutNoDataTips.ivNoDataNetState.setImageResource(R.drawable.navigator_ic_no_data_dark);
                } else {
                    mBinding.layoutNoDataTips.tvNoDataNetTips.setTextColor(Color.parseColor("#26303B"));
                    mBinding.layoutNoDataTips.ivNoDataNetState.setImageResource(R.drawable.navigator_ic_search_no_data_white);
                }
            } else {
                // When offline, the list is hidden and the network tip shown, but the request
                // below is still sent.
                mBinding.wvSearchRecyclerview.setVisibility(View.GONE);
                if (SystemUtil.isNightMode()) {
                    mBinding.layoutNoDataTips.tvNoDataNetTips.setTextColor(Color.parseColor("#FFFFFF"));
                    mBinding.layoutNoDataTips.ivNoDataNetState.setImageResource(R.drawable.navigator_ic_no_net_dark);
                } else {
                    mBinding.layoutNoDataTips.ivNoDataNetState.setImageResource(R.drawable.navigator_ic_no_net_gray);
                    mBinding.layoutNoDataTips.tvNoDataNetTips.setTextColor(Color.parseColor("#26303B"));
                }
                mBinding.layoutNoDataTips.tvNoDataNetTips.setText("网络异常，请检查网络设置");
                mBinding.layoutNoDataTips.getRoot().setVisibility(View.VISIBLE);
            }
            NavigatorLog.e(">>>>>>>>>>>newText:" + newText);
            // The city saved under the "Navigator" preferences becomes the query's region.
            String district = SPUtils.getInstance("Navigator").getString("key_curr_location_city");
            NavigatorLog.e(">>>>>>>>>>>>>>>district:" + district);
            // The keyword is trimmed, and any exception here, such as a null newText, is caught
            // and logged.
            getSearchLocationResult(newText.trim(), district);
        } catch (Exception e) {
            NavigatorLog.e(">>>>>>>>e:" + e.toString());
        }
    }

    /**
     * 获取搜索结果
     *
     * @param key        关键字
     * @param cityOrCode 当前城市
     */
    public void getSearchLocationResult(String key, String cityOrCode) {
        // keyWork is only logged; the request uses the raw key, and HttpUrl encodes it.
        String keyWork = "";
        try {
            keyWork = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The raw keyword is saved to preferences before the request.
        SPUtils.getInstance("Navigator").put("key_search_key_word", key);
        Log.e("keyWork", keyWork);
        String latitude = SPUtils.getInstance("Navigator").getString("key_curr_location_latitude");
        String longitude = SPUtils.getInstance("Navigator").getString("key_curr_location_longitude");
        // The signature covers every parameter sent (sig aside), sorted by name, with the raw
        // keyword.
        String path = "/ws/place/v1/suggestion/" + "?get_subpois=1&key=" + ConstantConfig.DECODE_KEY +
                "&keyword=" + key + "&location=" + latitude.concat(",").concat(longitude) +
                "&page_index=1&page_size=20&region=" + cityOrCode;
        // The hashed string is the path followed directly by the secret key, and the result is
        // sent as sig.
        String signPathUrl = signUrl(path, ConstantConfig.SECRET_KEY);
        // The query sent carries the same values as the signed path but in another order and
        // percent-encoded, with sig added.
        HttpUrl.Builder query = HttpUrl.parse(ConstantConfig.getMapSearchUrl().concat("/ws/place/v1/suggestion/")).newBuilder()
                .addQueryParameter("key", ConstantConfig.DECODE_KEY)
                .addQueryParameter("keyword", key)
                .addQueryParameter("page_index", "1")
                .addQueryParameter("page_size", "20")
                .addQueryParameter("region", cityOrCode)
                .addQueryParameter("sig", signPathUrl)
                .addQueryParameter("get_subpois", "1");
        query.addQueryParameter("location", latitude
                .concat(",")
                .concat(longitude));

        // Both callbacks run on an OkHttp worker thread, not the main thread.
        OKHttpClientUtils.getInstance().getRequest(query.build().toString()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NavigatorLog.e(">>>>>>>>>e:" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A missing or empty body returns at once, and the previous results stay on
                    // screen.
                    if (response == null || response.body() == null) {
                        return;
                    }
                    String bodyData = response.body().string();
                    if (bodyData == null || TextUtils.isEmpty(bodyData)) {
                        return;
                    }
                    NavigatorLog.e(">>>>>>>>>>>>>bodyData:" + bodyData);
                    Gson gson = new Gson();
                    // JSON is parsed on the worker thread; a parse exception is caught below and
                    // logged.
                    SearchResponseData searchResponseData = gson.fromJson(bodyData, SearchResponseData.class);
                    NavigatorLog.e(">>>>>>>>>searchResponseData:" + searchResponseData.getResult());
                    // A code other than 0 or a missing or empty result list posts 300; a missing
                    // keyword message is mapped to a prompt in msg.obj, which handleMessage does
                    // not read.
                    // The list changes and the refresh run on the main thread, in this order.
                    mHandler.post(() -> {
                    // Clearing and redrawing first removes the old results even when this reply
                    // has none.
                    mSearchResultList.clear();
                    mSearchResultAdapter.notifyDataSetChanged();
                    // The no-result branch is taken for a non-zero code or a null or empty result
                    // list.
                    if (searchResponseData.getCode() != 0 || searchResponseData.getResult() == null
                            || searchResponseData.getResult().size() <= 0) {
                        Message msg = new Message();
                        msg.what = 300;
                        if (ObjectUtils.isNotEmpty(searchResponseData.getMessage())) {
                            if ("缺少必要字段keyword".equals(searchResponseData.getMessage())) {
                                msg.obj = "请输入搜索关键字";
                            }
                        }
                        mHandler.sendMessage(msg);
                    } else {
                        // The main results and the separate sub-place list from the same reply.
                        final ArrayList<SearchResultItemDate> resultItemDates = searchResponseData.getResult();
                        final ArrayList<SearchSubPositionDate> searchSubPositionDate = searchResponseData.getSubPois();
                        // 把子地点挂到对应的父地点下
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // run() is called directly, not start(), so this body runs on the
                                // handler's thread; the list is complete before message 100 is
                                // sent.
                                try {
                                    for (SearchResultItemDate searchResultItemDate : resultItemDates) {
                                        ArrayList<SearchSubPositionDate> searchSubPositionDate1 = searchResultItemDate.getSearchSubPositionDate();
                                        // Each sub-place whose parent_id equals the result's id is
                                        // attached to it. For example, result id A with sub-places
                                        // of parents A and B gets only the first.
                                        for (SearchSubPositionDate searchSubPositionDate2 : searchSubPositionDate) {
                                            String id = searchResultItemDate.getId();
                                            String parentId = searchSubPositionDate2.getParent_id();
                                            if (id.equals(parentId)) {
                                                searchSubPositionDate1.add(searchSubPositionDate2);
                                            }
                                        }
                                        // A result is added only after its sub-places are
                                        // attached, so an exception partway drops that result.
                                        mSearchResultList.add(searchResultItemDate);
                                    }
                                    // A data-less item of view type 2 ends the suggestion list.
                                    SearchResultItemDate searchResultItemDate = new SearchResultItemDate();
                                    searchResultItemDate.setItenViewType(2);
                                    mSearchResultList.add(searchResultItemDate);

                                } catch (Exception e) {
                                    // An exception, such as a null sub-place list, keeps the items
                                    // added so far and skips the type-2 item; message 100 is still
                                    // sent.
                                    NavigatorLog.e(">>>>>>>>>>>>>e:" + e);
                                }
                            }
                        }).run();

                        // Sent even when an exception cut the list short, so whatever was added is
                        // shown.
                        mHandler.sendEmptyMessage(100);
                    }
                    });
                } catch (Exception e) {
                    NavigatorLog.e(">>>>>>>>>>>>>>e:" + e.toString());
                }
            }
        });
    }

    /**
     * The signature is the lowercase hex MD5 of url + secretKey, with nothing between them.
     */
    private static String signUrl(String url, String secretKey) {
        String sigStr = (url + secretKey);
        NavigatorLog.e("Search", url);
        return getMD5String(sigStr);
    }

    public static String getMD5String(String str) {
        // Null or empty input returns an empty string without hashing; other input is hashed as
        // bytes in the platform default charset.
        return TextUtils.isEmpty(str) ? "" : getMD5String(str.getBytes());
    }

    public static String getMD5String(byte[] bytes) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String md5 = null;
        try {
            // MD5 yields 16 bytes, so the 32-char buffer holds exactly two hex digits per byte.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] md = messageDigest.digest();
            char[] str = new char[32];
            int k = 0;
            for (byte byte0 : md) {
                // The byte widens to int with its sign, so masking after the shift keeps the high
                // nibble. For example, 0xAB (-85) gives 0xFFFFFFAB, shifted 0x0FFFFFFA, masked
                // 0xA, so "ab".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            md5 = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }
}
