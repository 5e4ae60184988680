// Stand-in for com.yalantis.ucrop.UCrop (uCrop library, not served here).
// Own code written from the callers: builds the request (source, destination, aspect ratio) and starts
// UCropActivity for a result.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri

class UCrop private constructor(private val source: Uri, private val destination: Uri) {
    private var ratioX = 0f
    private var ratioY = 0f

    /** The crop keeps this width:height ratio; without it the whole image is kept. */
    fun withAspectRatio(x: Float, y: Float): UCrop {
        ratioX = x
        ratioY = y
        return this
    }

    /** Starts UCropActivity; its answer reaches activity.onActivityResult under requestCode. */
    fun start(activity: Activity, requestCode: Int) {
        val intent = Intent(activity, UCropActivity::class.java)
            .putExtra(EXTRA_INPUT_URI, source)
            .putExtra(EXTRA_OUTPUT_URI, destination)
            .putExtra(EXTRA_ASPECT_RATIO_X, ratioX)
            .putExtra(EXTRA_ASPECT_RATIO_Y, ratioY)
        activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        const val RESULT_ERROR = 96
        const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX"
        const val EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY"
        const val EXTRA_ERROR = "com.yalantis.ucrop.Error"

        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)
    }
}
