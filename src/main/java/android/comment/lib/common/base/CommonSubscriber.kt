/*
 * ResourceSubscriber base with a no-op onComplete, leaving onNext and onError to subclasses.
 */
package android.comment.lib.common.base

import io.reactivex.subscribers.ResourceSubscriber

abstract class CommonSubscriber<T> : ResourceSubscriber<T>() {

    override fun onComplete() {

    }
}
