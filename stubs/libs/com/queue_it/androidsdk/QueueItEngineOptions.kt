// Stand-in for the Queue-it Android SDK (not served by Maven Central): options of the queue view.
package com.queue_it.androidsdk

class QueueItEngineOptions private constructor() {
    private var backButtonDisabledFromWR = false

    fun setBackButtonDisabledFromWR(disabled: Boolean) {
        backButtonDisabledFromWR = disabled
    }

    companion object {
        @JvmStatic
        fun getDefault(): QueueItEngineOptions = QueueItEngineOptions()
    }
}
