/*
 * Asks the map place-suggestion service for matches to an address keyword and turns the answer
 * into a list for a search result view. The current city and coordinates are read from the
 * "Navigator" preferences store, the keyword is saved there, and a signed GET request is sent. The
 * reply reaches onNext on the main thread through NavigatorAPIObserver. A worker thread then
 * attaches sub-points to their parent items, and the finished list goes back to the listener
 * through the main-thread handler.
 */
package com.tencent.navi.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.config.ConstantConfig;
import com.tencent.navi.entity.SearchResponseData;
import com.tencent.navi.entity.SearchResultItemDate;
import com.tencent.navi.entity.SearchSubPositionDate;
import com.tencent.navi.utils.NavigatorLog;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.navi.view.NavigatorUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
* 地图资源
*/
public class MapHttpSource {

    /**
     * Main-thread handler that brings the list back to the listener once the worker thread has
     * finished.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 获取地址列表
     */
    public static void getAddressList(NavigatorBaseActivity activity, String addressInfo, boolean needAddFooter, IBaseListener<ArrayList<SearchResultItemDate>> listener) {
        //获取城市信息
        String city = SPUtils.getInstance("Navigator").getString("key_curr_location_city");
        String address = "";
        try {
            // Every Java platform must support UTF-8, so in practice the keyword does not fall
            // back to the empty string.
            address = URLEncoder.encode(addressInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SPUtils.getInstance("Navigator").put("key_search_key_word",addressInfo);
        String latitude = SPUtils.getInstance("Navigator").getString("key_curr_location_latitude");
        String longitude = SPUtils.getInstance("Navigator").getString("key_curr_location_longitude");
        // This is the text that gets signed. It holds the query parameters in alphabetical order
        // of their names and leaves out sig itself; the real request below lists them in another
        // order.
        String url = "/ws/place/v1/suggestion/?get_subpois=1&key=" + ConstantConfig.DECODE_KEY + "&keyword=" + addressInfo
                + "&location=" + latitude.concat(",").concat(longitude) + "&page_index=1" + "&page_size=10" + "&region=" + city;
        // The signature covers this path and query under the secret key, and it travels as the sig
        // parameter.
        String sigIn = NavigatorUtils.signUrl(url, ConstantConfig.SECRET_KEY);
        StringBuilder str =new StringBuilder();
        str.append(ConstantConfig.getMapSearchUrl());
        str.append("/ws/place/v1/suggestion/");
        str.append("?");
        str.append("key=");
        str.append(ConstantConfig.DECODE_KEY);
        str.append("&");
        str.append("keyword=");
        str.append(address);
        str.append("&");
        str.append("page_index=");
        str.append("1");
        str.append("&");
        str.append("page_size=");
        str.append("10");
        str.append("&");
        str.append("region=");
        str.append(city);
        str.append("&");
        str.append("sig=");
        str.append(sigIn);
        str.append("&");
        str.append("get_subpois=");
        str.append("1");
        str.append("&");
        str.append("location=");
        str.append(latitude.concat(",").concat(longitude));
        // onError is empty, so a failed request never calls the listener.
        OKHttpClientUtils.getInstance().getRequest(str.toString()).enqueue(new NavigatorAPIObserver(activity, new NavigatorAPICallback() {
            @Override
            public void onNext(String body) {
                try {
                    // An empty body returns without calling the listener.
                    if (TextUtils.isEmpty(body)) {
                        return;
                    }
                    NavigatorLog.e(">>>>>>>>>>>>>bodyData:" + body);
                    SearchResponseData searchResponseData = new Gson().fromJson(body, SearchResponseData.class);
                    NavigatorLog.e(">>>>>>>>>searchResponseData:" + searchResponseData.getResult());
                    final ArrayList<SearchResultItemDate> list = new ArrayList<>();
                    // A code of 0 with at least one result builds the list. Any other code, or an
                    // empty result, posts an empty list instead.
                    if (searchResponseData.getCode() == 0 && searchResponseData.getResult().size() > 0) {
                        final ArrayList<SearchResultItemDate> result = searchResponseData.getResult();
                        final ArrayList<SearchSubPositionDate> subPois = searchResponseData.getSubPois();
                        // Runs the nested item-by-sub-point matching on a new thread and posts the
                        // list back to the main thread when done.
                        new Thread(() -> {
                            try {
                                for (SearchResultItemDate item : result) {
                                    ArrayList<SearchSubPositionDate> searchSubPositionDate = item.getSearchSubPositionDate();
                                    for (SearchSubPositionDate subPos : subPois) {
                                        // A sub-point is added to every item whose id equals its
                                        // parent_id. With items A and B and sub-points whose
                                        // parent ids are A, A and C, A gets two, B gets none and
                                        // the C sub-point is dropped.
                                        if (item.getId().equals(subPos.getParent_id())) {
                                            searchSubPositionDate.add(subPos);
                                        }
                                    }
                                    list.add(item);
                                }
                                //添加底部布局
                                if (needAddFooter) {
                                    SearchResultItemDate date = new SearchResultItemDate();
                                    date.setItenViewType(2);
                                    list.add(date);
                                }
                            } catch (Exception e) {
                                // If an exception occurs here, the items added so far are still
                                // posted.
                                NavigatorLog.e(">>>>>>>>>>>>>e:" + e);
                            }
                            handler.post(() ->
                                    listener.onSuccess(list));
                        }).start();
                    } else {
                        handler.post(() ->
                                listener.onSuccess(list));
                    }
                } catch (Exception e) {
                    // A parse failure, or a null result list, ends up here, and the listener is
                    // not called.
                    NavigatorLog.e(">>>>>>>>>>>>>>e:" + e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

        }));
    }


}
