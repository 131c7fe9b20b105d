// Stand-in for the Adobe Campaign (Neolane) SDK (com.neolane.android.v1, not served by Maven Central).
// Keeps the device registration, the receipts reported through NeolaneClient and the notification
// openings on this device;
// nothing is sent to a marketing server.
package com.neolane.android.v1

class NeolaneSdk private constructor() {
    internal var registration: Map<String, Any>? = null
    internal val receipts = mutableListOf<Pair<Int, String>>()
    internal val openings = mutableListOf<Pair<Int?, String>>()
    private var apiKey: String? = null
    private var marketingHost: String? = null
    private var trackingHost: String? = null

    /**
     * The key and hosts are only stored in this stub and nothing reads them, unlike the real SDK,
     * which uses them to reach its servers.
     */
    fun setApiKey(key: String?) {
        apiKey = key
    }

    fun setMarketingHost(host: String?) {
        marketingHost = host
    }

    fun setTrackingHost(host: String?) {
        trackingHost = host
    }

    /** Records that the notification of [deliveryId] was opened (kept on this device). */
    fun notifyOpening(messageId: Int?, deliveryId: String) {
        synchronized(this) { openings += messageId to deliveryId }
    }

    companion object {
        private val instance = NeolaneSdk()

        @JvmStatic
        fun getInstance(): NeolaneSdk = instance
    }
}
