/*
 * Builds the lawyer recommendation screen: a looping banner, two rows of category labels and a
 * lawyer list. initData starts the banner request and the first-level category request on their
 * own. Choosing a first-level category, by default or by tap, loads its second-level categories.
 * Choosing one of those loads the lawyers filtered by its name, so each step triggers the next.
 * Selection state lives in the HomeCate items through the adapters' choose calls, and tapping a
 * lawyer opens LawyerDetailActivity with that lawyer's id.
 */
package com.selretro.fagonglvshi.ui.lawyer

import android.comment.lib.common.event.RxUtils
import android.comment.lib.common.fragment.CommonFragment
import android.comment.lib.imageloader.ImageHelper
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.BannerImageAdapter
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.databinding.FragmentLawyerBinding
import com.selretro.fagonglvshi.model.HomeCate
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.AppSubscriber
import com.selretro.fagonglvshi.net.BaseListResult
import com.selretro.fagonglvshi.ui.home.LawyerDetailActivity
import com.selretro.fagonglvshi.ui.home.LawyerFieldAdapter
import com.selretro.fagonglvshi.ui.home.MainCateAdapter
import com.selretro.fagonglvshi.ui.home.SubCateAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

/**
 * 推荐：轮播图、律师分类、律师列表，点律师进入详情
 */
class LawyerFragment : CommonFragment() {

    private lateinit var binding: FragmentLawyerBinding

    private val mainCateAdapter = MainCateAdapter()

    private val subCateAdapter = SubCateAdapter()

    private val lawyerAdapter = object : BaseQuickAdapter<User, BaseViewHolder>(R.layout.home_lawyer_adapter_item) {
        override fun convert(holder: BaseViewHolder, item: User) {
            ImageHelper.loader.net(holder.getView(R.id.avatarView), item.avatar, Configs.avatar)
            // The work unit text gets a trailing separator. When the unit is null or empty the
            // view is hidden, so neither the separator nor a literal null shows.
            holder.setText(R.id.nameView, item.name ?: "")
                .setText(R.id.cityView, item.papersAddress ?: "")
                .setText(R.id.workUniView, "${item.workUnit} · ")
                .setGone(R.id.workUniView, item.workUnit.isNullOrEmpty())
            // Every bind builds a new four-column layout manager and field adapter, so a recycled
            // row never keeps the previous lawyer's tags.
            val fieldView = holder.getView<RecyclerView>(R.id.fieldView)
            fieldView.layoutManager = GridLayoutManager(ctx, 4)
            val adapter = LawyerFieldAdapter()
            adapter.setList(item.fields?.split(",")?.filter { it.isNotBlank() }?.toMutableList())
            fieldView.adapter = adapter
        }
    }

    /**
     * The binding exposes the banner without type arguments. The cast pins it to string items and
     * the image adapter, and it is unchecked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private val banner: Banner<String, BannerImageAdapter>
        get() = binding.mBanner as Banner<String, BannerImageAdapter>

    override fun contentViewId(): Int {
        return R.layout.fragment_lawyer
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Binds to the fragment's root view, which must already exist when initView runs.
        binding = FragmentLawyerBinding.bind(requireView())
        findViewById<TextView>(R.id.tvTitle).text = "律师推荐"
        findViewById<ImageView>(R.id.ivReturn).visibility = View.GONE

        // Observing the lifecycle lets the banner follow the fragment's start and stop. It loops
        // on its own every 4000 ms with a circle indicator.
        banner.addBannerLifecycleObserver(this)
            .setIndicator(CircleIndicator(ctx))
            .setLoopTime(4000)
            .isAutoLoop(true)

        binding.mainLabelView.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        binding.mainLabelView.adapter = mainCateAdapter
        // A zero change duration makes item-change animations instant, so switching the selected
        // label does not fade.
        binding.mainLabelView.itemAnimator?.changeDuration = 0

        binding.subLabelView.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        binding.subLabelView.adapter = subCateAdapter
        binding.subLabelView.itemAnimator?.changeDuration = 0

        binding.dataView.layoutManager = LinearLayoutManager(ctx)
        binding.dataView.adapter = lawyerAdapter
    }

    override fun bindEvent() {
        mainCateAdapter.setOnItemClickListener { _, _, position ->
            mainCateAdapter.choose(position)
            // Reloads the second-level categories for the tapped category's id. The lawyer list
            // updates only after that answer picks a sub-category.
            querySubCate(mainCateAdapter.getItem(position).id)
        }
        subCateAdapter.setOnItemClickListener { _, _, position ->
            subCateAdapter.choose(position)
            // A sub-category's name is the lawyer search filter, and a null name becomes empty.
            queryLawyers(subCateAdapter.getItem(position).name ?: "")
        }
        lawyerAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(ctx, LawyerDetailActivity::class.java)
            // LawyerDetailActivity reads this as its "id" extra.
            intent.putExtra("id", lawyerAdapter.getItem(position).id)
            startActivity(intent)
        }
    }

    override fun initData() {
        queryBanner()
        queryMainCate()
    }

    private fun queryBanner() {
        Configs.Http.api.queryBanner()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<com.selretro.fagonglvshi.model.Banner>>() {
                override fun onSuccess(res: BaseListResult<com.selretro.fagonglvshi.model.Banner>) {
                    // A null list becomes an empty banner, and a missing image becomes an empty
                    // string, so every banner keeps its slot.
                    val list = res.data ?: mutableListOf()
                    banner.setAdapter(BannerImageAdapter(list.map { it.image ?: "" }))
                }
            })
    }

    /**
     * 一级分类；选中第一个并查询它的二级分类。没有分类时列出全部律师
     */
    private fun queryMainCate() {
        val map = Configs.Http.params()
        map["type"] = 1
        Configs.Http.api.queryHomeMainCate(map)
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<HomeCate>>() {
                override fun onSuccess(res: BaseListResult<HomeCate>) {
                    mainCateAdapter.setList(res.data)
                    // The label row is hidden when there is nothing to pick and shown again once
                    // categories exist.
                    if (mainCateAdapter.data.isEmpty()) {
                        binding.mainLabelView.visibility = View.GONE
                        queryLawyers("")
                    } else {
                        binding.mainLabelView.visibility = View.VISIBLE
                        mainCateAdapter.choose(0)
                        // Item 0 is both marked and loaded, so the highlighted label matches the
                        // sub-categories requested.
                        querySubCate(mainCateAdapter.data[0].id)
                    }
                }
            })
    }

    /**
     * 二级分类；选中第一个并按它的名称查询律师。没有二级分类时列出全部律师
     */
    private fun querySubCate(id: String) {
        val map = Configs.Http.params()
        map["proId"] = id
        Configs.Http.api.queryHomeSubCate(map)
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<HomeCate>>() {
                override fun onSuccess(res: BaseListResult<HomeCate>) {
                    subCateAdapter.setList(res.data)
                    if (subCateAdapter.data.isEmpty()) {
                        binding.subLabelView.visibility = View.GONE
                        queryLawyers("")
                    } else {
                        binding.subLabelView.visibility = View.VISIBLE
                        subCateAdapter.choose(0)
                        // Marks and loads the first sub-category, as the first-level step does; a
                        // null name is sent as empty.
                        queryLawyers(subCateAdapter.data[0].name ?: "")
                    }
                }
            })
    }

    /**
     * Each answer replaces the whole lawyer list. The name parameter is empty when no category
     * narrows the search.
     */
    private fun queryLawyers(name: String) {
        val map = Configs.Http.params()
        map["name"] = name
        Configs.Http.api.queryLawyers(map)
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<User>>() {
                override fun onSuccess(res: BaseListResult<User>) {
                    lawyerAdapter.setList(res.data)
                }
            })
    }
}
