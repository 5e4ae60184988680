/*
 * Collects a problem description, a contact phone and optional images, then sends them as one
 * feedback request. initView wires the image grid's adapter. Removing an image asks for
 * confirmation first, and adding one asks for storage read permission and then opens the album.
 * The picks come back through onActivityResult under PHOTO_REQUEST and go to the same adapter. The
 * submit button set up in initData checks the two text fields and calls upload, which uploads the
 * adapter's image paths, puts the upload result into the request parameters and posts the
 * feedback, closing the screen only when the server reports success.
 */
package com.selretro.fagonglvshi.ui.mine

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.shape.ShapeTextView
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.comment.ImageChooseAdapter
import com.selretro.fagonglvshi.comment.MessageDialog
import com.selretro.fagonglvshi.easyphotos.EasyPhotos
import com.selretro.fagonglvshi.easyphotos.models.album.entity.Photo
import com.selretro.fagonglvshi.net.BaseResult
import com.selretro.fagonglvshi.tools.FileUploadUtils
import com.selretro.fagonglvshi.tools.Glide4Engine
import com.selretro.fagonglvshi.tools.PermissionsUtils

import android.comment.lib.common.activity.CommonActivity
import android.comment.lib.common.event.RxUtils
import android.comment.lib.network.client.NetError
import android.comment.lib.network.client.XSubscriber

class FeedBackActivity : CommonActivity() {

    override fun contentViewId(): Int {
        return R.layout.face_back_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "意见反馈"
        // The adapter reports taps through this callback: onRemove gets the tapped image's string,
        // and onAdd is used for the add action.
        selectPhotoAdapter.setImageCallback(object : ImageChooseAdapter.ImageCallback {
            override fun onRemove(it: String) {
                MessageDialog(getCtx())
                    .setRightBtn("删除")
                    .setEvent(object : MessageDialog.Event {
                        override fun onTrue() {
                            // The image is removed only when the user confirms; onCancel leaves
                            // the list unchanged.
                            selectPhotoAdapter.remove(it)
                        }

                        override fun onCancel() {
                        }
                    })
                    .setMessage("是否删除该图片")
                    .setSingleBtn(false)
                    .showView()
            }

            override fun onAdd() {
                // The album opens only inside the permission callback. Its count is read from
                // selectPhotoAdapter.getMax() at click time, not when the screen opens.
                PermissionsUtils.request(getCtx(), Manifest.permission.READ_EXTERNAL_STORAGE) {
                    EasyPhotos.createAlbum(
                        getCtx(),
                        true,
                        false,
                        Glide4Engine.getInstance()
                    )
                        .setFileProviderAuthority("com.selretro.fagonglvshi.fileProvider")
                        .setCount(selectPhotoAdapter.getMax()) //参数说明：最大可选图片数
                        .setPuzzleMenu(false) //参数说明：是否显示拼图按钮
                        .start(PHOTO_REQUEST) //请求码
                }
            }
        })
        findViewById<RecyclerView>(R.id.dataView).adapter = selectPhotoAdapter
        // The images are laid out three per row.
        findViewById<RecyclerView>(R.id.dataView).layoutManager = GridLayoutManager(getCtx(), 3)
    }

    override fun bindEvent() {
    }

    override fun initData() {
        findViewById<ShapeTextView>(R.id.btnSubmit).setOnClickListener {
            val phone = findViewById<EditText>(R.id.tvAccount).text.toString()

            // The description is checked before the phone, so when both are empty only the
            // description prompt is shown. Only length is tested, so text made of spaces passes.
            val contentLength = findViewById<EditText>(R.id.tvContent).text.toString().length
            if (contentLength == 0) {
                toast("请描述您遇到的问题或建议")
                return@setOnClickListener
            }
            // Any non-empty text is accepted as contact information; no format is checked.
            if (phone.isEmpty()) {
                toast("请填写联系方式")
                return@setOnClickListener
            }
            upload()
        }
    }


    /**
     * The fields are read again from the EditTexts here, so the request carries whatever they hold
     * at the moment of the tap.
     */
    private fun upload() {
        val params = Configs.Http.params()
        params["phone"] = findViewById<EditText>(R.id.tvAccount).text.toString()
        params["content"] = findViewById<EditText>(R.id.tvContent).text.toString()
        // The feedback post starts only after the batch upload emits, and the emitted value
        // becomes info_images through buildImageForm. If the upload errors, flatMap never runs, no
        // feedback is sent and onFail handles the error.
        FileUploadUtils.batchUploadFile(selectPhotoAdapter.getUrls())
            .flatMap {
                params["info_images"] = FileUploadUtils.buildImageForm(it)
                Configs.Http.api.feedback(params)
            }
            .compose(this.bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : XSubscriber<BaseResult>() {
                // The server message is shown whether or not the call succeeded. The screen closes
                // only when isSuccess() is true; otherwise it stays open with the input intact so
                // the user can submit again.
                override fun onSuccess(res: BaseResult) {
                    hideLoading()
                    toast(res.msg)
                    if (res.isSuccess()) {
                        finish()
                    }
                }

                // The base XSubscriber handles the error first, then the loading state is cleared.
                override fun onFail(error: NetError) {
                    super.onFail(error)
                    hideLoading()
                }
            })
    }


    /**
     * 9 is the adapter's image limit. The picker count reads selectPhotoAdapter.getMax().
     */
    val selectPhotoAdapter = ImageChooseAdapter(9)
    /**
     * This request code is passed to the album's start call and matched in onActivityResult.
     */
    private val PHOTO_REQUEST = 1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // A cancelled pick, another request code or missing data leaves the adapter unchanged.
            if (requestCode == PHOTO_REQUEST && data != null) {
                val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                // An empty or absent result list returns early, so setUrls is never called with an
                // empty list.
                if (resultPhotos.isNullOrEmpty())
                    return
                // The picked photos are added after those already chosen (the album offered only
                // the free slots, getMax()).
                selectPhotoAdapter.setUrls(resultPhotos.map {
                    // Only each Photo's path is passed to the adapter.
                    it.path
                }.toMutableList())
            }
        }
    }


}
