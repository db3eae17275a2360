package com.zendalia.maas.app.base.net;

import com.zendalia.maas.app.base.model.AppLoginModel;
import com.zendalia.maas.app.base.model.AddBlindSubscribeModel;
import com.zendalia.maas.app.base.model.AddCustomCarRecommendModel;
import com.zendalia.maas.app.base.model.CancelOrderModel;
import com.zendalia.maas.app.base.model.CancelSubscribeModel;
import com.zendalia.maas.app.base.model.CollectCustomModel;
import com.zendalia.maas.app.base.model.GetBlindLineListModel;
import com.zendalia.maas.app.base.model.GetBlindStartTimeModel;
import com.zendalia.maas.app.base.model.GetBlindSubscribeStationModel;
import com.zendalia.maas.app.base.model.GetBusLineModel;
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel;
import com.zendalia.maas.app.base.model.GetCustomCarDynamicPriceModel;
import com.zendalia.maas.app.base.model.GetCustomCarListModel;
import com.zendalia.maas.app.base.model.GetCustomCarRideDateModel;
import com.zendalia.maas.app.base.model.GetCustomCarStartTimeModel;
import com.zendalia.maas.app.base.model.GetCustomCarSubscribeModel;
import com.zendalia.maas.app.base.model.GetPayCardListModel;
import com.zendalia.maas.app.base.model.GetPersonalOrderModel;
import com.zendalia.maas.app.base.model.GetStartOrEndStopModel;
import com.zendalia.maas.app.base.model.GetSubscribeListModel;
import com.zendalia.maas.app.base.model.PayForCardModel;
import com.zendalia.maas.app.base.model.BaseModel;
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

    // Custom-bus lines, tickets and orders (module/order, rentcar/PlanAttendanceActivity,
    // me/SelectOrderActivity). JSON bodies unless a map is named.

    /** Paged lines (page, size, [userId]). */
    @POST("api/custombus/getCustomCarList")
    Call<GetCustomCarListModel> getCustomCarList(@Body RequestBody body);

    /** Counts the user's interest in a line (userId, routeManageId). */
    @POST("api/custombus/addCustomCarRecommend")
    Call<AddCustomCarRecommendModel> addCustomCarRecommend(@Body RequestBody body);

    /** The shifts of a line (routeManageId). */
    @POST("api/custombus/getCustomCarStartTime")
    Call<GetCustomCarStartTimeModel> getCustomCarStartTime(@Body RequestBody body);

    /** The ride price between two stops (type, startStationId, endStationId, routeManageId, userId). */
    @POST("api/custombus/getCustomCarDynamicPrice")
    Call<GetCustomCarDynamicPriceModel> getCustomCarDynamicPrice(@Body RequestBody body);

    /** Subscribes to a shift not yet open (userId, stops and their names, scheduledShiftId). */
    @POST("api/custombus/getCustomCarSubscribe")
    Call<GetCustomCarSubscribeModel> getCustomCarSubscribe(@Body RequestBody body);

    /** The ride dates of a shift with their seats (scheduledShiftId). */
    @POST("api/custombus/getCustomCarRideDate")
    Call<GetCustomCarRideDateModel> getCustomCarRideDate(@Body RequestBody body);

    /** The stops of a line (routeManageId). */
    @POST("api/custombus/getStartOrEndStop")
    Call<GetStartOrEndStopModel> getStartOrEndStop(@Body RequestBody body);

    /** The route polyline and stops (map: direction, routeId = the line's routeNo). */
    @GET("api/custombus/getBusLine")
    Call<GetBusLineModel> getBusLine(@QueryMap Map<String, Object> params);

    /** Collects a line (userId, startStationId, endStationId, routeManageId, type). */
    @POST("api/custombus/collectCustom")
    Call<CollectCustomModel> collectCustom(@Body RequestBody body);

    /** Removes a collected line (map: userId, id = routeManageId). */
    @FormUrlEncoded
    @POST("api/custombus/delCollectCustom")
    Call<CollectCustomModel> delCollectCustom(@FieldMap Map<String, Object> params);

    /** Creates a ticket order awaiting payment. */
    @POST("api/order/getCustomCarCreateOrder")
    Call<GetCustomCarCreateOrderModel> getCustomCarCreateOrder(@Body RequestBody body);

    /** The user's package cards that can pay a ticket order (frequency, routeId, userId). */
    @POST("api/order/getPayCardList")
    Call<GetPayCardListModel> getPayCardList(@Body RequestBody body);

    /** Pays a ticket order with rides of a package card (frequency, cardId, orderId). */
    @POST("api/order/payForCard")
    Call<PayForCardModel> payForCard(@Body RequestBody body);

    /** Cancels an unpaid order (orderId). */
    @POST("api/order/cancelOrder")
    Call<CancelOrderModel> cancelOrder(@Body RequestBody body);

    /** The user's orders of one kind (userId, orderType: 1 unpaid, 2 unused, 3 used, 4 refunded). */
    @POST("api/order/getPersonalOrder")
    Call<GetPersonalOrderModel> getPersonalOrder(@Body RequestBody body);

    /** The user's shift subscriptions (userId). */
    @POST("api/custombus/getSubscribeList")
    Call<GetSubscribeListModel> getSubscribeList(@Body RequestBody body);

    /** Cancels a shift subscription (userId, scheduledShiftId). */
    @POST("api/custombus/cancelSubscribeList")
    Call<CancelSubscribeModel> cancelSubscribeList(@Body RequestBody body);

    /** The lines open to blind (accessible) trip requests ({}). */
    @POST("api/blind/getBlindLines")
    Call<GetBlindLineListModel> getBlindLines(@Body RequestBody body);

    /** The ride times of blind trip requests. */
    @GET("api/blind/getBlindStartTimes")
    Call<GetBlindStartTimeModel> getBlindStartTimes();

    /** The stops of a blind-trip line in one direction (direction, routeId). */
    @POST("api/blind/getBlindSubscribeStation")
    Call<GetBlindSubscribeStationModel> getBlindSubscribeStation(@Body RequestBody body);


    /** Files a blind trip request (name, phone, userId, sex, age, routeId, direction, rideTime, stops, platform). */
    @POST("api/blind/addBlindSubscribe")
    Call<AddBlindSubscribeModel> addBlindSubscribe(@Body RequestBody body);

}