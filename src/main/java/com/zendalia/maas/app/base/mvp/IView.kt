/*
 * Callbacks a presenter calls on its UI: empty state, errors tagged with a method name, and the
 * loading indicator.
 */
package com.zendalia.maas.app.base.mvp

interface IView {
       fun onEmpty()
       fun onError(method: String, t: Throwable)
       fun showLoading()
       fun hideLoading()
   }
