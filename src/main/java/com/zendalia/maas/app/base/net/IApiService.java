package com.zendalia.maas.app.base.net;

import com.zendalia.maas.app.base.model.AppLoginModel;
import com.zendalia.maas.app.base.model.BaseModel;
import com.zendalia.maas.app.base.model.FindUserModel;
import com.zendalia.maas.app.base.model.GetDictModel;
import com.zendalia.maas.app.base.model.GetIsOnLoginModel;
import com.zendalia.maas.app.base.model.SaveActiveUserModel;
import com.zendalia.maas.app.base.model.SaveDataBrowseModel;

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

    // Me tab (MeFinanceFragment)

    /** The logged-in user's level and its expiry (userId). */
    @GET("api/user/findUser")
    Call<FindUserModel> findUser(@QueryMap Map<String, Object> params);
}
