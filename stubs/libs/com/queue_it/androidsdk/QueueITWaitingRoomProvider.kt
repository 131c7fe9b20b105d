// Stand-in for the Queue-it Android SDK (com.queue_it.androidsdk, not served by Maven Central).
// There is no waiting room on this machine: tryPass reports at once that the user passed through.
package com.queue_it.androidsdk

import android.content.Context

class QueueITWaitingRoomProvider(
    context: Context,
    customerId: String,
    eventOrAliasId: String,
    layoutName: String?,
    language: String?,
    private val listener: QueueITWaitingRoomProviderListener,
) {
    fun tryPass() {
        listener.onSuccess(QueueTryPassResult(queueUrl = null, targetUrl = null, isPassedThrough = true))
    }
}
