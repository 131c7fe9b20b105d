// Stand-in for the Queue-it Android SDK (com.queue_it.androidsdk, not served by Maven Central). tryPass enqueues the
// visitor at the queue service (see QueueService): either they may pass at once (with a token), or they get the URL of
// their place in the queue.
package com.queue_it.androidsdk

import android.content.Context
import com.queue_it.androidsdk.QueueService.text
import java.util.UUID
import org.json.JSONObject

class QueueITWaitingRoomProvider(
    context: Context,
    private val customerId: String,
    private val eventOrAliasId: String,
    private val layoutName: String?,
    private val language: String?,
    private val listener: QueueITWaitingRoomProviderListener,
) {
    // the SDK keeps one visitor id per installation
    private val userId = context.getSharedPreferences("queue_it", Context.MODE_PRIVATE).let { prefs ->
        prefs.getString("userId", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("userId", it).apply() }
    }

    fun tryPass() {
        val body = JSONObject().put("userId", userId).put("layoutName", layoutName).put("language", language).put("sdkVersion", "stand-in")
        QueueService.call("${QueueService.HOST}/api/mobileapp/queue/$customerId/$eventOrAliasId/enqueue", body) { answer, failure ->
            if (answer == null) {
                listener.onFailure(failure, Error.Queueit404)
                return@call
            }
            val queueUrl = answer.text("QueueUrl")
            listener.onSuccess(QueueTryPassResult(queueUrl, answer.text("EventTargetUrl"), queueUrl == null, answer.text("QueueitToken")))
        }
    }
}
