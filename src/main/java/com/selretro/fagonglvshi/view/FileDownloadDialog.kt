/*
 * Shows a progress dialog that runs a FileDownloadThread and mirrors its progress. Listener
 * callbacks are posted through a Handler to the looper of the thread that built the dialog before
 * they touch views. The thread is created in initView, so setDownloadPath and setFileName only
 * take effect after that. start() then launches the thread and shows the dialog.
 */
package com.selretro.fagonglvshi.view

import android.comment.lib.tools.other.ToastHelper
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.TextView

import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.BaseDialog

import java.io.File

class FileDownloadDialog(context: Context) : BaseDialog(context) {
    private var downloadBar: FlikerProgressBar? = null
    private var downloadThread: FileDownloadThread? = null
    private val handler: Handler = Handler()
    private var dialogEvent: DialogEvent? = null
    private var event: Event? = null
    private var btnCancel: TextView? = null

    override fun getView(): Int {
        return R.layout.apk_download_view
    }

    override fun initView(context: Context, view: View) {
        // Back presses and outside touches can't close the dialog, so btnCancel is the user's only
        // way out, and it always stops the thread.
        setCancelable(false)
        downloadBar = view.findViewById(R.id.downloadBar)
        btnCancel = view.findViewById(R.id.btnCancel)
        btnCancel?.setOnClickListener {
            dialogEvent?.onCancel()
            // The thread gets both cancelUpdate(true) and an interrupt. The dialog then closes
            // without waiting for the thread to finish.
            downloadThread?.cancelUpdate(true)
            downloadThread?.interrupt()
            dismiss()
        }

        // The thread exists only after initView() runs; until then setDownloadPath and setFileName
        // do nothing.
        val thread = FileDownloadThread()
        thread.setListener(object : FileDownloadThread.DownloadListener {
            override fun onProgress(progress: Float) {
                // Progress is posted so the bar is updated only on the handler's looper thread.
                handler.post {
                    downloadBar?.setProgress(progress)
                }
            }

            override fun onSuccess(file: File) {
                handler.post {
                    // The file goes to Event before the dialog closes; if no Event was set, the
                    // file is not passed anywhere.
                    event?.onSuccess(file)
                    dismiss()
                }
            }

            override fun onError(message: String) {
                handler.post {
                    // Every error shows the same fixed toast and closes the dialog; the message
                    // argument is ignored.
                    ToastHelper.DEFAULT.show("资源文件不可用")
                    dismiss()
                }
            }
        })
        downloadThread = thread
    }

    fun setEvent(event: Event): FileDownloadDialog {
        this.event = event
        return this
    }

    fun setDownloadPath(path: String): FileDownloadDialog {
        downloadThread?.setDownloadPath(path)
        return this
    }

    fun setFileName(name: String): FileDownloadDialog {
        downloadThread?.setFileName(name)
        return this
    }

    fun start() {
        // The isShowing check stops a second start() call from starting the same Thread twice
        // while the dialog is visible, which would throw IllegalThreadStateException.
        if (!isShowing) {
            downloadThread?.start()
            show()
        }
    }

    interface Event {
        fun onSuccess(file: File)
    }

    interface DialogEvent {
        fun onCancel()
    }
}
