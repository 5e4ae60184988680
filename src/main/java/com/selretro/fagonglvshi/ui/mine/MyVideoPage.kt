/*
 * Lists the user's courses from getLessonList and opens a course's detail screen when one is
 * tapped. The adapter is built as a field, attached to the RecyclerView in initView and filled
 * once in initData. After each load attempt, an empty view replaces the list whenever the adapter
 * holds no rows. bindEvent does nothing.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.model.Video
import com.selretro.fagonglvshi.net.BaseListResult
import com.selretro.fagonglvshi.ui.video.VideoDetailActivity

class MyVideoPage : CommonActivity() {
    override fun contentViewId(): Int {
        return R.layout.my_video_page
    }

    /**
     * Each row shows the name, a lawyer label and the learner count. A missing name or lawyer
     * shows as "", and a missing count shows "0".
     */
    private val videoAdapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.video_item) {
        override fun convert(holder: BaseViewHolder, item: Video) {
            holder.setText(R.id.video_name, item.name ?: "")
                .setText(R.id.title, "律师：${item.lawyerName ?: ""}")
                .setText(R.id.video_study, "${item.cnt ?: "0"}人以学习")

            // The thumbnail is loaded from item.image using the shared Configs.option settings.
            ImageHelper.loader.net(holder.getView<ImageView>(R.id.thumbnail), item.image, Configs.option)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "我的课程"

        findViewById<RecyclerView>(R.id.dataView).adapter = videoAdapter
        // A change duration of zero makes updated rows redraw without the change animation.
        findViewById<RecyclerView>(R.id.dataView).itemAnimator?.changeDuration = 0
        findViewById<RecyclerView>(R.id.dataView).layoutManager = LinearLayoutManager(ctx)
        videoAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as Video
            startActivity(
                Intent(ctx, VideoDetailActivity::class.java)
                    .putExtra("id", item.id)
            )
        }
    }

    override fun initData() {
        Configs.Http.api.getLessonList(Configs.Http.params())
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<Video>>() {
                override fun onSuccess(res: BaseListResult<Video>) {
                    // setList replaces all rows with this response rather than appending to them.
                    videoAdapter.setList(res.data)
                    findViewById<View>(R.id.emptyView).visibility = if (videoAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility = if (videoAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }

                // Rows from an earlier load are kept on failure. Because the list loads only once,
                // a failure here normally leaves the adapter empty and shows the empty view.
                override fun onFail(error: NetError) {
                    super.onFail(error)
                    findViewById<View>(R.id.emptyView).visibility = if (videoAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility = if (videoAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }
            })
    }

    override fun bindEvent() {
    }
}
