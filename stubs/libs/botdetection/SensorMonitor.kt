// Stand-in for the bot-manager sensor SDK's entry point (not served by Maven Central), under the name the
// code calls. It keeps the base URL and the configured value on this device; it collects no sensor data
// and contacts no server, so the sensor-data header it supplies is empty.
package botdetection

import android.app.Application

object SensorMonitor {
    private var application: Application? = null
    private var baseUrl: String? = null
    private var challengeTimeout = 0

    fun initialize(app: Application, url: String) {
        application = app
        baseUrl = url
    }

    fun configure(value: Int) {
        challengeTimeout = value
    }

    fun getSensorData(): String = ""
}
