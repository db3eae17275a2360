/*
 * Lets the user pick a place by typing a keyword. An empty query shows the saved search history;
 * any other query is sent to a place-suggestion web service, and the results are listed in a
 * RecyclerView through SearchResultAdapter. The request is signed with an MD5 hex digest of its
 * sorted parameter string plus a secret. A caller starts the screen through openActivity with an
 * ActivityResultLauncher, and tapping a row returns that row's LocationData under SELECT_LOCATION
 * with RESULT_OK. The code needs initData before initView, which reads mKeyword, and initView
 * before initEvent, which uses the adapter it builds. mSearchResultList is shared with the
 * adapter, and network replies are applied on the UI thread only while the search box still holds
 * the keyword that was sent.
 */
package com.tencent.navi.map;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.tencent.navi.R;
import com.tencent.navi.adapter.RecyclerViewNoBugLinearLayoutManager;
import com.tencent.navi.adapter.SearchResultAdapter;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.config.ConstantConfig;
import com.tencent.navi.databinding.NavigatorActivitySetLocationBinding;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.SearchResponseData;
import com.tencent.navi.entity.SearchResultItemDate;
import com.tencent.navi.entity.SearchSubPositionDate;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.network.OKHttpClientUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.tencent.navi.utils.NavigatorLog;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.navi.utils.StatusBarUtil;
import com.tencent.navi.utils.SystemUtil;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.TextWatcherListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class NavigatorSetLocationActivity extends NavigatorBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: TITLE and SEARCH_KEYWORD are put by openActivity and read in initData,
     * and SELECT_LOCATION carries the chosen location back in the result intent.
     */
    public static String TITLE="TITLE";
    public static String SEARCH_KEYWORD="SEARCH_KEYWORD";
    public static String SELECT_LOCATION="SELECT_LOCATION";
    private NavigatorActivitySetLocationBinding mBinding;


    /**
     * The same list instance is handed to the adapter in initView, so it is only ever cleared and
     * refilled in place, each time followed by notifyDataSetChanged; assigning a new list would
     * leave the adapter showing the old one.
     */
    private ArrayList<SearchResultItemDate>  mSearchResultList=new ArrayList<SearchResultItemDate>();
    private SearchResultAdapter mSearchResultAdapter;
    private String mKeyword;
    private String mTitle;

    private Handler mHandler=new Handler(Looper.getMainLooper());
    /**
     * Launches through the given launcher so the picked location reaches that launcher's callback;
     * a null or empty key makes the screen open on the search history instead of running a search.
     */
    public static void openActivity(Context context, String key,String title,ActivityResultLauncher<Intent> launcher){
        Intent intent=new Intent(context,NavigatorSetLocationActivity.class);
        intent.putExtra(SEARCH_KEYWORD,key);
        intent.putExtra(TITLE,title);
       launcher.launch(intent);
    }
    @Override
    protected NavigatorVoiceView getVoiceView() {
        // Reads from the binding, so it can only be called after initView has inflated mBinding.
        return mBinding.voiceView;
    }

    @Override
    protected void initData() {
        // Either extra may be absent; both values are later checked with TextUtils.isEmpty, which
        // treats null as empty.
        mKeyword=getIntent().getStringExtra(SEARCH_KEYWORD);
        mTitle=getIntent().getStringExtra(TITLE);
    }

    @Override
    protected void initView() {
        // mBinding is assigned here, and every other method that touches a view depends on this
        // having run first.
        mBinding=NavigatorActivitySetLocationBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.etSearch.setFocusable(true);
        mBinding.etSearch.requestFocus();
        // The search box takes focus and the soft keyboard opens as soon as the screen is shown.
        KeyboardUtils.showSoftInput();
        mBinding.recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mSearchResultAdapter=new SearchResultAdapter(this, mSearchResultList);
        // Uses the same data type that showAllSearchHistory sets, so the first list shown is laid
        // out the same way as the history list.
        mSearchResultAdapter.setDataType(3);
        mBinding.recyclerView.setAdapter(mSearchResultAdapter);
        mSearchResultAdapter.setRecyclerView(mBinding.recyclerView);

        // With no incoming keyword the history is shown and the clear icon hidden; otherwise the
        // keyword is put in the box and a search is started with its trimmed text.
        if(TextUtils.isEmpty(mKeyword)){
            showAllSearchHistory();
            mBinding.ivClear.setVisibility(View.GONE);
        }else{
            mBinding.etSearch.setText(mKeyword);
            // Puts the cursor after the prefilled keyword so further typing appends to it.
            mBinding.etSearch.setSelection(mKeyword.length());
            mBinding.ivClear.setVisibility(View.VISIBLE);
            getSearchLocationResult(mBinding.etSearch.getText().toString().trim());
        }

    }

    @Override
    protected void initEvent() {
        mBinding.ivClear.setOnClickListener(this);
        mBinding.tvSearch.setOnClickListener(this);
        // Every text change, including each keystroke and the clear button's reset to "", re-runs
        // the query and toggles the clear icon; replies to older keystrokes are discarded later by
        // the keyword check in the response handler.
        mBinding.etSearch.addTextChangedListener(new TextWatcherListener((String newText) -> {
            queryTextChange(newText);
            mBinding.ivClear.setVisibility(TextUtils.isEmpty(newText)?View.GONE:View.VISIBLE);
        }));

        mSearchResultAdapter.setItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, LocationData dateModel, int position) {
                // The tapped row's LocationData becomes the screen's result, and finish then hides
                // the keyboard and closes the screen.
                Intent intent=new Intent();
                intent.putExtra(SELECT_LOCATION,dateModel);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        mSearchResultAdapter.setOnClearAllSearchRecord(new SearchResultAdapter.OnClearAllSearchRecord() {
            @Override
            public void onClearAllSearchRecord() {
                // Fired by the adapter's clear-all row in the history list; wipes the stored
                // history and shows the no-history tip.
                clearAllSearchHistoryFromService();
            }
        });
    }

    /**
     * Empties the visible list at once so results for the previous text never linger while the new
     * state is worked out; any exception is logged and swallowed, leaving the list empty.
     */
    private void queryTextChange(String newText) {
        mSearchResultList.clear();
        mSearchResultAdapter.notifyDataSetChanged();
        try {
            boolean hasNetwork = SystemUtil.isNetworkAvalible(NavigatorSetLocationActivity.this);
            // Without a network, an empty query shows the local history, while a non-empty query
            // shows the network error tip. No request is made in either
            // case.
            if(!hasNetwork){
                mBinding.recyclerView.setVisibility(View.GONE);
                if(TextUtils.isEmpty(newText)){
                    showAllSearchHistory();
                }else{
                    mBinding.layoutNoDataTips.tvNoDataNetTips.setText("网络异常，请检查网络设置");
                    mBinding.layoutNoDataTips.getRoot().setVisibility(View.VISIBLE);
                }
                return;
            }
            // With a network the list is shown and the tip layout hidden; the tip text is preset
            // to the no-result message so a later empty reply only has to make it visible.
            mBinding.recyclerView.setVisibility(View.VISIBLE);
            mBinding.layoutNoDataTips.tvNoDataNetTips.setText("未找到结果，请尝试更换关键词");
            mBinding.layoutNoDataTips.getRoot().setVisibility(View.GONE);
            NavigatorLog.e(">>>>>>>>>>>newText:"+newText);
            NavigatorLog.e(">>>>>>>>>>>>>>>district:"+ SPUtils.getInstance("Navigator").getString("key_curr_location_city"));
            // An empty trimmed query still sends a request; its reply falls into the empty-result
            // or error branch, and those branches show the history for an empty keyword.
            getSearchLocationResult(newText.trim());
        }catch (Exception e){
            NavigatorLog.e(">>>>>>>>e:"+e.toString());
        }
    }

    /**
     * Chooses the night or day palette from SystemUtil.isNightMode and applies it to the title
     * bar, search box, clear icon, no-data tip, divider views, window background and status bar
     * style.
     */
    protected void setLightShowingMode() {
        if (SystemUtil.isNightMode()) {
            mBinding.titleBar.ivBack.setImageResource(R.drawable.navigator_ic_back_white);
            mBinding.ivClear.setImageResource(R.drawable.navigator_ic_clear);
            mBinding.titleBar.titleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.navigator_color_black));
            mBinding.titleBar.tvTitle.setTextColor(ContextCompat.getColor(this,R.color.navigator_color_white));
            mBinding.etSearch.setTextColor(ContextCompat.getColor(this,R.color.navigator_color_white));
            mBinding.etSearch.setHintTextColor(ContextCompat.getColor(this,R.color.navigator_color_white));
            mBinding.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.navigator_ic_search_white,0,0,0);
            StatusBarUtil.setDarkMode(this);
            mBinding.getRoot().setBackgroundColor(ContextCompat.getColor(this,R.color.navigator_color_black));
            mBinding.layoutNoDataTips.tvNoDataNetTips.setTextColor(ContextCompat.getColor(this,R.color.navigator_color_white));
            mBinding.layoutNoDataTips.ivNoDataNetState.setImageResource(R.drawable.navigator_ic_no_data_dark);
            mBinding.viewSpace.setBackgroundColor(ContextCompat.getColor(this,R.color.navigator_color_3333333));
            mBinding.viewLine.setBackgroundColor(ContextCompat.getColor(this,R.color.navigator_color_E4E4E4));
        }else{
            mBinding.titleBar.ivBack.setImageResource(R.drawable.navigator_ic_back_black);
            mBinding.ivClear.setImageResource(R.drawable.navigator_ic_clear);
            mBinding.titleBar.titleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.navigator_color_white));
            mBinding.titleBar.tvTitle.setTextColor(ContextCompat.getColor(this,R.color.navigator_title_color));
            mBinding.etSearch.setTextColor(ContextCompat.getColor(this,R.color.navigator_color_black));
            mBinding.etSearch.setHintTextColor(ContextCompat.getColor(this,R.color.navigator_color_888888));
            mBinding.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.navigator_ic_search_gray,0,0,0);
            mBinding.getRoot().setBackgroundColor(ContextCompat.getColor(this,R.color.navigator_color_white));
            mBinding.layoutNoDataTips.ivNoDataNetState.setImageResource(R.drawable.navigator_ic_no_net_gray);
            mBinding.layoutNoDataTips.tvNoDataNetTips.setTextColor(ContextCompat.getColor(this,R.color.navigator_color_26303B));
            StatusBarUtil.setLightMode(this);
            mBinding.viewSpace.setBackgroundColor(ContextCompat.getColor(this,R.color.navigator_color_EFF8FF));
            mBinding.viewLine.setBackgroundColor(ContextCompat.getColor(this,R.color.navigator_color_d8d8d8));
        }
    }

    @Override
    protected void onResume() {
        // Runs on each resume, so the title falls back to the default string resource whenever no
        // title extra was passed.
        if(!TextUtils.isEmpty(mTitle)){
            mBinding.titleBar.tvTitle.setText(mTitle);
        }else{
            mBinding.titleBar.tvTitle.setText(R.string.navigator_set_location);
        }
        super.onResume();
    }


    @Override
    public void onClick(View view) {
       // The two checks are independent ifs on the view id. Clearing the box fires the text
       // watcher, which re-runs queryTextChange with an empty string.
       int viewId= view.getId();
       if(viewId==R.id.iv_clear){
           mBinding.etSearch.setText("");
           mBinding.ivClear.setVisibility(View.GONE);
       }
       if(viewId==R.id.tv_search){
           // A non-empty trimmed keyword opens the address list screen with it, and a blank box
           // makes the button do nothing; this path does not return a result from this screen.
           String searchKey=mBinding.etSearch.getText().toString().trim();
           if(!TextUtils.isEmpty(searchKey)){
               NavigatorAddressListActivity.openActivity(this,searchKey,false);
           }
       }
    }

    /**
     * Rebuilds the list from the stored history. A non-empty history is shown with swipe enabled;
     * an empty one hides the list and shows the no-history tip.
     */
    public void showAllSearchHistory() {
        ArrayList<SearchResultItemDate> searchHistoryList= NavigationUserManager.getInstance().getSearchHistoryList();
        if(!ObjectUtils.isEmpty(searchHistoryList)){
            mSearchResultAdapter.setDataType(3);
            mBinding.layoutNoDataTips.getRoot().setVisibility(View.GONE);
            mSearchResultList.clear();
            mSearchResultList.addAll(searchHistoryList);
            SearchResultItemDate clearAllSearchHistory=new SearchResultItemDate();
            // An extra item carrying only view type 3 is appended after the history entries, so 4
            // stored entries give 5 rows in the adapter.
            clearAllSearchHistory.setItenViewType(3);
            mSearchResultList.add(clearAllSearchHistory);
            mBinding.layoutNoDataTips.getRoot().setVisibility(View.GONE);
            mBinding.recyclerView.setVisibility(View.VISIBLE);
            mSearchResultAdapter.notifyDataSetChanged();
            // Swipe is enabled only for history rows; the search-result path turns it off again.
            mSearchResultAdapter.setSwipeEnable(true);
        }else{
            mSearchResultList.clear();
            mBinding.layoutNoDataTips.tvNoDataNetTips.setText(R.string.navigator_not_history_record);
            mBinding.layoutNoDataTips.getRoot().setVisibility(View.VISIBLE);
            mBinding.recyclerView.setVisibility(View.GONE);
            mSearchResultAdapter.notifyDataSetChanged();
        }
    }

    private void clearAllSearchHistoryFromService() {
        // The stored history is cleared first, then the list is emptied and the no-history tip
        // shown, so the screen matches the now-empty store.
        NavigationUserManager.getInstance().clearAllSearchHistoryData();
        mBinding.layoutNoDataTips.tvNoDataNetTips.setText(R.string.navigator_not_history_record);
        mSearchResultList.clear();
        mBinding.layoutNoDataTips.getRoot().setVisibility(View.VISIBLE);
        mBinding.recyclerView.setVisibility(View.GONE);
        mSearchResultAdapter.notifyDataSetChanged();
    }

    /**
     * 获取地点搜索结果
     */
    public void getSearchLocationResult(String searchKeyWork) {

        // The region, latitude and longitude all come from the "Navigator" preferences store, so
        // results depend on whatever location was saved there last.
        String district= SPUtils.getInstance("Navigator").getString("key_curr_location_city");
        String  keyWork="";
        try {
            keyWork= URLEncoder.encode(searchKeyWork,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The raw, untrimmed-by-this-method keyword is saved under key_search_key_word before the
        // request is sent.
        SPUtils.getInstance("Navigator").put("key_search_key_word",searchKeyWork);
        Log.e("keyWork",keyWork);
        String latitude = SPUtils.getInstance("Navigator").getString("key_curr_location_latitude");
        String longitude = SPUtils.getInstance("Navigator").getString("key_curr_location_longitude");
        // The signature is computed over every parameter the request sends (sig aside), sorted by
        // name, with the raw keyword, and the secret appended.
        String param = "/ws/place/v1/suggestion/?get_subpois=1"
                + "&key=" + ConstantConfig.DECODE_KEY
                + "&keyword=" + searchKeyWork
                + "&location=" + latitude.concat(",").concat(longitude)
                + "&page_index=1&page_size=20"
                + "&region=" +district;
        // The digest is taken over the literal param string, so the order and values in that
        // string matter, not the order of the query parameters added below.
        String signWithPath = signUrl(param,ConstantConfig.SECRET_KEY);
        // HttpUrl.Builder percent-encodes each value it adds, so the URL carries the encoded
        // keyword while the signature was computed over the raw one.
        HttpUrl.Builder builder = HttpUrl.parse(ConstantConfig.getMapSearchUrl().concat("/ws/place/v1/suggestion/")).newBuilder();
        builder.addQueryParameter("key", ConstantConfig.DECODE_KEY);
        builder.addQueryParameter("keyword", searchKeyWork);
        builder.addQueryParameter("page_index", "1");
        builder.addQueryParameter("page_size", "20");
        builder.addQueryParameter("region", district);
        builder.addQueryParameter("sig", signWithPath);
        builder.addQueryParameter("get_subpois", "1");
        builder.addQueryParameter("location", latitude.concat(",").concat(longitude));
        // OkHttp runs these callbacks on its own worker thread, which is why every view change
        // below goes through runOnUiThread.
        OKHttpClientUtils.getInstance().getRequest(builder.build().toString()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged; the screen keeps the cleared state that
                // queryTextChange left.
                NavigatorLog.e(">>>>>>>>>e:"+e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response != null && response.body() != null) {
                        // The response body can be read only once, so it is kept in bodyData for
                        // both logging and parsing.
                        String bodyData=response.body().string();
                        if (bodyData == null || TextUtils.isEmpty(bodyData)) {
                            return;
                        }
                        NavigatorLog.e(">>>>>>>>>>>>>bodyData:"+bodyData);
                        SearchResponseData searchResponseData=new Gson().fromJson(bodyData,SearchResponseData.class);
                        NavigatorLog.e(">>>>>>>>>searchResponseData:"+searchResponseData.getResult());
                        // The previous results are dropped on the main thread in every branch
                        // below, whatever the code is, and each branch then refreshes the adapter.
                        // A non-zero code is treated the same as an empty result: history is shown
                        // for an empty keyword, and the no-result tip is shown otherwise.
                        if (searchResponseData.getCode() ==0) {
                            // A non-empty result list is merged with its sub-POIs on a separate
                            // thread before the UI is touched.
                            if(searchResponseData.getResult().size()>0){
                                ArrayList<SearchResultItemDate>  resultItemDates=searchResponseData.getResult();
                                ArrayList<SearchSubPositionDate>  searchSubPositionDate=searchResponseData.getSubPois();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<SearchResultItemDate> newResultList=new ArrayList<SearchResultItemDate>();
                                        try {
                                            // Each result gets every sub-POI whose parent_id
                                            // equals its id, so the work grows with results times
                                            // sub-POIs; a full page of 20 results with 10 sub-POIs
                                            // makes 200 comparisons.
                                            for(SearchResultItemDate searchResultItemDate:resultItemDates){
                                                ArrayList<SearchSubPositionDate> subPositionDates=searchResultItemDate.getSearchSubPositionDate();
                                                for(SearchSubPositionDate subPosition:searchSubPositionDate){
                                                    if(searchResultItemDate.getId().equals(subPosition.getParent_id())){
                                                             subPositionDates.add(subPosition);
                                                    }
                                                }
                                                newResultList.add(searchResultItemDate);
                                            }
                                            // An extra item carrying only view type 2 follows the
                                            // results, so 20 results give 21 rows. If the merge
                                            // throws part-way, the items added so far are still
                                            // shown, without that extra item.
                                            SearchResultItemDate clearAllSearchHistory=new SearchResultItemDate();
                                            clearAllSearchHistory.setItenViewType(2);
                                            newResultList.add(clearAllSearchHistory);
                                        }catch (Exception e){
                                            NavigatorLog.e(">>>>>>>>>>>>>e:"+e);
                                        }
                                        // Refresh only after the list has been filled
                                        NavigatorSetLocationActivity.this.runOnUiThread(()->{
                                            // Drops a stale reply: if "ab" was sent but the box
                                            // now reads "abc", this reply is ignored and only the
                                            // reply for "abc" updates the list.
                                            if(!searchKeyWork.equals(mBinding.etSearch.getText().toString().trim())){
                                                return;
                                            }
                                            mSearchResultList.clear();
                                            mSearchResultList.addAll(newResultList);
                                            mBinding.layoutNoDataTips.getRoot().setVisibility(View.GONE);
                                            mBinding.recyclerView.setVisibility(View.VISIBLE);
                                            mSearchResultAdapter.notifyDataSetChanged();
                                            // Swipe is turned off for search results after the
                                            // history path may have turned it on.
                                            mSearchResultAdapter.setSwipeEnable(false);
                                        });
                                    }
                                }).start();

                            }else{
                                // An empty result for a non-empty keyword shows the no-result tip;
                                // for an empty keyword it shows the history, which may instead
                                // show the no-history tip.
                                NavigatorSetLocationActivity.this.runOnUiThread(()->{
                                    if(!searchKeyWork.equals(mBinding.etSearch.getText().toString().trim())){
                                        return;
                                    }
                                    mSearchResultList.clear();
                                    if(TextUtils.isEmpty(searchKeyWork)){
                                        showAllSearchHistory();
                                    }else{
                                        mBinding.layoutNoDataTips.getRoot().setVisibility(View.VISIBLE);
                                        mBinding.layoutNoDataTips.tvNoDataNetTips.setText("未找到结果，请尝试更换关键词");
                                        mBinding.recyclerView.setVisibility(View.GONE);
                                        mSearchResultAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }else{
                            NavigatorSetLocationActivity.this.runOnUiThread(()->{
                                if(!searchKeyWork.equals(mBinding.etSearch.getText().toString().trim())){
                                    return;
                                }
                                mSearchResultList.clear();
                                if(TextUtils.isEmpty(searchKeyWork)){
                                    showAllSearchHistory();
                                }else{
                                    mBinding.layoutNoDataTips.getRoot().setVisibility(View.VISIBLE);
                                    mBinding.layoutNoDataTips.tvNoDataNetTips.setText("未找到结果，请尝试更换关键词");
                                    mBinding.recyclerView.setVisibility(View.GONE);
                                    mSearchResultAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }  catch (Exception e) {
                    // Any exception while parsing or handling the reply, including a malformed
                    // JSON body, is logged and swallowed, so the UI stays as it was.
                    NavigatorLog.e(">>>>>>>>>>>>>>e:"+e.toString());
                }
            }
        });
    }
    /**
     * Signs the request path by appending the secret key and taking the MD5 hash.
     */
    private static String signUrl(String url,String secretKey) {
        // The secret is appended directly after the path-and-query string with no separator, and
        // the unsigned string is logged under the "Search" tag.
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(secretKey);
        NavigatorLog.e("Search",url);
        return getMD5String(sb.toString());
    }

    public static String getMD5String(String str) {
        // An empty input returns "" without hashing; otherwise the string is hashed as bytes in
        // the platform default charset, which is UTF-8 on Android.
        return TextUtils.isEmpty(str) ? "" : getMD5String(str.getBytes());
    }

    public static String getMD5String(byte[] bytes) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        String result= null;
        try {
            // MD5 always yields 16 bytes, and each byte becomes two lowercase hex characters,
            // giving the 32-character result.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] bytesToDigest = messageDigest.digest();
            char[] str = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = bytesToDigest[i];
                // The & 0xf mask discards the sign bits that the int promotion added: byte 0xA7
                // (-89) becomes 0xFFFFFFA7, shifting gives 0x0FFFFFFA, and masking leaves 0xA, so
                // the byte is written as "a7".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  // 取字节中高 4 位的数字转换, >>>
                // 为逻辑右移, 将符号位一起右移
                str[k++] = hexDigits[byte0 & 0xf];  // 取字节中低 4 位的数字转换
            }
            result= new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // On any digest failure the stack trace is printed and null is returned, instead of a
            // hex string.
            return null;
        }
        return result;
    }

    @Override
    public void finish() {
        // Hides the keyboard before the screen closes so it is not left open over the screen
        // underneath; this runs on every finish, including after a result is picked.
        KeyboardUtils.hideSoftInput(mBinding.etSearch);
        super.finish();
    }
}
