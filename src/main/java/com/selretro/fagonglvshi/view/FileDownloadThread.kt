/*
 * Downloads one URL to a named file on its own thread. It writes to a .tmp file first and renames
 * it only when the download is complete. The path and name setters must be called before start,
 * because run reads them when it begins. cancelUpdate can be called from another thread and is
 * checked between reads. Progress, success and error are reported through DownloadListener.
 */
package com.selretro.fagonglvshi.view

import android.comment.lib.XConf
import android.os.Environment

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * 下载一个文件到应用的下载目录；回调在下载线程上执行
 */
class FileDownloadThread : Thread() {
    private var downloadPath = ""
    private var fileName = ""
    private var listener: DownloadListener? = null

    @Volatile
    private var cancel = false

    fun setDownloadPath(path: String) {
        downloadPath = path
    }

    fun setFileName(name: String) {
        fileName = name
    }

    fun setListener(listener: DownloadListener) {
        this.listener = listener
    }

    fun cancelUpdate(cancel: Boolean) {
        this.cancel = cancel
    }

    override fun run() {
        // Uses the app-specific external downloads folder, and falls back to internal files when
        // external storage is unavailable.
        val dir = XConf.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: XConf.context.filesDir
        val file = File(dir, fileName)
        val temp = File(dir, "$fileName.tmp")
        var connection: HttpURLConnection? = null
        try {
            dir.mkdirs()
            connection = URL(downloadPath).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                listener?.onError("下载失败：${connection.responseCode}")
                return
            }
            // Content length is -1 when the server sends none. In that case no per-percent
            // progress is reported, only the final 100.
            val total = connection.contentLength.toLong()
            var done = 0L
            var percent = -1
            connection.inputStream.use { input ->
                temp.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        // Checked before each read of up to 8192 bytes. A cancel deletes the
                        // partial file and ends run with no callback.
                        if (cancel || isInterrupted) {
                            temp.delete()
                            return
                        }
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // Reported once per whole percent, so the UI thread is not flooded.
                        if (total > 0 && (done * 100 / total).toInt() != percent) {
                            // For example, a total of 200000 and done of 16384 gives 8, which is
                            // reported as 8.192.
                            percent = (done * 100 / total).toInt()
                            listener?.onProgress(done * 100f / total)
                        }
                    }
                }
            }
            // An existing file of the same name is replaced.
            if (file.exists()) file.delete()
            if (!temp.renameTo(file)) {
                listener?.onError("文件保存失败")
                return
            }
            listener?.onProgress(100f)
            listener?.onSuccess(file)
        } catch (e: Exception) {
            temp.delete()
            // Errors caused by a cancel are not reported.
            if (!cancel) listener?.onError(e.message ?: "下载失败")
        } finally {
            connection?.disconnect()
        }
    }

    interface DownloadListener {
        fun onProgress(progress: Float)
        fun onSuccess(file: File)
        fun onError(message: String)
    }
}
