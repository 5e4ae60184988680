/*
 * Opens the photo picker screen. createAlbum stores the image engine, the builder stores the
 * authority and the count, and start launches EasyPhotosActivity for a result. These settings live
 * in the shared Setting object rather than in the Intent, so they hold only for the latest opening
 * and each call overwrites the last.
 */
package com.selretro.fagonglvshi.easyphotos

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.selretro.fagonglvshi.easyphotos.engine.ImageEngine
import com.selretro.fagonglvshi.easyphotos.ui.EasyPhotosActivity

/**
 * 相册入口：EasyPhotos.createAlbum(...).setCount(n).start(requestCode)，
 * 选中的图片以 ArrayList<Photo> 放在结果 Intent 的 RESULT_PHOTOS 中
 */
object EasyPhotos {
    const val RESULT_PHOTOS = "keyOfEasyPhotosResult"

    /**
     * 调用方都显示相机按钮、不读宽高，所以 isShowCamera 与 useWidth 不需要保存
     * @param imageEngine 图片加载引擎
     */
    @JvmStatic
    fun createAlbum(activity: FragmentActivity, isShowCamera: Boolean, useWidth: Boolean, imageEngine: ImageEngine): AlbumBuilder {
        // The engine is written before the builder exists, so it stays set even if the chain never
        // reaches start.
        Setting.imageEngine = imageEngine
        return AlbumBuilder(activity)
    }

    class AlbumBuilder(private val activity: FragmentActivity) {

        fun setFileProviderAuthority(authority: String): AlbumBuilder {
            Setting.fileProviderAuthority = authority
            return this
        }

        fun setCount(count: Int): AlbumBuilder {
            Setting.count = count
            return this
        }

        /**
         * 本相册没有拼图按钮
         */
        fun setPuzzleMenu(show: Boolean): AlbumBuilder = this

        fun start(requestCode: Int) {
            activity.startActivityForResult(Intent(activity, EasyPhotosActivity::class.java), requestCode)
        }
    }

    /**
     * 本次打开相册的设置（引擎不能放进 Intent，所以放在这里）；每个调用方都设置全部三项
     */
    object Setting {
        var imageEngine: ImageEngine? = null
        var fileProviderAuthority = ""
        /**
         * Defaults to one photo when setCount is not called.
         */
        var count = 1
    }
}
