/*
 * Shows a grid of picked images, each from a web URL or a local file path, and adds one extra
 * "add" cell while fewer than maxSize images are held. getItemCount and getItemViewType work as a
 * pair: the position equal to urls.size is the add cell, and every lower position is an image.
 * Callers fill the list through setUrl, addUrl or setUrls. The callback reports taps on a close
 * button or on the add cell, and an image leaves the list only when remove is called. getMax tells
 * the caller how many more images fit.
 */
package com.selretro.fagonglvshi.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R

import java.io.File

/**
 * maxSize is the capacity that hides the add cell once reached, and remove puts it back to 9 when
 * the list becomes empty.
 */
class ImageChooseAdapter(var maxSize: Int = 9) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val VIEW = 1
    private val ADD_VIEW = 2
    private val urls = mutableListOf<String>()
    /**
     * The color shows while an image loads or fails to load; skipping the memory cache means each
     * bind reads from the disk cache or the source.
     */
    private val options =
        RequestOptions().placeholder(R.color.color_e).error(R.color.color_e).diskCacheStrategy(
            DiskCacheStrategy.ALL
        ).skipMemoryCache(true)

    /**
     * Neither callback changes urls, so the receiver must call remove or setUrl itself.
     */
    interface ImageCallback {
        fun onRemove(url: String)
        fun onAdd()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Both view types inflate the same layout; onBindViewHolder makes them differ.
        return if (viewType == VIEW) {
            ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.image_adapter, parent, false)
            )
        } else {
            AddViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.image_adapter, parent, false)
            )
        }
    }

    /**
     * Appends rather than replaces, without the duplicate check addUrl has and without capping at
     * maxSize.
     */
    fun setUrls(data: MutableList<String>) {
        urls.addAll(data)
        notifyDataSetChanged()
    }

    fun addUrl(url: String) {
        if (!urls.contains(url)) {
            setUrl(url)
        }
    }

    fun setUrls(data: MutableList<String>, maxSize: Int) {
        this.maxSize = maxSize
        urls.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        urls.clear()
        notifyDataSetChanged()
    }

    fun remove(url: String) {
        val index = urls.indexOf(url)
        if (index == -1) {
            return
        }
        // A full grid shows no add cell; after this removal it shows one again.
        val full = urls.size >= maxSize
        urls.removeAt(index)
        if (urls.isEmpty()) {
            maxSize = 9
        }
        // Example: with maxSize 9 and 9 urls, removing one leaves 8 images plus the add cell,
        // still 9 rows, so the insert keeps the row count in step; the range change rebinds the
        // rest so their click listeners capture their new positions.
        notifyItemRemoved(index)
        if (full) notifyItemInserted(urls.size)
        notifyItemRangeChanged(0, urls.size)
    }

    fun setUrl(url: String) {
        urls.add(url)
        notifyDataSetChanged()
    }

    /**
     * Joins with commas and drops the trailing one: ["a","b"] gives "a,b", and an empty list gives
     * "".
     */
    fun getUrlWithString() :String{
        val builder=StringBuilder()
        for (url in urls){
            builder.append(url).append(",")
        }
        return if(builder.endsWith(",")){
            builder.substring(0,builder.length-1)
        }else{
            builder.toString()
        }
    }

    /**
     * Returns the adapter's own list, so edits through it trigger no notify call.
     */
    fun getUrls() = urls

    private var imageCallback: ImageCallback? = null

    fun setImageCallback(imageCallback: ImageCallback) {
        this.imageCallback = imageCallback
    }

    /**
     * Example: maxSize 9 holding 4 urls gives 5.
     */
    fun getMax() = maxSize - urls.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val btnClose = holder.getView<ImageView>(R.id.btnClose)
            btnClose.visibility = View.VISIBLE
            btnClose.setOnClickListener {
                // position is fixed at bind time, which is why remove rebinds the shifted rows.
                imageCallback?.onRemove(urls[position])
            }
            val ivImg = holder.getView<ImageView>(R.id.ivImg)
            // Only strings starting with "http" load as URLs; anything else is read as a file
            // path.
            if (urls[position].startsWith("http")) {
                Glide.with(ivImg).load(urls[position]).apply(options).into(ivImg)
            } else {
                val file = File(urls[position])
                Glide.with(ivImg).load(file).apply(options).into(ivImg)
            }
            ivImg.setOnClickListener {
            }
        } else if (holder is AddViewHolder) {
            val btnClose = holder.getView<ImageView>(R.id.btnClose)
            btnClose.visibility = View.INVISIBLE
            btnClose.setOnClickListener {}
            val ivImg = holder.getView<ImageView>(R.id.ivImg)
            ivImg.setImageResource(R.mipmap.op_osnoa)
            ivImg.setOnClickListener {
                imageCallback?.onAdd()
            }
        }
    }

    override fun getItemCount(): Int {
        return if (urls.size < maxSize) {
            urls.size + 1
        } else {
            urls.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAdd(position)) {
            ADD_VIEW
        } else {
            VIEW
        }
    }

    private fun isShowAdd(position: Int): Boolean {
        // When full, getItemCount equals urls.size, so this position is never asked for.
        return position == urls.size
    }

    class ViewHolder(view: View) : BaseViewHolder(view)


    class AddViewHolder(view: View) : BaseViewHolder(view)
}
