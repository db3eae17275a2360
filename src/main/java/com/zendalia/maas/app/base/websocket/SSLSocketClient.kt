/*
 * Builds TLS parts from the platform's default trust store. One X509 trust manager is created
 * lazily on first use and then shared. Each call to getSSLSocketFactory builds a new TLS context
 * around that same manager, so a client given both the factory and getX509TrustManager sees
 * matching trust.
 */
package com.zendalia.maas.app.base.websocket

import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS settings for the websocket's OkHttp client: the platform's trusted certificates and its
 * default host name check.
 */
object SSLSocketClient {

    private val mTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the system's default trusted certificates.
        factory.init(null as KeyStore?)
        // first throws NoSuchElementException if the platform offers no X509TrustManager.
        factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    fun getSSLSocketFactory(): SSLSocketFactory {
        // A fresh context per call, so every returned factory is a distinct object.
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(mTrustManager), null)
        return sslContext.socketFactory
    }

    fun getX509TrustManager(): X509TrustManager = mTrustManager

    fun getHostnameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
}
