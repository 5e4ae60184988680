/*
 * Loads one lawyer's profile and reviews by the id from the intent and shows them under two tabs.
 * initView binds the layout, sets up a four-column field grid and a review list, and opens on the
 * profile tab. initData then sends the detail and review requests side by side, and each answer
 * fills its own views. A failed or empty detail answer closes the page, but the review list does
 * not depend on it. The ask button forwards the same id to AskPage.
 */
package com.selretro.fagonglvshi.ui.home

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.databinding.ActivityLawyerDetailBinding
import com.selretro.fagonglvshi.model.Evaluate
import com.selretro.fagonglvshi.model.Lawyer
import com.selretro.fagonglvshi.model.TabEntity
import com.selretro.fagonglvshi.net.AppSubscriber
import com.selretro.fagonglvshi.net.BaseListResult
import com.selretro.fagonglvshi.net.BaseTResult

/**
 * 律师详情（extra "id"）：资料、擅长领域、简介 / 用户评价，"立即咨询" 带 lawyerID 进入咨询页
 */
class LawyerDetailActivity : CommonActivity() {

    private lateinit var binding: ActivityLawyerDetailBinding
    /**
     * Empty when the intent carries no id, and still sent as is to both queries and to AskPage.
     */
    private var id = ""

    private val fieldAdapter = LawyerFieldAdapter()

    private val evaluateAdapter = object : BaseQuickAdapter<Evaluate, BaseViewHolder>(R.layout.lawyer_evaluate_item) {
        override fun convert(holder: BaseViewHolder, item: Evaluate) {
            ImageHelper.loader.net(holder.getView(R.id.avatarView), item.avatar, Configs.avatar)
            holder.setText(R.id.nameView, item.nickname ?: "")
                .setText(R.id.timeView, item.createTime ?: "")
                .setText(R.id.contentView, item.content ?: "")
            // A missing score shows as zero stars; a score of 4 becomes a rating of 4.0.
            holder.getView<RatingBar>(R.id.ratingBar).rating = (item.score ?: 0).toFloat()
        }
    }

    override fun contentViewId(): Int {
        return R.layout.activity_lawyer_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Binds to the view already placed in the content frame, so the layout from contentViewId
        // is reused and not inflated a second time.
        binding = ActivityLawyerDetailBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        id = intent.getStringExtra("id") ?: ""
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "律师详情"

        binding.dataView.layoutManager = GridLayoutManager(ctx, 4)
        binding.dataView.adapter = fieldAdapter
        binding.evalView.layoutManager = LinearLayoutManager(ctx)
        binding.evalView.adapter = evaluateAdapter

        binding.mTabLayout.setTabData(
            arrayListOf<CustomTabEntity>(TabEntity("0", "律师简介"), TabEntity("1", "用户评价"))
        )
        // Sets the panels to match the first tab before any tab is picked.
        showTab(0)
    }

    override fun bindEvent() {
        binding.mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                showTab(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        binding.btnAsk.setOnClickListener {
            val intent = Intent(ctx, AskPage::class.java)
            intent.putExtra("lawyerID", id)
            startActivity(intent)
        }
    }

    /**
     * Both requests are bound to the lifecycle, so answers that arrive after the page closes are
     * not delivered.
     */
    override fun initData() {
        val map = ArrayMap<String, Any>()
        map["id"] = id
        Configs.Http.api.queryLawyerDetail(map)
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseTResult<Lawyer>>() {
                override fun onSuccess(res: BaseTResult<Lawyer>) {
                    val data = res.data
                    // A non-success answer or a null payload toasts the server message and closes
                    // the page, so no half-filled profile stays on screen.
                    if (!res.isSuccess || data == null) {
                        toast(res.msg)
                        finish()
                        return
                    }
                    showLawyer(data)
                }

                override fun onFail(error: NetError) {
                    // Keeps the base subscriber's error handling, then closes the page just as a
                    // bad answer does.
                    super.onFail(error)
                    finish()
                }
            })
        queryEvaluate()
    }

    private fun showLawyer(data: Lawyer) {
        ImageHelper.loader.net(binding.ivImage, data.avatar, Configs.avatar)
        binding.tvName.text = data.name ?: ""
        binding.workUnit.text = data.workUnit ?: ""
        binding.tvAddress.text = data.papersAddress ?: ""
        binding.tvNo.text = "执业证号：${data.papersNo ?: ""}"
        binding.tvCount.text = "服务人次：${data.cnt ?: "0"}"
        binding.tvContent.text = if (data.content.isNullOrEmpty()) "暂无简介" else data.content
        // Fields arrive as one comma-joined string. Blank pieces are dropped but the others are
        // not trimmed, so "a,,b, " gives [a, b].
        fieldAdapter.setList(data.fields?.split(",")?.filter { it.isNotBlank() }?.toMutableList())
    }

    private fun queryEvaluate() {
        val map = ArrayMap<String, Any>()
        map["lawyerId"] = id
        Configs.Http.api.queryLawyerEvaluate(map)
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<Evaluate>>() {
                override fun onSuccess(res: BaseListResult<Evaluate>) {
                    evaluateAdapter.setList(res.data)
                    // Counted from the adapter after setList, so it matches the rows shown.
                    binding.evaluateCount.text = "共${evaluateAdapter.data.size}条评价"
                }
            })
    }

    /**
     * 0：简介，1：评价
     */
    private fun showTab(position: Int) {
        // Any position other than 0 or 1 hides all three views.
        binding.infoView.visibility = if (position == 0) View.VISIBLE else View.GONE
        binding.evaluateCount.visibility = if (position == 1) View.VISIBLE else View.GONE
        binding.evalView.visibility = if (position == 1) View.VISIBLE else View.GONE
    }
}
