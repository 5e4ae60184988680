/*
 * Shows and edits the user's profile: name, phone, level, address and avatar. initData fills the
 * fields from queryUser and stores the avatar in imagePath. Tapping the avatar asks for storage
 * read permission and opens a one-photo album. onActivityResult then sends the chosen photo to a
 * crop screen and shows the cropped file. submit checks the avatar and the name, uploads
 * imagePath, and sends the first returned value to profile together with the name and address. On
 * success it posts a refresh event on the bus and closes.
 */
package com.selretro.fagonglvshi.ui.mine

import android.app.Activity
import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.BusProvider
import android.comment.lib.common.event.RxUtils
import android.comment.lib.imageloader.ILoader
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.allen.library.shape.ShapeTextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.BusEvent
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.easyphotos.EasyPhotos
import com.selretro.fagonglvshi.easyphotos.models.album.entity.Photo
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.net.AppSubscriber
import com.selretro.fagonglvshi.net.BaseResult
import com.selretro.fagonglvshi.net.BaseTResult
import com.selretro.fagonglvshi.tools.FileUploadUtils
import com.selretro.fagonglvshi.tools.Glide4Engine
import com.selretro.fagonglvshi.tools.PermissionsUtils
import com.selretro.fagonglvshi.tools.UIUtils

class MineInfoActivity : CommonActivity() {

    /**
     * Request codes that let onActivityResult tell the album result (1) from the crop result (2),
     * so the two values must differ.
     */
    private val PHOTO_REQUEST = 1
    private val CUT_REQUEST = 2
    /**
     * Holds either the avatar from queryUser or the local path of a finished crop. submit always
     * passes it to batchUploadFile, whichever it holds.
     */
    private var imagePath = ""
    // The path a started crop writes to; it becomes imagePath only when the crop succeeds.
    private var cropPath = ""

    override fun contentViewId(): Int {
        return R.layout.mine_info_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "个人资料"
    }

    override fun bindEvent() {
        findViewById<ImageFilterView>(R.id.ivImage).setOnClickListener {
            // The album opens only after READ_EXTERNAL_STORAGE is granted. setCount(1) limits the
            // pick to one photo, which matches onActivityResult reading only select[0].
            PermissionsUtils.request(ctx, android.Manifest.permission.READ_EXTERNAL_STORAGE) {
                EasyPhotos.createAlbum(ctx, true, false, Glide4Engine.getInstance())
                    .setFileProviderAuthority("com.selretro.fagonglvshi.fileProvider")
                    .setCount(1)
                    .setPuzzleMenu(false)
                    .start(PHOTO_REQUEST)
            }
        }
        findViewById<ShapeTextView>(R.id.btnSubmit).setOnClickListener { submit() }
    }

    override fun initData() {
        Configs.Http.api.queryUser()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseTResult<User>>() {
                override fun onSuccess(res: BaseTResult<User>) {
                    // A failed result leaves every field blank and imagePath empty, so submit
                    // refuses until a photo has been cropped.
                    if (!res.isSuccess) return
                    findViewById<EditText>(R.id.tvName).setText(res.data?.name ?: "")
                    findViewById<TextView>(R.id.tvPhone).text = res.data?.phone ?: ""
                    findViewById<TextView>(R.id.tvLevel).text = res.data?.vipName
                    findViewById<EditText>(R.id.tvAddress).setText(res.data?.address ?: "")
                    // A missing avatar becomes "", and submit treats that as no avatar at all.
                    imagePath = res.data?.avatar ?: ""
                    ImageHelper.loader.net(findViewById<ImageFilterView>(R.id.ivImage), imagePath, Configs.avatar)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks run on every result; the request code decides which block applies, and a
        // non-OK result or null data is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_REQUEST && data != null) {
            // A missing list becomes empty, and an empty selection returns before any crop starts.
            val select = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult") ?: arrayListOf()
            if (select.isEmpty()) return
            cropPath = UIUtils.startUCrop(select[0].path, CUT_REQUEST, 10F, 10F, ctx)
        }
        // The crop result is read from cropPath, which was set when cropping started, not from
        // data. A cancelled crop leaves imagePath as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == CUT_REQUEST && data != null) {
            imagePath = cropPath
            ImageHelper.loader.file(
                findViewById<ImageFilterView>(R.id.ivImage),
                imagePath,
                ILoader.Options(-1, R.mipmap.op_osnoa)
            )
        }
    }

    private fun submit() {
        // The avatar is checked before the name, so when both are missing only the avatar toast
        // appears.
        if (imagePath.isEmpty()) {
            toast("请填写用户头像")
            return
        }
        if (findViewById<EditText>(R.id.tvName).text.isNullOrEmpty()) {
            toast("请填写用户昵称")
            return
        }
        showLoading("提交中")
        // Only one path is sent, so only index 0 of the upload result is read. That value, not
        // imagePath itself, is what the profile request receives as avatar.
        FileUploadUtils.batchUploadFile(mutableListOf(imagePath))
            .flatMap {
                // The name and address are read from the fields when the upload finishes, not when
                // the button was pressed.
                val map = Configs.Http.params()
                map["name"] = findViewById<EditText>(R.id.tvName).text.toString()
                map["avatar"] = it[0]
                map["address"] = findViewById<EditText>(R.id.tvAddress).text.toString()
                Configs.Http.api.profile(map)
            }
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseResult>() {
                // The server message is shown in every case. Only a successful result refreshes
                // listeners and closes, so on failure the form stays open for another try.
                override fun onSuccess(res: BaseResult) {
                    hideLoading()
                    toast(res.msg)
                    if (res.isSuccess) {
                        BusProvider.getBus().post(BusEvent.buildRefreshUser())
                        finish()
                    }
                }

                // The loading dialog is hidden here as well, so it does not stay up when the
                // upload or the profile request fails.
                override fun onFail(error: NetError) {
                    super.onFail(error)
                    hideLoading()
                }
            })
    }

}
