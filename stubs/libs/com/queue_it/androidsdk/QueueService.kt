// Stand-in for the Queue-it Android SDK (not served by Maven Central): its calls to the queue service. No Queue-it
// server can be reached here; the backend stand-in on 127.0.0.1:18080 answers the same API under /queue-it.
package com.queue_it.androidsdk

import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

internal object QueueService {
    const val HOST = "http://127.0.0.1:18080/queue-it"

    /** Calls [url] off the main thread (POSTing [body] if given) and hands the JSON answer, or the failure, to the main thread. */
    fun call(url: String, body: JSONObject?, onResult: (JSONObject?, String?) -> Unit) {
        Thread {
            val result = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.setRequestProperty("Accept", "application/json")
                if (body != null) {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                val code = connection.responseCode
                if (code / 100 == 2) JSONObject(connection.inputStream.bufferedReader().readText()) to null
                else null to "HTTP $code"
            } catch (e: Exception) {
                null to e.toString()
            }
            Handler(Looper.getMainLooper()).post { onResult(result.first, result.second) }
        }.start()
    }

    fun JSONObject.text(key: String): String? = if (isNull(key)) null else optString(key).ifEmpty { null }
}
