/*
 * Converts between JSON text and objects with one shared Gson instance.
 */
package android.comment.lib.tools.other

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    fun <T> fromJson(json: String, cls: Class<T>): T = gson.fromJson(json, cls)

    fun toJson(any: Any): String = gson.toJson(any)
}
