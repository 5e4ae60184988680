/*
 * Shows a video browsing screen with a category list and a video list that is filtered by the
 * chosen category and by the search box text. On start, initData loads the categories, marks the
 * first one as chosen and loads its videos. After that, tapping a category, pressing Enter in the
 * search field or clearing the search field each call queryVideos again. The chosen category is
 * stored in each HomeCate's choose flag, and getChooseId reads it back. Tapping a video opens
 * VideoDetailActivity, and both network requests are bound to the fragment lifecycle.
 */
package com.selretro.fagonglvshi.ui.video

import android.comment.lib.common.event.RxUtils
import android.comment.lib.common.fragment.CommonFragment
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.comment.lib.tools.Kits.XKeyboard
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.model.HomeCate
import com.selretro.fagonglvshi.model.Video
import com.selretro.fagonglvshi.net.BaseListResult
import kotlinx.android.synthetic.main.fragment_video.*

/**
 * 视频讲解
 */
class VideoFragment : CommonFragment() {
    // A chosen row gets the background color and shows its line view; every other row is white
    // with the line hidden.
    private val cateAdapter = object : BaseQuickAdapter<HomeCate, BaseViewHolder>(R.layout.video_cate_item) {
        override fun convert(holder: BaseViewHolder, item: HomeCate) {
            holder.setText(R.id.tv, item.name ?: "")
                .setBackgroundColor(
                    R.id.container, ContextCompat.getColor(
                        ctx,
                        if (!item.choose) R.color.color_white else R.color.background
                    )
                )
                .setVisible(R.id.ivLine, item.choose)
        }

        // Sets choose to true only at position and false everywhere else, so at most one category
        // is chosen. It rebinds every row because the previous choice could be anywhere. A
        // position outside the list clears all choices.
        fun choose(position: Int) {
            data.forEachIndexed { i, homeCate -> homeCate.choose = i == position }
            notifyItemRangeChanged(0, data.size)
        }

        // Returns the first chosen category's id, or an empty string when none is chosen, as
        // before categories load. In that case queryVideos sends an empty typeId.
        fun getChooseId(): String {
            val list = data.filter { it.choose }
            return if (list.isNullOrEmpty()) "" else list[0].id
        }
    }
    private val videoAdapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.video_item) {
        override fun convert(holder: BaseViewHolder, item: Video) {
            // A null name shows as blank, the lawyer line is hidden when lawyerName is null or
            // empty, and a null cnt shows as 0.
            holder.setText(R.id.video_name, item.name ?: "")
                .setText(R.id.tv, "律师：${item.lawyerName ?: ""}")
                .setVisible(R.id.tv, !item.lawyerName.isNullOrEmpty())
                .setText(R.id.tv2, "${item.cnt ?: "0"}人以学习")
            ImageHelper.loader.net(holder.getView(R.id.ivBg), item.image, Configs.option)
        }
    }

    override fun contentViewId(): Int {
        return R.layout.fragment_video
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only the Enter key-down event runs a search with the current category and consumes the
        // event. Enter key-up and other keys return false so the field still handles them.
        tvSearch.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                XKeyboard.hideKeyboard(tvSearch)
                tvSearch.clearFocus()
                queryVideos(cateAdapter.getChooseId())
                true
            } else {
                false
            }
        }
        tvSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear button is visible only while the field holds text.
                btnClear.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }
        })
        // Empties the field and then queries again with an empty name, which reloads the chosen
        // category's list.
        btnClear.setOnClickListener {
            tvSearch.setText("")
            tvSearch.clearFocus()
            btnClear.visibility = View.INVISIBLE
            XKeyboard.hideKeyboard(tvSearch)
            queryVideos(cateAdapter.getChooseId())
        }
        cateData.adapter = cateAdapter
        // With no change animation, the category rows rebound by choose update without a fade.
        cateData.itemAnimator?.run {
            changeDuration = 0
        }
        cateData.layoutManager = LinearLayoutManager(ctx)
        cateAdapter.setOnItemClickListener { _, _, position ->
            cateAdapter.choose(position)
            // After choose, this id matches what getChooseId would return.
            queryVideos(cateAdapter.getItem(position).id)
        }
        dataView.adapter = videoAdapter
        dataView.itemAnimator?.run {
            changeDuration = 0
        }
        dataView.layoutManager = LinearLayoutManager(ctx)
        videoAdapter.setOnItemClickListener { _, _, position ->
            val data = videoAdapter.getItem(position)
            val intent = Intent(ctx, VideoDetailActivity::class.java)
            // VideoDetailActivity receives the video under the "id" extra.
            intent.putExtra("id", data.id)
            startActivity(intent)
        }
    }

    override fun initData() {
        queryCate()
    }

    override fun bindEvent() {
    }

    private fun queryCate() {
        Configs.Http.api.queryVideoCate(Configs.Http.params().apply {
            this["type"] = 1
        }).compose(bindToLifecycle()).compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<HomeCate>>() {
                override fun onSuccess(res: BaseListResult<HomeCate>) {
                    cateAdapter.setList(res.data)
                    // If the category list is empty, nothing is chosen and no video query runs, so
                    // the video list and empty view keep their layout visibility.
                    if (!cateAdapter.data.isNullOrEmpty()) {
                        cateAdapter.choose(0)
                        queryVideos(cateAdapter.data[0].id)
                    }
                }
            })
    }

    private fun queryVideos(typeId: String) {
        Configs.Http.api.queryVideos(Configs.Http.params().apply {
            this["typeId"] = typeId
            // The search text is read when each request is sent, so category taps also apply the
            // current search.
            this["name"] = tvSearch.text.toString()
        }).compose(bindToLifecycle()).compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<Video>>() {
                override fun onSuccess(res: BaseListResult<Video>) {
                    videoAdapter.setList(res.data)
                    // The empty view and the list are always shown opposite to each other.
                    emptyView.visibility = if (videoAdapter.data.isNullOrEmpty()) View.VISIBLE else View.GONE
                    dataView.visibility = if (videoAdapter.data.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                override fun onFail(error: NetError) {
                    super.onFail(error)
                    // On failure the previous videos stay in the adapter, so the empty view
                    // appears only if nothing had loaded before.
                    emptyView.visibility = if (videoAdapter.data.isNullOrEmpty()) View.VISIBLE else View.GONE
                    dataView.visibility = if (videoAdapter.data.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            })
    }
}
