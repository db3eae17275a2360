// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the answer WeChat hands back to the
// app's entry activity (errCode 0 means done).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
