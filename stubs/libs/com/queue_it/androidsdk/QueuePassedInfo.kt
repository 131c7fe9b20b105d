// Stand-in for the Queue-it Android SDK (not served by Maven Central): what is known once the queue is passed.
package com.queue_it.androidsdk

class QueuePassedInfo(val queueItToken: String?)
