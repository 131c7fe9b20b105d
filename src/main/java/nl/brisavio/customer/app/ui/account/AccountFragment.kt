/*
 * Hosts the account screen as a Compose view inside a fragment. It collects four state flows from
 * two fragment-scoped view models and hands them to AccountHostScreen, together with forms and
 * navigators taken from those models. Each user action the screen can raise is passed as a small
 * private class that implements a Kotlin function type. Each class forwards the call either to a
 * view model or to the fragment, which handles navigation, system settings and activity calls. A
 * third view model, shared with the activity, is refreshed on every resume and receives enrollment
 * starts, while the injected router opens URLs and the customer service entry.
 */
package nl.brisavio.customer.app.ui.account

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.tortenia.TorteNiaState
import app.tortenia.TorteNiaViewModel
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplate
import com.gartetra.asw.consumer2.network.model.user.Child
import com.gartetra.asw.consumer2.utils.Credentials
import app.account2.AccountHostScreen
import app.account2.AccountViewModel
import app.ui.main.MainViewModel
import app.ext.collectAsStateWithLifecycle
import app.ext.safeNavigate
import app.ext.setContentWithStrategy
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.ui.main.MainTabActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The action classes are constructed inside the composable body without remember, so a fresh set
 * of instances is built on every recomposition. Each one holds a strong reference to either this
 * fragment or one of its view models.
 */
class AccountFragment : Fragment() {

    /**
     * Fragment-scoped through Koin, so it shares this fragment's view model store. The account
     * state flows, the four forms and the credentials all come from this instance.
     */
    private val accountViewModel by viewModel<AccountViewModel>()
    private val torteNiaViewModel by viewModel<TorteNiaViewModel>()
    /**
     * Activity-scoped, so other fragments of the same activity get this same instance. It is
     * refreshed in onResume and is the target of StartEnrollmentAction.
     */
    private val profileViewModel by activityViewModel<MainViewModel>()
    /**
     * Resolved lazily by Koin on first access. It is used only by OpenUrlAction and LogoutAction.
     */
    private val sessionManager by inject<DeepLinkRouter>()

    /**
     * findNavController is called inside this content, and it throws IllegalStateException if the
     * fragment is not hosted by a NavController.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).setContentWithStrategy {
        // Each of these delegated states is read during composition, so a new emission on any of
        // the four flows recomposes the content below. The TorteNia view model exposes two
        // separate flows: uiState feeds the screen data and state is passed further down as the
        // action state.
        val accountUiState by accountViewModel.uiStateFlow.collectAsStateWithLifecycle()
        val userPrefState by accountViewModel.userPrefFlow.collectAsStateWithLifecycle()
        val torteNiaState by torteNiaViewModel.uiState.collectAsStateWithLifecycle()
        val torteNiaActionState by torteNiaViewModel.state.collectAsStateWithLifecycle()

        // Runs once each time goToProfile turns true, not on every recomposition. Popping up to
        // this same destination inclusive swaps the current entry for a fresh one instead of
        // stacking copies.
        LaunchedEffect(accountUiState.goToProfile) {
            // When the key changes back to false, the effect still restarts, but this check makes
            // it do nothing.
            if (accountUiState.goToProfile) {
                // Re-open this destination, replacing the current back stack entry
                findNavController().navigate(
                    R.id.accountFragment,
                    bundleOf(),
                    NavOptions.Builder().setPopUpTo(R.id.accountFragment, true).build()
                )
            }
        }

        // The arguments are positional and many of them share the type () -> Unit. Reordering
        // them, here or in the screen's parameter list, would still compile but would wire taps to
        // the wrong action, so keep both lists in the same order.
        AccountHostScreen(
            findNavController(),
            accountUiState,
            userPrefState,
            torteNiaState,
            accountViewModel.personalInfoForm,
            accountViewModel.passwordForm,
            accountViewModel.addressForm,
            accountViewModel.loyaltyForm,
            CredentialsGetter(accountViewModel),
            StartEnrollmentAction(this@AccountFragment),
            RefreshAccountAction(this@AccountFragment),
            OpenLocationSettingsAction(this@AccountFragment),
            ShowMainTabAction(this@AccountFragment),
            OpenLocaleSettingsAction(this@AccountFragment),
            OpenNotificationSettingsAction(this@AccountFragment),
            AttachContextAction(this@AccountFragment),
            UpdatePasswordAction(accountViewModel),
            UpdatePersonalDataAction(accountViewModel),
            ReloadUserDataAction(accountViewModel),
            SuggestedAddressAction(accountViewModel),
            DeleteAccountAction(accountViewModel),
            ToggleConsentAction(accountViewModel),
            torteNiaActionState,
            torteNiaViewModel.joinFormStepUseCase,
            CheckBirthDateAction(torteNiaViewModel),
            SelectBirthDateAction(torteNiaViewModel),
            ResetAction(torteNiaViewModel),
            TorteNiaActivatedAction(torteNiaViewModel),
            RemoveChildAction(torteNiaViewModel),
            ReloadChildrenAction(torteNiaViewModel),
            RemovePregnancyAction(torteNiaViewModel),
            NavigateSecondaryAction(this@AccountFragment),
            torteNiaViewModel.childFormNavigator,
            torteNiaViewModel.expectedChildFormNavigator,
            torteNiaViewModel.bornChildFormNavigator,
            EditChildAction(torteNiaViewModel),
            EditExpectedChildAction(torteNiaViewModel),
            UpdateChildAction(torteNiaViewModel),
            UpdateExpectedChildAction(torteNiaViewModel),
            UpdateBornChildAction(torteNiaViewModel),
            OptOutTorteNiaAction(torteNiaViewModel),
            NavigatePrimaryAction(this@AccountFragment),
            SubmitLoyaltyPointsAction(accountViewModel),
            ResetMainTabAction(this@AccountFragment),
            LogoutAction(this@AccountFragment),
            OpenWebViewAction(this@AccountFragment),
            OpenUrlAction(this@AccountFragment)
        )
    }

    /**
     * Runs each time the fragment returns to the foreground, including coming back from the system
     * settings screens opened below. The shared profile data is therefore reloaded on every
     * return.
     */
    override fun onResume() {
        super.onResume()
        profileViewModel.refresh()
    }

    /**
     * Opens the system language settings screen; the result is picked up indirectly through the
     * refresh in onResume.
     */
    private fun openLocaleSettings() {
        startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
    }

    private fun openLocationSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * The app notification settings screen uses the package extra to know which app's settings to
     * show. This method is reached only through OpenNotificationSettingsAction, which checks the
     * API level first.
     */
    private fun openNotificationSettings() {
        startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        )
    }

    /**
     * Passes the URL and the WebView cookie string for that URL as navigation arguments.
     * CookieManager.getCookie returns null when no cookie is stored for the URL, so cookieUrl can
     * arrive null at the destination.
     */
    private class OpenWebViewAction(
        private val fragment: AccountFragment
    ) : (String) -> Unit {
        override fun invoke(url: String) {
            fragment.findNavController().navigate(
                R.id.action_accountFragment_to_nav_webview,
                bundleOf("uri" to url, "cookieUrl" to CookieManager.getInstance().getCookie(url))
            )
        }
    }

    /**
     * Forwards to the router's openCustomerService with the host activity. fragment.activity is
     * null when the fragment is detached, and that null is passed on unchanged.
     */
    private class LogoutAction(
        private val fragment: AccountFragment
    ) : () -> Unit {
        override fun invoke() {
            fragment.sessionManager.openCustomerService(fragment.activity)
        }
    }

    /**
     * Goes to the activity-scoped view model, not the fragment's AccountViewModel, so the
     * enrollment call reaches the shared instance.
     */
    private class StartEnrollmentAction(
        private val fragment: AccountFragment
    ) : () -> Unit {
        override fun invoke() {
            fragment.profileViewModel.startEnrollment()
        }
    }

    /**
     * Makes the same call as ReloadUserDataAction, but reaches the view model through the fragment
     * rather than holding it directly.
     */
    private class RefreshAccountAction(
        private val fragment: AccountFragment
    ) : () -> Unit {
        override fun invoke() {
            fragment.accountViewModel.reloadUserData()
        }
    }

    private class OpenLocationSettingsAction(
        private val fragment: AccountFragment
    ) : () -> Unit {
        override fun invoke() = fragment.openLocationSettings()
    }

    /**
     * ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE exist only from API 26 (Android O).
     * On older versions the tap silently does nothing.
     */
    private class OpenNotificationSettingsAction(
        private val fragment: AccountFragment
    ) : () -> Unit {
        override fun invoke() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fragment.openNotificationSettings()
            }
        }
    }

    private class OpenLocaleSettingsAction(
        private val fragment: AccountFragment
    ) : () -> Unit {
        override fun invoke() = fragment.openLocaleSettings()
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is no longer attached when the
     * tap arrives.
     */
    private class OpenUrlAction(
        private val fragment: AccountFragment
    ) : (String) -> Unit {
        override fun invoke(url: String) {
            fragment.sessionManager.openUrl(fragment.requireActivity(), url)
        }
    }

    /**
     * Receives the consent template the screen toggled and passes it through unchanged; saving is
     * left to the view model.
     */
    private class ToggleConsentAction(
        private val viewModel: AccountViewModel
    ) : (ConsentTemplate) -> Unit {
        override fun invoke(consent: ConsentTemplate) {
            viewModel.saveConsent(consent)
        }
    }

    private class DeleteAccountAction(
        private val viewModel: AccountViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.deleteAccount()
        }
    }

    private class SuggestedAddressAction(
        private val viewModel: AccountViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.getSuggestedAddress()
        }
    }

    private class ReloadUserDataAction(
        private val viewModel: AccountViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.reloadUserData()
        }
    }

    private class UpdatePersonalDataAction(
        private val viewModel: AccountViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.updatePersonalData()
        }
    }

    private class UpdatePasswordAction(
        private val viewModel: AccountViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.updatePassword()
        }
    }

    private class SubmitLoyaltyPointsAction(
        private val viewModel: AccountViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.submitLoyaltyPoints()
        }
    }

    private class OptOutTorteNiaAction(
        private val viewModel: TorteNiaViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.optOutTorteNia()
        }
    }

    private class UpdateBornChildAction(
        private val viewModel: TorteNiaViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.updateBornChild()
        }
    }

    private class UpdateExpectedChildAction(
        private val viewModel: TorteNiaViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.updateExpectedChild()
        }
    }

    /**
     * Unlike UpdateBornChildAction and UpdateExpectedChildAction, which take no arguments, this
     * one receives from the screen the Child to update.
     */
    private class UpdateChildAction(
        private val viewModel: TorteNiaViewModel
    ) : (Child) -> Unit {
        override fun invoke(child: Child) {
            viewModel.updateChild(child)
        }
    }

    /**
     * Receives the pregnancy entry chosen on screen and hands it to the view model's edit handler.
     */
    private class EditExpectedChildAction(
        private val viewModel: TorteNiaViewModel
    ) : (TorteNiaState.Pregnancy) -> Unit {
        override fun invoke(pregnancy: TorteNiaState.Pregnancy) {
            viewModel.onEditExpectedChild(pregnancy)
        }
    }

    private class EditChildAction(
        private val viewModel: TorteNiaViewModel
    ) : (Child) -> Unit {
        override fun invoke(child: Child) {
            viewModel.onEditChild(child)
        }
    }

    private class ReloadChildrenAction(
        private val viewModel: TorteNiaViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.reloadChildren()
        }
    }

    private class RemovePregnancyAction(
        private val viewModel: TorteNiaViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.removePregnancy()
        }
    }

    /**
     * The screen supplies which Child to remove, whereas RemovePregnancyAction takes no argument.
     */
    private class RemoveChildAction(
        private val viewModel: TorteNiaViewModel
    ) : (Child) -> Unit {
        override fun invoke(child: Child) {
            viewModel.removeChild(child)
        }
    }

    private class TorteNiaActivatedAction(
        private val viewModel: TorteNiaViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.onTorteNiaActivated()
        }
    }

    private class ResetAction(
        private val viewModel: TorteNiaViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.reset()
        }
    }

    /**
     * Reads credentials from the view model on every call, so the screen gets the value current at
     * call time rather than one captured during composition.
     */
    private class CredentialsGetter(
        private val viewModel: AccountViewModel
    ) : () -> Credentials {
        override fun invoke(): Credentials = viewModel.credentials
    }

    /**
     * Passes the fragment's context to updateEmail. requireContext throws IllegalStateException if
     * this is invoked after the fragment detaches.
     */
    private class AttachContextAction(
        private val fragment: AccountFragment
    ) : () -> Unit {
        override fun invoke() = fragment.accountViewModel.updateEmail(fragment.requireContext())
    }

    /**
     * The safe cast makes this a no-op when the host activity is null or is not a MainTabActivity.
     */
    private class ShowMainTabAction(
        private val fragment: AccountFragment
    ) : () -> Unit {
        override fun invoke() {
            (fragment.activity as? MainTabActivity)?.showMainTab()
        }
    }

    /**
     * Follows the same no-op rule as ShowMainTabAction when the host is not a MainTabActivity.
     */
    private class ResetMainTabAction(
        private val fragment: AccountFragment
    ) : () -> Unit {
        override fun invoke() {
            (fragment.activity as? MainTabActivity)?.resetMainTab()
        }
    }

    /**
     * Navigates to the nav_tortenia destination through the same safeNavigate helper used by
     * NavigatePrimaryAction.
     */
    private class NavigateSecondaryAction(
        private val fragment: AccountFragment
    ) : () -> Unit {
        override fun invoke() {
            fragment.findNavController().safeNavigate(R.id.nav_tortenia)
        }
    }

    private class NavigatePrimaryAction(
        private val fragment: AccountFragment
    ) : () -> Unit {
        override fun invoke() {
            // safeNavigate is the project's own helper: a route not reachable from here is ignored.
            fragment.findNavController().safeNavigate(R.id.nav_profile_edit)
        }
    }

    /**
     * The screen's value may be null and is passed through unchanged to checkBirthDate.
     */
    private class CheckBirthDateAction(
        private val viewModel: TorteNiaViewModel
    ) : (String?) -> Unit {
        override fun invoke(value: String?) {
            viewModel.checkBirthDate(value)
        }
    }

    /**
     * Unlike CheckBirthDateAction, this action carries no value from the screen.
     */
    private class SelectBirthDateAction(
        private val viewModel: TorteNiaViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.selectBirthDate()
        }
    }

}
