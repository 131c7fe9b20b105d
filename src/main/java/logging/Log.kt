/*
 * Sends app logging to android.util.Log under the single tag KVApp; AppLogger and the Log2 alias
 * lead to the same calls.
 */
package logging

/** App log lines, written to the Android log under one tag. */
object Log {
    private const val TAG = "KVApp"

    fun i(message: String) {
        android.util.Log.i(TAG, message)
    }

    fun debug(message: String) {
        android.util.Log.d(TAG, message)
    }

    fun error(throwable: Throwable) {
        android.util.Log.e(TAG, throwable.message, throwable)
    }
}

typealias Log2 = Log

/** Connectivity and other diagnostic lines, in the same log. */
object AppLogger {
    fun log(message: String) = Log.debug(message)

    /**
     * Puts the tag in front of the text, so tag "net" and message "offline" log "net: offline" at
     * debug level.
     */
    fun log(tag: String, message: String) = Log.debug("$tag: $message")
}
