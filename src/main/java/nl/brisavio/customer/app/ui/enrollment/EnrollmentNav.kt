/*
 * Builds argument-free navigation actions to the enrollment fragment and the member card
 * destination, called on the companion without needing an instance.
 */
package nl.brisavio.customer.app.ui.enrollment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.brisavio.customer.app.R

internal class EnrollmentNav {
    companion object NavFactory {
        fun createNavAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.enrollmentFragment)
        }

        /** The member card page. */
        fun toMyCardPage(): NavDirections = ActionOnlyNavDirections(R.id.my_card_destination)
    }
}
