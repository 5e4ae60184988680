// Stand-in for com.yalantis.ucrop.UCropActivity (uCrop library, not served here).
// Own code written from the callers: crops the source image around its centre to the asked width:height ratio,
// writes it to the destination (JPEG, or PNG when the destination ends in .png) and answers RESULT_OK with the
// output Uri in EXTRA_OUTPUT_URI; on failure it answers UCrop.RESULT_ERROR with the error in EXTRA_ERROR.
// It shows no screen: the crop is done in onCreate (the input is first scaled down to at most MAX_SIDE pixels).
package com.yalantis.ucrop

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.IOException
import kotlin.math.max
import kotlin.math.roundToInt

class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)
        val destination = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        try {
            if (source == null || destination == null) throw IOException("缺少图片地址")
            crop(
                source, destination,
                intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
                intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
            )
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }

    private fun crop(source: Uri, destination: Uri, ratioX: Float, ratioY: Float) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val image = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IOException("无法读取图片")

        val w = image.width
        val h = image.height
        var cw = w
        var ch = h
        if (ratioX > 0f && ratioY > 0f) {
            val ratio = ratioX / ratioY
            if (w.toFloat() / h > ratio) cw = (h * ratio).roundToInt().coerceIn(1, w)
            else ch = (w / ratio).roundToInt().coerceIn(1, h)
        }
        val cropped = Bitmap.createBitmap(image, (w - cw) / 2, (h - ch) / 2, cw, ch)

        if (destination.scheme == ContentResolver.SCHEME_FILE) destination.path?.let { File(it).parentFile?.mkdirs() }
        val png = destination.toString().endsWith(".png", ignoreCase = true)
        val out = contentResolver.openOutputStream(destination) ?: throw IOException("无法写入图片")
        out.use {
            val format = if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            if (!cropped.compress(format, 90, it)) throw IOException("无法写入图片")
        }
    }

    companion object {
        private const val MAX_SIDE = 2048
    }
}
