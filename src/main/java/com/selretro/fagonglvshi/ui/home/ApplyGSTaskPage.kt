/*
 * A form screen for filing a case consultation request. `initView` reads a title and a type code
 * from the launching intent, and `initData` uses that type code to fetch the case categories.
 * `bindEvent` wires three pickers (category, identity, province/city/district), and each one
 * writes its choice into shared fields on the activity. `submit` checks login and then the
 * required inputs in a fixed order, posts every collected value, and closes the page once the
 * server reports success.
 */
package com.selretro.fagonglvshi.ui.home

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.comment.lib.tools.Kits
import android.comment.lib.tools.io.AssetsJsonFileReader
import android.comment.lib.tools.other.GsonUtils
import android.comment.lib.ui.picker.ActionSheetTools
import android.comment.lib.ui.picker.OnItemClickListener
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.model.AgOrder
import com.selretro.fagonglvshi.model.HomeCate
import com.selretro.fagonglvshi.net.BaseListResult
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.ui.login.LoginActivity
import com.tools.citypickerview.model.CityModel
import com.tools.citypickerview.model.DistrictModel
import com.tools.citypickerview.model.JsonArea
import com.tools.citypickerview.model.ProvinceModel
import com.tools.citypickerview.widget.CityPicker
import kotlinx.android.synthetic.main.apply_gs_task_page.*

class ApplyGSTaskPage : CommonActivity() {
    // These are set only by the city picker's `onSelected`, with null parts becoming empty
    // strings. `submit` checks only `cityName`, so picking a province alone does not pass
    // validation.
    var provinceName: String = ""
    var cityName: String = ""
    var districtName: String = ""

    // The builder is created once, lazily, and reused. Each address tap calls `build` to make a
    // fresh picker from the same settings. The province and city wheels wrap around, the district
    // wheel does not, and five rows are visible at a time.
    private val mCityPicker: CityPicker.Builder by lazy {
        CityPicker.Builder(ctx)
                .textSize(20)
                .titleTextColor("#333333")
                .backgroundPop(-0x60999999)
                .textColor(Color.parseColor("#333333")) //省市区文字颜色
                .provinceCyclic(true)
                .cityCyclic(true)
                .districtCyclic(false)//是否循环滚动
                .visibleItemsCount(5)
                .itemPadding(10)
                .confirTextColor("#333333")// 确认和取消文字颜色
    }

    // This is the fallback when the intent has no "type" extra. The same value is sent with the
    // category query and again with the submission.
    private var submitType: String = "3"

    override fun contentViewId(): Int = R.layout.apply_gs_task_page

    override fun initView(savedInstanceState: Bundle?) {
        this.ivReturn.setOnClickListener {
            finish()
        }

        // A missing "name" extra leaves the title blank instead of failing.
        this.tvTitle.text = intent.getStringExtra("name") ?: ""

        this.submitType = intent.getStringExtra("type") ?: "3"
    }

    override fun bindEvent() {
        this.btnSubmit.setOnClickListener {
            submit()
        }

        this.chooseType.setOnClickListener {
            //隐藏键盘
            Kits.XKeyboard.hideKeyboard(tvPhone)
            // `typeCate` stays empty until the request in `initData` returns, so tapping this
            // earlier offers no options. A choice stores both the category id and its price, and
            // that price is later sent separately from the amount the user types.
            actionSheetTools.showBottomSelectView(ctx, "选择官司类型", typeCate, object : OnItemClickListener<HomeCate> {
                override fun onItemResult(data: HomeCate) {
                    cateId = data.id;
                    price = data.price.toString()
                    this@ApplyGSTaskPage.chooseType.text = data.name ?: ""
                }
            })
        }

        this.chooseUserType.setOnClickListener {
            Kits.XKeyboard.hideKeyboard(tvPhone)
            // The identity options are fixed in code. Their ids "1" and "2" go into `userType` and
            // are sent as "identity".
            actionSheetTools.showBottomSelectView(ctx, "选择您的身份", mutableListOf(
                    HomeCate().apply {
                        id = "1"
                        name = "原告"
                    },
                    HomeCate().apply {
                        id = "2"
                        name = "被告"
                    }
            ), object : OnItemClickListener<HomeCate> {
                override fun onItemResult(data: HomeCate) {
                    userType = data.id
                    this@ApplyGSTaskPage.chooseUserType.text = data.name ?: ""
                }
            })
        }

        // The asset file is read and parsed once, when events are bound, and every picker built
        // afterwards reuses `jsonArea.data`.
        val json = AssetsJsonFileReader.getJson(ctx, "address.json");
        val jsonArea = GsonUtils.fromJson(json, JsonArea::class.java)
        this.chooseAddress.setOnClickListener {
            Kits.XKeyboard.hideKeyboard(tvPhone)
            val picker = mCityPicker.build(jsonArea.data)
            picker.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener {
                override fun onSelected(province: ProvinceModel?, city: CityModel?, district: DistrictModel?) {
                    provinceName = province?.name ?: ""
                    cityName = city?.name ?: ""
                    districtName = district?.name ?: ""

                    // Only province and city are shown here, even though the district name is
                    // stored as well.
                    chooseAddress.text = "${provinceName}${cityName}"
                }

                override fun onCancel() {

                }
            })

            picker.show()
        }
    }

    // The request is tied to the activity lifecycle. Its result replaces `typeCate`, and null data
    // becomes an empty list.
    override fun initData() {
        Configs.Http.api.queryHomeMainCate(Configs.Http.params().apply {
            this["type"] = submitType
        }).compose(this@ApplyGSTaskPage.bindToLifecycle())
                .compose(RxUtils.applySchedulers<BaseListResult<HomeCate>>())
                .subscribe(object : XSubscriber<BaseListResult<HomeCate>>() {
                    override fun onSuccess(res: BaseListResult<HomeCate>) {
                        typeCate = res.data ?: mutableListOf()
                    }
                })
    }

    private var typeCate = mutableListOf<HomeCate>()
    private val actionSheetTools by lazy {
        ActionSheetTools()
    }

    // Each of these stays empty until its picker sets it, and `submit` treats an empty value as
    // not chosen.
    var price: String = ""
    var cateId: String = ""
    var userType: String = ""

    private fun submit() {
        Kits.XKeyboard.hideKeyboard(tvPhone)
        // When the user is not logged in, confirming the dialog opens the login screen. This call
        // then ends, so the user must tap submit again after logging in.
        if (Configs.SP.isLogin().not()) {
            MessageDialog(ctx).setMessage("是否立即登录")
                    .setRightBtn("去登陆")
                    .setLeftBtn("再想想")
                    .setEvent(object : MessageDialog.Event {
                        override fun onTrue() {
                            startActivity(Intent(ctx, LoginActivity::class.java))
                        }
                    })
                    .showView()
            return
        }
        // Checks stop at the first failure, so each tap shows one message. For example, with
        // neither a category nor a city chosen, only the category prompt appears.
        if (cateId.isEmpty()) {
            toast("请选择官司类型")
            return
        }
        if (cityName.isEmpty()) {
            toast("请选择城市")
            return
        }
        if (userType.isEmpty()) {
            toast("请选择您的身份")
            return
        }
        if (tvPrice.text.isEmpty()) {
            toast("请填写涉案金额")
            return
        }
        if (tvPhone.text.isEmpty()) {
            toast("请填写联系方式")
            return
        }

        // The loading indicator is hidden in both `onSuccess` and `onFail`, so it is cleared
        // whichever way the request ends.
        showLoading("加载中")
        Configs.Http.api.addConsultInfo(
                Configs.Http.params().apply {
                    this["type"] = submitType
                    this["typeId"] = cateId
                    this["province"] = provinceName
                    this["city"] = cityName
                    this["content"] = tvContent.text.toString()
                    this["phone"] = tvPhone.text.toString()
                    this["price"] = price
                    this["identity"] = userType
                    this["involvedPrice"] = tvPrice.text.toString()
                }).compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers<BaseTResult<AgOrder>>())
                .subscribe(object : XSubscriber<BaseTResult<AgOrder>>() {
                    override fun onSuccess(t: BaseTResult<AgOrder>) {
                        hideLoading()
                        // A response that reaches `onSuccess` can still carry a failure flag. In
                        // that case the server's message is shown and the form stays open for
                        // another try.
                        if (!t.isSuccess) {
                            toast(t.msg)
                            return;
                        }
                        toast("提交成功")
                        finish()
                    }

                    override fun onFail(error: NetError) {
                        // The base error handling runs first, and then the loading indicator is
                        // dismissed.
                        super.onFail(error)
                        hideLoading()
                    }
                })

    }
}
