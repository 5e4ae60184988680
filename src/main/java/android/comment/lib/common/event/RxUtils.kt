package android.comment.lib.common.event

import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtils {
    /**
     * Work runs on the io scheduler and results arrive on the main thread.
     */
    fun <T> applySchedulers(): FlowableTransformer<T, T> =
            FlowableTransformer { upstream ->
                upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            }
}
