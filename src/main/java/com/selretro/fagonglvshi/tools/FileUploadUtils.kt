/*
 * Uploads local files through OssManager as RxJava Flowables and builds request values from paths
 * and maps. batchUploadFile starts one uploadFile per path on io threads. Once every path has
 * answered, it emits the list of non-empty results. uploadFile emits the path itself when it
 * starts with http, an empty string for an empty path or a failed upload, and the prefixed remote
 * URL otherwise. getFormParams turns a map of mixed values into named RequestBody parts for a
 * multipart form.
 */
package com.selretro.fagonglvshi.tools

import android.comment.lib.XConf
import android.comment.lib.common.imp.ISimpleCallback
import android.comment.lib.network.client.XSubscriber
import androidx.collection.ArrayMap
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

object FileUploadUtils {

    /**
     * fileType searches this whole string with contains, so any fragment of it matches; ".jp" is
     * found inside ".jpg".
     */
    @Suppress("SpellCheckingInspection")
    private const val imageType =
        ".bmp,.jpg,.jpeg,.png,.tif,.gif,.pcx,.tga,.exif,.fpx,.svg,.psd,.cdr,.pcd,.dxf,.ufo,.eps,.ai,.raw,.wmf,.webp,.avif"


    /**
     * Strings, Double, Float and Int values become text/plain parts under their key, and so does
     * any other value that is not a File or a list. A lone File is left out. In a list, each File
     * gets a key carrying a filename attribute, and other items become text parts; non-file items
     * of one list share a key, so the last one wins.
     */
    private fun getFormParams(resourceMap: ArrayMap<String, Any>): ArrayMap<String, RequestBody> {
        val params = ArrayMap<String, RequestBody>()
        resourceMap.forEach {
            if (it.value is String
                || it.value is Double
                || it.value is Float
                || it.value is Int
            ) {
                params[it.key] = RequestBody.create(
                    "text/plain;charset=UTF-8".toMediaTypeOrNull(),
                    it.value.toString()
                )
            } else if (it.value is File) {
                // 单个文件不加入表单
            } else if (it.value is MutableList<*>) {
                (it.value as? MutableList<*>)?.forEach { item ->
                    if (item is File) {
                        // Key "images" with file a.png becomes images";filename="a.png, so two
                        // files with the same name in one list replace each other.
                        params[it.key + "\";filename=\"" + item.name] = RequestBody.create(
                            "multipart/form-data;charset=UTF-8".toMediaTypeOrNull(),
                            item
                        )
                    } else {
                        params[it.key] = RequestBody.create(
                            "text/plain;charset=UTF-8".toMediaTypeOrNull(),
                            item.toString()
                        )
                    }
                }
            } else {
                params[it.key] = RequestBody.create(
                    "text/plain;charset=UTF-8".toMediaTypeOrNull(),
                    it.value.toString()
                )
            }
        }
        return params
    }

    /**
     * Joins the items and drops the trailing comma: ["a","b"] gives "a,b", and an empty list gives
     * an empty string.
     */
    fun buildImageForm(images: List<String>): String {
        val join = StringBuilder()
        images.forEach {
            join.append(it).append(",")
        }
        return if (join.endsWith(",")) {
            join.substring(0, join.length - 1)
        } else join.toString()
    }

    // 文件类型
    private fun fileType(filePath: String): String {
        // A path without a dot gives index -1, and substring(-1) then throws.
        val index = filePath.lastIndexOf(".")
        return filePath.substring(index)
            .let {
                // The extension is lowercased first, so ".PNG" counts as an image, and anything
                // not listed counts as video.
                if (imageType.contains(it.lowercase())) "image" else "video"
            }
    }

    private fun uploadFile(
        filePath: String,
        callback: ISimpleCallback<String>?
    ): Flowable<String> {
        // Each call emits one value through onNext and never calls onComplete or onError.
        return Flowable.create({ emitter ->
            if (filePath.isEmpty()) {
                emitter.onNext("")
                return@create
            } else if (filePath.startsWith("http")) {
                // 不需要上传
                emitter.onNext(filePath)
                return@create
            }
            OssManager.getInstance().uploadFile(
                XConf.context,
                0,
                filePath,
                object : OssManager.OnUploadListener {
                    override fun onProgress(position: Int, currentSize: Int, totalSize: Int) {
                        // The callback gets only a fixed status text, not the sizes;
                        // batchUploadFile passes null, so nothing is sent.
                        callback?.result("上传像中")
                    }

                    override fun onSuccess(
                        position: Int,
                        uploadPath: String,
                        imageUrl: String
                    ) {
                        emitter.onNext(OssManager.urlPrefix + imageUrl)
                    }

                    override fun onFailure(position: Int) {
                        emitter.onNext("")
                    }
                })
        }, BackpressureStrategy.ERROR)
    }

    // 批量上传
    fun batchUploadFile(files: List<String>): Flowable<List<String>> {
        return Flowable.create({ emitter ->
            if (files.isEmpty()) {
                emitter.onNext(arrayListOf())
                return@create
            }
            // count includes failed uploads, so the list is emitted once all paths have answered.
            // Failed paths are just absent, and order follows completion: with three paths and one
            // failure, two URLs arrive in finishing order.
            var count = 0
            val filesResult = arrayListOf<String>()
            files.forEach { it ->
                uploadFile(it, null).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : XSubscriber<String>() {
                        // Answers arrive on several io threads at once, so count and list are
                        // updated under one lock.
                        override fun onSuccess(res: String) = synchronized(filesResult) {
                            count++
                            if (res.isNotEmpty()) {
                                filesResult.add(res)
                            }
                            if (count == files.size) {
                                emitter.onNext(filesResult)
                            }
                        }
                    })
            }
        }, BackpressureStrategy.ERROR)
    }

    class Result {
        var url: String = ""// 短路径
        var fullurl: String = ""// 全路径
    }
}
