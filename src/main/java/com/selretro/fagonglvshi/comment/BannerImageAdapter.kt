/*
 * Feeds a banner carousel with image URLs; each page is bound by loading its URL with Glide into
 * the holder's image view.
 */
package com.selretro.fagonglvshi.comment

import com.bumptech.glide.Glide
import com.youth.banner.holder.BannerImageHolder

/**
 * 轮播图：按地址显示图片
 */
class BannerImageAdapter(urls: List<String>) :
    com.youth.banner.adapter.BannerImageAdapter<String>(urls) {

    override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
        Glide.with(holder.imageView).load(data).into(holder.imageView)
    }
}
