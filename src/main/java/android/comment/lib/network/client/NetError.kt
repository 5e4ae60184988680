package android.comment.lib.network.client

/**
 * A failed request: type is the HTTP status for HTTP failures and 0 for any other failure.
 */
class NetError(message: String?, val type: Int = 0) : Throwable(message)
