// Stand-in for Firebase Performance Monitoring (not served by Maven Central): a named timing kept on this device.
package com.google.firebase.perf.metrics

import android.os.SystemClock

class Trace internal constructor(val name: String) {
    private var startMs = 0L
    private var durationMs = -1L

    internal fun start() {
        startMs = SystemClock.elapsedRealtime()
    }

    fun stop() {
        durationMs = SystemClock.elapsedRealtime() - startMs
    }
}
