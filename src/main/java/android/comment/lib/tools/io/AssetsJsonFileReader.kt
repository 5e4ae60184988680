package android.comment.lib.tools.io

import android.content.Context

object AssetsJsonFileReader {
    /**
     * The whole asset file as UTF-8 text.
     */
    fun getJson(ctx: Context, fileName: String): String =
            ctx.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
