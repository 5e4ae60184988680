/*
 * Observer base with no-op onSubscribe and onComplete, so subclasses supply only onNext and
 * onError.
 */
package android.comment.lib.common.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class CommonObserve<T> : Observer<T> {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }
}
