// Stand-in for the bot-sensor SDK's app-state hooks (com.cyberfend.cyfsecurity, not served by Maven Central),
// under the name the code calls. It keeps the application, the resumed activity and the foreground
// flag on this device only; nothing is collected or sent.
package com.cyberfend.cyfsecurity

import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference

@Suppress("ClassName")
object c_2 {
    private var application: Application? = null
    private var activity = WeakReference<Activity>(null)
    private var foreground = false

    @JvmStatic
    fun b(app: Application) {
        application = app
    }

    @JvmStatic
    fun c(resumed: Activity) {
        activity = WeakReference(resumed)
    }

    @JvmStatic
    fun d() {
        activity.clear()
    }

    @JvmStatic
    fun m(inForeground: Boolean) {
        foreground = inForeground
    }
}
