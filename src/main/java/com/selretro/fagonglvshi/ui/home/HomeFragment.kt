/*
 * Builds the home screen, which shows a banner carousel, a promo image, rotating notices, a
 * per-minute price and a two-level category picker that filters a lawyer list. Data flows down a
 * chain: queryMainCate selects the first main category and calls querySubCate, which selects the
 * first sub-category and calls queryLawyers. A tap on either category strip restarts the chain
 * from that level. Every request is bound to the fragment lifecycle, and its success callback
 * writes straight into views found through requireView(). The banner's auto-scroll is started and
 * stopped from onResume, onPause, onDestroyView and setUserVisibleHint.
 */
package com.selretro.fagonglvshi.ui.home

import android.comment.lib.common.event.RxUtils
import android.comment.lib.common.fragment.CommonFragment
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.shape.ShapeLinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.BannerImageAdapter
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.model.HomeCate
import com.selretro.fagonglvshi.model.Notice
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.AppSubscriber
import com.selretro.fagonglvshi.net.BaseListResult
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.ui.MessageListActivity
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.selretro.fagonglvshi.ui.mine.VipCenterPage
import com.selretro.fagonglvshi.view.CustomTextSwitcher
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class HomeFragment : CommonFragment() {

    /**
     * Holds the first-level categories; the fragment calls choose on it before loading that
     * category's second level.
     */
    private val mainCateAdapter = MainCateAdapter()

    private val subCateAdapter = SubCateAdapter()

    /**
     * Binds one User row: avatar, name, city and an optional work-unit prefix, then the lawyer's
     * comma-separated practice fields shown as a four-column grid of tags.
     */
    private val lawyerAdapter = object : BaseQuickAdapter<User, BaseViewHolder>(R.layout.home_lawyer_adapter_item) {
        override fun convert(holder: BaseViewHolder, item: User) {

            ImageHelper.loader.net(holder.getView(R.id.avatarView), item.avatar, Configs.avatar)

            // The work-unit text is built even when workUnit is null, but setGone hides the view
            // in that case, so a literal "null · " is never visible.
            holder.setText(R.id.nameView, item.name ?: "")
                .setText(R.id.cityView, item.papersAddress ?: "")
                .setText(R.id.workUniView, "${item.workUnit} · ")
                .setGone(R.id.workUniView, item.workUnit.isNullOrEmpty())


            // Splits the fields string on commas, so "婚姻,刑事" gives two tags and a null value gives
            // none; an empty string gives one empty entry.
            val list = (item.fields?.split(",") ?: emptyList()).toMutableList()

            val fieldView = holder.getView<RecyclerView>(R.id.fieldView)
            // A fresh layout manager and LawyerFieldAdapter are made on every bind, so a recycled
            // row never keeps the previous lawyer's tags.
            fieldView.layoutManager = GridLayoutManager(ctx, 4)
            val adapter = LawyerFieldAdapter()
            adapter.setList(list)
            fieldView.adapter = adapter


        }
    }

    override fun rxBusEnable(): Boolean {
        return true
    }

    override fun contentViewId(): Int {
        return R.layout.fragment_home
    }


    override fun onResume() {
        super.onResume()
        // The banner restarts each time the fragment resumes; the safe call skips this if the
        // layout has no banner view.
        requireView().findViewById<Banner<*, *>>(R.id.mBanner)?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<Banner<*, *>>(R.id.mBanner)?.stop()
    }

    override fun onPause() {
        super.onPause()
        // Stops the auto-scroll while the fragment is paused, so it does not keep cycling off
        // screen.
        requireView().findViewById<Banner<*, *>>(R.id.mBanner)?.stop()
    }

    override fun initView(savedInstanceState: Bundle?) {

        requireView().findViewById<TextView>(R.id.tvTitle).text = "法公律师"

        // Registers the banner as a lifecycle observer of this fragment and makes it auto-loop
        // with a circle indicator, advancing every 4000 ms.
        requireView().findViewById<Banner<*, *>>(R.id.mBanner)
            .addBannerLifecycleObserver(this)
            .setIndicator(CircleIndicator(this.context))
            .setLoopTime(4000)
            .isAutoLoop(true)


        requireView().findViewById<ImageView>(R.id.ivReturn).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.mainLabelView).layoutManager =
            LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.mainLabelView).adapter = mainCateAdapter

        // A change duration of zero makes selection changes from choose redraw at once, without
        // the default cross-fade.
        requireView().findViewById<RecyclerView>(R.id.mainLabelView).itemAnimator?.changeDuration = 0

        // Tapping a main category marks it, scrolls it into view and reloads the sub-categories
        // for its id, which then reloads the lawyer list.
        mainCateAdapter.setOnItemClickListener { adapter, view, position ->
            mainCateAdapter.choose(position)
            requireView().findViewById<RecyclerView>(R.id.mainLabelView).smoothScrollToPosition(position)
            val item = adapter.getItem(position) as HomeCate
            querySubCate(item.id)
        }

        requireView().findViewById<RecyclerView>(R.id.subLabelView).layoutManager =
            LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.subLabelView).adapter = subCateAdapter
        requireView().findViewById<RecyclerView>(R.id.subLabelView).itemAnimator?.changeDuration = 0
        // A sub-category tap filters lawyers by the category's name, not its id; a null name is
        // sent as an empty string.
        subCateAdapter.setOnItemClickListener { adapter, view, position ->
            subCateAdapter.choose(position)
            requireView().findViewById<RecyclerView>(R.id.subLabelView).smoothScrollToPosition(position)

            val item = adapter.getItem(position) as HomeCate

            queryLawyers(item.name ?: "")
        }


        requireView().findViewById<RecyclerView>(R.id.dataView).adapter = lawyerAdapter

        // Opens the lawyer's detail page, passing the user id under the "id" extra.
        lawyerAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as User
            val intent = Intent(this.ctx, LawyerDetailActivity::class.java)
            intent.putExtra("id", item.id)
            startActivity(intent)
        }

    }


    override fun bindEvent() {

        // Each service button opens an application page with a type code and a display title. btn4
        // goes to ApplyGSTaskPage, while the other three share ApplyTaskPage.
        requireView().findViewById<LinearLayout>(R.id.btn1).setOnClickListener {
            val intent = Intent(ctx, ApplyTaskPage::class.java)
            intent.putExtra("type", "3")
            intent.putExtra("name", "图文咨询")
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.btn2).setOnClickListener {
            val intent = Intent(ctx, ApplyTaskPage::class.java)
            intent.putExtra("type", "4")
            intent.putExtra("name", "合同文书")
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.btn3).setOnClickListener {
            val intent = Intent(ctx, ApplyTaskPage::class.java)
            intent.putExtra("type", "6")
            intent.putExtra("name", "债务优化")
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.btn4).setOnClickListener {
            val intent = Intent(ctx, ApplyGSTaskPage::class.java)
            intent.putExtra("type", "5")
            intent.putExtra("name", "打官司")
            startActivity(intent)
        }

        requireView().findViewById<ImageFilterView>(R.id.ivImage).setOnClickListener {
            // Logged-out users get a confirm dialog instead. Only its right button (onTrue) opens
            // login, and the early return keeps the VIP page from opening.
            if (!Configs.SP.isLogin()) {
                MessageDialog(ctx)
                    .setMessage("是否立即登录")
                    .setRightBtn("去登陆")
                    .setLeftBtn("再想想")
                    .setEvent(object : MessageDialog.Event {
                        override fun onTrue() {
                            val intent = Intent(ctx, LoginActivity::class.java)
                            startActivity(intent)
                        }
                    })
                    .showView()
                return@setOnClickListener
            }
            startActivity(Intent(ctx, VipCenterPage::class.java))
        }

        // The notice row and each rotating notice in queryNotice both lead to the same message
        // list.
        requireView().findViewById<LinearLayout>(R.id.noticeView).setOnClickListener {
            startActivity(Intent(ctx, MessageListActivity::class.java))
        }

        requireView().findViewById<ShapeLinearLayout>(R.id.btnAsk).setOnClickListener {
            startActivity(Intent(ctx, AskPage::class.java))
        }

    }

    /**
     * The view accessor here is nullable rather than requireView(), because a pager can call this
     * hint before the view exists, and requireView() would throw.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            view?.findViewById<Banner<*, *>>(R.id.mBanner)?.start()
        } else {
            view?.findViewById<Banner<*, *>>(R.id.mBanner)?.stop()
        }
    }

    override fun initData() {
        refresh()
    }


    /**
     * Fires five independent requests. They can finish in any order, since each one only writes
     * its own views. For the price, data {"price": 1.5} shows "1.5元/分钟   1分钟接听", and a missing key
     * shows "0元/分钟   1分钟接听". The text changes only when res.isSuccess holds.
     */
    private fun refresh() {
        queryBanner()
        queryImage()
        queryNotice()
        queryMainCate()
        Configs.Http.api.queryMinuteMoney()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseTResult<ArrayMap<String, Double>>>() {
                override fun onSuccess(res: BaseTResult<ArrayMap<String, Double>>) {
                    if (res.isSuccess) {
                        requireView().findViewById<TextView>(R.id.moneyPrice).text =
                            "${res.data?.get("price") ?: "0"}元/分钟   1分钟接听"
                    }
                }

            })
    }


    /**
     * Loads the carousel. Each banner model is reduced to its image URL, with a null image
     * becoming an empty string, and the list replaces the banner's adapter.
     */
    private fun queryBanner() {
        Configs.Http.api.queryBanner()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<com.selretro.fagonglvshi.model.Banner>>() {
                override fun onSuccess(res: BaseListResult<com.selretro.fagonglvshi.model.Banner>) {
                    val list = res.data ?: mutableListOf()
                    requireView().findViewById<Banner<String, BannerImageAdapter>>(R.id.mBanner)
                        .setAdapter(BannerImageAdapter(list.map {
                            it.image ?: ""
                        }))
                        // Banner clicks are ignored
                        .setOnBannerListener { _, _ -> }
                }

            })
    }

    /**
     * Feeds the notices into the text switcher. It slides items from bottom to top and switches
     * every 2500 ms.
     */
    private fun queryNotice() {
        Configs.Http.api.queryNotice()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<Notice>>() {
                override fun onSuccess(res: BaseListResult<Notice>) {
                    requireView().findViewById<CustomTextSwitcher>(R.id.mTextSwitcher)
                        .setInAnimation(R.anim.animation_down_up_in_animation)
                        .setOutAnimation(R.anim.animation_down_up_out_animation)
                        .bindData(res.data)
                        .setListener {
                            startActivity(Intent(ctx, MessageListActivity::class.java))
                        }
                        .startSwitch(2500)
                }
            })
    }


    /**
     * 查询主分类
     */
    private fun queryMainCate() {
        // Requests categories with type 1. A non-empty result selects index 0 and cascades into
        // that category's sub-categories. An empty result only clears the strip, so the sub strip
        // and lawyer list keep whatever they last showed.
        val map = Configs.Http.params()
        map.put("type", 1)
        Configs.Http.api.queryHomeMainCate(map)
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<HomeCate>>() {
                override fun onSuccess(res: BaseListResult<HomeCate>) {
                    mainCateAdapter.setList(res.data)
                    if (!res.data.isNullOrEmpty()) {
                        mainCateAdapter.choose(0)
                        // The fallback to an empty id is only reached if the first element or its
                        // id is null, because the list was checked as non-empty just above.
                        querySubCate(res.data?.get(0)?.id ?: "")
                    }
                }
            })
    }


    /**
     * 查询二级分类
     */
    private fun querySubCate(id: String) {
        // Requests children of the given parent id, sent as "proId". An empty result hides the sub
        // strip and leaves the lawyer list unchanged. Otherwise the first child is selected, the
        // strip is shown and lawyers are loaded by that child's name.
        val map = Configs.Http.params()
        map.put("proId", id)
        Configs.Http.api.queryHomeSubCate(map)
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<HomeCate>>() {
                override fun onSuccess(res: BaseListResult<HomeCate>) {
                    subCateAdapter.setList(res.data)
                    // This checks the adapter's data after setList, not res.data, so a null
                    // response counts as empty here too.
                    if (subCateAdapter.data.isEmpty()) {
                        requireView().findViewById<RecyclerView>(R.id.subLabelView).visibility = View.GONE
                    } else {
                        subCateAdapter.choose(0)
                        requireView().findViewById<RecyclerView>(R.id.subLabelView).visibility = View.VISIBLE
                        queryLawyers(subCateAdapter.data[0].name ?: "")
                    }

                }
            })
    }

    /**
     * 查询律师列表
     */
    private fun queryLawyers(name: String) {
        // Sends the sub-category name as the "name" filter. The whole result replaces the lawyer
        // list, so there is no paging or appending.
        val map = Configs.Http.params()
        map.put("name", name)
        Configs.Http.api.queryLawyers(map)
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<User>>() {
                override fun onSuccess(res: BaseListResult<User>) {
                    lawyerAdapter.setList(res.data)
                }

                // Failures go straight to the subscriber's default handling; the list keeps its
                // previous content.
                override fun onFail(error: NetError) {
                    super.onFail(error)
                }

            })
    }


    /**
     * Loads the promo image by requesting type 3. Only the first entry is used. An empty or null
     * result hides the image view, and it is shown again as soon as a later result has data.
     */
    private fun queryImage() {

        val map = Configs.Http.params()
        map.put("type", 3)

        Configs.Http.api.queryImage(map)
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<com.selretro.fagonglvshi.model.Banner>>() {
                override fun onSuccess(res: BaseListResult<com.selretro.fagonglvshi.model.Banner>) {
                    if (res.data.isNullOrEmpty()) {
                        requireView().findViewById<ImageFilterView>(R.id.ivImage).visibility = View.GONE
                    } else {
                        requireView().findViewById<ImageFilterView>(R.id.ivImage).visibility = View.VISIBLE
                        val url = res.data?.get(0)?.image ?: ""
                        // SIZE_ORIGINAL tells Glide to decode at the image's own pixel size
                        // instead of scaling it down to the view bounds.
                        Glide.with(requireView().findViewById<ImageFilterView>(R.id.ivImage)).load(url)
                            .apply(RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                            .into(requireView().findViewById<ImageFilterView>(R.id.ivImage))
                    }
                }
            })
    }

}
