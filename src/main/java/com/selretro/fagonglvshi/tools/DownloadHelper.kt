/*
 * Downloads a URL to a file path in the background with OkHttp and reports each stage to a
 * DownloadState listener. onStart and the already-exists check run on the calling thread, and an
 * existing file is reported without any request. Otherwise an empty file is created and the body
 * is streamed into it in 2048-byte chunks with onProgress calls. The download ends in onComplete,
 * or in onFailure after the file is deleted if the network, the HTTP status or the copy fails.
 * Those later callbacks run on an OkHttp worker thread.
 */
package com.selretro.fagonglvshi.tools

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object DownloadHelper {

    fun downloadFile(
        url: String,
        destFilePath: String,
        downloadState: DownloadState
    ) {
        downloadState.onStart()
        val destFile = File(destFilePath)
        val dirFile = destFile.parentFile
        if (dirFile != null) {
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
        }

        if (destFile.exists()) {
            downloadState.onFileExistsNoDownload(destFile)
            return
        }

        // The empty file exists before the request is sent, so a second call for the same path
        // made while this one runs is reported as already existing and skips the download.
        destFile.createNewFile()


        // A new client is built for every call, and the request is a plain GET.
        val okHttpClient = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .build()

        okHttpClient.newCall(request)
            .enqueue(object : Callback {
                // A failed download leaves no file behind, so a later call fetches it again.
                override fun onFailure(call: Call, e: IOException) {
                    destFile.delete()
                    downloadState.onFailure(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // An error status (e.g. 404) is a failure; its body is not the file.
                    if (!response.isSuccessful) {
                        response.close()
                        onFailure(call, IOException("HTTP " + response.code))
                        return
                    }
                    val buf = ByteArray(2048)
                    var fos = FileOutputStream(destFile)

                    response.use { res ->
                        res.body?.also { body ->
                            val contentLength = body.contentLength()
                            body.byteStream()?.also { ins ->
                                fos.use { output ->
                                    ins.use { input ->
                                        var writeCount = 0L
                                        try {
                                            // contentLength is -1 when the server sends no length,
                                            // so listeners must allow for an unknown total.
                                            downloadState.onProgress(
                                                contentLength, 0L
                                            )
                                            while (true) {
                                                // Progress is reported before each read. For a
                                                // 5000-byte body where every read fills the buffer,
                                                // the listener sees 0, 0, 2048, 4096 and then 5000.
                                                downloadState.onProgress(
                                                    contentLength,
                                                    writeCount
                                                )
                                                val len = input.read(buf, 0, 2048)
                                                if (len == -1) {
                                                    // 结束了
                                                    break
                                                } else {
                                                    writeCount += len
                                                    output.write(buf, 0, len)
                                                }
                                            }
                                            downloadState.onComplete(destFile)
                                        } catch (ex: Exception) {
                                            // Read or write errors land here, and use still closes
                                            // both streams; the partial file is dropped.
                                            destFile.delete()
                                            downloadState.onFailure(ex)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Listener for downloadFile. onFailure gets an IOException for network errors and HTTP error
     * codes, and whatever exception the copy throws.
     */
    interface DownloadState {
        fun onStart()
        fun onProgress(totalNum: Long, current: Long)
        fun onFileExistsNoDownload(file: File)
        fun onComplete(file: File)
        fun onFailure(e: Throwable)
    }
}
