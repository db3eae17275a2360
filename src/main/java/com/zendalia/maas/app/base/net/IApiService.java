package com.zendalia.maas.app.base.net;

import com.zendalia.maas.app.base.model.AppLoginModel;
import com.zendalia.maas.app.base.model.CollectCompanyModel;
import com.zendalia.maas.app.base.model.GetCarDetailModel;
import com.zendalia.maas.app.base.model.GetCarListModel;
import com.zendalia.maas.app.base.model.GetCityDictModel;
import com.zendalia.maas.app.base.model.GetCompanyDetailModel;
import com.zendalia.maas.app.base.model.GetCompanyListModel;
import com.zendalia.maas.app.base.model.GetRentCarNeedDetailModel;
import com.zendalia.maas.app.base.model.GetRentCarNeedListModel;
import com.zendalia.maas.app.base.model.BaseModel;
import com.zendalia.maas.app.base.model.GetDictModel;
import com.zendalia.maas.app.base.model.GetIsOnLoginModel;
import com.zendalia.maas.app.base.model.SaveActiveUserModel;
import com.zendalia.maas.app.base.model.SaveDataBrowseModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's backend API. Paths are relative to the api_base_url setting.
 */
public interface IApiService {

    /** Whether the accessToken header belongs to a live session. */
    @GET("api/user/getIsOnLogin")
    Call<GetIsOnLoginModel> getIsOnLogin();

    /** Dictionary entries (code, value) of one type. */
    @GET("api/dict/getDict")
    Call<GetDictModel> getDict(@Query("typeId") String typeId);

    /** Sends a login code to phoneNo (fields phoneNo, type, sign). */
    @FormUrlEncoded
    @POST("api/user/sendSMS")
    Call<BaseModel> sendSMS(@FieldMap Map<String, Object> params);

    /** Logs in with phoneNo and the SMS verifyCode. */
    @FormUrlEncoded
    @POST("api/user/appLogin")
    Call<AppLoginModel> appLogin(@FieldMap Map<String, Object> params);

    @POST("api/statistics/saveActiveUser")
    Call<SaveActiveUserModel> saveActiveUser(@Body RequestBody body);

    @POST("api/statistics/saveDataBrowse")
    Call<SaveDataBrowseModel> saveDataBrowse(@Body RequestBody body);

    @POST("api/statistics/saveCallDataBrowse")
    Call<SaveDataBrowseModel> saveCallDataBrowse(@Body RequestBody body);

    // Car rental: cars, companies, the city/district dictionary, rental requests, collections.

    /** Cars (page, size, status, [cityCode, areaCode], [type] or [companyId], [userLongitude, userLatitude]). */
    @POST("api/rentCar/getCarList")
    Call<GetCarListModel> getCarList(@Body RequestBody body);

    /** One car (id, userId). */
    @GET("api/rentCar/getCarDetail")
    Call<GetCarDetailModel> getCarDetail(@QueryMap Map<String, Object> params);

    /** Collects a car (carId, userId). */
    @POST("api/rentCar/collectCar")
    Call<CollectCompanyModel> collectCar(@Body RequestBody body);

    @POST("api/rentCar/delCollectCar")
    Call<CollectCompanyModel> delCollectCar(@Body RequestBody body);

    /** Companies (page, size, [cityCode, areaCode], [carCode], [userLongitude, userLatitude]). */
    @POST("api/rentCar/getCompanyList")
    Call<GetCompanyListModel> getCompanyList(@Body RequestBody body);

    /** One company (id, [userId]). */
    @GET("api/rentCar/getCompanyDetail")
    Call<GetCompanyDetailModel> getCompanyDetail(@QueryMap Map<String, Object> params);

    /** Collects a company (companyId, userId). */
    @POST("api/rentCar/collectCompany")
    Call<CollectCompanyModel> collectCompany(@Body RequestBody body);

    @POST("api/rentCar/delCollectCompany")
    Call<CollectCompanyModel> delCollectCompany(@Body RequestBody body);

    /** Provinces, their cities and districts. */
    @GET("api/rentCar/getCityDict")
    Call<List<GetCityDictModel>> getCityDict();

    /** The user's rental requests (page, size, userId). */
    @POST("api/rentCar/getRentCarNeedList")
    Call<GetRentCarNeedListModel> getRentCarNeedList(@Body RequestBody body);

    /** One rental request (id). */
    @GET("api/rentCar/getRentCarNeedDetail")
    Call<GetRentCarNeedDetailModel> getRentCarNeedDetail(@QueryMap Map<String, Object> params);

    /** Posts a rental request (purposes, carCode, passenger, userId, channelCode, budgetLow, budgetHigh, [phone, remark, leaseDateStart, leaseDateEnd]). */
    @POST("api/rentCar/addRentCarNeed")
    Call<AppModel> addRentCarNeed(@Body RequestBody body);

    /** Sets a request's status (id, needStatus; 0 ends it). */
    @POST("api/rentCar/updateNeedStatus")
    Call<AppModel> updateNeedStatus(@Body RequestBody body);
}
