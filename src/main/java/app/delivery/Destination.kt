/*
 * A closed, parcelable set of flow endpoints. Each is a data object, so there is one instance of
 * each kind, and toString gives its name, for example "HomeDestination". Parcelize restores that
 * same object when it is read back from arguments. Because the class is sealed, adding a kind
 * forces every exhaustive when over Destination to handle it.
 */
package app.delivery

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where a sign-in, registration or enrolment flow was started from (origin) or should lead to
 * (destination). Carried in fragment arguments and in LoginState.
 */
sealed class Destination : Parcelable {
    @Parcelize data object AccountDestination : Destination()
    @Parcelize data object CheckoutDestination : Destination()
    @Parcelize data object ClubPromoterDestination : Destination()
    @Parcelize data object EngagementDestination : Destination()
    @Parcelize data object HomeDestination : Destination()
    @Parcelize data object MyCardPageDestination : Destination()
    @Parcelize data object OnboardingDestination : Destination()
    @Parcelize data object OrderConfirmationDestination : Destination()
    @Parcelize data object PdpDestination : Destination()
    @Parcelize data object ProductDestination : Destination()
    @Parcelize data object TorteNiaDestination : Destination()
    @Parcelize data object WelcomeDestination : Destination()
    @Parcelize data object WelcomeSheetDestination : Destination()
}
