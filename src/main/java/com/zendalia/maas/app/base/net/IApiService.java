package com.zendalia.maas.app.base.net;

import com.zendalia.maas.app.base.model.AppLoginModel;
import com.zendalia.maas.app.base.model.BaseModel;
import com.zendalia.maas.app.base.model.GetDictModel;
import com.zendalia.maas.app.base.model.GetIsOnLoginModel;
import com.zendalia.maas.app.base.model.SaveActiveUserModel;
import com.zendalia.maas.app.base.model.SaveDataBrowseModel;
import com.zendalia.maas.app.base.model.FeedbackDetailModel;
import com.zendalia.maas.app.base.model.GetBusLineMessageListModel;
import com.zendalia.maas.app.base.model.GetFeedbackDetailModel;
import com.zendalia.maas.app.base.model.GetFeedbackListModel;
import com.zendalia.maas.app.base.model.NotifactionModel;
import com.zendalia.maas.app.base.model.ReadBusLineMessageModel;
import com.zendalia.maas.app.base.model.ReadNotificationModel;
import com.zendalia.maas.app.base.model.UpdateFeedbackReadStatusModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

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

    // ---- Feedback and messages ----

    /** Multipart: the feedback fields and up to three photos as parts "files". */
    @POST("api/feedback/addUserFeedback")
    Call<AppModel> addUserFeedback(@Body MultipartBody body);

    @POST("api/feedback/getFeedbackList")
    Call<GetFeedbackListModel> getFeedbackList(@Body RequestBody body);

    @POST("api/feedback/getFeedbackDetail")
    Call<GetFeedbackDetailModel> getFeedbackDetail(@Body RequestBody body);

    @FormUrlEncoded
    @POST("api/feedback/getFeedbackCommentDetail")
    Call<FeedbackDetailModel> getFeedbackCommentDetail(@FieldMap Map<String, Object> params);

    @POST("api/feedback/updateFeedbackReadStatus")
    Call<UpdateFeedbackReadStatusModel> updateFeedbackReadStatus(@Body RequestBody body);

    @POST("api/message/getNotification")
    Call<NotifactionModel> getNotification(@Body RequestBody body);

    @POST("api/message/readNotification")
    Call<ReadNotificationModel> readNotification(@Body RequestBody body);

    @POST("api/message/getBusLineMessageList")
    Call<GetBusLineMessageListModel> getBusLineMessageList(@Body RequestBody body);

    @POST("api/message/readBusLineMessage")
    Call<ReadBusLineMessageModel> readBusLineMessage(@Body RequestBody body);
}
