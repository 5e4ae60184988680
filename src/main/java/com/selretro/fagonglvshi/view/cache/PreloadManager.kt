/*
 * Keeps one process-wide downloader that fetches video URLs one at a time into a cache folder.
 * addPreloadTask records each URL once and queues a download unless the file is already there.
 * download writes a .tmp file and then renames it, so getPlayUrl sees only complete files.
 */
package com.selretro.fagonglvshi.view.cache

import android.content.Context

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 视频预加载：在后台把视频下载到缓存目录，下载完成后 getPlayUrl 返回本地文件
 */
class PreloadManager private constructor(context: Context) {

    private val cacheDir = File(context.applicationContext.cacheDir, "video-cache")
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /** url -> position of the tasks added, so each url is fetched once */
    private val tasks = ConcurrentHashMap<String, Int>()

    /**
     * 添加预加载任务
     */
    fun addPreloadTask(url: String, position: Int) {
        // putIfAbsent is atomic, so concurrent calls with the same URL queue at most one download.
        if (!url.startsWith("http") || tasks.putIfAbsent(url, position) != null) return
        if (cacheFile(url).exists()) return
        executor.execute { download(url) }
    }

    /**
     * 已缓存则返回本地文件，否则返回原地址
     */
    fun getPlayUrl(url: String): String {
        val file = cacheFile(url)
        return if (file.exists()) file.absolutePath else url
    }

    /**
     * The name is the URL's hash code in hex; "a" hashes to 97 and maps to 61.mp4.
     */
    private fun cacheFile(url: String): File = File(cacheDir, Integer.toHexString(url.hashCode()) + ".mp4")

    private fun download(url: String) {
        val temp = File(cacheDir, "${cacheFile(url).name}.tmp")
        var connection: HttpURLConnection? = null
        try {
            cacheDir.mkdirs()
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            // A non-200 answer leaves the URL recorded, so later add calls for it queue nothing.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return
            connection.inputStream.use { input -> temp.outputStream().use { input.copyTo(it) } }
            temp.renameTo(cacheFile(url))
        } catch (e: Exception) {
            // The video then plays from the network.
            temp.delete()
            // Forgetting the URL lets a later addPreloadTask try again.
            tasks.remove(url)
        } finally {
            connection?.disconnect()
        }
    }

    companion object {
        @Volatile
        private var instance: PreloadManager? = null

        @JvmStatic
        fun getInstance(context: Context): PreloadManager =
            instance ?: synchronized(this) {
                // Only the application context's cache folder is kept, so the singleton does not
                // hold an activity.
                instance ?: PreloadManager(context).also { instance = it }
            }
    }
}
