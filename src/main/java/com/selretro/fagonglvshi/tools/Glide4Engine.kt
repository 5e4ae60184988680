/*
 * A lazily created singleton that fulfils the album's ImageEngine contract by handing the Uri to
 * Glide, which ties the request to the given context and fills the view.
 */
package com.selretro.fagonglvshi.tools

import android.content.Context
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

    companion object {
        private val sInstance by lazy { Glide4Engine() }

        @JvmStatic
        fun getInstance(): Glide4Engine = sInstance
    }
}
