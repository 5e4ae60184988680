/*
 * Exercises DownloadHelper and FileUploadUtils against StubServer's file store. Record collects
 * DownloadHelper's callbacks into CopyOnWriteArrayLists, so callbacks on other threads can append
 * while the test reads, and waitFor polls those lists. The download tests cover a full transfer
 * with non-decreasing progress, a skip when the destination already exists, and failures that
 * leave no file. The upload test covers local paths, web addresses and empty paths.
 */
package com.selretro.fagonglvshi.tools

import com.selretro.fagonglvshi.AppTest
import com.selretro.fagonglvshi.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class ToolsTest : AppTest() {

    /** Records what DownloadHelper reports. */
    private class Record : DownloadHelper.DownloadState {
        /**
         * events keeps the callback names in arrival order; progress keeps (total, current) pairs.
         */
        val events = CopyOnWriteArrayList<String>()
        val progress = CopyOnWriteArrayList<Pair<Long, Long>>()
        override fun onStart() { events += "start" }
        override fun onProgress(totalNum: Long, current: Long) { progress += totalNum to current }
        override fun onFileExistsNoDownload(file: File) { events += "exists" }
        override fun onComplete(file: File) { events += "complete" }
        override fun onFailure(e: Throwable) { events += "failure" }
    }

    @Test
    fun `DownloadHelper reports progress up to the whole file and leaves an existing file alone`() {
        // Byte i is i.toByte(), so the 5000 bytes wrap through all byte values and a misplaced
        // chunk fails the array comparison.
        val bytes = ByteArray(5000) { it.toByte() }
        StubServer.files["t/big.bin"] = bytes
        val url = StubServer.baseUrl + "oss/t/big.bin"
        val dest = File(RuntimeEnvironment.getApplication().cacheDir, "dl/big.bin")

        // Deleting first makes the call download instead of reporting exists, whatever an earlier
        // run left in the cache.
        dest.delete()
        val first = Record()
        DownloadHelper.downloadFile(url, dest.path, first)
        // Two events means start plus one end event. Total then stays 5000, and current runs from
        // 0 to 5000 without going back.
        waitFor("the download") { first.events.size == 2 }
        assertEquals(listOf("start", "complete"), first.events)
        assertArrayEquals(bytes, dest.readBytes())
        assertEquals(5000L to 0L, first.progress.first())
        assertEquals(5000L to 5000L, first.progress.last())
        assertTrue(first.progress.all { it.first == 5000L } && first.progress.zipWithNext().all { (a, b) -> a.second <= b.second })

        // Serving 10 different bytes from now on shows the next call never fetches, because dest
        // still holds the original 5000 bytes.
        StubServer.files["t/big.bin"] = ByteArray(10)
        val again = Record()
        DownloadHelper.downloadFile(url, dest.path, again)
        val later = Record()
        // The test waits on this later download to a fresh file, then checks the events of the
        // call made just before it.
        DownloadHelper.downloadFile(url, File(dest.parent, "later.bin").path, later)
        waitFor("a later download") { "complete" in later.events }
        assertEquals(listOf("start", "exists"), again.events)
        assertTrue(again.progress.isEmpty())
        assertArrayEquals(bytes, dest.readBytes())
    }

    @Test
    fun `DownloadHelper reports a missing file or a refused connection as a failure and keeps no file`() {
        val dest = File(RuntimeEnvironment.getApplication().cacheDir, "dl/none.bin")
        dest.delete()
        for (url in listOf(StubServer.baseUrl + "oss/t/none.bin", "http://127.0.0.1:1/none.bin")) {
            val r = Record()
            DownloadHelper.downloadFile(url, dest.path, r)
            waitFor("the answer") { r.events.size == 2 }
            assertEquals(url, listOf("start", "failure"), r.events)
            // After a failure, neither a partial nor an empty file may remain at dest.
            assertFalse(url, dest.exists())
        }
    }

    @Test
    fun `FileUploadUtils uploads local files to the storage, passes web addresses, drops empty paths and joins the form`() {
        val local = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val web = "http://example.com/a.png"
        // The empty path is dropped, the web address passes through unchanged and the local file
        // is uploaded, hence two URLs. The timeout keeps a stalled upload from hanging the test.
        val urls = FileUploadUtils.batchUploadFile(listOf(local.path, web, "")).timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(2, urls.size)
        val stored = urls.single { it != web }
        val base = RuntimeEnvironment.getApplication().getString(R.string.oss_url)
        // A stored URL is oss_url + "upload/" + a name keeping the .png extension. Stripping
        // oss_url gives the key in StubServer.files.
        assertTrue(stored, stored.startsWith(base + "upload/") && stored.endsWith(".png"))
        assertArrayEquals(byteArrayOf(1, 2, 3), StubServer.files[stored.removePrefix(base)])
        // buildImageForm is a comma join of the URLs and gives "" for an empty list.
        assertEquals(urls.joinToString(","), FileUploadUtils.buildImageForm(urls))
        assertEquals("", FileUploadUtils.buildImageForm(emptyList()))
    }
}
