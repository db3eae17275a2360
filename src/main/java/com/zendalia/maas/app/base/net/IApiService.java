package com.zendalia.maas.app.base.net;

import com.zendalia.maas.app.base.model.AppLoginModel;
import com.zendalia.maas.app.base.model.BaseModel;
import com.zendalia.maas.app.base.model.CancelCardOrderModel;
import com.zendalia.maas.app.base.model.CreateAlipayModel;
import com.zendalia.maas.app.base.model.CreateCardOrderModel;
import com.zendalia.maas.app.base.model.CreateWXPayModel;
import com.zendalia.maas.app.base.model.GetCardListModel;
import com.zendalia.maas.app.base.model.GetDictModel;
import com.zendalia.maas.app.base.model.GetIsOnLoginModel;
import com.zendalia.maas.app.base.model.GetMyCardListModel;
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

    // Package cards: cards on sale, card orders, owned cards; paying orders (type 1 ticket, 2 card)
    /** Cards on sale (page, size, status, variety, [name], [userId] for the user's open orders). */
    @POST("api/card/getCardList")
    Call<GetCardListModel> getCardList(@Body RequestBody body);

    /** Opens a card order (cardId, userId, price): orderNo and the seconds left to pay. */
    @POST("api/card/createCardOrder")
    Call<CreateCardOrderModel> createCardOrder(@Body RequestBody body);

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
