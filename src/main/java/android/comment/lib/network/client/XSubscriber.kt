package android.comment.lib.network.client

import android.comment.lib.tools.other.ToastHelper

import io.reactivex.subscribers.ResourceSubscriber

import retrofit2.HttpException

/**
 * Request subscriber: each result goes to onSuccess, any error to onFail as a NetError.
 */
abstract class XSubscriber<T> : ResourceSubscriber<T>() {

    abstract fun onSuccess(res: T)

    /**
     * Shows the error's message.
     */
    open fun onFail(error: NetError) {
        ToastHelper.DEFAULT.show(error.message ?: "")
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        onFail(
                when (e) {
                    is HttpException -> NetError(e.message, e.code())
                    else -> NetError(e.message ?: e.toString())
                }
        )
    }

    override fun onComplete() {
    }
}
