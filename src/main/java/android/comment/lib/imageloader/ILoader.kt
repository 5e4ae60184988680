package android.comment.lib.imageloader

import android.widget.ImageView

/**
 * Image loading into an ImageView.
 */
interface ILoader {
    /**
     * Loads a URL; a null or empty url shows options.errorRes.
     */
    fun net(view: ImageView, url: String?, options: Options?)

    /**
     * Loads a local file by its path.
     */
    fun file(view: ImageView, path: String, options: Options?)

    /**
     * Drawable (or colour) resources shown while loading and on failure; zero or less means none.
     */
    class Options(val loadingRes: Int, val errorRes: Int)
}
