// Stand-in for the Queue-it Android SDK (not served by Maven Central): the outcome of tryPass.
package com.queue_it.androidsdk

interface QueueITWaitingRoomProviderListener {
    fun onSuccess(queueTryPassResult: QueueTryPassResult)
    fun onFailure(errorMessage: String?, errorCode: Error?)
}
