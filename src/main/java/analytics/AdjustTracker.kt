/*
 * Sends Adjust tracking events for sign-up, purchase, login and member-card activation. Each
 * method reads its own event token from the app config through KVApp and returns without tracking
 * when that token is null. Otherwise it builds an AdjustEvent, attaches user partner parameters or
 * revenue inside apply, and passes the event to Adjust.trackEvent. The object keeps no state
 * between calls.
 */
package analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import nl.brisavio.customer.app.core.KVApp
import app.di.ConfigKey2 as ConfigKey

object AdjustTracker {
    fun trackSignUp(
        userID: String?,
        isLoyalty: Boolean,
    ) {
        // The cast lets null through, so a missing token ends the call silently; a config value of
        // another type would make the cast throw instead.
        val eventToken =
            KVApp
                .get()
                .getConfigValue(
                    ConfigKey.AdjustSignUpEventTokenKey,
                ) as String? ?: return

        AdjustEvent(eventToken).apply {
            // The loyalty flag picks the label: true sends "Loyalty", false sends "E-shopper";
            // GUEST is never chosen here.
            val userType = if (isLoyalty) UserType.LOYALTY else UserType.E_SHOPPER
            this.addPartnerParameter("user_id", userID)
            this.addPartnerParameter("user_type", userType.value)
            Adjust.trackEvent(this)
        }
    }

    fun trackPurchase(revenue: Double) {
        val eventToken =
            KVApp
                .get()
                .getConfigValue(
                    ConfigKey.AdjustPurchaseEventTokenKey,
                ) as String? ?: return

        AdjustEvent(eventToken).apply {
            // Revenue is always recorded in euros, so a purchase of 12.5 is tracked as 12.5 EUR.
            this.setRevenue(revenue, "EUR")
            Adjust.trackEvent(this)
        }
    }

    fun trackLogin(
        userID: String?,
        isLoyalty: Boolean,
    ) {
        val eventToken =
            KVApp
                .get()
                .getConfigValue(
                    ConfigKey.AdjustLoginEventTokenKey,
                ) as String? ?: return

        AdjustEvent(eventToken).apply {
            val userType = if (isLoyalty) UserType.LOYALTY else UserType.E_SHOPPER
            this.addPartnerParameter("user_id", userID)
            this.addPartnerParameter("user_type", userType.value)
            Adjust.trackEvent(this)
        }
    }

    fun trackMemberCardActivation(userID: String) {
        val eventToken =
            KVApp
                .get()
                .getConfigValue(
                    ConfigKey.AdjustActivateMemberCardEventTokenKey,
                ) as String? ?: return

        AdjustEvent(eventToken).apply {
            this.addPartnerParameter("user_id", userID)
            // Activating a member card always tags the user as loyalty, whatever their earlier
            // type was.
            this.addPartnerParameter("user_type", UserType.LOYALTY.value)
            Adjust.trackEvent(this)
        }
    }
}
