/*
 * Keeps one app-wide WebSocket subscription and passes each text message from the server to a
 * single registered listener. subscribe stores the listener, builds an OkHttp client with
 * 60-second timeouts and custom TLS settings, sets it in the RxWebSocket config and opens a stream
 * to a URL ending in the stored user id. Each message with text is logged and handed to the
 * current listener. unsubscribe drops the listener and disposes the stream.
 */
package com.zendalia.maas.app.base.websocket

import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.dhh.websocket.Config
import com.dhh.websocket.RxWebSocket
import io.reactivex.disposables.Disposable
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class WebSocketManager private constructor(){

    private  var mSubscriber:ISubscriber? = null
    private  var mRxDisposable: Disposable? = null


    companion object{
        private const val TAG ="WebSocketManager"
        /**
         * Created on the first getInstance call; the null check is repeated inside the lock so two
         * first callers cannot each build an instance.
         */
        private var mInstance:WebSocketManager? = null

        /**
         * Renames the JVM getter to instance() so it does not clash with the getInstance()
         * function declared below.
         */
        @get:JvmName("instance")
        val instance: WebSocketManager get() = getInstance()


        fun getInstance():WebSocketManager{
            if (mInstance==null){
                synchronized(WebSocketManager::class.java){
                    if (mInstance==null){
                        mInstance = WebSocketManager()
                    }
                }
            }
            return mInstance!!
        }
    }

    interface  ISubscriber{
        fun  onPush(message:String)
    }

    /**
     * Replaces any earlier listener, so messages reach only the latest subscriber, then opens the
     * connection.
     */
    fun subscribe(subscriber:ISubscriber){
        Log.d(TAG, "subscribe")
        this.mSubscriber = subscriber
        this.initRxWebSocket()
    }


    /**
     * The listener is cleared before disposal, so a message that arrives in between is dropped
     * rather than delivered.
     */
    fun unsubscribe(){
        this.mSubscriber = null
        disConnectRxWebSocket()
    }



    private fun initRxWebSocket(){
        var builder = OkHttpClient.Builder()
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
        //https相关
        builder = builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getX509TrustManager())
        //验证域名
        builder = builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier())

        val client: OkHttpClient
        client = builder.build()



        // The stream reconnects 2 seconds after a drop, using the client built above.
        val config = Config.Builder()
            .setShowLog(true)
            .setClient(client)
            .setShowLog(true, TAG)
            .setReconnectInterval(2, TimeUnit.SECONDS)
            .build()
        RxWebSocket.setConfig(config)

        // The address is the base URL resource, then a fixed path, then the user id read from
        // SPUtils. Events that carry no text are skipped.
        mRxDisposable = RxWebSocket.get(App.mContext.getString(R.string.ws_base_url) + "lty-maas-vcard/myWs/"+SPUtils.getInstance().getString("userId"))
            .subscribe { webSocketInfo ->
                val message = webSocketInfo.string

                if (message != null) {
                    Log.d(TAG, "onPush:${message}")
                    mSubscriber?.onPush(message)
                }
            }
    }

    /**
     * Does nothing if no stream was opened or it is already disposed. The reference is kept after
     * disposal.
     */
    private fun disConnectRxWebSocket(){
        mRxDisposable.let {
            if (it!=null&&!it.isDisposed){
                it.dispose()
            }
        }

    }


}
