// Stand-in for the OneTrust CMP headless SDK (not served by Maven Central): parameters given to startSDK.
package com.onetrust.otpublishers.headless.Public.DataModel

class OTSdkParams private constructor(val otUXParams: OTUXParams?) {
    class SdkParamsBuilder private constructor() {
        private var uxParams: OTUXParams? = null

        fun setOTUXParams(params: OTUXParams): SdkParamsBuilder = apply { uxParams = params }

        fun build(): OTSdkParams = OTSdkParams(uxParams)

        companion object {
            @JvmStatic
            fun newInstance(): SdkParamsBuilder = SdkParamsBuilder()
        }
    }
}
