/*
 * Hosts the account tab's own navigation graph on a second, remembered nav controller that starts
 * at ACCOUNT. The navController passed in still handles navigation out to fragment destinations.
 * Sub-screens pop the inner controller to go back, so the outer back stack is untouched. Actions
 * from the privacy and terms lists share one handler that receives both controllers. Everything
 * that needs the activity (stores, cookie banner, logout) goes through a MainTabActivity lookup
 * that yields null outside that activity. Route names are plain strings and must match the
 * composable entries below exactly.
 */
package app.account2

import account.consent.AccountMainScreen
import account.consent.AccountPrivacySettingsScreen
import account.consent.AccountTermsConditionsScreen
import account.consent.AccountUserPreferencesScreen
import account.consent.showAddPointsScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.form2.FormStepUseCase
import app.form2.FormUseCase
import app.tortenia.TorteNiaJoinState
import app.tortenia.TorteNiaState
import app.ui.common.AppNavHost
import app.ui.main.MainViewModel
import app.ui.orders.OrderHistoryNavHost
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplate
import com.gartetra.asw.consumer2.network.model.user.Child
import com.gartetra.asw.consumer2.utils.Credentials
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.ui.main.MainTabActivity
import org.koin.androidx.compose.koinViewModel
import ui.AccountPersonalDetailsScreen

/**
 * The account tab: the account menu and the routes its actions open (see handleAccountAction).
 * The parameters are positional for AccountFragment; the personal details, baby club and
 * credentials ones belong to the PERSONAL_DETAILS route.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun AccountHostScreen(
    navController: NavController,
    uiState: AccountUiState,
    userPrefState: AccountPreferencesState,
    torteNiaState: TorteNiaState,
    personalDataForm: FormStepUseCase,
    passwordForm: FormStepUseCase,
    addressForm: FormStepUseCase,
    loyaltyPointsForm: FormStepUseCase,
    credentialsProvider: () -> Credentials,
    onStartEnrollment: () -> Unit,
    onRefreshAccount: () -> Unit,
    onOpenLocationSettings: () -> Unit,
    onShowMainTab: () -> Unit,
    onOpenLanguageSettings: () -> Unit,
    onOpenNotificationSettings: () -> Unit,
    onUpdateEmail: () -> Unit,
    onUpdatePassword: () -> Unit,
    onUpdatePersonalData: () -> Unit,
    onReloadUserData: () -> Unit,
    onSuggestAddress: () -> Unit,
    onDeleteAccount: () -> Unit,
    onToggleConsent: (ConsentTemplate) -> Unit,
    torteNiaJoinState: TorteNiaJoinState,
    torteNiaJoinForm: FormStepUseCase,
    onTorteNiaBirthDateCheck: (String?) -> Unit,
    onTorteNiaBirthDateSelect: () -> Unit,
    onTorteNiaReset: () -> Unit,
    onTorteNiaActivated: () -> Unit,
    onTorteNiaRemoveChild: (Child) -> Unit,
    onTorteNiaReloadChildren: () -> Unit,
    onTorteNiaRemovePregnancy: () -> Unit,
    onOpenTorteNia: () -> Unit,
    torteNiaEditChildForm: FormStepUseCase,
    torteNiaEditExpectedChildForm: FormStepUseCase,
    torteNiaEditBornChildForm: FormUseCase,
    onEditChild: (Child) -> Unit,
    onEditExpectedChild: (TorteNiaState.Pregnancy) -> Unit,
    onUpdateChild: (Child) -> Unit,
    onUpdateExpectedChild: () -> Unit,
    onUpdateBornChild: () -> Unit,
    onTorteNiaOptOut: () -> Unit,
    onOpenProfileEdit: () -> Unit,
    onSubmitLoyaltyPoints: () -> Unit,
    onResetMainTab: () -> Unit,
    onOpenCustomerService: () -> Unit,
    onOpenWebView: (String) -> Unit,
    onOpenUrl: (String) -> Unit,
) {
    // Remembered, so the inner back stack survives recomposition. It is separate from
    // navController, and each route below pops this one rather than the outer one.
    val composeNavController = rememberNavController()
    // as? gives null for any other context, such as a preview, which turns stores, cookie settings
    // and logout into no-ops instead of crashes.
    val activity = LocalContext.current as? MainTabActivity
    // The activity's session: logging out forgets the user, the cart and the login state
    val enrollmentViewModel = activity?.let { koinViewModel<MainViewModel>(viewModelStoreOwner = it) }
    // One handler serves both the privacy and the terms lists. handleAccountAction receives both
    // controllers together with the settings, stores, customer service and browser callbacks.
    val onItemClick: (AccountMenuAction) -> Unit = { action ->
        action.handleAccountAction(
            uiState = uiState,
            navController = navController,
            composeNavController = composeNavController,
            onOpenLocationSettings = onOpenLocationSettings,
            onOpenLanguageSettings = onOpenLanguageSettings,
            onOpenNotificationsSettings = onOpenNotificationSettings,
            // Cookie settings: the consent banner again, over this activity
            onOpenOneTrust = { activity?.let { KVApp.get().analyticsState.value?.showBanner(it) } },
            onOpenStores = { activity?.openStores() },
            onOpenCustomerService = onOpenCustomerService,
            onOpenExternalBrowser = onOpenUrl,
        )
    }
    // ACCOUNT is the start destination, so the menu sits at the bottom of the inner back stack,
    // and popping from a route opened from it returns there.
    AppNavHost(navController = composeNavController, startDestination = "ACCOUNT") { graph ->
        graph.composable("ACCOUNT") {
            // The menu gets both controllers; logout goes to the activity's MainViewModel and does
            // nothing when no activity was found.
            AccountMainScreen(
                uiState = uiState,
                navController = navController,
                composeNavController = composeNavController,
                onOpenLanguageSettings = onOpenLanguageSettings,
                onOpenLocationSettings = onOpenLocationSettings,
                onOpenStores = { activity?.openStores() },
                onOpenCustomerService = onOpenCustomerService,
                onLogout = { enrollmentViewModel?.logout() },
                onOpenExternalBrowser = onOpenUrl,
            )
        }
        // Order history runs its own nav host; its back action leaves the whole ORDERS route by
        // popping the inner controller.
        graph.composable("ORDERS") {
            OrderHistoryNavHost(
                onBack = { composeNavController.popBackStack() },
                onOpenCustomerService = onOpenCustomerService,
                onShowInvoice = onOpenWebView,
            )
        }
        // The arguments are positional: the form, then the back action, then the submit action.
        graph.composable("ADD_POINTS") {
            showAddPointsScreen(loyaltyPointsForm, { composeNavController.popBackStack() }, onSubmitLoyaltyPoints)
        }
        // Forgotten password is the only action here that uses the outer navController, leaving
        // the account graph for the fragment destination by id. Every other callback is forwarded
        // unchanged or pops back.
        graph.composable("PERSONAL_DETAILS") {
            AccountPersonalDetailsScreen(
                torteNiaState = torteNiaState,
                accountFormStepUseCase = addressForm,
                editEmailFormStepUseCase = personalDataForm,
                editPasswordFormStepUseCase = passwordForm,
                credentialsProvider = credentialsProvider,
                onBack = { composeNavController.popBackStack() },
                onUpdateEmail = onUpdateEmail,
                onUpdatePassword = onUpdatePassword,
                onUpdatePersonalData = onUpdatePersonalData,
                onReloadPersonalData = onReloadUserData,
                onSuggestAddress = onSuggestAddress,
                onDeleteAccount = onDeleteAccount,
                torteNiaJoinState = torteNiaJoinState,
                torteNiaJoinFormStepUseCase = torteNiaJoinForm,
                onTorteNiaBirthDateCheck = onTorteNiaBirthDateCheck,
                onTorteNiaBirthDateSelect = onTorteNiaBirthDateSelect,
                onTorteNiaReset = onTorteNiaReset,
                onTorteNiaAdded = onTorteNiaActivated,
                onTorteNiaRemove = onTorteNiaRemoveChild,
                onTorteNiaEditChildDismiss = onTorteNiaReloadChildren,
                onTorteNiaEditExpectedChildDismiss = onTorteNiaRemovePregnancy,
                onNavigateToMyKVPage = onOpenTorteNia,
                torteNiaEditChildFormStepUseCase = torteNiaEditChildForm,
                torteNiaEditExpectedChildFormStepUseCase = torteNiaEditExpectedChildForm,
                torteNiaEditBornChildFormUseCase = torteNiaEditBornChildForm,
                onEditChild = onEditChild,
                onEditExpectedChild = onEditExpectedChild,
                onUpdateChild = onUpdateChild,
                onUpdateExpectedChild = onUpdateExpectedChild,
                onUpdateBornChild = onUpdateBornChild,
                onTorteNiaOptOut = onTorteNiaOptOut,
                onForgottenPassword = { navController.navigate(R.id.forgotPasswordFragment) },
            )
        }
        // The trailing lambda is the back action.
        graph.composable("USER_PREFERENCES") {
            AccountUserPreferencesScreen(userPrefState, onToggleConsent) { composeNavController.popBackStack() }
        }
        // A null list from uiState becomes an empty list, so the screen shows no items rather than
        // failing.
        graph.composable("ACCOUNT_PRIVACY") {
            AccountPrivacySettingsScreen(
                navController = composeNavController,
                privacyItems = uiState.privacyItems.orEmpty(),
                onItemClick = onItemClick,
            )
        }
        // Same handler and null handling as the privacy route.
        graph.composable("ACCOUNT_TERMS_CONDITIONS") {
            AccountTermsConditionsScreen(
                navController = composeNavController,
                termsAndConditionsItems = uiState.termsAndConditionsItems.orEmpty(),
                onItemClick = onItemClick,
            )
        }
    }
}
