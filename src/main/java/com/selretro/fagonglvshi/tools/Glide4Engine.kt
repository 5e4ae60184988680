package com.selretro.fagonglvshi.tools

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.selretro.fagonglvshi.easyphotos.engine.ImageEngine

/**
 * The album's image engine, on Glide.
 */
class Glide4Engine private constructor() : ImageEngine {

    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }

    override fun loadGifAsBitmap(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).asBitmap().load(uri).into(imageView)
    }

    override fun loadGif(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).asGif().load(uri).into(imageView)
    }

    /**
     * Blocks until the bitmap is loaded, so it must not run on the main thread.
     */
    override fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap? {
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get()
    }

    companion object {
        private val sInstance by lazy { Glide4Engine() }

        @JvmStatic
        fun getInstance(): Glide4Engine = sInstance
    }
}
