/*
 * Reports WeChat as available only when the WeChat app is installed and its supported API level is
 * at least a fixed minimum. The configuration argument is ignored. The result goes synchronously
 * to the callback together with the payment method that was passed in.
 */
package wechat.availability

import android.app.Application
import com.adyen.checkout.components.core.PaymentMethod
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import availability.AvailabilityCallback
import components.AvailabilityChecker
import components.AvailabilityConfiguration

class WeChatAvailabilityChecker : AvailabilityChecker<AvailabilityConfiguration> {
    private fun weChatInstalled(applicationContext: Application): Boolean {
        // A fresh IWXAPI with a null app id is created on every check.
        val wxApi: IWXAPI = WXAPIFactory.createWXAPI(applicationContext, null, true)
        val isWeChatInstalled = wxApi.isWXAppInstalled
        // the installed WeChat app must support at least this API level
        val isWeChatSupported =
            570425345 <= wxApi.wxAppSupportAPI
        // The handle is detached before returning, once both values have been read from it.
        wxApi.detach()
        return isWeChatInstalled && isWeChatSupported
    }

    override fun checkAvailability(
        applicationContext: Application,
        paymentMethod: PaymentMethod,
        configuration: AvailabilityConfiguration?,
        callback: AvailabilityCallback
    ) {
        callback.onAvailabilityResult(
            weChatInstalled(applicationContext),
            paymentMethod,
        )
    }
}
