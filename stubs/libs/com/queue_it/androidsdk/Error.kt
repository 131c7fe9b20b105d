// Stand-in for the Queue-it Android SDK (not served by Maven Central): kinds of queue error. This
// stand-in reports none.
package com.queue_it.androidsdk

enum class Error
