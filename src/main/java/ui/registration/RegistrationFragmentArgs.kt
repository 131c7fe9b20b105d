/*
 * Carries the navigation arguments for the registration screen and rebuilds them from a Bundle. A
 * missing showPasswordResetConfirmation key falls back to false, matching the constructor default,
 * so an empty bundle yields the same args as the no-argument constructor.
 */
package ui.registration

import android.os.Bundle
import androidx.navigation.NavArgs

data class RegistrationFragmentArgs(
    val showPasswordResetConfirmation: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegistrationFragmentArgs {
            bundle.classLoader = RegistrationFragmentArgs::class.java.classLoader
            val tmpShowPasswordResetConfirmation: Boolean = if (bundle.containsKey("showPasswordResetConfirmation")) {
                bundle.getBoolean("showPasswordResetConfirmation")
            } else {
                false
            }
            return RegistrationFragmentArgs(showPasswordResetConfirmation =
                    tmpShowPasswordResetConfirmation)
        }
    }
}
