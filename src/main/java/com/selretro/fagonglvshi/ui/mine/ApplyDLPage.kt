/*
 * A form screen that collects five text fields and three photos (ID card front, ID card back,
 * business license) and submits them as one application. Each of the three image taps records its
 * slot in imageType and then opens a one-photo album. onActivityResult reads that slot to decide
 * which path field and ImageView receive the picked photo. submit checks every field in a fixed
 * order, uploads the photos through a flatMap chain that writes each result into params, and then
 * posts params. Loading is shown before the chain starts and hidden in both the success and
 * failure callbacks.
 */
package com.selretro.fagonglvshi.ui.mine

import android.Manifest
import android.app.Activity
import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView


import com.allen.library.shape.ShapeTextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.easyphotos.EasyPhotos
import com.selretro.fagonglvshi.easyphotos.models.album.entity.Photo
import com.selretro.fagonglvshi.net.BaseResult
import com.selretro.fagonglvshi.tools.FileUploadUtils
import com.selretro.fagonglvshi.tools.Glide4Engine
import com.selretro.fagonglvshi.tools.PermissionsUtils

class ApplyDLPage : CommonActivity(){

    /**
     * Shared between the click handlers and onActivityResult. The values 0, 1 and 2 map to
     * image1/ivImage, image2/ivImage1 and image3/ivImage2. All three pickers start with the same
     * PHOTO_REQUEST code, so this field is the only thing that tells the result which slot it
     * fills. It must be set before start().
     */
    private var imageType = 0
    private val PHOTO_REQUEST: Int = 1
    /**
     * Local file paths of the picked photos. An empty string means the photo has not been chosen
     * yet, and submit tests exactly that with isEmpty().
     */
    private var image1 = ""
    private var image2 = ""
    private var image3 = ""

    override fun contentViewId(): Int {
        return R.layout.apply_dl_page
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "分公司或运营中心"

    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.ivImage).setOnClickListener {
            // The album is opened only inside the callback passed to PermissionsUtils.request.
            // Because of that, imageType changes only on that path, right before the picker
            // starts.
            PermissionsUtils.request(
                    ctx,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            ) {
                imageType = 0
                EasyPhotos.createAlbum(
                        ctx,
                        true,
                        false,
                        Glide4Engine.getInstance()
                ) //参数说明：上下文，是否显示相机按钮，是否使用宽高数据，图片加载引擎
                        .setFileProviderAuthority(
                                "com.selretro.fagonglvshi.fileProvider"
                        )
                        .setCount(1) //参数说明：最大可选图片数
                        .setPuzzleMenu(false) //参数说明：是否显示拼图按钮
                        .start(PHOTO_REQUEST)
            }
        }

        findViewById<ImageView>(R.id.ivImage1).setOnClickListener {
            PermissionsUtils.request(
                    ctx,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            ) {
                imageType = 1
                EasyPhotos.createAlbum(
                        ctx,
                        true,
                        false,
                        Glide4Engine.getInstance()
                ) //参数说明：上下文，是否显示相机按钮，是否使用宽高数据，图片加载引擎
                        .setFileProviderAuthority(
                                "com.selretro.fagonglvshi.fileProvider"
                        )
                        .setCount(1) //参数说明：最大可选图片数
                        .setPuzzleMenu(false) //参数说明：是否显示拼图按钮
                        .start(PHOTO_REQUEST)
            }
        }

        findViewById<ImageView>(R.id.ivImage2).setOnClickListener {
            PermissionsUtils.request(
                    ctx,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            ) {
                imageType = 2
                EasyPhotos.createAlbum(
                        ctx,
                        true,
                        false,
                        Glide4Engine.getInstance()
                ) //参数说明：上下文，是否显示相机按钮，是否使用宽高数据，图片加载引擎
                        .setFileProviderAuthority(
                                "com.selretro.fagonglvshi.fileProvider"
                        )
                        .setCount(1) //参数说明：最大可选图片数
                        .setPuzzleMenu(false) //参数说明：是否显示拼图按钮
                        .start(PHOTO_REQUEST)
            }
        }

        findViewById<ShapeTextView>(R.id.btnSubmit).setOnClickListener {
            submit()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers, other request codes and a null Intent are ignored, so the stored
        // paths keep their earlier values.
        if(resultCode == Activity.RESULT_OK && requestCode == PHOTO_REQUEST && data != null){
            // A missing extra becomes an empty list and returns early. setCount(1) limits the
            // picker to one photo, so only index 0 is read below.
            val resultPhotos =
                    data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult") ?: ArrayList()
            if (resultPhotos.isNullOrEmpty()){
                return
            }
            // Any imageType other than 0, 1 or 2 matches no branch, and the picked photo is
            // dropped.
            when (imageType) {
                0 -> {
                    image1 = resultPhotos[0].path
                    ImageHelper.loader.file(findViewById<ImageView>(R.id.ivImage),image1,Configs.option)
                }
                1 -> {
                    image2 = resultPhotos[0].path
                    ImageHelper.loader.file(findViewById<ImageView>(R.id.ivImage1),image2,Configs.option)
                }
                2 -> {
                    image3 = resultPhotos[0].path
                    ImageHelper.loader.file(findViewById<ImageView>(R.id.ivImage2),image3,Configs.option)
                }
            }

        }
    }

    private fun submit(){
        // The checks run top to bottom and stop at the first failure, toasting that field's hint.
        // For example, if both name and phone are blank, only the name hint is shown. Image checks
        // come only after all text fields pass.
        if (findViewById<EditText>(R.id.tvName).text.isEmpty()) {
            toast(findViewById<EditText>(R.id.tvName).hint.toString())
            return
        }
        if (findViewById<EditText>(R.id.tvAddress).text.isEmpty()) {
            toast(findViewById<EditText>(R.id.tvAddress).hint.toString())
            return
        }
        if (findViewById<EditText>(R.id.tvNick).text.isEmpty()) {
            toast(findViewById<EditText>(R.id.tvNick).hint.toString())
            return
        }
        if (findViewById<EditText>(R.id.tvPhone).text.isEmpty()) {
            toast(findViewById<EditText>(R.id.tvPhone).hint.toString())
            return
        }
        if (findViewById<EditText>(R.id.tvArea).text.isEmpty()) {
            toast(findViewById<EditText>(R.id.tvArea).hint.toString())
            return
        }
        if (image1.isEmpty()) {
            toast("请上传身份证正面")
            return
        }
        if (image2.isEmpty()) {
            toast("请上传身份证反面")
            return
        }
        if (image3.isEmpty()) {
            toast("请上传营业执照")
            return
        }
        // The form keys are filled from the EditTexts here. The three image keys are added later,
        // inside the upload chain.
        val params = Configs.Http.params()
        params["type"] = "2"
        params["phone"] = findViewById<EditText>(R.id.tvPhone).text.toString()
        params["companyName"] = findViewById<EditText>(R.id.tvName).text.toString()
        params["companyAddress"] = findViewById<EditText>(R.id.tvAddress).text.toString()
        params["legalPerson"] = findViewById<EditText>(R.id.tvNick).text.toString()
        params["agentAddress"] = findViewById<EditText>(R.id.tvArea).text.toString()
        // The matching hideLoading calls are in onSuccess and onFail, so the indicator is cleared
        // on either outcome.
        showLoading("加载中")
        // Upload the three images one after another, then submit the form
        FileUploadUtils.batchUploadFile(mutableListOf(image1))
                .flatMap { t ->
                    params["frontCard"] = FileUploadUtils.buildImageForm(t)
                    // Each flatMap runs only after the previous upload emits. It writes that
                    // upload's form value into params before starting the next upload. So
                    // frontCard is set before image2 uploads, and backCard before image3 uploads.
                    FileUploadUtils.batchUploadFile(mutableListOf(image2))
                }.flatMap { t->
                    params["backCard"] = FileUploadUtils.buildImageForm(t)
                    FileUploadUtils.batchUploadFile(mutableListOf(image3))
                }.flatMap{t->
                    params["businessLicense"] = FileUploadUtils.buildImageForm(t)
                    // The API call runs only after all three uploads succeed, by which time params
                    // holds every text field plus frontCard, backCard and businessLicense.
                    Configs.Http.api.insertLawyerAgentAttestation(params)
                }.compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : XSubscriber<BaseResult>() {

                    override fun onSuccess(res: BaseResult) {
                        hideLoading()
                        toast(res.msg)
                        // The server message is toasted in every case. The screen closes only when
                        // isSuccess is true, so on a rejected submission the typed fields and
                        // chosen photos stay in place for another try.
                        if (res.isSuccess) {
                            finish()
                        }
                    }

                    override fun onFail(error: NetError) {
                        // An error from any upload or from the final call skips the remaining
                        // steps and arrives here. super.onFail runs the base handling first, and
                        // then the loading indicator is dismissed.
                        super.onFail(error)
                        hideLoading()
                    }
                })
    }
}
