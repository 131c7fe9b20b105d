// Stand-in for the OneTrust CMP headless SDK's logger (not served by Maven Central): writes to logcat
// at or above the level set by OTPublishersHeadlessSDK.enableOTSDKLog.
package com.onetrust.otpublishers.headless.Internal.Log

import android.util.Log

object OTLogger {
    internal var level = Log.INFO

    @JvmStatic
    fun a(priority: Int, tag: String, message: String) {
        if (priority >= level) Log.println(priority, tag, message)
    }
}
