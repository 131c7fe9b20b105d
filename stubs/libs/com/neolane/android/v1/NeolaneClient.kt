// Stand-in for the Adobe Campaign (Neolane) SDK's request runner (com.neolane.android.v1, not served by
// Maven Central), under the name the code calls. Requests are recorded in the NeolaneSdk instance and
// answered as complete; no marketing server is reached.
package com.neolane.android.v1

import android.content.Context
import java.io.IOException

class NeolaneClient(private val sdk: NeolaneSdk) {
    interface Callback {
        fun onNeolaneException(exception: NeolaneException?, state: Any?)
        fun onComplete(response: String?, state: Any?)
        fun onIOException(exception: IOException?, state: Any?)
    }

    fun registerAdobeDevice(
        token: String,
        userKey: String,
        additionalParams: Map<String, Any>,
        context: Context,
        callback: Callback,
    ) {
        synchronized(sdk) { sdk.registration = additionalParams + mapOf("token" to token, "userKey" to userKey) }
        // Nothing is sent here and onComplete runs at once with a null response, unlike the real
        // SDK, which registers the device with its server.
        callback.onComplete(null, null)
    }

    fun notifyReceive(messageId: Int, deliveryId: String, callback: Callback) {
        synchronized(sdk) { sdk.receipts += messageId to deliveryId }
        callback.onComplete(null, null)
    }
}
