/*
 * Logs the outcome of JPush tag, tag-check, alias and mobile-number operations through one shared
 * instance. Each public callback builds a detail string from its JPushMessage and hands it to log,
 * which chooses the debug or error level from the message's error code. None of the callbacks read
 * their Context argument.
 */
package com.zendalia.maas.app.base.jpush;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

import cn.jpush.android.api.JPushMessage;

/**
 * 处理极光推送 tag / alias / 手机号码操作的回调结果
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "JPush";

    /**
     * Created once when the class loads, so getInstance returns the same object every time; the
     * class holds no mutable state.
     */
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tag", jPushMessage, "tags:" + jPushMessage.getTags());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("check tag", jPushMessage,
                "tag:" + jPushMessage.getCheckTag() + ", bind:" + jPushMessage.getTagCheckStateResult());
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log("alias", jPushMessage, "alias:" + jPushMessage.getAlias());
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log("mobile number", jPushMessage, "mobileNumber:" + jPushMessage.getMobileNumber());
    }

    // errorCode 0 是成功，其他是失败
    private void log(String operation, JPushMessage jPushMessage, String detail) {
        // Example: an alias result with code 0 logs "alias success, sequence:…, alias:…" at debug
        // level, while any other code logs at error level with the code added.
        if (jPushMessage.getErrorCode() == 0) {
            LogUtils.dTag(TAG, operation + " success, sequence:" + jPushMessage.getSequence() + ", " + detail);
        } else {
            LogUtils.eTag(TAG, operation + " failed, sequence:" + jPushMessage.getSequence()
                    + ", errorCode:" + jPushMessage.getErrorCode() + ", " + detail);
        }
    }
}
