// Stand-in for the OneTrust CMP headless SDK (not served by Maven Central): UI parameters of the consent views.
package com.onetrust.otpublishers.headless.Public.DataModel

class OTUXParams private constructor(val otSDKTheme: String?) {
    class OTUXParamsBuilder private constructor() {
        private var theme: String? = null

        fun setOTSDKTheme(theme: String): OTUXParamsBuilder = apply { this.theme = theme }

        fun build(): OTUXParams = OTUXParams(theme)

        companion object {
            @JvmStatic
            fun newInstance(): OTUXParamsBuilder = OTUXParamsBuilder()
        }
    }
}
