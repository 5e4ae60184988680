package com.selretro.fagonglvshi.tools

import android.comment.lib.XConf
import android.content.Context

import com.selretro.fagonglvshi.R

import java.io.File
import java.io.IOException
import java.util.UUID

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

/**
 * Uploads files to the storage address (the setting R.string.oss_url): an HTTP PUT of the file's
 * bytes to oss_url + key, where key is "upload/<uuid><.ext>". The stored file is then at
 * urlPrefix + key.
 */
class OssManager private constructor() {
    private val client = OkHttpClient()

    interface OnUploadListener {
        fun onProgress(position: Int, currentSize: Int, totalSize: Int)
        fun onSuccess(position: Int, uploadPath: String, imageUrl: String)
        fun onFailure(position: Int)
    }

    /**
     * Answers on a worker thread: onSuccess(position, filePath, key) on HTTP 200, otherwise
     * onFailure(position).
     */
    fun uploadFile(ctx: Context, position: Int, filePath: String, listener: OnUploadListener) {
        val file = File(filePath)
        if (!file.isFile) {
            listener.onFailure(position)
            return
        }
        val dot = file.name.lastIndexOf(".")
        val key = "upload/" + UUID.randomUUID().toString().replace("-", "") +
                (if (dot >= 0) file.name.substring(dot) else "")
        val request = Request.Builder()
            .url(ctx.getString(R.string.oss_url) + key)
            .put(file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onFailure(position)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.code == 200) {
                        val size = file.length().toInt()
                        listener.onProgress(position, size, size)
                        listener.onSuccess(position, filePath, key)
                    } else {
                        listener.onFailure(position)
                    }
                }
            }
        })
    }

    companion object {
        private val sInstance by lazy { OssManager() }

        @JvmStatic
        fun getInstance(): OssManager = sInstance

        /**
         * The address stored files are served from; urlPrefix + key is a stored file's URL.
         */
        val urlPrefix: String
            get() = XConf.context.getString(R.string.oss_url)
    }
}
