// Stand-in for Firebase Performance Monitoring (not served by Maven Central): network timing is not
// recorded, so the connection is handed back unwrapped.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
