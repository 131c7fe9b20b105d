// Stand-in for the Queue-it Android SDK (not served by Maven Central): kinds of queue error.
package com.queue_it.androidsdk

enum class Error {
    /** The queue service could not be reached or answered an error. */
    Queueit404,
}
