// Stand-in for the Queue-it Android SDK (not served by Maven Central): options of the queue view.
package com.queue_it.androidsdk

class QueueItEngineOptions private constructor() {
    var isBackButtonDisabledFromWR = false
        private set

    fun setBackButtonDisabledFromWR(disabled: Boolean) {
        isBackButtonDisabledFromWR = disabled
    }

    companion object {
        @JvmStatic
        fun getDefault(): QueueItEngineOptions = QueueItEngineOptions()
    }
}
