// Stand-in for the Queue-it Android SDK (not served by Maven Central): events of the queue view.
package com.queue_it.androidsdk

abstract class QueueListener {
    abstract fun onQueuePassed(passedQueueInfo: QueuePassedInfo)
    abstract fun onQueueViewWillOpen()
    abstract fun onError(error: Error, message: String)
}
