// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the outcome of a WeChat Pay request.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
}
