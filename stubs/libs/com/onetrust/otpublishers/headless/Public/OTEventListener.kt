// Stand-in for the OneTrust CMP headless SDK (not served by Maven Central): receives banner and consent events.
package com.onetrust.otpublishers.headless.Public

import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

abstract class OTEventListener {
    abstract fun onShowBanner(otuiDisplayReason: OTUIDisplayReason)
    abstract fun onHideBanner()
    abstract fun allSDKViewsDismissed(interactionType: String)
    abstract fun onBannerClickedAcceptAll()
    abstract fun onBannerClickedRejectAll()
    abstract fun onPreferenceCenterAcceptAll()
    abstract fun onPreferenceCenterConfirmChoices()
    abstract fun onPreferenceCenterRejectAll()
    abstract fun onShowPreferenceCenter(otuiDisplayReason: OTUIDisplayReason)
    abstract fun onHidePreferenceCenter()
    abstract fun onShowVendorList()
    abstract fun onHideVendorList()
    abstract fun onPreferenceCenterPurposeConsentChanged(purposeId: String, consentStatus: Int)
    abstract fun onPreferenceCenterPurposeLegitimateInterestChanged(purposeId: String, legitInterest: Int)
    abstract fun onVendorConfirmChoices()
    abstract fun onVendorListVendorConsentChanged(vendorId: String, consentStatus: Int)
    abstract fun onVendorListVendorLegitimateInterestChanged(vendorId: String, legitInterest: Int)
}
