/*
 * Base presenter that holds its view only between onAttach and onDetach. It also gives subclasses
 * Main and IO coroutine dispatchers and an API service that is fetched from RetrofitManager on
 * first use.
 */
package com.zendalia.maas.app.base.mvp

import com.zendalia.maas.app.base.net.IApiService
import com.zendalia.maas.app.base.net.RetrofitManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

open class BasePresenter<T : IView> : IPresenter<T> {
    protected var mView: T? = null

    protected val TAG: String by lazy {
        this::class.java.simpleName
    }

    val mUIDispatcher: CoroutineDispatcher = Dispatchers.Main

    val mIODispatcher: CoroutineDispatcher = Dispatchers.IO

    protected val mRetrofitService: IApiService by lazy {
        RetrofitManager.getInstance().getService()
    }

    override fun onAttach(view: T) {
        mView = view
    }

    /**
     * Dropping the reference here means subclasses see mView as null after detach instead of
     * reaching a view that is gone.
     */
    override fun onDetach() {
        mView = null
    }
}
