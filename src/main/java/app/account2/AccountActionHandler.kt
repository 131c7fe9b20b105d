/*
 * Maps each account menu action to one step: some navigate the fragment NavController by resource
 * id, some navigate the Compose NavHostController by string route, and some call an optional
 * callback from the caller. Three actions join two config values into a URL and pass it to the
 * required browser callback. Only TORTENIA reads uiState, to choose between two screens. A null
 * callback makes its action do nothing. No state is kept between calls.
 */
package app.account2

import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import app.delivery.Destination
import app.ext.navigateWithOptions
import app.di.ConfigKey
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.credentials.registration.RegistrationFragment
import nl.brisavio.customer.app.ui.enrollment.BecomeMemberFragment

/**
 * Action handler for account menu navigation.
 *
 * For account-specific navigation actions like TORTENIA, LOCATION, NOTIFICATIONS, etc.
 */
fun AccountMenuAction.handleAccountAction(
    uiState: AccountUiState,
    navController: NavController,
    composeNavController: NavHostController,
    onShowLogoutDialog: (() -> Unit)? = null,
    onOpenLocationSettings: (() -> Unit)? = null,
    onOpenOneTrust: (() -> Unit)? = null,
    onOpenLanguageSettings: (() -> Unit)? = null,
    onOpenNotificationsSettings: (() -> Unit)? = null,
    onOpenStores: (() -> Unit)? = null,
    onOpenCustomerService: (() -> Unit)? = null,
    onOpenExternalBrowser: (String) -> Unit
) {

    // Every AccountMenuAction constant has a branch here, so a new constant needs a new branch.
    when (this) {
        AccountMenuAction.LOGIN -> {
            // apply makes the built arguments `this`, so they go straight into
            // navigateWithOptions.
            RegistrationFragment.createArgs(Destination.AccountDestination).apply {
                navController.navigateWithOptions(R.id.registrationFragment, this)
            }
        }


        AccountMenuAction.ORDERS -> {
            // Compose routes are plain strings, so each one must match a route registered on the
            // Compose graph, or navigate throws.
            composeNavController.navigate("ORDERS")
        }

        AccountMenuAction.FAVORITES -> {
            navController.navigateWithOptions(R.id.favorites)
        }

        AccountMenuAction.MYCARD -> {
            navController.navigateWithOptions(R.id.card)
        }

        AccountMenuAction.ADD_POINTS -> {
            composeNavController.navigate("ADD_POINTS")
        }

        AccountMenuAction.TORTENIA -> {
            when {
                // `== true` treats a null flag as false, and this check runs first, so a user
                // flagged both member and logged in goes to the club screen.
                uiState.memberUser == true -> {
                    // Navigate to MY BABY CLUB
                    navController.navigateWithOptions(
                        R.id.torteNia, null, NavOptions.Builder().setPopUpTo(R.id.account, false)
                    )
                }

                // Only a logged-in non-member lands here; a user who is neither member nor logged
                // in matches no case, and nothing happens.
                uiState.loggedUser == true -> {
                    // Navigate to BECOME MEMBER FORM (user is logged in but not member)
                    BecomeMemberFragment.createArguments(null, Destination.TorteNiaDestination).apply {
                        // setPopUpTo(R.id.account, false) pops the back stack down to the account
                        // screen but keeps that screen.
                        navController.navigateWithOptions(
                            R.id.becomeMember, this, NavOptions.Builder().setPopUpTo(R.id.account, false)
                        )
                    }
                }
                // If not logged in, do nothing
            }
        }

        AccountMenuAction.CUSTOMER_SERVICE -> {
            // Each callback branch invokes safely, so a null callback makes the tap a no-op.
            onOpenCustomerService?.invoke()
        }

        AccountMenuAction.STORES -> {
            onOpenStores?.invoke()
        }

        AccountMenuAction.PERSONAL_INFO -> {
            composeNavController.navigate("PERSONAL_DETAILS")
        }

        AccountMenuAction.USER_PREFERENCES -> {
            composeNavController.navigate("USER_PREFERENCES")
        }

        AccountMenuAction.PRIVACY_SETTINGS -> {
            composeNavController.navigate("ACCOUNT_PRIVACY")
        }

        AccountMenuAction.ACCOUNT_CONDITIONS -> {
            composeNavController.navigate("ACCOUNT_TERMS_CONDITIONS")
        }

        AccountMenuAction.LOGOUT -> {
            onShowLogoutDialog?.invoke()
        }

        AccountMenuAction.PUSH_NOTIFICATIONS -> {
            onOpenNotificationsSettings?.invoke()
        }

        AccountMenuAction.LOCATION -> {
            onOpenLocationSettings?.invoke()
        }

        AccountMenuAction.COOKIE -> {
            onOpenOneTrust?.invoke()
        }

        AccountMenuAction.LANGUAGE -> {
            onOpenLanguageSettings?.invoke()
        }

        AccountMenuAction.PRIVACY -> {
            // Open privacy policy in external browser using the configured URLs
            val baseUrl = KVApp.get().getConfigValue<String>(ConfigKey.WebViewBaseURL)
            // The URL is plain concatenation with no separator added, so any slash between base
            // and path must come from the config values themselves.
            val path = KVApp.get().getConfigValue<String>(ConfigKey.PrivacyPolicyURLPath)
            onOpenExternalBrowser("$baseUrl$path")
        }

        AccountMenuAction.TERMS_AND_CONDITIONS -> {
            // Open terms and conditions in external browser using the configured URLs
            val baseUrl = KVApp.get().getConfigValue<String>(ConfigKey.WebViewBaseURL)
            val path = KVApp.get().getConfigValue<String>(ConfigKey.TermsAndConditionsURLPath)
            onOpenExternalBrowser("$baseUrl$path")
        }

        AccountMenuAction.DISCLAIMER -> {
            // Open disclaimer (legal info) in external browser using the configured URLs
            val baseUrl = KVApp.get().getConfigValue<String>(ConfigKey.WebViewBaseURL)
            val path = KVApp.get().getConfigValue<String>(ConfigKey.LegalInfoURLPath)
            onOpenExternalBrowser("$baseUrl$path")
        }

        AccountMenuAction.ENROLL -> {
            // Navigate to enrollment form
            BecomeMemberFragment.createArguments(Destination.AccountDestination).apply {
                // Unlike the TORTENIA form path, this uses the one-argument createArguments and no
                // popUpTo, so the back stack is left as it is.
                navController.navigateWithOptions(R.id.becomeMember, this)
            }
        }


    }
}
