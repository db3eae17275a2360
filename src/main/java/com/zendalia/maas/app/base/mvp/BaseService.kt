/*
 * Base Android service that only logs its lifecycle, tagged with the concrete subclass's simple
 * name. onBind returns null, so clients cannot bind to it, and start handling is left to the
 * platform default.
 */
package com.zendalia.maas.app.base.mvp

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.blankj.utilcode.util.LogUtils

open class BaseService : Service() {

    protected val TAG: String by lazy {
        this::class.java.simpleName
    }

    @Suppress("UNCHECKED_CAST")
    private val clz: Class<BaseService> by lazy {
        this::class.java as Class<BaseService>
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.dTag(TAG,"onCreate")
    }

    override fun onBind(intent: Intent): IBinder? {
        LogUtils.dTag(TAG,"onBind")
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Logs with android.util.Log rather than LogUtils, then returns whatever
        // Service.onStartCommand returns.
        Log.d(TAG, "onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.dTag(TAG,"onDestroy")
    }
}
