package com.tencent.navi.call;

import android.content.Context;

/**
 * The host logs its user in when the module asks; code is a LoginSourceType.
 */
public interface NavigationLoginListener {

    /**
     * context is the screen asking for login, and code says which LoginSourceType triggered it.
     */
    void loginCall(Context context, int code);
}
