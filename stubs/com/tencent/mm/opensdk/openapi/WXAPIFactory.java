// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): WeChat sign-in and WeChat Pay.
// WeChat itself is not reachable here: it counts as not installed, registering fails and a sign-in
// request is not sent. A pay request is answered the way WeChat Pay answers the app: it opens the
// app's wxapi.WXPayEntryActivity with the outcome. That outcome is "not paid" (the user cancelled)
// unless a test's own call to setPaidForTest(true) says the user pays; then the payment server
// stand-in (PayServers) also notifies the app's server of the paid prepay order.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zendalia.maas.backend.PayServers;

public final class WXAPIFactory {

    private static final String EXTRA_PAY_ERR_CODE = "wxapi.pay.errCode";
    private static final String EXTRA_PAY_PREPAY_ID = "wxapi.pay.prepayId";

    private static volatile boolean sPaid;

    private WXAPIFactory() {
    }

    /** Test hook: whether the user pays the next WeChat Pay requests. Nothing else sets it. */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // appId and checkSignature are ignored here, unlike the WeChat SDK, which ties the handle
        // to that app id.
        return new StandIn(context.getApplicationContext());
    }

    private static final class StandIn implements IWXAPI {
        private final Context mContext;

        StandIn(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            boolean paid = sPaid;
            if (paid) {
                PayServers.paid(pay.prepayId);
            }
            Intent intent = new Intent()
                    .setClassName(mContext, mContext.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_PAY_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
                    .putExtra(EXTRA_PAY_PREPAY_ID, pay.prepayId);
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_PAY_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_PAY_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.errStr = resp.errCode == BaseResp.ErrCode.ERR_OK ? "" : "用户取消支付";
            resp.prepayId = intent.getStringExtra(EXTRA_PAY_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
