/*
 * Persists a navigation user's profile, login flag, search history and per-user preferences as
 * JSON strings in the "Navigator" preference file, through a lazily created singleton. Every
 * getter and setter rereads the stored string and, when writing, serializes the whole value again,
 * so nothing is cached in memory. Preferences are kept as maps keyed by user id: getters pick the
 * entry for the user in the stored profile, or a default when none matches, and setters merge one
 * entry back into the map. The user id therefore comes from setUserData, which must run before a
 * saved per-user entry can be found.
 */
package com.tencent.navi.manager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.navi.entity.NavigationTravelType;
import com.tencent.navi.entity.NavigationUserRemindSetting;
import com.tencent.navi.entity.NavigationUserSetting;
import com.tencent.navi.entity.NavigatorUserData;
import com.tencent.navi.entity.SearchResultItemDate;
import com.tencent.navi.utils.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.navi.utils.bus.NavigatorBus;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 用户数据本地存储管理
 */

public class NavigationUserManager {

    /**
     * Holder idiom: the nested class is loaded on the first call, so the instance is created
     * lazily and class initialization creates it only once.
     */
    public static NavigationUserManager getInstance() {
        return SingletonHolder.instance;
    }


    private static class SingletonHolder {
        private static NavigationUserManager instance = new NavigationUserManager();
    }


    // 设置用户
    public void setUserData(NavigatorUserData userData) {
        // The profile and the login flag are two separate writes; isLogin reads only the flag.
        SPUtils.getInstance("Navigator").put("key_navigator_user_data",GsonUtils.toJson(userData));
        SPUtils.getInstance("Navigator").put("key_user_is_login", true);
    }


    // 用户退出
    public void logOut(){
        // After clearing the profile and flag, the access token is replaced by the value held
        // under key_auth_token, so the auth token outlives logout while the access token is reset
        // to it.
        SPUtils.getInstance("Navigator").remove("key_navigator_user_data");
        SPUtils.getInstance("Navigator").put("key_user_is_login", false);
        SPUtils.getInstance("Navigator").remove("key_access_token");
        String mSPAuthToken = SPUtils.getInstance("Navigator").getString("key_auth_token");
        SPUtils.getInstance("Navigator").put("key_access_token", mSPAuthToken);

        // An empty NavigatorUserData is posted only after storage is cleared, so subscribers that
        // reread storage on this event see the logged-out state.
        NavigatorBus.getDefault().post(new NavigatorUserData());
    }


    //是否登录
    public boolean isLogin() {
        // Defaults to false when the flag was never written, for example before any login.
        return SPUtils.getInstance("Navigator").getBoolean("key_user_is_login", false);
    }


    // 获取用户
    public NavigatorUserData getUserData(){
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_user_data");
        // Returns null rather than an empty object when no profile is stored; the per-user getters
        // below take their no-user branch on null.
        return TextUtils.isEmpty(data) ? null : GsonUtils.fromJson(data,NavigatorUserData.class);
    }

    // 用户搜索记录
    public ArrayList<SearchResultItemDate> getSearchHistoryList() {
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_history_record");
        // Unlike the setter below, which starts from an empty list, this returns null when nothing
        // has been saved.
        return TextUtils.isEmpty(data) ? null : GsonUtils.fromJson(data,new TypeToken<ArrayList<SearchResultItemDate>>(){}.getType());
    }

    // 设置用户搜索记录
    public void setSearchHistoryData(SearchResultItemDate itemDate) {
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_history_record");

        ArrayList<SearchResultItemDate> mSearchHistoryList;

        if (TextUtils.isEmpty(data)){
            mSearchHistoryList = new ArrayList<>();
        }else {
            mSearchHistoryList = GsonUtils.fromJson(data,new TypeToken<ArrayList<SearchResultItemDate>>(){}.getType());
        }
        // 已存在相同标题则不再添加
        for (SearchResultItemDate resultItemDate:mSearchHistoryList){
            // Duplicates are matched by title only, and an existing entry stays where it is
            // instead of moving to the front.
            if (resultItemDate.getTitle().equals(itemDate.getTitle())){
                return;
            }
        }


        // Newest first with a cap of ten: with ten entries stored, adding one makes eleven and
        // index 10, the oldest, is dropped.
        mSearchHistoryList.add(0,itemDate);
        if (mSearchHistoryList.size() > 10){
            mSearchHistoryList.remove(10);
        }
        SPUtils.getInstance("Navigator").put("key_navigator_history_record",GsonUtils.toJson(mSearchHistoryList));
    }

    // 清除用户搜索记录
    public void clearAllSearchHistoryData(){
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_history_record");

        if (TextUtils.isEmpty(data)){
            return;
        }

        // The list is parsed only to be cleared, so the key ends up holding a serialized empty
        // list instead of being removed.
        ArrayList<SearchResultItemDate> mSearchResultItemDates = GsonUtils.fromJson(data,new TypeToken<ArrayList<SearchResultItemDate>>(){}.getType());
        mSearchResultItemDates.clear();
        SPUtils.getInstance("Navigator").put("key_navigator_history_record",GsonUtils.toJson(mSearchResultItemDates));
    }

    // 清除用户单条数据
    public void clearSearchHistoryData(SearchResultItemDate itemDate){
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_history_record");

        if (TextUtils.isEmpty(data)){
            return;
        }

        ArrayList<SearchResultItemDate> mSearchResultItemDates = GsonUtils.fromJson(data,new TypeToken<ArrayList<SearchResultItemDate>>(){}.getType());
        for (SearchResultItemDate resultItemDate:mSearchResultItemDates){
            if (itemDate.getTitle().equals(resultItemDate.getTitle())){
                // The break right after the removal matters: continuing a for-each over an
                // ArrayList after removing from it would throw ConcurrentModificationException.
                // Only the first entry with a matching title is removed.
                mSearchResultItemDates.remove(resultItemDate);
                break;
            }
        }
        // The list is written back even when no title matched.
        SPUtils.getInstance("Navigator").put("key_navigator_history_record",GsonUtils.toJson(mSearchResultItemDates));
    }


    // 获取用户设置
    public NavigationUserSetting getNavigationUserSetting(){
        // Lookup order: the saved entry for the stored user's id; otherwise a new setting stamped
        // with that id; with no stored profile, the map's entry under the empty-string key or a
        // fresh default. Example: user 42 with no saved entry gets a new setting whose userId is
        // 42, which the setter would then store under key 42.
        NavigatorUserData userData = NavigationUserManager.getInstance().getUserData();
        NavigationUserSetting mNavigationUserSetting;
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_user_setting");
        if (!TextUtils.isEmpty(data)){
            HashMap<String ,NavigationUserSetting> map = GsonUtils.fromJson(data,new TypeToken<HashMap<String, NavigationUserSetting>>(){}.getType());

            if (userData != null){
                if (map.containsKey(userData.getUserId())){
                    mNavigationUserSetting = map.get(userData.getUserId());
                }else {
                    mNavigationUserSetting = new NavigationUserSetting();
                    mNavigationUserSetting.setUserId(userData.getUserId());
                }
            }else {
                mNavigationUserSetting = map.get("");
                if (mNavigationUserSetting == null){
                    mNavigationUserSetting =  new NavigationUserSetting();
                }
            }
        }else {
            if (userData != null){
                mNavigationUserSetting = new NavigationUserSetting();
                mNavigationUserSetting.setUserId(userData.getUserId());
            }else {
                mNavigationUserSetting =  new NavigationUserSetting();
            }
        }
        return mNavigationUserSetting;
    }


    /**
     * Read-modify-write merge: other users' entries are kept and only the entry under
     * setting.getUserId() is replaced, so the setting must carry the intended user id before it is
     * saved.
     */
    public void setNavigationUserSetting(NavigationUserSetting setting){
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_user_setting");
        HashMap<String,NavigationUserSetting> map;
        if (TextUtils.isEmpty(data)){
            map = new HashMap<>();
        }else {
            map = GsonUtils.fromJson(data,new TypeToken<HashMap<String, NavigationUserSetting>>(){}.getType());
        }
        map.put(setting.getUserId(),setting);

        SPUtils.getInstance("Navigator").put("key_navigator_user_setting",GsonUtils.toJson(map));
    }


    // 获取用户提醒偏好
    public NavigationUserRemindSetting getNavigationUserRemindSetting(){
        // Resolves exactly like getNavigationUserSetting, but against the remind-setting map under
        // its own key.
        NavigatorUserData userData = NavigationUserManager.getInstance().getUserData();
        NavigationUserRemindSetting mNavigationUserRemindSetting;
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_user_remind_setting");
        if (!TextUtils.isEmpty(data)){
            HashMap<String , NavigationUserRemindSetting> map = GsonUtils.fromJson(data,new TypeToken<HashMap<String, NavigationUserRemindSetting>>(){}.getType());

            if (userData != null){
                if (map.containsKey(userData.getUserId())){
                    mNavigationUserRemindSetting = map.get(userData.getUserId());
                }else {
                    mNavigationUserRemindSetting = new NavigationUserRemindSetting();
                    mNavigationUserRemindSetting.setUserId(userData.getUserId());
                }
            }else {
                mNavigationUserRemindSetting = map.get("");
                if (mNavigationUserRemindSetting == null){
                    mNavigationUserRemindSetting =  new NavigationUserRemindSetting();
                }
            }
        }else {
            if (userData != null){
                mNavigationUserRemindSetting = new NavigationUserRemindSetting();
                mNavigationUserRemindSetting.setUserId(userData.getUserId());
            }else {
                mNavigationUserRemindSetting =  new NavigationUserRemindSetting();
            }
        }
        return mNavigationUserRemindSetting;
    }


    /**
     * Merges by user id like setNavigationUserSetting; entries for other users are kept.
     */
    public void setNavigationUserRemindSetting(NavigationUserRemindSetting setting){
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_user_remind_setting");
        HashMap<String,NavigationUserRemindSetting> map;
        if (TextUtils.isEmpty(data)){
            map = new HashMap<>();
        }else {
            map = GsonUtils.fromJson(data,new TypeToken<HashMap<String, NavigationUserRemindSetting>>(){}.getType());
        }
        map.put(setting.getUserId(),setting);

        SPUtils.getInstance("Navigator").put("key_navigator_user_remind_setting",GsonUtils.toJson(map));
    }


     // 设置用户播放设置
    public void setUserVoiceSetting(boolean isVoice){
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_user_voice_setting");
        HashMap<String,Boolean> map;
        if (TextUtils.isEmpty(data)){
            map = new HashMap<>();
        }else {
            map = GsonUtils.fromJson(data,new TypeToken<HashMap<String, Boolean>>(){}.getType());
        }

        // Keyed by the stored profile's user id, so this expects setUserData to have saved a
        // profile first; other users' choices in the map are kept.
        map.put(NavigationUserManager.getInstance().getUserData().getUserId(),isVoice);

        SPUtils.getInstance("Navigator").put("key_navigator_user_voice_setting",GsonUtils.toJson(map));
    }


    /**
     * Voice defaults to true whenever nothing matches: no stored map, a stored user without an
     * entry, or no profile and no empty-string entry. The boxed Boolean lets the empty-string
     * lookup be checked for null before that default is applied.
     */
    public Boolean getNavigationUserVoiceSetting(){
        NavigatorUserData userData = NavigationUserManager.getInstance().getUserData();
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_user_voice_setting");
        Boolean isVoice;
        if (!TextUtils.isEmpty(data)){
            HashMap<String ,Boolean> map = GsonUtils.fromJson(data,new TypeToken<HashMap<String, Boolean>>(){}.getType());

            if (userData != null){
                if (map.containsKey(userData.getUserId())){
                    isVoice = map.get(userData.getUserId());
                }else {
                    isVoice = true;
                }
            }else {
                isVoice = map.get("");
                if (isVoice == null){
                    isVoice =  true;
                }
            }
        }else {
            isVoice = true;
        }
        return isVoice;
    }


    // 获取用户出行方式
    public NavigationTravelType getNavigationTravelType() {
        // Same resolution as the other per-user getters: the saved entry, then a new object
        // stamped with the user id, then the empty-string entry or a plain default.
        NavigatorUserData userData = NavigationUserManager.getInstance().getUserData();
        NavigationTravelType mNavigationTravelType;
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_user_travel_type");
        if (!TextUtils.isEmpty(data)){
            HashMap<String , NavigationTravelType> map = GsonUtils.fromJson(data,new TypeToken<HashMap<String, NavigationTravelType>>(){}.getType());

            if (userData != null){
                if (map.containsKey(userData.getUserId())){
                    mNavigationTravelType = map.get(userData.getUserId());
                }else {
                    mNavigationTravelType = new NavigationTravelType();
                    mNavigationTravelType.setUserId(userData.getUserId());
                }
            }else {
                mNavigationTravelType = map.get("");
                if (mNavigationTravelType == null){
                    mNavigationTravelType =  new NavigationTravelType();
                }
            }
        }else {
            if (userData != null){
                mNavigationTravelType = new NavigationTravelType();
                mNavigationTravelType.setUserId(userData.getUserId());
            }else {
                mNavigationTravelType =  new NavigationTravelType();
            }
        }
        return mNavigationTravelType;
    }

    // 设置用户出行方式
    public void setNavigationTravelType(NavigationTravelType travelType){
        String data = SPUtils.getInstance("Navigator").getString("key_navigator_user_travel_type");
        HashMap<String, NavigationTravelType> map;
        if (TextUtils.isEmpty(data)){
            map = new HashMap<>();
        }else {
            map = GsonUtils.fromJson(data,new TypeToken<HashMap<String, NavigationTravelType>>(){}.getType());
        }
        // Only the entry under travelType.getUserId() is replaced; travel types saved for other
        // users stay in the map.
        map.put(travelType.getUserId(),travelType);
        SPUtils.getInstance("Navigator").put("key_navigator_user_travel_type",GsonUtils.toJson(map));
    }
}
