/*
 * Runs a Single's or Completable's upstream work on RxJava's IO scheduler and delivers results on
 * the Android main thread. Optional hooks run when the chain is subscribed and after it completes,
 * errors or is disposed.
 */
package com.zendalia.maas.app.base.extensions

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

// 在 IO 线程订阅，在主线程接收结果
fun <T> Single<T>.ioToMain(
        doOnSubscribe: (Disposable) -> Unit = {},
        doFinally: () -> Unit = {}
): Single<T> = subscribeOn(Schedulers.io())
        .doOnSubscribe { doOnSubscribe(it) }
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { doFinally() }


/**
 * This is the same chain as the Single version. The subscribe hook sits below subscribeOn, so it
 * runs on the caller's thread. The finally hook sits below observeOn and runs after the terminal
 * event.
 */
fun Completable.ioToMain(
        doOnSubscribe: (Disposable) -> Unit = {},
        doFinally: () -> Unit = {}
): Completable = subscribeOn(Schedulers.io())
        .doOnSubscribe { doOnSubscribe(it) }
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { doFinally() }
