package android.comment.lib.common.imp

/**
 * A one-value result callback.
 */
interface ISimpleCallback<T> {
    fun result(t: T)
}
