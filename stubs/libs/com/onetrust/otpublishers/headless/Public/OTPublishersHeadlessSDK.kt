// Stand-in for the OneTrust CMP headless SDK (com.onetrust.cmp:native-sdk, not served by Maven Central).
// No CDN is reached: startSDK succeeds at once, the banner is a plain two-button dialog, and the
// user's choice (accept all / reject all) is kept in SharedPreferences. Until a choice is made
// shouldShowBanner() is true and every SDK's consent status is -1; after it, 1 or 0.
package com.onetrust.otpublishers.headless.Public

import android.app.AlertDialog
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.onetrust.otpublishers.headless.Internal.Log.OTLogger
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.onetrust.otpublishers.headless.Public.Response.OTResponse

class OTPublishersHeadlessSDK(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("ot_consent", Context.MODE_PRIVATE)
    private val listeners = mutableListOf<OTEventListener>()
    private var started = false

    /**
     * domainURL and params are ignored in this stub, unlike the real SDK, which fetches its
     * configuration from domainURL before calling back.
     */
    fun startSDK(domainURL: String, domainId: String, languageCode: String, params: OTSdkParams?, callback: OTCallback) {
        OTLogger.a(4, "OneTrust", "startSDK $domainId ($languageCode)")
        started = true
        callback.onSuccess(OTResponse(200, "success", ""))
    }

    fun shouldShowBanner(): Boolean = started && choice() == -1

    /**
     * sdkId is ignored in this stub, so every SDK gets the one banner choice; the real SDK keeps
     * consent for each SDK separately.
     */
    fun getConsentStatusForSDKId(sdkId: String): Int = choice()

    fun addEventListener(listener: OTEventListener) {
        listeners += listener
    }

    fun showBannerUI(activity: AppCompatActivity) {
        AlertDialog.Builder(activity)
            .setMessage("This app uses SDKs that need your consent.")
            .setCancelable(false)
            .setPositiveButton("Accept all") { _, _ -> choose(1) }
            .setNegativeButton("Reject all") { _, _ -> choose(0) }
            .show()
        listeners.toList().forEach { it.onShowBanner(OTUIDisplayReason(200, "banner shown")) }
    }

    private fun choice() = prefs.getInt("choice", -1)

    private fun choose(value: Int) {
        prefs.edit().putInt("choice", value).apply()
        listeners.toList().forEach {
            if (value == 1) it.onBannerClickedAcceptAll() else it.onBannerClickedRejectAll()
            it.onHideBanner()
            it.allSDKViewsDismissed(if (value == 1) "BANNER_ALLOW_ALL" else "BANNER_REJECT_ALL")
        }
    }

    companion object {
        @JvmStatic
        fun enableOTSDKLog(logLevel: Int) {
            OTLogger.level = logLevel
        }
    }
}
