/*
 * Sends analytics to Firebase Analytics. ListItem events are converted through EventMapper,
 * screens are logged as screen_view events with parameters from PageTrackingMapper, and the
 * signed-in user is reflected as a Firebase user id plus user properties. updateConsent ties these
 * together in order: it pushes consent states, records which buckets were granted, clears or
 * refreshes user data, and then switches collection on or off. Every method shares the single
 * FirebaseAnalytics instance held by this object.
 */
package app.analytics

import analytics.pages.PageTrackingMapper
import analytics.pages.PageType2
import app.common.ListItem
import app.navigation.AnalyticsParams
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.gartetra.asw.consumer2.network.model.user.User
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.utils.GsonHolder
import org.koin.java.KoinJavaComponent

object FirebaseTracker {
    private val repository: Lazy<GsonHolder> = KoinJavaComponent.inject(GsonHolder::class.java)

    /**
     * Obtained once, when this object is first accessed, and reused by every call below.
     */
    private val analytics: FirebaseAnalytics = Firebase.analytics

    private fun setUserProperties(
        isLoggedIn: Boolean,
        isLoyalty: Boolean,
        cardNumber: String?,
        currentPoints: String?,
        emailHash: String?
    ) {
        // The loyalty card number becomes the Firebase user id. Passing null clears the id, which
        // is how the logged-out path removes it.
        analytics.setUserId(cardNumber)

        setUserProperty("user_current_points", currentPoints)
        setUserProperty("user_login_status", if (isLoggedIn) "Logged" else "Anonymous")
        // Login is checked first, so a logged-out user is always "Guest" even when isLoyalty is
        // true. A logged-in user with loyalty gets "Loyalty", and any other logged-in user gets
        // "E-shopper".
        setUserProperty("user_type", when {
            !isLoggedIn -> "Guest"
            isLoyalty -> "Loyalty"
            else -> "E-shopper"
        })
        // Both calls in setUser pass null here, so this property is cleared on every user update.
        setUserProperty("user_email_hash", emailHash)
    }

    private fun setUserProperty(name: String, value: String?) {
        analytics.setUserProperty(name, value)
    }

    fun logEvent(event: ListItem) {
        // Items that EventMapper cannot convert are dropped without logging anything.
        val analytics = EventMapper.map(event) ?: return

        val bundle = analytics.parameters
        this.analytics.logEvent(analytics.name, AnalyticsParams.toBundle(bundle))
    }

    fun logScreenView(screen: PageType2) {
        val screenName = PageTrackingMapper.pageName(screen)
        val screenClass = "ContentView"
        val params = PageTrackingMapper.toAnalyticsMap(screen)

        val bundle = ParametersBuilder()

        bundle.param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        bundle.param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)

        // Page parameters are added after the screen name and class. A page parameter that uses
        // the same key as either of those would replace it in the bundle.
        for ((key, value) in params) {
            bundle.param(key, value)
        }

        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle.bundle)
    }

    fun setUser(user: User?) {
        val userData = user ?: return setUserProperties(false, false, null, null, null)

        // loyalty == true treats a null loyalty flag as "not loyalty".
        setUserProperties(true, userData.loyalty == true, userData.loyaltyInformation?.cardNumber, userData.loyaltyInformation?.pointsBalance, null)
    }

    fun updateConsent(bucket1Consent: Boolean, bucket2Consent: Boolean, bucket3Consent: Boolean) {
        val statusBucket1 = if (bucket1Consent) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        val statusBucket2 = if (bucket2Consent) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        val statusBucket3 = if (bucket3Consent) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED

        // Bucket 1 drives analytics storage, and bucket 3 drives all three ad consent types.
        // Bucket 2 maps to no Firebase consent type; it appears only in the consent_buckets
        // property.
        val consents = mapOf(
            FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to statusBucket1,
            FirebaseAnalytics.ConsentType.AD_STORAGE to statusBucket3,
            FirebaseAnalytics.ConsentType.AD_USER_DATA to statusBucket3,
            FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to statusBucket3
        )

        analytics.setConsent(consents)

        // Example: the inputs (true, false, true) give "Bucket 1, Bucket 3", and all false gives
        // an empty string.
        val buckets = arrayListOf<String>()
        if (statusBucket1 == FirebaseAnalytics.ConsentStatus.GRANTED) {
            buckets.add("Bucket 1")
        }
        if (statusBucket2 == FirebaseAnalytics.ConsentStatus.GRANTED) {
            buckets.add("Bucket 2")
        }
        if (statusBucket3 == FirebaseAnalytics.ConsentStatus.GRANTED) {
            buckets.add("Bucket 3")
        }

        setUserProperty("consent_buckets", buckets.joinToString(", "))

        // Without bucket 1, the user id and user properties are cleared. With bucket 1, they are
        // refreshed from KVApp.user, and a null user there takes the cleared path as well.
        if (!bucket1Consent) {
            setUser(null)
        }
        else {
            setUser(KVApp.user)
        }

        // Collection is switched last, after the consent values and user properties have been
        // written.
        analytics.setAnalyticsCollectionEnabled(bucket1Consent)
    }
}
