package adobe

/** The Adobe Campaign client is the Neolane SDK instance. */
typealias AdobeClient = com.neolane.android.v1.NeolaneSdk
