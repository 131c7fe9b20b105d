/*
 * Connects the OneTrust headless SDK to the app's trackers. The start method configures and
 * launches the SDK, registers this object as its event listener, and applies consent once the SDK
 * reports success. Consent for each tracker is checked by mapping an SdkId value through the
 * configured ID map and asking the SDK for its status. The banner helpers respect the enabled
 * flag, store one dismiss callback, and fire it after all consent views close, and consent is
 * reapplied at that point.
 */
package consent

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.analytics.FirebaseTracker
import app.analytics4.ConfigKey
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.google.firebase.perf.FirebasePerformance
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.DataModel.OTUXParams
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import nl.brisavio.customer.app.core.KVApp

/**
 * Manages the OneTrust cookie consent SDK.
 *
 * Wraps [OTPublishersHeadlessSDK] and applies the resulting consent to the tracking SDKs.
 */
class OneTrustManager(
    context: Context,
    private val config: OneTrustConfig
) : OTEventListener() {

    companion object {
    }

    /**
     * Holds the callback from the latest showBanner call. Each call overwrites it and nothing
     * clears it, so every later dismissal event calls it again.
     */
    private var dismissCallback: ((Boolean) -> Unit)? = null
    private val sdk: OTPublishersHeadlessSDK = OTPublishersHeadlessSDK(context)
    private val otLogLevel = -1


    /**
     * Initialises Adjust in the production environment with the app token from config. The
     * referrer token is set only when it is present, and this runs only from applyConsent when
     * Adjust consent is granted.
     */
    private fun configureAdjust() {
        val appToken = KVApp.getConfigValueFromContext(KVApp.get(), ConfigKey.AdjustAppTokenKey) as String?
        val config = AdjustConfig(KVApp.get(), appToken, AdjustConfig.ENVIRONMENT_PRODUCTION)

        val referrerToken = KVApp.getConfigValueFromContext(KVApp.get(), ConfigKey.AdjustMetaReferrerToken) as String?
        if (referrerToken != null) {
            config.setFbAppId(referrerToken)
        }

        config.setLogLevel(LogLevel.VERBOSE)
        config.setUrlStrategy(listOf("eu.adjust.com"), true, true)

        Adjust.initSdk(config)
    }

    /**
     * Checks consent for a specific Sdk ID.
     * Returns true if explicitly granted or if the SDK is unknown to the manager.
     */
    fun hasConsent(sdkIdKey: SdkId): Boolean {
        // Example: if sdkIds has no "adjust" key, hasConsent(SdkId.Adjust) returns true without
        // asking the SDK. Otherwise only a status above zero counts as consent, and zero or a
        // negative value means denied.
        val id = config.sdkIds[sdkIdKey.value] ?: return true // if ID not found, assume allowed
        return sdk.getConsentStatusForSDKId(id) > 0
    }

    /**
     * Shows the banner only if the SDK determines it should be shown.
     * [onShouldNotShowBanner] is invoked when no banner is presented.
     */
    fun showBannerIfNeeded(
        activity: AppCompatActivity,
        onShouldShowBanner: ((Boolean) -> Unit)?,
        onShouldNotShowBanner: (() -> Unit)?,
    ) {
        // A disabled config is treated like "no banner needed", so only onShouldNotShowBanner
        // runs.
        if (! config.isEnabled) {
            onShouldNotShowBanner?.invoke()
            return
        }
        if (sdk.shouldShowBanner()) {
            // onShouldShowBanner is not called now. It becomes the dismiss callback and receives
            // true when all consent views close.
            showBanner(activity, onShouldShowBanner)
        } else {
            onShouldNotShowBanner?.invoke()
        }
    }

    /**
     * Reads current consent state from the SDK for each known SDK ID and updates
     * Firebase, Criteo, Firebase Performance and the Adjust SDK configuration accordingly.
     */
    fun applyConsent() {
        // Firebase consent goes to the first bucket and Criteo consent to the third, while the
        // second bucket is always false.
        val hasFirebase = hasConsent(SdkId.Firebase)
        FirebaseTracker.updateConsent(
            bucket1Consent = hasFirebase,
            bucket2Consent = false,
            bucket3Consent = hasConsent(SdkId.Criteo)
        )
        
        FirebasePerformance.getInstance().isPerformanceCollectionEnabled = hasConsent(SdkId.FirebasePerformance)
        
        // Without consent nothing is done to Adjust here, and each call with consent initialises
        // it again.
        if (hasConsent(SdkId.Adjust)) {
            configureAdjust()
        }
    }

    fun showBanner(activity: AppCompatActivity, onDismiss: ((Boolean) -> Unit)? = null) {
        // When disabled, the callback gets false at once and the stored callback is left
        // unchanged.
        if (! config.isEnabled) {
            onDismiss?.invoke(false)
            return
        }
        dismissCallback = onDismiss
        sdk.showBannerUI(activity)
    }

    /**
     * Initialises the OneTrust SDK and registers consent callbacks.
     */
    fun start() {
        if (! config.isEnabled) {
            return
        }

        // A missing app ID or CDN location ends start silently, so the SDK is never started and no
        // listener is registered.
        val appId = config.appId ?: return

        val cdnLocation = config.cdnLocation ?: return

        val languageCode = config.languageCode

        val otUXParams = OTUXParams.OTUXParamsBuilder
            .newInstance()
            .setOTSDKTheme("OT_THEME_APP_COMPACT_LIGHT_NO_ACTION_BAR")
            .build()

        val otSDKParams = OTSdkParams.SdkParamsBuilder
            .newInstance()
            .setOTUXParams(otUXParams)
            .build()

        // On success the SDK's stored consent is pushed to the trackers, while a failure response
        // is read but causes no action.
        val otCallback = object : OTCallback {
            override fun onSuccess(successResponse: OTResponse) {
                successResponse.responseData
                applyConsent()
            }

            override fun onFailure(failureResponse: OTResponse) {
                failureResponse.responseCode
                failureResponse.responseMessage
            }
        }

        OTPublishersHeadlessSDK.enableOTSDKLog(otLogLevel)

        sdk.addEventListener(this)

        sdk.startSDK(cdnLocation, appId, languageCode, otSDKParams, otCallback)
    }

    override fun onShowBanner(otuiDisplayReason: OTUIDisplayReason) {}

    override fun onHideBanner() {}

    /**
     * Consent is applied before the callback, so the trackers already reflect the choice when the
     * caller resumes.
     */
    override fun allSDKViewsDismissed(s: String) {
        applyConsent()
        dismissCallback?.invoke(true)
    }


    override fun onBannerClickedAcceptAll() {}
    override fun onBannerClickedRejectAll() {}
    override fun onPreferenceCenterAcceptAll() {}
    override fun onPreferenceCenterConfirmChoices() {}
    override fun onPreferenceCenterRejectAll() {}
    override fun onShowPreferenceCenter(otuiDisplayReason: OTUIDisplayReason) {}
    override fun onHidePreferenceCenter() {}
    override fun onShowVendorList() {}
    override fun onHideVendorList() {}
    override fun onPreferenceCenterPurposeConsentChanged(s: String, i: Int) {}
    override fun onPreferenceCenterPurposeLegitimateInterestChanged(s: String, i: Int) {}
    override fun onVendorConfirmChoices() {}
    override fun onVendorListVendorConsentChanged(s: String, i: Int) {}
    override fun onVendorListVendorLegitimateInterestChanged(s: String, i: Int) {}
}
