// Stand-in for the bot-sensor SDK's string helper (com.cyberfend.cyfsecurity, not served by Maven Central).
// It decodes nothing: the string given is handed back as it is.
package com.cyberfend.cyfsecurity

object SensorDataBuilder {
    @JvmStatic
    fun a(value: String): String = value
}
