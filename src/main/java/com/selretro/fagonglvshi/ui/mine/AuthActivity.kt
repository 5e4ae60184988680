/*
 * Collects a user's real name, ID card number, phone number, front and back ID photos and
 * agreement consent, then submits them for identity verification. Each image view opens a
 * one-photo album with its own request code, and onActivityResult uses that code to store the
 * chosen path in imageA or imageB and show a preview. submit validates the form in order, then
 * uploads the two images one after another before posting the whole parameter map. The selected
 * state of btnAgree is the only record of consent, and submit reads it.
 */
package com.selretro.fagonglvshi.ui.mine

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.imageloader.ILoader
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.constraintlayout.utils.widget.ImageFilterView

import com.allen.library.shape.ShapeTextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.easyphotos.EasyPhotos
import com.selretro.fagonglvshi.easyphotos.models.album.entity.Photo
import com.selretro.fagonglvshi.net.BaseResult
import com.selretro.fagonglvshi.tools.FileUploadUtils
import com.selretro.fagonglvshi.tools.Glide4Engine
import com.selretro.fagonglvshi.tools.PermissionsUtils
import com.selretro.fagonglvshi.tools.StyleString
import com.selretro.fagonglvshi.tools.StyleStringBuilder
import com.selretro.fagonglvshi.tools.UIUtils
import com.selretro.fagonglvshi.ui.RuleActivity

class AuthActivity: CommonActivity() {

    /**
     * Local path of the front-side photo, set from album request code 1; the empty string means
     * none has been chosen and makes submit stop with a toast.
     */
    private var imageA = ""
    /**
     * Local path of the back-side photo, set from album request code 2, with the same empty-string
     * rule.
     */
    private var imageB = ""

    override fun contentViewId(): Int {
        return R.layout.activity_auth
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "实名认证"
    }

    override fun bindEvent() {
        // Both image views open the same album setup; only the request code passed to start
        // differs (1 here, 2 below), and that code decides which field and preview get the result.
        findViewById<ImageFilterView>(R.id.ivImageA).setOnClickListener {
            // The album opens only inside the callback passed to PermissionsUtils.request for
            // storage read access.
            PermissionsUtils.request(ctx,android.Manifest.permission.READ_EXTERNAL_STORAGE) {
                EasyPhotos.createAlbum(ctx,true,false,Glide4Engine.getInstance())
                    .setFileProviderAuthority("com.selretro.fagonglvshi.fileProvider")
                    .setCount(1)
                    .setPuzzleMenu(false)
                    .start(1)
            }
        }

        findViewById<ImageFilterView>(R.id.ivImageB).setOnClickListener {
            PermissionsUtils.request(ctx,android.Manifest.permission.READ_EXTERNAL_STORAGE) {
                EasyPhotos.createAlbum(ctx,true,false,Glide4Engine.getInstance())
                    .setFileProviderAuthority("com.selretro.fagonglvshi.fileProvider")
                    .setCount(1)
                    .setPuzzleMenu(false)
                    .start(2)
            }
        }
        // The agreement line is built from four styled pieces; the two bracketed titles carry
        // clickable spans that open RuleActivity with a key and a display name.
        val protocolText = StyleStringBuilder()
            .append(StyleString("我已阅读并同意").setTextColor(UIUtils.getColor(R.color.color_3)))
            .append(StyleString("《用户协议》").setTextColor(UIUtils.getColor(R.color.main))
                .setClickable(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(ctx, RuleActivity::class.java)
                        intent.putExtra("key", "user_agreement")
                        intent.putExtra("name", "用户协议")
                        startActivity(intent, false)
                    }

                    // Draws the link text in the main color, with no underline and a transparent
                    // background.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = UIUtils.getColor(R.color.main)
                        ds.isUnderlineText = false
                        ds.bgColor = UIUtils.getColor(R.color.transparent)
                    }
                }))
            .append(StyleString("和").setTextColor(UIUtils.getColor(R.color.color_3)))
            .append(StyleString("《隐私政策》").setTextColor(UIUtils.getColor(R.color.main))
                .setClickable(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(ctx, RuleActivity::class.java)
                        intent.putExtra("key", "privacy_agreement")
                        intent.putExtra("name", "隐私政策")
                        startActivity(intent, false)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = UIUtils.getColor(R.color.main)
                        ds.isUnderlineText = false
                        ds.bgColor = UIUtils.getColor(R.color.transparent)
                    }
                }))
        findViewById<TextView>(R.id.oneKeyLoginRule).text = protocolText.build()
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan objects;
        // without it the two links do nothing.
        findViewById<TextView>(R.id.oneKeyLoginRule).movementMethod = LinkMovementMethod.getInstance()

        // A tap on the agreement text also flips the check button.
        findViewById<TextView>(R.id.oneKeyLoginRule).setOnClickListener {
            findViewById<ImageView>(R.id.btnAgree).isSelected = !findViewById<ImageView>(R.id.btnAgree).isSelected
        }

        // Consent always starts unchecked when the screen opens.
        findViewById<ImageView>(R.id.btnAgree).isSelected = false
        findViewById<ImageView>(R.id.btnAgree).setOnClickListener {
            findViewById<ImageView>(R.id.btnAgree).isSelected = !findViewById<ImageView>(R.id.btnAgree).isSelected
        }
    }

    override fun initData() {
        findViewById<ShapeTextView>(R.id.btnSubmit).setOnClickListener {
            submit()
        }
    }



    /**
     * Stops at the first failed check with a toast. The ID and phone checks test length only: a
     * 17-character ID fails and 18 or more passes, and a phone number passes from 11 characters
     * up.
     */
    private fun submit(){
        if(findViewById<EditText>(R.id.tvName).text.isNullOrEmpty()){
            toast("请填写真是姓名")
            return
        }
        if(findViewById<EditText>(R.id.tvNumber).text.toString().length<18){
            toast("请填写有效身份证号")
            return
        }
        if(findViewById<EditText>(R.id.tvPhone).text.toString().length<11){
            toast("请填写有效联系电话")
            return
        }
        if (imageA.isEmpty()){
            toast("请上传证件照正面")
            return
        }
        if (imageB.isEmpty()){
            toast("请上传证件照背面")
            return
        }
        // If consent is missing, the dialog's onTrue marks it as given and calls submit again,
        // which runs every check once more before reaching the upload.
        if(!findViewById<ImageView>(R.id.btnAgree).isSelected){
            MessageDialog(ctx)
                .setLabel("提示")
                .setMessage("请已阅读并同意《用户协议》和《隐私政策》")
                .setLeftBtn("取消")
                .setRightBtn("同意")
                .setEvent(object : MessageDialog.Event{
                    override fun onTrue() {
                        findViewById<ImageView>(R.id.btnAgree).isSelected = true
                        submit()
                    }
                })
                .showView()
            return
        }

        // Text fields are read again here, after validation; the two image keys are added later,
        // inside the upload chain.
        var param = ArrayMap<String,Any>()
        param["type"] = "2"
        param["userId"] = Configs.SP.uid
        param["name"] = findViewById<EditText>(R.id.tvName).text.toString()
        param["idCard"] = findViewById<EditText>(R.id.tvNumber).text.toString()
        param["phoneNumber"] = findViewById<EditText>(R.id.tvPhone).text.toString()

        showLoading("加载中")
        // The front image uploads first and its first returned value becomes frontImage; only then
        // does the back image upload, and only after that is uploadAuth called with the full map.
        // An error at any step skips the later steps and reaches onFail.
        FileUploadUtils.batchUploadFile(mutableListOf(imageA))
            .flatMap {
                param["frontImage"] = it[0]
                FileUploadUtils.batchUploadFile(mutableListOf(imageB))
            }
            .flatMap {
                param["backImage"] = it[0]
                Configs.Http.api.uploadAuth(param)
            }
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseResult>(){
                // The loading view is hidden on both paths. The screen closes only when
                // res.isSuccess is true; otherwise the server message is shown and the form keeps
                // its input.
                override fun onSuccess(res: BaseResult) {
                    hideLoading()
                    if(res.isSuccess){
                        toast("提交成功，等待平台审核")
                        finish()
                    }else{
                        toast(res.msg)
                    }
                }

                override fun onFail(error: NetError) {
                    super.onFail(error)
                    hideLoading()
                }
            })
    }

    /**
     * A result is used only when it is RESULT_OK, has a matching request code and has data. A
     * missing photo list is treated as empty and ignored. Only the first photo is kept, since the
     * album allows one, and the preview uses the request's own placeholder image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 1 && data!=null){
            val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult") ?: ArrayList()
            if (resultPhotos.isEmpty()) {
                return
            }
            imageA = resultPhotos[0].path
            ImageHelper.getLoader().net(findViewById(R.id.ivImageA),imageA, ILoader.Options(-1,R.mipmap.sfz_img))
        }
        if (resultCode == RESULT_OK && requestCode == 2 && data!=null){
            val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult") ?: ArrayList()
            if (resultPhotos.isEmpty()) {
                return
            }
            imageB = resultPhotos[0].path
            ImageHelper.getLoader().net(findViewById(R.id.ivImageB),imageB,ILoader.Options(-1,R.mipmap.sfzfm_img))
        }
    }
}
