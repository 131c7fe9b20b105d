// Stand-in for the Queue-it Android SDK (not served by Maven Central). No queue page exists on this
// machine, so showing the queue reports at once that the queue was passed.
package com.queue_it.androidsdk

import android.app.Activity

class QueueITWaitingRoomView(
    activity: Activity,
    private val listener: QueueListener,
    options: QueueItEngineOptions,
) {
    fun showQueue(queueTryPassResult: QueueTryPassResult?, webViewUserAgent: String?) {
        listener.onQueuePassed(QueuePassedInfo(queueItToken = null))
    }
}
