// Stand-in for the Queue-it Android SDK (not served by Maven Central). The SDK shows the queue page of the visitor's
// place in a web view until the page lets them through; here the queue page's state (its JSON form at the queue URL)
// shows in a plain dialog over the activity, read again every second until the visitor may pass.
package com.queue_it.androidsdk

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import com.queue_it.androidsdk.QueueService.text

class QueueITWaitingRoomView(
    private val activity: Activity,
    private val listener: QueueListener,
    private val options: QueueItEngineOptions,
) {
    private var dialog: AlertDialog? = null

    /**
     * webViewUserAgent is ignored in this stub, which opens no web view, unlike the real SDK,
     * which uses it for its queue page web view.
     */
    fun showQueue(queueTryPassResult: QueueTryPassResult?, webViewUserAgent: String?) {
        val queueUrl = queueTryPassResult?.queueUrl
        if (queueTryPassResult == null || queueUrl == null) {
            listener.onQueuePassed(QueuePassedInfo(queueTryPassResult?.queueItToken))
            return
        }
        listener.onQueueViewWillOpen()
        dialog = AlertDialog.Builder(activity)
            .setTitle("Waiting room")
            .setMessage("You are in the queue.")
            .setCancelable(!options.isBackButtonDisabledFromWR)
            .show()
        poll(queueUrl)
    }

    private fun poll(queueUrl: String) {
        QueueService.call(queueUrl, null) { page, failure ->
            if (activity.isDestroyed) return@call
            if (page == null) {
                dialog?.dismiss()
                listener.onError(Error.Queueit404, failure ?: "")
            } else if (page.optBoolean("Passed")) {
                dialog?.dismiss()
                listener.onQueuePassed(QueuePassedInfo(page.text("QueueitToken")))
            } else {
                dialog?.setMessage("You are in the queue. Visitors ahead of you: ${page.optInt("VisitorsAhead")}")
                Handler(Looper.getMainLooper()).postDelayed({ poll(queueUrl) }, 1_000)
            }
        }
    }
}
