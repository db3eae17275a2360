package com.zendalia.maas.app.base.net;

import com.zendalia.maas.app.base.model.AddUserFaceModel;
import com.zendalia.maas.app.base.model.AppLoginModel;
import com.zendalia.maas.app.base.model.CollectCompanyModel;
import com.zendalia.maas.app.base.model.GetCarDetailModel;
import com.zendalia.maas.app.base.model.GetCarListModel;
import com.zendalia.maas.app.base.model.GetCityDictModel;
import com.zendalia.maas.app.base.model.GetCompanyDetailModel;
import com.zendalia.maas.app.base.model.GetCompanyListModel;
import com.zendalia.maas.app.base.model.GetRentCarNeedDetailModel;
import com.zendalia.maas.app.base.model.GetRentCarNeedListModel;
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
import com.zendalia.maas.app.base.model.BuyVipModel;
import com.zendalia.maas.app.base.model.GetAlipayOderForUserLevelModel;
import com.zendalia.maas.app.base.model.GetCustomCarDetailModel;
import com.zendalia.maas.app.base.model.FindUserModel;
import com.zendalia.maas.app.base.model.CancelCardOrderModel;
import com.zendalia.maas.app.base.model.CreateAlipayModel;
import com.zendalia.maas.app.base.model.CreateCardOrderModel;
import com.zendalia.maas.app.base.model.CreateWXPayModel;
import com.zendalia.maas.app.base.model.GetCardListModel;
import com.zendalia.maas.app.base.model.GetDictModel;
import com.zendalia.maas.app.base.model.GetFaceListModel;
import com.zendalia.maas.app.base.model.GetIsOnLoginModel;
import com.zendalia.maas.app.base.model.GetMyCollectionModel;
import com.zendalia.maas.app.base.model.GetVipModel;
import com.zendalia.maas.app.base.model.GetWxOrderForUserLevelModel;
import com.zendalia.maas.app.base.model.GetQRCodeModel;
import com.zendalia.maas.app.base.model.GetQRCodeModel2;
import com.zendalia.maas.app.base.model.GetUserCardModel;
import com.zendalia.maas.app.base.model.GetUserCardModel2;
import com.zendalia.maas.app.base.model.GetMyCardListModel;
import com.zendalia.maas.app.base.model.SaveActiveUserModel;
import com.zendalia.maas.app.base.model.SaveDataBrowseModel;
import com.zendalia.maas.app.base.model.UpdateUserFaceModel;
import com.zendalia.maas.app.base.model.FeedbackDetailModel;
import com.zendalia.maas.app.base.model.GetBusLineMessageListModel;
import com.zendalia.maas.app.base.model.GetFeedbackDetailModel;
import com.zendalia.maas.app.base.model.GetFeedbackListModel;
import com.zendalia.maas.app.base.model.NotifactionModel;
import com.zendalia.maas.app.base.model.ReadBusLineMessageModel;
import com.zendalia.maas.app.base.model.ReadNotificationModel;
import com.zendalia.maas.app.base.model.UpdateFeedbackReadStatusModel;

import java.util.List;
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

    /**
     * Paths have no leading slash, so they resolve under the base URL's path, which Retrofit
     * requires to end in "/". The caller builds this raw body and its media type. In
     * SaveActiveUserModel, resultCode 401 means the sent token is no longer accepted. Each Call
     * runs only once; clone it to retry.
     */
    @POST("api/statistics/saveActiveUser")
    Call<SaveActiveUserModel> saveActiveUser(@Body RequestBody body);

    /**
     * Browse statistics sent as a raw body. The answer type is shared with saveCallDataBrowse, so
     * both replies have to keep the same shape.
     */
    @POST("api/statistics/saveDataBrowse")
    Call<SaveDataBrowseModel> saveDataBrowse(@Body RequestBody body);

    /**
     * Call statistics, with the same body handling and answer type as saveDataBrowse.
     */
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

    /**
     * Counterpart of collectCar, answered with the same CollectCompanyModel.
     */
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

    /**
     * Counterpart of collectCompany, answered with the same CollectCompanyModel.
     */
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
    // Account screens: VIP, face photos, my collection

    /** The price plans of one VIP level (level 1..3). */
    @POST("api/vip/getVip")
    Call<GetVipModel> getVip(@Body RequestBody body);

    /** An unpaid VIP order (userGradeType, timeType, price, discount, userId, vipId). */
    @POST("api/vip/buyVip")
    Call<BuyVipModel> buyVip(@Body RequestBody body);

    /** The WeChat Pay parameters of a VIP order (orderNo). */
    @POST("api/vip/getWxOrderForUserLevel")
    Call<GetWxOrderForUserLevelModel> getWxOrderForUserLevel(@Body RequestBody body);

    /** The Alipay order string of a VIP order (orderNo). */
    @POST("api/vip/getAliPayOrderForUserLevel")
    Call<GetAlipayOderForUserLevelModel> getAliPayOrderForUserLevel(@Body RequestBody body);

    /** The user's face photos (userId). */
    @GET("api/face/getFaceList")
    Call<GetFaceListModel> getFaceList(@QueryMap Map<String, Object> params);

    /** Adds a face: multipart userId, name and the photo in part "file". */
    @POST("api/face/addUserFace")
    Call<AddUserFaceModel> addUserFace(@Body RequestBody body);

    /** Renames a face and replaces its photo when one is sent: multipart userId, name, id, [file]. */
    @POST("api/face/updateUserFace")
    Call<UpdateUserFaceModel> updateUserFace(@Body RequestBody body);

    /** Deletes a face (userId, id). */
    @FormUrlEncoded
    @POST("api/face/delUserFace")
    Call<UpdateUserFaceModel> delUserFace(@FieldMap Map<String, Object> params);

    /** One page of the user's collections (userId, page, size). */
    @POST("api/collection/getMyCollection")
    Call<GetMyCollectionModel> getMyCollection(@Body RequestBody body);

    /** The user's collected custom-bus line (userId, routeManageId). */
    @GET("api/customCar/getCustomCarDetail")
    Call<GetCustomCarDetailModel> getCustomCarDetail(@QueryMap Map<String, Object> params);
    // Ticket tab (home/fragment/CheckTicketFragment, CheckTicketFinanceFragment) and the order QR
    // dialog: the user's tickets (userId, flag "0" today / "1" other days) and their QR data.
    @POST("api/vcard/getUserCard")
    Call<GetUserCardModel> getUserCard(@Body RequestBody body);

    /**
     * Separate endpoint with its own answer type, GetUserCardModel2. Its reply cannot be read as
     * GetUserCardModel.
     */
    @POST("api/vcard/getUserCard2")
    Call<GetUserCardModel2> getUserCard2(@Body RequestBody body);

    /** The server-made code of a ticket (detailId). */
    @POST("api/vcard/getQRCode")
    Call<GetQRCodeModel> getQRCode(@Body RequestBody body);

    /** The trip data the app signs into its offline code (startTime, orderNo, routeNo, customerId). */
    @POST("api/vcard/getQRCode2")
    Call<GetQRCodeModel2> getQRCode2(@Body RequestBody body);
    // ---- Feedback and messages ----

    /** Multipart: the feedback fields and up to three photos as parts "files". */
    @POST("api/feedback/addUserFeedback")
    Call<AppModel> addUserFeedback(@Body MultipartBody body);

    /**
     * Feedback list as a raw JSON body. The details of one item come from getFeedbackDetail.
     */
    @POST("api/feedback/getFeedbackList")
    Call<GetFeedbackListModel> getFeedbackList(@Body RequestBody body);

    /**
     * One feedback item as a raw JSON body; its comments come from getFeedbackCommentDetail.
     */
    @POST("api/feedback/getFeedbackDetail")
    Call<GetFeedbackDetailModel> getFeedbackDetail(@Body RequestBody body);

    @FormUrlEncoded
    @POST("api/feedback/getFeedbackCommentDetail")
    Call<FeedbackDetailModel> getFeedbackCommentDetail(@FieldMap Map<String, Object> params);

    /**
     * Marks feedback as read; it has its own answer type, UpdateFeedbackReadStatusModel.
     */
    @POST("api/feedback/updateFeedbackReadStatus")
    Call<UpdateFeedbackReadStatusModel> updateFeedbackReadStatus(@Body RequestBody body);

    /**
     * Notifications as a raw JSON body; readNotification marks them read.
     */
    @POST("api/message/getNotification")
    Call<NotifactionModel> getNotification(@Body RequestBody body);

    /**
     * Marks a notification as read; it is answered with ReadNotificationModel.
     */
    @POST("api/message/readNotification")
    Call<ReadNotificationModel> readNotification(@Body RequestBody body);

    /**
     * Bus-line messages as a raw JSON body; readBusLineMessage marks them read.
     */
    @POST("api/message/getBusLineMessageList")
    Call<GetBusLineMessageListModel> getBusLineMessageList(@Body RequestBody body);

    /**
     * Marks a bus-line message as read; it is answered with ReadBusLineMessageModel.
     */
    @POST("api/message/readBusLineMessage")
    Call<ReadBusLineMessageModel> readBusLineMessage(@Body RequestBody body);
    // Me tab (MeFinanceFragment)

    /** The logged-in user's level and its expiry (userId). */
    @GET("api/user/findUser")
    Call<FindUserModel> findUser(@QueryMap Map<String, Object> params);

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

    // Package cards: cards on sale, card orders, owned cards; paying orders (type 1 ticket, 2 card)
    /** Cards on sale (page, size, status, variety, [name], [userId] for the user's open orders). */
    @POST("api/card/getCardList")
    Call<GetCardListModel> getCardList(@Body RequestBody body);

    /** Opens a card order (cardId, userId, price): orderNo and the seconds left to pay. */
    @POST("api/card/createCardOrder")
    Call<CreateCardOrderModel> createCardOrder(@Body RequestBody body);

    /**
     * Cancels an unpaid card order. CancelCardOrderModel declares no fields, so the caller learns
     * only whether the call succeeded.
     */
    @POST("api/card/cancelCardOrder")
    Call<CancelCardOrderModel> cancelCardOrder(@Body RequestBody body);

    /** The user's cards (page, pageSize, userId). */
    @POST("api/card/getMyCardList")
    Call<GetMyCardListModel> getMyCardList(@Body RequestBody body);

    /** WeChat Pay prepay order for an order (orderNo, type 1 ticket / 2 card). */
    @POST("api/pay/createWXPay")
    Call<CreateWXPayModel> createWXPay(@Body RequestBody body);

    /** Alipay order string for an order (orderNo, type 1 ticket / 2 card). */
    @POST("api/pay/createAlipay")
    Call<CreateAlipayModel> createAlipay(@Body RequestBody body);
}
