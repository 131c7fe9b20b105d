// Stand-in for the Queue-it Android SDK (not served by Maven Central): whether the user may pass, or where the queue is.
package com.queue_it.androidsdk

class QueueTryPassResult(
    val queueUrl: String?,
    val targetUrl: String?,
    val isPassedThrough: Boolean,
    val queueItToken: String? = null,
)
