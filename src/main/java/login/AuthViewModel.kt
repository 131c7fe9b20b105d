/*
 * Navigation arguments holding the login email; fromBundle turns a missing "email" entry into an
 * empty string.
 */
package login

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the login password step (LoginPasswordFragment.create writes them). */
data class AuthViewModel(val email: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthViewModel = AuthViewModel(bundle.getString("email").orEmpty())
    }
}
