/*
 * Collects a consultation request and posts it. The request has a category fetched from the
 * server, a province and city from a bundled address list, a phone number and free text. After a
 * successful post it either closes or opens a payment panel. initView reads the request type from
 * the intent, and initData uses that type to query categories. bindEvent wires the category sheet
 * and the city picker, which fill the fields that submit validates. submit checks login, then the
 * required fields, then calls addConsultInfo; for types other than "5" and "6" it opens PayPanel,
 * whose onPay calls payConsultInfo with the returned order id.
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
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import com.allen.library.shape.ShapeTextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.comment.PayPanel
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

//申请任务
class ApplyTaskPage : CommonActivity() {
    /**
     * Set only by the picker's onSelected and empty until then; submit treats an empty cityName as
     * no city chosen. A null model from the picker also yields an empty name.
     */
    var provinceName: String = ""
    var cityName: String = ""
    var districtName: String = ""

    //城市选择器
    private val mCityPicker by lazy {
        // The builder is created once and reused; each tap on chooseAddress calls build with the
        // parsed address data to get a fresh picker.
        CityPicker.Builder(ctx)
            .textSize(20)
            .titleTextColor("#333333")
            .backgroundPop(-0x60999999)
            .textColor(Color.parseColor("#333333"))
            .provinceCyclic(true)
            .cityCyclic(true)
            .districtCyclic(false)
            .visibleItemsCount(5)
            .itemPadding(10)
            .confirTextColor("#333333")
    }
    /**
     * Sent as "type" to both the category query and addConsultInfo, defaulting to "3" when the
     * intent has no "type" extra; "5" and "6" skip payment after submitting.
     */
    private var submitType = "3"
    /**
     * Empty until the category query succeeds, so tapping chooseType earlier passes an empty list
     * to the action sheet.
     */
    private var typeCate: List<HomeCate> = arrayListOf()
    private val actionSheetTools by lazy { ActionSheetTools() }
    /**
     * price and cateId stay empty until a category is picked; price is that category's price as a
     * string, sent with the request and passed to PayPanel.
     */
    var price = ""
    var cateId = ""

    override fun contentViewId(): Int {
        return R.layout.apply_task_page
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("name") ?: ""
        // initData and submit both read submitType, so it has to be set from the intent before
        // they run.
        submitType = intent.getStringExtra("type") ?: "3"
    }

    override fun bindEvent() {
        findViewById<ShapeTextView>(R.id.btnSubmit).setOnClickListener {
            submit()
        }
        findViewById<TextView>(R.id.chooseType).setOnClickListener {
            Kits.XKeyboard.hideKeyboard(findViewById<EditText>(R.id.tvPhone))
            // Each pick overwrites the previous cateId, price and label.
            actionSheetTools.showBottomSelectView(ctx, "选择咨询类型", typeCate, object : OnItemClickListener<HomeCate>{
                override fun onItemResult(data: HomeCate) {
                    cateId=data.id
                    price=data.price.toString()
                    findViewById<TextView>(R.id.chooseType).text= data.name ?: ""
                }
            })
        }
        // The address JSON is read and parsed once when events are bound, not on every tap.
        val json = AssetsJsonFileReader.getJson(ctx, "address.json")
        val allCityList = GsonUtils.fromJson(json, JsonArea::class.java)
        findViewById<TextView>(R.id.chooseAddress).setOnClickListener {
            Kits.XKeyboard.hideKeyboard(findViewById<EditText>(R.id.tvPhone))
            val picker = mCityPicker.build(allCityList.data)
            picker.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener {
                override fun onSelected(
                    provinceModel: ProvinceModel?,
                    cityModel: CityModel?,
                    districtModel: DistrictModel?
                ) {
                    provinceName = provinceModel?.name ?: ""
                    cityName = cityModel?.name ?: ""
                    districtName = districtModel?.name ?: ""
                    // The label joins province and city with no separator; the district is stored
                    // but not shown.
                    findViewById<TextView>(R.id.chooseAddress).text = provinceName + cityName
                }

                override fun onCancel() {
                }

            })
            picker.show()
        }
    }

    override fun initData() {
        // A null data list becomes an empty list; failures fall to XSubscriber's own handling
        // since onFail is not overridden here.
        Configs.Http.api.queryHomeMainCate(Configs.Http.params().apply {
            put("type", submitType)
        }).compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseListResult<HomeCate>>() {
                override fun onSuccess(res: BaseListResult<HomeCate>) {
                    typeCate= res.data ?: arrayListOf()
                }
            })
    }

    private fun submit() {
        Kits.XKeyboard.hideKeyboard(findViewById<EditText>(R.id.tvPhone))
        // When not logged in, the dialog's confirm button opens LoginActivity; submit stops either
        // way, so the user must tap again after logging in.
        if (!Configs.SP.isLogin()) {
            MessageDialog(ctx)
                .setMessage("是否立即登录")
                .setRightBtn("去登陆")
                .setLeftBtn("再想想")
                .setEvent(object : MessageDialog.Event {
                    override fun onCancel() {
                        super.onCancel()
                    }

                    override fun onTrue() {
                        val intent = Intent(ctx, LoginActivity::class.java)
                        startActivity(intent)
                    }
                })
                .showView()
            return
        }
        // Checks run in order (category, city, phone) and the first missing one shows its toast
        // and stops; content may be empty.
        if (cateId.isEmpty()) {
            toast("请选择咨询类型")
            return
        }
        if (cityName.isEmpty()) {
            toast("请选择城市")
            return
        }
        if (findViewById<EditText>(R.id.tvPhone).text.isEmpty()) {
            toast("请填写联系方式")
            return
        }
        // Loading is hidden in both onFail and onSuccess, so every finished request clears it.
        showLoading("加载中")
        Configs.Http.api.addConsultInfo(Configs.Http.params().apply {
            put("type", submitType)
            put("typeId", cateId)
            put("province", provinceName)
            put("city", cityName)
            put("content", findViewById<EditText>(R.id.tvContent).text.toString())
            put("phone", findViewById<EditText>(R.id.tvPhone).text.toString())
            put("price", price)
        }).compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseTResult<AgOrder>>() {
                override fun onFail(error: NetError) {
                    super.onFail(error)
                    hideLoading()
                }

                override fun onSuccess(res: BaseTResult<AgOrder>) {
                    hideLoading()
                    // A server-side failure shows its message and keeps the page open for another
                    // try.
                    if (!res.isSuccess()) {
                        toast(res.msg)
                        return
                    }
                    // Order id for the later payConsultInfo call; empty if the response has no
                    // data.
                    val id = res.data?.id ?: ""
                    // Types "5" and "6" close the page right after the order is created, with no
                    // payment step.
                    if (TextUtils.equals(submitType, "6") || TextUtils.equals(submitType, "5")) {
                        finish()
                        return
                    }
                    val panel = PayPanel(ctx)
                    panel.setParams(price)
                    panel.setEvent(object : PayPanel.Event {
                        override fun onSuccess() {
                            toast("支付成功")
                            // Success dismisses the panel and closes the page; cancel only
                            // dismisses, leaving the created order and the page as they are.
                            panel.dismiss()
                            finish()
                        }

                        override fun onCancel() {
                            panel.dismiss()
                        }

                        // Each pay tap sends a new payConsultInfo request with the order id and
                        // chosen payType. The returned map goes to panel.pay together with this
                        // activity. A null map is reported as payment not enabled.
                        override fun onPay(payType: String) {
                            Configs.Http.api.payConsultInfo(Configs.Http.params().apply {
                                put("id", id)
                                put("payType", payType)
                            }).compose(bindToLifecycle())
                                .compose(RxUtils.applySchedulers())
                                .subscribe(object : XSubscriber<BaseTResult<ArrayMap<String, String>>>() {
                                    override fun onSuccess(res: BaseTResult<ArrayMap<String, String>>) {
                                        if (!res.isSuccess()) {
                                            toast(res.msg)
                                            return
                                        }
                                        if (res.data == null) {
                                            toast("支付未开通")
                                            return
                                        }
                                        panel.pay(res.data!!, payType, this@ApplyTaskPage)
                                    }
                                })
                        }
                    })
                    panel.show()
                }
            })
    }
}
