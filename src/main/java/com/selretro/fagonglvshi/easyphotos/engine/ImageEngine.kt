/*
 * A one-method contract through which the album hands an image Uri to a loader.
 */
package com.selretro.fagonglvshi.easyphotos.engine

import android.content.Context
import android.net.Uri
import android.widget.ImageView

/**
 * 图片加载引擎：相册用它显示缩略图（tools.Glide4Engine 实现）
 */
interface ImageEngine {
    fun loadPhoto(context: Context, uri: Uri, imageView: ImageView)
}
